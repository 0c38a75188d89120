/*
 * Shows the items of one order as a scrolling list. onCreate turns the parallel item lists held in
 * the shared fl.glbObj into Data7 rows and hands them to Recycler_View_Adapter7. The back key
 * restarts Manage_Order_New as a fresh task. Those lists must already be filled when this screen
 * opens, since nothing here loads them.
 */
package anthropic.trueguide.smartcity.customer;

import android.content.Intent;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.floatingactionbutton.FloatingActionButton;

import java.util.ArrayList;
import java.util.List;

import garletra.GarleTra;

public class View_Order_Items extends AppCompatActivity {
    /**
     * Refers to the GarleTra object held in Login.fl when this class is initialised; all order
     * data is read through it.
     */
    public static GarleTra fl = Login.fl;
    TextView quantity;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.content_view__order__items);
        FloatingActionButton fab = findViewById(R.id.fab);
        quantity=findViewById(R.id.tvquantity);
        //All Collections Are Filled Here
        List<Data7> data = fill_with_data();
        RecyclerView recyclerView = findViewById(R.id.recyclerviewvwordritm);
        //Pass Collection To Adapter
        Recycler_View_Adapter7 adapter = new Recycler_View_Adapter7(data, getApplication());
        //Set The Adapter To RecylerView
        recyclerView.setAdapter(adapter);
        //Display RecyclerView As Linearlayout
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        // Row insertions and removals each animate for 1000 ms.
        DefaultItemAnimator animator = new DefaultItemAnimator();
        animator.setAddDuration(1000);
        animator.setRemoveDuration(1000);
        recyclerView.setItemAnimator(animator);

    }
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.menu_login, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Handle action bar item clicks here.
        int id = item.getItemId();

        //noinspection SimplifiableIfStatement
        if (id == R.id.action_settings) {
            return true;
        }

        return super.onOptionsItemSelected(item);
    }
    public List<Data7> fill_with_data() {
        List<Data7> data = new ArrayList<>();
        // Index i addresses the same item in o_itemname, o_itemcost, o_quantitity and o_pkg_desc,
        // so each must hold at least as many entries as o_itemids. Total cost is the quantity
        // parsed as an int times the unit cost parsed as a float: quantity "3" and cost "12.5"
        // give "Total Cost:37.5". A non-numeric value throws NumberFormatException.
        for( int i = 0; i < fl.glbObj.o_itemids.size(); i++){
            data.add(new Data7("Item Name:"+fl.glbObj.o_itemname.get(i).toString(), "Unit Cost: " + fl.glbObj.o_itemcost.get(i).toString(),fl.glbObj.o_quantitity.get(i).toString(),"Total Cost:"+Integer.parseInt(fl.glbObj.o_quantitity.get(i).toString())*Float.parseFloat(fl.glbObj.o_itemcost.get(i).toString()),"Package:"+fl.glbObj.o_pkg_desc.get(i).toString()));
        }
        return data;
    }
    @Override
    public void onBackPressed() {
        Intent intent = new Intent(this, Manage_Order_New.class);
        // Clearing the task leaves Manage_Order_New as the only screen, so going back from there
        // does not return here.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        startActivity(intent);
    }
}
