/*
 * Robolectric run that walks the app's start path and reports what each screen shows. It resolves
 * the launcher activity from the manifest, sets up SplashActivity, taps skip and follows the
 * started intent to the next activity. If that activity starts another one at once, that one is
 * built as well. Each screen's visible texts are printed, and the main activity's window is drawn
 * to a PNG.
 */
package com.vellavex.app;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.vellavex.app.activity.SplashActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;

/**
 * The README's start command (mvn -B test -Dtest=AppStart -Dsurefire.failIfNoSpecifiedTests=false):
 * starts the backend stand-in, launches the app from the manifest's launcher (SplashActivity), taps
 * skip, shows MainActivity (and LoginActivity on top while nobody is signed in), prints the texts on
 * screen and writes a screenshot of MainActivity's home tab to target/start-screenshot.png.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xxhdpi")
public class AppStart {

    @Test
    public void start() throws Exception {
        // This runs first, before any activity starts; settle is called after each setup and
        // before that screen is read.
        StandIn.server();
        Intent launcher = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                .setPackage(RuntimeEnvironment.getApplication().getPackageName());
        ResolveInfo info = RuntimeEnvironment.getApplication().getPackageManager().resolveActivity(launcher, 0);
        System.out.println("launcher: " + info.activityInfo.name);

        Activity splash = Robolectric.buildActivity(SplashActivity.class, launcher).setup().get();
        StandIn.settle();
        print("SplashActivity", splash);
        splash.findViewById(R.id.skip).performClick();

        // Robolectric records the intent from the skip tap instead of starting the activity, so
        // the next activity is built by hand here.
        Intent toMain = shadowOf(splash).getNextStartedActivity();
        Activity main = Robolectric.buildActivity(classOf(toMain), toMain).setup().get();
        StandIn.settle();
        Intent onTop = shadowOf(main).getNextStartedActivity();
        // This is null when the main activity started nothing during setup; then only the main
        // screen is printed.
        if (onTop != null) {
            Activity top = Robolectric.buildActivity(classOf(onTop), onTop).setup().get();
            StandIn.settle();
            print(top.getClass().getSimpleName() + " (on top)", top);
        }
        print(main.getClass().getSimpleName() + " (home tab)", main);

        View decor = main.getWindow().getDecorView();
        // 1080 by 1920 pixels is the configured 360dp by 640dp at xxhdpi's 3x density, so the
        // screenshot matches the test screen.
        decor.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        decor.layout(0, 0, 1080, 1920);
        Bitmap bitmap = Bitmap.createBitmap(1080, 1920, Bitmap.Config.ARGB_8888);
        decor.draw(new Canvas(bitmap));
        File png = new File("target/start-screenshot.png");
        try (OutputStream out = new FileOutputStream(png)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("screenshot: " + png.getAbsolutePath());
    }

    private static Class<? extends Activity> classOf(Intent intent) throws ClassNotFoundException {
        // The intent must name a component, because its class name is loaded directly.
        return Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
    }

    private static void print(String title, Activity activity) {
        System.out.println("== " + title);
        print(activity.getWindow().getDecorView());
    }

    private static void print(View view) {
        // A view that is not visible skips its whole subtree, so texts inside hidden containers
        // are not printed.
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        // This also covers TextView subclasses such as buttons and edit fields; empty texts are
        // skipped.
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            System.out.println("  " + ((TextView) view).getText());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                print(((ViewGroup) view).getChildAt(i));
            }
        }
    }
}
