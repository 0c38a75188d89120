/*
 * Activity that lists the selected hotel's menu categories with their item counts and images,
 * shows the running order totals, and offers an item search. onCreate checks the shared fl state,
 * wires the list and search, and starts AsyncTaskRunnercat. Its background queries fill category
 * and count lists in fl.glbObj, and AfterDoInBackground turns the "hotelmenu" result into adapter
 * rows. A submitted search runs AsyncTaskRunnercatitem, which calls catitems, and the "fooditems"
 * result opens FoodItemList with srch_flag set to 1. The static TextViews are assigned in onCreate
 * and are also written by the static setext, so setext needs onCreate to have run first.
 */
package anthropic.trueguide.smartcity.customer;

import android.app.AlarmManager;
import android.app.AlertDialog;
import android.app.PendingIntent;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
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

public class Hotel_Name_Menu extends AppCompatActivity {


    public int init_index=0;
    public int fin_index=0;
/**
 * Holds the last accepted search text of at least three characters, or "" when a query was
 * rejected; catitems reads it on the background thread.
 */
public String search_pattern="";
    boolean first_time=true;
    /**
     * Taken from Login.fl once, when this class is first initialised, so it may still be null
     * here; onCreate and AfterDoInBackground both check for that.
     */
    public static GarleTra fl=Login.fl;
    ListView listView;

    public String catid="";
    /**
     * Row maps for the category SimpleAdapter; rows are appended in AfterDoInBackground and this
     * code never clears the list.
     */
    List<HashMap<String,String>> aList = new ArrayList<HashMap<String,String>>();
    List data = new ArrayList();
    /**
     * Base folder for category images, built in onCreate from vertype; each category's image is
     * looked up under path/<categoryid>/img.anth.
     */
    File path=null;

    String screen_id=this.getClass().getName();

