/*
 * Shows one delivery order's shop, id, cost, delivery charge, status, customer, address, cook and
 * delivery person, all read from fields of the shared fl.glbObj that the list screen filled before
 * opening it. onCreate first checks that the shared GarleTra object and its glbObj and log exist;
 * if they do not, it schedules the splash screen and exits the process. glbObj.feature picks which
 * of two tables turns the status number into a word, and the same flag picks which list Back
 * restarts.
 */
package anthropic.trueguide.smartcity.customer;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import garletra.GarleTra;

/**
 * The order selected in WelComeTodayDeliveryOrderList (glbObj.feature "WelComeOrderList") or in
 * TodayDeliveryOrderList, from the glbObj fields they set; Back returns to that list.
 */
public class Foody_Order_Details extends AppCompatActivity {
    /**
     * The GarleTra instance held by splash_screen, copied once when this class is loaded; if that
     * static was still null at that moment, this stays null and the check below triggers a
     * restart.
     */
    public static GarleTra fl = splash_screen.fl;
    TextView hname, orderid, ocost, delchrg, ostatus, oname, oaddress, ocheff, odboy;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_foody_order_details);
        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);

        // After a process restart the statics are empty, so instead of showing blank data the app
        // schedules splash_screen 10 ms ahead through AlarmManager, finishes and kills the process
        // so that startup runs again.
        if (fl == null || fl.glbObj == null || fl.log == null) {
            ServiceTools.killRunningServices(this.getApplicationContext());
            Intent mStartActivity = new Intent(this, splash_screen.class);
            int mPendingIntentId = 0;
            PendingIntent mPendingIntent = PendingIntent.getActivity(this.getApplicationContext(), mPendingIntentId, mStartActivity, 0);
            AlarmManager mgr = (AlarmManager) this.getSystemService(Context.ALARM_SERVICE);
            mgr.set(AlarmManager.RTC, System.currentTimeMillis() + 10, mPendingIntent);
            this.finish();
            System.exit(0);
        }

        hname = findViewById(R.id.fodhname);
        orderid = findViewById(R.id.fodid);
        ocost = findViewById(R.id.fodcost);
        delchrg = findViewById(R.id.foddelchrg);
        ostatus = findViewById(R.id.fodstatus);
        oname = findViewById(R.id.fodname);
        oaddress = findViewById(R.id.fodaddress);
        ocheff = findViewById(R.id.fodcheff);
        odboy = findViewById(R.id.foddboy);

        // status names as the list the order was chosen in shows them
        int sts = Integer.parseInt(fl.glbObj.fsts_lst_cur);
        String status = "";
        // The two tables differ from 2 upward; for example, sts 2 reads "on the way" here but
        // "progress" in the other table, where "on the way" is 4.
        if (fl.glbObj.feature.equalsIgnoreCase("WelComeOrderList")) {
            if (sts == 0) status = "Pending";
            if (sts == 1) status = "Assigned";
            if (sts == 2) status = "on the way";
            if (sts == 3) status = "delivered";
            if (sts == 4) status = "delivery confirmed";
            if (sts == -1) status = "Rejected";
        } else {
            if (sts == 0) status = "Pending";
            else if (sts == 1) status = "Assigned";
            else if (sts == 2) status = "progress";
            else if (sts == 3) status = "ready";
            else if (sts == 4) status = "on the way";
            else if (sts == 5) status = "paid";
        }

        hname.setText("SHOP:" + fl.glbObj.do_hname_cur);
        orderid.setText("ORDER ID:" + fl.glbObj.selected_doid);
        ocost.setText("COST:" + fl.glbObj.selected_docost);
        delchrg.setText("DELIVERY CHARGES:" + fl.glbObj.del_charge);
        ostatus.setText("STATUS:" + status);
        oname.setText("NAME:" + fl.glbObj.fusrname_lst_cur + "  CONTACT:" + fl.glbObj.fmobno_lst_cur);
        // Street, landmark, area and city are joined with ", "; an empty part still keeps its
        // comma, e.g. "X, , Y, Z".
        oaddress.setText("DELIVERY ADDRESS:" + fl.glbObj.fstreet_lst_cur + ", " + fl.glbObj.flmarkk_lst_cur + ", "
                + fl.glbObj.farea1_lst_cur + ", " + fl.glbObj.do_city_lst_cur);
        ocheff.setText("COOK:" + fl.glbObj.assigned_cheff);
        odboy.setText("DELIVERY BY:" + fl.glbObj.assigned_dboy);
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // The target is chosen from feature before feature is cleared below, because clearing it
        // first would always send Back to TodayDeliveryOrderList.
        Intent in;
        if (fl.glbObj.feature.equalsIgnoreCase("WelComeOrderList"))
            in = new Intent(Foody_Order_Details.this, WelComeTodayDeliveryOrderList.class);
        else
            in = new Intent(Foody_Order_Details.this, TodayDeliveryOrderList.class);
        // only WelComeTodayDeliveryOrderList sets it, so it is cleared for the next order opened
        fl.glbObj.feature = "";
        // NEW_TASK with CLEAR_TASK removes every activity in the task before the list starts, so
        // Back from the list does not come here again.
        in.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        startActivity(in);
    }
}
