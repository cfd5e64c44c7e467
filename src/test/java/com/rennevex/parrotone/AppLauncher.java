/*
 * Follows the app's start-up chain inside one Robolectric test. Each hop builds the activity named
 * by the current intent and advances the main looper. The next intent comes from that activity's
 * started-activity queue or, when the queue is empty, from finishing an intro video. After at most
 * five hops, the last activity's decor view is drawn into a bitmap and saved as a PNG named after
 * the activity class.
 */
package com.rennevex.parrotone;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import stubs.backend.BackendStandIn;

/**
 * Starts the app: Robolectric creates App from the manifest, the launcher activity is launched, the
 * main looper runs for -Dlaunch.millis (default 3000), each activity the screen starts is launched in
 * turn, and a screenshot of the screen reached is written to target/run/. Surefire's default
 * includes skip this class; run it with `mvn -Prun test`. The backend stand-in runs on localhost first.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w411dp-h731dp-xxhdpi")
public class AppLauncher {
    /**
     * Runs once before the test, so the backend answers by the time App and the launcher activity
     * start.
     */
    @BeforeClass
    public static void startBackend() throws Exception {
        System.out.println("[launcher] backend stand-in at " + BackendStandIn.start());
    }

    @Test
    public void launch() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        System.out.println("[launcher] application = " + app.getClass().getName());
        // Comes from the manifest's launcher entry; if it is null the loop never runs.
        Intent intent = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        // For example, -Dlaunch.millis=8000 lets each screen run for 8 s of wall time.
        long millis = Long.getLong("launch.millis", 3000L);
        Activity activity = null;
        // Five hops bound the chain even if screens keep starting one another.
        for (int hop = 0; intent != null && hop < 5; hop++) {
            @SuppressWarnings("unchecked")
            Class<? extends Activity> cls =
                    (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
            System.out.println("[launcher] starting " + cls.getName());
            // setup() takes the activity through create, start, postCreate, resume and visible.
            activity = Robolectric.buildActivity(cls, intent).setup().get();
            long end = System.currentTimeMillis() + millis;
            // Each pass advances the looper clock by 50 ms but takes at least 10 ms of real time.
            // The default 3000 ms can therefore advance scheduled work by up to about 15 s.
            while (System.currentTimeMillis() < end) {
                shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
                Thread.sleep(10);
            }
            // Reading the intent also removes it from the queue.
            intent = shadowOf(activity).getNextStartedActivity();
            if (intent == null) intent = endVideo(activity); // Robolectric plays no video: the intro ends at once
        }
        View root = activity.getWindow().getDecorView().getRootView();
        // NATIVE graphics mode makes draw produce real pixels at the configured xxhdpi size.
        Bitmap bmp = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bmp));
        File dir = new File("target/run");
        dir.mkdirs();
        File out = new File(dir, activity.getClass().getSimpleName() + ".png");
        try (FileOutputStream fos = new FileOutputStream(out)) {
            bmp.compress(Bitmap.CompressFormat.PNG, 100, fos);
        }
        System.out.println("[launcher] screen reached: " + activity.getClass().getName()
                + ", screenshot " + out.getAbsolutePath());
    }

    /**
     * Fires the completion listener a VideoView in the screen registered, idles 500 ms, and
     * returns whatever activity that started. It returns null when there is no video or no
     * listener, which ends the loop.
     */
    private static Intent endVideo(Activity activity) {
        android.widget.VideoView video = findVideo(activity.getWindow().getDecorView());
        if (video == null || shadowOf(video).getOnCompletionListener() == null) return null;
        // The MediaPlayer argument is null, so the listener must not rely on it.
        shadowOf(video).getOnCompletionListener().onCompletion(null);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
        return shadowOf(activity).getNextStartedActivity();
    }

    /**
     * Depth-first search that returns the first VideoView in child order, or null.
     */
    private static android.widget.VideoView findVideo(View view) {
        if (view instanceof android.widget.VideoView) return (android.widget.VideoView) view;
        if (view instanceof android.view.ViewGroup) {
            android.view.ViewGroup group = (android.view.ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                android.widget.VideoView found = findVideo(group.getChildAt(i));
                if (found != null) return found;
            }
        }
        return null;
    }
}
