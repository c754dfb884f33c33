/*
 * Exercises the app's smaller parts directly, each test on its own, relying on AppTestBase to
 * reset App's session state and the parameter map first and to run the local video server that the
 * request test calls. Static state such as Utility.bIsDebug is changed and put back inside the
 * test, so later tests see the default. Broadcasts are followed by idling the main looper so that
 * their receivers have run before the assertions.
 */
package jp.co.ixvano.dvideo360;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v4.content.LocalBroadcastManager;
import android.view.KeyEvent;
import android.view.MotionEvent;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

import jp.co.ixvano.dvideo360.API.HTTPConection;
import jp.co.ixvano.dvideo360.Activity.Activity_Result;
import jp.co.ixvano.dvideo360.Activity.Activity_Video;
import jp.co.ixvano.dvideo360.Activity.TestReceive;
import jp.co.ixvano.dvideo360.Custom.CustomButton;
import jp.co.ixvano.dvideo360.Manager.TmpManager;
import jp.co.ixvano.dvideo360.Utility.DeviceUtility;
import jp.co.ixvano.dvideo360.Utility.MessageUtility;
import jp.co.ixvano.dvideo360.Utility.Utility;

public class PartsTest extends AppTestBase {

    @Test
    public void appTracksTheScreenAndBroadcastsFinish() {
        assertTrue(RuntimeEnvironment.getApplication() instanceof App);
        context().sendBroadcast(new Intent(Intent.ACTION_SCREEN_OFF));
        // Receivers run only once the main looper is idled.
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(App.isScreenOff && App.isOffed);
        context().sendBroadcast(new Intent(Intent.ACTION_SCREEN_ON));
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(App.isScreenOff);
        // isScreenOff follows each broadcast, but isOffed is not cleared by ACTION_SCREEN_ON.
        assertTrue(App.isOffed);

        List<String> received = new ArrayList<>();
        // Listens on the local broadcast manager for the package name plus ".APP_FINISH", the
        // action App.finish is expected to send.
        LocalBroadcastManager.getInstance(context()).registerReceiver(new BroadcastReceiver() {
            @Override
            public void onReceive(Context c, Intent intent) {
                received.add(intent.getAction());
            }
        }, new IntentFilter(context().getPackageName() + ".APP_FINISH"));
        App.finish();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(List.of("jp.co.ixvano.dvideo360.APP_FINISH"), received);
    }

    @Test
    public void testBroadcastOpensTheOlderPlayer() {
        context().sendBroadcast(new Intent(context(), TestReceive.class));
        shadowOf(Looper.getMainLooper()).idle();
        // The start is recorded on the application rather than on an activity, since a receiver
        // has no activity of its own.
        Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(Activity_Video.class.getName(), next.getComponent().getClassName());
    }

    private static MotionEvent touch(int action) {
        // A touch at (2, 2) with no meta state and both times set to now; callers vary only the
        // action.
        return MotionEvent.obtain(SystemClock.uptimeMillis(), SystemClock.uptimeMillis(), action, 2, 2, 0);
    }

    private static int shown(CustomButton button) {
        // Reads pixel (1, 1) of the bitmap the button shows now; the cast needs the drawable to be
        // a BitmapDrawable.
        return ((BitmapDrawable) button.getDrawable()).getBitmap().getPixel(1, 1);
    }

    @Test
    public void pressedButtonDarkensItsBitmapUntilReleased() {
        int[] pixels = new int[16];
        // A 4×4 bitmap of one colour, so any pixel stands for the whole image.
        java.util.Arrays.fill(pixels, Color.argb(255, 200, 100, 50));
        CustomButton button = new CustomButton(context());
        button.setImageBitmap(Bitmap.createBitmap(pixels, 4, 4, Bitmap.Config.ARGB_8888));

        button.onTouchEvent(touch(MotionEvent.ACTION_DOWN));
        // While pressed, each channel drops to about two thirds (200 to 134, 100 to 67, 50 to 33),
        // with alpha left at 255.
        assertEquals(Color.argb(255, 134, 67, 33), shown(button));
        button.onTouchEvent(touch(MotionEvent.ACTION_UP));
        assertEquals(Color.argb(255, 200, 100, 50), shown(button));
    }

    @Test
    public void debugLocationsAreKeptOnlyInDebug() {
        Utility.StDebugLocation where = new Utility.StDebugLocation();
        where.lat = "35.68";
        where.lng = "139.76";
        where.Time = "2026/12/17 10:00:00";
        Utility.bIsDebug = false;
        // With bIsDebug false this save is dropped, as the first read under debug shows.
        Utility.SaveLocationInfo(context(), where);
        try {
            Utility.bIsDebug = true;
            assertTrue(Utility.GetLocationInfo(context()).isEmpty());
            Utility.SaveLocationInfo(context(), where);
            where.lng = "";
            Utility.SaveLocationInfo(context(), where);
            List<Utility.StDebugLocation> saved = Utility.GetLocationInfo(context());
            // Only the first save is kept, and it still holds the earlier longitude, so changing
            // the object later does not reach the stored entry.
            assertEquals(1, saved.size());
            assertEquals("35.68", saved.get(0).lat);
            assertEquals("139.76", saved.get(0).lng);
            assertEquals("2026/12/17 10:00:00", saved.get(0).Time);
        } finally {
            // bIsDebug is static, so it is put back even when an assertion fails.
            Utility.bIsDebug = false;
        }
        // Outside debug the read comes back empty even though an entry was stored.
        assertTrue(Utility.GetLocationInfo(context()).isEmpty());
    }

