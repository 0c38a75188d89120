/*
 * Shows the packages offered for one item of one vendor, marks those already in the current order,
 * and lets the user open a package's details. onCreate checks the shared state held in
 * splash_screen.fl, builds the image folder path, wires the row click and starts LoadPackages; if
 * that state is missing it restarts the app. LoadPackages fetches package rows in the background
 * into lists on fl.glbObj, and onPostExecute turns them into list rows. Row clicks, isExists and
 * the row building all use the same glbObj lists, so a row's list position must match its index in
 * those lists.
 */
package anthropic.trueguide.smartcity.customer;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Environment;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.SimpleAdapter;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import garletra.FoodyGlobal;
import garletra.GarleTra;

public class AddViewItemPackages extends AppCompatActivity {
    /**
     * Shared object taken from splash_screen when the activity is created; if it, its glbObj or
     * its log is null, onCreate restarts the app instead of loading.
     */
    public GarleTra fl = splash_screen.fl;
    /**
     * Number of package ids in the order, set just before the order-aware row loop and used to
     * bound order_index.
     */
    public int tot_pkgs;
    /**
     * Count of order items, read once in onCreate; zero chooses the plain rows in onPostExecute,
     * and more than zero chooses the rows that show cart status.
     */
    public int total_placed_items = 0;
    /**
     * Index into the order lists of the last package matched by isExists; -1 until a match is
     * found, and a later failed search leaves it unchanged.
     */
    int order_index = -1;
    ListView listView;
    /**
     * Row maps for the SimpleAdapter, one per package, filled in onPostExecute.
     */
    List<HashMap<String, String>> aList = new ArrayList<HashMap<String, String>>();
    List data = new ArrayList();
    /**
     * Replaced in onCreate with the folder that holds item images for the current type and
     * category.
     */
    public File path = new File("");
    String screen_id;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Class name handed to FoodyGlobal.screen while the background query runs.
        screen_id = this.getClass().getName();
        setContentView(R.layout.activity_add_view_item_packages);
        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        listView = findViewById(R.id.packages);

