/*
 * Lazily creates one shared instance that holds a string map. GetParamsMap creates an empty
 * HashMap on first use, SetParamsMap replaces the map, and Release drops the instance, so the next
 * GetInstance starts with no map.
 */
package jp.co.ixvano.dvideo360.Manager;

import java.util.HashMap;
import java.util.Map;

/**
 * 一時保管マネージャー
 *
 *
 */
public class TmpManager {
    //インスタンス
    public static TmpManager s_instance = null ;

    private Map<String, String> m_stParams = null;


    /**
     * プライベートコンストラクタ
     */
    private TmpManager(){
    }

    /**
     * インスタンス取得
     */
    public static TmpManager GetInstance() {
        if (s_instance == null) {
            s_instance = new TmpManager();
        }
        return s_instance;
    }

    /**
     * リソース開放
     */
    public static void Release() {
        // Only the static reference is cleared; callers still holding the old instance or its map
        // keep using them.
        s_instance = null;
    }
    public Map<String, String> GetParamsMap()
    {
        if (m_stParams == null) {
            m_stParams = new HashMap<String, String>();
        }
        return m_stParams;
    }

    public void SetParamsMap(Map<String, String> _params) {
        // Passing null makes the next GetParamsMap create a fresh empty map.
        m_stParams = _params;
    }


}