    /**
     * Static so that the static setext can update them; they hold the views of the most recently
     * created instance.
     */
    static TextView txt;
    static TextView txt1;
    static TextView txt2;
    static TextView txt3;
    static TextView txt4;
    static TextView txt5;
    /**
     * Amount left after subtracting avc from the order total, never below zero.
     */
    float finalcost;
    static TextView hpl;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_hotel__name__menu);


        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);

        Toolbar toolbar2 = findViewById(R.id.toolbar2);
        setSupportActionBar(toolbar2);
        txt=findViewById(R.id.textView34);
        txt1=findViewById(R.id.textView36);
        txt2=findViewById(R.id.chpl);
        txt3=findViewById(R.id.pdl);
        txt4=findViewById(R.id.textView40);
        txt5=findViewById(R.id.fcl);
        hpl=findViewById(R.id.planlist);
        listView=findViewById(R.id.categories);


        // System.exit is needed after finish because finish alone returns, and the code below
        // would then dereference a null fl.glbObj.
        if(fl==null || fl.glbObj==null) {

            // library state lost: schedule a restart from the splash screen and exit
            ServiceTools.killRunningServices(getApplicationContext());
            Intent mStartActivity = new Intent(this, splash_screen.class);
            PendingIntent mPendingIntent = PendingIntent.getActivity(getApplicationContext(), 0,
                    mStartActivity, 0);
            AlarmManager mgr = (AlarmManager) getSystemService(Context.ALARM_SERVICE);
            mgr.set(AlarmManager.RTC, System.currentTimeMillis() + 10, mPendingIntent);
            finish();
            System.exit(0);

        }

        // A reset here means a category picked from this list is not treated as a search result by
        // FoodItemList.
        fl.glbObj.srch_flag = 0;

        String s="/TrueGuide/.Dcity/"+fl.glbObj.vertype+"/";


        path = new File(Environment.getExternalStorageDirectory(), s);



        System.out.println("in here ");

        fl.glbObj.srch_flag = 0;

            hpl.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {

                }
            });
            // The row position doubles as an index into hcategoryid_lst, which holds because the
            // adapter rows are built from that list in the same order.
            listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

                    fl.glbObj.srch_flag = 0;
                    fl.glbObj.selected_categoryid = fl.glbObj.hcategoryid_lst.get(position).toString();

                    Intent intent = new Intent(Hotel_Name_Menu.this, FoodItemList.class);
                    // NEW_TASK with CLEAR_TASK removes this screen from the back stack, so
                    // FoodItemList starts a fresh task.
                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                    startActivity(intent);

                }
            });

            // The task result reaches AfterDoInBackground on the UI thread; the list stays empty
            // until it arrives.
            new Hotel_Name_Menu.AsyncTaskRunnercat().execute();

    }// Oncreate end..

    class AsyncTaskRunnercat extends AsyncTask<String, String,String>
    {
        ProgressDialog progressDialog;
        @Override
        protected String doInBackground(String... params) {

            // The hotel id is used as the uid tag for both queries, and the screen tag is set
            // before each one.
            String kuid=""+fl.glbObj.selected_hid;

            FoodyGlobal.screen=screen_id;
            FoodyGlobal.uid=kuid;

            // First query: category ids and names for the hotel, sorted by name, so columns 1 and
            // 2 become two parallel lists.
            fl.glbObj.tlvStr2="select categoryid,category from trueguide.thotelcategorytbl where hid='"+fl.glbObj.selected_hid+"' order by category ASC";
            fl.get_generic_ex("");
            // Error code 2 is reported as the menu not being ready, and its toast is left in
            // fl.log; any other nonzero code ends the task as "InetError".
            if(fl.log.error_code==2){
                fl.log.error_code=0;
                fl.log.toastBox=true;
                fl.log.toastMsg="Hotel menu is not yet ready";
                return "Error";
            }

            if(fl.log.error_code!=0){
                return "InetError";
            }

            FoodyGlobal.screen=screen_id;
            FoodyGlobal.uid=kuid;

            // The id list and the name list share indexes, and the row building and the click
            // handler depend on that.
            fl.glbObj.hcategoryid_lst=fl.get_list("1");
            fl.glbObj.hcategory_lst_all=fl.get_list("2");

            // The count query gets its own screen tag, screen_id plus "1".
            FoodyGlobal.screen=screen_id+"1";
            FoodyGlobal.uid=kuid;

// Second Query for getting the count of each category

            fl.glbObj.tlvStr2="select thotelcategorytbl.categoryid,count(titemtbl.itemid) from trueguide.thotelcategorytbl,trueguide.titemtbl where thotelcategorytbl.hid='"+fl.glbObj.selected_hid+"' and thotelcategorytbl.hid=titemtbl.hid  and thotelcategorytbl.categoryid=titemtbl.categoryid group by category,thotelcategorytbl.categoryid";
            fl.get_generic_ex("");
            if(fl.log.error_code!=0){
                return "InetError";
            }

            // The join with titemtbl only returns categories that have items, so a category
            // without items is missing from these lists and is later shown with "0".
            fl.glbObj.categoryids_count=fl.get_list("1");
            fl.glbObj.cat_count=fl.get_list("2");

            //set screen=""
            FoodyGlobal.screen="";
            FoodyGlobal.uid="";


            return "hotelmenu";
        }

        @Override
        protected void onPostExecute(String result) {

            if(progressDialog!=null && progressDialog.isShowing()){
                progressDialog.dismiss();
            }

            AfterDoInBackground(result);
        }

        @Override
        protected void onPreExecute() {

            // The default text is replaced by fl.log.busyMsg whenever that is non-empty.
            String msgbusy="Please wait while we load from network";
            if(!fl.log.busyMsg.isEmpty()){
                msgbusy=fl.log.busyMsg;
            }
            progressDialog = ProgressDialog.show(Hotel_Name_Menu.this, msgbusy, "loading.. ");
        }
    }

    public String catitems() {

    fl.set_system_date_and_time();

    FoodyGlobal.screen="";
    FoodyGlobal.uid="";

    // quotes doubled so the pattern stays inside the SQL string literal
    String pattern=search_pattern.replace("'", "''");

    fl.glbObj.tlvStr2="select pitemid,itemname,categoryid from trueguide.titemtbl where UPPER(itemname) like UPPER('%"+pattern+"%') and hid='"+fl.glbObj.selected_hid+"'  and status='1' order by itemname ASC ";
    // Matches the pattern against either the item name or its category name, case-insensitively
    // through UPPER, for active items (status '1') of the selected hotel. The join with photeltbl
    // adds hname and hid for each row.
    fl.glbObj.tlvStr2="select pitemid,itemname,titemtbl.categoryid,hname,titemtbl.hid from trueguide.titemtbl,trueguide.thotelcategorytbl,trueguide.photeltbl  where photeltbl.hid=titemtbl.hid  and thotelcategorytbl.hid=titemtbl.hid and  (UPPER(itemname) like UPPER('%"+pattern+"%') or UPPER(category) like UPPER('%"+pattern+"%'))  and titemtbl.hid='"+fl.glbObj.selected_hid+"'  and titemtbl.status='1' and titemtbl.categoryid=thotelcategorytbl.categoryid order by itemname ASC ";
    fl.get_generic_ex("");
    // Code 2 becomes "NODATA" with a "No items Found" toast message, and any other nonzero code
    // becomes "Error"; both go to fl.error.handleError.
    if(fl.log.error_code==2) {

        fl.log.toastBox=true;
        fl.log.toastMsg="No items Found In Menu";
        return "NODATA";
    }

    if(fl.log.error_code!=0){
        return "Error";
    }


    // Keys "1" to "5" are read in the order of the selected columns; itemid_lst is pointed at the
    // same list object as cat_itemid_lst_all.
    fl.glbObj.cat_itemid_lst_all=fl.glbObj.genMap.get("1");
    fl.glbObj.itemid_lst=fl.glbObj.cat_itemid_lst_all;
    fl.glbObj.cat_itemname_lst_all=fl.glbObj.genMap.get("2");

    fl.glbObj.catid_lst_ex=fl.glbObj.genMap.get("3");
    fl.glbObj.hname_lst_ex=fl.glbObj.genMap.get("4");
    fl.glbObj.hid_lst_ex=fl.glbObj.genMap.get("5");

    return "fooditems";

}

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {

        getMenuInflater().inflate(R.menu.srchmenu, menu);
        getMenuInflater().inflate(R.menu.manage, menu);
        MenuItem searchItem = menu.findItem(R.id.search_action);
        SearchView searchView = (SearchView) searchItem.getActionView();
        searchView.setOnQueryTextListener(new SearchView.OnQueryTextListener() {
            @Override
            public boolean onQueryTextSubmit(String query) {
                System.out.println("Query submitted "+query);

                if(query.length()==0){
                    search_pattern="";
                }

                // Queries of fewer than three characters are rejected with a toast; exactly three
                // characters are accepted, despite the wording of the message.
                if(query.length()<3)
                {
                    search_pattern="";
                    Toast.makeText(Hotel_Name_Menu.this, "Please Enter the item name more than three chars.", Toast.LENGTH_SHORT).show();
                    return false;
                }



                if(query.length()>=3)
                {
                    search_pattern=query;

                }

                // A new task is created for each submit, because an AsyncTask instance can only be
                // executed once.
                new AsyncTaskRunnercatitem().execute();

                // Returning false lets SearchView also run its default submit handling.
                return false;
            }

            @Override
            public boolean onQueryTextChange(String newText) {
                System.out.println("Text Changed newText="+newText);

                return false;
            }
        });

        return true;
    }




    class AsyncTaskRunnercatitem extends AsyncTask<String, String,String>
    {
        ProgressDialog progressDialog;
        @Override
        protected String doInBackground(String... params) {


            // catitems does the network work on this background thread, and its status string
            // becomes the result.
            String res=catitems();
            System.out.println("check==========="+res);
            return res;
        }

        @Override
        protected void onPostExecute(String result) {

            if(progressDialog!=null && progressDialog.isShowing()){
                progressDialog.dismiss();
            }
            AfterDoInBackground(result);
        }

        @Override
        protected void onPreExecute() {

            String msgbusy="Please wait while we load from network";
            if(!fl.log.busyMsg.isEmpty()){
                msgbusy=fl.log.busyMsg;
            }
            progressDialog = ProgressDialog.show(Hotel_Name_Menu.this, msgbusy, "loading.. ");
        }
    }

    public void AfterDoInBackground(String check) {


        System.out.println(" Result in post exeute-->" + check);
        int count_val=0;

        // The same restart as in onCreate, for the case where the shared state was lost while a
        // task was running.
        if (fl==null || fl.log == null || fl.glbObj==null) {

                ServiceTools.killRunningServices(getApplicationContext());
                Intent mStartActivity = new Intent(this, splash_screen.class);
                PendingIntent mPendingIntent = PendingIntent.getActivity(getApplicationContext(), 0,
                        mStartActivity, 0);
                AlarmManager mgr = (AlarmManager) getSystemService(Context.ALARM_SERVICE);
                mgr.set(AlarmManager.RTC, System.currentTimeMillis() + 10, mPendingIntent);
                finish();
                System.exit(0);

            return;
        }

        if (check.equalsIgnoreCase("Error")) {
            fl.error.handleError(Hotel_Name_Menu.this);
            return;
        }

        if (check.equalsIgnoreCase("NODATA")) {
            fl.error.handleError(Hotel_Name_Menu.this);
            return;
        }
        // Error 101 is shown as "No Internet"; any other code is shown as its number, for example
        // "Error Code=7".
        if(check.equalsIgnoreCase("InetError")){
            int errno=0;
            if(fl!=null&&fl.log!=null){
                errno=fl.log.error_code;
            }
            String errmsg="Error Code="+errno;
            if(errno==101){
                errmsg="No Internet ";
            }
            Toast.makeText(Hotel_Name_Menu.this,errmsg,Toast.LENGTH_SHORT).show();
            return;

        }
        if (check.equalsIgnoreCase("fooditems")) {

            // Food Item Items List in DB
            System.out.println("catid_lst_ex==>>"+fl.glbObj.catid_lst_ex);


            // srch_flag 1 and an empty selected_categoryid tell FoodItemList to show the search
            // lists filled by catitems instead of a single category.
            fl.glbObj.srch_flag=1;
            fl.glbObj.selected_categoryid="";


            Intent intent = new Intent(Hotel_Name_Menu.this, FoodItemList.class);
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
            startActivity(intent);


        }
        if (check.equalsIgnoreCase("hotelmenu")) {


            // load shows the item count and the cost plus the delivery charge; the lines below
            // show the plan type, the offer, avc and the remaining cost.
            load();
            txt2.setText(fl.glbObj.plantype);
            txt3.setText(fl.glbObj.offer);

            // An empty avc would make Float.parseFloat throw, so it is stored as "0" first.
            if(fl.glbObj.avc.length()==0)
            {

                fl.glbObj.avc="0";
            }

            txt4.setText(fl.glbObj.avc);

            float foa= Float.parseFloat(fl.glbObj.avc);//->avc
            float toc= Float.parseFloat(String.valueOf(fl.glbObj.tot_cost));//->total cost

            // Example: tot_cost 250 and avc 40 give 210; avc 300, or avc 250, gives 0.
            if(toc>foa)
            {
                finalcost=toc-foa;

            }
            if(toc<foa ||toc==foa)
            {
                finalcost=0;
            }
            txt5.setText(String.valueOf(finalcost));


            // There is no increment clause; count_val advances at the ++count_val in the "first"
            // label, which also makes the label 1-based.
            for (;fl.glbObj.hcategoryid_lst != null && count_val < fl.glbObj.hcategoryid_lst.size();)
            {
// TO fill list adapter with values...

                String catid_cur=fl.glbObj.hcategoryid_lst.get(count_val).toString();
                String catname_cur=fl.glbObj.hcategory_lst_all.get(count_val).toString();

                String item_count="0";
                System.out.println("catid_cur itr==="+catid_cur);

                if(fl.glbObj.categoryids_count!=null)

                {
                    // The count lists are looked up by category id instead of by position, because
                    // they come from a different query with a different row order. Example: ids
                    // ["5","9"] with counts only for "9" (["9"] → ["4"]) show 0 items for 5 and 4
                    // items for 9.
                    int ind=fl.glbObj.categoryids_count.indexOf(catid_cur);
                    System.out.println("ind======="+ind);
                    if(ind!=-1)
                    {
                        item_count=fl.glbObj.cat_count.get(ind).toString();

                    }




                }


                HashMap<String,String> hm = new HashMap<String,String>();
                hm.put("first","CATEGORY NO:"+(++count_val));
                hm.put("second","CATEGORY:"+catname_cur);
                hm.put("third","TOTAL ITEMS:"+item_count+"");

                // SimpleAdapter binds a string to an ImageView as a URI when it is not an integer,
                // so both a plain file path and the android.resource URI below work as images.
                String kpath=path+ "/"+catid_cur+"/img.anth";

                if(new File(kpath).exists() ){

                    hm.put("img", kpath);
                }
                else
                {
                    System.out.println("in here path not found========"+getURLForResource(R.drawable.ic_menu_bullet));
                    // Falls back to the bundled bullet drawable when the category has no
                    // downloaded image.
                    Uri path = Uri.parse("android.resource://anthropic.trueguide.smartcity.customer/"
                            + R.drawable.ic_menu_bullet);
                    System.out.println("Path Value==="+path);
                    hm.put("img", String.valueOf(path));
                }


                System.out.println("LABLE="+kpath);

                aList.add(hm);


            }




            // Each key in from is bound to the view id at the same index in to.
            String[] from = {"first","second","third","img"};
            int[] to = {R.id.one,R.id.two,R.id.three,R.id.imageView};
            final SimpleAdapter adapter = new SimpleAdapter(getBaseContext() , aList, R.layout.category_listitems, from, to);
            listView.setAdapter((adapter));






        }


    }


    /**
     * Builds an android.resource URI from the package of anthropic.trueguide.R; it is used here
     * only in the log line.
     */
    public String getURLForResource (int resourceId) {
        return
                Uri.parse("android.resource://"+ anthropic.trueguide.R.class.getPackage().getName() + "/" + resourceId).toString();

    }
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        if (item.getItemId()==R.id.man) {
            manage();
        }
        return super.onOptionsItemSelected(item);
    }

    public void manage() {

                // The Manage_Order_New screen opens only when at least one item id is in
                // o_itemids.
                if(fl.glbObj.o_itemids.size()>0) {
                    fl.set_system_date_and_time();
                    Intent intent = new Intent(Hotel_Name_Menu.this, Manage_Order_New.class);
                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                    startActivity(intent);
                }

                else {
                    Toast.makeText(Hotel_Name_Menu.this, "No item selected to order", Toast.LENGTH_SHORT).show();
                }


    }

    /**
     * Example: tot_cost "120" with del_chrg_cur "20" shows "120+(20.0)=140.0", because the charge
     * is printed as a float; a non-numeric input throws NumberFormatException.
     */
    public static void setext(String tot_items,String tot_cost) {

        float del_charge= Float.parseFloat(fl.glbObj.del_chrg_cur);
        float totcost= Float.parseFloat(tot_cost);
        float total_cost=totcost+del_charge;
        txt1.setText(tot_cost+"+("+del_charge+")="+total_cost);
        txt.setText(tot_items);

    }

    public void load() {


        String t_i="";
        t_i+=fl.glbObj.tot_items;
        System.out.println("total item"+fl.glbObj.tot_items);

        txt.setText(t_i);
        txt.setVisibility(View.VISIBLE);

        String tc="";
        tc+=fl.glbObj.tot_cost;


        // Unlike setext, the label below prints the raw del_chrg_cur string, so the same values
        // show "120+(20)=140.0".
        float del_charge= Float.parseFloat(fl.glbObj.del_chrg_cur);

        float totcost= Float.parseFloat(tc);

        float total_cost=del_charge+totcost;

        txt1.setText(tc+"+("+fl.glbObj.del_chrg_cur+")="+total_cost);
        txt1.setVisibility(View.VISIBLE);

    }

    public void AlertBoxOpen() {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle("Message");
        // setCancelable(false) forces a Yes or No choice; Yes clears the order and srch_flag
        // before it leaves for NewHotelsScreen.
        builder.setMessage("Please Place The Order Before Moving Out, Do You Want To Clear The Order???")
                .setCancelable(false)
                .setPositiveButton("Yes", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                        fl.glbObj.srch_flag=0;
                        fl.clear_order();

                        Intent intent = new Intent(Hotel_Name_Menu.this, NewHotelsScreen.class);
                        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                        startActivity(intent);

                        Hotel_Name_Menu.this.finish();
                    }
                })
                .setNegativeButton("No", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {

                        dialog.cancel();
                    }
                });
        AlertDialog alert = builder.create();
        alert.show();

    }

    @Override
    public void onBackPressed() {

            // With items already chosen, the user must confirm that the order will be discarded;
            // otherwise the order is cleared and the hotel list opens directly.
            if(fl.glbObj.o_itemids.size()>0) {

                AlertBoxOpen();
            }

            else {
                fl.clear_order();

                Intent intent = new Intent(Hotel_Name_Menu.this, NewHotelsScreen.class);
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                startActivity(intent);
                finish();
            }

    }

}
