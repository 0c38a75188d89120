/*
 * Lets the user pick a doctor, a date and a time for an appointment at the hospital and department
 * already chosen, then writes the booking through the shared fl object. onCreate builds the screen
 * and starts AsyncDoctors, which fills the doctor spinner from fl.glbObj lists. The date dialog
 * and time picker store their picks in fl.glbObj.meet_date and in hr1, min1 and am_pm. The button
 * checks those values and starts AsyncBooking, whose SQL path depends on fl.glbObj.main and
 * fl.glbObj.type. Both tasks set fl.log.async_on before they start and clear it in onPostExecute.
 */
package anthropic.trueguide.smartcity.customer;

import android.app.AlarmManager;
import android.app.DatePickerDialog;
import android.app.PendingIntent;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.ListView;
import android.widget.SimpleAdapter;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.TimePicker;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;

import garletra.GarleTra;

public class hosp_booking2 extends AppCompatActivity implements AdapterView.OnItemSelectedListener {
/**
 * Copied from splash_screen.fl when the class is initialised, so it can be null after a process
 * restart; onCreate checks for that first.
 */
public static GarleTra fl = splash_screen.fl;
    Spinner doctorspn;
    TextView chooser_1;
    Button  addappoint_button;
     SimpleAdapter adapter1;
     /**
      * Holds one row map, the hospital and department header shown in listappointhospitals.
      */
     List<HashMap<String, String>> aList = new ArrayList<HashMap<String, String>>();
    List data=new ArrayList();
     String [] from;
     int [] to;
     TimePicker time1;
    /**
     * Filled from the spinner selection on the button click; only doc_id is written into the
     * booking SQL.
     */
    String docid="",docname="",doc_id="";
    ProgressDialog progressDialog;
   ArrayList <String> listitem=new ArrayList<String>();
    ListView listappointhospitals;
    ArrayAdapter<String> adapter3;
   /**
    * True while the doctor list still has to be loaded; cleared after the names are added so they
    * are not appended twice.
    */
   boolean loadDoctors=false;
    /**
     * Backing list for the spinner; index 0 is the "-Select-" placeholder, so doctor i of the
     * loaded lists sits at position i + 1.
     */
    List doctorNames=new ArrayList();
    /**
     * hr1 and min1 keep the picker's 24-hour values, and am_pm stays null until the time picker
     * reports a change.
     */
    public int hr1;
    public int min1;
    public String am_pm;
    public CharSequence builder_Strings[];
    String screen_id = getClass().getName();

    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_hosp_booking2);
        System.out.println("screen_id==>" + screen_id);
        if(hosp_booking2.fl == null || hosp_booking2.fl.glbObj == null){
            // Global state is gone: schedule a restart through the splash screen and exit
            ServiceTools.killRunningServices(getApplicationContext());
            Intent i = new Intent(this, splash_screen.class);
            PendingIntent mPendingIntent = PendingIntent.getActivity(getApplicationContext(), 0, i, 0);
            AlarmManager mgr = (AlarmManager) getSystemService(Context.ALARM_SERVICE);
            mgr.set(AlarmManager.RTC, System.currentTimeMillis() + 10, mPendingIntent);
            this.finish();
            // finish() alone would let onCreate go on and dereference fl.glbObj below, so the
            // process is ended here.
            System.exit(0);
        }
        doctorspn=findViewById(R.id.spndoctor1);
        chooser_1=findViewById(R.id.chooserdate);
        addappoint_button=findViewById(R.id.button1);
        time1 = findViewById(R.id.timePicker);
        // Added before any doctor is loaded, which makes spinner position p map to list index p -
        // 1 everywhere else in this class.
        doctorNames.add("-Select-");
        doctorspn.setOnItemSelectedListener(this);
        adapter3 = new ArrayAdapter<String>(this,
                android.R.layout.simple_dropdown_item_1line, doctorNames);
        adapter3.setDropDownViewResource(android.R.layout.simple_dropdown_item_1line);
        doctorspn.setAdapter(adapter3);
        listappointhospitals = findViewById(R.id.listappointhospital1);
        HashMap<String, String> map = new HashMap<String, String>();
        // Reads the hospital and department names from the global state set by earlier screens.
        map.put("Hospital Name", "Hospital Name: "+fl.glbObj.selected_hname.toString());
        map.put("Department", "Department: "+ fl.glbObj.patient_deptname_cur.toString());
        aList.add(map);
        from = new String[]{"Hospital Name", "Department"};
        to = new int[]{R.id.txthospital, R.id.txtdepartment};
        adapter1 = new SimpleAdapter(this, aList, R.layout.appointmentdetails2, from, to);
        listappointhospitals.setAdapter(adapter1);
       // Captured once in onCreate, so the date dialog always opens on the day the screen was
       // created.
       final Calendar myCalendar = Calendar.getInstance();
        final DatePickerDialog.OnDateSetListener date = new DatePickerDialog.OnDateSetListener() {

            @Override
            public void onDateSet(DatePicker view, int year, int monthOfYear,
                                  int dayOfMonth) {
                // monthOfYear is zero-based and Calendar.set takes it that way, so month index 0
                // is formatted as "01" in the yyyy-MM-dd string.
                SimpleDateFormat fmt = new SimpleDateFormat("yyyy-MM-dd");
                Calendar selected = Calendar.getInstance();
                selected.set(year, monthOfYear, dayOfMonth);
                // The booking task reads meet_date from this global field, not from the text view.
                fl.glbObj.meet_date= fmt.format(selected.getTime());
                System.out.println("cur_date===="+ fl.glbObj.meet_date);
                chooser_1.setText(fl.glbObj.meet_date);
            }

        };
        chooser_1.setOnClickListener(new View.OnClickListener(){
            @Override
            public void onClick(View v) {
                new DatePickerDialog(hosp_booking2.this, date, myCalendar.get(Calendar.YEAR), myCalendar.get(Calendar.MONTH),
                        myCalendar.get(Calendar.DAY_OF_MONTH)).show();
            }
        });


        time1.setOnTimeChangedListener(new TimePicker.OnTimeChangedListener() {
            public void onTimeChanged(TimePicker view, int hourOfDay, int minute)
            {
                int hour;
                int min;
                // getHour/getMinute exist from API 23; older devices use the deprecated getters,
                // which give the same values.
                if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                    hour = time1.getHour();
                    min = time1.getMinute();
                } else {
                    hour = time1.getCurrentHour();
                    min = time1.getCurrentMinute();
                }
                hr1 = hour;
                min1 = min;
                // The hour is not converted to a 12-hour clock: 14:05 stores hr1 = 14, min1 = 5
                // and am_pm = "PM", so the booking string becomes "14:5:PM".
                if(hour >= 12) {
                    am_pm = "PM";
                }
                else {
                    am_pm = "AM";
                    // Midnight only raises a toast; am_pm is still set to "AM", so the booking is
                    // not blocked.
                    if(hr1==0 && min1==0){
                        Toast.makeText(hosp_booking2.this, "please select proper start time", Toast.LENGTH_SHORT).show();
                    }
                }

           }});

        addappoint_button.setOnClickListener(new View.OnClickListener(){
                                                 public void onClick(View arg0) {
                                                     // Position 0 is the placeholder, so this also
                                                     // catches an empty doctor list.
                                                     if(doctorspn.getSelectedItemPosition() <= 0){
                                                         fl.log.toastBox = true;
                                                         fl.log.toastMsg = "Please Select the fltor";
                                                         fl.error.handleError(hosp_booking2.this);
                                                     }else {
                                                         if(fl.glbObj.meet_date.isEmpty()){
                                                             Toast.makeText(hosp_booking2.this, "please select date1", Toast.LENGTH_SHORT).show();
                                                         }else if(am_pm == null){
                                                             Toast.makeText(hosp_booking2.this, "Please Select Time properly ", Toast.LENGTH_SHORT).show();
                                                         }else {
                                                             // This only warns; the booking task is still started
                                                             // below.
                                                             if(fl.log.error_code==2){
                                                                 Toast.makeText(hosp_booking2.this, "No internet connection", Toast.LENGTH_SHORT).show();
                                                             }
                                                             // The outer check already makes Select at least 1,
                                                             // so Select - 1 is a valid index into the loaded
                                                             // doctor lists.
                                                             int Select = doctorspn.getSelectedItemPosition();
                                                             if (Select>0) {
                                                                 docid = fl.glbObj.doctor_id_lst.get(Select-1).toString();
                                                                 docname = fl.glbObj.doctorname_lst.get(Select-1).toString();
                                                             }
                                                             // Set before the task starts;
                                                             // AsyncBooking.onPostExecute clears it on both
                                                             // success and error.
                                                             fl.log.async_on = true;
                                                             if(doctorspn.getSelectedItemPosition() > 0){
                                                                 doc_id = fl.glbObj.doctor_id_lst.get(Select-1).toString();
                                                             }
                                                             new AsyncBooking().execute();
                                                         }
                                                     }
                                                 }
                                             });
        // The flag must be set before the task runs, because doInBackground skips the query when
        // it is false.
        loadDoctors=true;
        fl.log.async_on =true;
        new AsyncDoctors().execute();


    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // The new-task and clear-task flags drop the back stack, so this screen is not kept under
        // hospitals_dept.
        Intent i = new Intent(hosp_booking2.this, hospitals_dept.class);
        i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        startActivity(i);
    }

    /**
     * Shows a dialog, queries the doctors of the current department and hospital in the
     * background, and appends their names to the spinner on the UI thread.
     */
    class AsyncDoctors extends AsyncTask<String, String, String> {
        ProgressDialog progressDialog;

        @Override
        protected String doInBackground(String... args) {
            android.os.Process.setThreadPriority(android.os.Process.THREAD_PRIORITY_BACKGROUND + android.os.Process.THREAD_PRIORITY_MORE_FAVORABLE);
            // Queries hmid and hmname for the department and hospital ids stored by earlier
            // screens.
            if(loadDoctors==true) {
                fl.glbObj.tlvStr2 = " select hmid,hmname from trueguide.thmtbl where deptid ='" + fl.glbObj.patient_deptid_cur + "' and hid='" + fl.glbObj.patient_hospid_cur + "' ";
                fl.get_generic_ex("");
                // Checked in order: 101 for no connection, 2 for no rows, then any other non-zero
                // code; each sets the toast fields and returns "Error".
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
                // The column lists are read from genMap under keys "1" and "2" and kept as doctor
                // ids and doctor names, in step by index.
                fl.glbObj.doctor_id_lst = fl.glbObj.genMap.get("1");
                fl.glbObj.doctorname_lst = fl.glbObj.genMap.get("2");
            }
            return "Success";
        }


        protected void onPostExecute(String msg) {
            if (null != progressDialog && progressDialog.isShowing()) {
                progressDialog.dismiss();
            }
            fl.log.async_on = false;
            // The toast fields set in doInBackground are passed on through fl.error.handleError,
            // and a generic toast is shown as well.
            if (msg.equalsIgnoreCase("Error")) {
                fl.error.handleError(hosp_booking2.this);
                Toast.makeText(hosp_booking2.this, "something went wrong", Toast.LENGTH_SHORT).show();
            }

            if (msg.equalsIgnoreCase("Success")) {
                // Names are appended after the placeholder in list order, and the adapter is
                // notified so the spinner redraws.
                if (loadDoctors == true) {
                    for (int i = 0; i < fl.glbObj.doctor_id_lst.size(); ++i)
                        doctorNames.add("" + fl.glbObj.doctorname_lst.get(i).toString());
                    adapter3.notifyDataSetChanged();
                    loadDoctors = false;

            }
        }
        }

        protected void onPreExecute() {
            // Shown before doInBackground runs and dismissed in onPostExecute.
            progressDialog = ProgressDialog.show(hosp_booking2.this, "ProgressDialog", "loading.. ");

        }

    }
    /**
     * Left empty; the selection is read only when the button is clicked.
     */
    public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {

    }

    @Override
    public void onNothingSelected(AdapterView<?> parent) {

    }
    /**
     * Writes the appointment in the background and, on success, opens hospital_main_screen with a
     * cleared back stack.
     */
    class AsyncBooking extends AsyncTask<String, String, String> {
        ProgressDialog progressDialog;

        @Override
        protected String doInBackground(String... args) {
            // Runs first because the type == 2 branch writes fl.comm.sysTime into the patient row.
            fl.set_system_date_and_time();
            android.os.Process.setThreadPriority(android.os.Process.THREAD_PRIORITY_BACKGROUND + android.os.Process.THREAD_PRIORITY_MORE_FAVORABLE);
            // main == 0 creates a new patient row; otherwise, when type is 2, it adds an
            // appointment and updates the existing patient row for this user and hospital.
            if(fl.glbObj.main== 0){
                String insertPatient = "Insert into trueguide.tpatienttbl(" +
                        "patientusrid," +
                        "status," +
                        "hospid," +
                        "visitdate," +
                        "dept," +
                        "doctorid," +
                        "requestedtime," +
                        "apptmode" +
                        ") " +
                        "values(" +
                        "?," +
                        "'0'," +
                        "?," +
                        "?," +
                        "?," +
                        "?," +
                        "?,"+
                        "'Online' " +
                        ")returning patientid ";
                // Arguments follow the placeholder order, and the requestedtime value is
                // hr1:min1:am_pm, for example "9:30:AM". The return value is kept as patient_id
                // and used by the next insert.
                fl.glbObj.patient_id = fl.non_select(insertPatient, fl.glbObj.userid, fl.glbObj.patient_hospid_cur, fl.glbObj.meet_date,
                        fl.glbObj.patient_deptname_cur, doc_id, hr1 + ":" + min1 + ":" + am_pm);
                fl.glbObj.tlvStr2 = "insert into trueguide.tpatientinformationtbl (" +
                        "patientid," +
                        "patientusrid," +
                        "fname" +
                        ") values (" +
                        "?," +
                        "?," +
                        "?" +
                        ")";
                // Each later insert runs only while error_code is still 0, so one failure stops
                // the rest of the chain.
                if (fl.log.error_code == 0) fl.non_select(fl.glbObj.tlvStr2, fl.glbObj.patient_id, fl.glbObj.userid, fl.glbObj.username);

                fl.glbObj.tlvStr2 = "Insert into trueguide.tappointmenttbl(" +
                        "patientusrid," +
                        "hospid," +
                        "appointmentdate," +
                        "status," +
                        "doctorid," +
                        "requestedtime" +
                        ") " +
                        "values(" +
                        "'" + fl.glbObj.userid + "'," +
                        "'" + fl.glbObj.patient_hospid_cur + "'," +
                        "'" + fl.glbObj.meet_date + "'," +
                        "'0'," +
                        "'" + doc_id + "'," +
                        "'" + hr1 + ":" + min1 + ":" + am_pm + "' )";
                if (fl.log.error_code == 0) fl.non_select(fl.glbObj.tlvStr2);
            }else if(fl.glbObj.type==2){
                {
                    // In this branch the appointment insert and the patient update run one after
                    // the other, without checking error_code in between.
                    fl.glbObj.tlvStr2 = "Insert into trueguide.tappointmenttbl(" +
                            "patientusrid," +
                            "hospid," +
                            "appointmentdate," +
                            "status," +
                            "doctorid," +
                            "requestedtime" +
                            ") " +
                            "values(" +
                            "'" + fl.glbObj.userid + "'," +
                            "'" + fl.glbObj.patient_hospid_cur + "'," +
                            "'" + fl.glbObj.meet_date + "'," +
                            "'0'," +
                            "'" + doc_id + "'," +
                            "'" + hr1 + ":" + min1 + ":" + am_pm + "' )";
                    fl.non_select(fl.glbObj.tlvStr2);

                    // Matches every patient row of this user at this hospital and resets its
                    // status, doctor and times; allocatedtime is set to a fixed value.
                    fl.glbObj.tlvStr2 = "update trueguide.tpatienttbl set visitdate='"+fl.glbObj.meet_date+"',status='0',doctorid='"+doc_id+"'," +
                                    "vistedtime='"+fl.comm.sysTime+"'," +
                                "requestedtime='"+hr1+":"+min1+":"+am_pm+"',"+
                            "allocatedtime= '00:00:am',apptmode='Online'" +
                                " where patientusrid='"+fl.glbObj.userid+"' and hospid='"+fl.glbObj.patient_hospid_cur+"' ";
                    fl.non_select(fl.glbObj.tlvStr2);

                }}


            // When neither branch runs, no SQL is sent and the result depends on the error_code
            // left by earlier calls.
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
            return "Success";
        }


        protected void onPostExecute(String msg) {
            if (null != progressDialog && progressDialog.isShowing()) {
                progressDialog.dismiss();
            }
            fl.log.async_on = false;
            if (msg.equalsIgnoreCase("Error")) {
                fl.error.handleError(hosp_booking2.this);
                Toast.makeText(hosp_booking2.this, "something went wrong", Toast.LENGTH_SHORT).show();
            }

            // Shown only on success, after the dialog is dismissed and async_on is cleared.
            if (msg.equalsIgnoreCase("Success")) {
                if (loadDoctors == true) {
                    for (int i = 0; i < fl.glbObj.doctor_id_lst.size(); ++i)
                        doctorNames.add("" + fl.glbObj.doctorname_lst.get(i).toString());
                    loadDoctors = false;
                }
                Toast.makeText(hosp_booking2.this, "Appointment Requested Sucessfully", Toast.LENGTH_SHORT).show();
                Intent i = new Intent(hosp_booking2.this, hospital_main_screen.class);
                i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                startActivity(i);
            }
        }

        protected void onPreExecute() {

                String progress = "";
                // Uses a shared busy message when one is set, otherwise a fixed text.
                if (!fl.log.busyMsg.isEmpty()) {
                    progress = fl.log.busyMsg;
                } else {
                    progress = "Please wait , fetching Processes...";
                }
                progressDialog = new ProgressDialog(hosp_booking2.this);
                if (null != progressDialog) {
                    progressDialog.setMessage(progress);
                    progressDialog.show();
                }



        }

    }

}
