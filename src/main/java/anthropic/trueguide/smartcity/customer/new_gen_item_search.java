/*
 * Searches menu items by name and lists the matches. On creation it checks that the shared fl
 * object and its log and glbObj are set; if any is missing, it schedules the splash screen to
 * start again and ends the process. When the user submits text in the action-bar SearchView, the
 * text goes into a SQL statement in fl.glbObj.tlvStr2 and fl.get_generic_ex runs it. The column
 * lists left in fl.glbObj.genMap are then turned into rows for a SimpleAdapter. Pressing Back
 * sends the user to NewPostWelCome on a fresh task.
 */
package anthropic.trueguide.smartcity.customer;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.widget.ListView;
import android.widget.SimpleAdapter;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.SearchView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import garletra.GarleTra;

public class new_gen_item_search extends AppCompatActivity {
    /**
     * Copied from splash_screen.fl once, when this class is first initialized, so a later change
     * to splash_screen.fl is not seen here.
     */
    public static GarleTra fl = splash_screen.fl;
    ListView listView;
    List<HashMap<String, String>> aList = new ArrayList<HashMap<String, String>>();
    List data = new ArrayList();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_new_gen_item_search);
        setSupportActionBar(findViewById(R.id.toolbar));
        // When shared state is missing, the alarm is registered to relaunch splash_screen 10 ms
        // from now. It is held by the system, so it still fires after finish() and System.exit(0)
        // end this process.
        if(fl==null || fl.log==null || fl.glbObj==null)
        {
            ServiceTools.killRunningServices(getApplicationContext());
            Intent mStartActivity = new Intent(this, splash_screen.class);
            int mPendingIntentId = 0;
            PendingIntent mPendingIntent = PendingIntent.getActivity(getApplicationContext(), mPendingIntentId, mStartActivity, 0);

            AlarmManager mgr = (AlarmManager) getSystemService(Context.ALARM_SERVICE);
            mgr.set(AlarmManager.RTC, System.currentTimeMillis() + 10, mPendingIntent);
            finish();
            System.exit(0);
        }
        else {
        listView = findViewById(R.id.srchitems);
        // The list starts empty; rows appear only after a query is submitted.
        aList.clear();

    }
    }
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.srchmenu, menu);
        MenuItem searchItem = menu.findItem(R.id.search_action);
        SearchView searchView = (SearchView)searchItem.getActionView();
        searchView.setOnQueryTextListener(new SearchView.OnQueryTextListener()
        {
            @Override
            public boolean onQueryTextSubmit(String query) {
                System.out.println("Query submitted "+query);
                // Only fl and fl.log are checked here. When either is missing, the splash screen
                // is started on a new, cleared task instead of searching.
                if(fl==null || fl.log==null ) {
                    Intent intent = new Intent(new_gen_item_search.this, splash_screen.class);
                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                    new_gen_item_search.this.startActivity(intent);

                }
                else {
                    // Single quotes in the query are doubled so the text stays inside the SQL
                    // string literal. ilike with % on both sides matches the text anywhere in
                    // itemname, ignoring case, and rows are limited to fl.glbObj.vertype. Example:
                    // chef's becomes '%chef''s%'.
                    fl.glbObj.tlvStr2 = "select pitemid,titemtbl.hid,titemtbl.categoryid,itemname,itemcost,hname From trueguide.titemtbl,trueguide.pfoodcategorytbl,trueguide.photeltbl  where pfoodcategorytbl.categoryid=titemtbl.categoryid and itemname ilike ('%" + query.replace("'", "''") + "%') and pfoodcategorytbl.vtype='" + fl.glbObj.vertype + "' and titemtbl.hid=photeltbl.hid ";
                    fl.get_generic_ex("");
                    // error_code 2 is shown as no match, and returning here leaves the previous
                    // rows on screen.
                    if (fl.log.error_code == 2) {
                        fl.log.toastBox = true;
                        fl.log.toastMsg = "Item Not Found";

                        Toast.makeText(fl, fl.log.toastMsg, Toast.LENGTH_SHORT).show();
                        return false;
                    }


                    // Each key holds one result column in select order, "1" pitemid through "6"
                    // hname, indexed by row.
                    List itemidlst = fl.glbObj.genMap.get("1");
                    List hidlst = fl.glbObj.genMap.get("2");
                    List catlst = fl.glbObj.genMap.get("3");
                    List itemnamelst = fl.glbObj.genMap.get("4");
                    List pricelst = fl.glbObj.genMap.get("5");
                    List hnamelst = fl.glbObj.genMap.get("6");

                    // Cleared so a new search replaces the previous rows instead of adding to
                    // them.
                    aList.clear();

                    for (int i = 0; i < itemidlst.size(); i++) {
                        HashMap<String, String> hm = new HashMap<String, String>();
                        hm.put("one", "ItemId:" + itemidlst.get(i).toString());
                        hm.put("two", "hidID:" + hidlst.get(i).toString());
                        hm.put("three", "catLstID:" + catlst.get(i).toString());
                        hm.put("four", "catName:" + itemnamelst.get(i).toString());
                        hm.put("5", "price:" + pricelst.get(i).toString());
                        hm.put("6", "hname:" + hnamelst.get(i).toString());
                        aList.add(hm);
                    }


                    // from keys and to view ids are paired by position.
                    String[] from = {"one", "two", "three", "four", "5", "6"};
                    int[] to = {R.id.one, R.id.two, R.id.three, R.id.four, R.id.one, R.id.two};

                    SimpleAdapter adapter = new SimpleAdapter(new_gen_item_search.this.getBaseContext(), aList, R.layout.listitem4, from, to);
                    listView.setAdapter(adapter);
                }
                // Returning false lets the SearchView also run its default submit handling.
                return false;
            }
            @Override
            public boolean onQueryTextChange(String newText) {
                return false;
            }

        });
        return true;
    }
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        return super.onOptionsItemSelected(item);
    }


    @Override
    public void onBackPressed() {
        // super finishes this screen first, then the task flags clear the back stack so
        // NewPostWelCome starts alone.
        super.onBackPressed();
        Intent intent = new Intent(this, NewPostWelCome.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        this.startActivity(intent);
    }
}
