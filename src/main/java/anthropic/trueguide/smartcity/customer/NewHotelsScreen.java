/*
 * Shows the stores of one vendor type near the user's location in their city and lets the user
 * either pick a store or search items across stores. On create it checks the shared global state
 * `fl`, sets the header from `fl.glbObj.vertype` and starts `AsyncTaskRunnerorderfood`. That task
 * runs `orderfood()` in the background, which fills parallel lists in `fl.glbObj`.
 * `AfterDoInBackground` then turns those lists into list rows on the UI thread. Picking a row
 * copies that index from every list into the "current" fields, may switch the server host, and
 * opens `Hotel_Name_Menu`. A toolbar search runs `catitems()` through `AsyncTaskRunnercatitem` and
 * opens `FoodItemList` when items are found.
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
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.SimpleAdapter;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.SearchView;
import androidx.appcompat.widget.Toolbar;

import java.io.File;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import garletra.FoodyGlobal;
import garletra.GarleTra;

import trueguidelibrary.TrueGuideLibrary;

public class NewHotelsScreen extends AppCompatActivity{

    public static final int REQUEST_ID_MULTIPLE_PERMISSIONS = 1;
    /**
     * Taken from `splash_screen.fl` when the class is first initialised, so every instance shares
     * the same global object. It may be null, which `onCreate` checks.
     */
    public  static  GarleTra fl= splash_screen.fl;
    /**
     * Row data for the `SimpleAdapter`. Each map holds the keys "first" to "seven" plus "img", in
     * the same order as `fl.glbObj.app_hid`.
     */
    List<HashMap<String, String>> aList = new ArrayList<HashMap<String, String>>();

    ImageView head_img;
    TextView desc;
    List data = new ArrayList();
    ListView listView;
    /**
     * `vtcl` is the header label chosen from the vendor type. `search_pattern` is written by
     * `SearchQueryListener` and read by `catitems()`.
     */
    public String vtcl ="", search_pattern="";
    /**
     * Assigned in `onCreate` and used to locate per-store images in `AfterDoInBackground`.
     */
    File path = null;
    /**
     * The fully qualified class name, passed to the global object as `fl.glbObj.screen` during
     * `orderfood()`.
     */
    String screen_id = this.getClass().getName();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_new_hotels_screen);
        head_img=findViewById(R.id.imgsrc);
        desc =findViewById(R.id.txt1);
        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);

        // If the global state is gone, the app is restarted rather than continued. An alarm
        // relaunches `splash_screen` 10 ms later, then the activity finishes and the process
        // exits.
        if(fl==null || fl.glbObj == null || fl.log == null ) {
            ServiceTools.killRunningServices(getApplicationContext());
            Context context = getApplicationContext();
            Intent mStartActivity = new Intent(context, splash_screen.class);
            int mPendingIntentId = 0;
            PendingIntent mPendingIntent = PendingIntent.getActivity(context, mPendingIntentId, mStartActivity, 0);
            AlarmManager mgr = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
            mgr.set(AlarmManager.RTC, System.currentTimeMillis() + 10, mPendingIntent);
            finish();
            System.exit(0);
            return;
        }
        // For example, a vertype of 3 gives "/TrueGuide/.Dcity/Bid/3" under external storage.
        // Store images are looked up at `<path>/<hid>/img.anth`.
        String path_str = "/TrueGuide/.Dcity/Bid/" +fl.glbObj.vertype;
        File path = new File(Environment.getExternalStorageDirectory(), path_str);

        System.out.println("screen_id==>"+screen_id+" fl.glbObj.srch_flag="+ fl.glbObj.srch_flag);
        this.path=path;
        listView = findViewById(R.id.htls);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View v, int position, long id) {
                // `position` indexes every parallel list filled by `orderfood()`. This holds only
                // because the rows were built from `app_hid` in the same index order, so all these
                // lists must keep the same length and order.
                fl.glbObj.slctd_hcntct= fl.glbObj.app_hcontact.get(position).toString();
                fl.glbObj.slctd_hcity=fl.glbObj.app_hcity.get(position).toString();
                fl.glbObj.slctd_harea= fl.glbObj.app_hoarea.get(position).toString();
                fl.glbObj.selected_hid= fl.glbObj.app_hid.get(position).toString();
                fl.glbObj.selected_hname= fl.glbObj.app_hname.get(position).toString();
                fl.glbObj.selected_cityid= fl.glbObj.app_hcityid.get(position).toString();
                fl.glbObj.hmusrid_cur=fl.glbObj.hmusrid.get(position).toString();
                fl.glbObj.hmid_cur= fl.glbObj.hmid.get(position).toString();
                fl.glbObj.min_distance_for_order=fl.glbObj.hmin_dist.get(position).toString();
                fl.glbObj.miminum_cost_for_order=fl.glbObj.hmin_cost.get(position).toString();
                fl.glbObj.current_distance = fl.glbObj.dist_h.get(position).toString();
                fl.glbObj.del_chrg_cur = fl.glbObj.del_chrg.get(position).toString();
                FoodyGlobal.opay_cur = fl.glbObj.opay_lst.get(position).toString();
                FoodyGlobal.acnt_desc_cur = fl.glbObj.acnt_desc_lst.get(position).toString();
                FoodyGlobal.acnt_holder_name_cur = fl.glbObj.acnt_holder_name_lst.get(position).toString();
                FoodyGlobal.acnt_no_cur = fl.glbObj.acnt_no_lst.get(position).toString();

                FoodyGlobal.redirect_hip= fl.glbObj.ipredirect_lst.get(position).toString();

                // either switch the connection to the redirect host, or back to the base host
                if(!FoodyGlobal.redirect_hip.trim().equalsIgnoreCase(FoodyGlobal.baseip) && !FoodyGlobal.redirect_hip.isEmpty() && !FoodyGlobal.redirect_hip.trim().equalsIgnoreCase("NA")){
                    // `fork_queries` = 1 records that the connection now points at a redirect
                    // host. A later pick of a store without a redirect then reconnects to
                    // `baseip`. Without the flag, the connection would stay on the previous
                    // store's host.
                    fl.glbObj.fork_queries=1;
                    fl.log.disconnect_connection();
                    // The host is replaced between disconnect and connect so that the new
                    // connection uses it.
                    TrueGuideLibrary.Hostnames[0]=FoodyGlobal.redirect_hip;
                    fl.log.connect();
                }
                else {
                    if(fl.glbObj.fork_queries==1 ){
                        fl.log.disconnect_connection();
                        TrueGuideLibrary.Hostnames[0]=FoodyGlobal.baseip;
                        fl.log.connect();
                    }
                    fl.glbObj.fork_queries=0;
                }
                System.out.println("here ====================="+FoodyGlobal.redirect_hip);

                Intent i = new Intent(NewHotelsScreen.this,Hotel_Name_Menu.class);
                // Starting in a new cleared task removes this screen from the back stack.
                i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                startActivity(i);



            }
        });

        // Vertypes 1–8 and 10 each set a label and icon. Any other value leaves `vtcl` empty and
        // keeps the layout's default image.
        if(fl.glbObj.vertype == 1){
            vtcl = "HOTEL";
            head_img.setImageResource(R.drawable.ic_hotel);
        }
        if(fl.glbObj.vertype == 2){
            vtcl = "GROCERY SHOP";
            head_img.setImageResource(R.drawable.ic_supermarket);
        }
        if(fl.glbObj.vertype == 3){
            vtcl = "VEGETABLES SHOP";
            head_img.setImageResource(R.drawable.ic_vegetable);
        }
        if(fl.glbObj.vertype == 4){
            vtcl = "FRUIT SHOP";
            head_img.setImageResource(R.drawable.ic_fruit);
        }
        if(fl.glbObj.vertype == 5){
            vtcl = "MEAT SHOP";
            head_img.setImageResource(R.drawable.ic_meat);
        }
        if(fl.glbObj.vertype == 6){
            vtcl = "MESS";
            head_img.setImageResource(R.drawable.ic_food);
        }
        if(fl.glbObj.vertype == 7){
            vtcl = "BAKERY";
            head_img.setImageResource(R.drawable.ic_bakery);
        }
        if(fl.glbObj.vertype == 8){
            vtcl = "DAIRY";
            head_img.setImageResource(R.drawable.ic_dairy);
        }
        if(fl.glbObj.vertype == 10){
            vtcl = "HOSPITALS";
            head_img.setImageResource(R.drawable.img16);
        }

        desc.setText(vtcl);

        // The store list is filled only when this task returns "Hotel".
        new AsyncTaskRunnerorderfood().execute();
    }
    /**
     * Runs on the background thread. It searches active items in all stores whose item name or
     * category contains `search_pattern`, ignoring case. It returns "NODATA" when there are no
     * rows (error_code 2), "Error" on any other nonzero code, and "fooditems" after storing the
     * results.
     */
    public String catitems(){

        fl.set_system_date_and_time();


        // `screen` and `uid` are cleared for this query, whereas `orderfood()` sets them to
        // `screen_id` and the vertype around its query.
        fl.glbObj.screen="";

        fl.glbObj.uid="";

        // the pattern comes from user input, so quotes are escaped before it goes into the query
        String pattern = search_pattern.replace("'", "''");

        fl.glbObj.tlvStr2 = "select pitemid,itemname,categoryid from trueguide.titemtbl where UPPER(itemname) like UPPER('%"+pattern+"%') and hid='"+fl.glbObj.selected_hid+"'  and status='1' order by itemname ASC ";
        fl.glbObj.tlvStr2 = "select pitemid,itemname,titemtbl.categoryid,hname,titemtbl.hid from trueguide.titemtbl,trueguide.thotelcategorytbl,trueguide.photeltbl  where photeltbl.hid=titemtbl.hid  "+
                "and thotelcategorytbl.hid=titemtbl.hid and " +
                " (UPPER(itemname) like UPPER('%"+pattern+"%') or UPPER(category) like UPPER('%"+pattern+"%')) " +
                " and  titemtbl.status='1' and titemtbl.categoryid=thotelcategorytbl.categoryid order by itemname ASC ";


        fl.get_generic_ex("");

        if (fl.log.error_code == 2) {
            fl.log.toastBox = true;
            fl.log.toastMsg = "No items Found In Menu";
            return "NODATA";
        }else  if(fl.log.error_code != 0){
            return "Error";
        }

        // `genMap` keys "1" to "5" follow the select columns: item id, item name, category id,
        // store name, store id. `itemid_lst` and `cat_itemid_lst_all` end up referring to the same
        // list.
        fl.glbObj.itemid_lst=fl.glbObj.cat_itemid_lst_all = fl.glbObj.genMap.get("1");
        fl.glbObj.cat_itemname_lst_all = fl.glbObj.genMap.get("2");
        fl.glbObj.catid_lst_ex= fl.glbObj.genMap.get("3");
        fl.glbObj.hname_lst_ex= fl.glbObj.genMap.get("4");
        fl.glbObj.hid_lst_ex= fl.glbObj.genMap.get("5");

        return "fooditems";
    }
    /**
     * Called on the UI thread by both tasks' `onPostExecute`. Matching ignores case, so "ERROR"
     * from `orderfood()` and "Error" from `catitems()` take the same branch.
     */
    public void AfterDoInBackground(String result){
        System.out.println(" Result in post exeute-->"+result);
        if(result.equalsIgnoreCase("NODATA")){
            Toast.makeText(fl, "SORRY NO DATA FOUND", Toast.LENGTH_SHORT).show();
        }else if(result.equalsIgnoreCase("ERROR")){
            // Stays 0 if the global state is gone. Code 101 is shown as "No Internet"; other codes
            // are shown by number.
            int error_code = 0;
            if(fl!=null && fl.log != null){
                error_code = fl.log.error_code;
            }
            String err_msg = "Error Code="+error_code;
            if(error_code==101){
                err_msg = "No Internet ";
            }
            Toast.makeText(this, err_msg, Toast.LENGTH_SHORT).show();
        }
        else if (result.equalsIgnoreCase("fooditems")) {

            System.out.println("catid_lst_ex==>>"+fl.glbObj.catid_lst_ex);

            // Sets `srch_flag` to 2 and clears the selected category in shared state before
            // `FoodItemList` starts.
            fl.glbObj.srch_flag=2;
            fl.glbObj.selected_categoryid="";
            Intent i = new Intent(NewHotelsScreen.this, FoodItemList.class);
            i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
            startActivity(i);
        }
        else if (result.equalsIgnoreCase("Hotel")) {
            List newData=new ArrayList();
            DecimalFormat df = new DecimalFormat("#.##");

            if(fl==null || fl.glbObj == null){
                ServiceTools.killRunningServices(getApplicationContext());
                Context context = getApplicationContext();
                Intent mStartActivity = new Intent(context, splash_screen.class);
                int mPendingIntentId = 0;
                PendingIntent mPendingIntent = PendingIntent.getActivity(context, mPendingIntentId, mStartActivity, 0);
                AlarmManager mgr = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
                mgr.set(AlarmManager.RTC, System.currentTimeMillis() + 10, mPendingIntent);
                finish();
                System.exit(0);
                return;
            }

            // Rounds each distance to at most two decimals. For example, "3.14159" becomes 3.14
            // and "2.5" stays 2.5. "None" and empty entries are kept as they are, so the list
            // stays index-aligned with `app_hid`.
            for (int a = 0; fl.glbObj.dist_h!=null && a < fl.glbObj.dist_h.size(); a++) {
                if (!fl.glbObj.dist_h.get(a).toString().equalsIgnoreCase("None")&& fl.glbObj.dist_h.get(a).toString().length()!=0) {
                    newData.add(Double.valueOf(df.format(Float.parseFloat(fl.glbObj.dist_h.get(a).toString()))));
                }
                else newData.add(fl.glbObj.dist_h.get(a));
            }

            // The rounded list replaces `dist_h`. Both row building and the click handler read it
            // by position.
            fl.glbObj.dist_h=new ArrayList();
            fl.glbObj.dist_h=newData;

            for (int a = 0; fl.glbObj.app_hid!=null && a < fl.glbObj.app_hid.size(); a++) {

                String id = fl.glbObj.app_hid.get(a).toString();
                String nm1 = fl.glbObj.app_hname.get(a).toString();
                String dis = fl.glbObj.dist_h.get(a).toString();
                String cit = fl.glbObj.app_hcity.get(a).toString();
                String phn = fl.glbObj.app_hcontact.get(a).toString();
                String min_dist = fl.glbObj.hmin_dist.get(a).toString();
                String min_amt = fl.glbObj.hmin_cost.get(a).toString();
                String del_chrg = fl.glbObj.del_chrg.get(a).toString();

                // A minimum cost of -1 is shown as "-X-". Any value that is not numeric makes
                // `parseFloat` throw here.
                if(Float.parseFloat(min_amt)==-1){
                    min_amt="-X-";
                }

                HashMap<String, String> hm = new HashMap<String, String>();
                // If the downloaded image file is missing, the row falls back to a bundled
                // resource URI.
                String imagePath = path +"/"+id+"/img.anth";

                File f=new File(imagePath);
                if(f.exists()){
                    hm.put("img",imagePath);
                }
                else{
                    Uri imageUri = Uri.parse("android.resource://" +"anthropic.trueguide.smartcity.customer"+ "/2131231136");
                    System.out.println("Path Value==="+imageUri);
                    hm.put("img", String.valueOf(imageUri));
                }

                hm.put("first", nm1);
                hm.put("second", "DISTANCE:"+dis+"KM");
                hm.put("third", "CITY:"+cit);
                hm.put("fourth","CONTACT:"+phn);
                hm.put("fifth", "MIN. ORDER DISTANCE:"+min_dist+"KM");
                hm.put("sixth", "MIN. ORDER AMOUNT:"+min_amt);
                hm.put("seven", "DELIVERY CHARGES:"+del_chrg);


                aList.add(hm);
            }

            // `from` and `to` pair up by index: each map key is shown in the view at the same
            // position in `hotel_listitems`.
            String[] from = {"first","second","third","fourth","fifth","sixth","seven","img"};
            int[] to = {R.id.one,R.id.two, R.id.three, R.id.four, R.id.five,R.id.six,R.id.seven,R.id.imageView};

            SimpleAdapter sa = new SimpleAdapter(getBaseContext(), aList, R.layout.hotel_listitems, from, to);
            listView.setAdapter(sa);
        }
    }
    /**
     * Runs on the background thread. A logged-in user (userid > 0) whose status is still 0 is
     * refused before any query. Otherwise it loads active stores of the user's vertype in the
     * selected city that have nonzero coordinates, and returns "NODATA", "ERROR" or "Hotel".
     */
    public String orderfood(){
        System.out.println("fid"+fl.glbObj.fid);

        System.out.println("fstat"+fl.comm.status);
        if(Integer.parseInt(fl.comm.userid)>0 && Integer.parseInt(fl.comm.status)==0){
            fl.log.toastBox = true;
            fl.log.toastMsg = "U r not yet Approved!!,please contact customer care:+91000000 for assisstance";
            return "Error";
        }

        String vertype=""+fl.comm.vertype;

        fl.glbObj.screen=screen_id;
        fl.glbObj.uid=vertype;

        fl.set_system_date_and_time();

        // The query uses the spherical law of cosines: acos(sin φ1·sin φ2 + cos φ1·cos φ2·cos Δλ)
        // × 6371 km. The user's position is converted to radians, and `hlat`/`hlong` go straight
        // into sin/cos, so the result is in kilometres only for coordinates stored in radians. For
        // example, two points 0.01 rad apart on one meridian give 0.01 × 6371 = 63.71 km.
        fl.glbObj.my_lat = "" + Math.toRadians(fl.gps.getLatitude());
        fl.glbObj.my_long = "" + Math.toRadians(fl.gps.getLongitude());
        fl.glbObj.tlvStr2 = "select area,photeltbl.hid,hname,hlat,hlong,type,contact,cityid,city,ip1," +
                "thmtbl.usrid,hmid,mindist,mincost,acos(sin(" + fl.glbObj.my_lat + ") * sin(hlat) + cos(" + fl.glbObj.my_lat + ") * cos(hlat) * cos(hlong - (" + fl.glbObj.my_long + "))) * 6371 as distance," +
                "delchrgs,opay,acntdesc,acntholdername,acntno,ipredirect from trueguide.photeltbl,trueguide.thmtbl where photeltbl.vtype='"+fl.comm.vertype   +
                "' and photeltbl.hid=thmtbl.hid and thmtbl.status='1' and photeltbl.status='1' and cityid='"+fl.glbObj.cityid+"' and hlat!='0' and hlong!='0'";

        fl.get_generic_ex("");

        if (fl.log.error_code == 2) {
            return "NODATA";

        } else if (fl.log.error_code != 0) {
            return "ERROR";
        }

        fl.glbObj.screen=screen_id;
        fl.glbObj.uid=vertype;

        // `get_list("n")` returns the n-th select column, so these numbers must follow the column
        // order of the query above. For example, 15 is the computed distance and 21 is
        // `ipredirect`. All the lists are parallel, one entry per store.
        fl.glbObj.app_hoarea = fl.get_list("1");
        fl.glbObj.app_hid = fl.get_list("2");
        fl.glbObj.app_hname = fl.get_list("3");
        fl.glbObj.hlat = fl.get_list("4");
        fl.glbObj.hlong = fl.get_list("5");
        fl.glbObj.app_htype_lst = fl.get_list("6");
        fl.glbObj.app_hcontact = fl.get_list("7");
        fl.glbObj.app_hcityid = fl.get_list("8");
        fl.glbObj.app_hcity = fl.get_list("9");
        fl.glbObj.hip1 = fl.get_list("10");//ip
        fl.glbObj.hmusrid = fl.get_list("11");
        fl.glbObj.hmid = fl.get_list("12");
        fl.glbObj.hmin_dist=  fl.get_list("13");
        fl.glbObj.hmin_cost = fl.get_list("14");
        fl.glbObj.dist_h = fl.get_list("15");//distance

        fl.glbObj.del_chrg = fl.get_list("16");
        fl.glbObj.opay_lst = fl.get_list("17");
        fl.glbObj.acnt_desc_lst=fl.get_list("18");
        fl.glbObj.acnt_holder_name_lst=fl.get_list("19");
        fl.glbObj.acnt_no_lst=fl.get_list("20");

        fl.glbObj.ipredirect_lst=fl.get_list("21");


        // `screen` and `uid` are set again before the columns are read, then cleared so later
        // queries do not inherit them.
        fl.glbObj.screen="";
        fl.glbObj.uid="";

        return "Hotel";
    }
    /**
     * Shows a progress dialog, runs `orderfood()` off the UI thread, then dismisses the dialog and
     * passes the result string to `AfterDoInBackground`.
     */
    class AsyncTaskRunnerorderfood extends AsyncTask<String, String, String> {
        ProgressDialog progressDialog;

        @Override
        protected String doInBackground(String... params) {
            return orderfood();

        }

        @Override
        protected void onPostExecute(String result) {

            if(progressDialog != null && progressDialog.isShowing()) {
                progressDialog.dismiss();
            }

            AfterDoInBackground(result);

        }

        @Override
        protected void onPreExecute() {
            String busyMsg="Please wait while we load from network";
            // A non-empty `busyMsg` from the global log replaces the default dialog title.
            if(!fl.log.busyMsg.isEmpty()){
                busyMsg = fl.log.busyMsg;
            }

            progressDialog = ProgressDialog.show(NewHotelsScreen.this, busyMsg,
                    "loading.. ");
        }

    }

    /**
     * Same flow as `AsyncTaskRunnerorderfood`, but runs `catitems()`. It is started by
     * `SearchQueryListener` on each accepted search.
     */
    class AsyncTaskRunnercatitem extends AsyncTask<String, String, String> {
        ProgressDialog progressDialog;

        @Override
        protected String doInBackground(String... params) {
            String res =catitems();
            System.out.println("check==========="+res);
            return res;


        }
        @Override
        protected void onPostExecute(String result) {


            if(progressDialog != null && progressDialog.isShowing()) {
                progressDialog.dismiss();
            }

            AfterDoInBackground(result);

        }

        @Override
        protected void onPreExecute() {
            String busyMsg="Please wait while we load from network";
            if(!fl.log.busyMsg.isEmpty()){
                busyMsg = fl.log.busyMsg;
            }

            progressDialog = ProgressDialog.show(NewHotelsScreen.this, busyMsg,
                    "loading.. ");
        }

    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.srchmenu, menu);
        ((SearchView) menu.findItem(R.id.search_action).getActionView()).setOnQueryTextListener(new SearchQueryListener(this));
        return true;
    }
    @Override
    public void onBackPressed() {
        // `super` finishes this activity. `NewPostWelCome` is then started in a fresh cleared
        // task.
        super.onBackPressed();
        Intent i = new Intent(NewHotelsScreen.this,NewPostWelCome.class);
        i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        startActivity(i);

    }
}
