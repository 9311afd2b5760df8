package com.meldano.putonghua;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.net.Uri;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowLooper;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;

import com.meldano.putonghua.main.AcSchemeLaunch;
import com.meldano.putonghua.main.AcySplash;

import static org.robolectric.Shadows.shadowOf;

/**
 * The start (not a test; surefire's default includes skip it): starts the stand-in server on this
 * machine, points the app at it, creates App and launches the launcher activity as Android would.
 * It prints the texts on each screen and saves a screenshot.
 *
 *   mvn -q test -Dtest=AppLauncher                       the splash with its consent overlay
 *   mvn -q test -Dtest=AppLauncher -Dagree=true          ... then agree: the main screen
 *   mvn -q test -Dtest=AppLauncher -Dlink=putonghua://essay/list?id=1   a link from outside
 * Screenshots go to target/screenshots/.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class AppLauncher {

    @Test
    public void launch() throws Exception {
        System.out.println("== stand-in server: " + TestSupport.server().apiBase());
        String pkg = RuntimeEnvironment.getApplication().getPackageName();
        Intent main = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER).setPackage(pkg)
                .setClassName(pkg, AcySplash.class.getName());
        Activity screen = Robolectric.buildActivity(AcySplash.class, main).setup().get();
        show(screen);
        if (Boolean.getBoolean("agree")) {
            screen.findViewById(R.id.btn_ok).performClick();
            screen = next(screen);
            show(screen);
        }
        String link = System.getProperty("link");
        if (link != null) {
            Intent view = new Intent(Intent.ACTION_VIEW, Uri.parse(link)).setClassName(pkg, AcSchemeLaunch.class.getName());
            Activity launcher = Robolectric.buildActivity(AcSchemeLaunch.class, view).setup().get();
            show(next(launcher));
        }
    }

    /** The activity [from] started, once the main looper has run for a while, built and shown. */
    @SuppressWarnings("unchecked")
    private static Activity next(Activity from) throws Exception {
        shadowOf(android.os.Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        Intent started = shadowOf(from).getNextStartedActivity();
        if (started == null) started = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        if (started == null) throw new IllegalStateException("no activity was started from " + from.getClass().getSimpleName());
        Class<? extends Activity> cls = (Class<? extends Activity>) Class.forName(started.getComponent().getClassName());
        return Robolectric.buildActivity(cls, started).setup().get();
    }

    private static void show(Activity activity) throws Exception {
        TestSupport.await(() -> true);
        shadowOf(android.os.Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        View root = activity.getWindow().getDecorView();
        System.out.println("== " + activity.getClass().getName());
        print(root);
        File png = new File("target/screenshots/" + activity.getClass().getSimpleName() + ".png");
        png.getAbsoluteFile().getParentFile().mkdirs();
        Bitmap bmp = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bmp));
        try (FileOutputStream out = new FileOutputStream(png)) {
            bmp.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("== screenshot " + root.getWidth() + "x" + root.getHeight() + ": " + png.getAbsolutePath());
    }

    private static void print(View v) {
        if (v.getVisibility() != View.VISIBLE) return;
        if (v instanceof TextView) {
            CharSequence t = ((TextView) v).getText();
            if (t != null && t.length() > 0) System.out.println("  text: " + t);
        }
        if (v instanceof ViewGroup) {
            ViewGroup g = (ViewGroup) v;
            for (int i = 0; i < g.getChildCount(); i++) print(g.getChildAt(i));
        }
    }
}
