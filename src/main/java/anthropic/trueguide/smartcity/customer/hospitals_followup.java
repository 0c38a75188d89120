/*
 * Lists the hospitals where the logged-in user (glbObj.userid) is a patient within glbObj.cityid,
 * and lets the user view a visit's details or book a fresh appointment there. onCreate marks
 * glbObj.type as 2, sets the local image folder and the click handler, then starts
 * AsyncTaskRunnerhospital2; its background step hospitals2() queries the server and stores
 * fourteen parallel column lists in fl.glbObj, and AfterDoInBackground builds the rows from them
 * on the UI thread. A row click copies that row's values into the *_cur fields of fl.glbObj and
 * offers a two-item dialog leading to hospital_appointmentdetails or hospitals_dept. A missing fl
 * or glbObj restarts the app from the splash screen.
 */
package anthropic.trueguide.smartcity.customer;

import android.app.AlarmManager;
import android.app.AlertDialog;
import android.app.PendingIntent;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Environment;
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

public class hospitals_followup extends AppCompatActivity {
    /**
     * Captured once from splash_screen.fl when this class is initialized; all shared state on this
     * screen flows through it.
     */
    public static GarleTra fl = splash_screen.fl;
    ListView listView1;
    List<HashMap<String, String>> aList = new ArrayList<HashMap<String, String>>();
    List data = new ArrayList();
    ImageView head_img;
    TextView desc;
    File path = null;
    public static final int REQUEST_ID_MULTIPLE_PERMISSIONS = 1;
    String screen_id = this.getClass().getName();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_hospitals_followup);
        System.out.println("screen_id==>" + screen_id);
        if (fl != null && fl.glbObj != null) {
            // type 2 marks this entry path; hospitals_dept.onBackPressed checks it to return here
            // rather than to hospitals_list.
            fl.glbObj.type=2;
            // AfterDoInBackground looks for each hospital's picture under this folder, at
            // <hospid>/img.anth.
            path = new File(Environment.getExternalStorageDirectory(), "/TrueGuide/.Dcity/Bid/10");
            listView1 = findViewById(R.id.hospitalfollowup);
            listView1.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> a, View v, int position, long id) {

                    // position indexes every list filled by hospitals2(), because the rows are
                    // added in list order; the values copied here are what the next screens see as
                    // the current hospital.
                    fl.glbObj.opay_cur = fl.glbObj.opay_lst.get(position).toString();
                    fl.glbObj.acnt_desc_cur = fl.glbObj.acnt_desc_lst.get(position).toString();
                    fl.glbObj.acnt_holder_name_cur = fl.glbObj.acnt_holder_name_lst.get(position).toString();
                    fl.glbObj.acnt_no_cur = fl.glbObj.acnt_no_lst.get(position).toString();
                    fl.glbObj.patient_hospid_cur = fl.glbObj.att_hospid_lst.get(position).toString();
                    fl.glbObj.selected_hname = fl.glbObj.att_hospname_lst.get(position).toString();
                    // An empty registration amount leaves tot_cost at 0; otherwise it is parsed,
                    // e.g. "150" gives 150.0f, and a non-numeric value throws
                    // NumberFormatException on the UI thread.
                    String regAmount= fl.glbObj.att_regAmnt_lst.get(position).toString();
                    fl.glbObj.tot_cost=0;
                    if(regAmount.isEmpty()==false) {
                        fl.glbObj.tot_cost = Float.parseFloat(regAmount);
                    }
                    // An empty service charge is stored as "0" so the field always holds a number
                    // string.
                    fl.glbObj.del_chrg_cur = fl.glbObj.att_serAmnt_lst.get(position).toString();
                    if(fl.glbObj.del_chrg_cur.isEmpty())
                        fl.glbObj.del_chrg_cur="0";

                    // The dialog reports the tapped index, which the switch below matches, so
                    // builder_Strings must keep "View details" at 0 and "Make Fresh Appointment"
                    // at 1.
                    get_builder_strings();
                    AlertDialog.Builder builder = new AlertDialog.Builder(hospitals_followup.this);
                    builder.setTitle("Click here for");
                    builder.setItems(builder_Strings, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int item) {
                            switch (item) {
                                case 0:
                                    fl.log.dont_disconnect = true;
                                    Intent it = new Intent(hospitals_followup.this, hospital_appointmentdetails.class);
                                    it.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                                    hospitals_followup.this.startActivity(it);
                                    break;
                                case 1:
                                    fl.log.dont_disconnect = true;
                                    // hospitals_dept lists the departments of the hospital in
                                    // patient_hospid_cur, which was set from this row above.
                                    Intent it1 = new Intent(hospitals_followup.this, hospitals_dept.class);
                                    it1.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                                    hospitals_followup.this.startActivity(it1);
                                    break;
                            }
                        }

                    });
                    builder.create().show();

                }
            });
            new AsyncTaskRunnerhospital2().execute();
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

    /**
     * Rebuilt by get_builder_strings on each row click, just before the dialog is created.
     */
    public CharSequence[] builder_Strings;
    public void get_builder_strings() {
        builder_Strings = new CharSequence[]{"View details","Make Fresh Appointment"};
    }

    class AsyncTaskRunnerhospital2 extends AsyncTask<String, String, String> {
        private ProgressDialog progressDialog;

        @Override
        protected String doInBackground(String... params) {
            return hospitals2();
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
            progressDialog = ProgressDialog.show(hospitals_followup.this, st, "loading.. ");
        }
    }

    /**
     * Runs on the UI thread with the string from hospitals2(): "NODATA" and "ERROR" show a toast
     * and stop, while any other value builds the rows.
     */
    public void AfterDoInBackground(String err) {

        System.out.println(" Result in post exeute-->" + err);
        if (err.equalsIgnoreCase("NODATA")) {
            Toast.makeText(hospitals_followup.fl, "SORRY NO DATA FOUND .. ", Toast.LENGTH_SHORT).show();
            return;
        }
        else if (err.equalsIgnoreCase("ERROR")) {
            int err_code=0;
            if(fl!=null && fl.log!=null)
                err_code = fl.log.error_code;
            String message = "Error Code=" + err_code;
            // Code 101 is shown as "No Internet"; any other code is shown as its number.
            if (err_code == 101) //no internet
                message = "No Internet ";
            Toast.makeText(this, message, Toast.LENGTH_SHORT).show();
            return;
        }

        if (fl != null && fl.glbObj != null) {
            // Clearing first keeps a repeated load from doubling the rows.
            aList.clear();
            for (int i = 0; i < fl.glbObj.att_hospid_lst.size(); i++) {
                String hospid = fl.glbObj.att_hospid_lst.get(i).toString();
                HashMap<String, String> hashMap = new HashMap<String, String>();
                // For example, hospid 42 looks for <path>/42/img.anth; when it is absent, an
                // android.resource URI for imagenotfound is used, so every row has an img value.
                String imgpath = path + "/" + hospid + "/img.anth";
                File file = new File(imgpath);
                if (file.exists()) {
                    hashMap.put("img", imgpath);
                } else {
                    // This local path shadows the folder field only inside the else block.
                    Uri path = Uri.parse("android.resource://anthropic.trueguide.smartcity.customer/" + R.drawable.imagenotfound);
                    System.out.println("Path Value===" + path);
                    hashMap.put("img", String.valueOf(path));
                }
                hashMap.put("", "" + fl.glbObj.att_hospname_lst.get(i).toString());
                hashMap.put("Type", "Type: " + fl.glbObj.att_type_lst.get(i).toString());
                hashMap.put("Specialization", "Specialization: " + fl.glbObj.att_expert_lst.get(i).toString());
                hashMap.put("Opening time", "Opening time: " + fl.glbObj.att_starttime_lst.get(i).toString());
                hashMap.put("Closing time", "Closing time: " + fl.glbObj.att_endtime_lst.get(i).toString());
                hashMap.put("Holidays", "Holidays: " + fl.glbObj.att_holidays_lst.get(i).toString());
                hashMap.put("Address", "Address: " + fl.glbObj.att_hospaddres_lst.get(i).toString());
                aList.add(hashMap);
            }
            // Keys and view ids pair by position: "" goes to txthospital, "Type" to txttype,
            // "Specialization" to txttype2, "Address" to txtaddress and "img" to imageView1.
            String[] from = {"", "Type", "Specialization", "Address", "img"};
            int[] to = {R.id.txthospital, R.id.txttype, R.id.txttype2, R.id.txtaddress, R.id.imageView1};
            SimpleAdapter simpl = new SimpleAdapter(getBaseContext(), aList, R.layout.hospital_list_foody, from, to);
            listView1.setAdapter(simpl);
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

    public String hospitals2() {
        // Runs on the background thread. screen and uid hold "APP" during the query and are reset
        // to empty only after a successful read.
        fl.glbObj.screen= "APP";
        fl.glbObj.uid = "APP";
        fl.set_system_date_and_time();
        // Joins the patient, hospital and hospital-details tables on the hospital id and keeps
        // only rows for the current user and city; the fourteen selected columns are read back
        // below by position.
        fl.glbObj.tlvStr2 = " select tpatienttbl.hospid,photeltbl.hname,photeltbl.area,hospdetailstbl.type,hospdetailstbl.expert,photeltbl.regAmnt,photeltbl.serAmnt,photeltbl.opay,photeltbl.acntdesc,photeltbl.acntholdername,photeltbl.acntno,photeltbl.starttime,photeltbl.endtime,photeltbl.holidays from trueguide.tpatienttbl,trueguide.photeltbl,trueguide.hospdetailstbl where tpatienttbl.hospid=photeltbl.hid and hospdetailstbl.hospid = photeltbl.hid and tpatienttbl.patientusrid='" + fl.glbObj.userid + "' and photeltbl.cityid='" + fl.glbObj.cityid + "'";
        fl.get_generic_ex("");
        // error_code 2 means no rows; any other non-zero code is reported as an error.
        if (fl.log.error_code == 2)
            return "NODATA";
        else if (fl.log.error_code != 0)
            return "ERROR";

        fl.glbObj.att_hospid_lst = fl.get_list("1");
        fl.glbObj.att_hospname_lst = fl.get_list("2");
        // Column 3 is photeltbl.area, and it becomes the text shown after "Address:" in each row.
        fl.glbObj.att_hospaddres_lst = fl.get_list("3");
        fl.glbObj.att_type_lst = fl.get_list("4");
        fl.glbObj.att_expert_lst = fl.get_list("5");
        fl.glbObj.att_regAmnt_lst = fl.get_list("6");
        fl.glbObj.att_serAmnt_lst = fl.get_list("7");
        // The payment and account lists feed the matching *_cur fields set when a row is clicked.
        fl.glbObj.opay_lst = fl.get_list("8");
        fl.glbObj.acnt_desc_lst = fl.get_list("9");
        fl.glbObj.acnt_holder_name_lst = fl.get_list("10");
        fl.glbObj.acnt_no_lst = fl.get_list("11");
        fl.glbObj.att_starttime_lst = fl.get_list("12");
        fl.glbObj.att_endtime_lst = fl.get_list("13");
        fl.glbObj.att_holidays_lst = fl.get_list("14");
        fl.glbObj.screen ="";
        fl.glbObj.uid = "";
        // Any value other than NODATA and ERROR makes AfterDoInBackground build the list.
        return "Hotel";
    }
    public void onBackPressed() {
        super.onBackPressed();
        // Back always leads to hospitals_2_main, and the flags clear the current task first.
        Intent it = new Intent(this, hospitals_2_main.class);
        it.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        startActivity(it);
    }

}
