/*
 * Launches the activity the manifest marks as launcher, inside Robolectric with native graphics so
 * real bitmaps get drawn. It dumps the visible view tree to standard output and renders the decor
 * view to a PNG. It asserts nothing: it passes unless launching, drawing or writing the file
 * throws.
 */
package com.hd.guitarwallpaper.guitarpictures.guitarmusic.backgrounds.hdwallpaper;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowPausedAsyncTask;

import java.io.FileOutputStream;

/**
 * The app's start on the Robolectric host (mvn test -Dtest=StartApp): asks the package manager for
 * the launch intent, builds and resumes that activity, prints its views and draws the screen into
 * target/start-screen.png.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartApp {
    @Test
    @SuppressWarnings("unchecked")
    public void start() throws Exception {
        // The preview's decode task runs at once instead of on a pool thread.
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
        Application app = RuntimeEnvironment.getApplication();
        // If the manifest declares no launcher activity this returns null, and the next line fails
        // with a NullPointerException.
        Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        // Class.forName only yields Class<?>, hence the unchecked cast that the SuppressWarnings
        // covers.
        Class<? extends Activity> launcher =
                (Class<? extends Activity>) Class.forName(launch.getComponent().getClassName());
        Activity activity = Robolectric.buildActivity(launcher, launch).setup().get();
        // Drains tasks posted to the main looper during setup, so the printed tree and the image
        // show the loaded state.
        shadowOf(Looper.getMainLooper()).idle();

        View screen = activity.getWindow().getDecorView();
        System.out.println("Started " + launcher.getSimpleName() + ":");
        print(screen, "  ");

        DisplayMetrics metrics = app.getResources().getDisplayMetrics();
        // The decor view is measured and laid out by hand at exactly the display size, so draw
        // paints a full-size screen rather than whatever size it had.
        screen.measure(View.MeasureSpec.makeMeasureSpec(metrics.widthPixels, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(metrics.heightPixels, View.MeasureSpec.EXACTLY));
        screen.layout(0, 0, metrics.widthPixels, metrics.heightPixels);
        Bitmap bitmap = Bitmap.createBitmap(metrics.widthPixels, metrics.heightPixels, Bitmap.Config.ARGB_8888);
        screen.draw(new Canvas(bitmap));
        try (FileOutputStream out = new FileOutputStream("target/start-screen.png")) {
            // PNG is lossless, so the quality argument has no effect. The relative path resolves
            // against the working directory, which under Maven is the module root.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("Screen drawn into target/start-screen.png");
    }

    /**
     * Prints one line per visible view, depth first, adding two spaces of indent per level. An
     * INVISIBLE or GONE view is skipped together with all its children. For example, a TextView
     * with id title and text Hi, one level below the root, prints as four spaces then TextView
     * #title "Hi".
     */
    private static void print(View view, String indent) {
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        StringBuilder line = new StringBuilder(indent).append(view.getClass().getSimpleName());
        // Views without an id are skipped here, because looking up NO_ID as a resource name
        // throws.
        if (view.getId() != View.NO_ID) {
            line.append(" #").append(view.getResources().getResourceEntryName(view.getId()));
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            line.append(" \"").append(((TextView) view).getText()).append('"');
        }
        if (view instanceof ImageView && ((ImageView) view).getDrawable() != null) {
            line.append(" [image]");
        }
        // Only adapter views that have an adapter report a count, so an empty one prints (0 items)
        // and one with no adapter prints nothing extra.
        if (view instanceof AdapterView && ((AdapterView<?>) view).getAdapter() != null) {
            line.append(" (").append(((AdapterView<?>) view).getAdapter().getCount()).append(" items)");
        }
        System.out.println(line);
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                print(((ViewGroup) view).getChildAt(i), indent + "  ");
            }
        }
    }
}
