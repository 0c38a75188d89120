/*
 * Verifies the user's phone number with a one-time code, and in password-recovery mode reveals the
 * password afterwards. On start, InsertOtp looks up a stored code for the current user and number.
 * If none exists it stores a new random one, then presses the resend button, which runs
 * check_otp_generated and resend_otp in the background. The confirm button checks the typed code
 * on a background task. On a match it marks the user active, deletes the code and, in recovery
 * mode, fetches the password. All state passes through the shared static fl object: queries go in
 * glbObj.tlvStr2, rows come back in genMap and failures in log.error_code, which is reset before
 * each lookup.
 */
package anthropic.trueguide.smartcity.customer;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import java.io.IOException;
import java.security.SecureRandom;

import garletra.GarleTra;

public class Otp extends AppCompatActivity {
    /**
     * Read from Login.fl when this class is first initialised, so Login must have set it before
     * Otp is loaded; a later change to Login.fl is not seen here.
     */
    public static GarleTra fl = Login.fl;
    EditText otpBox;
    Button confotp,resendd;
    String cnf_otp="";
    TextView desc ;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_otp);
        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        desc = findViewById(R.id.desc);

        otpBox = findViewById(R.id.otpedittext);

        confotp = findViewById(R.id.button3);
        confotp.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                new AsyncTaskRunnerOtp().execute();
            }
        });

        resendd = findViewById(R.id.resend);
        resendd.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                new AsyncTaskRunnerResend().execute();
            }
        });

        // otp_for_password switches the prompt to the recovery wording; otherwise the description
        // is blanked.
        if(fl.glbObj.otp_for_password)
        {
            desc.setText("The Password You Entered Was Incorrect, To get your Password Please Confirm The OTP");
        }else {
            desc.setText("");
        }
        // OTP() and the config save read loginobj.mobno, so it is copied from contactno before any
        // task starts.
        fl.loginobj.mobno=fl.glbObj.contactno;
        new InsertOtp().execute();
    }

    /**
     * Runs off the UI thread through AsyncTaskRunnerOtp and returns "Error" or "Welcome" for
     * AfterDoInBackground; on error it sets toastBox and toastMsg for fl.error.handleError.
     */
    public String OTP() {
        fl.log.error_code = 0;
        fl.loginobj.otp = otpBox.getText().toString();
        // quotes in the typed OTP are doubled so they stay inside the SQL literal
        fl.glbObj.tlvStr2 = "select usrid from trueguide.otptabel where otp='" + fl.loginobj.otp.replace("'", "''") + "' and mobno='" +fl.loginobj.mobno + "'";
        // The code treats error_code 2 from this lookup as no row matching both the code and the
        // number.
        fl.get_generic_ex("");
        if (fl.log.error_code == 2) {
            fl.log.toastBox = true;
            fl.log.toastMsg = "Invalid OTP!!";
            return "Error";
        } else {
            // The first value of column "1" is the usrid of the matching row, and it must equal
            // the logged-in userid, so a code issued to another user on the same number is
            // rejected.
            if (fl.glbObj.genMap.get("1").get(0).toString().equalsIgnoreCase(fl.glbObj.userid)) {
                // Status '1' is written to the database and to both in-memory copies, so later
                // screens see the verified state without reloading it.
                String q2 = "update trueguide.tusertbl set status='1' where usrid='" + fl.glbObj.userid + "'";
                fl.non_select(q2);
                fl.glbObj.status = "1";
                fl.comm.status = "1";
                /*here we will set the status to 1*/
                String q1 = "delete from trueguide.otptabel where usrid='" + fl.glbObj.userid + "'";
                fl.non_select(q1);
                if (fl.glbObj.otp_for_password) {
                    // the stored password comes to the phone only once the OTP has proved the number
                    try {
                        // An IOException is only printed, and the method still returns "Welcome".
                        fl.get_password();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
                return "Welcome";
            } else {
                fl.log.toastBox = true;
                fl.log.toastMsg = "Invalid OTP!!";
                return "Error";
            }
        }
    }
    /**
     * Stops with "Error" as soon as either call leaves error_code nonzero, and returns the empty
     * string when both succeed.
     */
    public String resend() {
        try {
            fl.check_otp_generated();
        } catch (IOException e) {
            e.printStackTrace();
        }
        if (fl.log.error_code != 0) {
            return "Error";
        }
        try {
            // The exception is dropped; only error_code decides the outcome.
            fl.resend_otp();
        } catch (IOException e) {
        }
        if (fl.log.error_code != 0) {
            return "Error";
        }
        return "";
    }

    /**
     * Matches the result case-insensitively: "Otp" restarts this screen as a fresh task, "Reg"
     * opens Registration, and "Welcome" shows the password if needed, saves the login and opens
     * NewWelcome. Any other value, such as the empty string, changes nothing.
     */
    public void AfterDoInBackground(String result) {
        System.out.println(" Result in post exeute-->" + result);
        if (result.equalsIgnoreCase("Error")) {
            fl.error.handleError(getApplicationContext());
        } else {
            if (result.equalsIgnoreCase("Otp")) {
                Intent in = new Intent(Otp.this, Otp.class);
                in.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                startActivity(in);
            }else if (result.equalsIgnoreCase("Reg")){
                Intent in = new Intent(Otp.this, Registration.class);
                in.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                startActivity(in);
            } else if (result.equalsIgnoreCase("Welcome")) {
                if(fl.glbObj.otp_for_password) {
                    desc.setText("Your Password Is:" + fl.loginobj.rcv_passwd);
                }
                // When fileOp is set, the number is saved under "U" and the received password
                // under "P" in configMap, and save_config persists them.
                if (fl.log.fileOp){
                    System.out.println("in here create config file");
                    fl.log.configMap.put("U", fl.loginobj.mobno);
                    fl.log.configMap.put("P", fl.loginobj.rcv_passwd);
                    fl.log.save_config();
                }
                // Unlike the other branches, no clear-task flags are set, so this screen stays on
                // the back stack.
                Intent in = new Intent(getApplicationContext(), NewWelcome.class);
                startActivity(in);
            }
        }
    }

    /**
     * The dialog is shown on the UI thread, OTP() runs in the background, and onPostExecute
     * dismisses the dialog and routes the result.
     */
    class AsyncTaskRunnerOtp extends AsyncTask<String, String, String> {
        ProgressDialog progressDialog;

        @Override
        protected String doInBackground(String... Params) {
            return OTP();
        }
        @Override
        protected void onPostExecute(String result) {
            progressDialog.dismiss();
            AfterDoInBackground(result);
        }
        @Override
        protected void onPreExecute() {
            String Msg = "";
            // Uses log.busyMsg when it has text and a default message otherwise.
            if (fl.log.busyMsg.isEmpty()) {
                Msg = "Please wait while we load from network";
            } else
                Msg = fl.log.busyMsg;
            progressDialog = ProgressDialog.show(Otp.this, Msg, "loading.. ");
        }
    }


    /**
     * Runs resend() in the background; onPostExecute only dismisses the dialog, so the result
     * string does not change the screen.
     */
    class AsyncTaskRunnerResend extends AsyncTask<String, String, String> {
        ProgressDialog progressDialog;

        @Override
        protected String doInBackground(String... Params) {
            return resend();
        }
        @Override
        protected void onPostExecute(String result) {
            progressDialog.dismiss();
        }
        @Override
        protected void onPreExecute() {
            String Msg = "";
            if (fl.log.busyMsg.isEmpty()) {
                Msg = "Please wait while we load from network";
            } else
                Msg = fl.log.busyMsg;
            progressDialog = ProgressDialog.show(Otp.this, Msg, "loading.. ");
        }
    }

    class InsertOtp extends AsyncTask<String, String, String> {
        ProgressDialog progressDialog;
        @Override
        protected String doInBackground(String... Params) {
            fl.log.error_code = 0;
            // The lookup keys on userid and contactno, the same pair used by the insert below.
            fl.glbObj.tlvStr2 = "select otp from trueguide.otptabel where usrid='" + fl.glbObj.userid + "' and mobno='" + fl.glbObj.contactno + "'";
            fl.get_generic_ex("");

 // The null check guards the read when the lookup returned no rows.
 if (fl.glbObj.genMap.get("1") != null) {
 cnf_otp=fl.glbObj.genMap.get("1").get(0).toString();
 }

            // no OTP stored yet for this user: generate and store one
            if (fl.log.error_code == 2) {
                SecureRandom rand = new SecureRandom();
                // nextInt(10000) gives 0 to 9999, and the int is concatenated as is, so 42 is
                // stored as '42' with no leading zeros.
                int otp = rand.nextInt(10000);
                fl.set_system_date_and_time();
                // Clears the 2 left by the lookup, so the return value reflects only the insert's
                // own outcome.
                fl.log.error_code = 0;
                String sq1 = "insert into trueguide.otptabel (usrid,otp,mobno,otpdatetime) values('"
                        + fl.glbObj.userid
                        + "','"
                        + otp
                        + "','"
                        + fl.glbObj.contactno
                        + "','"
                        + fl.comm.sysDate+"')";
                fl.non_select(sq1);
            }
            // When a code already existed, error_code is still 0 from the lookup; any lookup
            // failure other than 2 returns "Error".
            if (fl.log.error_code != 0)
                return "Error";
            else
                return "";
        }
        @Override
        protected void onPostExecute(String result) {
            progressDialog.dismiss();


            if (result.equals("Error")){
                // Resets error_code so this failure does not carry into the next check on fl.
                fl.log.error_code = 0;
                Toast.makeText(Otp.this,"Something went wrong",Toast.LENGTH_SHORT).show();
            }else{
                // Clicking resend runs AsyncTaskRunnerResend, so the stored code, whether old or
                // new, goes through resend_otp.
                resendd.performClick();
            }
        }
        @Override
        protected void onPreExecute() {
            String Msg = "";
            if (fl.log.busyMsg.isEmpty()) {
                Msg = "Please wait while we load from network";
            } else
                Msg = fl.log.busyMsg;
            progressDialog = ProgressDialog.show(Otp.this, Msg, "loading.. ");
        }
    }


}
