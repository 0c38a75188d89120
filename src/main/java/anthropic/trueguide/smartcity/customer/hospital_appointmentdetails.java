/*
 * Lists the current user's appointments at the selected hospital and opens a medicine screen for
 * the tapped one. onCreate checks the shared GarleTra state, wires the row click handler, sets
 * fl.log flags and starts Asyncappoint. Its background step runs getAppointMents, which puts a SQL
 * query in fl.glbObj.tlvStr2, runs it through fl.get_generic_ex and copies the eight result
 * columns into parallel lists on fl.glbObj. onPostExecute turns those lists into one map per row
 * for a SimpleAdapter. The click handler indexes the same lists by row position, so rows and lists
 * must stay in the same order.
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
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ListView;
import android.widget.SimpleAdapter;

import androidx.appcompat.app.AppCompatActivity;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import garletra.GarleTra;

public class hospital_appointmentdetails extends AppCompatActivity {

    public static final int REQUEST_ID_MULTIPLE_PERMISSIONS = 0x1;
    ProgressDialog progressDialog;
    ListView listappoin;
    SimpleAdapter adapter1;
    Button medicine, fresh;

    /**
     * One map per appointment row, keyed by the strings in from; cleared and refilled on each
     * successful load.
     */
    List<HashMap<String, String>> aList = new ArrayList<HashMap<String, String>>();
    ArrayList<String> listitem = new ArrayList<>();
    /**
     * from and to are matched by position: the value stored under key from[i] is shown in the view
     * whose id is to[i].
     */
    String[] from;
    int[] to ;
    List data = new ArrayList();
    public static GarleTra fl = splash_screen.fl;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_hospital_appointmentdetails);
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
        else {
            listappoin = findViewById(R.id.listappointdetails);

            listappoin.setOnItemClickListener(new AdapterView.OnItemClickListener() {

                // pos is the adapter row, which equals the index into att_userid_lst and
                // att_followup_lst because row i was built from element i of those lists. The
                // chosen user id and date are stored in glbObj before hospitals_medicine is
                // started.
                public void onItemClick(AdapterView<?> arg0, View v, int pos, long id) {
                    fl.glbObj.med_userid_cur = fl.glbObj.att_userid_lst.get(pos).toString();
                    fl.glbObj.med_date_cur = fl.glbObj.att_followup_lst.get(pos).toString();

                    Intent intent = new Intent(hospital_appointmentdetails.this, hospitals_medicine.class);
                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                    startActivity(intent);
                }

            });

            // async_on marks a load in progress and is set back to false in onPostExecute.
            // error_code starts at 0, so the checks after the query begin from a clean value.
            fl.log.async_on = true;
            fl.log.error_code = 0;
            new Asyncappoint().execute();
        }
    }

    private String getAppointMents() {

        fl.set_system_date_and_time();
        // The query reaches get_generic_ex through tlvStr2, not as an argument. It joins
        // appointment, hospital and doctor tables and keeps rows for this user and the hospital in
        // patient_hospid_cur, with status 0, 1 or 2 and hospstatus 1.
        fl.glbObj.tlvStr2 = " select tappointmenttbl.patientname,tappointmenttbl.patientusrid,tappointmenttbl.hospid,photeltbl.hname,tappointmenttbl.appointmentdate,tappointmenttbl.followupdate," +
                "tappointmenttbl.doctorid,thmtbl.hmname from trueguide.tappointmenttbl,trueguide.photeltbl,trueguide.thmtbl where tappointmenttbl.hospid=photeltbl.hid " +
                "and tappointmenttbl.doctorid=thmtbl.hmid  and tappointmenttbl.patientusrid='" + fl.glbObj.userid + "' and " +
                "(tappointmenttbl.status='0' or tappointmenttbl.status='1' or tappointmenttbl.status='2') and " +
                "tappointmenttbl.hospid='" + fl.glbObj.patient_hospid_cur + "' and tappointmenttbl.hospstatus='1' ";

        fl.get_generic_ex("");
        // Codes are checked in order: 101 and 2 each get their own message, and any other non-zero
        // code gets a generic one. Each case sets toastBox and toastMsg and returns "Error", which
        // onPostExecute passes to fl.error.handleError.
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

        // get_list takes the 1-based position in the select list, so "1" is patientname and "8" is
        // hmname.
        fl.glbObj.att_name_lst = fl.get_list("1");
        fl.glbObj.att_userid_lst = fl.get_list("2");
        fl.glbObj.att_hospital_id = fl.get_list("3");
        fl.glbObj.att_hospital_name = fl.get_list("4");
        fl.glbObj.att_visitdate_lst = fl.get_list("5");
        fl.glbObj.att_followup_lst = fl.get_list("6");
        fl.glbObj.att_doctorid_lst = fl.get_list("7");
        fl.glbObj.att_doctorname_lst = fl.get_list("8");

        return "Success";
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // Same task replacement as the row click, leading back to hospitals_followup.
        Intent intent = new Intent(this, hospitals_followup.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        startActivity(intent);

    }


    class Asyncappoint extends AsyncTask<String, String, String> {
        @Override
        protected String doInBackground(String... aurl) {
            // BACKGROUND (10) plus MORE_FAVORABLE (-1) gives priority 9, slightly ahead of plain
            // background work.
            android.os.Process.setThreadPriority(android.os.Process.THREAD_PRIORITY_BACKGROUND + android.os.Process.THREAD_PRIORITY_MORE_FAVORABLE);
            return getAppointMents();

        }

        @Override
        protected void onPreExecute() {

            // Falls back to a fixed message when busyMsg is empty. The dialog is shown only when
            // progressDialog is non-null.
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

            // Both checks ignore case. On "Error" the shared handler runs and the list view keeps
            // its previous adapter.
            if (result.equalsIgnoreCase("Error")) {
                fl.error.handleError(hospital_appointmentdetails.this);
            }
            if (result.equalsIgnoreCase("Success")) {
                aList.clear();
                // The loop runs up to the size of att_userid_lst and reads index i from five other
                // lists, so each of them needs at least that many entries. Each value is prefixed
                // with its label, e.g. a hospital name X becomes "HOSPITAL: X".
                for (int i = 0; i < fl.glbObj.att_userid_lst.size(); i++) {
                    HashMap<String, String> hm = new HashMap<String, String>();
                    hm.put("HOSPITAL", "HOSPITAL" + ": " + (fl.glbObj.att_hospital_name.get(i).toString()));
                    hm.put("Patient Name", "Patient Name" + ": " + (fl.glbObj.att_name_lst.get(i).toString()));
                    hm.put("Doctor Name", "Doctor Name" + ": " + (fl.glbObj.att_doctorname_lst.get(i).toString()));
                    hm.put("Patientid", "Patientid" + ": " + (fl.glbObj.att_userid_lst.get(i).toString()));
                    hm.put("last Visit Date", "last Visit Date" + ": " + (fl.glbObj.att_followup_lst.get(i).toString()));
                    hm.put("Followup Date", "Followup Date" + ": " + (fl.glbObj.att_visitdate_lst.get(i).toString()));
                    System.out.println("Doctor====" +hm);
                    aList.add(hm);
                }
                System.out.println("aList===" +aList);

                from = new String[]{"HOSPITAL", "Patient Name", "Doctor Name", "Patientid", "last Visit Date", "Followup Date"};
                to = new int[]{R.id.hospital, R.id.textViewpatientName, R.id.textdoctorName, R.id.textViewpatientid, R.id.textViewvisitdate, R.id.followupdate};
                // A new adapter is built on each load; the row layout appointmentdetails_lst must
                // contain every id in to.
                adapter1 = new SimpleAdapter(hospital_appointmentdetails.this, aList, R.layout.appointmentdetails_lst, from, to);
                listappoin.setAdapter(adapter1);
            }
        }
    }
}
