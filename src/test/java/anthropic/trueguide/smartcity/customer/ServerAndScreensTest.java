package anthropic.trueguide.smartcity.customer;

import android.app.Activity;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.os.AsyncTask;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ServerAndScreensTest extends AppDriver {

    /** Lets the AsyncTasks a screen started (and those their results start) finish. */
    static void settle() throws Exception {
        for (int i = 0; i < 3; i++) {
            CountDownLatch done = new CountDownLatch(1);
            AsyncTask.SERIAL_EXECUTOR.execute(done::countDown);
            done.await(10, TimeUnit.SECONDS);
            idle();
        }
    }

    @Test
    public void probe() throws Exception {
        System.setSecurityManager(new SecurityManager() {
            @Override public void checkPermission(java.security.Permission perm) {}
            @Override public void checkExit(int status) { throw new SecurityException("System.exit(" + status + ")"); }
        });
        try {
        splash_screen sp = open(splash_screen.class);
        waitForNext(sp);
        useGarleTra(fl = splash_screen.fl);
        customer("9876543210", "secret", 1);
        login("9876543210", "secret");
        NewWelcome w = open(NewWelcome.class);
        click(w, R.id.hotels);
        follow(w, NewPostWelCome.class);
        for (ActivityInfo ai : app.getPackageManager().getPackageInfo(app.getPackageName(), PackageManager.GET_ACTIVITIES).activities) {
            String r;
            if (ai.name.endsWith("splash_screen")) continue;
            try {
                Activity a = Robolectric.buildActivity((Class<Activity>) Class.forName(ai.name)).setup().get();
                settle();
                r = "OK " + texts(a);
            } catch (Throwable t) {
                Throwable x = t; while (x.getCause() != null && x.getCause() != x) x = x.getCause();
                String at = "";
                for (StackTraceElement e : x.getStackTrace()) if (e.getClassName().startsWith("anthropic")) { at = e.toString(); break; }
                r = "FAIL " + x + " at " + at;
            }
            System.out.println("OPEN " + ai.name.replace("anthropic.trueguide.smartcity.customer.", "") + ": " + r);
        }
        } finally { System.setSecurityManager(null); }
    }
}
