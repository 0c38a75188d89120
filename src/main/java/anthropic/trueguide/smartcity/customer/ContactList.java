/*
 * Lists the names of the phone's contacts. A first pass over the phone data rows writes each
 * number into the text view in turn. A second query, sorted by display name, then collects the
 * names into a set that feeds an ArrayAdapter on the list view. Both queries read the contacts
 * provider, which requires the contacts read permission.
 */
package anthropic.trueguide.smartcity.customer;

import android.content.ContentResolver;
import android.database.Cursor;
import android.os.Bundle;
import android.provider.ContactsContract;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.SearchView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

public class ContactList extends AppCompatActivity {
    TextView txt;
    Cursor phones, email;
    ContentResolver resolver;
    ListView listView;
    SearchView search;
    ArrayList<SelectUser> selectUsers;
    ArrayAdapter adapt;
    SelectUserAdapter adapter;
    Set<String> listItems;
    List<SelectUser> temp;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_contact_list);
        txt = findViewById(R.id.contacts);
        listView = findViewById(R.id.contactlist);
        ContentResolver contentResolver = getContentResolver();
        Cursor cursor = contentResolver
                .query(ContactsContract.CommonDataKinds.Phone.CONTENT_URI,
                        null,null,null,null);
        while (cursor.moveToNext()){
            cursor
                    .getString(cursor
                            .getColumnIndex(ContactsContract.CommonDataKinds.Phone.DISPLAY_NAME));
            String phone = cursor
                    .getString(cursor
                            .getColumnIndex(ContactsContract.CommonDataKinds.Phone.NUMBER));
            // Each row overwrites the text, so the view ends up showing the number from the last
            // row, and stays unchanged when there are no rows.
            txt.setText(phone);

        }
        cursor.close();
        // A HashSet keeps one copy of each name, so a contact with several numbers, or two
        // contacts with the same name, appears only once.
        listItems = new HashSet<String>();


        Cursor cursor1 = this.getContentResolver().query(ContactsContract.CommonDataKinds.Phone.CONTENT_URI, null, null, null,
                ContactsContract.CommonDataKinds.Phone.DISPLAY_NAME + " ASC");

// Iterate every contact in the phone
        if (cursor1 != null) {
            while (cursor1.moveToNext()) {
                String name = cursor1.getString(cursor1.getColumnIndexOrThrow(ContactsContract.CommonDataKinds.Phone.DISPLAY_NAME));
                listItems.add(name);
            }
            cursor1.close();
        }
        // The array follows the set's iteration order, not the ascending order returned by the
        // query.
        String[] names = listItems.toArray(new String[0]);
        ArrayAdapter<String> adapter = new ArrayAdapter<String>(this, android.R.layout.simple_list_item_1, names);
        listView.setAdapter(adapter);
    }

}
