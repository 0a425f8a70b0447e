/*
 * Starts a stub server, runs the app from LauncherActivity and prints what the first real screen
 * shows. The server URL goes into system properties before any activity exists. The first Intent
 * the launcher fires is built into its activity, whose visible texts are printed. Under native
 * graphics a PNG is also written. The server is stopped in finally whatever happens.
 */
package com.example.mid.launch;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.example.mid.LauncherActivity;
import com.example.mid.MidApplication;
import com.example.mid.server.StubServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;

/** Starts the server stand-in, then the app from its launcher, and shows what the first screen holds. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi", application = MidApplication.class)
public class AppLauncher {

    @Test
    public void launch() throws Exception {
        StubServer server = StubServer.start();
        // Both properties are set before any activity is built, so requests made during setup go
        // to the stub server.
        System.setProperty("mid.baseUrl", server.url());
        System.setProperty("mid.pvUvUrl", server.url());
        try {
            Activity launcher = Robolectric.buildActivity(LauncherActivity.class).setup().get();
            // Runs everything posted to the main looper before the started Intent is read.
            shadowOf(Looper.getMainLooper()).idle();
            Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
            System.out.println("LAUNCH server " + server.url() + ", launcher opened " + next);
            // If the launcher started nothing, the test ends here without failing.
            if (next == null) {
                return;
            }
            // The class named in the Intent is built with that same Intent, so its extras reach
            // the screen.
            Activity screen = Robolectric.buildActivity(Class.forName(next.getComponent().getClassName())
                    .asSubclass(Activity.class), next).setup().get();
            shadowOf(Looper.getMainLooper()).idle();
            View root = screen.getWindow().getDecorView();
            System.out.println("LAUNCH screen " + screen.getClass().getSimpleName());
            print(root);
            // The screenshot is taken only when the graphicsMode property says NATIVE; other modes
            // skip drawing.
            if (GraphicsMode.Mode.NATIVE.name().equals(System.getProperty("robolectric.graphicsMode"))) {
                File dir = new File("target/screenshots");
                dir.mkdirs();
                // The Config qualifiers give a 360x640 dp xhdpi screen (720x1280 px), and the
                // bitmap takes the decor view's laid-out size.
                Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
                root.draw(new Canvas(bitmap));
                File file = new File(dir, "launch.png");
                try (FileOutputStream out = new FileOutputStream(file)) {
                    // PNG is lossless, so the quality value of 100 has no effect.
                    bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
                }
                System.out.println("LAUNCH screenshot " + file.getAbsolutePath());
            }
            launcher.finish();
        } finally {
            server.stop();
        }
    }

    private static void print(View view) {
        // A view that is not VISIBLE is skipped along with its whole subtree.
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        // EditText is tested first because it is also a TextView. It prints its hint in brackets
        // and then its text, even when the text is empty.
        if (view instanceof EditText) {
            System.out.println("  [" + ((EditText) view).getHint() + "] " + ((EditText) view).getText());
        } else if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            System.out.println("  " + ((TextView) view).getText());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                print(((ViewGroup) view).getChildAt(i));
            }
        }
    }
}
