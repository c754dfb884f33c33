/*
 * Robolectric tests of the paths that fetch movie URLs: the quality screen, a dvideo360 scheme
 * link through Activity_IntentReceive, the answer screen, and HTTPConection's synchronous request.
 * A screen first stores the URL it checks in App (GetPlayURL, or GetResultPlayURL for answers),
 * then starts Activity_Video_Test or shows a dialog. Tests compare the stored value with
 * movieUrl(id, quality). They use await or awaitStarted where the next step follows the server's
 * reply. Shared state carries across calls within a test: App statics, the TmpManager and
 * MessageUtility singletons, and the default preferences.
 */
package jp.co.ixvano.dvideo360;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.text.InputType;
import android.widget.EditText;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;

import jp.co.ixvano.dvideo360.API.HTTPConection;
import jp.co.ixvano.dvideo360.Activity.Activity_Answer;
import jp.co.ixvano.dvideo360.Activity.Activity_IntentReceive;
import jp.co.ixvano.dvideo360.Activity.Activity_SelectQuality;
import jp.co.ixvano.dvideo360.Activity.Activity_Top;
import jp.co.ixvano.dvideo360.Activity.Activity_UserPolicy;
import jp.co.ixvano.dvideo360.Activity.Activity_Video_Test;
import jp.co.ixvano.dvideo360.Manager.TmpManager;
import jp.co.ixvano.dvideo360.Utility.MessageUtility;

public class VideoCheckTest extends AppTestBase {

    /**
     * Walks the real path (consent, top screen, Watch tap) and builds the quality screen from the
     * intent the top screen started, so it gets whatever extras that intent carries.
     */
    private static Activity_SelectQuality qualityScreen() {
        accept();
        Activity_Top top = Robolectric.buildActivity(Activity_Top.class).setup().get();
        top.findViewById(R.id.imageView_top_Watch).performClick();
        return Robolectric.buildActivity(Activity_SelectQuality.class, nextStarted(top)).setup().get();
    }

    /**
     * The BROWSABLE category makes the intent look like a link from a browser. Resolving it first
     * means a manifest change fails here, before the screen is built.
     */
    private static Activity_IntentReceive schemeLaunch(String uri) {
        Intent view = new Intent(Intent.ACTION_VIEW, Uri.parse(uri));
        view.addCategory(Intent.CATEGORY_BROWSABLE);
        assertEquals(Activity_IntentReceive.class.getName(),
                context().getPackageManager().resolveActivity(view, 0).activityInfo.name);
        return Robolectric.buildActivity(Activity_IntentReceive.class, view).setup().get();
    }

    private static Activity_Answer answerScreen(String answer, int button) {
        MessageUtility.GetInstance().SetHostServer(5);
        // The window gets focus before any text is typed; typedAnswerOutlastsALossOfFocus tests
        // focus changes after typing.
        Activity_Answer screen = Robolectric.buildActivity(Activity_Answer.class).setup().windowFocusChanged(true).get();
        ((EditText) screen.findViewById(R.id.editText_answer_AnswerText)).setText(answer);
        screen.findViewById(button).performClick();
        return screen;
    }

    @Test
    public void qualityTapChecksTheCatalogueUrlAndOpensThePlayer() throws Exception {
        Activity_SelectQuality quality = qualityScreen();
        quality.findViewById(R.id.iv_quality_sugokukirei).performClick();
        // The URL is stored on the tap itself, before the awaited start; "sugokukirei" maps to
        // quality "3".
        assertEquals(movieUrl("1101", "3"), App.GetPlayURL());
        assertEquals(Activity_Video_Test.class.getName(), awaitStarted(quality));
        assertTrue(quality.isFinishing());
    }

