/*
 * Kills the process of each service that ActivityManager lists as running, and reports whether
 * that list was empty.
 */
package anthropic.trueguide.smartcity.customer;

import android.app.ActivityManager;
import android.app.ActivityManager.RunningServiceInfo;
import android.content.Context;
import android.os.Process;

import java.util.List;

public class ServiceTools {

    public static boolean    killRunningServices(Context ctx)
    {
        ActivityManager actManager = (ActivityManager) ctx.getSystemService(Context.ACTIVITY_SERVICE);
        List<RunningServiceInfo> services = actManager.getRunningServices(Integer.MAX_VALUE);
        int size = services.size();
        for (int i = 0; i < size; i++) {
            System.out.println("DBG services="+services+" Killing PID="+services.get(i).pid+" "+services.get(i).process+" "+services.get(i).clientPackage);
            Process.killProcess(services.get(i).pid);
        }
        System.out.println("SZ="+size);
        // Returns true only when no services were listed; one or more listed services gives false,
        // whether or not the kills succeeded.
        if(size>0) return (false);
        else return(true);


    }

}
