/*
 * Drives the two players, Activity_Video_Test and the older Activity_Video, through playback, the
 * screen chosen at the end of a movie, the controls, network loss and lifecycle changes. Each test
 * puts a movie URL into App and registers its duration with ShadowMediaPlayer, then advances the
 * main looper's clock to play it. Where a finished movie leads depends on App's answered flags,
 * the IS_SCHAME preference and the catalogue's host setting. Timer threads, the wake lock and
 * uncaught exceptions are checked, so that a closed player leaves nothing running.
 */
package jp.co.ixvano.dvideo360;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.SeekBar;
import android.widget.TextView;

import java.time.Duration;
import java.util.List;
import java.util.Set;
import java.util.concurrent.CopyOnWriteArrayList;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.fakes.RoboMenu;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowPowerManager;

import com.garrabex.android.lib.a.PFGLView;

import jp.co.ixvano.dvideo360.Activity.Activity_Answer;
import jp.co.ixvano.dvideo360.Activity.Activity_Result;
import jp.co.ixvano.dvideo360.Activity.Activity_Video;
import jp.co.ixvano.dvideo360.Activity.Activity_Video_Test;
import jp.co.ixvano.dvideo360.Manager.TmpManager;
import jp.co.ixvano.dvideo360.Utility.MessageUtility;

public class PlayerTest extends AppTestBase {
    /**
     * The first movie at quality 1; BAD and TRUE are used as the result URL for a wrong and a
     * right answer.
     */
    private static final String FIRST = movieUrl("1101", "1");
    private static final String BAD = movieUrl("3103", "3");
    private static final String TRUE = movieUrl("2103", "3");

    private static Activity_Video_Test startPlayer() {
        // Window focus is delivered and the looper idled, so work the player posts while starting
        // has run before the test looks.
        Activity_Video_Test player = Robolectric.buildActivity(Activity_Video_Test.class).setup().windowFocusChanged(true).get();
        shadowOf(Looper.getMainLooper()).idle();
        return player;
    }

    private static void playToEnd(int durationMs) {
        // Advances the clock one second past the duration so that completion is reached; a 60,000
        // ms movie gets 61,000 ms.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(durationMs + 1000));
    }

    private static int playImage(Activity player) {
        // The resource the play button's background came from: the pause image while playing, the
        // play image while paused.
        return shadowOf(player.findViewById(R.id.playbutton).getBackground()).getCreatedFromResId();
    }

    private static void answered(String resultUrl, boolean right) {
        // State after an answer: answered, right or wrong, and a 60 s result movie to play.
        App.SetIsAnswered(true);
        App.SetIsTrueAnswer(right);
        App.SetResultPlayURL(resultUrl);
        media(resultUrl, 60000);
    }

    private static void schemeLaunched() {
        // IS_SCHAME 1 together with host setting 5 sends the end of a right answer through a
        // scheme URI.
        PreferenceManager.getDefaultSharedPreferences(context()).edit().putInt("IS_SCHAME", 1).commit();
        MessageUtility.GetInstance().SetHostServer(5);
    }

    @Test
    public void firstVideoShowsRemainingTimePausesResumesAndOpensAnswer() throws Exception {
        App.SetPlayURL(FIRST);
        media(FIRST, 125900);
        // Timer threads alive before the player exists, to compare with those still alive after it
        // closes.
        Set<Thread> timers = timerThreads();
        Activity_Video_Test player = startPlayer();
        assertEquals(R.drawable.selector_btn_pause, playImage(player));
        TextView timer = player.findViewById(R.id.timerText);
        await(() -> timer.getText().length() > 0);
        // Near the start, 125,900 ms reads as 2:05 left, with the part second dropped.
        assertEquals("- 2:05", timer.getText().toString());

        // Each click toggles between pause and play.
        player.findViewById(R.id.playbutton).performClick();
        assertEquals(R.drawable.selector_btn_play, playImage(player));
        player.findViewById(R.id.playbutton).performClick();
        assertEquals(R.drawable.selector_btn_pause, playImage(player));

        playToEnd(125900);
        // The end of the first movie opens Activity_Answer and finishes the player.
        assertEquals(Activity_Answer.class.getName(), started(player));
        assertTrue(player.isFinishing());
        assertTimersEnded(timers);
    }

    @Test
    public void badAnswerVideoPlaysTheResultUrlAndOpensResult() {
        answered(BAD, false);
        Activity_Video_Test player = startPlayer();
        playToEnd(60000);
        assertEquals(Activity_Result.class.getName(), started(player));
    }

