/*
 * Builds a fixed list of device model names and answers whether a given product name contains any
 * of them. Each model is listed both with a hyphen and without one, so names like "SC-04E" and
 * "SC04E" both match. The list is filled in the constructor and never changes afterwards, and
 * checkGyroMode is its only reader.
 */
package jp.co.ixvano.dvideo360.Utility;

import java.util.ArrayList;

/**
 * デバイス名の比較テーブル
 */
public class DeviceUtility {
    /**
     * Search table for checkGyroMode. Entries are substrings to look for, not exact names, and
     * neither their order nor their repetition affects the result.
     */
    private ArrayList<String> m_deviceList;

    /**
     * コンストラクタ
     */
    public DeviceUtility() {
        // Filled once here and never modified later, so one instance can be reused for any number
        // of checks.
        m_deviceList = new ArrayList<String>();
        
        //いるデバイスのみ入れることにする
        m_deviceList.add("F-01F");
        // Several models appear more than once, such as F-03E here. A repeated entry only sets the
        // same flag again, so it has no effect on checkGyroMode.
        m_deviceList.add("F-03E");
        m_deviceList.add("F-03E");
        m_deviceList.add("F-03F");
        m_deviceList.add("F-03F");
        m_deviceList.add("F-04E");
        m_deviceList.add("F-04E");
        m_deviceList.add("F-05D");
        m_deviceList.add("F-05F");
        m_deviceList.add("F-06E");
        m_deviceList.add("F-07E");
        m_deviceList.add("F-08D");
        m_deviceList.add("F-10D");
        m_deviceList.add("F-10D");
        m_deviceList.add("HW-03E");
        m_deviceList.add("L-01D");
        m_deviceList.add("L-01E");
        m_deviceList.add("L-01E");
        m_deviceList.add("L-01F");
        m_deviceList.add("L-02D");
        m_deviceList.add("L-02E");
        m_deviceList.add("L-02E");
        m_deviceList.add("L-04E");
        m_deviceList.add("L-05D");
        m_deviceList.add("L-05D");
        m_deviceList.add("L-05E");
        m_deviceList.add("L-06D");
        m_deviceList.add("N-02E");
        m_deviceList.add("N-03E");
        m_deviceList.add("N-04D");
        m_deviceList.add("N-05D");
        m_deviceList.add("N-07D");
        // Nexus5 has no hyphen, so the same string is added again unchanged in the hyphen-less
        // block below.
        m_deviceList.add("Nexus5");
        m_deviceList.add("P-02E");
        m_deviceList.add("P-03E");
        m_deviceList.add("P-06D");
        m_deviceList.add("P-07D");
        m_deviceList.add("SC-01F");
        m_deviceList.add("SC-02C");
        m_deviceList.add("SC-02E");
        m_deviceList.add("SC-02E");
        m_deviceList.add("SC-02F");
        m_deviceList.add("SC-02F");
        m_deviceList.add("SC-03D");
        m_deviceList.add("SC-03E");
        m_deviceList.add("SC-03E");
        m_deviceList.add("SC-04D");
        m_deviceList.add("SC-04D");
        m_deviceList.add("SC-04E");
        m_deviceList.add("SC-04E");
        m_deviceList.add("SC-04E");
        m_deviceList.add("SC-04F");
        m_deviceList.add("SC-05D");
        m_deviceList.add("SC-05D");
        m_deviceList.add("SC-06D");
        m_deviceList.add("SH-01D");
        m_deviceList.add("SH-01F");
        m_deviceList.add("SH-02E");
        m_deviceList.add("SH-02E");
        m_deviceList.add("SH-02F");
        m_deviceList.add("SH-04E");
        m_deviceList.add("SH-04F");
        m_deviceList.add("SH-06D");
        m_deviceList.add("SH-06E");
        m_deviceList.add("SH-07E");
        m_deviceList.add("SH-09D");
        m_deviceList.add("SH-10D");
        m_deviceList.add("SH-10D");
        m_deviceList.add("SO-01E");
        m_deviceList.add("SO-01E");
        m_deviceList.add("SO-01F");
        m_deviceList.add("SO-01F");
        m_deviceList.add("SO-02D");
        m_deviceList.add("SO-02E");
        m_deviceList.add("SO-02E");
        m_deviceList.add("SO-02F");
        m_deviceList.add("SO-02F");
        m_deviceList.add("SO-03D");
        m_deviceList.add("SO-03F");
        m_deviceList.add("SO-04D");
        m_deviceList.add("SO-04D");
        m_deviceList.add("SO-04E");
        m_deviceList.add("SO-04E");
        m_deviceList.add("SO-04E");
        m_deviceList.add("SO-04F");
        m_deviceList.add("T-01D");
        m_deviceList.add("T-02D");
        m_deviceList.add("T-02D");
        // These last entries repeat models already listed above. An entry that is a substring of a
        // longer one already matches the longer name by itself; for example, "SO-02E" is found
        // inside "SonySO-02E".
        m_deviceList.add("F-06E");
        m_deviceList.add("SonySO-02E");
        m_deviceList.add("SonySO-02E");
        m_deviceList.add("N-03E");
        
        //-を削除したものを準備
        m_deviceList.add("F01F");
        // These are the same models with the hyphen removed, so a product name reported as, for
        // example, "SO02F" still matches. The check is case-sensitive, so "so02f" would not match.
        m_deviceList.add("F03E");
        m_deviceList.add("F03E");
        m_deviceList.add("F03F");
        m_deviceList.add("F03F");
        m_deviceList.add("F04E");
        m_deviceList.add("F04E");
        m_deviceList.add("F05D");
        m_deviceList.add("F05F");
        m_deviceList.add("F06E");
        m_deviceList.add("F07E");
        m_deviceList.add("F08D");
        m_deviceList.add("F10D");
        m_deviceList.add("F10D");
        m_deviceList.add("HW03E");
        m_deviceList.add("L01D");
        m_deviceList.add("L01E");
        m_deviceList.add("L01E");
        m_deviceList.add("L01F");
        m_deviceList.add("L02D");
        m_deviceList.add("L02E");
        m_deviceList.add("L02E");
        m_deviceList.add("L04E");
        m_deviceList.add("L05D");
        m_deviceList.add("L05D");
        m_deviceList.add("L05E");
        m_deviceList.add("L06D");
        m_deviceList.add("N02E");
        m_deviceList.add("N03E");
        m_deviceList.add("N04D");
        m_deviceList.add("N05D");
        m_deviceList.add("N07D");
        m_deviceList.add("Nexus5");
        m_deviceList.add("P02E");
        m_deviceList.add("P03E");
        m_deviceList.add("P06D");
        m_deviceList.add("P07D");
        m_deviceList.add("SC01F");
        m_deviceList.add("SC02C");
        m_deviceList.add("SC02E");
        m_deviceList.add("SC02E");
        m_deviceList.add("SC02F");
        m_deviceList.add("SC02F");
        m_deviceList.add("SC03D");
        m_deviceList.add("SC03E");
        m_deviceList.add("SC03E");
        m_deviceList.add("SC04D");
        m_deviceList.add("SC04D");
        m_deviceList.add("SC04E");
        m_deviceList.add("SC04E");
        m_deviceList.add("SC04E");
        m_deviceList.add("SC04F");
        m_deviceList.add("SC05D");
        m_deviceList.add("SC05D");
        m_deviceList.add("SC06D");
        m_deviceList.add("SH01D");
        m_deviceList.add("SH01F");
        m_deviceList.add("SH02E");
        m_deviceList.add("SH02E");
        m_deviceList.add("SH02F");
        m_deviceList.add("SH04E");
        m_deviceList.add("SH04F");
        m_deviceList.add("SH06D");
        m_deviceList.add("SH06E");
        m_deviceList.add("SH07E");
        m_deviceList.add("SH09D");
        m_deviceList.add("SH10D");
        m_deviceList.add("SH10D");
        m_deviceList.add("SO01E");
        m_deviceList.add("SO01E");
        m_deviceList.add("SO01F");
        m_deviceList.add("SO01F");
        m_deviceList.add("SO02D");
        m_deviceList.add("SO02E");
        m_deviceList.add("SO02E");
        m_deviceList.add("SO02F");
        m_deviceList.add("SO02F");
        m_deviceList.add("SO03D");
        m_deviceList.add("SO03F");
        m_deviceList.add("SO04D");
        m_deviceList.add("SO04D");
        m_deviceList.add("SO04E");
        m_deviceList.add("SO04E");
        m_deviceList.add("SO04E");
        m_deviceList.add("SO04F");
        m_deviceList.add("T01D");
        m_deviceList.add("T02D");
        m_deviceList.add("T02D");
        // F06E and N03E are added a second time at the end of this block, mirroring the end of the
        // hyphenated block.
        m_deviceList.add("F06E");
        m_deviceList.add("SonySO02E");
        m_deviceList.add("SonySO02E");
        m_deviceList.add("N03E");

    }

    /**
     * 作業対象端末かの確認
     *
     * @param _productName　対象とする名前
     * @return true　なら実行OK
     * false　なら実行出来ない
     */
    public boolean checkGyroMode(String _productName) {
        // Starts false and can only flip to true. An empty list or no match leaves it false.
        boolean result = false;

        // The loop does not stop at the first match, so every entry is scanned on each call. The
        // result is the same as it would be with an early return.
        for(String productName : m_deviceList)
        {
            // This is a substring test, not an equality test: "SC-04E-xyz" matches the entry
            // "SC-04E" because indexOf finds it at position 0. A null _productName throws
            // NullPointerException here. An empty name matches nothing, because no entry is empty.
            if (_productName.indexOf(productName) != -1) {
                result = true;
            }
        }
        return result;
    }
}
