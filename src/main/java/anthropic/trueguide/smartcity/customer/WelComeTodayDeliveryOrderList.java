/*
 * Shows the signed-in user's delivery orders for the current system date and lets the user open
 * one for details. The shared state is the object held in splash_screen.fl. onCreate checks that
 * object and the stored user id first, and restarts the app through the splash screen when either
 * is missing. Users without a usable city id are sent to Registration. Otherwise an AsyncTask
 * stores a SQL query in the global object, fetches it, copies each result column into a list on
 * fl.glbObj and builds one list row per order. Tapping a row copies that order's values into the
 * global "current" fields by the same index and opens Foody_Order_Details.
 */
package anthropic.trueguide.smartcity.customer;

import android.app.AlarmManager;
import android.app.AlertDialog;
import android.app.PendingIntent;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.SimpleAdapter;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import garletra.GarleTra;

public class WelComeTodayDeliveryOrderList extends AppCompatActivity {
    static TextView ordertxt;
    ListView listView;

    /**
     * Read from splash_screen's static field when this activity is constructed. A null here, or a
     * null glbObj, means the process has no shared state, and onCreate restarts the app in that
     * case.
     */
    public GarleTra fl = splash_screen.fl;
    /**
     * Rows for the SimpleAdapter, one map per order with keys "first" to "fifth". Only
     * onPostExecute adds to it, and it never clears it, so each run appends to whatever the list
     * already holds.
     */
    List<HashMap<String, String>> aList = new ArrayList<HashMap<String, String>>();
    List data = new ArrayList();

