/*
 * Shows the customer home menu of shop categories, where each category tap stores a numeric
 * vertype in fl.glbObj and fl.comm and then runs a background task that looks up the customer's
 * id. When that lookup reports code 2, the task registers the customer and looks up again; on
 * success it opens NewPostWelCome. The screen also starts one shared one-second poller that writes
 * a pending count onto the notification badge, and it offers invite sharing, about, profile update
 * and hospital navigation. All state flows through the static fl object taken from splash_screen.
 * When fl or its glbObj or log part is missing, the app schedules a restart at the splash screen
 * and exits the process.
 */
package anthropic.trueguide.smartcity.customer;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import java.io.IOException;

import garletra.FoodyGlobal;
import garletra.GarleTra;

public class NewWelcome extends AppCompatActivity {

    /**
     * Static initializer runs once when the class is first used, so this holds whatever
     * splash_screen.fl referenced at that moment.
     */
    public static GarleTra fl = splash_screen.fl;
    RelativeLayout abtus;
    RelativeLayout invite;
    RelativeLayout messes;
    RelativeLayout meats;
    RelativeLayout fruites;
    RelativeLayout updatedtls;
    RelativeLayout vegetables;
    RelativeLayout groceries;
    RelativeLayout hotels;
    RelativeLayout dairy;
    RelativeLayout baikery;
    RelativeLayout hospitals;
    TextView username;
    public TextView noti;
    /**
     * Static so it outlives each activity instance; recreating the screen reuses the same poller
     * instead of spawning another thread.
     */
    static OnlineAsync online;

