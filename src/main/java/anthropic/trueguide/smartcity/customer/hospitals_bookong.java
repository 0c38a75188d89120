/*
 * Lets a patient pick a doctor, a date and a time for the hospital and department already held in
 * fl.glbObj, then either books the appointment by running prepared database statements in the
 * background or goes on to a payment screen. On creation it shows the hospital and department in a
 * one-row list and starts AsyncDoctors, which loads doctor ids and names into fl.glbObj lists and
 * adds the names to the spinner after a "-Select-" entry. The date and time listeners store the
 * choice in fl.glbObj.meet_date and in hr, min and am_pm1. mk_submit_q must run before
 * AsyncBooking, because it fills the q1 to q3 statements and value arrays that AsyncBooking
 * executes, choosing the set by fl.glbObj.main and fl.glbObj.type.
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
import android.os.Process;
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

 /**
  * Registered as the spinner's selection listener, but both callbacks are empty; the click
  * handlers read the selected position directly instead.
  */
 public class hospitals_bookong  extends AppCompatActivity implements Spinner.OnItemSelectedListener  {

        /**
         * Taken from splash_screen.fl when this class is first loaded; onCreate restarts the app
         * from the splash screen if it or its glbObj is null.
         */
        public static  GarleTra fl = splash_screen.fl;
        ListView listappointhospitals;
        SimpleAdapter adapter1;
        Spinner doctorspn;
        ArrayAdapter<String> adapter3;
        TextView chooser_1;
        /**
         * Stays null until the time picker is moved; mk_submit_q refuses to build statements while
         * it is null or empty.
         */
        public String am_pm1;
        /**
         * Hour in 12-hour form, written only by the time listener together with min.
         */
        public int hr;
        public int min;

        TimePicker time2;

        public CharSequence[] builder_Strings;
        /**
         * Holds exactly one row, the hospital and department labels, shown by adapter1.
         */
        List<HashMap<String, String>> aList = new ArrayList<HashMap<String, String>>();
            List data = new ArrayList<String>();
            String[] from;
            int[] to;
        Button addappoint_button;
        Button online;
        /**
         * Set from the spinner position on each button click and used as the doctorid value in the
         * statements.
         */
        String docid="";
        String docname ="";
        String doc_id="";
        ArrayList<String> listitem= new ArrayList<>();
    String screen_id = getClass().getName();
    /**
     * While true, AsyncDoctors queries doctors and appends them to the spinner; it is cleared
     * after a successful load.
     */
    boolean loadDoctors=false;
        /**
         * Index 0 is the "-Select-" entry, so spinner position p matches index p - 1 in the
         * fl.glbObj doctor lists.
         */
        List doctorNames = new ArrayList();
       ProgressDialog progressDialog;
        @Override
        protected void onCreate(Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
            setContentView(R.layout.activity_hospitals_bookong);
            System.out.println("screen_id==>" + screen_id);
            if(fl == null || fl.glbObj == null){
                // Library state is lost: schedule a restart from the splash screen and exit
                ServiceTools.killRunningServices(getApplicationContext());
                Intent splashIntent = new Intent(getApplicationContext(), splash_screen.class);
                PendingIntent pintent = PendingIntent.getActivity(getApplicationContext(), 0, splashIntent, 0);
                AlarmManager alarm = (AlarmManager) getSystemService(Context.ALARM_SERVICE);
                // RTC fires the splash intent about 10 ms from now by wall-clock time, and
                // System.exit then ends the process so the splash screen starts in a fresh one.
                alarm.set(AlarmManager.RTC,
                        System.currentTimeMillis() + 10, pintent);
                finish();
                System.exit(0);
            }else {
                doctorspn = findViewById(R.id.spndoctor);
                chooser_1 = findViewById(R.id.chooserdate1);
                addappoint_button = findViewById(R.id.add_appoint);
                online = findViewById(R.id.online);
                time2 = findViewById(R.id.timePicker2);

                // The placeholder at position 0 is why every doctor check tests for a position
                // greater than zero.
                doctorNames.add("-Select-");
                doctorspn.setOnItemSelectedListener(this);
                adapter3 = new ArrayAdapter<String>(this, android.R.layout.simple_dropdown_item_1line, doctorNames);
                adapter3.setDropDownViewResource(android.R.layout.simple_dropdown_item_1line);
                doctorspn.setAdapter(adapter3);
                listappointhospitals = findViewById(R.id.listappointhospital);
                // The map keys must equal the entries of from so SimpleAdapter binds them to
                // txthospital and txtdepartment.
                HashMap<String, String> map = new HashMap<String, String>();
                map.put("Hospital Name", "Hospital Name: " + fl.glbObj.selected_hname.toString());
                map.put("Department", "Department: " + fl.glbObj.patient_deptname_cur.toString());
                aList.add(map);
                from = new String[]{"Hospital Name", "Department"};

                to = new int[]{R.id.txthospital, R.id.txtdepartment};
                adapter1 = new SimpleAdapter(this,aList, R.layout.appointment_details, from, to);
                listappointhospitals.setAdapter(adapter1);

                // Read once here, so the date dialog always opens on the day the screen was
                // created, not on the last chosen date.
                final Calendar myCalendar = Calendar.getInstance();
                final DatePickerDialog.OnDateSetListener date = new DatePickerDialog.OnDateSetListener() {


                    @Override
                    public void onDateSet(DatePicker view, int year, int month, int dayOfMonth) {
                        String myFormat = "yyyy-MM-dd";
                        SimpleDateFormat sdf = new SimpleDateFormat(myFormat);
                        Calendar cal = Calendar.getInstance();
                        cal.set(year, month, dayOfMonth);
                        // This date becomes visitdate and appointmentdate in mk_submit_q; the add
                        // button stops while it is empty.
                        fl.glbObj.meet_date = sdf.format(cal.getTime());
                        System.out.println("cur_date====" + fl.glbObj.meet_date);
                        chooser_1.setText(fl.glbObj.meet_date);

                    }
                };
                chooser_1.setOnClickListener(new View.OnClickListener() {
                    public void onClick(View v) {
                        new DatePickerDialog(hospitals_bookong.this, date, myCalendar.get(Calendar.YEAR), myCalendar.get((Calendar.MONTH)),

                                myCalendar.get(Calendar.DAY_OF_MONTH)).show();
                    }
                });


                time2.setOnTimeChangedListener(new TimePicker.OnTimeChangedListener() {
                    @Override
                    public void onTimeChanged(TimePicker view, int hourOfDay,
                                              int minute) {
                        // The listener ignores its parameters and reads the picker, using getHour
                        // on API 23 and later and the older getCurrentHour before that.
                        int hour_time = 0;
                        int min_time = 0;
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                            hour_time = time2.getHour();
                            min_time = time2.getMinute();
                        } else {
                            hour_time = time2.getCurrentHour();
                            min_time = time2.getCurrentMinute();
                        }
                        // Converts to 12-hour form: 13 gives 1 PM, 12 stays 12 PM, and 0 stays 0
                        // AM, so midnight leaves hr at 0.
                        if (hour_time >= 12) {
                            am_pm1 = "PM";
                            if (hour_time > 12)
                                hour_time = hour_time - 12;
                        } else am_pm1 = "AM";
                        // These are later joined as hr + ":" + min + ":" + am_pm1 without padding,
                        // so 21:05 becomes "9:5:PM".
                        hr = hour_time;
                        min = min_time;
                        // At 0:00 the warning is only shown; the values are still stored.
                        if (hr == 0 && min == 0) {
                            Toast.makeText(hospitals_bookong.this, "please select proper end time", Toast.LENGTH_SHORT).show();
                        }

                    }
                });

                online.setOnClickListener(new View.OnClickListener() {
                    public void onClick(View v) {
                        // The online path checks the doctor and builds the statements but does not
                        // execute them here; it removes the "APP" entry and moves to
                        // PaymentActivity.
                        int doctorPos = doctorspn.getSelectedItemPosition();
                        if (doctorPos > 0) {
                            docid = fl.glbObj.doctor_id_lst.get(doctorPos - 1).toString();
                            docname = fl.glbObj.doctorname_lst.get(doctorPos - 1).toString();
                        } else {
                            Toast.makeText(hospitals_bookong.this, "Please Select Doctor ", Toast.LENGTH_SHORT).show();
                            return;
                        }
                        if(mk_submit_q() == -1)
                            return;
                        if (fl.glbObj.opt_map.get("APP") != null &&
                                fl != null && fl.glbObj != null && fl.glbObj.opt_map != null)
                            fl.glbObj.opt_map.remove("APP");
                        Intent intent = new Intent(hospitals_bookong.this, PaymentActivity.class);
                        // NEW_TASK with CLEAR_TASK makes the next screen the only activity in its
                        // task, so this screen is removed from the back stack.
                        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                        startActivity(intent);

                    }
                });


               addappoint_button.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if(doctorspn.toString().isEmpty())
                        {   fl.log.toastBox =true;
                            fl.log.toastMsg="Please Select the fltor";
                            fl.error.handleError(hospitals_bookong.this);
                            return;
                        }
                        // An empty date stops the booking before any statement is built.
                        if ( fl.glbObj.meet_date.isEmpty()) {
                            Toast.makeText(hospitals_bookong.this, "please select date1", Toast.LENGTH_SHORT).show();
                            return;
                        }
                        // The doctor position is checked again here because the date check alone
                        // does not ensure a doctor was chosen.
                        int doctorPos = doctorspn.getSelectedItemPosition();
                        if (doctorPos > 0) {
                            docid = fl.glbObj.doctor_id_lst.get(doctorPos - 1).toString();
                            docname = fl.glbObj.doctorname_lst.get(doctorPos - 1).toString();
                            System.out.println("screen_id==>" + fl.glbObj.doctor_id_lst.toString() );
                            System.out.println("screen_id==>" + fl.glbObj.doctorname_lst.toString());
                            System.out.println("screen_id==>" + docid );
                            System.out.println("screen_id==>" + doctorPos );
                        } else {
                            Toast.makeText(hospitals_bookong.this, "Please Select Doctor ", Toast.LENGTH_SHORT).show();
                            return;
                        }

                        // Raised before the background work starts; AsyncBooking.onPostExecute
                        // clears it.
                        fl.log.async_on = true;
                        if(mk_submit_q() == -1)
                            return;
                        // Booking runs only after mk_submit_q returned 0, so AsyncBooking always
                        // sees statements built from the current selection.
                        new AsyncBooking().execute();
                       if (doctorspn.getSelectedItemPosition() > 0) {
                           docid = fl.glbObj.doctor_id_lst.get(doctorPos - 1).toString();
                       }
                }
            });

                // Both flags are set before the task starts so doInBackground runs the doctor
                // query and onPostExecute fills the spinner.
                loadDoctors = true;
                fl.log.async_on=true;
                new AsyncDoctors().execute();

            }

        }
    /**
     * Loads the doctors of the current hospital and department off the main thread, maps the
     * result code to "Error" or "Success", and on success appends the names to the spinner.
     */
    class AsyncDoctors extends AsyncTask<String, String, String> {
        ProgressDialog progressDialog;

        @Override
        protected void onPreExecute() {
            progressDialog = ProgressDialog.show(hospitals_bookong.this, "ProgressDialog", "loading.. ");
        }

        @Override
        protected String doInBackground(String... arg0) {
            // Background priority raised by one step, so the worker is slightly favoured over
            // plain background threads.
            Process.setThreadPriority(Process.THREAD_PRIORITY_BACKGROUND + Process.THREAD_PRIORITY_MORE_FAVORABLE);
            if(loadDoctors) {
                fl.glbObj.screen = "hospital_booking_class";
                // screen, uid and tlvStr2 are set before fl.get_generic_ex runs, and its outcome
                // is read afterwards from fl.log.error_code.
                fl.glbObj.uid = fl.glbObj.patient_hospid_cur + "-" + fl.glbObj.patient_deptid_cur;
                fl.glbObj.tlvStr2 = " select hmid,hmname from trueguide.thmtbl where deptid ='" + fl.glbObj.patient_deptid_cur + "' and hid='" + fl.glbObj.patient_hospid_cur + "' ";
                fl.get_generic_ex("");
                if (fl.log.error_code == 101) {// Logger.error_code = 101 means No internet Connection Available
                    fl.log.toastBox =true;
                    fl.log.toastMsg="No Internet Connection..."+fl.log.error_code;
                    return "Error";
                }else if (fl.log.error_code ==2) { // Logger.error_code = 2 means No Data found
                    fl.log.toastBox =true;
                    fl.log.toastMsg="No Data Found:";
                    return "Error";
                }else if (fl.log.error_code != 0) {
                    fl.log.toastBox =true;
                    fl.log.toastMsg="Something went wrong:"+fl.log.error_code;
                    return "Error";
                }else
                {   fl.glbObj.doctor_id_lst= fl.get_list("1");
                    fl.glbObj.doctorname_lst = fl.get_list("2");
                    fl.glbObj.screen="";
                    fl.glbObj.uid="";
                }
            }

            return "Success" ;
        }

        @Override
        protected void onPostExecute(final String Response) {

            if (progressDialog!= null && progressDialog.isShowing()) {
                progressDialog.dismiss();
            }
            fl.log.async_on = false;

            // On error the spinner keeps only "-Select-", and the handler on fl.error runs before
            // the generic toast.
            if(Response.equalsIgnoreCase("Error")) {
                fl.error.handleError(hospitals_bookong.this);
                Toast.makeText(hospitals_bookong.this, "something went wrong", Toast.LENGTH_SHORT).show();
            }
            if (Response.equalsIgnoreCase("Success")) {
                if(loadDoctors)
                {
                    // The loop is bounded by the id list but reads the name list, so both lists
                    // must have at least the same length.
                    for(int i =0; i<fl.glbObj.doctor_id_lst.size(); i++)
                    {
                        doctorNames.add(fl.glbObj.doctorname_lst.get(i).toString());
                    }
                    adapter3.notifyDataSetChanged();
                    // Clearing the flag stops a later run of this task from appending the same
                    // doctors a second time.
                    loadDoctors=false;
                }
            }
        }
    }
        /**
         * Returns -1 after a toast when no time is chosen, otherwise 0. With main equal to 0 it
         * builds three inserts: a patient row returning its id, an information row and an
         * appointment row. Otherwise, with type equal to 2, it builds an appointment insert and an
         * update of the existing patient row. In any other case q1 to q3 stay empty and it still
         * returns 0.
         */
        int mk_submit_q() {

            // Resetting all three first means no statement from an earlier click can be run again.
            fl.glbObj.q1 = fl.glbObj.q2 = fl.glbObj.q3 = "";
            if(am_pm1 == null || am_pm1.isEmpty() == true)
            {
                Toast.makeText(hospitals_bookong.this, "Please Select Time properly ", Toast.LENGTH_SHORT).show();
                return -1;
            }
            if (fl.glbObj.main == 0) {
                fl.glbObj.q1 = "Insert into trueguide.tpatienttbl(patientusrid,status,hospid,visitdate,dept,doctorid,requestedtime,apptmode,rout)" +
                        " values(?,'0',?,?,?,?,?,'Online','OPD' )" + "returning patientid ";
                // Six values for the six ? markers; the time string is built as in the time
                // listener.
                fl.glbObj.q1_vals = new Object[]{fl.glbObj.userid, fl.glbObj.patient_hospid_cur, fl.glbObj.meet_date, fl.glbObj.patient_deptname_cur, docid, hr + ":" + min + ":" + am_pm1};
                fl.glbObj.q2 = "insert into trueguide.tpatientinformationtbl (patientid,patientusrid,fname,hospid) " +
                        "values ('__xyz_',?,?,?)";
                fl.glbObj.q2_vals = new Object[]{fl.glbObj.userid, fl.glbObj.username, fl.glbObj.patient_hospid_cur};
                fl.glbObj.q3 = "Insert into trueguide.tappointmenttbl(patientusrid,hospid,appointmentdate,status,doctorid,requestedtime,patientname)" +
                        " values(?,?,?,'0',?,?,? )";
                fl.glbObj.q3_vals = new Object[]{fl.glbObj.userid, fl.glbObj.patient_hospid_cur, fl.glbObj.meet_date, docid, hr + ":" + min + ":" + am_pm1, fl.glbObj.username};
            } else if (fl.glbObj.type == 2) {
                fl.glbObj.q1 = "Insert into trueguide.tappointmenttbl(patientusrid,hospid,appointmentdate,status,doctorid,requestedtime,patientname)" +
                        " values(?,?,?,'0',?,?,? )";
                fl.glbObj.q1_vals = new Object[]{fl.glbObj.userid, fl.glbObj.patient_hospid_cur, fl.glbObj.meet_date, docid, hr + ":" + min + ":" + am_pm1, fl.glbObj.username};
                fl.glbObj.q2 = "update trueguide.tpatienttbl set visitdate=?,status='0',doctorid=?,vistedtime=?,requestedtime=?," +
                        "allocatedtime= '00:00:am',apptmode='Online',rout='OPD'  where patientusrid=? and hospid=? ";
                // The six values follow the order of the ? markers: date, doctor, visited time
                // from fl.comm.sysTime, requested time, user and hospital.
                fl.glbObj.q2_vals = new Object[]{fl.glbObj.meet_date, docid, hospitals_bookong.fl.comm.sysTime, hr + ":" + min + ":" + am_pm1, fl.glbObj.userid, fl.glbObj.patient_hospid_cur};

            }

            return 0;
    }

        /**
         * super finishes this screen first, then the department screen starts as the only activity
         * of a cleared task.
         */
        @Override
        public void onBackPressed() {
            super.onBackPressed();
            Intent in = new Intent(hospitals_bookong.this, hospitals_dept.class);
            in.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
            startActivity(in);
        }



    @Override
    public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {

    }

    @Override
    public void onNothingSelected(AdapterView<?> parent) {

    }

    /**
     * Runs the statements from mk_submit_q in order, running each later one only while
     * fl.log.error_code is still 0, then shows the result and on success returns to the hospital
     * main screen.
     */
    class AsyncBooking extends AsyncTask<String, String, String> {
        ProgressDialog progressDialog;

        @Override
        protected void onPreExecute() {
            String proctxt = "";
            // Uses fl.log.busyMsg when it is set, otherwise a default text.
            if (!fl.log.busyMsg.isEmpty())
                proctxt = fl.log.busyMsg;
            else
                proctxt = "Please wait , fetching Processes...";
            progressDialog = new ProgressDialog(hospitals_bookong.this);
            if (progressDialog != null) {
                progressDialog.setMessage(proctxt);
                progressDialog.show();
            }
        }

        @Override
        protected String doInBackground(String... arg0) {
            // fl.set_system_date_and_time is called on the worker thread before any statement
            // runs.
            fl.set_system_date_and_time();
            Process.setThreadPriority(Process.THREAD_PRIORITY_BACKGROUND + Process.THREAD_PRIORITY_MORE_FAVORABLE);

                if (fl.glbObj.main == 0) {

                    // The value returned by the q1 insert is stored as patient_id and put in place
                    // of the marker in q2.
                    fl.glbObj.patient_id = fl.non_select(fl.glbObj.q1, fl.glbObj.q1_vals);
                    String query=  fl.glbObj.q2.replace("__xyz_",fl.glbObj.patient_id);

                    if (fl.log.error_code == 0) fl.non_select(query, fl.glbObj.q2_vals);

                    if (fl.log.error_code == 0) fl.non_select(fl.glbObj.q3, fl.glbObj.q3_vals);
                }else if (fl.glbObj.type == 2){
                    // In this branch q1 is the appointment insert and q2 updates the patient row,
                    // so no id passes between them.
                    fl.non_select(fl.glbObj.q1, fl.glbObj.q1_vals);
                    if (fl.log.error_code == 0) fl.non_select(fl.glbObj.q2, fl.glbObj.q2_vals);

            }

            // The code is read only after all statements, so it reflects the first failure, since
            // later statements were skipped once it became nonzero.
            if (fl.log.error_code == 101) {// Logger.error_code = 101 means No internet Connection Available
                fl.log.toastBox =true;
                fl.log.toastMsg="No Internet Connection..."+fl.log.error_code;
                return "Error";
            }else if (fl.log.error_code ==2) { // Logger.error_code = 2 means No Data found
                fl.log.toastBox =true;
                fl.log.toastMsg="No Data Found:";
                return "Error";
            }else if (fl.log.error_code != 0) {
                fl.log.toastBox =true;
                fl.log.toastMsg="Something went wrong:"+fl.log.error_code;
                return "Error";
            }else
            {

                return "Success";
            }

        }

        @Override
        protected void onPostExecute(final String Response) {

            if (progressDialog != null && progressDialog.isShowing()) {
                progressDialog.dismiss();
            }
            fl.log.async_on = false;
            // On error the screen stays open so the user can change the choice and try again.
            if (Response.equalsIgnoreCase("Error")) {
                fl.error.handleError(hospitals_bookong.this);
                Toast.makeText(hospitals_bookong.this, "something went wrong", Toast.LENGTH_SHORT).show();
            }

            if (Response.equalsIgnoreCase("Success"))
            {
                if (Response.equalsIgnoreCase("Success")) {

                    Toast.makeText(hospitals_bookong.this, "Appointment Requested Sucessfully", Toast.LENGTH_SHORT).show();
                    // On success the hospital main screen becomes the only activity of a cleared
                    // task, which also closes this screen.
                    Intent in = new Intent(hospitals_bookong.this, hospital_main_screen.class);
                    in.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                    startActivity(in);
                }
            }

        }
    }

}
