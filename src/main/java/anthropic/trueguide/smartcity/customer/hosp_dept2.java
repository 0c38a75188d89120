/*
 * Lists the departments of the currently selected hospital and saves the one the user taps before
 * moving on to the booking screen. onCreate checks the shared fl state, sets the click handler and
 * starts AsyncTaskRunnerhospdept. That task runs departments() in the background, which fills
 * fl.glbObj.att_department_lst and att_deptname_lst. AfterDoInBackground then turns its result
 * string into a toast or a list of department names.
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

import garletra.GarleTra;

public class hosp_dept2 extends AppCompatActivity {
    public static final int REQUEST_ID_MULTIPLE_PERMISSIONS = 1;

    /**
     * Copied from splash_screen.fl when the class is initialised; checked for null in onCreate and
     * again before the list is built.
     */
    public static GarleTra fl = splash_screen.fl;
    TextView desc;
    List<HashMap<String, String>> aList = new ArrayList<HashMap<String, String>>();
    ImageView head_img;
    ListView listdept;
    List data=new ArrayList();
    File path=null;

    String screen_id = getClass().getName();

    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_hosp_dept2);

        System.out.println("screen_id==>" + screen_id);
        if(hosp_dept2.fl == null || hosp_dept2.fl.glbObj == null){
            // Global state is gone: schedule a restart through the splash screen and exit
            ServiceTools.killRunningServices(getApplicationContext());
            Intent i = new Intent(this, splash_screen.class);
            PendingIntent mPendingIntent = PendingIntent.getActivity(getApplicationContext(), 0, i, 0);
            AlarmManager mgr = (AlarmManager) getSystemService(Context.ALARM_SERVICE);
            mgr.set(AlarmManager.RTC, System.currentTimeMillis() + 10, mPendingIntent);
            this.finish();
            System.exit(0);
        }
        listdept=findViewById(R.id.listhospdept2);
        // The list has no header row, so the tapped position indexes the department id and name
        // lists directly.
        listdept.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            public void onItemClick(AdapterView<?> a, View v, int position, long id) {
                fl.glbObj.patient_deptid_cur=fl.glbObj.att_department_lst.get(position).toString();
                fl.glbObj.patient_deptname_cur=fl.glbObj.att_deptname_lst.get(position).toString();
                Intent i = new Intent(hosp_dept2.this, hospitals_bookong.class);
                i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                startActivity(i);
            }});
        new AsyncTaskRunnerhospdept().execute();

    }

    class AsyncTaskRunnerhospdept extends
            AsyncTask<String, String, String> {
        ProgressDialog progressDialog;

        protected void onPreExecute() {

            String progress = "";
            if (!fl.log.busyMsg.isEmpty()) {
                progress = fl.log.busyMsg;
            } else {
                progress = "Please wait while we load from network";
            }
            // The busy message, or the fallback text, is used as the dialog title.
            progressDialog = ProgressDialog.show(hosp_dept2.this, progress, "loading.. ");
        }

        @Override
        protected String doInBackground(String... params) {
            return departments();
        }


        protected void onPostExecute(String msg) {
            if (null != progressDialog && progressDialog.isShowing()) {
                progressDialog.dismiss();
            }
            AfterDoInBackground(msg);
        }
    }


    /**
     * Runs on the UI thread after the dialog is dismissed; every result other than "NODATA" and
     * "ERROR" is treated as success.
     */
    public void AfterDoInBackground(String result)
    {


        System.out.println(" Result in post exeute-->"+result);
        if(result.equalsIgnoreCase("NODATA"))
        {

            Toast.makeText(fl, "SORRY NO DATA FOUND", Toast.LENGTH_SHORT).show();
            return;
        }
        else if(result.equalsIgnoreCase("ERROR"))
        {
            // Shows the numeric error code, except that 101 is shown as a no-internet message.
            int er_code = 0;
            String msg = "Error Code=";
            if (null != fl && null != fl.log) {
                er_code = fl.log.error_code;
            }
            msg = msg + er_code;
            if (er_code == 101) {
                msg = "No Internet ";
            }
            Toast.makeText(this, msg, Toast.LENGTH_SHORT).show();
            return;

        }
        // Re-checks the globals before reading the lists, since they may have been cleared while
        // the task ran.
        if (null == fl || null == fl.glbObj) {
            ServiceTools.killRunningServices(getApplicationContext());
            Intent i = new Intent(this, splash_screen.class);
            PendingIntent mPendingIntent = PendingIntent.getActivity(getApplicationContext(), 0, i, 0);
            AlarmManager mgr = (AlarmManager) getSystemService(Context.ALARM_SERVICE);
            mgr.set(AlarmManager.RTC, System.currentTimeMillis() + 10, mPendingIntent);
            this.finish();
            System.exit(0);
        }
        // Builds one row per department id, taking the name at the same index from the name list.
        for (int i = 0; i < fl.glbObj.att_department_lst.size(); ++i) {
            HashMap<String, String> map = new HashMap<String, String>();
            map.put("", ""+fl.glbObj.att_deptname_lst.get(i).toString());
            aList.add(map);
            }
        // The from key matches the key used in each row map, so the adapter binds the name to
        // txtdepartment.
        String [] from = {""};
        int [] to = {R.id.txtdepartment};
        SimpleAdapter adapter = new SimpleAdapter(getBaseContext(), aList, R.layout.department_lst, from, to);
        listdept.setAdapter(adapter);


    }


    /**
     * Queries the NON-LAB departments of patient_hospid_cur and returns "NODATA" for error code 2
     * and "ERROR" for any other non-zero code. Otherwise it saves the two column lists from genMap
     * keys "1" and "2".
     */
    public String departments() {
            fl.set_system_date_and_time();
            fl.glbObj.tlvStr2 = "select hdid,dept from trueguide.thospdpttbl where hospid='" + fl.glbObj.patient_hospid_cur + "' and type='NON-LAB' ";
            fl.get_generic_ex("");

                if (fl.log.error_code == 2) {
                    return "NODATA";
                }
                if (fl.log.error_code != 0) {
                    return "ERROR";
                }
                fl.glbObj.att_department_lst = fl.glbObj.genMap.get("1");
                fl.glbObj.att_deptname_lst = fl.glbObj.genMap.get("2");
                // Any string other than "NODATA" or "ERROR" counts as success in
                // AfterDoInBackground.
                return"Hotel";
            }
    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // Goes back to hosp_pay_reg2 with a cleared task, so this screen is not kept on the stack.
        Intent i = new Intent(hosp_dept2.this, hosp_pay_reg2.class);
        i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        startActivity(i);
    }
}
