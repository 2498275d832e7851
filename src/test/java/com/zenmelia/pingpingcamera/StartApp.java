/*
 * Launches the app the way a device would, under Robolectric with native graphics. start starts
 * the StubServer, takes the manifest's launch intent and passes it to follow. follow builds each
 * activity an intent names and keeps following whatever that activity starts next, until one
 * starts nothing. The last activity's class and visible text are printed, and its decor view is
 * drawn into target/start.png. text is also used by ProfileTest to read tag labels.
 */
package com.zenmelia.pingpingcamera;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.zenmelia.stubserver.StubServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import java.io.FileOutputStream;
import java.time.Duration;

/**
 * The app's start (README): the stand-in server, then the launcher activity of the manifest, following every screen
 * it routes to; prints where it landed and saves a screenshot to target/start.png.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartApp {

    @Test
    public void start() throws Exception {
        StubServer.start();
        Activity activity = null;
        // The start.runs system property sets how many launches run, 1 by default; each launch
        // starts from the launcher intent, and later launches see whatever earlier ones stored.
        // With 0 or less no launch runs and activity stays null.
        for (int run = Integer.getInteger("start.runs", 1); run > 0; run--) {
            Intent launch = RuntimeEnvironment.getApplication().getPackageManager()
                    .getLaunchIntentForPackage(RuntimeEnvironment.getApplication().getPackageName());
            activity = follow(launch);
        }
        System.out.println("Landed on: " + activity.getClass().getName());
        View root = activity.getWindow().getDecorView();
        System.out.println("Visible text: " + text(root, new StringBuilder()).toString().trim());
        // The bitmap takes the decor view's laid-out size; native graphics mode makes draw give
        // real pixels.
        Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        // The target directory must already exist for this write to succeed.
        try (FileOutputStream out = new FileOutputStream("target/start.png")) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("Screenshot: target/start.png");
    }

    /** Starts the intent's activity and each one it starts in turn; returns the last. */
    static Activity follow(Intent intent) throws Exception {
        Activity activity = null;
        while (intent != null) {
            // The class comes from the intent's explicit component, so every intent followed must
            // name one.
            Class<? extends Activity> type = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
            activity = Robolectric.buildActivity(type, intent).setup().get();
            // Polls up to 50 times, each time moving the main looper 100 ms ahead and sleeping 20
            // ms of real time, so about 5 s of looper time; when nothing has started by then,
            // intent is null and the outer loop ends.
            for (int i = 0; i < 50 && (intent = shadowOf(activity).getNextStartedActivity()) == null; i++) {
                shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
                Thread.sleep(20);
            }
        }
        return activity;
    }

    static StringBuilder text(View view, StringBuilder out) {
        // Views that are not visible are skipped together with all their children.
        if (view.getVisibility() != View.VISIBLE) {
            return out;
        }
        // Each non-empty text is followed by " | ", in depth-first child order, so the result ends
        // with the separator.
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            out.append(((TextView) view).getText()).append(" | ");
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                text(((ViewGroup) view).getChildAt(i), out);
            }
        }
        return out;
    }
}
