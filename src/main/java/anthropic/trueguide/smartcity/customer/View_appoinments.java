/*
 * Lists the signed-in user's pending and accepted appointments. onCreate first checks that the
 * shared fl and its glbObj still exist. If they do not, it schedules a restart through
 * splash_screen and ends the process; otherwise it starts Asyncappoint. Asyncappoint runs
 * getAppointMents in the background, which sends a query and copies the result columns into
 * fl.glbObj lists. On "Success" it turns those lists into one map per appointment shown through a
 * SimpleAdapter, and on "Error" it passes control to fl.error.handleError.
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

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import garletra.GarleTra;

public class View_appoinments extends AppCompatActivity {
    List<HashMap<String, String>> aList = new ArrayList<>();
    List data = new ArrayList();
    public static final int REQUEST_ID_MULTIPLE_PERMISSIONS = 1;
    ProgressDialog progressDialog;
    ListView listpatientappoin;
    SimpleAdapter adapter1;
    /**
     * Read from splash_screen.fl when this class is initialised; onCreate checks it for null
     * before any use.
     */
    public static GarleTra fl = splash_screen.fl;
    String[] from;
    int[] to;
    ArrayList<String> listitem = new ArrayList<String>();
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_view_appoinments);
        // glbObj is checked as well, since every query and list below goes through it.
        if (fl == null || (fl != null && fl.glbObj == null)) {
            // Library state lost: schedule a restart through the splash screen and exit
            ServiceTools.killRunningServices(getApplicationContext());
            Intent mStartActivity = new Intent(View_appoinments.this, splash_screen.class);
            int mPendingIntentId = 0;
            // The PendingIntent is scheduled 10 ms ahead with AlarmManager so that splash_screen
            // starts after System.exit has ended this process.
            PendingIntent mPendingIntent = PendingIntent.getActivity(getApplicationContext(), mPendingIntentId, mStartActivity,
                    0);
            AlarmManager mgr = (AlarmManager) getSystemService(Context.ALARM_SERVICE);
            mgr.set(AlarmManager.RTC, System.currentTimeMillis() + 10, mPendingIntent);
            finish();
            System.exit(0);
        } else if (fl != null && fl.glbObj != null) {
            listpatientappoin = findViewById(R.id.listpatientappoint);
            // async_on stays true from here until onPostExecute clears it. error_code is reset so
            // that getAppointMents reads only the outcome of its own request.
            fl.log.async_on = true;
            fl.log.error_code = 0;
            new Asyncappoint().execute();
        }
    }
    private String getAppointMents() {
        fl.set_system_date_and_time();
        // Selects appointments for fl.glbObj.userid whose status is 0 or 1. It joins photeltbl for
        // the hospital name and thmtbl for the doctor name. Single quotes in the id are doubled
        // before it is placed inside the string literal.
        fl.glbObj.tlvStr2 = " select tappointmenttbl.patientname,tappointmenttbl.patientusrid,tappointmenttbl.hospid,photeltbl.hname,tappointmenttbl.appointmentdate,tappointmenttbl.doctorid,thmtbl.hmname,tappointmenttbl.status,tappointmenttbl.requestedtime,tappointmenttbl.allocatedtime from trueguide.tappointmenttbl,trueguide.photeltbl,trueguide.thmtbl where tappointmenttbl.hospid=photeltbl.hid and tappointmenttbl.doctorid=thmtbl.hmid  and tappointmenttbl.patientusrid='"+String.valueOf(fl.glbObj.userid).replace("'", "''")+"' and (tappointmenttbl.status='0' or  tappointmenttbl.status='1') ";
        fl.get_generic_ex("");
        // Error code 101 is reported as no connection and 2 as no rows. Any other nonzero code
        // gets a generic message with the code appended.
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
        // The argument to get_list matches the SELECT column order, from "1" for patientname
        // through "10" for allocatedtime.
        fl.glbObj.att_name_lst = fl.get_list("1");
        fl.glbObj.att_userid_lst = fl.get_list("2");
        fl.glbObj.att_hospital_id = fl.get_list("3");
        fl.glbObj.att_hospital_name = fl.get_list("4");
        fl.glbObj.att_visitdate_lst = fl.get_list("5");
        fl.glbObj.att_doctorid_lst = fl.get_list("6");
        fl.glbObj.att_doctorname_lst = fl.get_list("7");
        fl.glbObj.att_status_lst = fl.get_list("8");
        fl.glbObj.att_requested_lst = fl.get_list("9");
        fl.glbObj.att_allocated_lst = fl.get_list("10");
        return "Success";
    }

    class Asyncappoint extends AsyncTask<String, String, String> {
        @Override
        protected String doInBackground(String... params) {
            // THREAD_PRIORITY_BACKGROUND (10) plus THREAD_PRIORITY_MORE_FAVORABLE (-1) gives
            // priority 9, a little above a normal background thread.
            android.os.Process.setThreadPriority(android.os.Process.THREAD_PRIORITY_BACKGROUND + android.os.Process.THREAD_PRIORITY_MORE_FAVORABLE);
            return getAppointMents();
        }

        @Override
        protected void onPostExecute(String result) {
            // The dialog is dismissed only if one exists and is showing.
            if (progressDialog != null && progressDialog.isShowing())
                progressDialog.dismiss();
            fl.log.async_on = false;
            if (result.equalsIgnoreCase("Error")) {
                fl.error.handleError(View_appoinments.this);
            }

            if (result.equalsIgnoreCase("Success")) {
                aList.clear();
                // One map is built per appointment. att_userid_lst sets the count, and the other
                // att_ lists are read at the same index.
                for (int i = 0; i < fl.glbObj.att_userid_lst.size(); i++) {
                    HashMap<String, String> hm = new HashMap<String, String>();
                    hm.put("HOSPITAL",   "HOSPITAL: " + fl.glbObj.att_hospital_name.get(i).toString());
                    hm.put("Patient Name", "Patient Name: "+fl.glbObj.att_name_lst.get(i).toString());
                    hm.put("Patientid","Patientid: " +fl.glbObj.att_userid_lst.get(i).toString());
                    hm.put("Visiting Date", "Visiting Date: " + fl.glbObj.att_visitdate_lst.get(i).toString());
                    hm.put("Requested Time", "Requested Time: " + fl.glbObj.att_requested_lst.get(i).toString());
                    hm.put("Allocated Time", "Allocated Time: " + fl.glbObj.att_allocated_lst.get(i).toString());
                    hm.put("Doctor Name", "Doctor Name: "+fl.glbObj.att_doctorname_lst.get(i).toString());
                    // For status "0" or "1", the second put replaces the first under the same key,
                    // so the row shows the fixed message. Any other status adds no Status entry.
                    if (fl.glbObj.att_status_lst.get(i).toString().equals("0")) {
                        hm.put("Status", "Status: "+fl.glbObj.att_status_lst.get(i).toString().equals("0"));
                        hm.put("Status","Status: Your Appointment Is Requested Please Be Connected With Us");
                    }
                    else if (fl.glbObj.att_status_lst.get(i).toString().equals("1")) {
                        hm.put("Status","Status: "+fl.glbObj.att_status_lst.get(i).toString().equals("1"));
                        hm.put("Status","Status: Your Appointment Is Accepted");
                    }
                    System.out.println("Doctor===="+hm);
                    aList.add(hm);
                }
                System.out.println("aList==="+aList);
                // from and to are matched by position: key i of from is written into view i of to,
                // so both arrays must keep the same order and length.
                from = new String[]{"HOSPITAL", "Patient Name", "Patientid","Visiting Date","Requested Time","Allocated Time","Doctor Name","Status"};
                to = new int[]{ R.id.hospital, R.id.textViewpatientName, R.id.textViewpatientid,R.id.textViewvisitdate, R.id.textViewvisittime,R.id.textallotedtime2, R.id.textViewdoctor,R.id.textstatus};
                adapter1 = new SimpleAdapter(View_appoinments.this, aList, R.layout.appointment_lst,from, to);
                listpatientappoin.setAdapter(adapter1);
            }
        }
        @Override
        protected void onPreExecute() {
            String message = !fl.log.busyMsg.isEmpty() ? fl.log.busyMsg : "Please wait , fetching Processes...";
            // Only an existing dialog is updated and shown; none is created here.
            if(progressDialog != null) {
                progressDialog.setMessage(message);
                progressDialog.show();
            }
        }
    }

    @Override
    public void onBackPressed(){
        // super.onBackPressed finishes this activity before hospital_main_screen is started as the
        // only entry in a fresh task.
        super.onBackPressed();
        Intent intent = new Intent(this, hospital_main_screen.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        startActivity(intent);
    }
}