    @Override
    protected void onCreate(Bundle savedInstanceState) {


        super.onCreate(savedInstanceState);


        setContentView(R.layout.activity_new_welcome);
// quit if main db access variables not set for fl,
        if (fl == null || fl.glbObj == null || fl.log == null) {
            // Restart path: stop services, ask AlarmManager to launch splash_screen about 10 ms
            // from now, then finish and kill the process so the next start rebuilds fl from
            // scratch.
            ServiceTools.killRunningServices(this.getApplicationContext());
            Intent mStartActivity = new Intent(this, splash_screen.class);
            int mPendingIntentId = 0;
            PendingIntent mPendingIntent = PendingIntent.getActivity(this.getApplicationContext(), mPendingIntentId, mStartActivity, 0);
            AlarmManager mgr = (AlarmManager) this.getSystemService(Context.ALARM_SERVICE);
            mgr.set(AlarmManager.RTC, System.currentTimeMillis() + 10, mPendingIntent);


            this.finish();
            System.exit(0);
        }


        // Also set true just before opening NewPostWelCome and the order list, so every way out of
        // this screen leaves it set.
        fl.log.dont_disconnect = true;

        // Reset to 0 each time this screen is created.
        fl.glbObj.vtype_spcl = 0;

        abtus = findViewById(R.id.abtus);
        invite = findViewById(R.id.invite);

        messes = findViewById(R.id.messes);

        meats = findViewById(R.id.meats);

        fruites = findViewById(R.id.fruites);

        vegetables = findViewById(R.id.vegetables);

        groceries = findViewById(R.id.groceries);

        hotels = findViewById(R.id.hotels);
        updatedtls = findViewById(R.id.updatedtls);
        username = findViewById(R.id.facutly_name);
        dairy = findViewById(R.id.dairy);
        baikery = findViewById(R.id.baikery);
        hospitals = findViewById(R.id.hospitals);
        username.setText(fl.glbObj.username);
        noti = findViewById(R.id.badge_notification_1);
        // one poller for the app, showing the count on the badge of the screen now open
        if (online == null)
            online = new OnlineAsync(this, noti);
        // Repoint the shared poller at this instance and its badge on every create, since earlier
        // instances may be gone; start() only creates a thread the first time.
        online.act = this;
        online.tx = noti;
        online.start();
        hotels.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Category codes used here: hotels 1, groceries 2, vegetables 3, fruits 4, meats
                // 5, messes 6, bakery 7, dairy 8; OrderDetails picks its icon and label from
                // glbObj.vertype.
                fl.glbObj.vertype = 1;
                fl.comm.vertype = 1;
                // A new task object is needed on every tap because an AsyncTask instance can
                // execute only once.
                new Async_get_specific_role_ids_and_stats().execute();

            }
        });
        groceries.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                fl.glbObj.vertype = 2;
                fl.comm.vertype = 2;
                new Async_get_specific_role_ids_and_stats().execute();
            }
        });
        vegetables.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                fl.glbObj.vertype = 3;
                fl.comm.vertype = 3;
                new Async_get_specific_role_ids_and_stats().execute();
            }
        });
        fruites.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                fl.glbObj.vertype = 4;
                fl.comm.vertype = 4;
                new Async_get_specific_role_ids_and_stats().execute();
            }
        });
        meats.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                fl.glbObj.vertype = 5;
                fl.comm.vertype = 5;
                new Async_get_specific_role_ids_and_stats().execute();
            }
        });
        messes.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                fl.glbObj.vertype = 6;
                fl.comm.vertype = 6;
                new Async_get_specific_role_ids_and_stats().execute();
            }
        });
        dairy.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                fl.glbObj.vertype = 8;
                fl.comm.vertype = 8;
                new Async_get_specific_role_ids_and_stats().execute();
            }
        });
        baikery.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                fl.glbObj.vertype = 7;
                fl.comm.vertype = 7;
                new Async_get_specific_role_ids_and_stats().execute();
            }
        });
        hospitals.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                fl.glbObj.vertype = 10;
                fl.comm.vertype = 10;
                new Async_get_specific_role_ids_and_stats().execute();
            }
        });
        invite.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent sendIntent = new Intent();


                // share the download link as plain text
                sendIntent.setAction(Intent.ACTION_SEND);
                System.out.println("Download Foody App @ "+fl.log.app_link );
                // Both the usage link and the app link have the __amp__ token turned back into &;
                // the console print above shows the link before that replacement.
                String usage=fl.glbObj.usage.replace("__amp__","&");
                sendIntent.putExtra(Intent.EXTRA_TEXT, "Download Foody App @ "+fl.log.app_link.replace("__amp__","&")+"\r\n How to Use Video: "+usage+"\r\n");
                sendIntent.setType("text/plain");

                startActivity(sendIntent);
            } // end onClick
        });
        abtus.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent myIntent = new Intent(NewWelcome.this, AboutandHelp.class);
                // Clearing the task means back from AboutandHelp does not return here.
                myIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK); //Clear all activities and start new task
                NewWelcome.this.startActivity(myIntent);

            }
        });
        // update details

        updatedtls.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Set before opening Registration; nothing on this screen sets it back to false.
                fl.glbObj.update_user_info = true;

                Intent In = new Intent(NewWelcome.this, Registration.class);
                In.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);

                NewWelcome.this.startActivity(In);


            }
        });
        // This second listener on hospitals replaces the one set earlier, so a tap opens
        // hospital_main_screen directly and never runs the lookup with vertype 10.
        hospitals.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                Intent myIntent = new Intent(NewWelcome.this, hospital_main_screen.class);
                        myIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK); //Clear all activities and start new task
                        NewWelcome.this.startActivity(myIntent);

            }

        });


    }
    /**
     * Runs in three steps: onPreExecute shows a blocking progress dialog, doInBackground calls
     * do_work off the UI thread, and onPostExecute dismisses the dialog and either navigates or
     * shows a toast.
     */
    class Async_get_specific_role_ids_and_stats extends AsyncTask<String, String, String> {
        ProgressDialog progressDialog;

        @Override
        protected String doInBackground(String... params) {
            return do_work();
        }


        @Override
        protected void onPostExecute(String result) {


            if (progressDialog != null && progressDialog.isShowing()) {
                progressDialog.dismiss();


            }

            // The toast text comes from fl.log.error_code: 101 gives "No Internet ", while any
            // other code such as 7 gives "Error Code=7".
            String alert = "";
            int error_code = 0;
            if (fl != null && fl.log != null)
                error_code = fl.log.error_code;
            alert = "Error Code=" + error_code;
            if(error_code==101)
                alert = "No Internet ";


            System.out.println("check==?"+result);
            // do_work returns only "Error" or "Hotels", so in practice this either opens
            // NewPostWelCome or shows the alert.
            if (!result.isEmpty() && !result.equalsIgnoreCase("Error")) {
                if (result.equalsIgnoreCase("Hotels")) {

                    fl.log.dont_disconnect = true;
                    Intent In = new Intent(NewWelcome.this, NewPostWelCome.class);
                    In.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK); //Clear all activities and start new task

                    NewWelcome.this.startActivity(In);

                }
            } else {
                Toast.makeText(NewWelcome.this, alert, Toast.LENGTH_SHORT).show();
            }

        }

        @Override
        protected void onPreExecute() {
            String msg = "Please wait while we load from network";
            // A non-empty busyMsg on fl.log replaces the default dialog title.
            if (!fl.log.busyMsg.isEmpty()) {
                msg = fl.log.busyMsg;
            }
            progressDialog = ProgressDialog.show(NewWelcome.this, msg, "loading.. ");
        }
    }

    /**
     * Called on the background thread. IOExceptions from the lookups are swallowed, so
     * fl.log.error_code is the only signal of success or failure. Error code 2 after the first
     * lookup triggers registration: reset the code, insert the delivery customer, insert a payment
     * row, then look up again, returning "Error" as soon as any step leaves a non-zero code.
     */
    public String do_work() {

        // quit if main db access variables not set for fl,
        if (fl == null || fl.glbObj == null) {
            ServiceTools.killRunningServices(this.getApplicationContext());
            Intent mStartActivity = new Intent(this, splash_screen.class);
            int mPendingIntentId = 0;
            PendingIntent mPendingIntent = PendingIntent.getActivity(this.getApplicationContext(), mPendingIntentId, mStartActivity, 0);
            AlarmManager mgr = (AlarmManager) this.getSystemService(Context.ALARM_SERVICE);
            mgr.set(AlarmManager.RTC, System.currentTimeMillis() + 10, mPendingIntent);


            this.finish();
            System.exit(0);
        }


        // register customer with foody or define if his name is there


        System.out.println(">><<glbObj.fid=" + fl.glbObj.fid);


        try {
            fl.handle_login_get_hotel_delivery_custid();
        } catch (IOException e) {
        }

        // Cleared after the first lookup whatever its outcome.
        fl.glbObj.app_busy = false;


        // 2: customer not yet registered, so register and look up again
        if (fl.log.error_code == 2) {
            fl.log.error_code = 0;
            try {
                fl.reg_insert_delivery_cust();

            } catch (IOException e) {
            }

            if (fl.log.error_code != 0)
                return "Error";

            // fill in as paid user

            try {
                fl.insert_into_foody_into_user_paymemnt_table();
            } catch (IOException e) {
                e.printStackTrace();
            }
            if (fl.log.error_code != 0)
                return "Error";
// get FID now since it should have come now
            try {
                fl.handle_login_get_hotel_delivery_custid();
            } catch (IOException e) {
            }


            if (fl.log.error_code != 0)
                return "Error";

        }
        // Catches any non-zero code from the first lookup other than 2, which the branch above
        // already handled.
        if (fl.log.error_code != 0)
            return "Error";
        return "Hotels";

    }
    /**
     * Takes a View so it can act as a click handler; opens the delivery order list as a fresh
     * task.
     */
    public void callNotify(View V)
    {
        fl.log.dont_disconnect = true;
        Intent In = new Intent(this, WelComeTodayDeliveryOrderList.class);
        In.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK); //Clear all activities and start new task

        NewWelcome.this.startActivity(In);
    }

    @Override
    public void onBackPressed() {
        // super finishes this activity first, and the order list then opens as a new cleared task.
        super.onBackPressed();

        Intent In = new Intent(NewWelcome.this, WelComeTodayDeliveryOrderList.class);
        In.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK |Intent.FLAG_ACTIVITY_CLEAR_TASK); //Clear all activities and start new task
        NewWelcome.this.startActivity(In);
    }

}
