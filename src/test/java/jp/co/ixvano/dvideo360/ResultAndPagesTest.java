/*
 * Checks the result screen's buttons, the hint and answer pages chosen by story number, and the
 * popup with its video check. Each test writes the story number into TmpManager's "no" parameter
 * before building a screen, since the screens take their pages from it. Started screens are read
 * back with nextStarted, which removes each intent, so assertions meet them in order. Scrolling is
 * checked after advancing the clock and calling computeScroll, and the popup's video check calls
 * the local server from another thread, so its reply is awaited.
 */
package jp.co.ixvano.dvideo360;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ScrollView;

import java.time.Duration;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowAlertDialog;

import jp.co.ixvano.dvideo360.API.API_CheckResponseVideo;
import jp.co.ixvano.dvideo360.API.HTTPConection;
import jp.co.ixvano.dvideo360.Activity.Activity_Answer;
import jp.co.ixvano.dvideo360.Activity.Activity_AnswerCheck;
import jp.co.ixvano.dvideo360.Activity.Activity_CheckAnsHint01;
import jp.co.ixvano.dvideo360.Activity.Activity_CheckAnsHint02;
import jp.co.ixvano.dvideo360.Activity.Activity_CheckAnsHint03;
import jp.co.ixvano.dvideo360.Activity.Activity_HintCheck;
import jp.co.ixvano.dvideo360.Activity.Activity_Result;
import jp.co.ixvano.dvideo360.Activity.Activity_Top;
import jp.co.ixvano.dvideo360.Activity.Activity_Video;
import jp.co.ixvano.dvideo360.Activity.Activity_Video_Test;
import jp.co.ixvano.dvideo360.Custom.CustomDialogFragment;
import jp.co.ixvano.dvideo360.Manager.TmpManager;
import jp.co.ixvano.dvideo360.Utility.MessageUtility;

public class ResultAndPagesTest extends AppTestBase {

    private static void story(String no) {
        TmpManager.GetInstance().GetParamsMap().put("no", no);
    }

    private static int image(View view) {
        // The resource id the ImageView's drawable was created from.
        return shadowOf(((ImageView) view).getDrawable()).getCreatedFromResId();
    }

    private static void settle() {
        // Two seconds of main-looper time, enough for layout and smooth scrolls to finish.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
    }

    /** Lets a smooth scroll run to its end, as the frames drawn meanwhile would. */
    private static int scrolled(ScrollView scroll) {
        settle();
        // Applies the scroller's current position, which a drawn frame would otherwise do.
        scroll.computeScroll();
        return scroll.getScrollY();
    }

    private static String clickResult(Activity_Result result, int button) {
        result.findViewById(button).performClick();
        // Each call takes the next started intent off the queue, so it sees a new one.
        return started(result);
    }

    @Test
    public void resultButtonsOpenTheirScreens() {
        Activity_Result result = Robolectric.buildActivity(Activity_Result.class).setup().get();
        assertEquals(Activity_HintCheck.class.getName(), clickResult(result, R.id.imageView_result_watchHint));
        assertEquals(Activity_AnswerCheck.class.getName(), clickResult(result, R.id.imageView_result_watchAnswer));
        // The hint and answer pages open on top, and the result stays open.
        assertFalse(result.isFinishing());
        result.findViewById(R.id.imageView_result_backtothetop).performClick();
        assertEquals("dTVアプリを起動して、番組ページを表示します",
                shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage());
        assertEquals(Activity_Answer.class.getName(), clickResult(result, R.id.imageView_result_answer));
        // Answer replaces the result, which finishes.
        assertTrue(result.isFinishing());

        App.SetIsAnswered(true);
        Activity_Result again = Robolectric.buildActivity(Activity_Result.class).setup().get();
        // With an answer recorded, repeat opens the newer player and clears the answered flag.
        assertEquals(Activity_Video_Test.class.getName(), clickResult(again, R.id.imageView_result_repeat));
        assertFalse(App.GetIsAnswered());
    }

    @Test
    public void resultLauncherDialogOkClosesTheResult() {
        MessageUtility.GetInstance().SetHostServer(5);
        Activity_Result result = Robolectric.buildActivity(Activity_Result.class).setup().get();
        result.findViewById(R.id.imageView_result_backtothetop).performClick();
        // The negative button is the one that opens the scheme URI and closes the result.
        click(ShadowAlertDialog.getLatestAlertDialog(), AlertDialog.BUTTON_NEGATIVE);
        assertEquals("dtv://program/360mystery", nextStarted(result).getDataString());
        assertTrue(result.isFinishing());
    }