    @Test
    public void qualityScreenTakesOneTapPerThreeSeconds() throws Exception {
        Activity_SelectQuality quality = qualityScreen();
        quality.findViewById(R.id.iv_quality_hutu).performClick();
        // The second tap comes within three seconds of the first and is dropped, so the URL still
        // has quality "1", not the "2" of kirei.
        quality.findViewById(R.id.iv_quality_kirei).performClick();
        assertEquals(movieUrl("1101", "1"), App.GetPlayURL());
        awaitStarted(quality);
        // Moves the main looper clock past the three seconds; the next kirei tap is taken and
        // gives quality "2".
        shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(3));
        quality.findViewById(R.id.iv_quality_kirei).performClick();
        assertEquals(movieUrl("1101", "2"), App.GetPlayURL());
        awaitStarted(quality);
    }

    @Test
    public void qualityTapOfflineShowsTheNetworkDialogAndSendsNothing() {
        Activity_SelectQuality quality = qualityScreen();
        offline();
        quality.findViewById(R.id.iv_quality_hutu).performClick();
        assertNetworkDialogShown();
        // Offline, nothing is stored, so GetPlayURL keeps its empty value.
        assertEquals("", App.GetPlayURL());
    }

    @Test
    public void schemeLaunchAfterConsentOpensThePlayer() throws Exception {
        accept();
        // For example, no=2 and q=2 in the link give movieUrl("1202", "2"), while the quality
        // screen's tap above gives ids starting "1101".
        Activity_IntentReceive receive = schemeLaunch("dvideo360://play?sid=" + SID + "&no=2&q=2");
        assertEquals(movieUrl("1202", "2"), App.GetPlayURL());
        assertEquals(Activity_Video_Test.class.getName(), awaitStarted(receive));
        // The scheme launch records IS_SCHAME = 1, which the policy and answer screens read later.
        assertEquals(1, PreferenceManager.getDefaultSharedPreferences(context()).getInt("IS_SCHAME", 0));
    }

    @Test
    public void schemeLaunchBeforeConsentOpensThePolicy() throws Exception {
        Activity_IntentReceive receive = schemeLaunch("dvideo360://play?sid=" + SID + "&no=1&q=1");
        // Before consent the same link ends on the policy screen, still only after the awaited
        // reply.
        assertEquals(Activity_UserPolicy.class.getName(), awaitStarted(receive));
    }

    @Test
    public void refusedMovieShowsItsCodeAndOkOpensTheScheme() throws Exception {
        accept();
        Activity_IntentReceive receive = schemeLaunch("dvideo360://play?sid=" + SID + "&no=6&q=1");
        // The dialog only appears once the server has refused, so the test waits until Robolectric
        // records it.
        await(() -> ShadowAlertDialog.getLatestAlertDialog() != null);
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("動画ファイル非公開", shadowOf(dialog).getTitle());
        click(dialog, AlertDialog.BUTTON_POSITIVE);
        assertEquals("dtv://program/360mystery", nextStarted(receive).getDataString());
        // The positive button opens the outside scheme and closes the receiving screen.
        assertTrue(receive.isFinishing());
    }

    @Test
    public void invalidSessionIsRefusedWithCodeTwo() throws Exception {
        accept();
        // Uses "expired" in place of SID as the session id.
        schemeLaunch("dvideo360://play?sid=expired&no=1&q=1");
        await(() -> ShadowAlertDialog.getLatestAlertDialog() != null);
        assertEquals("セッションが無効（再ログインが必要）", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getTitle());
    }

    @Test
    public void schemeLaunchWithoutQualitySendsNothing() {
        accept();
        Activity_IntentReceive receive = schemeLaunch("dvideo360://play?sid=" + SID + "&no=1");
        // Runs every pending main-looper task, so anything queued by the launch has happened
        // before the checks; without q nothing is requested.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("", App.GetPlayURL());
        assertNull(nextStarted(receive));
        assertFalse(receive.isFinishing());
    }

    @Test
    public void rightAnswerSetsTheTrueMovie() {
        Activity_Answer screen = answerScreen("1192", R.id.imageView_answer_OKButton);
        // The answer field takes numbers only.
        assertEquals(InputType.TYPE_CLASS_NUMBER,
                ((EditText) screen.findViewById(R.id.editText_answer_AnswerText)).getInputType());
        assertEquals(movieUrl("2103", "3"), App.GetResultPlayURL());
        assertTrue(App.GetIsAnswered() && App.GetIsTrueAnswer());
        assertEquals(Activity_Video_Test.class.getName(), started(screen));
    }

    @Test
    public void typedAnswerOutlastsALossOfFocus() {
        MessageUtility.GetInstance().SetHostServer(5);
        ActivityController<Activity_Answer> controller =
                Robolectric.buildActivity(Activity_Answer.class).setup().windowFocusChanged(true);
        ((EditText) controller.get().findViewById(R.id.editText_answer_AnswerText)).setText("1192");
        // Focus is lost and regained after typing, and the answer must still be read below.
        controller.windowFocusChanged(false).windowFocusChanged(true);
        controller.get().findViewById(R.id.imageView_answer_OKButton).performClick();
        assertEquals(movieUrl("2103", "3"), App.GetResultPlayURL());
    }

    @Test
    public void wrongAnswerAndGiveUpSetTheBadMovieAndRepeatReplays() {
        Activity_Answer screen = answerScreen("1193", R.id.imageView_answer_OKButton);
        assertEquals(movieUrl("3103", "3"), App.GetResultPlayURL());
        assertTrue(App.GetIsAnswered() && !App.GetIsTrueAnswer());
        assertEquals(Activity_Video_Test.class.getName(), started(screen));

        // Cleared so the give-up check cannot pass on the wrong answer's leftover value.
        App.SetResultPlayURL("");
        // Giving up yields the bad movie even though the text typed is the right answer.
        answerScreen("1192", R.id.imageView_answer_GiveUpButton);
        assertEquals(movieUrl("3103", "3"), App.GetResultPlayURL());
        assertFalse(App.GetIsTrueAnswer());

        // Repeat clears the answered flag and starts the player again.
        Activity_Answer repeat = answerScreen("", R.id.imageView_answer_Repeat);
        assertFalse(App.GetIsAnswered());
        assertEquals(Activity_Video_Test.class.getName(), started(repeat));
    }

    @Test
    public void answerAfterSchemeLaunchUsesTheLaunchedStoryAndSession() {
        // Recreates the state a scheme launch leaves: IS_SCHAME plus the no and sid link
        // parameters in TmpManager. With no=2 the result becomes movieUrl("2203", "3") rather than
        // the "2103" of rightAnswerSetsTheTrueMovie.
        PreferenceManager.getDefaultSharedPreferences(context()).edit().putInt("IS_SCHAME", 1).commit();
        TmpManager.GetInstance().GetParamsMap().put("no", "2");
        TmpManager.GetInstance().GetParamsMap().put("sid", SID);
        answerScreen("かぎ", R.id.imageView_answer_OKButton);
        assertEquals(movieUrl("2203", "3"), App.GetResultPlayURL());
    }

    @Test
    public void answerScreenOfflineShowsTheNetworkDialogOnly() {
        offline();
        // Offline before the screen is built, so the OK tap meets the missing network.
        Activity_Answer screen = answerScreen("1192", R.id.imageView_answer_OKButton);
        assertNetworkDialogShown();
        assertFalse(App.GetIsAnswered());
        assertNull(nextStarted(screen));
    }

    /** Records which callback a synchronous request reaches. */
    private static final class Recorder implements HTTPConection.ResponseCallback {
        /**
         * Callback names in the order they fire, so tests can check order as well as which ones
         * ran.
         */
        final List<String> calls = new ArrayList<>();
        /**
         * The response from onSuccess or onFailed, whichever fired last; onConnectionEnd does not
         * store it.
         */
        HTTPConection.StResponseData data;

        @Override
        public void onConnectionEnd(HTTPConection.StResponseData d) {
            calls.add("end");
        }

        @Override
        public void onSuccess(HTTPConection.StResponseData d) {
            calls.add("success");
            data = d;
        }

        @Override
        public void onFailed(HTTPConection.StResponseData d) {
            calls.add("failed");
            data = d;
        }
    }

    private static Recorder syncGet(String url) {
        Recorder recorder = new Recorder();
        HTTPConection connection = new HTTPConection();
        connection.setOnResponseCallBack(recorder);
        // The callbacks have all run by the time this returns, so the recorder can be read
        // straight away.
        connection.RequestExecute_Sync(url);
        return recorder;
    }

    @Test
    public void syncRequestReachesTheRightCallback() {
        Recorder ok = syncGet(movieUrl("1101", "1"));
        assertEquals(List.of("end", "success"), ok.calls);
        assertEquals(200, ok.data.m_sStatusCode);
        // An "empty" id also ends in success.
        assertEquals(List.of("end", "success"), syncGet(movieUrl("empty", "1")).calls);

        // A refused movie goes to onFailed without onConnectionEnd, with the refusal body
        // "errorCode=3&url=" as its result.
        Recorder refused = syncGet(movieUrl("1601", "1"));
        assertEquals(List.of("failed"), refused.calls);
        assertEquals("errorCode=3&url=", refused.data.m_strResult);

        // An HTTP error fires onConnectionEnd and then onFailed. It carries status 404,
        // enErrorHTTP, and the retry message in m_stError.strMovieID1.
        Recorder httpError = syncGet(HOST + "external/unknown");
        assertEquals(List.of("end", "failed"), httpError.calls);
        assertEquals(404, httpError.data.m_sStatusCode);
        assertEquals(HTTPConection.EnResult.enErrorHTTP, httpError.data.m_enResult);
        assertEquals("通信状況の良い場所で再度お試しください", httpError.data.m_stError.strMovieID1);
    }
}
