/*
 * Choice screen between payment (PaymentActivity) and booking (hosp_booking2), each opened in a
 * new task that replaces this one. Like the other hospital screens, it restarts the app through
 * splash_screen when the shared GarleTra state is missing. Otherwise it first sets fl.glbObj.type
 * to 3 and then wires the two buttons. Back leads to hospitals_dept.
 */
package anthropic.trueguide.smartcity.customer;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.RelativeLayout;

import androidx.appcompat.app.AppCompatActivity;

import garletra.GarleTra;

public class hospital_pay_reg extends AppCompatActivity {

    RelativeLayout pay_reg,appointment;
    public static GarleTra fl = splash_screen.fl;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_hospital_pay_reg);
        pay_reg=findViewById(R.id.rlt13);
        appointment=findViewById(R.id.rlt23);
        // The restart alarm is set before finish and System.exit, because nothing in this process
        // can run after exit.
        if(fl==null||fl.glbObj==null) {
            ServiceTools.killRunningServices(getApplicationContext());
            Intent mStartActivity = new Intent(this, splash_screen.class);
            int mPendingIntentId = 0;
            PendingIntent mPendingIntent = PendingIntent.getActivity(getApplicationContext(), mPendingIntentId, mStartActivity,0);
            AlarmManager mgr = (AlarmManager)getSystemService(Context.ALARM_SERVICE);
            mgr.set(AlarmManager.RTC, System.currentTimeMillis() + 10, mPendingIntent);
            finish();
            System.exit(0);
        }
        else{
            // type is written before the buttons are wired, so it already holds 3 when either
            // click starts the next screen.
            fl.glbObj.type=3;
            pay_reg.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {

                    Intent intent = new Intent(hospital_pay_reg.this, PaymentActivity.class);
                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                    startActivity(intent);
                }

            });
            appointment.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {

                    Intent intent = new Intent(hospital_pay_reg.this, hosp_booking2.class);
                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                    startActivity(intent);
                }

            });


        }
    }
    @Override
    public void onBackPressed() {
        // super finishes this activity; hospitals_dept then becomes the only activity of the new
        // task.
        super.onBackPressed();

        Intent intent = new Intent(this, hospitals_dept.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        startActivity(intent);
    }
}
