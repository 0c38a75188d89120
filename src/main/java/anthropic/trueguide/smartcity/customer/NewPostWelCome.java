/*
 * Offers five buttons that each open one screen of the chosen category: the shop list, subscribed
 * shops, order status, today's delivery orders and item search. All five go through open, which
 * starts the target in a new task after clearing the old one, so the target becomes the only
 * activity left. Back likewise replaces everything with NewWelcome. Unlike the detail screens,
 * onCreate reads nothing from glbObj and has no restart check.
 */
package anthropic.trueguide.smartcity.customer;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import garletra.GarleTra;

/**
 * The hub of the chosen category (NewWelcome sets glbObj.vertype and the customer record before it
 * opens this): shops, subscribed shops, order status, today's orders and item search.
 */
public class NewPostWelCome extends AppCompatActivity {
    public static GarleTra fl = splash_screen.fl;
    Button shops, subscribed, orderstatus, todayorders, itemsearch;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_new_post_wel_come);
        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);

        shops = findViewById(R.id.shops);
        subscribed = findViewById(R.id.subscribed);
        orderstatus = findViewById(R.id.orderstatus);
        todayorders = findViewById(R.id.todayorders);
        itemsearch = findViewById(R.id.itemsearch);

        // Each listener only names its target class; how the screen is started is decided in open.
        shops.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                open(NewHotelsScreen.class);
            }
        });
        subscribed.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                open(Subscribed_Hotel.class);
            }
        });
        orderstatus.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                open(View_Order_Status.class);
            }
        });
        todayorders.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                open(TodayDeliveryOrderList.class);
            }
        });
        itemsearch.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                open(new_gen_item_search.class);
            }
        });
    }

    /**
     * Because CLEAR_TASK empties the task, Back in the opened screen does not return here unless
     * that screen starts this one again.
     */
    void open(Class<?> screen) {
        Intent in = new Intent(NewPostWelCome.this, screen);
        in.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK); //Clear all activities and start new task
        startActivity(in);
    }

    @Override
    public void onBackPressed() {
        // super.onBackPressed is not called; the CLEAR_TASK flag removes this screen together with
        // the rest of the task when NewWelcome starts.
        Intent in = new Intent(NewPostWelCome.this, NewWelcome.class);
        in.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        startActivity(in);
    }
}
