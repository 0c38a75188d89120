/*
 * Receives broadcasts and acts on two actions, matched case-insensitively. "RESET_F" schedules the
 * service class to start through AlarmManager about 50 ms later. "restartserviceFoody" reads a
 * positive order count from its "orders" extra, then shows a toast, plays a click, vibrates and
 * posts a high-priority notification that opens splash_screen. Any other action, or a null action,
 * is ignored.
 */
package anthropic.trueguide.smartcity.customer;

import android.app.AlarmManager;
import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.media.AudioManager;
import android.media.RingtoneManager;
import android.os.Vibrator;
import android.util.Log;
import android.widget.Toast;

import androidx.core.app.NotificationCompat;
import androidx.core.app.NotificationManagerCompat;
import androidx.core.content.ContextCompat;

import garletra.GarleTra;

public class Restarter extends BroadcastReceiver {
    /**
     * The notification builder and the channel created before notifying both use this id, so the
     * notification is posted to that channel.
     */
    public static final String CHANNEL_ID ="ForegroundServiceChannelFoody";
    public static final String channelName ="TgBusinessServiceFoody";
    /**
     * Copied from splash_screen.fl when the class initialises, so a later reassignment of that
     * field is not seen here.
     */
    public static GarleTra hm=splash_screen.fl;

    @Override
    public void onReceive(Context context, Intent intent) {
        Log.i("Broadcast Listened", "Service tried to stop");
         String action=intent.getAction();
        if(action==null)
            return;

        // aid is the request code for the notification's PendingIntent and stays 0, so every
        // notification reuses the same PendingIntent.
        int aid=0;
        int count=0;
        if(action.equalsIgnoreCase("RESET_F")) {
            System.out.println("DBG service Restart Request" );
            Intent  i = new Intent(context,service.class);
            PendingIntent pi = PendingIntent.getService(context, 0,
                    i, 0);
            AlarmManager mgr = (AlarmManager)context.getSystemService(Context.ALARM_SERVICE);
            // RTC does not wake the device, so if the device is asleep the service start waits
            // until it wakes.
            mgr.set(AlarmManager.RTC, System.currentTimeMillis()+50, pi);
            return;
        }
        else if(action.equalsIgnoreCase("restartserviceFoody")) {
            String orders=intent.getStringExtra("orders");
            String hmusrid=intent.getStringExtra("hmusrid");
            System.out.println("hmusrid="+hmusrid);
            // A broadcast that carries any "hmusrid" extra is dropped before the count is read.
            if(hmusrid!=null)
                return;
            if(orders==null)
                return;
            try {
                // The value is trimmed first, so " 3 " gives 3. "3a" throws and drops the
                // broadcast, and "0" or a negative count is dropped by the next check.
                count=Integer.parseInt(orders.trim());
            } catch (NumberFormatException e) {
                return;
            }
            if(count<=0)
                return;

            String msg = "Order Status Changed for  " + count + " Orders";
            Toast.makeText(context,msg,Toast.LENGTH_SHORT).show();
             Vibrator v = (Vibrator)context.getSystemService(Context.VIBRATOR_SERVICE);
            AudioManager am = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);


            // Changes the device-wide ringer mode, and nothing here sets it back.
            am.setRingerMode(3);
            am.playSoundEffect(AudioManager.FX_KEY_CLICK);
            v.vibrate(500);

            Intent notify_intent = new Intent(context, splash_screen.class);
            final PendingIntent pendingIntent = PendingIntent.getActivity(context, aid,
                    notify_intent, 0);
            // The result is discarded; the manager used for notify is fetched separately below.
            NotificationManagerCompat.from(context);
            final Notification notification = new NotificationCompat.Builder(context,CHANNEL_ID)
                    .setSound(RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION))
                    .setVisibility(NotificationCompat.VISIBILITY_PUBLIC)
                    .setBadgeIconType(NotificationCompat.BADGE_ICON_SMALL)
                    .setColorized(true)
                    .setLights(Color.RED, 1000, 1000)
                    .setVibrate(new long[] { 1000, 1000})
                    .setContentTitle("Order Status Changed ")
                    .setContentText(msg)
                    .setSmallIcon(R.drawable.ic_delivery_orders)
                    .setContentIntent(pendingIntent)
                    .setPriority(NotificationCompat.PRIORITY_MAX)
                    .setCategory(NotificationCompat.CATEGORY_SERVICE)
                    .build();

            NotificationManager notificationManager = ContextCompat.getSystemService(
                    context, NotificationManager.class
            );
            // The channel is rebuilt on every broadcast. For an id that already exists, the
            // platform keeps the channel's earlier importance.
            NotificationChannel channel = new NotificationChannel(
                    CHANNEL_ID,
                    channelName,
                    NotificationManager.IMPORTANCE_HIGH
            );
            channel.setLightColor(Color.BLUE);
            channel.setLockscreenVisibility(Notification.VISIBILITY_PRIVATE);
            notificationManager.createNotificationChannel(channel);
            // The tag and id 101 are fixed, so each broadcast replaces the previous notification
            // instead of adding another.
            notificationManager.notify( "TrueGuide Foody",101, notification);
            return;
        }

    }
}