        if (fl != null && fl.glbObj != null && fl.log != null) {
            // Taken once here, so later changes to the order are not reflected until the activity
            // is created again.
            total_placed_items = fl.glbObj.o_itemids.size();
            System.out.println(" in packge activitu fl.glbObj.o_pkgids========" + fl.glbObj.o_pkgids);

            String path1 = "/TrueGuide/.Dcity" + "/" + fl.glbObj.vertype + "/" + fl.glbObj.selected_categoryid;
            // For example, a vertype of 2 and category 7 give TrueGuide/.Dcity/2/7 under the
            // external storage root.
            path = new File(Environment.getExternalStorageDirectory(), path1);
            listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    // The row position indexes the package lists directly, so rows must have been
                    // added in list order; note that the description is stored in the rating
                    // field.
                    fl.glbObj.cat_itemcost_lst_cur = fl.glbObj.pkg_itmcost_lst.get(position).toString();
                    fl.glbObj.cat_itemrating_lst_cur = fl.glbObj.pkg_desc_lst.get(position).toString();
                    fl.glbObj.cate_pkgid_lst_cur = fl.glbObj.pkgid_lst.get(position).toString();
                    // Order entries are keyed "pkgid-itemid", so package 5 of item 12 is looked up
                    // as "5-12"; the index found then reads the order's cost and quantity lists.
                    int pos = fl.glbObj.o_pkgids_bind_itmid.indexOf(fl.glbObj.cate_pkgid_lst_cur + "-" + fl.glbObj.cat_itemid_lst_cur);
                    if (pos == -1) {
                        // The "-" placeholders and position -1 mark a package that is not yet in
                        // the order.
                        fl.glbObj.position = -1;
                        fl.glbObj.o_quantitity_cur = "-";
                        fl.glbObj.item_stat = "-";
                        fl.glbObj.o_itotcost_cur = "-";
                    } else {
                        fl.glbObj.position = pos;
                        fl.glbObj.o_itotcost_cur = fl.glbObj.o_itotcost.get(pos).toString();
                        fl.glbObj.o_quantitity_cur = fl.glbObj.o_quantitity.get(pos).toString();
                        fl.glbObj.item_stat = "Added";
                    }
                    Intent i1 = new Intent(AddViewItemPackages.this, ItemDetails.class);
                    // Clearing the task means Back from the details screen does not return to this
                    // one.
                    i1.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK | Intent.FLAG_ACTIVITY_NEW_TASK);
                    startActivity(i1);
                }
            });
            // Started only after the path and click listener are ready, because onPostExecute
            // reads path.
            new AddViewItemPackages.LoadPackages().execute();


        } else {
            // Without the shared state the screen cannot work, so running services are stopped,
            // the splash screen is scheduled 10 ms ahead through AlarmManager, and the process
            // exits so the app starts over.
            ServiceTools.killRunningServices(this.getApplicationContext());
            Intent mStartActivity = new Intent(this, splash_screen.class);
            int mPendingIntentId = 0;
            PendingIntent mPendingIntent = PendingIntent.getActivity(this.getApplicationContext(), mPendingIntentId, mStartActivity,
                    0);
            AlarmManager mgr = (AlarmManager) this.getSystemService(Context.ALARM_SERVICE);
            mgr.set(AlarmManager.RTC, System.currentTimeMillis() + 10, mPendingIntent);
            this.finish();
            System.exit(0);

        }
    }

    /**
     * Linear scan of the order's package ids. It returns 1 and stores the match index in
     * order_index, or returns 0 when the id is absent. For example, o_pkgids ["4","7"] with pkgid
     * 7 sets order_index to 1 and returns 1. Each entry must parse as an int, or
     * NumberFormatException is thrown.
     */
    public int isExists(int pkgid) {

        for (int index = 0; index < fl.glbObj.o_pkgids.size(); index++) {
            int m_otm = Integer.parseInt(fl.glbObj.o_pkgids.get(index).toString());
            System.out.println("order itm id==" + m_otm);

            if (m_otm == pkgid) {
                order_index = index;
                return 1;
            }

        }
        return 0;
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        super.onCreateOptionsMenu(menu);
        MenuInflater inflater = getMenuInflater();
        inflater.inflate(R.menu.manage, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        if (item.getItemId() == R.id.man) {
            manage();
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * Opens the order screen only when at least one item is in the order; the system date and time
     * are set before that screen starts.
     */
    public void manage() {
        if (fl.glbObj.o_itemids.size() > 0) {
            fl.set_system_date_and_time();
            Intent mannage = new Intent(this, Manage_Order_New.class);
            mannage.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK | Intent.FLAG_ACTIVITY_NEW_TASK);
            startActivity(mannage);
        } else {
            Toast.makeText(this, "No item selected to order", Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    public void onBackPressed() {
        // After the default back handling finishes this screen, the item list is started in a
        // fresh task.
        super.onBackPressed();
        Intent intent = new Intent(this, FoodItemList.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK | Intent.FLAG_ACTIVITY_NEW_TASK);
        startActivity(intent);
    }



    class LoadPackages extends AsyncTask<String, String, String> {
        ProgressDialog progressDialog;

        @Override
        protected String doInBackground(String... params) {

            // Key made of vendor id and item id, such as "3-12", set on FoodyGlobal together with
            // the screen name around the query.
            String uid = fl.glbObj.selected_hid + "-" + fl.glbObj.cat_itemid_lst_cur;
            FoodyGlobal.screen = screen_id;
            FoodyGlobal.uid = uid;

            // The query text is passed through glbObj.tlvStr2 and run by get_generic_ex; it asks
            // only for status '1' rows of this vendor and parent item.
            fl.glbObj.tlvStr2 = "select itemcost,descrption,status,pkgid from trueguide.titempackagetbl where hid='" + fl.glbObj.selected_hid + "' and pitemid='" + fl.glbObj.cat_itemid_lst_cur + "' and status='1'";
            fl.get_generic_ex("");

            // An error_code of 0 counts as success, 2 as no rows, and any other value as a
            // failure.
            if (fl.log.error_code == 0) {

                FoodyGlobal.screen = screen_id;
                FoodyGlobal.uid = uid;

                // The chained assignment makes both fields refer to the same list; get_list
                // arguments 1 to 4 line up with the lists in the same order as the four selected
                // columns.
                fl.glbObj.cat_itemcost_lst_all = fl.glbObj.pkg_itmcost_lst = fl.get_list("1");
                fl.glbObj.pkg_desc_lst = fl.get_list("2");
                fl.glbObj.pkg_stat_lst = fl.get_list("3");
                fl.glbObj.pkgid_lst = fl.get_list("4");
                // Cleared only on the success path.
                FoodyGlobal.screen = "";
                FoodyGlobal.uid = "";

                return "Success";
            }
            if (fl.log.error_code == 2) {

                // Nulled so that packages from an earlier item do not stay in glbObj.
                fl.glbObj.pkg_itmcost_lst = null;
                fl.glbObj.pkg_desc_lst = null;
                fl.glbObj.pkg_stat_lst = null;
                fl.glbObj.pkgid_lst = null;
                return "NODATA";
            } else {

                return "Error";
            }

        }

        @Override
        protected void onPostExecute(String result) {

            // Runs on the UI thread, so the dialog from onPreExecute is closed here first.
            if (progressDialog != null && progressDialog.isShowing()) {
                progressDialog.dismiss();
            }


            // If the shared state disappeared while loading, the splash screen opens instead of
            // the rows being built.
            if (fl != null && fl.glbObj != null) {

                if (result.equalsIgnoreCase("Error")) {

                    Toast.makeText(fl, "Something went wrong", Toast.LENGTH_SHORT).show();

                }

                if (result.equalsIgnoreCase("NODATA")) {

                    Toast.makeText(fl, "No Existing Packages For the item Found", Toast.LENGTH_SHORT).show();
                }
                if (result.equalsIgnoreCase("Success")) {
                    // With nothing in the order, every package becomes a row with an empty cart
                    // column.
                    if (total_placed_items == 0) {
                        System.out.println("in here========================");

                        for (int i = 0; fl.glbObj.pkgid_lst != null && i < fl.glbObj.pkgid_lst.size(); i++) {
                            String stat = fl.glbObj.pkg_stat_lst.get(i).toString();
                            HashMap<String, String> hm = new HashMap<String, String>();
                            // Package numbers are 1-based positions, so i = 0 shows "PACKAGE
                            // NO:1".
                            hm.put("first", "PACKAGE NO:" + ((i + 1)));
                            hm.put("second", "PACKAGE: " + fl.glbObj.pkg_desc_lst.get(i).toString());
                            if (stat.equals("1")) {
                                hm.put("third", "STATUS:AVAILABLE");
                            }
                            if (stat.equals("0")) {
                                hm.put("third", "STATUS: UNAVAILABLE");
                            }

                            hm.put("fourth", "COST:" + fl.glbObj.pkg_itmcost_lst.get(i).toString());
                            hm.put("fifth", "");
                            // Every row uses the same image file, the one stored for the parent
                            // item; without that file it falls back to the bundled noimage
                            // drawable as an android.resource URI.
                            File img = new File(path + "/" + fl.glbObj.cat_itemid_lst_cur + "/img.anth");
                            if (img.exists()) {
                                hm.put("flag", path + "/" + fl.glbObj.cat_itemid_lst_cur + "/img.anth");

                            } else {
                                hm.put("flag", String.valueOf(Uri.parse("android.resource://" + getPackageName() + "/" + R.drawable.noimage)));

                            }


                            aList.add(hm);
                        }
                    } else if (total_placed_items > 0) {
                        // With items in the order, each package is checked against the order's
                        // package ids and, when found, shows its order status in the fifth column.
                        tot_pkgs = fl.glbObj.o_pkgids.size();
                        for (int i = 0; fl.glbObj.pkgid_lst != null && i < fl.glbObj.pkgid_lst.size(); i++) {
                            int pkgid = Integer.parseInt(fl.glbObj.pkgid_lst.get(i).toString());
                            String stat = fl.glbObj.pkg_stat_lst.get(i).toString();
                            // Sets order_index as a side effect, and the next lines read that
                            // value.
                            int ret = isExists(pkgid);
                            System.out.println("Skip=" + ret + "--- catitmid=" + pkgid);
                            if (ret == 1) {
                                // o_stat is read at the index found in o_pkgids, so the two order
                                // lists must stay aligned.
                                String status = fl.glbObj.o_stat.get(order_index).toString();

                                if (tot_pkgs >= order_index && order_index >= 0) {
                                    HashMap<String, String> hm = new HashMap<String, String>();
                                    hm.put("first", "PACKAGE NO:" + ((i + 1)));
                                    hm.put("second", "PACKAGE:" + fl.glbObj.pkg_desc_lst.get(i).toString());
                                    if (stat.equals("1")) {
                                        hm.put("third", "STATUS:AVAILABLE");
                                    }
                                    if (stat.equals("0")) {
                                        hm.put("third", "STATUS:UNAVAILABLE");
                                    }
                                    hm.put("fourth", "COST:" + fl.glbObj.pkg_itmcost_lst.get(i).toString());
                                    hm.put("fifth", "IN CART:" + status);
                                    File img = new File(path + "/" + fl.glbObj.cat_itemid_lst_cur + "/img.anth");
                                    if (img.exists()) {
                                        hm.put("flag", path + "/" + fl.glbObj.cat_itemid_lst_cur + "/img.anth");

                                    } else {
                                        hm.put("flag", String.valueOf(Uri.parse("android.resource://" + getPackageName() + "/" + R.drawable.noimage)));

                                    }
                                    aList.add(hm);
                                } else {
                                    System.out.println("Buggy Code something is not right total orders cant be more than order_index");
                                    return;
                                }
                            } else if (ret == 0) {
                                // A package that is not in the order gets the same row as the
                                // plain branch, with an empty cart column.
                                HashMap<String, String> hm = new HashMap<String, String>();
                                hm.put("first", "PACKAGE NO:" + ((i + 1)));
                                hm.put("second", "PACKAGE : " + (fl.glbObj.pkg_desc_lst.get(i).toString()));
                                if (stat.equals("1")) {
                                    hm.put("third", "STATUS:AVAILABLE");
                                }
                                if (stat.equals("0")) {
                                    hm.put("third", "STATUS:UNAVAILABLE");
                                }
                                hm.put("fourth", "COST:" + fl.glbObj.pkg_itmcost_lst.get(i).toString());
                                hm.put("fifth", "");
                                File img = new File(path + "/" + fl.glbObj.cat_itemid_lst_cur + "/img.anth");
                                if (img.exists()) {
                                    hm.put("flag", path + "/" + fl.glbObj.cat_itemid_lst_cur + "/img.anth");

                                } else {
                                    hm.put("flag", String.valueOf(Uri.parse("android.resource://" + getPackageName() + "/" + R.drawable.noimage)));

                                }
                                aList.add(hm);
                            }


                        }
                    }

                    System.out.println("aList=====" + aList.size() + "======== aList===" + aList);
                    // from and to are paired by position: flag goes to the image, and first
                    // through fifth go to the five text views.
                    String[] from = {"flag", "first", "second", "third", "fourth", "fifth"};


                    int[] to = {R.id.imageView, R.id.o1, R.id.t2, R.id.th3, R.id.f4, R.id.fv5};


                    // Set only on success; on error or no data the list gets no adapter and only a
                    // toast appears.
                    SimpleAdapter simpleAdapter = new SimpleAdapter(getBaseContext(), aList,
                            R.layout.pkg_lstitems, from, to);
                    listView.setAdapter(simpleAdapter);
                }


            } else {

                Intent mIntent = new Intent(AddViewItemPackages.this, splash_screen.class);
                mIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK | Intent.FLAG_ACTIVITY_NEW_TASK);
                startActivity(mIntent);

            }
        }

        @Override
        protected void onPreExecute() {
            String msg;

            // Uses the busy message held by fl.log if it has one, otherwise a default text; this
            // runs on the UI thread before doInBackground.
            if (!fl.log.busyMsg.isEmpty())
                msg = fl.log.busyMsg;
            else
                msg = "Please wait while we load from network";
            progressDialog = ProgressDialog.show(AddViewItemPackages.this, msg, "loading.. ");
        }

    }


}