    @Test
    public void trueAnswerOutsideSchemeJustCloses() {
        answered(TRUE, true);
        Activity_Video_Test player = startPlayer();
        playToEnd(60000);
        // A right answer without a scheme launch starts nothing and just finishes.
        assertNull(nextStarted(player));
        assertTrue(player.isFinishing());
    }

    @Test
    public void trueAnswerAfterSchemeLaunchOpensTheSchemeOrTheMarket() {
        schemeLaunched();
        answered(TRUE, true);
        Activity_Video_Test player = startPlayer();
        playToEnd(60000);
        Intent next = nextStarted(player);
        assertEquals(Intent.ACTION_VIEW, next.getAction());
        assertEquals("dtv://program/360mystery", next.getDataString());

        // From here on only the market URI resolves, so the scheme cannot be opened.
        onlyTheMarketInstalled();
        App.SetIsAnswered(true);
        Activity_Video_Test withoutApp = startPlayer();
        playToEnd(60000);
        // With no app for the scheme, the player falls back to the market URI.
        assertEquals("market://details?id=jp.example.dtv", nextStarted(withoutApp).getDataString());
        assertTrue(withoutApp.isFinishing());
    }

    @Test
    public void olderPlayerPlaysFirstVideoAndOpensAnswer() throws Exception {
        App.SetPlayURL(FIRST);
        media(FIRST, 30000);
        Set<Thread> timers = timerThreads();
        Activity_Video player = Robolectric.buildActivity(Activity_Video.class).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(R.drawable.selector_btn_pause, playImage(player));
        player.findViewById(R.id.playbutton).performClick();
        player.findViewById(R.id.playbutton).performClick();
        Thread.UncaughtExceptionHandler before = Thread.getDefaultUncaughtExceptionHandler();
        List<Throwable> thrown = new CopyOnWriteArrayList<>();
        // Collects exceptions from other threads, such as the player's timer thread after it
        // finishes, rather than letting them pass unseen.
        Thread.setDefaultUncaughtExceptionHandler((thread, e) -> thrown.add(e));
        try {
            playToEnd(30000);
            assertEquals(Activity_Answer.class.getName(), started(player));
            assertTrue(player.isFinishing());
            Thread.sleep(1500); // past the next tick of the player's 1 s timer
            assertEquals(List.of(), thrown);
            assertTimersEnded(timers);
        } finally {
            // The handler is JVM-wide, so it is restored for the tests that follow.
            Thread.setDefaultUncaughtExceptionHandler(before);
        }
    }

    @Test
    public void olderPlayerResumesWithOneViewAndItsTimerAndLetsGoWhenDestroyed() throws Exception {
        App.SetPlayURL(FIRST);
        media(FIRST, 30000);
        ActivityController<Activity_Video> controller = Robolectric.buildActivity(Activity_Video.class).setup();
        Activity_Video player = controller.get();
        shadowOf(Looper.getMainLooper()).idle();
        // A full trip to the background and back without destroying the activity.
        controller.pause().stop().restart().start().resume();
        shadowOf(Looper.getMainLooper()).idle();
        ViewGroup frame = player.findViewById(R.id.framecontainer);
        int views = 0;
        for (int i = 0; i < frame.getChildCount(); i++) {
            views += frame.getChildAt(i) instanceof PFGLView ? 1 : 0;
        }
        // Coming back must not add a second PFGLView to the frame.
        assertEquals(1, views);
        // New remaining-time text shows that the timer still runs after the trip; a 30 s movie
        // reads "- 0:..".
        assertTrue(remaining(player).startsWith("- 0:"));
        controller.pause().stop().destroy();
        // The player must have taken a wake lock, or getLatestWakeLock would give null; after
        // destroy it is released.
        assertFalse(ShadowPowerManager.getLatestWakeLock().isHeld());
    }

    @Test
    public void olderPlayerOpensResultAfterBadAnswer() {
        answered(BAD, false);
        Activity_Video player = Robolectric.buildActivity(Activity_Video.class).setup().get();
        playToEnd(60000);
        assertEquals(Activity_Result.class.getName(), started(player));
    }

    @Test
    public void olderPlayerStopButtonOpensTheReturnLink() {
        // The return link is stored percent-encoded under "rl".
        TmpManager.GetInstance().GetParamsMap().put("rl", "http%3A%2F%2Flocalhost%3A18360%2Fepisode%3Fno%3D1");
        App.SetPlayURL(FIRST);
        media(FIRST, 30000);
        Activity_Video player = Robolectric.buildActivity(Activity_Video.class).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        player.findViewById(R.id.stopbutton).performClick();
        Intent next = nextStarted(player);
        assertEquals(Intent.ACTION_VIEW, next.getAction());
        // The stop button opens the decoded link with ACTION_VIEW and finishes the player.
        assertEquals("http://localhost:18360/episode?no=1", next.getDataString());
        assertTrue(player.isFinishing());
    }

