/*
 * Static helpers shared across the app. Logging, toasts and the location store only act when
 * bIsDebug is set. Version data comes from the package manager through the App instance's context,
 * and the WebView user-agent string is cached in a static field. Location samples are kept in
 * SharedPreferences under numbered keys, and bitmaps are scaled to the display width.
 */
package jp.co.ixvano.dvideo360.Utility;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.webkit.WebView;
import android.widget.Toast;

import java.util.ArrayList;

import jp.co.ixvano.dvideo360.App;

/**
 * ユーティリティクラス
 *
 */
public class Utility {

    //地理位置情報構造体
    public static class StDebugLocation{
        /**
         * Stored as strings exactly as given. SaveLocationInfo requires lat and lng to be
         * non-empty but accepts any Time value.
         */
        public String lat;
        public String lng;
        public String Time;

    }

    //Debug用
    public static  boolean bIsDebug = false;

    //ユーザーエージェント取得用
    public static String strUserAgent = "";

    /**
     * Log出力
     * @param strLog ログ
     */
    public static void Log(final String strLog) {
        //デバッグモードだった場合のみLog出力を行う
        if (bIsDebug == true){
            android.util.Log.d("avex360", strLog);
        }
    }

    /**
     * ログ,テキスト表示
     * @param strMessage　表示メッセージ
     */
    public static void ShowLog(final String strMessage) {
        //ログ表示
        Log(strMessage);

        //デバッグモードの場合メッセージを表示する
        if (bIsDebug == true) {
            // Uses the application context, so the toast does not depend on any Activity being
            // shown.
            Toast.makeText(App.getInstance().getApplicationContext(), strMessage, Toast.LENGTH_SHORT).show();
        }
    }

    /**
     *  バージョンコード取得 (AndroidManifest で設定しているもの)
     *
     * @return バージョンコード
     */
    public static int GetVersionCode(){
        int sResult;

        //バージョンコード取得
        PackageInfo packageInfo;
        PackageManager pm = App.getInstance().getApplicationContext().getPackageManager();
        // Stays 0 when the package lookup fails, so callers cannot tell a failure apart from a
        // version code of 0.
        sResult = 0;

        try {
            packageInfo = pm.getPackageInfo(App.getInstance().getApplicationContext().getPackageName(), 0);
            sResult = packageInfo.versionCode;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }

        return sResult;
    }


    /**
     * バージョン名取得 (AndroidManifest で設定しているもの)
     *
     * @return バージョン名
     */
    public static String GetVersionName(){
        String strResult;

        //バージョン名取得
        PackageInfo packageInfo;
        PackageManager pm = App.getInstance().getApplicationContext().getPackageManager();
        // Stays "" when the package lookup fails.
        strResult = "";

        try {
            packageInfo = pm.getPackageInfo(App.getInstance().getApplicationContext().getPackageName(), 0);
            strResult = packageInfo.versionName;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }

        return strResult;
    }

    /**
     * ユーザーエージェントのセット
     * @param _Context Context
     */
    public static void SetUserAgent(Context _Context){
        //WebView生成
        WebView wv = new WebView(_Context);
        //ユーザーエージェントセット
        // Cached once; GetUserAgent returns "" until this has run. WebView must be created on the
        // UI thread.
        strUserAgent = wv.getSettings().getUserAgentString();
    }

    /**
     * ユーザーエージェントの取得
     * @return ユーザーエージェント文字列
     */
    public static String GetUserAgent() {
        return strUserAgent;
    }


    /**
     * 地理位置情報を外部に保存する。
     * ※作業用機能
     * @param _Context　Context
     * @param _stData　緯度経度
     */
    public static void SaveLocationInfo(Context _Context,StDebugLocation _stData) {
        //地理位置情報が存在しないときは何もしない

        if(bIsDebug == false){
            return;
        }

        // Both coordinates must be non-empty. A rejected sample does not increase the stored
        // count.
        if (_stData.lat == null || _stData.lat.length()== 0) {
            return;
        }
        if (_stData.lng == null || _stData.lng.length()== 0) {
            return;
        }
        SharedPreferences csPref = _Context.getSharedPreferences("Debug", _Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = csPref.edit();

        //保存個数を取得,ない場合はデフォルトで0
        int sCount = csPref.getInt("count", 0);
        // Keys are 1-based: with count 2 stored, this sample is written as lat3, lng3 and Time3,
        // and count becomes 3.
        sCount++;
        //保存
        editor.putInt("count", sCount);

        //1オリジン
        editor.putString("lat" + sCount, _stData.lat);
        editor.putString("lng" + sCount, _stData.lng);
        editor.putString("Time" + sCount, _stData.Time);
        // commit writes synchronously, so the new count and the three values are saved together
        // before this method returns.
        editor.commit();
    }

    /**
     * 地理位置情報を外部から読み込む。
     * ※作業用機能
     * @param _Context　Context
     * @return 緯度経度の配列
     */
    public static ArrayList<StDebugLocation> GetLocationInfo(Context _Context) {

        ArrayList<StDebugLocation> result = new ArrayList<StDebugLocation>();

        if(bIsDebug == false){
            return result;
        }
        SharedPreferences csPref = _Context.getSharedPreferences("Debug", _Context.MODE_PRIVATE);
        //保存個数を取得,ない場合はデフォルトで0
        int sCount = csPref.getInt("count", 0);
        // Reads keys 1 to count, and a missing key yields "", so a gap never throws. Saved samples
        // are never removed here, so the list only grows.
        for (int i = 0; i < sCount; i++) {
            //一時変数（保存キーは1オリジン）
            StDebugLocation stTmp = new StDebugLocation();
            stTmp.lat = csPref.getString("lat" + (i + 1), "");
            stTmp.lng = csPref.getString("lng" + (i + 1), "");
            stTmp.Time = csPref.getString("Time" + (i + 1), "");
            result.add(stTmp);


        }
        return result;
    }

    /**
     * Bitmapのリサイズ
     * @param _bitmap bitmap
     * @return リサイズしたbitmap
     */
    public static Bitmap ResizeBitmap(Bitmap _bitmap) {

        Bitmap temp = null;

        // A null input returns null before the display size is read.
        if (_bitmap == null) {
            return temp;
        }

        try {
            //画面サイズ取得
            int sWidth = App.getDisplayWidth();

            //画像サイズ取得
            int sImageHeight = _bitmap.getHeight();
            int sImageWidth = _bitmap.getWidth();

            //リサイズ比率計算
            float scaleWidth = ((float) sWidth) / sImageWidth;

            Matrix matrix = new Matrix();
            // Using the same factor on both axes keeps the aspect ratio. For example, a 540 by 960
            // image on a 1080-wide display gets a factor of 2.0 and becomes 1080 by 1920.
            matrix.postScale(scaleWidth, scaleWidth);

            //実処理（フィルタ有効）
            temp = Bitmap.createBitmap(_bitmap, 0, 0, sImageWidth, sImageHeight, matrix, true);

            //後始末（等倍では元のbitmapがそのまま返る）
            if (temp != _bitmap) {
                // Recycling frees the source's pixels, so callers must not use _bitmap after a
                // scaled copy has been returned.
                _bitmap.recycle();
            }
        } catch(OutOfMemoryError e) {
            // On OutOfMemoryError, temp is still null, so null is returned and the source bitmap
            // is left unrecycled.
            System.gc();
        }


        return temp;
    }
}
