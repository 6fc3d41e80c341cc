/*
 * Runs the app from its splash screen in Robolectric against BackendServer and prints each screen
 * it reaches: its visible texts and a PNG saved under target/screens. It waits for the splash to
 * finish, then builds the activity that the splash started from the recorded intent and shows that
 * too. main runs the test through JUnit so it can start as a plain program.
 */
package com.obtazo.bag.app;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.obtazo.bag.app.ui.activity.SplashFrame;

import org.junit.Test;
import org.junit.runner.JUnitCore;
import org.junit.runner.RunWith;
import org.junit.runner.notification.Failure;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;

import backend.BackendServer;

import static org.robolectric.Shadows.shadowOf;

/**
 * The README's start command: runs the app in Robolectric, the Android host here, from the manifest's launcher with
 * the backend replacement of stubs/ behind the JVM proxy setting, and shows each screen it reaches (its visible texts,
 * and a PNG under target/screens).
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class Start {

    /**
     * JUnitCore runs the Robolectric runner, which a direct call to start() would bypass.
     */
    public static void main(String[] args) {
        org.junit.runner.Result result = new JUnitCore().run(Start.class);
        for (Failure failure : result.getFailures()) {
            System.out.println(failure.getTrace());
        }
        // The exit status is 0 when the test passed and 1 otherwise, so scripts can check it.
        System.exit(result.wasSuccessful() ? 0 : 1);
    }

    @Test
    public void start() throws Exception {
        // The server is stopped in the finally block, even when building or drawing a screen
        // throws.
        BackendServer server = BackendServer.start();
        try {
            Activity activity = Robolectric.buildActivity(SplashFrame.class).setup().get();
            show(activity, "launch");
            // At most 50 rounds of 100 ms of looper time, up to 5 s, plus a real 20 ms sleep so
            // background threads can answer, ending early once the splash finishes.
            for (int i = 0; i < 50 && !activity.isFinishing(); i++) {
                shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
                Thread.sleep(20);
            }
            show(activity, "launch-routed");
            // Null when the splash started nothing, and then only the two splash images are
            // written.
            Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
            if (next != null) {
                // The class is loaded by the name in the intent, and the intent is passed on so
                // its extras reach the new screen.
                Activity nextActivity = Robolectric.buildActivity(Class.forName(next.getComponent().getClassName()).asSubclass(Activity.class), next).setup().get();
                // One second of looper time lets the new screen run its posted work before it is
                // drawn.
                shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
                show(nextActivity, nextActivity.getClass().getSimpleName());
            }
        } finally {
            server.stop();
        }
    }

    private static void show(Activity activity, String name) throws Exception {
        View root = activity.getWindow().getDecorView();
        System.out.println("== " + name + " (" + activity.getClass().getSimpleName() + ")");
        printTexts(root);
        // createBitmap rejects a width or height of 0, which an unlaid view would have, so each
        // size is at least 1.
        Bitmap bitmap = Bitmap.createBitmap(Math.max(1, root.getWidth()), Math.max(1, root.getHeight()), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        File dir = new File("target/screens");
        dir.mkdirs();
        // Screens with the same name overwrite each other's file.
        File file = new File(dir, name + ".png");
        try (FileOutputStream out = new FileOutputStream(file)) {
            // PNG is lossless, so the quality of 100 has no effect.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("   screen: " + file.getPath());
    }

    private static void printTexts(View view) {
        // A view that is not VISIBLE is skipped along with all its children.
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        // Empty texts are left out.
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            System.out.println("   " + ((TextView) view).getText());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                printTexts(((ViewGroup) view).getChildAt(i));
            }
        }
    }
}
