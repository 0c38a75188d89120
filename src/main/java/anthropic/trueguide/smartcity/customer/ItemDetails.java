/*
 * Shows one catalogue package with its unit cost and the amount of it already in the cart, and
 * lets the user add it, change its quantity or remove it. onCreate first checks the shared
 * GarleTra state and restarts the app through splash_screen when that state is gone.
 * glbObj.position picks the mode: a value of 0 or more shows Update and Remove and pre-fills the
 * current quantity, and a negative value shows only Add. Each button hands its work to a fl cart
 * method; back_to_packages then recomputes glbObj.tot_cost and tot_items from the cart lists and
 * returns to AddViewItemPackages in a new task.
 */
package anthropic.trueguide.smartcity.customer;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import garletra.GarleTra;

/**
 * The package chosen in AddViewItemPackages (glbObj.cat_item*_cur, cate_pkgid_lst_cur; position is
 * its cart line or -1): adds it to the cart, changes its quantity or removes it.
 */
public class ItemDetails extends AppCompatActivity {
    /**
     * Copied from splash_screen.fl when the class loads; it is null if splash_screen had not set
     * it yet, which the check below catches.
     */
    public static GarleTra fl = splash_screen.fl;
    TextView iname, ipkg, icost, iqty, itot, istat;
    EditText quantity;
    Button add, update, remove;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_item_details);
        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);

        // Without the shared state none of the glbObj fields read below exist, so the app
        // schedules splash_screen 10 ms ahead, finishes and ends the process.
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

        iname = findViewById(R.id.iname);
        ipkg = findViewById(R.id.ipkg);
        icost = findViewById(R.id.icost);
        iqty = findViewById(R.id.iqty);
        itot = findViewById(R.id.itot);
        istat = findViewById(R.id.istat);
        quantity = findViewById(R.id.quantity);
        add = findViewById(R.id.add);
        update = findViewById(R.id.update);
        remove = findViewById(R.id.remove);

        iname.setText("ITEM:" + fl.glbObj.cat_itemname_lst_cur);
        ipkg.setText("PACKAGE:" + fl.glbObj.cat_itemrating_lst_cur);
        icost.setText("UNIT COST:" + fl.glbObj.cat_itemcost_lst_cur);
        iqty.setText("IN CART QUANTITY:" + fl.glbObj.o_quantitity_cur);
        itot.setText("IN CART COST:" + fl.glbObj.o_itotcost_cur);
        istat.setText("IN CART:" + fl.glbObj.item_stat);

        // a package already in the cart (position of its line) is changed or removed, else added
        boolean in_cart = fl.glbObj.position >= 0;
        // Only one mode's buttons are visible at a time, so Add cannot create a second line for a
        // package whose line index is known.
        add.setVisibility(in_cart ? View.GONE : View.VISIBLE);
        update.setVisibility(in_cart ? View.VISIBLE : View.GONE);
        remove.setVisibility(in_cart ? View.VISIBLE : View.GONE);
        if (in_cart)
            quantity.setText(fl.glbObj.o_quantitity_cur);

        add.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A null return means the toast has already been shown, so the click stops here
                // and stays on this screen.
                String q = read_quantity();
                if (q == null)
                    return;
                fl.add_item_into_order(q);
                back_to_packages();
            }
        });
        update.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String q = read_quantity();
                if (q == null)
                    return;
                // position is the cart line's index, so the new quantity is applied to that
                // existing line rather than to a new one.
                fl.get_old_quantity_and_add_new_quantity(fl.glbObj.position, q);
                back_to_packages();
            }
        });
        remove.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Remove skips read_quantity, so it works whatever the quantity field holds.
                fl.delete_item_from_order(fl.glbObj.position);
                back_to_packages();
            }
        });
    }

    /** The entered quantity, or null (with a toast) when none or zero is entered. */
    String read_quantity() {
        // Leading zeros are stripped only for the emptiness test: "", "0" and "000" are rejected,
        // while "007" passes and is returned unchanged as "007".
        String q = quantity.getText().toString().trim();
        if (q.replaceFirst("^0+", "").isEmpty()) {
            Toast.makeText(ItemDetails.this, "Please enter the quantity", Toast.LENGTH_SHORT).show();
            return null;
        }
        return q;
    }

    /** Sets the cart totals the other screens show from the cart lines, then goes back. */
    void back_to_packages() {
        // Sums every line's total as a float, e.g. lines "40" and "25.5" give 65.5; a total that
        // is not a number makes parseFloat throw.
        float tot = 0;
        for (int i = 0; i < fl.glbObj.o_itotcost.size(); i++)
            tot += Float.parseFloat(fl.glbObj.o_itotcost.get(i).toString());
        fl.glbObj.tot_cost = tot;
        // tot_items counts cart lines, not units, so one line with quantity 3 counts as 1.
        fl.glbObj.tot_items = fl.glbObj.o_itemids.size();
        // The new AddViewItemPackages task is started first and this screen is then finished
        // explicitly, because the listeners do not end the activity on their own.
        packages();
        finish();
    }

    @Override
    public void onBackPressed() {
        // Back leaves the cart untouched and does not recompute the totals; it only reopens the
        // package list.
        super.onBackPressed();
        packages();
    }

    void packages() {
        Intent in = new Intent(ItemDetails.this, AddViewItemPackages.class);
        // CLEAR_TASK with NEW_TASK leaves AddViewItemPackages as the task's only screen, so it
        // must read the updated cart from glbObj.
        in.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK | Intent.FLAG_ACTIVITY_NEW_TASK);
        startActivity(in);
    }
}
