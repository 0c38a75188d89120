/*
 * Lists today's delivery orders from parallel lists in the shared fl.glbObj and opens a detail
 * screen for the tapped order. onCreate turns each index of doid_lst into a map of four labelled
 * strings, which SimpleAdapter binds to the four TextViews of listitem2. A tap copies that order's
 * values, plus the current user's details, into the selected and "_cur" fields of fl.glbObj.
 * Foody_Order_Details is started only after those fields are set.
 */
package anthropic.trueguide.smartcity.customer;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.SimpleAdapter;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import garletra.GarleTra;

public class TodayDeliveryOrderList extends AppCompatActivity {
    /**
     * Read from splash_screen.fl when the activity instance is created.
     */
    public GarleTra fl=splash_screen.fl;

    ListView listView;
    List<HashMap<String, String>> aList = new ArrayList<HashMap<String, String>>();
    static TextView ordertxt;
    List data=new ArrayList();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_today_delivery_order_list);Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        listView = findViewById(R.id.orders);


        // doid_lst sets the row count, and status_lst, do_hotel_names_lst and docost_lst are read
        // at the same index.
        for(int i=0;i<fl.glbObj.doid_lst.size();i++) {
            int status = Integer.parseInt(fl.glbObj.status_lst.get(i).toString());
            String sts="";
            // Status codes 0 to 5 get labels. Any other code leaves the label empty, so a status
            // of 7 shows "STATUS:".
            if (status == 0) sts = "Pending";
            else if (status == 1) sts = "Assigned";
            else if (status == 2) sts = "progress";
            else if (status == 3) sts = "ready";
            else if (status == 4) sts = "on the way";
            else if (status == 5) sts = "paid";

            String vt="";
            // vertype is one global value, so every row gets the same prefix; a value outside 1 to
            // 6 gives no prefix.
            if (fl.glbObj.vertype == 1) vt = "HOTEL:";
            if (fl.glbObj.vertype == 2) vt = "GROCERY SHOP:";
            if (fl.glbObj.vertype == 3) vt = "VEGETABLES SHOP:";
            if (fl.glbObj.vertype == 4) vt = "FRUIT SHOP:";
            if (fl.glbObj.vertype == 5) vt = "MEAT SHOP:";
            if (fl.glbObj.vertype == 6) vt = "MESS:";
            String name=fl.glbObj.do_hotel_names_lst.get(i).toString();
            String cost=fl.glbObj.docost_lst.get(i).toString();
            HashMap<String, String> hm = new HashMap<String, String>();

            // The order number is the 1-based row position, not the order id, so the first row
            // shows "ORDER:1".
            hm.put("first", "ORDER:" + (i + 1));
            hm.put("second",vt+ name);
            hm.put("third","COST:"+cost);
            hm.put("fourth","STATUS:"+sts);
            aList.add(hm);
        }

        // Keys pair with view ids by position, so "first" fills R.id.first and "fourth" fills
        // R.id.fourth.
        String[] from = {"first", "second", "third","fourth"};


        // Ids of views in the item layout
        int[] to = {R.id.first, R.id.second,R.id.third,R.id.fourth};

// Instantiating an adapter to store each items
        SimpleAdapter adapter = new SimpleAdapter(getBaseContext(), aList, R.layout.listitem2, from, to);

// Setting the adapter to the listView
        listView.setAdapter(adapter);



        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The clicked position is used directly as a list index. This works because aList
                // was built in the same order as the lists, without filtering.
                fl.glbObj. selected_fid =fl.glbObj.fid;
                fl.glbObj.selected_fusrid =fl.glbObj.userid;
                fl.glbObj.sel_doid=fl.glbObj.selected_doid=fl.glbObj.doid_lst.get(position).toString();
                fl.glbObj.selected_docost=fl.glbObj.fcost_lst_cur=fl.glbObj.docost_lst.get(position).toString();
                fl.glbObj.fsts_lst_cur=fl.glbObj.status_lst.get(position).toString();
                // The name, phone and address come from the current user's fields, not from the
                // order itself.
                fl.glbObj.fusrname_lst_cur =fl.glbObj.username;
                fl.glbObj.fmobno_lst_cur =fl.glbObj.contactno_cur;


                fl.glbObj.fstreet_lst_cur =fl.glbObj.street;
                fl.glbObj.flmarkk_lst_cur =fl.glbObj.landmark;
                fl.glbObj.farea1_lst_cur =fl.glbObj.area;
                fl.glbObj.do_city_lst_cur =fl.glbObj.cityname;
                fl.glbObj.do_lat_lst_cur=fl.glbObj.do_lat_lst.get(position).toString();
                fl.glbObj.do_lg_lst_cur=fl.glbObj.do_lg_lst.get(position).toString();
                fl.glbObj.assigned_cheff=fl.glbObj.ado_cheff_lst.get(position).toString();
                fl.glbObj.assigned_dboy=fl.glbObj.ado_db_lst.get(position).toString();

                fl.glbObj.do_hname_cur=fl.glbObj.do_hotel_names_lst.get(position).toString();
                fl.glbObj.del_charge=fl.glbObj.do_del_charge_lst.get(position).toString();
                System.out.println("hm.glbObj.selected_fid-----------------------------"+fl. glbObj.selected_fid);
                Intent intent = new Intent(TodayDeliveryOrderList.this, Foody_Order_Details.class);
                // Clearing the task means going back from the details screen does not return to
                // this list.
                intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK|Intent.FLAG_ACTIVITY_NEW_TASK);
                startActivity(intent);

            }
        });

    }



    @Override
    public void onBackPressed() {
        // super.onBackPressed finishes this activity before NewPostWelCome is started in a new
        // task.
        super.onBackPressed();
        Intent intent = new Intent(TodayDeliveryOrderList.this, NewPostWelCome.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK|Intent.FLAG_ACTIVITY_NEW_TASK);

        startActivity(intent);
    }
}
