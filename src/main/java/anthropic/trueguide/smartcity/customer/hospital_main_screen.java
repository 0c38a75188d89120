/*
 * Hospital home screen with two entries: one opens hospitals_2_main and the other opens
 * View_appoinments. Each is started as the only activity of a new task. It relies on the shared
 * GarleTra instance from splash_screen. When that instance or its glbObj is missing, it schedules
 * splash_screen 10 ms ahead through AlarmManager and ends the process. With valid state it sets
 * fl.glbObj.vtype_spcl to 1 before wiring the buttons, and the back key returns to NewWelcome.
 */
package anthropic.trueguide.smartcity.customer;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.RelativeLayout;

import androidx.appcompat.app.AppCompatActivity;

import garletra.GarleTra;

public class hospital_main_screen extends AppCompatActivity {

    RelativeLayout new_appointments,appointments;
    ProgressDialog progressDialog;
    public static GarleTra fl = splash_screen.fl;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_hospital_main_screen);
        new_appointments=findViewById(R.id.rlt1);
        appointments=findViewById(R.id.rlt2);
        // Restart path: services are stopped, splash_screen is scheduled by an RTC alarm and
        // System.exit ends the process before any listener is set.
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
            // Written on every valid creation before either button is wired, so the value is
            // already 1 when the next screen starts.
            fl.glbObj.vtype_spcl=1;
            new_appointments.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {

                    Intent intent = new Intent(hospital_main_screen.this, hospitals_2_main.class);
                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                    startActivity(intent);
                }

            });
            appointments.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {

                    Intent intent = new Intent(hospital_main_screen.this, View_appoinments.class);
                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                    startActivity(intent);
                }

            });

        }
    }

    @Override
    public void onBackPressed() {
        // After super finishes this screen, CLEAR_TASK makes NewWelcome the only activity in the
        // task.
        super.onBackPressed();

        Intent intent = new Intent(this, NewWelcome.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        startActivity(intent);
    }
}
