/*
 * Shows the user's subscribed hotels in a RecyclerView, using state shared through fl. onCreate
 * clears the current order, wires the other-hotel button and starts an AsyncTask. Its background
 * step, orderfood, checks approval and fetches hotels into fl.glbObj. onPostExecute closes the
 * progress dialog and passes "Error" or "Hotel" to AfterDoInBackground. That method either hands
 * the error to fl.error or builds Data2 rows from fl.glbObj's parallel lists.
 */
package anthropic.trueguide.smartcity.customer;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import garletra.GarleTra;

public class Subscribed_Hotel extends AppCompatActivity {

    public RecyclerView recyclerView;
    public Recycler_View_Adapter10 adapter;
    Button ohotel;
    /**
     * Copied from Login.fl when the class initialises; the loading, approval and list-building
     * steps all read and write through it.
     */
    public static GarleTra fl=Login.fl;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_subscribed__hotel);Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
System.out.println("In hotel screen");
        // The order is cleared before loading, so any order built earlier is dropped whenever this
        // screen is created.
        fl.clear_order();

        recyclerView = findViewById(R.id.recyclerviewhotel);

        recyclerView.setLayoutManager(new LinearLayoutManager(Subscribed_Hotel.this));
ohotel = findViewById(R.id.otherhotel);
        DefaultItemAnimator animator = new DefaultItemAnimator();
        animator.setAddDuration(1000);
        animator.setRemoveDuration(1000);
        recyclerView.setItemAnimator(animator);


        ohotel.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                Intent intent = new Intent(Subscribed_Hotel.this, NewHotelsScreen.class);
                // CLEAR_TASK together with NEW_TASK removes this activity and the rest of its
                // task, so going back from NewHotelsScreen does not return here.
                intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK|Intent.FLAG_ACTIVITY_NEW_TASK);

                startActivity(intent);
            }
        });
        new AsyncTaskRunnerorderfood().execute();

    }
    /**
     * The dialog is created in onPreExecute on the UI thread and dismissed in onPostExecute, so it
     * stays up until doInBackground returns.
     */
    class AsyncTaskRunnerorderfood extends AsyncTask<String, String, String> {

        ProgressDialog progressDialog;

        @Override
        protected String doInBackground(String... params) {


            return orderfood();

        }


        @Override
        protected void onPostExecute(String result) {
            progressDialog.dismiss();
            AfterDoInBackground(result);
        }


        protected void onPreExecute() {
            String msg1;

            // Uses the app's busy message when one is set; otherwise a default text is shown.
            if (!fl.log.busyMsg.isEmpty())
                msg1 = fl.log.busyMsg;
            else
                msg1 = "Please wait while we load from network";
            progressDialog = ProgressDialog.show(Subscribed_Hotel.this,
                    msg1,
                    "loading.. ");
        }
    }

    public void AfterDoInBackground(String msg) {
        System.out.println(" Result in post exeute-->" + msg);
        // Matching ignores case; any result other than "Error" or "Hotel" neither reports an error
        // nor fills the list.
        if (msg.equalsIgnoreCase("Error")) {
            fl.error.handleError(getApplicationContext());

        } else if (msg.equalsIgnoreCase("Hotel")) {
            System.out.println("Redirecting to hotel screen==");
            List<Data2> data = fill_with_data();

            adapter = new Recycler_View_Adapter10(data, getApplication());

            recyclerView.setAdapter(adapter);
        }


    }

    public String orderfood() {

        System.out.println("fid"+fl.glbObj.fid);
        System.out.println("fstat"+ fl.comm.status);

        // The approval check runs only for positive user ids: userid "5" with status "0" returns
        // "Error" with a toast, while userid "0" skips the check. A non-numeric userid throws on
        // the background thread.
        if(Integer.parseInt(fl.comm.userid)>0) {
            if (Integer.parseInt(fl.comm.status) == 0) {
                fl.log.toastBox = true;
                fl.log.toastMsg = "U r not yet Approved!!,please contact customer care:+91000000 for assisstance";
                return "Error";
            }
        }
        fl.set_system_date_and_time();
        try {
            fl.get_subscribed_hotels_foody();
        }catch (IOException e){}

        System.out.println("error cod==="+fl.log.error_code);
        if (fl.log.error_code != 0) {
            // error_code is reset to 0 so that the next load starts from a clean state.
            fl.log.error_code = 0;
            fl.log.toastBox=true;
            fl.log.toastMsg="No Hotels Found";
            return "Error";
        }

        return "Hotel";
    }
    public List<Data2> fill_with_data() {

        List<Data2> data = new ArrayList<>();
        System.out.println("hotel name========" + fl.glbObj.app_hname);
        System.out.println("hotel Type========" + fl.glbObj.app_htype_lst);
        System.out.println("hotel dist========" +"0");


        // app_hid sets the row count, and index i is also read from dist_h, app_hname,
        // app_htype_lst and app_hcontact. Each of these lists must be at least as long as app_hid.
        for (int i = 0; i < fl.glbObj.app_hid.size(); i++) {

            String latd=fl.glbObj.hlat.get(i).toString();
            String logd=fl.glbObj.hlong.get(i).toString();
            String dst=fl.glbObj.dist_h.get(i).toString();
            System.out.println("distance hotel---------"+dst);


            fl.glbObj.Hotel_name=fl.glbObj.app_hname.get(i).toString();
            // The distance is rounded to a whole number, so dist_h "3.6" becomes "Distance:4KM".
            // Hotel_name ends up holding the last hotel's name, and the city label gets no value.
            data.add(new Data2("Hotelname:"+fl.glbObj.app_hname.get(i).toString(), "Type:" + fl.glbObj.app_htype_lst.get(i).toString(), "Distance:" + Math.round(Double.parseDouble(dst)) + "KM","Hotel City:","Contact:"+fl.glbObj.app_hcontact.get(i).toString()));

        }
        return data;
    }



    @Override
    public void onBackPressed() {
        Intent intent = new Intent(Subscribed_Hotel.this, NewPostWelCome.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK|Intent.FLAG_ACTIVITY_NEW_TASK);

        startActivity(intent);
    }

/**
 * Uses the stored my_lat and my_long as the first point and the arguments as the second. It
 * combines them with the spherical law of cosines and multiplies by R.
 */
public double get_the_distance(String lat,String lng)
        {
            double R = 6371; // Radius of the earth

            double lat1,lon1;
            lat1=Double.parseDouble(fl.glbObj.my_lat);
            lon1=Double.parseDouble(fl.glbObj.my_long);

            double lat2,lon2;
            lat2=Double.parseDouble(lat);
            lon2=Double.parseDouble(lng);

            double dLon = ((lon2 - lon1)) ;
            double distance = (Math.acos(Math.sin(lat1)*Math.sin(lat2) +
                    Math.cos(lat1)*Math.cos(lat2) *
                            Math.cos(dLon)) * R);
            System.out.println("get_distance======"+Math.round(distance));

            return distance;
        }
}
