/*
 * Polls in the background once a second on a low-priority thread, calling fl.log.processAsync and,
 * when AsyncCount changed across that call, writing the new count into a TextView on the
 * activity's UI thread. The act and tx fields can be swapped by the owner between ticks, and start
 * creates the thread only on the first call.
 */
package anthropic.trueguide.smartcity.customer;

import android.app.Activity;
import android.widget.TextView;

import garletra.GarleTra;

public class OnlineAsync implements Runnable {
    public static GarleTra fl = Login.fl;
    Thread t;
    Activity act;
    TextView tx;

    public OnlineAsync(Activity act, TextView tx) {
        this.act = act;
        this.tx = tx;
    }

    public void run() {
        while (true) {


            Thread.currentThread().setPriority(Thread.MIN_PRIORITY);
            Thread.yield();


            try {
                Thread.sleep(1000);

            } catch (InterruptedException e) {
                e.printStackTrace();
            }

            Thread.yield();
            // Snapshot taken before processAsync, so the UI runnable updates the badge only when
            // the count actually moved.
            fl.log.async_cnt_old = fl.log.AsyncCount;
            fl.log.processAsync();

            act.runOnUiThread(new Runnable() {

                public void run() {
                    if(fl.log.async_cnt_old!= fl.log.AsyncCount)
                        tx.setText(String.valueOf(fl.log.AsyncCount));
                }
            });
        }

    }


    public void start() {
        if (t == null) {
            t = new Thread(this);
            t.start();
        }
    }
}
