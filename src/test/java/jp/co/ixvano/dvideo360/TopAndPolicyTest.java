/*
 * Robolectric tests of the first two screens a user meets: the top screen and the policy screen.
 * Each test builds its activity with setup(), acts through clicks, then checks three things: the
 * intent the activity started, the dialog Robolectric last recorded, and the default shared
 * preferences. The preference flags "Launched", "Accept" and "IS_SCHAME" decide which screen comes
 * next. On a fresh install the top screen forwards to the policy screen. After accept() it offers
 * the quality screen, a dialog that opens an outside view intent, and the policy again. On the
 * policy screen, OK does nothing until the consent checkbox is ticked.
 */
package jp.co.ixvano.dvideo360;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.preference.PreferenceManager;
import android.view.View;
import android.widget.ImageView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowAlertDialog;

import jp.co.ixvano.dvideo360.Activity.Activity_Goriyo;
import jp.co.ixvano.dvideo360.Activity.Activity_SelectQuality;
import jp.co.ixvano.dvideo360.Activity.Activity_Top;
import jp.co.ixvano.dvideo360.Activity.Activity_UserPolicy;
import jp.co.ixvano.dvideo360.Activity.Activity_Video;

public class TopAndPolicyTest extends AppTestBase {

    /**
     * Consent comes first, so the built screen stays on top instead of forwarding to the policy
     * the way freshInstallOpensThePolicyAndCloses shows.
     */
    private static Activity_Top top() {
        accept();
        return Robolectric.buildActivity(Activity_Top.class).setup().get();
    }

    /**
     * Built without accept(), so the consent controls are shown; acceptedPolicyHidesTheConsentPart
     * calls accept() first to see them hidden.
     */
    private static Activity_UserPolicy policy() {
        return Robolectric.buildActivity(Activity_UserPolicy.class).setup().get();
    }

    @Test
    public void launcherOpensTopScreenWithItsLayout() {
        // Without consent the top screen would forward to the policy and finish, and the
        // visibility checks below would run on a closing screen.
        accept();
        Intent launch = context().getPackageManager().getLaunchIntentForPackage(context().getPackageName());
        // Fails if the manifest stops routing the launcher intent to Activity_Top.
        assertEquals(Activity_Top.class.getName(), launch.getComponent().getClassName());
        Activity_Top top = Robolectric.buildActivity(Activity_Top.class, launch).setup().get();
        assertEquals(View.VISIBLE, top.findViewById(R.id.imageView_top_Watch).getVisibility());
        // isShown is stricter than the VISIBLE check above: every ancestor must also be visible
        // and the view attached.
        assertTrue(top.findViewById(R.id.imageView_top_Watch2).isShown());
        assertFalse(top.isFinishing());
    }

    @Test
    public void freshInstallOpensThePolicyAndCloses() {
        // No accept() here, which is the fresh-install case.
        Activity_Top top = Robolectric.buildActivity(Activity_Top.class).setup().get();
        assertEquals(Activity_UserPolicy.class.getName(), started(top));
        assertTrue(top.isFinishing());
        // This single first run already leaves "Launched" true.
        assertTrue(PreferenceManager.getDefaultSharedPreferences(context()).getBoolean("Launched", false));
    }

    @Test
    public void topButtonsOpenQualityAndPolicy() {
        Activity_Top top = top();
        top.findViewById(R.id.imageView_top_Watch).performClick();
        assertEquals(Activity_SelectQuality.class.getName(), started(top));
        top.findViewById(R.id.imageView_top_Watch3).performClick();
        assertEquals(Activity_UserPolicy.class.getName(), started(top));
        // Neither button closes the top screen, unlike the fresh-install redirect.
        assertFalse(top.isFinishing());
    }

    @Test
    public void launcherDialogOpensTheDecodedScheme() {
        Activity_Top top = top();
        top.findViewById(R.id.imageView_top_Watch2).performClick();
        // The negative button is the one that fires the view intent checked below.
        click(ShadowAlertDialog.getLatestAlertDialog(), AlertDialog.BUTTON_NEGATIVE);
        Intent next = nextStarted(top);
        assertEquals(Intent.ACTION_VIEW, next.getAction());
        assertEquals("dtv://program/360mystery", next.getDataString());
        assertFalse(top.isFinishing());
    }

    @Test
    public void launcherDialogFallsBackToTheMarket() {
        Activity_Top top = top();
        // With only the store able to take the intent, the same tap ends on the store page instead
        // of the scheme.
        onlyTheMarketInstalled();
        top.findViewById(R.id.imageView_top_Watch2).performClick();
        click(ShadowAlertDialog.getLatestAlertDialog(), AlertDialog.BUTTON_NEGATIVE);
        assertEquals("market://details?id=jp.example.dtv", nextStarted(top).getDataString());
    }

