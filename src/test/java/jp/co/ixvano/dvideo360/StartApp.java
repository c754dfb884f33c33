package jp.co.ixvano.dvideo360;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.net.Uri;

import org.junit.Test;
import org.robolectric.Robolectric;

/**
 * Starts the app in Robolectric as its users do, on a fresh install, with the video server
 * stand-in up: {@code mvn -q test -Dtest=StartApp [-Duri=dvideo360://...]}. Prints the screen it
 * starts and the screen that one opens. Not a test: surefire's default names leave it out of
 * {@code mvn test}.
 */
public class StartApp extends AppTestBase {

    @Test
    public void start() throws Exception {
        String uri = System.getProperty("uri");
        Intent launch = uri == null
                ? context().getPackageManager().getLaunchIntentForPackage(context().getPackageName())
                : new Intent(Intent.ACTION_VIEW, Uri.parse(uri));
        ResolveInfo target = context().getPackageManager().resolveActivity(launch, 0);
        if (target == null) {
            System.out.println("No screen of the app takes " + uri);
            return;
        }
        String name = target.activityInfo.name;
        Activity screen = Robolectric.buildActivity(Class.forName(name).asSubclass(Activity.class), launch).setup().get();
        System.out.println("Started " + name);
        await(() -> shadowOf(screen).peekNextStartedActivity() != null);
        Intent next = nextStarted(screen);
        if (next == null) {
            System.out.println("It stays open" + (App.GetPlayURL().isEmpty() ? "" : " (checked " + App.GetPlayURL() + ")"));
            return;
        }
        if (next.getComponent() == null) {
            System.out.println("It opens " + next.getDataString());
            return;
        }
        media(App.GetPlayURL(), 60000);
        Robolectric.buildActivity(Class.forName(next.getComponent().getClassName()).asSubclass(Activity.class), next).setup();
        System.out.println("It opens " + next.getComponent().getClassName());
    }
}
