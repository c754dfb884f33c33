package jp.co.ixvano.dvideo360;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.net.ConnectivityManager;
import android.net.Uri;
import android.os.Looper;
import android.preference.PreferenceManager;

import java.nio.file.Files;
import java.nio.file.Path;
import java.util.HashSet;
import java.util.Set;
import java.util.function.BooleanSupplier;

import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import jp.co.ixvano.dvideo360.Manager.TmpManager;
import videoserver.VideoServer;

/** Shared set-up: the video server stand-in on the catalogue's port, and fresh session state. */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTestBase {
    public static final String HOST = "http://localhost:18360/";
    public static final String SID = "90000000000000000000000000000000";
    private static VideoServer server;

    @Before
    public void resetSession() throws Exception {
        startServer();
        TmpManager.Release();
        App.Initialize();
        App.SetPlayURL("");
        App.SetResultPlayURL("");
        App.isOffed = false;
    }

    /** Story 1 to 5's movies in every quality; story 6's are not public; "empty" is an empty file. */
    private static synchronized void startServer() throws Exception {
        if (server != null) {
            return;
        }
        Path movies = Files.createTempDirectory("movies");
        for (int kind = 1; kind <= 3; kind++) {
            for (int story = 1; story <= 5; story++) {
                for (int col = 1; col <= 3; col++) {
                    Path dir = Files.createDirectories(movies.resolve("" + kind + story + "0" + col));
                    for (int q = 1; q <= 3; q++) {
                        Files.write(dir.resolve(q + ".mp4"), ("movie " + dir.getFileName() + " q" + q).getBytes());
                    }
                }
            }
        }
        Files.write(Files.createDirectories(movies.resolve("empty")).resolve("1.mp4"), new byte[0]);
        server = new VideoServer(18360, movies, "1.0", "http://localhost:18360/update");
        server.start();
    }

    protected static Context context() {
        return RuntimeEnvironment.getApplication();
    }

    protected static void accept() {
        PreferenceManager.getDefaultSharedPreferences(context()).edit()
                .putBoolean("Accept", true).putBoolean("Launched", true).commit();
    }

    protected static void offline() {
        ConnectivityManager cm = (ConnectivityManager) context().getSystemService(Context.CONNECTIVITY_SERVICE);
        shadowOf(cm).setActiveNetworkInfo(null);
    }

    protected static void assertNetworkDialogShown() {
        assertEquals(Define.TEXT_NETWORK_ERROR, shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage());
    }

    /** Registers a movie as a device would know it. */
    protected static void media(String url, int durationMs) {
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(context(), Uri.parse(url)),
                new ShadowMediaPlayer.MediaInfo(durationMs, 0));
    }

    protected static String movieUrl(String mid, String q) {
        return HOST + "external/onetime/mid/" + mid + "/sid/" + SID + "/q/" + q;
    }

    /** Runs the main looper until the condition holds, for replies that come from a real thread. */
    protected static void await(BooleanSupplier condition) throws InterruptedException {
        long end = System.currentTimeMillis() + 10000;
        while (true) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.getAsBoolean() || System.currentTimeMillis() > end) {
                return;
            }
            Thread.sleep(20);
        }
    }

    protected static Intent nextStarted(Activity activity) {
        return shadowOf(activity).getNextStartedActivity();
    }

    /** The class of the next screen the activity started. */
    protected static String started(Activity activity) {
        return nextStarted(activity).getComponent().getClassName();
    }

    /** Waits for the activity to start a screen, as after a reply from the video server. */
    protected static String awaitStarted(Activity activity) throws InterruptedException {
        await(() -> shadowOf(activity).peekNextStartedActivity() != null);
        return started(activity);
    }

    /** Live threads of java.util.Timer, to see which timers a screen left running. */
    protected static Set<Thread> timerThreads() {
        Set<Thread> timers = new HashSet<>();
        for (Thread thread : Thread.getAllStackTraces().keySet()) {
            if (thread.getName().startsWith("Timer-")) {
                timers.add(thread);
            }
        }
        return timers;
    }

    /** Waits for every timer started since {@code before} to end, and fails if one keeps running. */
    protected static void assertTimersEnded(Set<Thread> before) throws InterruptedException {
        await(() -> before.containsAll(timerThreads()));
        assertTrue(before.containsAll(timerThreads()));
    }

    /** A store app answers the market URI; nothing answers the app schemes. */
    protected static void onlyTheMarketInstalled() {
        shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
        Intent market = new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=jp.example.dtv"));
        ResolveInfo store = new ResolveInfo();
        store.activityInfo = new ActivityInfo();
        store.activityInfo.packageName = "store";
        store.activityInfo.name = "store.Details";
        shadowOf(context().getPackageManager()).addResolveInfoForIntent(market, store);
    }

    protected static void click(AlertDialog dialog, int button) {
        dialog.getButton(button).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }
}
