/*
 * Displays the currently selected order read from fl.glbObj: the shop name with a type label and
 * icon chosen by vertype, the cost, the time, a status word mapped from a numeric code, and the
 * date. It only reads shared state and never writes it. Back opens View_Order_Status as a cleared
 * task.
 */
package anthropic.trueguide.smartcity.customer;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import java.text.SimpleDateFormat;
import java.util.Date;

import garletra.GarleTra;

public class OrderDetails extends AppCompatActivity {
    public static GarleTra fl=Login.fl;

    public TextView tx1;
    public TextView tx2;
    public TextView tx3;
    public TextView tx4;
    public TextView tx5;
    public ImageView imageView;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_order_details);
        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        tx1=findViewById(R.id.hname);
        tx2=findViewById(R.id.ocost);
        tx3=findViewById(R.id.otime);
        tx4=findViewById(R.id.ostatus);
        tx5=findViewById(R.id.odate);
        imageView=findViewById(R.id.itemimg_cur);
        // quit if main db access variables not set for fl,
        if (fl == null || fl.glbObj == null || fl.log == null) {
            // Restart path as on the welcome screen: schedule splash_screen a few milliseconds
            // ahead, then finish and exit the process.
            ServiceTools.killRunningServices(this.getApplicationContext());
            Intent mStartActivity = new Intent(this, splash_screen.class);
            int mPendingIntentId = 0;
            PendingIntent mPendingIntent = PendingIntent.getActivity(this.getApplicationContext(), mPendingIntentId, mStartActivity, 0);
            AlarmManager mgr = (AlarmManager) this.getSystemService(Context.ALARM_SERVICE);
            mgr.set(AlarmManager.RTC, System.currentTimeMillis() + 10, mPendingIntent);


            this.finish();
            System.exit(0);
        }
        // Only vertype 1 to 6 set an icon and label. Other codes, such as 7 or 8 set by the
        // welcome screen, keep the layout's image and an empty label, so the first line shows just
        // the name.
        String typ="";
        if (fl.glbObj.vertype == 1) {
            imageView.setImageResource(R.drawable.ic_food);
            typ="HOTEL:";

        }
        if (fl.glbObj.vertype == 2) {
            imageView.setImageResource(R.drawable.ic_supermarket);
            typ="GROCERY SHOP:";

        }
        if (fl.glbObj.vertype == 3) {
            imageView.setImageResource(R.drawable.ic_vegetable);
            typ="VEGETABLES SHOP:";

        }
        if (fl.glbObj.vertype == 4) {
            imageView.setImageResource(R.drawable.ic_fruit);
            typ="FRUIT SHOP:";

        }
        if (fl.glbObj.vertype == 5) {
            imageView.setImageResource(R.drawable.ic_meat);
            typ="MEAT SHOP:";

        }
        if (fl.glbObj.vertype == 6) {
            imageView.setImageResource(R.drawable.ic_food);
            typ="MESS:";

        }
        tx1.setText(typ+fl.glbObj.vos_hname_lst_cur);
        tx2.setText("ORDER COST:"+fl.glbObj.vos_docost_lst_cur);
        tx3.setText("ORDER TIME:"+fl.glbObj.vos_dotime_lst_cur);
        // parseInt throws NumberFormatException if the stored status is not an integer string.
        // Codes outside 0 to 5 leave the name empty, so "6" shows as "ORDER STATUS:".
        int status = Integer.parseInt(fl.glbObj.vos_status_lst_cur);
        String status_name="";
        if(status==0)
            status_name="Placed";
        else if(status==1)
            status_name="Assigned";
        else if(status==2)
            status_name="progress";
        else if(status==3)
            status_name="ready";
        else if(status==4)
            status_name="on the way";
        else if(status==5)
            status_name="paid";

        // Shows the device's current date at display time in year/month/day form, not a date
        // stored with the order.
        String date = new SimpleDateFormat("yyyy/MM/dd").format(new Date());
        tx4.setText("ORDER STATUS:"+status_name);
        tx5.setText("ORDER DATE:"+date);



    }
    @Override
    public void onBackPressed() {

        // super is not called; the cleared-task flags remove this activity when View_Order_Status
        // starts.
        Intent in = new Intent(this, View_Order_Status.class);
        in.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK |Intent.FLAG_ACTIVITY_CLEAR_TASK); //Clear all activities and start new task
        startActivity(in);
    }

}
