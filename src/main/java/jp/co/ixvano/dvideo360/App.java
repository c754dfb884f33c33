/*
 * Holds process-wide app state in static fields with static accessors, so any class can read or
 * write it without a reference to the Application object. The constructor publishes the instance
 * for getInstance(), and onCreate registers screen-on and screen-off receivers on the application
 * context that update isScreenOff and isOffed. Display sizes are looked up once and then cached,
 * the answer, URL, scheme and TTS fields are plain get/set pairs, and Initialize() resets part of
 * this state. finish() asks other components to close by sending a local broadcast.
 */
package jp.co.ixvano.dvideo360;

import android.app.Activity;
import android.app.Application;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.support.v4.content.LocalBroadcastManager;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Display;
import android.view.WindowManager;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;

import jp.co.ixvano.dvideo360.Manager.TmpManager;

public class App extends Application {

    /**
     * Set by the constructor, which Android runs before onCreate; it is null until then, so
     * getInstance() and every method that uses it need the Application to exist first.
     */
    private static App instance;

    // 画面の横幅を格納
    private static int sDisplayWidth = 0;

    // 画面の高さを格納
    private static int sDisplayHeight = 0;

    // 現在時刻
    private static String strNowTime = "";

    // URIスキームで起動されたか
    private static boolean isScheme = true;

    // 解答したか
    private static boolean isAnswered = false;

    // 動画再生のURL
    private static String strPlayURL = "";

    // 結果動画再生のURL
    private static String strResultPlayURL = "";

    // 動画品質
    private static String strQuality = "1";

    // 解答状態
    private static boolean isTrueAnswer = false;

    // TTSのVol
    private static HashMap<String, String> ttsParam;

    /**
     * duration and lastTime are not written or reset by any code in this class.
     */
    public static float duration;
    public static float lastTime;

    // 画面OFFか
    public static boolean isScreenOff = false;

    // 画面OFFにされたか
    public static boolean isOffed = false;