    String screen_id = this.getClass().getName();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_wel_come_today_delivery_order_list);
        Toolbar toolbar = findViewById(R.id.toolbar);

        setSupportActionBar(toolbar);
        System.out.println("fl========+++=" + fl);
        listView = findViewById(R.id.orders);
        System.out.println("8. DBGG fl=" + fl);
        // With no shared state, running services are stopped and the splash screen is scheduled
        // through AlarmManager about 100 ms ahead. The activity then finishes and the process
        // exits. The alarm must be set before System.exit, since nothing in this process runs
        // after it, and the relaunch then starts with fresh state.
        if ((fl == null) || (fl.glbObj == null)) {
            ServiceTools.killRunningServices(getApplicationContext());
            Intent startMain = new Intent(this, splash_screen.class);
            PendingIntent pendingIntent = PendingIntent.getActivity(getApplicationContext(), 0, startMain, 0);
            AlarmManager mgr = (AlarmManager) getSystemService(Context.ALARM_SERVICE);
            mgr.set(AlarmManager.RTC, System.currentTimeMillis() + 100, pendingIntent);
            finish();
            System.exit(0);
            return;
        }

        System.out.println("9. DBGG fl=" + fl);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int
                    position, long id) {

                if ((fl == null) || (fl.glbObj == null)) {
                    Intent startMain = new Intent(WelComeTodayDeliveryOrderList.this, splash_screen.class);
                    startMain.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK |
                            Intent.FLAG_ACTIVITY_CLEAR_TASK);
                    startActivity(startMain);
                } else {
                    fl.glbObj.selected_fid = fl.glbObj.fid;
                    fl.glbObj.selected_fusrid = fl.glbObj.userid;
                    fl.glbObj.sel_doid = fl.glbObj.selected_doid = fl.glbObj.doid_lst.get(position).toString();
                    fl.glbObj.selected_docost = fl.glbObj.fcost_lst_cur = fl.glbObj.docost_lst.get(position).toString();
                    fl.glbObj.fsts_lst_cur = fl.glbObj.status_lst.get(position).toString();
                    fl.glbObj.fusrname_lst_cur = fl.glbObj.username;
                    fl.glbObj.fmobno_lst_cur = fl.glbObj.contactno_cur;
                    fl.glbObj.fstreet_lst_cur = fl.glbObj.street;
                    fl.glbObj.flmarkk_lst_cur = fl.glbObj.landmark;
                    fl.glbObj.farea1_lst_cur = fl.glbObj.area;
                    fl.glbObj.do_city_lst_cur = fl.glbObj.cityname;
                    fl.glbObj.do_lat_lst_cur = fl.glbObj.do_lat_lst.get(position).toString();
                    fl.glbObj.do_lg_lst_cur = fl.glbObj.do_lg_lst.get(position).toString();
                    fl.glbObj.assigned_cheff = fl.glbObj.ado_cheff_lst.get(position).toString();
                    fl.glbObj.assigned_dboy = fl.glbObj.ado_db_lst.get(position).toString();
                    fl.glbObj.do_hname_cur = fl.glbObj.do_hotel_names_lst.get(position).toString();
                    System.out.println("fl.glbObj.selected_fid-----------------------------" + fl.glbObj.selected_fid);
                    Intent startMain = new Intent(WelComeTodayDeliveryOrderList.this, Foody_Order_Details.class);
                    startMain.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                    startActivity(startMain);

                }
            }
        });

        // Copies the tapped order into the global "current" fields. Per-order values come from the
        // lists filled in doInBackground at the tapped index, because adapter row i was built from
        // index i of those lists, so position 0 reads doid_lst.get(0) and so on. Name, contact and
        // address come from the signed-in user's own fields.
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                fl.glbObj.selected_fid = fl.glbObj.fid;
                fl.glbObj.selected_fusrid = fl.glbObj.userid;
                // The chained assignment gives sel_doid and selected_doid the same order id.
                fl.glbObj.sel_doid = fl.glbObj.selected_doid = fl.glbObj.doid_lst.get(position).toString();
                fl.glbObj.selected_docost = fl.glbObj.fcost_lst_cur = fl.glbObj.docost_lst.get(position).toString();
                fl.glbObj.fsts_lst_cur = fl.glbObj.status_lst.get(position).toString();
                fl.glbObj.fusrname_lst_cur = fl.glbObj.username;
                fl.glbObj.fmobno_lst_cur = fl.glbObj.contactno_cur;
                fl.glbObj.fstreet_lst_cur = fl.glbObj.street;
                fl.glbObj.flmarkk_lst_cur = fl.glbObj.landmark;
                fl.glbObj.farea1_lst_cur = fl.glbObj.area;
                fl.glbObj.do_city_lst_cur = fl.glbObj.cityname;
                fl.glbObj.do_lat_lst_cur = fl.glbObj.do_lat_lst.get(position).toString();
                fl.glbObj.do_lg_lst_cur = fl.glbObj.do_lg_lst.get(position).toString();
                fl.glbObj.assigned_cheff = fl.glbObj.ado_cheff_lst.get(position).toString();
                fl.glbObj.assigned_dboy = fl.glbObj.ado_db_lst.get(position).toString();
                fl.glbObj.do_hname_cur = fl.glbObj.do_hotel_names_lst.get(position).toString();
                // Unlike the user fields, the delivery charge comes from the selected row. The
                // feature tag is stored for the next screen to read.
                fl.glbObj.del_charge = fl.glbObj.do_del_charge_lst.get(position).toString();
                System.out.println("hm.glbObj.selected_fid-----------------------------" + fl.glbObj.selected_fid);
                fl.glbObj.feature = "WelComeOrderList";
                Intent startMain = new Intent(WelComeTodayDeliveryOrderList.this, Foody_Order_Details.class);
                // NEW_TASK together with CLEAR_TASK clears the current task, so this list is not
                // kept beneath the details screen.
                startMain.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                startActivity(startMain);
            }
        });
        System.out.println("10. DBGG fl=" + fl);
        if ((fl != null) && (fl.glbObj != null)) {
            System.out.println("11. DBGG fl=" + fl + " fl.comm.userid==" + fl.comm.userid);
            // An empty stored user id means no local user. The app restarts the same way as above,
            // here with a 10 ms alarm delay.
            if (fl.comm.userid.isEmpty()) {
                //no local user store
                ServiceTools.killRunningServices(getApplicationContext());
                Intent startMain = new Intent(this, splash_screen.class);
                PendingIntent pendingIntent = PendingIntent.getActivity(getApplicationContext(), 0, startMain, 0);
                AlarmManager mgr = (AlarmManager) getSystemService(Context.ALARM_SERVICE);
                mgr.set(AlarmManager.RTC, System.currentTimeMillis() + 10, pendingIntent);
                finish();
                System.exit(0);
                return;
            }
            System.out.println("12. DBGG fl=" + fl);

            // A city id of "-1", "None" or "null" (in any letter case), or an empty one, counts as
            // no city. update_user_info is set before Registration opens, and onCreate returns
            // without loading orders.
            if (fl.glbObj.cityid.equalsIgnoreCase("-1") || fl.glbObj.cityid.equalsIgnoreCase("None") || fl.glbObj.cityid.equalsIgnoreCase("null") || fl.glbObj.cityid.equalsIgnoreCase("-1") || fl.glbObj.cityid.length() == 0) {

                fl.glbObj.update_user_info = true;
                Intent in = new Intent(WelComeTodayDeliveryOrderList.this, Registration.class);
                in.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                startActivity(in);
                return;
            }
            // Orders load only on this path, reached when the shared state, the user id and the
            // city id are all present.
            new AsyncTaskRunnertodaydeliveryordr().execute();
            return;
        }
        ServiceTools.killRunningServices(getApplicationContext());
        Intent startMain = new Intent(this, splash_screen.class);
        PendingIntent pendingIntent = PendingIntent.getActivity(getApplicationContext(), 0, startMain, 0);
        AlarmManager mgr = (AlarmManager) getSystemService(Context.ALARM_SERVICE);
        mgr.set(AlarmManager.RTC, System.currentTimeMillis() + 10, pendingIntent);
        finish();
        System.exit(0);
        return;
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflates the neworders menu. Its mannew item is handled in onOptionsItemSelected.
        getMenuInflater().inflate(R.menu.neworders, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Handle item selection
        if (item.getItemId() == R.id.mannew) {
            System.out.println("In here");
            // Opens NewWelcome in a cleared task, so this screen is dropped rather than kept
            // behind it.
            Intent mi = new Intent(WelComeTodayDeliveryOrderList.this, NewWelcome.class);
            mi.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK |
                    Intent.FLAG_ACTIVITY_CLEAR_TASK);
            startActivity(mi);
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * Shows a non-cancelable exit confirmation. Yes calls finishAffinity on API 16 and above,
     * which finishes this activity and the ones below it in the task that share its affinity. On
     * older versions, Yes only closes the dialog.
     */
    public void AlertBoxOpen() {
        AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(this);
        alertDialogBuilder.setTitle("Message");
        alertDialogBuilder
                .setMessage("Do You Really Want To Exit???")
                .setCancelable(false)
                .setPositiveButton("Yes", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int id) {
                        // if this button is clicked, close
                        // all activities of this task

                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {

                            finishAffinity();
                        }
                    }
                })
                .setNegativeButton("No", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // if this button is clicked, just close
                        // the dialog box and do nothing
                        dialog.cancel();
                    }
                });
        // create alert dialog
        AlertDialog alertDialog = alertDialogBuilder.create();
        // show it
        alertDialog.show();
    }

    /**
     * Back never leaves the screen directly; it always goes through the exit confirmation.
     */
    @Override
    public void onBackPressed() {

        AlertBoxOpen();
    }


    /**
     * Runs on the standard AsyncTask sequence. onPreExecute shows a progress dialog on the UI
     * thread. doInBackground queries the orders and returns "NODATA", "ERROR" or
     * "AssignDeliveryorder". onPostExecute reacts to that string on the UI thread.
     */
    class AsyncTaskRunnertodaydeliveryordr extends AsyncTask<String, String, String> {

        ProgressDialog progressDialog;

        @Override
        protected String doInBackground(String... params) {
            // screen and uid are cleared, and set_system_date_and_time is called before the query
            // is built, because the query embeds fl.comm.sysDate.
            fl.glbObj.screen = "";
            fl.glbObj.uid = "";
            fl.set_system_date_and_time();
            // Each order becomes one row. Cost is the sum of quantity times item cost, and the
            // item count is the sum of quantity, both over the order's items. The join to
            // tfoodytbl matches on user and fid and keeps only status '1'. Grouping covers every
            // non-aggregated column. Only orders dated on the system date for the current user are
            // selected.
            fl.glbObj.tlvStr2 = "select tdotbl.doid,tdotbl.status,sum(tdoitemtbl.quantity*tdoitemtbl.itemcost),hotelname,hid,lat,long,fchef,fdboy," +
                    "tfoodytbl.vtype,delchrg,sum(tdoitemtbl.quantity) from trueguide.tdotbl,trueguide.tfoodytbl," +
                    "trueguide.tdoitemtbl  where  dodate='" + fl.comm.sysDate +
                    "'  and tdotbl.usrid='" + fl.glbObj.userid + "' and tfoodytbl.status='1' and tfoodytbl.usrid=tdotbl.usrid and " +
                    "tfoodytbl.fid=tdotbl.fid and tdoitemtbl.doid=tdotbl.doid group " +
                    "by tdotbl.doid,tdotbl.status,hotelname,hid,lat,long," +
                    "fchef,fdboy,tfoodytbl.vtype,delchrg";
            // The fetch takes its query from tlvStr2. The outcome is read back from
            // fl.log.error_code and the columns from fl.glbObj.genMap.
            fl.get_generic_ex("");

            // Error code 2 becomes "NODATA", and any other nonzero code becomes "ERROR". Only code
            // 0 goes on to replace the global lists.
            if (fl.log.error_code == 2) return "NODATA";
            if (fl.log.error_code != 0) return "ERROR";
            // Keys "1" to "12" follow the order of the select list. Key 1 is the order id, 3 the
            // summed cost, 11 the delivery charge and 12 the summed quantity. Both the row builder
            // and the click handler index these lists by the same position.
            fl.glbObj.doid_lst = fl.glbObj.genMap.get("1");
            fl.glbObj.status_lst = fl.glbObj.genMap.get("2");
            fl.glbObj.docost_lst = fl.glbObj.genMap.get("3");
            fl.glbObj.do_hotel_names_lst = fl.glbObj.genMap.get("4");
            fl.glbObj.do_hid_lst = fl.glbObj.genMap.get("5");
            fl.glbObj.do_lat_lst = fl.glbObj.genMap.get("6");
            fl.glbObj.do_lg_lst = fl.glbObj.genMap.get("7");
            fl.glbObj.ado_cheff_lst = fl.glbObj.genMap.get("8");
            fl.glbObj.ado_db_lst = fl.glbObj.genMap.get("9");
            fl.glbObj.do_vtype_lst = fl.glbObj.genMap.get("10");
            fl.glbObj.do_del_charge_lst = fl.glbObj.genMap.get("11");
            fl.glbObj.do_total_order_items_lst = fl.glbObj.genMap.get("12");
            return "AssignDeliveryorder";
        }

        @Override
        protected void onPostExecute(String msg) {
            // The dialog is dismissed before any branch, so it closes on every outcome.
            if ((progressDialog != null) && progressDialog.isShowing()) {
                progressDialog.dismiss();
            }
            if (msg.equalsIgnoreCase("ERROR")) {

                int errorcode = ((fl != null || fl.log != null) ? fl.log.error_code : 0);
                msg = "Error Code=" + errorcode;
                // Code 101 is shown as "No Internet"; any other code is shown as its number. The
                // Toast uses fl as its context.
                if (errorcode == 101) msg = "No Internet ";
                Toast.makeText(fl, msg, Toast.LENGTH_SHORT).show();
                return;
            }
            // When there are no orders today, NewWelcome replaces this task instead of showing an
            // empty list.
            if (msg.equalsIgnoreCase("NODATA")) {
                Intent intent = new Intent(WelComeTodayDeliveryOrderList.this, NewWelcome.class);
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK |
                        Intent.FLAG_ACTIVITY_CLEAR_TASK);
                startActivity(intent);
                return;
            }
            // Rebuilding the rows needs glbObj. Without it, the app goes back to the splash screen
            // in a cleared task.
            if ((fl == null) || (fl.glbObj == null)) {
                Intent startMain = new Intent(WelComeTodayDeliveryOrderList.this, splash_screen.class);
                startMain.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK |
                        Intent.FLAG_ACTIVITY_CLEAR_TASK);
                startActivity(startMain);
                return;
            }

            // Status and vehicle type are parsed as integers. Parsing throws NumberFormatException
            // on non-numeric text. A value outside the mapped cases leaves status or type_str
            // empty, so the row still appears with a blank label.
            for (int i = 0; i < fl.glbObj.doid_lst.size(); i++) {
                String status;
                String type_str = "";
                status = "";
                int osts = Integer.parseInt(fl.glbObj.status_lst.get(i).toString());
                if (osts == 0) status = "Pending";
                if (osts == 1) status = "Assigned";
                if (osts == 2) status = "on the way";
                if (osts == 3) status = "delivered";
                if (osts == 4) status = "delivery confirmed";
                if (osts == -1) status = "Rejected";


                int vtype = Integer.parseInt(fl.glbObj.do_vtype_lst.get(i).toString());
                if (vtype == 1) type_str = "HOTEL:";
                if (vtype == 2) type_str = "GROCERY SHOP:";
                if (vtype == 3) type_str = "VEGETABLES SHOP:";
                if (vtype == 4) type_str = "FRUIT SHOP:";
                if (vtype == 5) type_str = "MEAT SHOP:";
                if (vtype == 6) type_str = "MESS:";
                if (vtype == 7) type_str = "BAKERY";
                if (vtype == 8) type_str = "DAIRY";
                String hotel_name_str = fl.glbObj.do_hotel_names_lst.get(i).toString();
                String cost_str = fl.glbObj.docost_lst.get(i).toString();
                String delivery_charge_str = fl.glbObj.do_del_charge_lst.get(i).toString();
                String total_order_items_str = fl.glbObj.do_total_order_items_lst.get(i).toString();
                // Shows the cost with the delivery charge added, parsed as floats. For cost
                // "120.5" and charge "20", final_cost is 140.5 and the row reads
                // "COST:120.5+(20)=140.5".
                float final_cost = Float.parseFloat(cost_str) + Float.parseFloat(delivery_charge_str);
                HashMap<String, String> hm = new HashMap<String, String>();
                // The displayed order number is position plus one: row 0 shows "ORDER:1". The
                // click position stays 0-based.
                hm.put("first", "ORDER:" + (i + 1));
                hm.put("second", type_str + hotel_name_str);
                hm.put("third", "COST:" + cost_str + "+" + "(" + delivery_charge_str + ")" + "=" + final_cost);
                hm.put("fourth", "STATUS:" + status);
                hm.put("fifth", "TOTAL ITEMS:" + total_order_items_str);
                aList.add(hm);
            }

            // The from keys and to view ids pair up by array position, so "first" fills R.id.first
            // in each listitem2 row, and so on.
            String[] from = {"first", "second", "third", "fourth", "fifth"};
            int[] to = {R.id.first, R.id.second, R.id.third, R.id.fourth, R.id.fifth};


            SimpleAdapter adapter = new SimpleAdapter(getBaseContext(), aList, R.layout.listitem2, from, to);
            listView.setAdapter(adapter);

            return;
        }

        @Override
        protected void onPreExecute() {
            String progressdialogbox = "Please wait while we load from network";
            // A non-empty busyMsg from fl.log replaces the default dialog title. The message text
            // stays "loading..".
            if (!fl.log.busyMsg.isEmpty()) progressdialogbox = fl.log.busyMsg;
            progressDialog = ProgressDialog.show(WelComeTodayDeliveryOrderList.this, progressdialogbox, "loading.. ");
        }
    }
}
