/*
 * Runs the app from its splash screen under Robolectric and reports where it settles. With
 * permissions granted up front, it idles the main looper, follows each activity the current screen
 * starts, and stops once 8 s pass with no new screen. It then prints that screen's texts and those
 * of any open dialog, and writes a PNG of the screen, or of the first open dialog, to the path in
 * the screenshot.file property.
 */
package anthropic.trueguide.smartcity.customer;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import java.io.File;
import java.io.FileOutputStream;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

/**
 * The start (README): Robolectric is the host. It launches splash_screen, lets its background work
 * run, follows each activity that a screen starts, then prints the screen reached with its texts and
 * saves a screenshot. Not part of the test run (surefire does not pick this name); run by name.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartApp {
    @Test
    public void start() throws Exception {
        // The permissions are granted before the splash screen starts, so no permission prompt
        // interrupts the walk.
        shadowOf(org.robolectric.RuntimeEnvironment.getApplication())
                .grantPermissions(android.Manifest.permission.ACCESS_NETWORK_STATE, android.Manifest.permission.INTERNET,
                        android.Manifest.permission.VIBRATE, android.Manifest.permission.WRITE_EXTERNAL_STORAGE,
                        android.Manifest.permission.ACCESS_FINE_LOCATION);
        Activity screen = Robolectric.buildActivity(splash_screen.class).setup().get();
        // Each new screen restarts the 8 s quiet window, so the loop ends only after the last
        // screen has started nothing for 8 s; background work gets 50 ms sleeps between idles.
        long quietUntil = System.currentTimeMillis() + 8000;
        while (System.currentTimeMillis() < quietUntil) {
            shadowOf(Looper.getMainLooper()).idle();
            Intent next = shadowOf(screen).getNextStartedActivity();
            if (next != null && next.getComponent() != null) {
                // The next screen is built from the started intent itself, so it sees whatever
                // extras the previous screen passed.
                Class<? extends Activity> c = Class.forName(next.getComponent().getClassName()).asSubclass(Activity.class);
                screen = Robolectric.buildActivity(c, next).setup().get();
                quietUntil = System.currentTimeMillis() + 8000;
            }
            Thread.sleep(50);
        }
        View shown = screen.getWindow().getDecorView();
        System.out.println("Screen: " + screen.getClass().getSimpleName());
        System.out.println("Texts: " + AppDriver.texts(shown));
        // A LinkedHashSet keeps the dialogs in the order they were shown and prints identical text
        // lists only once.
        java.util.Set<java.util.List<String>> dialogs = new java.util.LinkedHashSet<>();
        for (Dialog dialog : ShadowDialog.getShownDialogs()) {
            if (!dialog.isShowing()) continue;
            if (dialogs.isEmpty()) shown = dialog.getWindow().getDecorView(); // the screenshot shows the first one open
            dialogs.add(AppDriver.texts(dialog.getWindow().getDecorView()));
        }
        if (!dialogs.isEmpty()) System.out.println("Dialogs: " + dialogs);
        // The bitmap takes the chosen view's laid-out size; the NATIVE graphics mode is what lets
        // the canvas draw real pixels.
        Bitmap bitmap = Bitmap.createBitmap(shown.getWidth(), shown.getHeight(), Bitmap.Config.ARGB_8888);
        shown.draw(new Canvas(bitmap));
        // Defaults to target/shot.png, resolved against the working directory.
        File out = new File(System.getProperty("screenshot.file", "target/shot.png")).getAbsoluteFile();
        out.getParentFile().mkdirs();
        try (FileOutputStream os = new FileOutputStream(out)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, os);
        }
        System.out.println("Screenshot: " + out);
    }
}
