/*
 * Lets the user pick check-in and check-out dates for a lodge stay. Each of the two buttons builds
 * its own DatePickerDialog, preset to the current date, and the chosen date is written as
 * day/month/year into the matching TextView. The spinner is looked up but given no handler, and
 * this class does not read the two texts back.
 */
package anthropic.trueguide.smartcity.customer;

import android.app.DatePickerDialog;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import java.util.Calendar;

public class Lodge_Book extends AppCompatActivity {

    TextView checkInText;
    Calendar c;
    Button checkInButton;
    DatePickerDialog dpd1,dpd2;
    Button checkOutButton;
    Button btn4;
    TextView checkOutText;
    Spinner sc;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_lodge__book);
        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        checkInText = findViewById(R.id.tvchkin);
        checkInButton = findViewById(R.id.btncl);
        checkOutText = findViewById(R.id.tvchkot);
        checkOutButton = findViewById(R.id.btnco);
        sc = findViewById(R.id.cspinner);
        checkInButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A fresh Calendar on every click presets the picker to today rather than to the
                // date chosen last time, because the dialog is rebuilt on each tap and the earlier
                // selection is not kept.
                final Calendar cal = Calendar.getInstance();
                int day = cal.get(Calendar.DAY_OF_MONTH);
                int month = cal.get(Calendar.MONTH);
                int year = cal.get(Calendar.YEAR);
                dpd1 = new DatePickerDialog(Lodge_Book.this, new DatePickerDialog.OnDateSetListener() {
                    @Override
                    public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
                        // DatePicker months count from 0, so the +1 gives the calendar month.
                        // Picking the fifth of March passes monthOfYear 2 and shows "5/3/"
                        // followed by the year. No zero padding is added.
                        checkInText.setText(dayOfMonth+"/"+(monthOfYear+1)+"/"+year);
                    }
                },year,month,day);
                dpd1.show();
            }
        });

        checkOutButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                final Calendar cal1 = Calendar.getInstance();
                int day = cal1.get(Calendar.DAY_OF_MONTH);
                int month = cal1.get(Calendar.MONTH);
                int year = cal1.get(Calendar.YEAR);
                dpd2 = new DatePickerDialog(Lodge_Book.this, new DatePickerDialog.OnDateSetListener() {
                    @Override
                    public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
                        // Uses the same day/month+1/year format as check-in, written to the
                        // check-out field.
                        checkOutText.setText(dayOfMonth+"/"+(monthOfYear+1)+"/"+year);
                    }
                },year,month,day);
                dpd2.show();
            }
        });
    }
}
