/*
 * Lists the medicines and dosages recorded for one patient and follow-up date, optionally narrowed
 * to one hospital. onCreate first checks the shared GarleTra from splash_screen; without it the
 * app schedules the splash screen to start again and exits. Otherwise Asyncmedicine runs
 * getMedicines off the main thread, which builds the select in fl.glbObj.tlvStr2 from the patient,
 * date and hospital ids held in fl.glbObj and reads back two lists. onPostExecute turns those
 * lists into ListView rows, or hands a failure, already described in fl.log's toast fields, to
 * fl.error. fl.log.async_on marks the task as running from onCreate until onPostExecute.
 */
package anthropic.trueguide.smartcity.customer;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.widget.ListView;
import android.widget.SimpleAdapter;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import garletra.GarleTra;

public class hospitals_medicine extends AppCompatActivity {

    ProgressDialog progressDialog;
    ListView listmedicine;
    SimpleAdapter adapter1;
    List<HashMap<String, String>> aList = new ArrayList<HashMap<String, String>>();
    List medname_lst = new ArrayList();
    List dosage_lst = new ArrayList();
    /**
     * Read once, when the class loads, from splash_screen's static, so a null here means the app
     * was not started through the splash screen.
     */
    public static GarleTra fl = splash_screen.fl;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_hospitals_medicine);
        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        // Both fl and its glbObj are needed, since every query below reads ids from glbObj.
        if (fl == null || fl.glbObj == null) {
            ServiceTools.killRunningServices(getApplicationContext());
            Intent mStartActivity = new Intent(this, splash_screen.class);
            int mPendingIntentId = 0;
            PendingIntent mPendingIntent = PendingIntent.getActivity(getApplicationContext(), mPendingIntentId, mStartActivity, 0);
            AlarmManager mgr = (AlarmManager) getSystemService(Context.ALARM_SERVICE);
            // The alarm fires 10 ms after now, so the splash screen starts in a new process after
            // System.exit ends this one.
            mgr.set(AlarmManager.RTC, System.currentTimeMillis() + 10, mPendingIntent);
            finish();
            System.exit(0);
        }
        else {
            listmedicine = findViewById(R.id.listmedicine);
            // Clearing error_code here means a value left by an earlier request cannot be mistaken
            // for this query's result.
            fl.log.async_on = true;
            fl.log.error_code = 0;
            new Asyncmedicine().execute();
        }
    }

    // the medicines prescribed to the patient for the follow-up date chosen in hospital_appointmentdetails
    private String getMedicines() {
        fl.set_system_date_and_time();
        String hospid = fl.glbObj.patient_hospid_cur;
        fl.glbObj.tlvStr2 = " select medname,dosage from trueguide.tmedicinetbl where patientusrid=? and followupdate=? ";
        // With no hospital the select has two placeholders (patient, date); otherwise a third
        // binds hospid. Each branch passes exactly as many values as its text has.
        if (hospid == null || hospid.isEmpty()) {
            fl.glbObj.tlvStr2 = fl.glbObj.tlvStr2 + " order by medid ";
            fl.get_generic_ex("", fl.glbObj.med_userid_cur, fl.glbObj.med_date_cur);
        } else {
            fl.glbObj.tlvStr2 = fl.glbObj.tlvStr2 + " and hospid=? order by medid ";
            fl.get_generic_ex("", fl.glbObj.med_userid_cur, fl.glbObj.med_date_cur, hospid);
        }
        // The checks go from most specific to general: 101 and 2 get their own messages, and any
        // other nonzero code gets the generic one with the code appended.
        if (fl.log.error_code == 101) {
            fl.log.toastBox = true;
            fl.log.toastMsg = "No Internet Connection..." + fl.log.error_code;
            return "Error";
        }
        if (fl.log.error_code == 2) {
            fl.log.toastBox = true;
            fl.log.toastMsg = "No Data Found:";
            return "Error";
        }
        if (fl.log.error_code != 0) {
            fl.log.toastBox = true;
            fl.log.toastMsg = "Something went wrong:" + fl.log.error_code;
            return "Error";
        }

        // The two lists are paired by index in onPostExecute, so row i of each must belong to the
        // same medicine.
        medname_lst = fl.get_list("1");
        dosage_lst = fl.get_list("2");
        return "Success";
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        Intent intent = new Intent(this, hospital_appointmentdetails.class);
        // NEW_TASK with CLEAR_TASK empties the back stack, so the appointment screen becomes the
        // only one left.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        startActivity(intent);
    }

    class Asyncmedicine extends AsyncTask<String, String, String> {
        @Override
        protected String doInBackground(String... aurl) {
            // THREAD_PRIORITY_BACKGROUND is 10 and MORE_FAVORABLE is -1, so the query thread runs
            // at priority 9, just above plain background.
            android.os.Process.setThreadPriority(android.os.Process.THREAD_PRIORITY_BACKGROUND + android.os.Process.THREAD_PRIORITY_MORE_FAVORABLE);
            return getMedicines();
        }

        @Override
        protected void onPreExecute() {
            // An empty busyMsg falls back to the fixed text; the dialog is shown only when one
            // exists.
            String cMsg = (!fl.log.busyMsg.isEmpty()) ? fl.log.busyMsg : "Please wait , fetching Processes...";
            if (progressDialog != null) {
                progressDialog.setMessage(cMsg);
                progressDialog.show();
            }
        }

        @Override
        protected void onPostExecute(final String result) {
            if (progressDialog != null && progressDialog.isShowing()) {
                progressDialog.dismiss();
            }
            fl.log.async_on = false;

            // Results other than "Error" and "Success" leave the list untouched.
            if (result.equalsIgnoreCase("Error")) {
                fl.error.handleError(hospitals_medicine.this);
            }
            if (result.equalsIgnoreCase("Success")) {
                // Clearing first keeps a second run from appending duplicate rows. For medname_lst
                // ["Aspirin"] and dosage_lst ["1-0-1"] the one row maps "Medicine" to "Medicine:
                // Aspirin" and "Dosage" to "Dosage: 1-0-1".
                aList.clear();
                for (int i = 0; i < medname_lst.size(); i++) {
                    HashMap<String, String> hm = new HashMap<String, String>();
                    hm.put("Medicine", "Medicine: " + medname_lst.get(i).toString());
                    hm.put("Dosage", "Dosage: " + dosage_lst.get(i).toString());
                    aList.add(hm);
                }
                String[] from = new String[]{"Medicine", "Dosage"};
                int[] to = new int[]{R.id.txtmedname, R.id.txtdosage};
                // Each key in from fills the view at the same position in to, inside one
                // medicine_lst row.
                adapter1 = new SimpleAdapter(hospitals_medicine.this, aList, R.layout.medicine_lst, from, to);
                listmedicine.setAdapter(adapter1);
            }
        }
    }
}
