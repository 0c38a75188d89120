/*
 * Offers a new-hospital list and a follow-up list, and on opening loads the hospitals where the
 * current user is registered as a patient in the current city. onCreate wires both buttons and
 * starts Asyncappoint, whose background step runs getPatientHospitals. That method puts the query
 * in fl.glbObj.tlvStr2, runs fl.get_generic_ex and stores fourteen result columns in fl.glbObj
 * lists taken straight from genMap. FoodyGlobal.screen and uid are set to "APP" around the query.
 * onPostExecute only hides the progress dialog and clears async_on; the loaded lists stay in
 * glbObj.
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

import androidx.appcompat.app.AppCompatActivity;

import garletra.FoodyGlobal;
import garletra.GarleTra;

public class hospitals_2_main extends AppCompatActivity {

    RelativeLayout new_hospital_lst,followup;
    public static GarleTra fl = splash_screen.fl;
    ProgressDialog progressDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_hospitals_2_main);
        new_hospital_lst=findViewById(R.id.rlt11);
        followup=findViewById(R.id.rlt21);
        // The restart path is skipped when state is valid. In that case the listeners are set
        // before the load starts, so both buttons respond while the query runs.
        if(fl==null||fl.glbObj==null) {
            ServiceTools.killRunningServices(getApplicationContext());
            Intent mStartActivity = new Intent(this, splash_screen.class);
            int mPendingIntentId = 0;
            PendingIntent mPendingIntent = PendingIntent.getActivity(getApplicationContext(), mPendingIntentId, mStartActivity,0);
            AlarmManager mgr = (AlarmManager)getSystemService(Context.ALARM_SERVICE);
            mgr.set(AlarmManager.RTC, System.currentTimeMillis() + 10, mPendingIntent);
            finish();
            System.exit(0);
        }
        else{
            followup.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {

                    Intent intent = new Intent(hospitals_2_main.this, hospitals_followup.class);
                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                    startActivity(intent);
                }

            });
            new_hospital_lst.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {

                    Intent intent = new Intent(hospitals_2_main.this, hospitals_list.class);
                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                    startActivity(intent);
                }

            });
            new Asyncappoint().execute();

        }
    }
    private String getPatientHospitals() {
        // Set to "APP" for the query; the reset to empty strings comes at the end of the success
        // path only.
        FoodyGlobal.screen = "APP";
        FoodyGlobal.uid = "APP";


        fl.set_system_date_and_time();
        // Selects fourteen columns from the patient, hospital and hospital-details tables. Rows
        // are filtered by fl.glbObj.userid and fl.glbObj.cityid.
        fl.glbObj.tlvStr2 = " select tpatienttbl.hospid,photeltbl.hname,photeltbl.area,hospdetailstbl.type,hospdetailstbl.expert," +
                "photeltbl.regAmnt,photeltbl.serAmnt,photeltbl.opay,photeltbl.acntdesc,photeltbl.acntholdername,photeltbl.acntno,photeltbl.starttime,photeltbl.endtime,photeltbl.holidays" +
                " from trueguide.tpatienttbl,trueguide.photeltbl,trueguide.hospdetailstbl where tpatienttbl.hospid=photeltbl.hid " +
                "and hospdetailstbl.hospid = photeltbl.hid and tpatienttbl.patientusrid='" + fl.glbObj.userid + "' and photeltbl.cityid='"+ fl.glbObj.cityid  + "' ";

        fl.get_generic_ex("");
        // Same order as the other loaders: 101, then 2, then any other non-zero code. Each sets a
        // toast message and returns "Error".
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


        // genMap is keyed by the 1-based column position as a string, so "1" is tpatienttbl.hospid
        // and "14" is photeltbl.holidays. The lists are read directly from the map instead of
        // through get_list.
        fl.glbObj.att_hospid_lst = fl.glbObj.genMap.get("1");
        fl.glbObj.att_hospname_lst = fl.glbObj.genMap.get("2");
        fl.glbObj.att_hospaddres_lst = fl.glbObj.genMap.get("3");
        fl.glbObj.att_type_lst = fl.glbObj.genMap.get("4");
        fl.glbObj.att_expert_lst = fl.glbObj.genMap.get("5");
        fl.glbObj.att_regAmnt_lst = fl.glbObj.genMap.get("6");
        fl.glbObj.att_serAmnt_lst = fl.glbObj.genMap.get("7");
        fl.glbObj.opay_lst = fl.glbObj.genMap.get("8");
        fl.glbObj.acnt_desc_lst = fl.glbObj.genMap.get("9");
        fl.glbObj.acnt_holder_name_lst = fl.glbObj.genMap.get("10");
        fl.glbObj.acnt_no_lst = fl.glbObj.genMap.get("11");
        fl.glbObj.att_starttime_lst = fl.glbObj.genMap.get("12");
        fl.glbObj.att_endtime_lst = fl.glbObj.genMap.get("13");
        fl.glbObj.att_holidays_lst = fl.glbObj.genMap.get("14");


        FoodyGlobal.screen = "";
        FoodyGlobal.uid = "";

        return "Success";
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // Back replaces the task with hospital_main_screen, the screen that opens this one.
        Intent intent = new Intent(this, hospital_main_screen.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        startActivity(intent);


    }
    class Asyncappoint extends AsyncTask<String, String, String> {
        @Override
        protected String doInBackground(String... aurl) {
            // Priority 10 + (-1) = 9, just above default background threads.
            android.os.Process.setThreadPriority(android.os.Process.THREAD_PRIORITY_BACKGROUND + android.os.Process.THREAD_PRIORITY_MORE_FAVORABLE);
            return getPatientHospitals();

        }

        @Override
        protected void onPreExecute() {

            String cMsg = (!fl.log.busyMsg.isEmpty()) ? fl.log.busyMsg : "Please wait , fetching Processes...";
            // A new dialog is built on every run and bound to this activity; onPostExecute
            // dismisses it.
            progressDialog = new ProgressDialog(hospitals_2_main.this);

            if(progressDialog != null) {
                progressDialog.setMessage(cMsg);
                progressDialog.show();
            }

        }

        @Override
        protected void onPostExecute(final String result) {

            // Runs for any result: it hides the dialog if it is still showing and clears async_on,
            // without reading result.
            if (progressDialog  != null && progressDialog.isShowing()){
                progressDialog.dismiss();
            }
            fl.log.async_on = false;



        }
    }
}
