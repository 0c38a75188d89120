/*
 * Starts the app. On each create it tears down any GarleTra still held in the static fl from an
 * earlier launch in the same process, then builds a new one and keeps it and its log in flBack and
 * logBack. A background task runs init_login and then Set_ModuleIDAndRoleID, and returns NoNEt
 * when the log's error_code is 101 and Success otherwise. NoNEt starts a fresh task, so attempts
 * repeat until one succeeds, and Success opens Login.
 */
package anthropic.trueguide.smartcity.customer;

import android.app.ProgressDialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.StrictMode;
import android.widget.ImageView;

import androidx.appcompat.app.AppCompatActivity;

import garletra.GarleTra;

/**
 * Entry screen. It drops any GarleTra left in the static field by an earlier launch and builds a
 * fresh one. It then repeats the background login until the server answers, and finally opens
 * Login.
 */
public class splash_screen extends AppCompatActivity {
    private boolean isLogin = false;
    public static final int REQUEST_ID_MULTIPLE_PERMISSIONS = 1;
    /**
     * Static, so it outlives this activity and is still set when the activity is created again in
     * the same process; onCreate relies on that to find and release the old instance.
     */
    public static GarleTra fl;
    public static SharedPreferences sharedPreferences;
    public static GarleTra flBack;
    public static Object logBack;
    ImageView splshimg;
    public String  ip1 = "";
    public String  instid = "";
    public String  instname = "";
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_splash_screen);
        splshimg = findViewById(R.id.splshimg);
        // Lifts all StrictMode thread checks, so network or disk access done on the main thread is
        // not flagged.
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.GINGERBREAD) {
            StrictMode.ThreadPolicy policy = new StrictMode.ThreadPolicy.Builder().permitAll().build();
            StrictMode.setThreadPolicy(policy);
        }
        System.out.println("1. DBGG fl=" + fl);
        if (fl != null) {
            ServiceTools.killRunningServices(getApplicationContext());
            if (fl.log != null) {
                fl.log.disconnect_connection();
            }
            fl.loginobj = null;
            fl.log = null;
            fl.glbObj = null;
            fl = null;
        }
        System.out.println("2. DBGG fl=" + fl);
        // Always true here, because the block above clears fl whenever it was set.
        if (fl == null) {
            fl = new GarleTra(this);
            flBack = fl;
            logBack = fl.log;
            fl.comm.app_free = false;
        }
        System.out.println("2.3. DBGG fl=" + fl);
        fl.log.error_code = 0;
        new AsyncTaskRunnerModule().execute();
        System.out.println("3. DBGG fl=" + fl);
    }
    class AsyncTaskRunnerModule extends AsyncTask<String, String, String> {
        ProgressDialog progressDialog;
        /**
         * Set by the previous runner in a retry chain, so this run can dismiss the dialog that
         * runner showed.
         */
        ProgressDialog unable_to_reach_server_= null;
        @Override
        protected String doInBackground(String... params)
        {
            // Both calls run on the worker thread in this order; the outcome depends only on
            // error_code afterwards, not on any return value.
            fl.init_login(fl.log,splash_screen.this);
            System.out.println("2.31. DBGG fl=" + fl);
            fl.Set_ModuleIDAndRoleID();
            System.out.println("2.32. DBGG error_code=" + fl.log.error_code);
            // 101: server could not be reached
            if (fl.log.error_code == 101) {
                fl.log.toastBox = true;
                fl.log.toastMsg = "Server not Reachable";
                return "NoNEt";
            }
            else {
                fl.log.toastBox = true;
                fl.log.toastMsg = "Connected";
            }
            return "Success";
        }
        @Override
        protected void onPostExecute(String result) {
            // Both dialogs are dismissed first, so dialogs do not pile up as retries repeat.
            if (progressDialog != null && progressDialog.isShowing()) progressDialog.dismiss();
            if (unable_to_reach_server_ != null && unable_to_reach_server_.isShowing()) unable_to_reach_server_.dismiss();
            if (result.equalsIgnoreCase("NoNEt")) {
                unable_to_reach_server_ = ProgressDialog.show(splash_screen.this, "Unable to Reach Server ", " Wait ..  ");
                // A finished AsyncTask cannot be executed again, so each retry needs a new runner;
                // there is no retry limit or delay.
                AsyncTaskRunnerModule runner = new AsyncTaskRunnerModule();
                runner.unable_to_reach_server_ = unable_to_reach_server_;
                runner.execute();
            }
            else if (result.equalsIgnoreCase("Success")) {
                Intent intent = new Intent(getApplicationContext(), Login.class);
                startActivity(intent);
            }
        }
        @Override
        protected void onPreExecute() {
            // Runs on the UI thread before every run, retries included, so each attempt shows its
            // own dialog.
            progressDialog = ProgressDialog.show(splash_screen.this, "Please wait while we load from network", "loading.. ");
        }
    }
}
