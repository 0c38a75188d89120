/*
 * Loads the customer's orders from the network and lists them with their status. onCreate prepares
 * the RecyclerView and starts AsyncTaskRunnervieworderstatus, which shows a progress dialog and
 * runs vieworderstatus on a background thread. On the result "Orderstat" it builds Data5 rows with
 * fill_with_data and attaches a new Recycler_View_Adapter5. Steps share state through fl: the
 * fetch fills fl.glbObj lists, and a failure sets fl.log toast fields before the error is handed
 * to fl.error.handleError.
 */
package anthropic.trueguide.smartcity.customer;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import garletra.GarleTra;

public class View_Order_Status extends AppCompatActivity {
    private View view;
    public static GarleTra fl = Login.fl;
    RecyclerView recyclerviewview;
    public Recycler_View_Adapter5 adapter;
    public List<Data5> data = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_view__order__status);
        setSupportActionBar(findViewById(R.id.toolbar));
        DefaultItemAnimator animator = new DefaultItemAnimator();
        animator.setAddDuration(1000);
        animator.setRemoveDuration(1000);
        recyclerviewview = findViewById(R.id.recyclerviewviewordsts);
        recyclerviewview.setLayoutManager(new LinearLayoutManager(this));
        recyclerviewview.setItemAnimator(animator);
        // The adapter is attached only after the fetch succeeds, so the list stays empty until
        // then and after an error.
        new AsyncTaskRunnervieworderstatus().execute();
    }
    class AsyncTaskRunnervieworderstatus extends AsyncTask<String, String, String> {
        ProgressDialog progressDialog;
        @Override
        protected String doInBackground(String... strings) {
            return vieworderstatus();
        }
        @Override
        protected void onPostExecute(String result) {
            progressDialog.dismiss();
            System.out.println("check============" + result);
            if (result.equalsIgnoreCase("Orderstat")) {
                data = fill_with_data();
                System.out.println("data============"+data);
                adapter = new Recycler_View_Adapter5(data, getApplication());
                recyclerviewview.setAdapter(adapter);
            } else {
                fl.error.handleError(View_Order_Status.this);
            }
        }
        @Override
        protected void onPreExecute() {
            // A non-empty fl.log.busyMsg replaces the default dialog title.
            String message = !fl.log.busyMsg.isEmpty() ? fl.log.busyMsg : "Please wait while we load from network";
            progressDialog = ProgressDialog.show(View_Order_Status.this, message, "loading.. ");
        }
    }
    public String vieworderstatus() {
        // The single & evaluates both sides, so fid and fstatus must both parse as integers or a
        // NumberFormatException is thrown. An account with fid above 0 and fstatus 0 is stopped
        // before any network call.
        if(Integer.parseInt(fl.glbObj.fid)>0 & Integer.parseInt(fl.glbObj.fstatus)==0)
        {
            fl.log.toastBox = true;
            fl.log.toastMsg = "U r not yet Approved!!,please contact customer care:+91555555 for assisstance";
            return "Error";
        }
        fl.set_system_date_and_time();
        // error_code is cleared first so that a code left by an earlier request cannot be read as
        // this request's outcome.
        fl.log.error_code = 0;
        try {
            fl.view_my_order_status_foody();
        } catch (IOException e) {
            e.printStackTrace();
        }
        // Code 2 means the query returned no orders. It is tested before the general nonzero check
        // so that it gets its own message.
        if (fl.log.error_code == 2) {
            fl.log.toastBox = true;
            fl.log.toastMsg = "No orders found";
            return "Error";
        }
        if (fl.log.error_code != 0) {
            fl.log.toastBox = true;
            fl.log.toastMsg = "No internet found";
            return "Error";
        }
        return "Orderstat";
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
    public List<Data5> fill_with_data() {
        String ordtype="";
        data = new ArrayList<>();
        System.out.println("here is the oid lst "+fl.glbObj.vos_doid_lst);
        // vos_doid_lst sets the row count. The hotel name, area, contact, cost and time lists are
        // read at the same index and must be at least as long.
        for(int i=0;i<fl.glbObj.vos_doid_lst.size();i++) {
            // Maps the numeric status to a label: 0 Placed, 1 Assigned, 2 progress, 3 ready, 4 on
            // the way, 5 paid, and anything else an empty string. For example, "3" gives "Order
            // Status:ready".
            String ordnm = Integer.parseInt(fl.glbObj.vos_status_lst.get(i).toString()) == 0 ? "Placed" : Integer.parseInt(fl.glbObj.vos_status_lst.get(i).toString()) == 1 ? "Assigned" : Integer.parseInt(fl.glbObj.vos_status_lst.get(i).toString()) == 2 ? "progress" : Integer.parseInt(fl.glbObj.vos_status_lst.get(i).toString()) == 3 ? "ready" : Integer.parseInt(fl.glbObj.vos_status_lst.get(i).toString()) == 4 ? "on the way": Integer.parseInt(fl.glbObj.vos_status_lst.get(i).toString()) == 5 ? "paid" : "";
            // vertype does not change inside the loop, so every row gets the same shop-type
            // prefix, and a value outside 1 to 6 leaves the prefix empty.
            if(fl.glbObj.vertype==1) {ordtype="HOTEL:";}
            if(fl.glbObj.vertype==2) {ordtype="GROCERY SHOP:";}
            if(fl.glbObj.vertype==3) {ordtype="VEGETABLES SHOP:";}
            if(fl.glbObj.vertype==4) {ordtype="FRUIT SHOP:";}
            if(fl.glbObj.vertype==5) {ordtype="MEAT SHOP:";}
            if(fl.glbObj.vertype==6) {ordtype="MESS:";}
            // The date shown comes from the device clock at the moment the list is built,
            // formatted as yy/MM/dd.
            SimpleDateFormat dateformat = new SimpleDateFormat("yy/MM/dd");
            String datetime = dateformat.format(new Date());
            // The order label is the row's position counting from 1, not an order id.
            data.add(new Data5("Order:"+(i + 1), ordtype+fl.glbObj.vos_hotel_name_lst.get(i).toString(), "Area:"+fl.glbObj.vapp_area_lst.get(i).toString(), "Contact:"+fl.glbObj.app_hcontactno_lst.get(i).toString(),  "Order Date:"+datetime, "Order Cost:"+fl.glbObj.vos_docost_lst.get(i), "Order Time:"+fl.glbObj.vos_dotime_lst.get(i).toString(),"Order Status:"+ordnm));
        }
        return data;
    }
    @Override
    public void onBackPressed() {
        Intent intent = new Intent(this, NewPostWelCome.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        startActivity(intent);
    }
}