    @Test
    public void launcherButtonOfflineShowsTheNetworkDialog() {
        Activity_Top top = top();
        // The network goes down after the screen is built, so only the tap sees it.
        offline();
        top.findViewById(R.id.imageView_top_Watch2).performClick();
        assertNetworkDialogShown();
        // Offline, the network dialog takes the place of the launcher dialog and nothing is
        // started.
        assertNull(nextStarted(top));
    }

    @Test
    public void checkboxSwapsTheOkImageAndOkNeedsIt() {
        Activity_UserPolicy policy = policy();
        ImageView ok = policy.findViewById(R.id.btnOk);
        // OK before ticking is ignored: nothing is started and "Accept" is still unset, read here
        // as false.
        ok.performClick();
        assertNull(nextStarted(policy));
        assertFalse(PreferenceManager.getDefaultSharedPreferences(context()).getBoolean("Accept", false));

        policy.findViewById(R.id.ckAccept).performClick();
        // The image source is checked through the drawable's shadow: ticked shows
        // selector_btn_accept, and a second tick restores accept_off, which shows the box toggles
        // rather than only sets.
        assertEquals(R.drawable.selector_btn_accept, shadowOf(ok.getDrawable()).getCreatedFromResId());
        policy.findViewById(R.id.ckAccept).performClick();
        assertEquals(R.drawable.accept_off, shadowOf(ok.getDrawable()).getCreatedFromResId());
    }

    @Test
    public void acceptingStoresItAndOpensTheTopScreen() {
        Activity_UserPolicy policy = policy();
        policy.findViewById(R.id.ckAccept).performClick();
        // The checkbox must be ticked before OK, or the click is ignored as in the test above.
        policy.findViewById(R.id.btnOk).performClick();
        assertEquals(Activity_Top.class.getName(), started(policy));
        assertTrue(policy.isFinishing());
        assertTrue(PreferenceManager.getDefaultSharedPreferences(context()).getBoolean("Accept", false));
    }

    @Test
    public void acceptingAfterSchemeLaunchOpensTheOlderPlayer() {
        // A stored IS_SCHAME of 1 is what a scheme launch leaves behind (see VideoCheckTest). With
        // it, accepting leads to Activity_Video instead of Activity_Top.
        PreferenceManager.getDefaultSharedPreferences(context()).edit().putInt("IS_SCHAME", 1).commit();
        Activity_UserPolicy policy = policy();
        policy.findViewById(R.id.ckAccept).performClick();
        policy.findViewById(R.id.btnOk).performClick();
        assertEquals(Activity_Video.class.getName(), started(policy));
    }

    @Test
    public void cancelAsksAndItsEndButtonCloses() {
        Activity_UserPolicy policy = policy();
        policy.findViewById(R.id.btnCancel).performClick();
        AlertDialog ask = ShadowAlertDialog.getLatestAlertDialog();
        click(ask, AlertDialog.BUTTON_POSITIVE);
        // The positive button keeps the screen open.
        assertFalse(policy.isFinishing());
        policy.findViewById(R.id.btnCancel).performClick();
        // A second Cancel tap gives a new dialog, so it is read again as the latest one.
        AlertDialog again = ShadowAlertDialog.getLatestAlertDialog();
        // Checking the label pins which button is the end button before it is clicked.
        assertEquals("終了する", again.getButton(AlertDialog.BUTTON_NEGATIVE).getText().toString());
        click(again, AlertDialog.BUTTON_NEGATIVE);
        assertTrue(policy.isFinishing());
    }

    @Test
    public void detailLinkOpensThePolicyPageOrTheNetworkDialog() {
        Activity_UserPolicy policy = policy();
        policy.findViewById(R.id.check_detail_tv).performClick();
        assertEquals("http://apps.example/policy/90000000010.html", nextStarted(policy).getDataString());
        offline();
        // The same link tapped offline shows the network dialog instead of a browser intent.
        policy.findViewById(R.id.check_detail_tv).performClick();
        assertNetworkDialogShown();
        assertNull(nextStarted(policy));
    }

    @Test
    public void termsLinkOpensTheTermsScreenWhichCloses() {
        Activity_UserPolicy policy = policy();
        policy.findViewById(R.id.goriyo_tv).performClick();
        Intent terms = nextStarted(policy);
        // The terms screen is started by explicit component, so its class is checked; the view
        // intents above are checked by their data.
        assertEquals(Activity_Goriyo.class.getName(), terms.getComponent().getClassName());
        // Built from the intent the policy screen started, so it gets the same extras and flags.
        Activity_Goriyo goriyo = Robolectric.buildActivity(Activity_Goriyo.class, terms).setup().get();
        View close = goriyo.findViewById(R.id.goriyo_close_btn);
        assertTrue(close.isShown());
        close.performClick();
        assertTrue(goriyo.isFinishing());
    }

    @Test
    public void acceptedPolicyHidesTheConsentPart() {
        accept();
        // GONE, not just INVISIBLE: the consent block takes no space once accepted.
        assertEquals(View.GONE, policy().findViewById(R.id.up_ll).getVisibility());
    }
}
