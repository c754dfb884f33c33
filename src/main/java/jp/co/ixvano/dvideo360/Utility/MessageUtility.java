/*
 * Loads rows of a comma-separated asset file into an in-memory list on the first lookup, then
 * serves fields from it by row ID. Lookups return copies of rows, so callers cannot replace fields
 * in the cached ones. SetHostServer picks one of six environment IDs and copies column 2 of three
 * named rows into static host, intent-scheme and market-URI strings. The getters return those
 * strings, which stay empty until SetHostServer runs. Every lookup goes through
 * GetMessageStructure, which triggers loading through Initialize with the application context.
 */
package jp.co.ixvano.dvideo360.Utility;

import android.content.Context;
import android.content.res.AssetManager;

import java.io.BufferedReader;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.ArrayList;

import jp.co.ixvano.dvideo360.App;

/**
 * メッセージデータ取得用ユーティリティ
 *
 */
public class MessageUtility {
    //インスタンス
    private static MessageUtility s_instance = null ;


    /**
     * Static, so the values are shared across the whole process rather than held per instance.
     * Each stays empty until SetHostServer finds its matching row.
     */
    private static String HOST_NAME = "";
    private static String INTENT_SCHAME = "";
    private static String MARKET_URI = "";


    //定数
    private static final String CSV_FILEPATHNAME = "csv/Message.csv";

    //メンバ変数
    private ArrayList<StMessage> m_stMessageList = null;

    /**
     * メッセージデータ構造体
     */
    public  static class StMessage implements Cloneable{
        /**
         * Fields map to CSV columns 0 to 5 in order. A column missing from a short row leaves its
         * field null, while a column that is present but empty gives an empty string.
         */
        public String strID;
        public String strTitle;
        public String strMovieID1;
        public String strMovieID2;
        public String strMovieID3;
        public String strSwitchingTime;

        /**
         * クローン
         */
        @Override
        public StMessage clone(){
            StMessage obj;
            try {
                // This is a shallow copy: the String fields are shared, which is harmless because
                // strings are immutable. Reassigning a field on the copy leaves the cached row
                // untouched.
                obj = (StMessage) super.clone();
            } catch (CloneNotSupportedException e) {
                // Not reached while the class implements Cloneable. This fallback would return a
                // row with every field null.
                obj = new StMessage();
            }

            return obj;
        }
    }

    /**
     * プライベートコンストラクタ
     */
    private MessageUtility(){

    }

    /**
     * インスタンス取得
     */
    public static MessageUtility GetInstance() {
        if (s_instance == null) {
            s_instance = new MessageUtility();
        }

        return s_instance;
    }

    /**
     * 構造体取得
     * @param strID メッセージID
     * @return 見つかれば構造体・見つからなければnull
     */
    public StMessage GetMessageStructure(final String strID) {
        StMessage stResult = null;
        // Null only before the first lookup. The empty list assigned here is replaced inside
        // Initialize. If the context is null, the list stays empty and is never reloaded, so every
        // later lookup returns null.
        if (m_stMessageList == null) {
            m_stMessageList = new ArrayList<StMessage>();
            Initialize(App.getInstance().getApplicationContext());
        }
        for (StMessage stMessage : m_stMessageList) {
            // Exact, case-sensitive match; if the file repeats an ID, the first row with that ID
            // wins. A null strID argument throws NullPointerException once any row exists.
            if (stMessage.strID.compareTo(strID) == 0) {
                stResult = stMessage.clone();
                break;
            }
        }
        return stResult;
    }

    /**
     * ムービーID取得
     * @param _strID　メッセージID
     * @param _sQuality　indexレート
     * @return ムービーID
     */
    public String GetMovieID(final String _strID, final int _sQuality)
    {
        String strResult = "";

        StMessage stMessage = GetMessageStructure(_strID);
        if (stMessage == null) {
            //メッセージなし
        }
        else {
            // Quality 1, 2 or 3 picks column 2, 3 or 4. Any other value, or an unknown ID, gives
            // "". For a row like "A,T,m1", strMovieID2 is never set, so GetMovieID("A", 2) returns
            // null rather than "".
            switch (_sQuality) {
            case 1:
                strResult = stMessage.strMovieID1;
                break;
            case 2:
                strResult = stMessage.strMovieID2;
                break;
            case 3:
                strResult = stMessage.strMovieID3;
                break;
            default:
                //メッセージなし
            }
        }
        return strResult;
    }