    @Test
    public void resultButtonsOfflineShowTheNetworkDialog() {
        Activity_Result result = Robolectric.buildActivity(Activity_Result.class).setup().get();
        offline();
        for (int id : new int[] {R.id.imageView_result_answer, R.id.imageView_result_repeat,
                R.id.imageView_result_watchHint, R.id.imageView_result_watchAnswer, R.id.imageView_result_backtothetop}) {
            // The reset makes the check read the dialog from this click rather than an earlier
            // one.
            ShadowAlertDialog.reset();
            result.findViewById(id).performClick();
            assertNetworkDialogShown();
        }
        // While offline, no button started a screen or closed the result.
        assertNull(nextStarted(result));
        assertFalse(result.isFinishing());
    }

    @Test
    public void hintPagesScrollAndTheLastCloses() {
        story("4");
        Activity_HintCheck hint = Robolectric.buildActivity(Activity_HintCheck.class).setup().get();
        ViewGroup pages = hint.findViewById(R.id.ll_check_hint_parent);
        // Story 4 has two hint pages; in each, child 1 is the text image and child 2 the button.
        assertEquals(2, pages.getChildCount());
        ViewGroup first = (ViewGroup) pages.getChildAt(0);
        ViewGroup last = (ViewGroup) pages.getChildAt(1);
        assertEquals(R.drawable.hint_text_04_1, image(first.getChildAt(1)));
        assertEquals(R.drawable.hint_text_04_2, image(last.getChildAt(1)));
        settle();
        ScrollView scroll = hint.findViewById(R.id.sv_check_hint);
        first.getChildAt(2).performClick();
        // The first page's button scrolls down by that page's height, onto the next page.
        assertEquals(first.getHeight(), scrolled(scroll));
        assertFalse(hint.isFinishing());
        last.getChildAt(2).performClick();
        assertTrue(hint.isFinishing());
    }

    @Test
    public void answerPagesFollowTheStoryRowAndFallBackToStoryOne() {
        story("6");
        ViewGroup pages = Robolectric.buildActivity(Activity_AnswerCheck.class).setup().get().findViewById(R.id.ll_answer_answer);
        assertEquals(3, pages.getChildCount());
        assertEquals(R.drawable.answer_text_06_3, image(((ViewGroup) pages.getChildAt(2)).getChildAt(1)));

        story("9");
        pages = Robolectric.buildActivity(Activity_AnswerCheck.class).setup().get().findViewById(R.id.ll_answer_answer);
        // An unknown story 9 falls back to story one's two pages.
        assertEquals(2, pages.getChildCount());
        assertEquals(R.drawable.answer_text_01_1, image(((ViewGroup) pages.getChildAt(0)).getChildAt(1)));
        story("0");
        pages = Robolectric.buildActivity(Activity_HintCheck.class).setup().get().findViewById(R.id.ll_check_hint_parent);
        // Story 0 also falls back to story one, here for the hint.
        assertEquals(R.drawable.hint_text_01, image(((ViewGroup) pages.getChildAt(0)).getChildAt(1)));
    }

    @Test
    public void singleHintScreenShowsTheStoryHintAndCloses() {
        story("3");
        Intent hint = new Intent().putExtra("ISHINT", true);
        Activity_CheckAnsHint01 screen = Robolectric.buildActivity(Activity_CheckAnsHint01.class, hint).setup().get();
        assertEquals(R.drawable.hint_text_03, image(screen.findViewById(R.id.iv_txt_1_1)));
        screen.findViewById(R.id.iv_btn_close).performClick();
        assertTrue(screen.isFinishing());
    }

    @Test
    public void twoImageScreenShowsHintOrAnswerAndScrolls() {
        story("5");
        Activity_CheckAnsHint02 hint = Robolectric.buildActivity(Activity_CheckAnsHint02.class,
                new Intent().putExtra("ISHINT", true)).setup().get();
        // The story 5 hint uses the story 4 hint images.
        assertEquals(R.drawable.hint_text_04_1, image(hint.findViewById(R.id.iv_txt_2_1)));
        assertEquals(R.drawable.hint_text_04_2, image(hint.findViewById(R.id.iv_txt_2_2)));

        // Without the extra, the screen shows story 5's answer images.
        Activity_CheckAnsHint02 answer = Robolectric.buildActivity(Activity_CheckAnsHint02.class).setup().get();
        assertEquals(R.drawable.answer_text_05_1, image(answer.findViewById(R.id.iv_txt_2_1)));
        assertEquals(R.drawable.answer_text_05_2, image(answer.findViewById(R.id.iv_txt_2_2)));
        settle();
        answer.findViewById(R.id.iv_btn_scroll_2_1).performClick();
        assertTrue(scrolled(answer.findViewById(R.id.sv_2)) > 0);
        answer.findViewById(R.id.iv_btn_close_2_1).performClick();
        assertTrue(answer.isFinishing());
    }