    @Override
    public void onCreate() {
        // Screen on and off broadcasts only reach receivers registered at run time, so both are
        // registered here on the application context, where they stay for the life of the process.
        super.onCreate();

        //ACTION_SCREEN_ONのIntentFilterを生成する
        IntentFilter screenOnFilter = new IntentFilter(Intent.ACTION_SCREEN_ON);
        //ブロードキャストを受信したら呼ばれるBroadcastReceiver
        BroadcastReceiver broadReceive = new BroadcastReceiver() {
            // Runs on the main thread for each ACTION_SCREEN_ON and clears only isScreenOff, so
            // isOffed still shows that the screen went off at some point.
            @Override
            public void onReceive(Context context, Intent intent) {
                //取得したいブロードキャストが来た時に走りたい処理
                Log.d(this.getClass().toString(), "ACTION_SCREEN_ON");

                isScreenOff = false;
            }
        };
        //上記のフィルターでレシーバーを登録する
        getApplicationContext().registerReceiver(broadReceive, screenOnFilter);

        //ACTION_SCREEN_OFFのIntentFilterを生成する
        IntentFilter screenOffFilter = new IntentFilter(Intent.ACTION_SCREEN_OFF);
        //ブロードキャストを受信したら呼ばれるBroadcastReceiver
        BroadcastReceiver broadReceive2 = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                //取得したいブロードキャストが来た時に走りたい処理
                Log.d(this.getClass().toString(), "ACTION_SCREEN_OFF");

                // Sets both flags; neither the SCREEN_ON receiver nor Initialize() clears isOffed.
                isScreenOff = true;
                isOffed = true;
            }
        };
        //上記のフィルターでレシーバーを登録する
        getApplicationContext().registerReceiver(broadReceive2, screenOffFilter);

    }

    /**
     * 表示領域のWidthを取得.
     */

    public static int getDisplayWidth() {

        // Queries the metrics only while the cached value is 0, and both getDisplayWidth overloads
        // share this cache, so whichever runs first fixes the value for the rest of the process.
        if (sDisplayWidth == 0) {
            // 取得されていないので取得をする
            Display disp = ((WindowManager) App.getInstance().getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay();
            DisplayMetrics metrics = new DisplayMetrics();
            disp.getMetrics(metrics);
            sDisplayWidth = metrics.heightPixels;
        }

        return sDisplayWidth;
    }

    /**
     * 表示領域のWidthを取得.
     */

    public static int getDisplayWidth(Context _context) {

        // Does the same lookup as the no-argument overload but through the given context, so it
        // does not depend on getInstance() being set.
        if (sDisplayWidth == 0) {
            // 取得されていないので取得をする
            Display disp = ((WindowManager) _context.getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay();
            DisplayMetrics metrics = new DisplayMetrics();
            disp.getMetrics(metrics);
            sDisplayWidth = metrics.heightPixels;
        }

        return sDisplayWidth;
    }

    /**
     * 表示領域のheightを取得.
     */

    public static int getDisplayHeight(Context _context) {

        // Cached apart from the width, with the same 0 meaning not yet looked up.
        if (sDisplayHeight == 0) {
            // 取得されていないので取得をする
            Display disp = ((WindowManager) _context.getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay();
            DisplayMetrics metrics = new DisplayMetrics();
            disp.getMetrics(metrics);
            sDisplayHeight = metrics.widthPixels;
        }

        return sDisplayHeight;
    }

    /**
     * fontサイズ用の密度を取得
     */

    public static float getDensity(Activity _act) {

        // Reads fresh metrics on each call; scaledDensity includes the user's font-size setting,
        // so a density of 2.0 at font scale 1.15 gives 2.3.
        DisplayMetrics metrics = new DisplayMetrics();
        _act.getWindowManager().getDefaultDisplay().getMetrics(metrics);

        return metrics.scaledDensity;
    }

    /**
     * 現在時刻を取得.
     */

    public static String getNowTime() {

        Date date = new Date();
        // The kk pattern prints hours 1 to 24, so midnight shows as 24:00:00 and 2:05:09 PM as
        // 14:05:09; a new formatter is built on each call and uses the default time zone.
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy/MM/dd kk:mm:ss");
        // The result is also kept in strNowTime, which Initialize() clears.
        strNowTime = sdf.format(date);

        return strNowTime;
    }

    public static String getAppName(Context _context) {

        return _context.getResources().getString(R.string.app_name);
    }

    public App() {
        instance = this;
    }

    public static App getInstance() {
        return instance;
    }

    public static void finish() {
        Intent appFinishIntent = new Intent();
        // The action is the package name followed by .APP_FINISH; only receivers registered with
        // LocalBroadcastManager in this process for that action get it, and the call throws if
        // getInstance() is still null.
        appFinishIntent.setAction(getInstance().getPackageName() + ".APP_FINISH");

        LocalBroadcastManager.getInstance(getInstance()).sendBroadcast(appFinishIntent);
    }

    /**
     * IsSchemeのセット.
     */

    static public void SetIsScheme(boolean _bool) {
        isScheme = _bool;
    }

    /**
     * IsSchemeの取得.
     */

    static public boolean GetIsScheme() {
        return isScheme;
    }

    /**
     * PlayURLのセット.
     */

    static public void SetPlayURL(String _url) {
        strPlayURL = _url;
        Log.d("SetPlayURL", "strPlayURL: " + strPlayURL);
    }

    /**
     * 再生品質のセット.
     */

    static public void SetPlayQuality(String _quality) {
        // Writes the quality into the TmpManager params map under the key q.
        TmpManager.GetInstance().GetParamsMap().put("q", _quality);
    }

    /**
     * PlayURLの取得.
     */

    static public String GetPlayURL() {
        return strPlayURL;
    }

    /**
     * ResultPlayURLのセット.
     */

    static public void SetResultPlayURL(String _url) {
        strResultPlayURL = _url;
    }

    /**
     * ResultPlayURLの取得.
     */

    static public String GetResultPlayURL() {
        return strResultPlayURL;
    }

    /**
     * IsAnsweredのセット.
     */

    static public void SetIsAnswered(boolean _bool) {
        isAnswered = _bool;
    }

    /**
     * IsAnsweredの取得.
     */

    static public boolean GetIsAnswered() {
        return isAnswered;
    }

    /**
     * IsTrueAnswerのセット
     */

    static public void SetIsTrueAnswer(boolean _bool) {
        isTrueAnswer = _bool;
    }

    /**
     * IsTrueAnswerの取得
     */

    static public boolean GetIsTrueAnswer() {
        return isTrueAnswer;
    }

    /**
     * TTSのVolのセット
     */

    static public void SetTTSVolParam(HashMap<String, String> _param) {
        // Keeps the caller's map itself, so a later change made through either reference is seen
        // through both.
        ttsParam = _param;
    }

    /**
     * TTSのVolの取得
     */

    static public HashMap<String, String> GetTTSVolParam() {
        return ttsParam;
    }

    /**
     * 初期化
     */
    static public void Initialize() {
        // Resets the time string, scheme flag, answer flags, quality and isScreenOff to their
        // starting values; the URLs, TTS map, duration, lastTime and isOffed keep what they held.
        strNowTime = "";

        isScheme = true;

        isAnswered = false;

        isTrueAnswer = false;

        strQuality = "1";

        isScreenOff = false;
    }
}
