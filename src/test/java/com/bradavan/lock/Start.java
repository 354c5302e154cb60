/*
 * Drives the app from its launcher screen to the screen that screen starts, and for each one
 * prints the visible texts and writes a 480x800 PNG. start builds LoadActivity and runs 3 seconds
 * of the main looper's clock so that delayed work can start the next screen. It then builds that
 * screen from the recorded intent and runs the clock 1 more second before show. show prints the
 * view tree through print, then measures, lays out and draws the decor view into a bitmap.
 */
package com.bradavan.lock;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.bradavan.lock.activity.LoadActivity;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;

/**
 * The app's start: runs the launcher activity (LoadActivity) under Robolectric, with the stand-in
 * cloud that App.onCreate brings up, prints what each screen shows and writes a screenshot of it
 * under target/. Run with: mvn -B -q test -Dtest=Start
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class Start {

    /**
     * Nothing is asserted: the printed texts and the PNG files are the whole result, and the test
     * ends early when the splash starts nothing.
     */
    @Test
    public void start() throws Exception {
        Activity splash = Robolectric.buildActivity(LoadActivity.class).setup().get();
        show(splash, "start-1-splash");
        // Robolectric's main looper is paused, so idleFor moves its clock forward and runs every
        // task posted with a delay of up to 3 seconds.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        // Robolectric records started intents instead of launching them; this call returns the
        // recorded intent and removes it from the queue.
        Intent next = shadowOf(splash).getNextStartedActivity();
        if (next == null) {
            System.out.println("The splash started no other screen.");
            return;
        }
        // The intent must name its component explicitly; getComponent returns null for an implicit
        // intent and this line would throw.
        Class<? extends Activity> cls = Class.forName(next.getComponent().getClassName()).asSubclass(Activity.class);
        // The recorded intent is passed along so the new screen sees the same extras as in the
        // running app.
        ActivityController<? extends Activity> controller = Robolectric.buildActivity(cls, next).setup();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        show(controller.get(), "start-2-" + cls.getSimpleName());
    }

    /** Prints the texts the screen shows and writes its screenshot as target/NAME.png. */
    static void show(Activity activity, String name) throws Exception {
        View root = activity.getWindow().getDecorView();
        System.out.println("== " + activity.getClass().getSimpleName() + " shows:");
        print(root);
        // A fixed 480x800 EXACTLY spec gives every screenshot the same size, whatever the emulated
        // display.
        root.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
        root.layout(0, 0, 480, 800);
        Bitmap bitmap = Bitmap.createBitmap(480, 800, Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        // The path is relative to the working directory, so the target folder must already exist,
        // as it does in a Maven build.
        File file = new File("target", name + ".png");
        try (FileOutputStream out = new FileOutputStream(file)) {
            // PNG is lossless, so the quality value 100 has no effect.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("== screenshot: " + file.getPath());
    }

    /**
     * Walks the tree depth first and skips whole subtrees that are not VISIBLE, so the texts of
     * hidden children are not printed either.
     */
    private static void print(View view) {
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        // The text wins: the hint is printed only when the field is empty.
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            System.out.println("  [" + view.getClass().getSimpleName() + "] " + ((TextView) view).getText());
        } else if (view instanceof TextView && ((TextView) view).getHint() != null) {
            System.out.println("  [" + view.getClass().getSimpleName() + ", hint] " + ((TextView) view).getHint());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                print(((ViewGroup) view).getChildAt(i));
            }
        }
    }
}