    @Test
    public void bitmapIsResizedToTheDisplayWidthAndVersionIsRead() {
        // A 100×50 bitmap is scaled to the display width with its 2:1 ratio kept; a width of 720
        // would give a height of 360.
        Bitmap resized = Utility.ResizeBitmap(Bitmap.createBitmap(100, 50, Bitmap.Config.ARGB_8888));
        int width = App.getDisplayWidth();
        assertEquals(width, resized.getWidth());
        assertEquals(width / 2, resized.getHeight());
        int[] row = new int[width];
        // A bitmap already as wide as the display comes back usable, not recycled.
        assertFalse(Utility.ResizeBitmap(Bitmap.createBitmap(row, width, 1, Bitmap.Config.ARGB_8888)).isRecycled());
        assertNull(Utility.ResizeBitmap(null));
        assertEquals("1.0", Utility.GetVersionName());
        assertEquals(1, Utility.GetVersionCode());
    }

    @Test
    public void gyroModeMatchesListedProductsAnywhereInTheName() {
        DeviceUtility devices = new DeviceUtility();
        assertTrue(devices.checkGyroMode("SO-02E"));
        // Names match as substrings, so extra text around a listed product still counts.
        assertTrue(devices.checkGyroMode("docomoSC04Ejp"));
        // A lowercase hyphenated form does not match, and neither does an empty name.
        assertFalse(devices.checkGyroMode("sc-04e"));
        assertFalse(devices.checkGyroMode(""));
    }

    @Test
    public void releasedParamsStartEmpty() {
        TmpManager.GetInstance().GetParamsMap().put("no", "3");
        assertEquals("3", TmpManager.GetInstance().GetParamsMap().get("no"));
        TmpManager.Release();
        // After Release, GetInstance hands out a map with no entries.
        assertTrue(TmpManager.GetInstance().GetParamsMap().isEmpty());
    }

    @Test
    public void menuKeyIsLoggedAndStillHandled() {
        Activity_Result screen = Robolectric.buildActivity(Activity_Result.class).setup().get();
        // Drops the logs from start-up so that only the key events below are counted.
        ShadowLog.clear();
        screen.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_MENU));
        screen.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_MENU));
        long menuLogs = ShadowLog.getLogs().stream().filter(l -> "KeyEventMENU".equals(l.msg)).count();
        // One log for the down-and-up pair, so MENU is logged once per press, not once per event.
        assertEquals(1, menuLogs);
        screen.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        screen.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
        assertTrue(screen.isFinishing());
    }

    @Test
    public void catalogueGivesMoviesAnswersTitlesMessagesAndServers() {
        MessageUtility catalogue = MessageUtility.GetInstance();
        assertEquals("1302", catalogue.GetMovieID("MOVIE_ID_3", 2));
        // Index 4 is past the entry and an unknown key gives the same empty string; neither
        // throws.
        assertEquals("", catalogue.GetMovieID("MOVIE_ID_3", 4));
        assertEquals("", catalogue.GetMovieID("MOVIE_ID_9", 1));
        assertEquals("1192", catalogue.GetAnswer("ANSWER_1"));
        assertEquals("作品2", catalogue.GetTitle("MOVIE_ID_2"));
        assertEquals("83.4", catalogue.GetMessageStructure("MOVIE_ID_5").strSwitchingTime);
        assertEquals("通信状況の良い場所で再度お試しください", catalogue.GetMessageStructure("H011").strMovieID1);
        // A key of the form "// id" gives null instead of a structure.
        assertNull(catalogue.GetMessageStructure("// id"));

        // The host setting chooses which server, scheme and market entries the getters return; 4
        // gives the local server the base class starts.
        catalogue.SetHostServer(4);
        assertEquals(HOST, catalogue.GetHostServer());
        assertEquals("beetvdev%3A%2F%2Fprogram%2F360mystery", catalogue.GetIntentSchame());
        assertEquals("market://details?id=jp.example.beetv", catalogue.GetMarketUri());
        // Setting 7 gives the same scheme as setting 4.
        catalogue.SetHostServer(7);
        assertEquals("beetvdev%3A%2F%2Fprogram%2F360mystery", catalogue.GetIntentSchame());
        catalogue.SetHostServer(2);
        // Setting 2 switches both the scheme and the market URI to another entry.
        assertEquals("dtvdev%3A%2F%2Fprogram%2F360mystery", catalogue.GetIntentSchame());
        assertEquals("market://details?id=jp.example.dtv", catalogue.GetMarketUri());
    }

    @Test
    public void requestParametersAreEncodedIntoTheQuery() {
        HTTPConection.StRequestData request = new HTTPConection.StRequestData();
        request.AddRequestParams("note", "a b");
        request.AddHeader("X-Trace", "1");
        List<HTTPConection.StResponseData> results = new ArrayList<>();
        HTTPConection connection = new HTTPConection();
        connection.setOnResponseCallBack(new HTTPConection.ResponseCallback() {
            @Override
            public void onConnectionEnd(HTTPConection.StResponseData d) {
            }

            @Override
            public void onSuccess(HTTPConection.StResponseData d) {
                results.add(d);
            }

            @Override
            public void onFailed(HTTPConection.StResponseData d) {
            }
        });
        assertEquals(HTTPConection.EnResult.enSuccess, connection.RequestExecute_Sync(movieUrl("1101", "1"), request));
        // The space goes out as %20, not "+", and the query is joined to the URL with "?".
        assertEquals(movieUrl("1101", "1") + "?note=a%20b", results.get(0).m_strURL);
        // An empty URL gives enError rather than an exception.
        assertEquals(HTTPConection.EnResult.enError, connection.RequestExecute_Sync(""));
    }
}