    @Test
    public void threeImageScreenShowsTheStoryAnswerAndScrolls() {
        story("4");
        Activity_CheckAnsHint03 screen = Robolectric.buildActivity(Activity_CheckAnsHint03.class).setup().get();
        assertEquals(R.drawable.answer_text_04_1, image(screen.findViewById(R.id.iv_txt_3_1)));
        assertEquals(R.drawable.answer_text_04_3, image(screen.findViewById(R.id.iv_txt_3_3)));
        ScrollView scroll = screen.findViewById(R.id.sv_3);
        settle();
        screen.findViewById(R.id.iv_btn_scroll1).performClick();
        // The first button scrolls to the view's bottom coordinate, capped at the largest scroll,
        // which is the content height less the view height.
        assertEquals(Math.min(scroll.getBottom(), scroll.getChildAt(0).getHeight() - scroll.getHeight()), scrolled(scroll));
        screen.findViewById(R.id.iv_btn_scroll2).performClick();
        assertEquals(scroll.getChildAt(0).getHeight() - scroll.getHeight(), scrolled(scroll));
        screen.findViewById(R.id.iv_btn_close_3).performClick();
        assertTrue(screen.isFinishing());
    }

    private static CustomDialogFragment popup(Activity host) {
        CustomDialogFragment popup = new CustomDialogFragment();
        popup.SetContext(host);
        popup.show(host.getFragmentManager(), "popup");
        // Idling runs the fragment transaction, so the dialog exists on return.
        shadowOf(Looper.getMainLooper()).idle();
        return popup;
    }

    @Test
    public void popupShowsItsLayoutAtFourFifthsAndCloses() {
        Activity_Top host = Robolectric.buildActivity(Activity_Top.class).setup().get();
        CustomDialogFragment popup = popup(host);
        Dialog dialog = popup.getDialog();
        assertTrue(dialog.isShowing());
        // Width and height are four fifths, with the fifth cut to a whole number first: 1080 gives
        // 216 × 4 = 864.
        assertEquals((int) (App.getDisplayWidth(host) / 5) * 4, dialog.getWindow().getAttributes().width);
        assertEquals((int) (App.getDisplayHeight(host) / 5) * 4, dialog.getWindow().getAttributes().height);
        dialog.findViewById(R.id.imageView_popclose).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(dialog.isShowing());
    }

    @Test
    public void popupCheckOpensTheOlderPlayerOrAnAlert() throws Exception {
        accept();
        Activity_Top host = Robolectric.buildActivity(Activity_Top.class).setup().get();
        TmpManager.GetInstance().GetParamsMap().put("q", "2");
        CustomDialogFragment popup = popup(host);
        popup.SetPlayURL();
        assertEquals(movieUrl("1101", "2"), App.GetPlayURL());
        new API_CheckResponseVideo(popup).Connection(App.GetPlayURL());
        // The check asks the local server on another thread; a good reply opens the older player.
        assertEquals(Activity_Video.class.getName(), awaitStarted(host));

        // The server holds only qualities 1 to 3, so quality 4 comes back as an error alert.
        TmpManager.GetInstance().GetParamsMap().put("q", "4");
        CustomDialogFragment refused = popup(host);
        refused.SetPlayURL();
        new API_CheckResponseVideo(refused).Connection(App.GetPlayURL());
        await(() -> ShadowAlertDialog.getLatestAlertDialog() != null);
        assertEquals("パラメータ不正", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getTitle());

        HTTPConection.StResponseData update = new HTTPConection.StResponseData();
        // A reply with errorCode 5 and a URL, passed straight to onFailed without contacting the
        // server.
        update.m_strResult = "errorCode=5&url=" + HOST + "update";
        new API_CheckResponseVideo(popup(host)).onFailed(update);
        click(ShadowAlertDialog.getLatestAlertDialog(), AlertDialog.BUTTON_POSITIVE);
        // The positive button opens the URL given in the reply.
        assertEquals(HOST + "update", nextStarted(host).getDataString());
    }
}
