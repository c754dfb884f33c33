package jp.co.ixvano.dvideo360;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;

import org.junit.Test;
import org.robolectric.Robolectric;

import jp.co.ixvano.dvideo360.Activity.Activity_Goriyo;
import jp.co.ixvano.dvideo360.Activity.Activity_Top;

public class TopAndPolicyTest extends AppTestBase {

    @Test
    public void launcherOpensTopScreenWithItsLayout() {
        accept();
        Intent launch = context().getPackageManager().getLaunchIntentForPackage(context().getPackageName());
        assertEquals(Activity_Top.class.getName(), launch.getComponent().getClassName());
        Activity_Top top = Robolectric.buildActivity(Activity_Top.class, launch).setup().get();
        assertEquals(View.VISIBLE, top.findViewById(R.id.imageView_top_Watch).getVisibility());
        assertTrue(top.findViewById(R.id.imageView_top_Watch2).isShown());
    }

    @Test
    public void termsScreenOpensAndCloses() {
        Activity_Goriyo goriyo = Robolectric.buildActivity(Activity_Goriyo.class).setup().get();
        View close = goriyo.findViewById(R.id.goriyo_close_btn);
        assertTrue(close.isShown());
        close.performClick();
        assertTrue(goriyo.isFinishing());
    }
}
