/*
 * Lists the items of a chosen category (or of a name search), loads them off the UI thread and
 * marks each row with its cart status and a cached image. onCreate checks the shared session
 * object fl, picks the image folder, shows cart totals and starts AsyncTaskRunnercatitem. Its
 * doInBackground calls catitems, which queries through fl and stores parallel id and name lists in
 * fl.glbObj. onPostExecute then passes catitems' status string to AfterDoInBackground, which
 * builds the rows from those lists. The search menu reruns the same task, and
 * fl.glbObj.display_all chooses between the full list and a name search; row taps and the back key
 * open other screens on a cleared task stack.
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
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.SimpleAdapter;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.SearchView;
import androidx.appcompat.widget.Toolbar;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import garletra.FoodyGlobal;
import garletra.GarleTra;

public class FoodItemList extends AppCompatActivity {
    /**
     * Set to the class name in the constructor; catitems copies it into FoodyGlobal.screen around
     * its category query.
     */
    String screen_id;

    ListView lv;
    /**
     * Copied from Login.fl when this class is initialised, so it stays null if Login.fl was null
     * at that moment; onCreate and AfterDoInBackground check it before any use.
     */
    public static GarleTra fl = Login.fl;
    public String search_pattern = "";

    /**
     * Rows for the SimpleAdapter; each map uses the keys "flag", "one", "two", "three" and "four",
     * which AfterDoInBackground binds to views.
     */
    List<HashMap<String, String>> aList = new ArrayList<HashMap<String, String>>();
    List data = new ArrayList();

    /**
     * Static so that the static settext can reach them; they hold the views of the most recently
     * created instance.
     */
    static TextView txt, txt1;
    /**
     * Written only by isExists, with the o_itemids position of the last match; it stays -1 until
     * something matches.
     */
    int order_index = -1;
    /**
     * Set only in onCreate, and only when a delivery charge is present; its value picks which
     * row-building branch AfterDoInBackground runs.
     */
    public int total_placed_items = 0;
    public int tot_orders;
    public String itemid = "";
    public File path = new File("");
    /**
     * Stays true until a query is submitted, so clearing an untouched search box does not trigger
     * a reload.
     */
    boolean first_time = true;

    public FoodItemList() {
        screen_id = this.getClass().getName();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_food_item_list);
        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);

        txt = findViewById(R.id.textView30);
        txt1 = findViewById(R.id.textView14);

        lv = findViewById(R.id.items);
        // When the session is missing, the app kills its services, schedules the splash screen
        // through AlarmManager 10 ms ahead and exits the process, so it restarts from scratch.
        if (fl == null || fl.glbObj == null || fl.log == null) {
            ServiceTools.killRunningServices(getApplicationContext());
            Intent mStartActivity = new Intent(FoodItemList.this, splash_screen.class);
            int mPendingIntentId = 0;
            PendingIntent mPendingIntent = PendingIntent.getActivity(getApplicationContext(), mPendingIntentId, mStartActivity,
                    0);
            AlarmManager mgr = (AlarmManager) getSystemService(Context.ALARM_SERVICE);
            mgr.set(AlarmManager.RTC, System.currentTimeMillis() + 10, mPendingIntent);
            finish();
            System.exit(0);
        } else {
            System.out.println("fl.glbObj.selected_categoryid---->>>> " + fl.glbObj.selected_categoryid);
            String catgg = "";
            // srch_flag 0 means browsing one category, so the category id goes into the folder;
            // otherwise only the vertype folder is used and a category is appended per row later.
            if (fl.glbObj.srch_flag == 0) {
                catgg = "/TrueGuide/.Dcity/" + fl.glbObj.vertype + "/" + fl.glbObj.selected_categoryid;
            } else {
                catgg = "/TrueGuide/.Dcity/" + fl.glbObj.vertype + "/";
            }
            path = new File(Environment.getExternalStorageDirectory(), catgg);
            aList.clear();
            System.out.println("fl.glbObj.srch_flag-->>" + fl.glbObj.srch_flag);
            System.out.println("In item list----------" + fl.glbObj.o_pkgids);
            // The totals are filled only for a non-empty charge string, since Float.parseFloat
            // throws on an empty one; a charge of "30" on a tot_cost of 120 ends the label with
            // "+(30)=150.0".
            if (!fl.glbObj.del_chrg_cur.isEmpty()) {
                float del_chr = Float.parseFloat(fl.glbObj.del_chrg_cur);
                float total_price = fl.glbObj.tot_cost + del_chr;
                txt.setText("" + fl.glbObj.tot_items);

                txt1.setText(fl.glbObj.tot_cost + "+(" + fl.glbObj.del_chrg_cur + ")=" + total_price);
                this.total_placed_items = fl.glbObj.o_itemids.size();
            }

            lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> adapter, View item, int position, long arg3) {
                    System.out.println("Clicked List");
                    // position indexes the global lists directly, which works because
                    // AfterDoInBackground adds exactly one row per list entry, in list order.
                    fl.glbObj.cat_itemid_lst_cur = fl.glbObj.cat_itemid_lst_all.get(position).toString();
                    fl.glbObj.cat_itemname_lst_cur = fl.glbObj.cat_itemname_lst_all.get(position).toString();
                    // display_all is set so that the next load of this screen fetches the full
                    // list rather than a search.
                    fl.glbObj.display_all = true;
                    Intent intentPackagesDisplay = new Intent(
                            FoodItemList.this,
                            anthropic.trueguide.smartcity.customer.AddViewItemPackages.class);
                    intentPackagesDisplay.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                    startActivity(intentPackagesDisplay);
                }

            });
            System.out.println("++++++++++++++++++++++++++++++++++++++++");
            // Started after the click listener is attached; the task runs catitems in the
            // background and renders the rows afterwards.
            new AsyncTaskRunnercatitem().execute();
        }
    }

    /**
     * Takes the status returned by catitems: "NODATA", "Error" or "fooditems" (compared ignoring
     * case); any other string leaves the list as it is.
     */
    public void AfterDoInBackground(String cont) {
        System.out.println(" Result in post exeute-->"+cont);

        // The session can vanish while the task runs, so the same restart used in onCreate is
        // repeated here.
        if(fl ==null || fl.glbObj==null)
        {
            ServiceTools.killRunningServices(getApplicationContext());
            Intent mStartActivity = new Intent(FoodItemList.this, splash_screen.class);
            int mPendingIntentId = 0;
            PendingIntent mPendingIntent = PendingIntent.getActivity(getApplicationContext(), mPendingIntentId, mStartActivity,
                    0);
            AlarmManager mgr = (AlarmManager) getSystemService(Context.ALARM_SERVICE);
            mgr.set(AlarmManager.RTC, System.currentTimeMillis() + 10, mPendingIntent);
            finish();
            System.exit(0);
        }
        else
        {
            // An empty adapter replaces any old rows; before returning this status, catitems has
            // already set fl.log.toastBox and toastMsg.
            if(cont.equalsIgnoreCase("NODATA"))
            {
                aList.clear();
                String[] from = new String[]{"one", "two", "three"};
                int[] to = new int[]{R.id.one, R.id.two, R.id.three};

                SimpleAdapter simpleAdapter = new SimpleAdapter(getBaseContext(), aList, R.layout.listitem4, from, to);
                lv.setAdapter(simpleAdapter);
                fl.error.handleError(this);
            }else if(cont.equalsIgnoreCase("Error"))
            {
                int errcode=0;
                if(fl ==null && fl.log==null)
                {
                    errcode = 0;
                }
                else
                {
                    errcode = fl.log.error_code;
                }
                String msg="Error Code="+errcode;
                // Code 101 gets a no-internet message; every other code is shown as a plain
                // number.
                if(errcode==101)
                {
                    msg="No Internet !!!! code="+errcode;}
                Toast.makeText(fl,msg,Toast.LENGTH_SHORT).show();
            }
            else if(cont.equalsIgnoreCase("fooditems"))
            {
                aList.clear();
                System.out.println("total_placed_items="+total_placed_items);
                // path1 keeps the base folder, because path itself is overwritten per row below;
                // in search mode the base is reset to the vertype root.
                File path1=path;
                if (fl.glbObj.srch_flag != 0)
                {
                    path1=new File(Environment.getExternalStorageDirectory(), "/TrueGuide/.Dcity/" + fl.glbObj.vertype + "/");
                }
                String place_name = "";
                String hid="-1";
                // With nothing placed in the cart, no cart lookup is made and rows carry no
                // "three" value.
                if(total_placed_items==0)
                {
                    for(int ki=0;ki<fl.glbObj.cat_itemid_lst_all.size();ki++)
                    {
                        // In search mode each row can come from a different category and place, so
                        // the i-th catid, hid and hname entries give its folder and a "name:hid"
                        // label; with catid "7", hid "12" and name "Cafe" this gives folder .../7
                        // and label "Cafe:12". When those lists are shorter than the item list,
                        // the previous row's values carry over.
                        if (fl.glbObj.srch_flag != 0 &&  fl.glbObj.hname_lst_ex!=null &&  fl.glbObj.catid_lst_ex!=null && fl.glbObj.catid_lst_ex.size()>ki)
                        {
                            path = new File(path1 + "/" + fl.glbObj.catid_lst_ex.get(ki).toString());
                            if(fl.glbObj.hid_lst_ex!=null)
                                hid=fl.glbObj.hid_lst_ex.get(ki).toString();
                            if(fl.glbObj.hname_lst_ex!=null)
                                place_name = fl.glbObj.hname_lst_ex.get(ki).toString()+":"+hid;
                        }
                        int catitmid = Integer.parseInt(fl.glbObj.cat_itemid_lst_all.get(ki).toString());
                        HashMap<String, String> map = new HashMap<String, String>();
                        map.put("one", "ITEM: "+ fl.glbObj.cat_itemname_lst_all.get(ki).toString());
                        map.put("two", "STATUS:AVAILABLE");
                        map.put("four", place_name);
                        // Images are looked for at <folder>/<itemid>/img.anth; when that file is
                        // absent, a fixed android.resource URI is used instead.
                        String Imgpath = path + "/" + catitmid + "/img.anth";
                        File file = new File(Imgpath);
                        if (file.exists())
                            map.put("flag", path + "/" + catitmid + "/img.anth");
                        else
                        {
                            Uri uri =Uri.parse("android.resource://anthropic.trueguide.smartcity.customer/2131230974");
                            map.put("flag", String.valueOf(uri));
                        }
                        aList.add(map);
                    }
                }
                else if (total_placed_items > 0) {
                    // tot_orders is the number of cart entries and serves as the upper bound for
                    // order_index below.
                    tot_orders = fl.glbObj.o_itemids.size();
                    String order_stat = "";
                    String place_name1 = "";
                    for (int i = 0; i < fl.glbObj.cat_itemid_lst_all.size(); i++) {
                        if (fl.glbObj.srch_flag != 0 &&  fl.glbObj.hname_lst_ex!=null &&  fl.glbObj.catid_lst_ex!=null && fl.glbObj.catid_lst_ex.size()>i)
                        {
                            path = new File(path1 + "/" + fl.glbObj.catid_lst_ex.get(i).toString());
                            if(fl.glbObj.hid_lst_ex!=null)
                                hid=fl.glbObj.hid_lst_ex.get(i).toString();
                            if(fl.glbObj.hname_lst_ex!=null)
                                place_name1 = fl.glbObj.hname_lst_ex.get(i).toString()+":"+hid;
                        }
                        int catitmID = Integer.parseInt(fl.glbObj.cat_itemid_lst_all.get(i).toString());
                        // A return of 1 means the item is in the cart; isExists then leaves its
                        // cart position in order_index, and o_stat is read at that same position.
                        int skip=isExists( catitmID);
                        System.out.println("Skip="+skip+"--- catitmid="+catitmID);
                        if(skip==1)
                        {
                            order_stat = fl.glbObj.o_stat.get(order_index).toString();
                            if(tot_orders<order_index || order_index<0)
                            {
                                System.out.println("Buggy Code something is not right total orders cant be more than order_index");
                                return;
                            }
                            HashMap<String, String> map = new HashMap<String, String>();
                            map.put("one", "ITEM : "+ fl.glbObj.cat_itemname_lst_all.get(i).toString());
                            map.put("two", "STATUS:AVAILABLE");
                            map.put("three", "IN CART:" + order_stat);
                            map.put("four", place_name1);
                            System.out.println("path======" + path);
                            String Imgpath = path + "/" + catitmID + "/img.anth";
                            File file = new File(Imgpath);
                            if (file.exists())
                                map.put("flag", path + "/" + catitmID + "/img.anth");
                            else
                            {
                                Uri uri =Uri.parse("android.resource://anthropic.trueguide.smartcity.customer/2131230974");
                                map.put("flag", String.valueOf(uri));
                            }
                            aList.add(map);
                        }
                        else if(skip==0)
                        {
                            HashMap<String, String> map = new HashMap<String, String>();
                            map.put("one", "Item : "+ fl.glbObj.cat_itemname_lst_all.get(i).toString());
                            map.put("two", "STATUS: AVAILABLE");
                            map.put("three", "");
                            map.put("four", "");
                            System.out.println("path======" + path);
                            String Imgpath = path + "/" + catitmID + "/img.anth";
                            File file = new File(Imgpath);
                            if (file.exists())
                                map.put("flag", path + "/" + catitmID + "/img.anth");
                            else
                            {
                                Uri uri =Uri.parse("android.resource://anthropic.trueguide.smartcity.customer/2131230974");
                                map.put("flag", String.valueOf(uri));
                            }
                            aList.add(map);
                        }
                    }
                }
                System.out.println("aList========" + aList);
                // Keys and view ids pair up by position: flag to imageView, and one to four to
                // their matching text views.
                String[] from = new String[]{"flag", "one", "two", "three", "four"};
                int[] to = new int[]{R.id.imageView, R.id.one, R.id.two, R.id.three, R.id.four};
                SimpleAdapter simpleAdapter = new SimpleAdapter(getBaseContext(), aList, R.layout.listitem4, from, to);
                lv.setAdapter(simpleAdapter);
            }
        }

    }

    /**
     * Runs on the background thread and only returns a status; the UI is updated later by
     * AfterDoInBackground on the main thread.
     */
    public String catitems() {
        fl.set_system_date_and_time();
        if (fl.glbObj.display_all) {
            System.out.println("fl.glbObj.srch_flag==" + fl.glbObj.srch_flag);
            System.out.println("fl.glbObj.srch_flag==" + fl.glbObj.srch_flag);
            // A search result that already holds its lists and has no selected category is shown
            // as is, with no new query.
            if (fl.glbObj.srch_flag != 0 && fl.glbObj.selected_categoryid.isEmpty() && fl.glbObj.itemid_lst!=null  && fl.glbObj.cat_itemname_lst_all!=null && fl.glbObj.catid_lst_ex!=null)
            {
                return "fooditems";
            }
            // ttl joins hid and category id, for example "5-3"; it sits in FoodyGlobal.uid only
            // during the query and list reads, and is then cleared.
            String ttl= fl.glbObj.selected_hid+"-"+fl.glbObj.selected_categoryid;
            FoodyGlobal.screen=screen_id;
            FoodyGlobal.uid =ttl;
            fl.glbObj.tlvStr2 = "select pitemid,itemname from trueguide.titemtbl where hid='"
                    + fl.glbObj.selected_hid +"' and categoryid='"+ fl.glbObj.selected_categoryid
                    + "' and status='1' order by itemname ASC";
            fl.get_generic_ex("");
            // Error code 2 is treated as "no rows found"; any other non-zero code is treated as a
            // failure.
            if(fl.log.error_code==2)
            {
                fl.log.toastBox=true;
                fl.log.toastMsg="No items Found In Menu";
                return "NODATA";
            }
            else if(fl.log.error_code!=0)
            {
                return "Error";
            }
            FoodyGlobal.screen=screen_id;
            FoodyGlobal.uid =ttl;
            // Columns "1" and "2" follow the select order, pitemid then itemname; itemid_lst and
            // cat_itemid_lst_all are given the same list object.
            fl.glbObj.itemid_lst = fl.glbObj.cat_itemid_lst_all = fl.get_list("1");
            fl.glbObj.cat_itemname_lst_all = fl.get_list("2");
            FoodyGlobal.screen="";
            FoodyGlobal.uid ="";
        } else {
            FoodyGlobal.screen="";
            FoodyGlobal.uid ="";
            // the search text is typed by the user, so quotes are doubled before it goes into the query
            fl.glbObj.tlvStr2 = "select pitemid,itemname from trueguide.titemtbl where UPPER(itemname) like UPPER('%" + search_pattern.replace("'", "''") + "%')" +
                    " and hid='" + fl.glbObj.selected_hid +"'" +
                    " and categoryid='"+fl.glbObj.selected_categoryid+
                    "' and status='1' order by itemname ASC ";
            // Name-search branch: FoodyGlobal is cleared before the query, and the results are
            // read from genMap instead of get_list.
            fl.get_generic_ex("");
            if(fl.log.error_code==2)
            {
                fl.log.toastBox=true;
                fl.log.toastMsg="No items Found In Menu";
                return "NODATA";
            }
            else if(fl.log.error_code!=0)
            {
                return "Error";
            }

            fl.glbObj.itemid_lst = fl.glbObj.cat_itemid_lst_all = fl.glbObj.genMap.get("1");
            fl.glbObj.cat_itemname_lst_all = fl.glbObj.genMap.get("2");
        }
        return "fooditems";
    }

    /**
     * Scans o_itemids in order, parsing each entry as an int, so any non-numeric entry throws; on
     * the first match it stores that index in order_index and returns 1, otherwise it returns 0
     * and leaves order_index unchanged.
     */
    public int isExists(int id) {

        for (int i = 0; i < fl.glbObj.o_itemids.size(); i++) {
            int value = Integer.parseInt(fl.glbObj.o_itemids.get(i).toString());
            System.out.println("order itm id==" + value);
            if (value == id) {
                order_index = i;
                return 1;
            }
        }
        return 0;
    }


    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        //inflating menu
        getMenuInflater().inflate(R.menu.srchmenu, menu);
        getMenuInflater().inflate(R.menu.manage, menu);
        //getting the search view from the menu item
        MenuItem searchItem = menu.findItem(R.id.search_action);
        SearchView searchView = (SearchView) searchItem.getActionView();
        searchView.setOnQueryTextListener(new SearchView.OnQueryTextListener() {
            @Override
            public boolean onQueryTextSubmit(String query) {
                System.out.println("Query submitted");
                first_time=false;
                // An empty query also fails the length check below and returns without reloading,
                // so its display_all only takes effect on the next load; "ab" shows the toast
                // while "abc" starts a search.
                if(query.length()==0)
                {
                    search_pattern="";
                    fl.glbObj.display_all = true;
                }
                if(query.length()<3)
                {
                    search_pattern="";
                    Toast.makeText(FoodItemList.this,"Please Enter the item name more than three chars.",Toast.LENGTH_SHORT).show();
                    return false;
                }
                if(query.length()>=3)
                {
                    search_pattern=query;
                    fl.glbObj.display_all = false;
                }
                // The search runs on a new task each time, because an AsyncTask instance can
                // execute only once.
                new AsyncTaskRunnercatitem().execute();
                return false;
            }

            @Override
            public boolean onQueryTextChange(String args) {
                // Clearing the box after a search has been submitted reloads the full list.
                if(args.length()==0)
                {
                    search_pattern="";
                    if(!first_time)
                    {

                        fl.glbObj.display_all = true;
                        new AsyncTaskRunnercatitem().execute();
                    }

                }
                return false;
            }
        });
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The "man" menu item opens cart management; the call still falls through to the
        // superclass handler.
        if (item.getItemId() == R.id.man) {
            manage();
        }
        return super.onOptionsItemSelected(item);
    }
    public String getURLForResource(int resourceId) {
        return Uri.parse("android.resource://" + anthropic.trueguide.R.class.getPackage().getName() + "/" + resourceId).toString();
    }

    public void manage() {
        // The cart screen opens only when at least one item id is in the cart.
        if (fl.glbObj.o_itemids.size() > 0) {
            fl.set_system_date_and_time();
            Intent intent = new Intent(
                    FoodItemList.this,
                    anthropic.trueguide.smartcity.customer.Manage_Order_New.class);
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
            startActivity(intent);
        } else {
            Toast.makeText(FoodItemList.this, "No item selected to order", Toast.LENGTH_SHORT).show();
        }

    }

    /**
     * Updates the labels of the last created instance; val and del_chrg_cur must both parse as
     * floats, so val "80" with a charge of "20" gives "80(20)=100.0".
     */
    public static void settext(String msg, String val) {
        float del_chr = Float.parseFloat(fl.glbObj.del_chrg_cur);
        float total_price = Float.parseFloat(val) + del_chr;
        txt.setText(msg);
        txt1.setText(val + "(" + fl.glbObj.del_chrg_cur + ")=" + total_price);
    }
    @Override
    public void onBackPressed() {
        // display_all is reset so the next visit shows the full list; srch_flag 2 returns to
        // NewHotelsScreen, and any other value returns to Hotel_Name_Menu.
        fl.glbObj.display_all = true;
        System.out.println("fl.glbObj.srch_flag="+fl.glbObj.srch_flag);
        Intent intent = null;
        if (fl.glbObj.srch_flag == 2)
            intent = new Intent( this,anthropic.trueguide.smartcity.customer.NewHotelsScreen.class);
        else
            intent = new Intent(this,anthropic.trueguide.smartcity.customer.Hotel_Name_Menu.class);

        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        startActivity(intent);
    }

    /**
     * A non-static inner class, so it can call the activity's catitems and AfterDoInBackground
     * directly.
     */
    class AsyncTaskRunnercatitem extends AsyncTask<String, String, String> {

        private ProgressDialog progressDialog;
        @Override
        protected String doInBackground(String... strings) {
            String status=catitems();
            System.out.println("check===========" + status);
            return status;
        }

        @Override
        protected void onPostExecute(String cont1) {
            //Close the progress dialog after doInBackground done its work

            if(progressDialog!=null)
            {
                if(progressDialog.isShowing())
                progressDialog.dismiss();
            }
            AfterDoInBackground(cont1);
        }
        @Override
        protected void onPreExecute() {
            String msg="";
            // fl.log.busyMsg becomes the dialog title when set; otherwise the default network text
            // is used.
            if(!fl.log.busyMsg.isEmpty())
            {
                msg=fl.log.busyMsg;
            }
            else
            {
                msg="Please wait while we load from network";
            }
            progressDialog = ProgressDialog.show(FoodItemList.this,msg,"loading.. ");
        }
    }
}
