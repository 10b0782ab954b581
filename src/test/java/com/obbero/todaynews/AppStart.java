/*
 * Resolves the backend first: it starts a local server only when newsapp.server is unset or empty,
 * and stops it at the end only in that case. It then starts the launcher activity and runs the
 * main looper in timed rounds so that replies can arrive. After that, printTexts walks the view
 * tree and the decor view is drawn into a 480 x 800 bitmap.
 */
package com.obbero.todaynews;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;

import newsapp.server.Server;

import static org.robolectric.Shadows.shadowOf;

/**
 * The start (README): Robolectric is the host. Starts the backend replacement unless newsapp.server is given,
 * launches the manifest's launcher activity, lets the main looper run, prints the texts on screen and writes
 * target/screen.png. Not a test: its name keeps it out of the plain test run.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AppStart {

    @Test
    public void start() throws Exception {
        Server server = null;
        // The server takes port 0, so it gets a free port; writing its url into the property makes
        // the app's requests go to it.
        if (System.getProperty("newsapp.server", "").isEmpty()) {
            server = Server.start(0);
            System.setProperty("newsapp.server", server.url());
        }
        System.out.println("backend: " + System.getProperty("newsapp.server"));
        try {
            // If the manifest has no launcher activity, getLaunchIntentForPackage returns null and
            // the next line throws.
            Intent launch = RuntimeEnvironment.getApplication().getPackageManager()
                    .getLaunchIntentForPackage(RuntimeEnvironment.getApplication().getPackageName());
            Class<? extends Activity> launcher =
                    Class.forName(launch.getComponent().getClassName()).asSubclass(Activity.class);
            Activity activity = Robolectric.buildActivity(launcher, launch).setup().get();
            // 40 rounds of 100 ms give replies about 4 seconds; each idle runs the tasks posted to
            // the main looper so far.
            for (int i = 0; i < 40; i++) {   // let network replies arrive on the main looper
                Thread.sleep(100);
                shadowOf(Looper.getMainLooper()).idle();
            }
            View root = activity.getWindow().getDecorView();
            System.out.println("screen of " + launcher.getSimpleName() + ":");
            printTexts(root);
            // The exact 480 x 800 specs give the views the same size as the bitmap they are drawn
            // into.
            root.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                    View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
            root.layout(0, 0, 480, 800);
            Bitmap bitmap = Bitmap.createBitmap(480, 800, Bitmap.Config.ARGB_8888);
            root.draw(new Canvas(bitmap));
            File out = new File("target/screen.png");
            // The path is relative to the working directory, and the stream closes even if
            // compress throws.
            try (OutputStream os = new FileOutputStream(out)) {
                bitmap.compress(Bitmap.CompressFormat.PNG, 100, os);
            }
            System.out.println("wrote " + out.getAbsolutePath());
        } finally {
            // The server is null when a backend was given, so a server started elsewhere is left
            // running.
            if (server != null) {
                server.stop();
            }
        }
    }

    private static void printTexts(View view) {
        // isShown is false when the view or any ancestor is hidden, so the whole hidden subtree is
        // skipped.
        if (!view.isShown()) {
            return;
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            System.out.println("  " + ((TextView) view).getText());
        }
        // Children are visited depth-first in child order, so texts print in layout order.
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                printTexts(group.getChildAt(i));
            }
        }
    }
}