    private static String remaining(Activity player) throws InterruptedException {
        TextView timer = player.findViewById(R.id.timerText);
        // Clearing the text makes the wait below see the next value the timer writes, not an old
        // one.
        timer.setText("");
        await(() -> timer.getText().length() > 0);
        return timer.getText().toString();
    }

    @Test
    public void homeButtonPausesAndAsksToOpenTheLauncher() {
        App.SetPlayURL(FIRST);
        media(FIRST, 60000);
        Activity_Video_Test player = startPlayer();
        // On the newer player the stop button pauses and asks before leaving.
        player.findViewById(R.id.stopbutton).performClick();
        assertEquals(R.drawable.selector_btn_play, playImage(player));
        assertEquals("dTVアプリを起動して、番組ページを表示します",
                shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage());
    }

    @Test
    public void droppedNetworkPausesAndBlocksThePlayButton() throws Exception {
        App.SetPlayURL(FIRST);
        media(FIRST, 60000);
        Activity_Video_Test player = startPlayer();
        // The network drops while playing; the player notices on its own thread, hence the wait.
        offline();
        await(() -> playImage(player) == R.drawable.selector_btn_play);
        assertEquals(R.drawable.selector_btn_play, playImage(player));
        player.findViewById(R.id.playbutton).performClick();
        assertNetworkDialogShown();
        assertEquals(R.drawable.selector_btn_play, playImage(player));
    }

    @Test
    public void scrubberSeeksWhenReleased() throws Exception {
        App.SetPlayURL(FIRST);
        media(FIRST, 90900);
        Activity_Video_Test player = startPlayer();
        SeekBar scrubber = player.findViewById(R.id.scrubber);
        player.onStartTrackingTouch(scrubber);
        scrubber.setProgress(40);
        player.onStopTrackingTouch(scrubber);
        // 90.9 s less 40 leaves 50.9 s, read as 0:50, so the progress is taken as seconds.
        assertEquals("- 0:50", remaining(player));
    }

    @Test
    public void afterScreenOffPlaybackResumesAtTheSavedPlacePaused() throws Exception {
        App.SetPlayURL(FIRST);
        media(FIRST, 90900);
        ActivityController<Activity_Video_Test> controller =
                Robolectric.buildActivity(Activity_Video_Test.class).setup().windowFocusChanged(true);
        Activity_Video_Test player = controller.get();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(30));
        context().sendBroadcast(new Intent(Intent.ACTION_SCREEN_OFF));
        shadowOf(Looper.getMainLooper()).idle();
        controller.pause().stop();
        // lastTime holds the position in seconds once the activity stops after the screen has gone
        // off.
        assertEquals(30f, App.lastTime, 0.5f);
        context().sendBroadcast(new Intent(Intent.ACTION_SCREEN_ON));
        controller.restart().start().resume();
        player.findViewById(R.id.playbutton).performClick();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(400));
        // After coming back and a click, the button shows the play image, so the player is paused.
        assertEquals(R.drawable.selector_btn_play, playImage(player));
        assertFalse(App.isOffed);
        // 60.9 s of 90.9 s are left, shown as 1:00, so playback went back to the saved place.
        assertEquals("- 1:00", remaining(player));
    }

    @Test
    public void olderPlayerMenuIsTheTopMenu() {
        App.SetPlayURL(FIRST);
        media(FIRST, 30000);
        Activity_Video player = Robolectric.buildActivity(Activity_Video.class).setup().get();
        RoboMenu menu = new RoboMenu(player);
        assertTrue(player.onCreateOptionsMenu(menu));
        assertEquals(player.getString(R.string.action_settings), menu.findItem(R.id.action_settings).getTitle().toString());
    }

    @Test
    public void playerViewIsImmersiveAndBehindTheControls() {
        App.SetPlayURL(FIRST);
        media(FIRST, 30000);
        Activity_Video_Test player = startPlayer();
        ViewGroup frame = player.findViewById(R.id.framecontainer);
        assertTrue(frame.getChildAt(0) instanceof PFGLView);
        // The decor view's system UI visibility must equal this exact flag value.
        assertEquals(5894, player.getWindow().getDecorView().getSystemUiVisibility());
        assertTrue((player.getWindow().getAttributes().flags & WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON) != 0);
    }
}
