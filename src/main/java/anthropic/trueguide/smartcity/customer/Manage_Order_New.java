/*
 * Screen that confirms a pending order before it is sent. It shows the order summary kept in the
 * shared global object and loads delivery types from trueguide.dtypetbl into a spinner through
 * AsyncDeliveryTypes. When the user places the order, it checks the spinner choice, the address,
 * the distance, the minimum cost and the city. Depending on FoodyGlobal.opay_cur it then inserts
 * the order in the background, opens PaymentActivity, or asks the user which of the two to do. All
 * state moves through the static fl and its glbObj fields. If fl, fl.log or fl.glbObj is null when
 * the screen is created, the app schedules splash_screen and ends its process.
 */
package anthropic.trueguide.smartcity.customer;

import android.Manifest;
import android.app.AlarmManager;
import android.app.AlertDialog;
import android.app.PendingIntent;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.AsyncTask;
import android.os.Bundle;
import android.provider.Settings;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.SimpleAdapter;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import garletra.FoodyGlobal;
import garletra.GarleTra;

/**
 * Also listens for spinner selection, although the chosen delivery type is read only when the
 * place-order button is clicked.
 */
public class Manage_Order_New extends AppCompatActivity implements AdapterView.OnItemSelectedListener {

    /**
     * Static, so it is read from Login.fl once, when this class is first initialized, and every
     * instance of the screen shares that reference.
     */
    public static GarleTra fl = Login.fl;
    TextView hname, odate, otime, ocost, oitems, ostatus, avc, ocity, paymntop;
    String[] selection;
    Button placeorder, vitems, presentloc;
    Spinner deliveryspn;
    /**
     * Filled from the spinner position just before an order is placed; dname_main is written into
     * the dtype column of the order row.
     */
    String dname_main = "", did_main = "";
    List<HashMap<String, String>> aList = new ArrayList<HashMap<String, String>>();
    List data = new ArrayList();
    /**
     * Backs adapter3 and the spinner. Index 0 always holds the "-Select-" placeholder, so spinner
     * position p matches index p-1 of glbObj.did and glbObj.dname.
     */
    List delivery_types = new ArrayList();
    EditText lat,lg,rvc,area,hno,street,landmarks;
    /**
     * Set true just before AsyncDeliveryTypes runs and cleared once the spinner has been filled,
     * so a completed load appends the names only once.
     */
    boolean load_delivery_types = false;
    SimpleAdapter adapter1;
    // Alert Dialog
    AlertDialog.Builder dialog;
    AlertDialog alertDialog;
    /**
     * adapter backs the payment-choice dialog with the two entries in selection; adapter3 backs
     * the delivery spinner with delivery_types.
     */
    ArrayAdapter<String> adapter, adapter3;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_manage__order__new);
        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);

        hname = findViewById(R.id.ihname);
        odate = findViewById(R.id.idate);
        otime = findViewById(R.id.itime);
        ocost = findViewById(R.id.icost);
        deliveryspn = findViewById(R.id.spndelivery);
        oitems = findViewById(R.id.iitem);
        ostatus = findViewById(R.id.istatus);
        ocity = findViewById(R.id.icity);
        avc = findViewById(R.id.avc);
        paymntop=findViewById(R.id.paymntop);
        presentloc=findViewById(R.id.loc);
        placeorder = findViewById(R.id.place);
        vitems = findViewById(R.id.viewoitems);
        lat=findViewById(R.id.lattxt);
        lg=findViewById(R.id.lgtxt);
        rvc=findViewById(R.id.rvc);
        area=findViewById(R.id.area);
        hno=findViewById(R.id.homeno);
        street=findViewById(R.id.street);
        landmarks=findViewById(R.id.landmark);

        // Each of these three null checks has its own else branch at the bottom of the method, and
        // each branch restarts the app instead of showing this screen.
        if(fl != null) {
            if (fl.log != null) {
                if (fl.glbObj != null) {
                    // opay_cur is a string code: "0" is cash only, "1" is online only and "2"
                    // offers both. Any other value leaves the label as the layout sets it.
                    if (FoodyGlobal.opay_cur.equalsIgnoreCase("0")) {
                        paymntop.setText("PAYMENT OPTION: CASH ON DELIVERY ONLY");
                    }
                    if (FoodyGlobal.opay_cur.equalsIgnoreCase("1")) {
                        paymntop.setText("PAYMENT OPTION: ONLINE PAYMENT ONLY");
                    }
                    if (FoodyGlobal.opay_cur.equalsIgnoreCase("2")) {
                        paymntop.setText("PAYMENT OPTION: MULTIPLE");
                    }
                    // The order of these entries matters: the payment dialog treats clicked
                    // position 0 as cash on delivery and position 1 as online payment.
                    selection = new String[2];
                    selection[0] = "CASH ON DELIVERY";
                    selection[1] = "ONLINE PAYMENT";

                    adapter = new ArrayAdapter<>(this, R.layout.listviewhotels, selection);

                    // vertype values 1 to 6 each choose a shop-type prefix for the name line; any
                    // other value leaves the prefix empty, so only the bare name is shown.
                    String tempvertype = "";
                    if (fl.glbObj.vertype == 1)
                        tempvertype = "HOTEL:";

                    if (fl.glbObj.vertype == 2)
                        tempvertype = "GROCERY SHOP:";
                    if (fl.glbObj.vertype == 3)
                        tempvertype = "VEGETABLES SHOP:";

                    if (fl.glbObj.vertype == 4)
                        tempvertype = "FRUIT SHOP:";

                    if (fl.glbObj.vertype == 5)
                        tempvertype = "MEAT SHOP:";
                    if (fl.glbObj.vertype == 6)
                        tempvertype = "MESS:";

                    hname.setText(tempvertype + fl.glbObj.selected_hname);
                    // Uses the date and time held in fl.comm when the screen opens; placing an
                    // order rewrites the date line from glbObj.sysDate.
                    odate.setText("Order Date:" + fl.comm.sysDate);
                    otime.setText("Order Time:" + fl.comm.sysTime);
                    ocost.setText("Order Cost:" + fl.glbObj.tot_cost);
                    oitems.setText("Total Items:" + fl.glbObj.tot_items);
                    ostatus.setText("Order Status: Pending");
                    avc.setText("Available Virtual Currency:" + fl.glbObj.avc);


                    // The coordinate fields stay disabled so only the location button fills them;
                    // that handler enables them briefly to set the text and then disables them
                    // again.
                    lat.setEnabled(false);
                    lg.setEnabled(false);
                    ocity.setText("City: " + fl.glbObj.cityname);
                    area.setText(fl.glbObj.area);
                    hno.setText(fl.glbObj.homeno);
                    street.setText(fl.glbObj.street);
                    landmarks.setText(fl.glbObj.landmark);

                    // The address is prefilled from glbObj and locked, but the place-order handler
                    // still checks each field because the stored values may be empty or "None".
                    area.setEnabled(false);
                    hno.setEnabled(false);
                    street.setEnabled(false);
                    landmarks.setEnabled(false);
                    // delivery
                    delivery_types.add("-Select-");
                    deliveryspn.setOnItemSelectedListener(this);
                    adapter3 = new ArrayAdapter<String>(this, android.R.layout.simple_dropdown_item_1line, delivery_types);
                    adapter3.setDropDownViewResource(android.R.layout.simple_dropdown_item_1line);
                    deliveryspn.setAdapter(adapter3);

                    vitems.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            // CLEAR_TASK with NEW_TASK starts the items screen as a fresh task and
                            // clears this one, so back does not return here.
                            Intent vit = new Intent(Manage_Order_New.this, View_Order_Items.class);
                            vit.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK | Intent.FLAG_ACTIVITY_NEW_TASK);
                            startActivity(vit);
                        }
                    });
                    placeorder.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {

                            // Position 0 is the placeholder, so it gives an empty string and the
                            // user is asked to pick a delivery type before anything else is
                            // checked.
                            String s = deliveryspn.getSelectedItemPosition() > 0 ? deliveryspn.getSelectedItem().toString() : "";
                            if (s.isEmpty()) {
                                fl.log.toastBox = true;
                                fl.log.toastMsg = "Please Select the delivery type";
                                fl.error.handleError(Manage_Order_New.this);
                            } else {

                                // Refreshes the system date and time before the order date label
                                // is rewritten.
                                fl.set_system_date_and_time();
                                odate.setText("Oder Date:" + fl.glbObj.sysDate);

                                // A blank entry or "None" for the requested virtual currency is
                                // stored as "0".
                                fl.glbObj.rvc=rvc.getText().toString();
                                if(fl.glbObj.rvc.length()==0 || fl.glbObj.rvc.equalsIgnoreCase("None"))
                                    fl.glbObj.rvc="0";

                                fl.glbObj.area=area.getText().toString();
                                // Area, street, landmark and house number are checked in that
                                // order. Each must be non-empty and not "None", and the first one
                                // that fails shows its own toast from the matching else branch
                                // near the end of this handler.
                                if(fl.glbObj.area.length()!=0 && !fl.glbObj.area.equalsIgnoreCase("None")) {

                                    fl.glbObj.street=street.getText().toString();
                                    if (fl.glbObj.street.length() != 0 && !fl.glbObj.street.equalsIgnoreCase("None")) {

                                        fl.glbObj.landmark=landmarks.getText().toString();
                                        if (fl.glbObj.landmark.length() != 0 && !fl.glbObj.landmark.equalsIgnoreCase("None")) {

                                            fl.glbObj.homeno=hno.getText().toString();
                                            if (fl.glbObj.homeno.length() != 0 && !fl.glbObj.homeno.equalsIgnoreCase("None")) {
                                                // A blank, "None" or "0" coordinate is stored as
                                                // "-1". For example, when the location button got no
                                                // fix it writes "0" into the field, and that becomes
                                                // "-1" here.
                                                fl.glbObj.lat=lat.getText().toString();
                                                if(fl.glbObj.lat.length()==0 || fl.glbObj.lat.equalsIgnoreCase("None") || fl.glbObj.lat.equalsIgnoreCase("0"))
                                                    fl.glbObj.lat="-1";

                                                fl.glbObj.lg=lg.getText().toString();
                                                if(fl.glbObj.lg.length()==0 || fl.glbObj.lg.equalsIgnoreCase("None") || fl.glbObj.lg.equalsIgnoreCase("0"))
                                                    fl.glbObj.lg="-1";

                                                if (fl.glbObj.area.isEmpty()
                                                        || fl.glbObj.street.isEmpty()
                                                        || fl.glbObj.landmark.isEmpty()
                                                        || fl.glbObj.homeno.isEmpty()) {
                                                    fl.log.toastBox = true;
                                                    fl.log.toastMsg = "Please fill in all the details, to ensure prompt delivery!!";
                                                    fl.error.handleError(Manage_Order_New.this);
                                                } else {
                                                    fl.log.toastMsg = "Placing ur order....";
                                                    fl.error.handleError(Manage_Order_New.this);

                                                    // Both distances are stored as strings and parsed
                                                    // here. A fixed limit of -1 turns the check off. For
                                                    // example, a current distance of 7.5 against a limit
                                                    // of 5 rejects the order, while a limit of -1 lets
                                                    // it through.
                                                    float max_dist_cur = Float.parseFloat(fl.glbObj.current_distance);
                                                    float max_dist_fixed = Float.parseFloat(fl.glbObj.min_distance_for_order);
                                                    if (max_dist_fixed != -1 && max_dist_cur > max_dist_fixed) {
                                                        Toast.makeText(Manage_Order_New.this, "Sorry Ur Order Cannot by Placed, Because Current Distance for the Delivery is more than alloted i.e. " + max_dist_fixed + " KM", Toast.LENGTH_SHORT).show();
                                                    } else {
                                                        // Same scheme for cost: -1 turns the check off. For
                                                        // example, tot_cost 150 against a minimum of 200
                                                        // rejects the order, and 250 passes.
                                                        float min_cost = Float.parseFloat(fl.glbObj.miminum_cost_for_order);
                                                        float cur_cost = fl.glbObj.tot_cost;
                                                        if (min_cost != -1 && cur_cost < min_cost) {
                                                            Toast.makeText(Manage_Order_New.this, "Sorry Ur Order Cannot by Placed, Because Minimum Order Cost Alloted is " + min_cost + " Rupees", Toast.LENGTH_SHORT).show();
                                                        } else {
                                                            // A city id of "None" stops the order before any
                                                            // payment step.
                                                            if (fl.glbObj.cityid.equalsIgnoreCase("None")) {
                                                                Toast.makeText(Manage_Order_New.this, "(Incomplete Details) Cannot Place Order Beacase ur city is" + fl.glbObj.cityid, Toast.LENGTH_SHORT).show();
                                                            } else {
                                                                // Converts the spinner position into an index of the
                                                                // loaded id and name lists by skipping the
                                                                // placeholder. For example, position 2 reads index
                                                                // 1.
                                                                int sp = deliveryspn.getSelectedItemPosition();
                                                                if (sp > 0) {
                                                                    did_main = fl.glbObj.did.get(sp - 1).toString();
                                                                    dname_main = fl.glbObj.dname.get(sp - 1).toString();
                                                                }
                                                                // "0" places the order at once and "1" opens the
                                                                // payment screen. The "2" check below runs after
                                                                // this block, but for "0" or "1" it is false, so
                                                                // only one path is taken.
                                                                if (FoodyGlobal.opay_cur.equalsIgnoreCase("0")) {
                                                                    new AsyncTaskRunnerplaceorder().execute();
                                                                } else {
                                                                    if (FoodyGlobal.opay_cur.equalsIgnoreCase("1")) {
                                                                        Intent vp = new Intent(Manage_Order_New.this, PaymentActivity.class);
                                                                        vp.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK | Intent.FLAG_ACTIVITY_NEW_TASK);
                                                                        startActivity(vp);
                                                                    }
                                                                }
                                                                if (FoodyGlobal.opay_cur.equalsIgnoreCase("2")) {
                                                                    dialog = new AlertDialog.Builder(Manage_Order_New.this);
                                                                    // The dialog lists the selection entries; the
                                                                    // clicked position decides between placing the order
                                                                    // directly and opening the payment screen.
                                                                    dialog.setAdapter(adapter, new DialogInterface.OnClickListener() {
                                                                        @Override
                                                                        public void onClick(DialogInterface dialog, int position) {
                                                                            System.out.println("in onclick" + selection.length);


                                                                            if (position == 0) {
                                                                                new AsyncTaskRunnerplaceorder().execute();
                                                                            } else {
                                                                                if (position == 1) {
                                                                                    Intent vp = new Intent(Manage_Order_New.this, PaymentActivity.class);
                                                                                    vp.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK | Intent.FLAG_ACTIVITY_NEW_TASK);
                                                                                    startActivity(vp);
                                                                                }
                                                                            }
                                                                        }
                                                                    });

                                                                    alertDialog = dialog.create();
                                                                    alertDialog.show();
                                                                }
                                                            }
                                                        }
                                                    }
                                                }
                                            }else{
                                                Toast.makeText(Manage_Order_New.this, "Please enter the house no mark", Toast.LENGTH_SHORT).show();
                                            }
                                        }else{
                                            Toast.makeText(Manage_Order_New.this, "Please enter the land mark", Toast.LENGTH_SHORT).show();
                                        }
                                    }else{
                                        Toast.makeText(Manage_Order_New.this, "Please enter the street", Toast.LENGTH_SHORT).show();
                                    }
                                }else{
                                    Toast.makeText(Manage_Order_New.this, "Please enter the area", Toast.LENGTH_SHORT).show();
                                }
                            }
                        }



                    });

                    // Runs the permission and GPS-setting checks, then reads the coordinates held
                    // by fl.gps and copies them into the locked fields.
                    presentloc.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {

                            gps(view);
                            fl.gps.getLatitude();
                            fl.gps.getLongitude();

                            System.out.println("gps long" + fl.gps.getLatitude());
                            System.out.println("gps lat" + fl.gps.getLongitude());

                            // A fix counts only when both latitude and longitude are non-zero.
                            // Otherwise "0" is written, which the place-order handler later stores
                            // as "-1".
                            if (fl.gps.latitude != 0 && fl.gps.longitude != 0) {
                                lat.setEnabled(true);
                                lat.setText("" + fl.gps.latitude);
                                lg.setEnabled(true);
                                lg.setText("" + fl.gps.longitude);

                                lat.setEnabled(false);
                                lg.setEnabled(false);
                            } else {
                                lat.setEnabled(true);
                                lat.setText("0");
                                lg.setEnabled(true);
                                lg.setText("0");
                                lat.setEnabled(false);
                                lg.setEnabled(false);

                                fl.log.toastBox = true;
                                fl.log.toastMsg = "We are not able to get lat long turn on GPS";
                                fl.error.handleError(Manage_Order_New.this);
                            }
                        }
                    });


                    // The flag has to be set before execute, because doInBackground only queries
                    // when it is true.
                    load_delivery_types = true;
                    fl.log.async_on = true;
                    new AsyncDeliveryTypes().execute();
                } else {
                    // Restart path: ends running services, schedules splash_screen through
                    // AlarmManager RTC 10 ms from now, then finishes and ends the process so the
                    // relaunch starts with fresh state.
                    ServiceTools.killRunningServices(getApplicationContext());

                    Intent mStartActivity = new Intent(this, splash_screen.class);
                    int mPendingIntentId = 0;
                    PendingIntent mPendingIntent = PendingIntent.getActivity(getApplicationContext(), mPendingIntentId, mStartActivity, 0);
                    AlarmManager mgr = (AlarmManager) getSystemService(Context.ALARM_SERVICE);
                    mgr.set(AlarmManager.RTC, System.currentTimeMillis() + 10, mPendingIntent);
                    finish();
                    System.exit(0);
                }
            } else {
                ServiceTools.killRunningServices(getApplicationContext());

                Intent mStartActivity = new Intent(this, splash_screen.class);
                int mPendingIntentId = 0;
                PendingIntent mPendingIntent = PendingIntent.getActivity(getApplicationContext(), mPendingIntentId, mStartActivity, 0);
                AlarmManager mgr = (AlarmManager) getSystemService(Context.ALARM_SERVICE);
                mgr.set(AlarmManager.RTC, System.currentTimeMillis() + 10, mPendingIntent);
                finish();
                System.exit(0);
            }
        } else {
            ServiceTools.killRunningServices(getApplicationContext());

            Intent mStartActivity = new Intent(this, splash_screen.class);
            int mPendingIntentId = 0;
            PendingIntent mPendingIntent = PendingIntent.getActivity(getApplicationContext(), mPendingIntentId, mStartActivity, 0);
            AlarmManager mgr = (AlarmManager) getSystemService(Context.ALARM_SERVICE);
            mgr.set(AlarmManager.RTC, System.currentTimeMillis() + 10, mPendingIntent);
            finish();
            System.exit(0);
        }
    }

    @Override
    public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
        // Only identifies the delivery spinner and takes no action; the selection is read when the
        // place-order button is clicked.
        Spinner spinner = (Spinner) parent;
        if (spinner.getId() == deliveryspn.getId()) {

        }
    }

    @Override
    public void onNothingSelected(AdapterView<?> parent) {

    }


    /**
     * Runs placeorder_now off the UI thread behind a progress dialog. The result string is "Error"
     * or "Welcome", and onPostExecute branches on it.
     */
    class AsyncTaskRunnerplaceorder extends AsyncTask<String, String, String> {

        ProgressDialog progressDialog;
        @Override
        protected String doInBackground(String... params) {
            return placeorder_now();
        }

        @Override
        protected void onPostExecute(String result) {
            progressDialog.dismiss();
            // On "Error" the error handler shows the message placeorder_now put in fl.log. On
            // "Welcome" it shows the success message and then opens the delivery order list as a
            // new task.
            if (result.equalsIgnoreCase("Error")) {
                fl.error.handleError(Manage_Order_New.this);


            } else {
                if (result.equalsIgnoreCase("Welcome")) {
                    fl.error.handleError(Manage_Order_New.this);
                    Intent welttodelordr = new Intent(Manage_Order_New.this, WelComeTodayDeliveryOrderList.class);
                    welttodelordr.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK | Intent.FLAG_ACTIVITY_NEW_TASK);
                    startActivity(welttodelordr);
                }

            }
        }

        @Override
        protected void onPreExecute() {

            // onPreExecute runs on the UI thread before doInBackground, so the dialog exists by
            // the time onPostExecute dismisses it.
            progressDialog = ProgressDialog.show(
                    Manage_Order_New.this,
                    "ProgressDialog",
                    "loading.. "
            );

        }
    }

    // Doubles single quotes so the text can sit inside a SQL string literal
    private static String esc(Object value) {
        // String.valueOf turns a null value into the text "null". Example: O'Brien becomes
        // O''Brien.
        return String.valueOf(value).replace("'", "''");
    }

    /**
     * Builds one insert into trueguide.tdotbl with status '0' and "returning doid", then stores
     * the value from non_select as glbObj.doid. A non-zero fl.log.error_code after that insert
     * returns "Error" before any item rows are written. Otherwise each item is inserted with that
     * doid, and the result is "Welcome".
     */
    public String placeorder_now() {
        fl.set_system_date_and_time();

        String sql  = "insert into trueguide.tdotbl(hid,fid,dodate,dotime,status," +
                "usrid,name,contact,dstreet,dlandmark," +
                "darea,dhno,lat,long,hotelname," +
                "hcontact,reqvc,vtype,dcity,dcityid," +
                "hmusrid,hmid,delchrg,dtype)" +
                "  values('"+fl.glbObj.selected_hid+"','"+fl.glbObj.fid+"','"
                +fl.comm.sysDate+"','"+fl.comm.sysTime+"','0'," +
                "'"+fl.loginobj.userid+"','"+esc(fl.glbObj.username)+"','"+esc(fl.glbObj.contactno_cur) +"','"+esc(fl.glbObj.street)
                +"','"+esc(fl.glbObj.landmark)+"'," +
                "'"+esc(fl.glbObj.area)+"','"+esc(fl.glbObj.homeno)+"','"+esc(fl.glbObj.lat)+"','"+esc(fl.glbObj.lg)+"','"+esc(fl.glbObj.selected_hname)+"'," +
                "'"+esc(fl.glbObj.slctd_hcntct)+"','"+esc(fl.glbObj.rvc)+"','"+fl.glbObj.vertype+"','"+esc(fl.glbObj.cityname)+"','"+fl.glbObj.cityid+
                "','"+fl.glbObj.hmusrid_cur+"','"+fl.glbObj.hmid_cur+"','"+fl.glbObj.del_chrg_cur+"','"+esc(dname_main)+"') returning doid" ;


        fl.glbObj.doid = fl.non_select(sql);
        if (fl.log.error_code != 0) {
            fl.log.toastBox = true;
            fl.log.toastMsg = "Something went wrong:" + fl.log.error_code;
            return "Error";
        }

        // Inserting each ordered item into 'trueguide.tdoitemtbl'
        for(int i=0;i<fl.glbObj.o_itemids.size();i++)
        {
                String itemid = fl.glbObj.o_itemids.get(i).toString();
                String itemnm = fl.glbObj.o_itemname.get(i).toString();
                String itemcst = fl.glbObj.o_itemcost.get(i).toString();
                String itempkg = fl.glbObj.o_pkgids.get(i).toString();
                String quant = fl.glbObj.o_quantitity.get(i).toString();
                String itemdes = fl.glbObj.o_pkg_desc.get(i).toString();

                String str_ins = "insert into trueguide.tdoitemtbl(doid,itemid,quantity,itemname,pkgid,descrption,itemcost) values ('"
                        + fl.glbObj.doid +"','"+itemid+"','"+quant+"','"+esc(itemnm)+"','"+itempkg+"','"+esc(itemdes)+"','"+itemcst+"')";
                fl.non_select(str_ins);
        }
        // This message is shown by the error handler in onPostExecute before the order list screen
        // opens.
        fl.log.toastBox = true;
        fl.log.toastMsg = "Order placed Successfully....";
        fl.glbObj.Hotel_name=fl.glbObj.selected_hname;

        return "Welcome";
    }

    /**
     * Returns at once when fl.gps reports GPS on. Otherwise it shows a dialog whose Setting button
     * opens the system location settings and whose cancel button only dismisses it.
     */
    public void gps_ex(View view)
    {
        System.out.println("<----------------->");
        boolean gpson=fl.gps.isGPSOn();

        System.out.println("gpsOn="+gpson);
        if (gpson) {
            return;
        }
        AlertDialog.Builder dlgAlert  = new AlertDialog.Builder(this);
        dlgAlert.setTitle("Information");
        dlgAlert.setMessage("Turn on Your GPS to place the order");
        dlgAlert.setPositiveButton("Setting", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                Intent intent = new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS);
                startActivity(intent);
            }
        });
        dlgAlert.setNegativeButton("cancel", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });

        dlgAlert.create().show();
    }



    /**
     * Request code passed with the location permission request.
     */
    public static final int REQUEST_ID_MULTIPLE_PERMISSIONS = 1;

    /**
     * If the fine-location permission is missing, it requests it and returns at once, so the
     * calling click handler goes on to read fl.gps without a settings prompt. With the permission
     * granted, it goes to gps_ex.
     */
    public  void gps(View view)
    {
        // Marshmallow onwards Runtime Permission Enabler
        int permissionSendMessage = 0;

        int permissionLocation = 0;

        permissionSendMessage = ContextCompat.checkSelfPermission(this, Manifest.permission.ACCESS_FINE_LOCATION);

        permissionLocation = ContextCompat.checkSelfPermission(this, Manifest.permission.ACCESS_FINE_LOCATION);
        List<String> listPermissionsNeeded = new ArrayList<>();

        if (permissionLocation != PackageManager.PERMISSION_GRANTED) {
            listPermissionsNeeded.add(Manifest.permission.ACCESS_FINE_LOCATION);
        }
        if (permissionSendMessage != PackageManager.PERMISSION_GRANTED) {
            listPermissionsNeeded.add(Manifest.permission.ACCESS_FINE_LOCATION);
        }

        if (!listPermissionsNeeded.isEmpty()) {
            ActivityCompat.requestPermissions(this, listPermissionsNeeded.toArray(new String[listPermissionsNeeded.size()]),REQUEST_ID_MULTIPLE_PERMISSIONS);
            return; // the prompt needs this thread free: the user taps again once it is granted
        }
        int sleepcounter=0;

        // Reached with the permission granted, so the poll ends after its first pass
        do {
            // Each pass sleeps 100 ms and the loop breaks at 200 passes, so it waits for at most
            // about 20 seconds.
            sleepcounter++;
            permissionSendMessage = ContextCompat.checkSelfPermission(this, Manifest.permission.ACCESS_FINE_LOCATION);
            try {
                Thread.sleep(100);
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
            if(sleepcounter >=200 )
                break;
            System.out.println("waittin from user");
        } while (permissionSendMessage  != PackageManager.PERMISSION_GRANTED);

        // Checked once more after the loop: granted leads to the GPS prompt, and anything else
        // ends the process with status 1.
        permissionSendMessage = ContextCompat.checkSelfPermission(this, Manifest.permission.ACCESS_FINE_LOCATION);
        System.out.println("permissionSendMessage="+permissionSendMessage);
        if(permissionSendMessage == PackageManager.PERMISSION_GRANTED)
        {
            gps_ex(view);
        }
        else {
            System.out.println("We are bailing out as permission not granted ");
            System.exit(1);
        }
    }

    /**
     * Loads delivery types on a background thread and appends their names to the spinner on the UI
     * thread.
     */
    class AsyncDeliveryTypes extends AsyncTask<String, String, String> {
        ProgressDialog progressDialog;

        @Override
        protected String doInBackground(String... params) {
            // Background priority raised one step, so the query thread runs a little ahead of
            // plain background work.
            android.os.Process.setThreadPriority(android.os.Process.THREAD_PRIORITY_BACKGROUND + android.os.Process.THREAD_PRIORITY_MORE_FAVORABLE);
            if (load_delivery_types) {
                // The query goes through tlvStr2, and get_generic_ex puts the columns into genMap
                // under "1" and "2" in select order: dtid, then dname.
                fl.glbObj.tlvStr2="select dtid,dname from trueguide.dtypetbl";
                fl.get_generic_ex("");
                // Error code 101 gets the no-internet message and 2 gets the no-data message. Any
                // other non-zero code gets the generic message with the code attached.
                if(fl.log.error_code == 101)
                {

                    fl.log.toastBox = true;
                    fl.log.toastMsg = "No Internet Connection..."+fl.log.error_code;
                    return "Error";
                }
                if(fl.log.error_code == 2)
                {

                    fl.log.toastBox = true;
                    fl.log.toastMsg = "No Data Found:";
                    return "Error";
                }
                if(fl.log.error_code != 0)
                {

                    fl.log.toastBox = true;
                    fl.log.toastMsg = "Something went wrong:"+fl.log.error_code;
                    return "Error";
                }

                fl.glbObj.did = fl.glbObj.genMap.get("1");
                fl.glbObj.dname = fl.glbObj.genMap.get("2");

            }


            return "Success";
        }

        @Override
        protected void onPostExecute(String result) {
            if(progressDialog != null)
                if(progressDialog.isShowing())
                    progressDialog.dismiss();
          // Cleared on every outcome, success or error.
          fl.log.async_on=false;
            if (result.equalsIgnoreCase("Error")) {
                fl.error.handleError(Manage_Order_New.this);
                Toast.makeText(Manage_Order_New.this,"something went wrong", Toast.LENGTH_SHORT).show();
            }

            if (result.equalsIgnoreCase("Success")) {
                if (load_delivery_types) {

                    // Appends one name per loaded id after the placeholder. For example, three
                    // rows give a spinner of four entries, and position 3 maps back to index 2.
                    int mysz = fl.glbObj.did.size();
                    for (int i = 0; i < mysz; i++) {
                        delivery_types.add(fl.glbObj.dname.get(i).toString());

                    }
                    adapter3.notifyDataSetChanged();
                    // Cleared so a later completion would not append the same names a second time.
                    load_delivery_types=false;
                }

            }

        }

        @Override
        protected void onPreExecute() {

            progressDialog = ProgressDialog.show(
                    Manage_Order_New.this,
                    "ProgressDialog",
                    "loading.. "
            );

        }
    }

    @Override
    public void onBackPressed() {
        // After the default back handling, opens Hotel_Name_Menu as a new task in place of this
        // screen.
        super.onBackPressed();

        Intent gohome = new Intent(Manage_Order_New.this, Hotel_Name_Menu.class);
        gohome.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK | Intent.FLAG_ACTIVITY_NEW_TASK);
        startActivity(gohome);
    }
    /**
     * Copies selected_cityid into city_code on a background thread behind a progress dialog.
     */
    class Asyn_get_city_name_from_cityid extends AsyncTask<String, String, String> {
        ProgressDialog progressDialog;

        @Override
        protected String doInBackground(String... params) {


            fl.glbObj.city_code = fl.glbObj.selected_cityid;
            // Always returns "Success", so the error branch in onPostExecute is never taken by
            // this task, and the success branch does nothing.
            return "Success";
        }

        @Override
        protected void onPostExecute(String result) {
            if(progressDialog != null)
                if(progressDialog.isShowing())
                    progressDialog.dismiss();
            if (result.equalsIgnoreCase("Error")) {

                fl.log.toastBox = true;
                fl.log.toastMsg = "Something wrong with DB..";
                fl.error.handleError(Manage_Order_New.this);

            }

            if (result.equalsIgnoreCase("Success"))
            {
            }
        }

        @Override
        protected void onPreExecute() {

            progressDialog = ProgressDialog.show(
                    Manage_Order_New.this,
                    "ProgressDialog",
                    "loading.. "
            );
        }
    }



}
