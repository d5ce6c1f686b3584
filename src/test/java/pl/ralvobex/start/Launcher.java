/*
 * Starts SplashActivity from a launcher intent under Robolectric with native graphics, runs the
 * main looper, skips the welcome slides when they show, then waits for MainActivity and records
 * both screens. screen draws an activity's decor view into a bitmap. It writes a PNG, plus a text
 * file naming the fragment shown and every visible non-empty text. StartFlow is created first and
 * stopped last; it supplies the waiting, clicking and fragment lookup.
 */
package pl.ralvobex.start;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.io.File;
import java.io.FileOutputStream;
import java.io.PrintWriter;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import pl.ralvobex.activity.SplashActivity;
import pl.ralvobex.fragment.WelcomeFragment;
import pl.ralvobex.home.MainActivity;

import ralvobex.cyfrowy.pl.ralvobex.R;

/**
 * Runs the app as its host would (README: "Start the app"): the stand-in server on a free port, the
 * setting pointing the app at it, the application and the launcher activity created as Android
 * creates them, the main looper run. Each screen is written to target/screens/ (PNG and its texts).
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class Launcher {

    @Test
    public void run() throws Exception {
        StartFlow flow = new StartFlow();
        Intent launch = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER);
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class, launch).setup().get();
        // A condition that is never true makes idleUntil run the looper for its whole limit, so
        // the splash settles before capture.
        StartFlow.idleUntil(() -> false, 1000);
        screen(splash, "1-start");
        if (StartFlow.shown(splash) instanceof WelcomeFragment) {
            // First run: the user skips the welcome slides.
            StartFlow.click(splash.getWindow().getDecorView(), R.id.bt_skip);
        }
        // Waits for the splash flow to start MainActivity by itself.
        MainActivity main = StartFlow.awaitStarted(MainActivity.class);
        StartFlow.idleUntil(() -> false, 2000);
        screen(main, "2-main");
        flow.stop();
    }

    static void screen(Activity activity, String name) throws Exception {
        File dir = new File("target/screens");
        // The result of mkdirs isn't checked; a folder that already exists is fine.
        dir.mkdirs();
        View window = activity.getWindow().getDecorView();
        // The bitmap takes the decor view's laid-out size; a view not yet laid out has zero size,
        // and createBitmap then throws.
        Bitmap bitmap = Bitmap.createBitmap(window.getWidth(), window.getHeight(), Bitmap.Config.ARGB_8888);
        window.draw(new Canvas(bitmap));
        try (FileOutputStream png = new FileOutputStream(new File(dir, name + ".png"))) {
            // The quality value does not matter for PNG, which is lossless.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, png);
        }
        try (PrintWriter texts = new PrintWriter(new File(dir, name + ".txt"), "UTF-8")) {
            // StartFlow.shown has a MainActivity form and a SplashActivity form, so the activity
            // is cast to whichever it is; any other activity fails the cast.
            texts.println(activity.getClass().getSimpleName() + " / " + StartFlow.shown((MainActivity.class.isInstance(activity)
                    ? (MainActivity) activity : (SplashActivity) activity)));
            visibleTexts(window, texts);
        }
        System.out.println("Screen " + name + ": " + new File(dir, name + ".png").getAbsolutePath());
    }

    /**
     * Walks the view tree depth-first, skips any view that isn't shown along with its children,
     * and writes each non-empty TextView text on its own line.
     */
    static void visibleTexts(View view, PrintWriter out) {
        if (!view.isShown()) {
            return;
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            out.println(((TextView) view).getText());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                visibleTexts(((ViewGroup) view).getChildAt(i), out);
            }
        }
    }
}