    /**
     * HostServer名取得
     */
    public String GetHostServer() {
        return HOST_NAME;
    }
    /**
     * IntentSchame取得
     */
    public String GetIntentSchame() {
        return INTENT_SCHAME;
    }
    /**
     * MarketUri取得
     */
    public String GetMarketUri() {
        return MARKET_URI;
    }

    /**
     * Server名を設定
     * @param _iID server名ID
     *
     */
    public void SetHostServer(int _iID) {
        // Each case reads column 2 (strMovieID1) of a domain row, a scheme row and a market row,
        // and a missing row gives "". An ID outside 1 to 6 changes nothing, so the previous values
        // remain.
        switch(_iID) {
            //dビデオ STG
            case 1:
            {
                StMessage stMessage = GetMessageStructure("DVIDEO_STG_DOMAIN");
                HOST_NAME = ((stMessage == null) ? "" : stMessage.strMovieID1);

                // This case shares its scheme row with case 5. Cases 1, 2 and 5 use the same
                // market row, and cases 3, 4 and 6 share another.
                stMessage = GetMessageStructure("DVIDEO_SCHAME");
                INTENT_SCHAME = ((stMessage == null) ? "" : stMessage.strMovieID1);
                stMessage = GetMessageStructure("DVIDEO_MARKET_URI");
                MARKET_URI = ((stMessage == null) ? "" : stMessage.strMovieID1);
                break;
            }
            //dビデオ DEV
            case 2:
            {
                StMessage stMessage = GetMessageStructure("DVIDEO_DEV_DOMAIN");
                HOST_NAME = ((stMessage == null) ? "" : stMessage.strMovieID1);

                stMessage = GetMessageStructure("DVIDEO_SCHAME_DEV");
                INTENT_SCHAME = ((stMessage == null) ? "" : stMessage.strMovieID1);
                stMessage = GetMessageStructure("DVIDEO_MARKET_URI");
                MARKET_URI = ((stMessage == null) ? "" : stMessage.strMovieID1);
                break;
            }
            //BeeTV STG
            case 3:
            {
                StMessage stMessage = GetMessageStructure("BEETV_STG_DOMAIN");
                HOST_NAME = ((stMessage == null) ? "" : stMessage.strMovieID1);

                stMessage = GetMessageStructure("BEETV_SCHAME_STG");
                INTENT_SCHAME = ((stMessage == null) ? "" : stMessage.strMovieID1);
                stMessage = GetMessageStructure("BEETV_MARKET_URI");
                MARKET_URI = ((stMessage == null) ? "" : stMessage.strMovieID1);
                break;
            }
            //BeeTV DEV
            case 4:
            {
                StMessage stMessage = GetMessageStructure("BEETV_DEV_DOMAIN");
                HOST_NAME = ((stMessage == null) ? "" : stMessage.strMovieID1);

                stMessage = GetMessageStructure("BEETV_SCHAME_DEV");
                // Prints the copied row object. StMessage does not override toString, so this
                // prints the class name and hash, or "null" when the row is absent.
                System.out.println(stMessage);
                INTENT_SCHAME = ((stMessage == null) ? "" : stMessage.strMovieID1);
                stMessage = GetMessageStructure("BEETV_MARKET_URI");
                MARKET_URI = ((stMessage == null) ? "" : stMessage.strMovieID1);
                break;
            }
            //dビデオ 本番
            case 5:
            {
                StMessage stMessage = GetMessageStructure("DVIDEO_MAIN_DOMAIN");
                HOST_NAME = ((stMessage == null) ? "" : stMessage.strMovieID1);

                stMessage = GetMessageStructure("DVIDEO_SCHAME");
                INTENT_SCHAME = ((stMessage == null) ? "" : stMessage.strMovieID1);
                stMessage = GetMessageStructure("DVIDEO_MARKET_URI");
                MARKET_URI = ((stMessage == null) ? "" : stMessage.strMovieID1);
                break;
            }
            //BeeTV 本番
            case 6:
            {
                StMessage stMessage = GetMessageStructure("BEETV_MAIN_DOMAIN");
                HOST_NAME = ((stMessage == null) ? "" : stMessage.strMovieID1);

                stMessage = GetMessageStructure("BEETV_SCHAME");
                System.out.println(stMessage);
                INTENT_SCHAME = ((stMessage == null) ? "" : stMessage.strMovieID1);
                stMessage = GetMessageStructure("BEETV_MARKET_URI");
                MARKET_URI = ((stMessage == null) ? "" : stMessage.strMovieID1);
                break;
            }
        }
    }


