/*
 * Lists every catalogue item from the shared session object and shows, for each, whether it is
 * already in the customer's order, with its quantity, total cost and status. onCreate first checks
 * that the shared state copied from Login exists; if it does not, it schedules a relaunch through
 * the splash screen and exits the process. fill_with_data then builds one Data row per catalogue
 * id, using isExists to find the matching position in the parallel order lists, which it leaves in
 * order_index. Totals sit in two static TextViews that settext can refresh from elsewhere, and the
 * menu action opens order management only when the order holds at least one item.
 */
package anthropic.trueguide.smartcity.customer;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.CheckBox;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.google.android.material.snackbar.Snackbar;

import java.util.ArrayList;
import java.util.List;

import garletra.GarleTra;

public class Food_Items extends AppCompatActivity {

    /**
     * Copied from Login.fl once, when the class is initialised; every method here reads and writes
     * its glbObj lists.
     */
    public static GarleTra fl = Login.fl;

    CheckBox cb;

    /**
     * Static so settext can reach them without an instance; they point at the views of whichever
     * instance ran onCreate last.
     */
    static TextView txt, txt1;
    int otmid;

    /**
     * Not reset between calls, so after a miss it still holds the position of the previous match.
     */
    int order_index=-1;  //index in the order lists of the item last found by isExists

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_food__items);


        txt = findViewById(R.id.textView30);
        if(null == fl || null == fl.glbObj || null == fl.log) {
            // session state lost: schedule a restart from the splash screen and quit
            ServiceTools.killRunningServices(getApplicationContext());
            Intent spsc = new Intent(this, splash_screen.class);
            PendingIntent pendingIntent = PendingIntent.getActivity(getApplicationContext(), 0, spsc, 0);
            AlarmManager alarmManager = (AlarmManager) getSystemService(Context.ALARM_SERVICE);
            // The RTC alarm fires the pending intent 10 ms later, so the splash screen still
            // launches after System.exit ends this process.
            alarmManager.set(AlarmManager.RTC, System.currentTimeMillis() + 10, pendingIntent);
            finish();
            System.exit(0);
            return;
        }
                // Must be assigned before fill_with_data runs, because that method writes to both
                // txt and txt1.
                txt1 = findViewById(R.id.textView14);
        FloatingActionButton fab = findViewById(R.id.fab);
        fab.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Snackbar.make(view, "Replace with your own action", Snackbar.LENGTH_LONG)
                        .setAction("Action", null).show();
            }
        });

        List<Data> data = fill_with_data();

        RecyclerView rv = findViewById(R.id.recyclerviewfooditm);
        Recycler_View_Adapter adapter = new Recycler_View_Adapter(data, getApplication());
        rv.setAdapter(adapter);
          rv.setLayoutManager(new LinearLayoutManager(this));

        DefaultItemAnimator dif = new DefaultItemAnimator();
        dif.setAddDuration(1000);
        dif.setRemoveDuration(1000);
        rv.setItemAnimator(dif);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.manage, menu);
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Handle action bar item clicks here. The action bar will
        // automatically handle clicks on the Home/Up button, so long
        // as you specify a parent activity in AndroidManifest.xml.
        if (item.getItemId() == R.id.man) {
            manage();
        }

        return super.onOptionsItemSelected(item);
    }


    public List<Data> fill_with_data() {

        List<Data> Data_list = new ArrayList<>();
        // These are reference assignments, so each working list afterwards names the same object
        // as its full _all list.
        fl.glbObj.cat_itemid_lst = fl.glbObj.cat_itemid_lst_all;
        fl.glbObj.cat_itemname_lst = fl.glbObj.cat_itemname_lst_all;
        fl.glbObj.cat_itemcost_lst = fl.glbObj.cat_itemcost_lst_all;
        fl.glbObj.cat_itemrating_lst = fl.glbObj.cat_itemrating_lst_all;
        int shorf = 1;
        String itemname = "", itemcost = "", itemrating = "", itemquantity = "", itotcost = "", stat = "";

        txt.setText("" + fl.glbObj.tot_items);
        txt1.setText("" + fl.glbObj.tot_cost);

        int total_placed_items=fl.glbObj.o_itemids.size();
        System.out.println("total_placed_items="+total_placed_items);
        int skip=0;
        // With an empty order, every row gets placeholder quantity and cost and the status "---".
        if(total_placed_items==0) {

            for (int kk = 0; kk < fl.glbObj.cat_itemid_lst.size(); kk++) {

                itemrating = "\nRating:" + fl.glbObj.cat_itemrating_lst.get(kk).toString();
                itemcost = "\nUnit Cost:" + fl.glbObj.cat_itemcost_lst.get(kk).toString();
                itemname = "Item name:" + fl.glbObj.cat_itemname_lst.get(kk).toString();
                Data data = new Data(itemname, itemcost, itemrating, "" + shorf, "Quantity:-", "Total Cost:-", "---");
                Data_list.add(data);
            }
        }
        else{

            int total_db_order_item=fl.glbObj.o_itemids.size();
            for (int kk = 0; kk < fl.glbObj.cat_itemid_lst.size(); kk++) {

                // Ids are stored as objects and parsed here; a non-numeric id throws
                // NumberFormatException.
                int catitmid=Integer.parseInt(fl.glbObj.cat_itemid_lst.get(kk).toString());
                skip = isExists(catitmid); // check whether the item is already in the order
                System.out.println("Skip="+skip+"--- catitmid="+catitmid);

                itemrating = "\nRating:" + fl.glbObj.cat_itemrating_lst.get(kk).toString();
                itemcost = "\nUnit Cost:" + fl.glbObj.cat_itemcost_lst.get(kk).toString();
                itemname = "Item name:" + fl.glbObj.cat_itemname_lst.get(kk).toString();

                // A result of 1 means isExists set order_index. Example: o_itemids ["7","12"] with
                // catalogue id 12 gives order_index 1, so quantity, total cost and status come
                // from position 1 of the order lists.
                if(skip==1){
                    stat = fl.glbObj.o_stat.get(order_index).toString();
                    // A row is added only when this check passes; otherwise a message is logged
                    // and the catalogue item is left out of the list.
                    if(total_db_order_item>=order_index&&order_index>=0) {
                        itotcost = "Total Cost:" + fl.glbObj.o_itotcost.get(order_index).toString();
                        itemquantity = "Quantity:" + fl.glbObj.o_quantitity.get(order_index).toString();

                        Data data = new Data(itemname, itemcost, itemrating, "" + shorf, itemquantity, itotcost, stat);
                        Data_list.add(data);
                    }
                    else
                        System.out.println("Buggy Code something is not right total orders cant be more than order_index");
                }
                else {
                    // Catalogue items absent from a non-empty order are marked "Not Added".
                    Data data = new Data(itemname, itemcost, itemrating, "" + shorf, "Quantity:-", "Total Cost:-", "Not Added");
                    Data_list.add(data);
                }
            }
        }
        return Data_list;
    }

       /**
        * Linear scan over the order ids; the first match wins, so a duplicated id resolves to its
        * earliest position. Returns 0 and leaves order_index unchanged when nothing matches.
        */
       public int isExists(int catitemid) {

           int orders_temp=fl.glbObj.o_itemids.size();
           int order_itemid=0;
           for(int i=0;i<orders_temp;i++) {
               order_itemid = Integer.parseInt(fl.glbObj.o_itemids.get(i).toString());
               System.out.println("order itm id=="+order_itemid);
               if(order_itemid==catitemid)
               { order_index=i;return 1;} //verifies the existence of an item in customer's cart

           }
           return 0;
       }

    /**
     * Stamps the current date and time on the shared object before opening Manage_Order_New, which
     * happens only when the order is non-empty.
     */
    public void manage() {

        if (fl.glbObj.o_itemids.size() > 0) {

            fl.set_system_date_and_time();
            Intent m = new Intent(getApplicationContext(), (Manage_Order_New.class));
            startActivity(m);
        } else {
            Toast.makeText(this, "No item selected to order", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Works only after some instance has run onCreate, since txt and txt1 are null until then.
     */
    public static void settext(String tot_items, String tot_cost) {

        txt.setText(tot_items);
        txt1.setText(tot_cost);

    }

    @Override
    public void onBackPressed() {
        Intent intent = new Intent(this, Hotel_Name_Menu.class);
        // Clearing the task makes Hotel_Name_Menu the new root, so this screen is dropped from the
        // back stack even though super is not called.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        startActivity(intent);
    }
}
