/*
 * Shows the non-lab departments of the hospital held in fl.glbObj.patient_hospid_cur and hands the
 * chosen one to the booking screen. onCreate sets the list click handler and starts
 * AsyncTaskRunnerhospdept, whose background step departments() queries the server and fills
 * att_department_lst and att_deptname_lst in the shared fl.glbObj; AfterDoInBackground then turns
 * those lists into rows on the UI thread. All state passes through fl.glbObj, so
 * patient_hospid_cur must be set before this screen opens, and the click handler depends on the
 * lists being filled first. When fl or its glbObj is missing, the app restarts from the splash
 * screen.
 */
package anthropic.trueguide.smartcity.customer;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.SimpleAdapter;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import garletra.FoodyGlobal;
import garletra.GarleTra;

public class hospitals_dept extends AppCompatActivity {

    /**
     * Captured once from splash_screen.fl when this class is initialized; every method here reads
     * and writes the shared glbObj through it.
     */
    public static GarleTra fl = splash_screen.fl;
    ListView listdept;
    List<HashMap<String, String>> aList = new ArrayList<HashMap<String, String>>();
    List data = new ArrayList();
    ImageView head_img;
    TextView desc;
    File path = null;
    String screen_id = this.getClass().getName();
    public static final int REQUEST_ID_MULTIPLE_PERMISSIONS = 1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_hospitals_dept);
        System.out.println("screen_id==>" + screen_id);
        // Nothing on this screen works without the shared session object, so the else branch
        // restarts the app instead.
        if (fl != null && fl.glbObj != null) {
            listdept =  findViewById(R.id.listhospdept);
            listdept.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
            public void onItemClick(AdapterView<?> a, View v, int position, long id) {

                // position indexes both lists directly because AfterDoInBackground adds one row
                // per entry in list order, so row 3 maps to att_department_lst.get(3) and
                // att_deptname_lst.get(3).
                fl.glbObj.patient_deptid_cur = fl.glbObj.att_department_lst.get(position).toString();
                fl.glbObj.patient_deptname_cur = fl.glbObj.att_deptname_lst.get(position).toString();
                    Intent it = new Intent(hospitals_dept.this, hospitals_bookong.class);
                    // NEW_TASK together with CLEAR_TASK drops this screen from the back stack.
                    it.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                    hospitals_dept.this.startActivity(it);

            }
            });
            new AsyncTaskRunnerhospdept().execute();
        }
        else {
            // Stops running services, schedules splash_screen 10 ms ahead through AlarmManager,
            // then ends the process, so the app starts again at the splash screen.
            ServiceTools.killRunningServices(getApplicationContext());
            Intent intent = new Intent(this, splash_screen.class);
            PendingIntent pendingIntent = PendingIntent.getActivity(this.getApplicationContext(), 0, intent, 0);
            AlarmManager alarmManager = (AlarmManager) this.getSystemService(ALARM_SERVICE);
            alarmManager.set(AlarmManager.RTC, System.currentTimeMillis() + 10, pendingIntent);
            finish();
            System.exit(0);
        }
    }

    class AsyncTaskRunnerhospdept extends AsyncTask<String, String, String> {
        private ProgressDialog progressDialog;

        @Override
        protected String doInBackground(String... params) {
            return departments();
        }


        @Override
        protected void onPostExecute(String result) {
            if (progressDialog != null)
                if (progressDialog.isShowing()) {
                    progressDialog.dismiss();
                }
            AfterDoInBackground(result);
        }

        @Override
        protected void onPreExecute() {
            // Uses fl.log.busyMsg as the dialog title when it is non-empty, otherwise a default
            // wait text.
            String st = (!fl.log.busyMsg.isEmpty()) ? fl.log.busyMsg : "Please wait while we load from network";
            progressDialog = ProgressDialog.show(hospitals_dept.this, st, "loading.. ");
        }
    }

    /**
     * Runs on the UI thread with the string from departments(): "NODATA" and "ERROR" show a toast
     * and leave the list empty, while any other value, such as "Hotel", builds the rows.
     */
    public void AfterDoInBackground(String err) {

        System.out.println(" Result in post exeute-->" + err);
        if (err.equalsIgnoreCase("NODATA")) {
            Toast.makeText(hospitals_dept.fl, "SORRY NO DATA FOUND", Toast.LENGTH_SHORT).show();
            return;
        }
        else if (err.equalsIgnoreCase("ERROR")) {
            int err_code=0;
            if(fl!=null && fl.log!=null)
                err_code = fl.log.error_code;
            String message = "Error Code=" + err_code;
            // Code 101 is shown as "No Internet"; any other code is shown as its number, e.g.
            // "Error Code=5".
            if (err_code == 101) //no internet
                message = "No Internet ";
            Toast.makeText(this, message, Toast.LENGTH_SHORT).show();
            return;
        }
        if (fl != null && fl.glbObj != null) {
            for (int i = 0; i < fl.glbObj.att_department_lst.size(); i++) {
                HashMap<String, String> hashMap = new HashMap<String, String>();
                // The empty-string key carries the department name and is bound to txtdepartment
                // by the from and to arrays below.
                hashMap.put("", "" + fl.glbObj.att_deptname_lst.get(i).toString());
                aList.add(hashMap);
            }
            String[] from = {""};
            int[] to = {R.id.txtdepartment};
            SimpleAdapter adapter = new SimpleAdapter(getBaseContext(), aList, R.layout.department_lst, from, to);
            listdept.setAdapter(adapter);
        }
        else {
            ServiceTools.killRunningServices(getApplicationContext());
            Intent intent = new Intent(this, splash_screen.class);
            PendingIntent pendingIntent = PendingIntent.getActivity(this.getApplicationContext(), 0, intent, 0);
            AlarmManager alarmManager = (AlarmManager) this.getSystemService(ALARM_SERVICE);
            alarmManager.set(AlarmManager.RTC, System.currentTimeMillis() + 10, pendingIntent);
            finish();
            System.exit(0);
        }
    }

    public String departments() {
        // Runs on the background thread. The query and tag fields are placed on fl.glbObj ahead of
        // the get_generic_ex call; error_code 2 means no rows, and any other non-zero code is an
        // error.
        fl.set_system_date_and_time();
        fl.glbObj.screen= this.getClass().getName();
        fl.glbObj.uid = fl.glbObj.patient_hospid_cur+"-'NON-LAB'";
        fl.glbObj.tlvStr2="select hdid,dept from trueguide.thospdpttbl where hospid='" + fl.glbObj.patient_hospid_cur + "' and type='NON-LAB' ";
        fl.get_generic_ex("");
        if (fl.log.error_code == 2)
            return "NODATA";
        else if (fl.log.error_code != 0)
            return "ERROR";

        // Columns are read by position, "1" for hdid and "2" for dept, following the select order.
        fl.glbObj.att_department_lst = fl.get_list("1");
        fl.glbObj.att_deptname_lst = fl.get_list("2");
        // screen and uid are reset only on success; the early returns leave them set.
        fl.glbObj.screen ="";
        fl.glbObj.uid = "";

        return "Hotel";
    }
    public void onBackPressed() {
        super.onBackPressed();
        Intent it;
        // hospitals_followup.onCreate sets type to 2, so back returns to the follow-up list when
        // the user came from there and to hospitals_list otherwise.
        if(fl.glbObj.type==2) {
            it = new Intent(this, hospitals_followup.class);
        }
        else {
            it = new Intent(this, hospitals_list.class);
        }
        it.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        startActivity(it);
    }
}