    /**
     * タイトルを取得する
     * @param _strID　IDをいれる
     */
    public String GetTitle(String _strID)
    {

        String strResult = "";
        StMessage  stMessage = GetMessageStructure(_strID);
        // A missing row gives "". A row with only an ID column gives null, because strTitle was
        // never set.
        strResult = (stMessage == null) ? "" : stMessage.strTitle;

        return strResult;
    }
    /**
     * csvのanswerを参照する
     * @param _strID 参照IDを渡す。詳しくはcsvファイルに記載
     * @return 値変換結果
     */
    public String GetAnswer(String _strID) {

        String strResult = "";
        StMessage  stMessage = GetMessageStructure(_strID);
        // Returns column 2 of the row, the same column that SetHostServer reads.
        strResult = (stMessage == null) ? "" : stMessage.strMovieID1;

        return strResult;
    }

    /**
     * 初期化処理
     * @param _Context　Context
     */
    public void Initialize(Context _Context) {

        //アセット情報を読み込んで一覧を作成
        if(_Context != null) {

            //リスト作成
            m_stMessageList = new ArrayList<StMessage>();

            //アセットからCSVを読み込む
            AssetManager assets = _Context.getResources().getAssets();

            // If opening or reading throws, the rows parsed so far stay in the list, because each
            // row is added as soon as it is read.
            try {
                //csvファイルを読み込む

                InputStream is = assets.open(CSV_FILEPATHNAME);
                BufferedReader br = new BufferedReader(
                        new InputStreamReader(is,"UTF-8"));

                String line = "";
                // readLine strips the line terminator. A blank line is not skipped and becomes a
                // row whose ID is the empty string.
                while ((line=br.readLine()) != null) {
                    //コメント行は飛ばす
                    if (line.startsWith("//") || line.startsWith(",")) {
                        // Lines that begin with a comma have an empty first column, so they are
                        // dropped instead of creating a row with an empty ID.
                        continue;
                    }

                    //1行ごとにsplitする
                    String[] lineAry = line.split(",",-1);		//-1をつけて，最後の文字列カラムが空でもカラムを作る

                    //データ作成
                    StMessage stMessage = new StMessage();

                    //ラインX分、ループさせる
                    for (int sIndex = 0; sIndex < lineAry.length; sIndex++){

                        //インデックス毎に設定先を変える
                        switch (sIndex)
                        {
                            // Columns past index 5 are ignored: for "ID,T,a,b,c,60,x" the seventh
                            // value is split off but not stored. There is no quote handling, so a
                            // value cannot contain a comma.
                            case 0:
                                stMessage.strID = lineAry[0];
                                break;

                            case 1:
                                stMessage.strTitle = lineAry[1];
                                break;

                            case 2:
                                stMessage.strMovieID1 = lineAry[2];
                                break;

                            case 3:
                                stMessage.strMovieID2 = lineAry[3];
                                break;

                            case 4:
                                stMessage.strMovieID3 = lineAry[4];
                                break;

                            case 5:
                                stMessage.strSwitchingTime = lineAry[5];
                                break;
                        }

                    }
                    //csv情報を元にデータを追加
                    m_stMessageList.add(stMessage);

                }
                //Readerを閉じる
                br.close();


            } catch (FileNotFoundException e) {
                e.printStackTrace();
            } catch (IOException e) {
                e.printStackTrace();
            }

        }
    }
}
