package com.lorlalia.xanc;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

import com.lorlalia.xanc.activitys.StartActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.time.Duration;
import java.util.concurrent.Callable;

/**
 * Starts the program for a person to look at: the replacement server (AppTestCase), then the
 * launcher StartActivity with BaseApplication, on a clock that keeps pace with real time, so the
 * splash waits its 2 s, counts down its 3 s with the server's advert and opens MainActivity.
 * Each screen shown is drawn to target/screens/*.png. Not a test (surefire's default names skip
 * it); run it with
 *     mvn -B -q test -Dtest=StartApp -Dsurefire.failIfNoSpecifiedTests=false
 */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class StartApp extends AppTestCase {
    private static final File SCREENS = new File("target/screens");

    @Test
    public void start() throws Exception {
        SCREENS.mkdirs();
        Activity start = Robolectric.buildActivity(StartActivity.class).setup().get();
        run(start, 500, () -> false);
        shoot(start, "1-splash");
        final View advert = start.findViewById(R.id.iv_advert);
        run(start, 5000, () -> advert.getVisibility() == View.VISIBLE);
        shoot(start, "2-advert");
        Intent next = run(start, 6000, () -> false);
        if (next == null)
            throw new IllegalStateException("the splash opened no screen");
        Activity main = Robolectric.buildActivity(
                Class.forName(next.getComponent().getClassName()).asSubclass(Activity.class), next)
                .setup().get();
        final View home = main.getWindow().getDecorView();
        run(main, 15000, () -> listShown(home));
        run(main, 1000, () -> false); // the list's pictures
        shoot(main, "3-main");
        System.out.println("Screens written to " + SCREENS.getAbsolutePath());
    }

    /**
     * Lets the main looper and its clock run along with real time until done holds or millis
     * pass; returns the screen the activity started, if it started one.
     */
    private static Intent run(Activity activity, long millis, Callable<Boolean> done) throws Exception {
        for (long t = 0; t < millis && !done.call(); t += 50) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            Intent next = shadowOf(activity).getNextStartedActivity();
            if (next != null)
                return next;
        }
        return null;
    }

    /** Whether a shown list has rows. */
    private static boolean listShown(View view) {
        if (!view.isShown())
            return false;
        if (view instanceof RecyclerView && ((RecyclerView) view).getChildCount() > 1)
            return true;
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                if (listShown(((ViewGroup) view).getChildAt(i)))
                    return true;
            }
        }
        return false;
    }

    private static void shoot(Activity activity, String name) throws IOException {
        View decor = activity.getWindow().getDecorView();
        Bitmap bitmap = Bitmap.createBitmap(decor.getWidth(), decor.getHeight(), Bitmap.Config.ARGB_8888);
        decor.draw(new Canvas(bitmap));
        try (FileOutputStream out = new FileOutputStream(new File(SCREENS, name + ".png"))) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
    }
}
