/*
 * A single test resolves the launcher activity from the package manager's launch intent and runs
 * it through create, start and resume. It then repeatedly idles the main looper and lays the decor
 * view out at 1080x1920 px so posted work such as image loads reaches the views. Finally it draws
 * the screen into a bitmap, writes it as a PNG, and prints the title and the thumbnail count found
 * by the recursive thumbnails walk.
 */
package com.mivorio.dev230101.app316687;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;

/**
 * The start: Android, played here by Robolectric, launches the manifest's MAIN/LAUNCHER activity
 * with its real life cycle; the title, the thumbnails shown and a picture of the screen are given.
 * Run it with: mvn -q test -Dtest=StartApp
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xxhdpi")
public class StartApp {

    @Test
    public void start() throws Exception {
        Intent launch = RuntimeEnvironment.getApplication().getPackageManager()
                .getLaunchIntentForPackage(RuntimeEnvironment.getApplication().getPackageName());
        // A launcher class that is not an Activity throws ClassCastException here.
        Class<? extends Activity> launcher = Class.forName(launch.getComponent().getClassName()).asSubclass(Activity.class);
        Activity activity = Robolectric.buildActivity(launcher, launch).setup().get();
        View screen = activity.getWindow().getDecorView();
        // Twenty rounds of 50 ms give late work about a second. Each round measures and lays out
        // again in case content changed size; 1080x1920 px matches 360x640 dp at xxhdpi's factor
        // of 3.
        for (int i = 0; i < 20; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(50);
            screen.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                    View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
            screen.layout(0, 0, 1080, 1920);
        }
        Bitmap picture = Bitmap.createBitmap(1080, 1920, Bitmap.Config.ARGB_8888);
        screen.draw(new Canvas(picture));
        // The path is relative to the working directory, and the target folder must already exist
        // or opening the stream throws.
        File file = new File("target/start-screen.png");
        try (FileOutputStream out = new FileOutputStream(file)) {
            // PNG is lossless, so the quality of 100 has no effect.
            picture.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("Title: " + activity.getTitle());
        System.out.println("Thumbnails shown: " + thumbnails(screen));
        System.out.println("Screen saved to " + file.getAbsolutePath());
    }

    /**
     * Counts ImageViews with the thumbnail id that hold a drawable; with three thumbnail cells of
     * which two have loaded, it returns 2.
     */
    private static int thumbnails(View view) {
        if (view instanceof ImageView) {
            return view.getId() == R.id.thumbnail && ((ImageView) view).getDrawable() != null ? 1 : 0;
        }
        int count = 0;
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                count += thumbnails(((ViewGroup) view).getChildAt(i));
            }
        }
        return count;
    }
}
