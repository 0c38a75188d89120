/*
 * Robolectric tests that drive the customer app through the AppDriver helpers: they open screens,
 * tap views, read the texts shown and the intents started, and seed the database with sql. They
 * cover the about tile, the invite share text built from a version-table row, the wallet and lodge
 * date pickers, and the contact list fed by an in-test contacts provider. They also cover the item
 * catalogue and its cart status, the background service's image caching and order-change notice
 * driven tick by tick, and the Restarter receiver. The tests share the app's GarleTra instance fl
 * and the static PhoneContacts.rows.
 */
package anthropic.trueguide.smartcity.customer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.DatePickerDialog;
import android.app.NotificationManager;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.os.Environment;
import android.provider.ContactsContract;
import android.provider.ContactsContract.CommonDataKinds.Phone;
import garletra.GarleTra;
import java.io.File;
import java.lang.reflect.Field;
import java.nio.file.Files;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.List;
import java.util.TimerTask;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowStatFs;
import org.robolectric.shadows.ShadowToast;

/** About, invite, wallet, lodge booking, contacts, item catalogue and the background service. */
@RunWith(RobolectricTestRunner.class)
public class OtherJobsTest extends AppDriver {

    @Test
    public void aboutTileOpensAboutAndHelp() {
        NewWelcome welcome = open(NewWelcome.class);
        click(welcome, R.id.abtus);
        List<String> shown = texts(follow(welcome, AboutandHelp.class));
        assertTrue(shown.toString(), shown.contains("About and help"));
        assertTrue(shown.toString(), shown.stream().anyMatch(t -> t.startsWith("Smart City Customer")));
    }

    @Test
    public void inviteSharesTheAppLinkAndUsageOfTheVersionTable() throws Exception {
        // The stored links hold "__amp__" where the expected share text on the next assertion
        // holds "&", so the invite must turn that marker back into an ampersand; module and role
        // pick this row out of the version table.
        sql("insert into trueguide.tversionctrltbl(version, link, usage, module, role) values ('10',"
                + " 'https://tg.example/app?id=7__amp__ref=share', 'https://video.example/w?v=1__amp__t=30', 'deliverySystem', 'customer')");
        customer("9876543210", "secret", 1);
        login("9876543210", "secret");
        NewWelcome welcome = open(NewWelcome.class);
        click(welcome, R.id.invite);
        // The share intent is the next thing the tap starts, so it is read straight after the
        // click.
        Intent share = waitForNext(welcome);
        assertEquals(Intent.ACTION_SEND, share.getAction());
        assertEquals("text/plain", share.getType());
        assertEquals("Download Foody App @ https://tg.example/app?id=7&ref=share\r\n How to Use Video: https://video.example/w?v=1&t=30\r\n",
                share.getStringExtra(Intent.EXTRA_TEXT));
    }

    @Test
    public void walletOpensAndLodgeBookingShowsTheChosenDates() {
        assertTrue(texts(open(Wallet.class)).contains("Wallet"));
        Lodge_Book lodge = open(Lodge_Book.class);
        pickDate(lodge, R.id.btncl, 20);
        pickDate(lodge, R.id.btnco, 23);
        // The picker is given month 2, which DatePicker counts from zero, so March is shown as 3
        // with no padding: day 20 gives "20/3/2026".
        assertEquals("20/3/2026", lodge.checkInText.getText().toString());
        assertEquals("23/3/2026", lodge.checkOutText.getText().toString());
    }

    /**
     * Taps the button, takes the DatePickerDialog it just showed, sets the date and presses OK;
     * idle then runs the looper so the screen's date listener has written its text before the
     * caller reads it.
     */
    static void pickDate(Lodge_Book lodge, int button, int day) {
        click(lodge, button);
        DatePickerDialog picker = (DatePickerDialog) ShadowDialog.getLatestDialog();
        picker.updateDate(2026, 2, day);
        picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
    }

    /** The phone's contacts: the rows put in, whatever is asked. */
    public static class PhoneContacts extends ContentProvider {
        /**
         * Static, so rows outlive a test and are shared with any test that registers this
         * provider; contactListShowsThePhonesContacts clears it first.
         */
        static final List<ContentValues> rows = new ArrayList<>();
        @Override public boolean onCreate() { return true; }
        @Override public Cursor query(Uri uri, String[] columns, String where, String[] args, String order) {
            // With no projection asked for, the cursor offers name and number; selection,
            // arguments and order are ignored, so every stored row answers every query.
            MatrixCursor c = new MatrixCursor(columns != null ? columns : new String[] {Phone.DISPLAY_NAME, Phone.NUMBER});
            for (ContentValues row : rows) {
                Object[] values = new Object[c.getColumnCount()];
                // Each requested column is looked up by name in the stored values, and a column
                // that was never put in comes back as null.
                for (int i = 0; i < values.length; i++) values[i] = row.get(c.getColumnName(i));
                c.addRow(values);
            }
            return c;
        }
        /**
         * Returns the given uri itself rather than a per-row uri; the test only needs the row
         * kept.
         */
        @Override public Uri insert(Uri uri, ContentValues values) { rows.add(values); return uri; }
        @Override public String getType(Uri uri) { return null; }
        @Override public int delete(Uri uri, String where, String[] args) { return 0; }
        @Override public int update(Uri uri, ContentValues v, String where, String[] args) { return 0; }
    }

    @Test
    public void contactListShowsThePhonesContacts() {
        PhoneContacts.rows.clear();
        // Registering under the contacts authority makes Phone.CONTENT_URI, for both inserts and
        // the screen's query, resolve to this provider.
        Robolectric.setupContentProvider(PhoneContacts.class, ContactsContract.AUTHORITY);
        for (String[] c : new String[][] {{"Ravi Kumar", "9000000001"}, {"Meena", "9000000002"}}) {
            ContentValues v = new ContentValues();
            v.put(Phone.DISPLAY_NAME, c[0]);
            v.put(Phone.NUMBER, c[1]);
            app.getContentResolver().insert(Phone.CONTENT_URI, v);
        }
        ContactList screen = open(ContactList.class);
        idle();
        List<String> shown = texts(screen);
        assertTrue(shown.toString(), shown.containsAll(Arrays.asList("Ravi Kumar", "Meena", "9000000002")));
    }

    @Test
    public void itemCatalogueShowsTheLoadedItemsWithTheirCartStatus() throws Exception {
        // sql returns the id from "returning itemid", so the two ids can be handed to the
        // catalogue as strings.
        long dosa = sql("insert into trueguide.titemtbl(pitemid, itemname, itemcost, rating, categoryid, hid, status)"
                + " values (1, 'Masala Dosa', 40, '4', 1, 1, 1) returning itemid");
        long idli = sql("insert into trueguide.titemtbl(pitemid, itemname, itemcost, rating, categoryid, hid, status)"
                + " values (2, 'Idli', 30, '5', 1, 1, 1) returning itemid");
        fl.glbObj.itemid_lst = Arrays.asList("" + dosa, "" + idli);
        assertTrue(fl.get_hotel_foods_by_categoryid());
        Food_Items empty = open(Food_Items.class);
        // With nothing added to the order yet, the order menu item only toasts instead of opening
        // a screen.
        shadowOf(empty).clickMenuItem(R.id.man);
        assertEquals("No item selected to order", ShadowToast.getTextOfLatestToast());

        fl.glbObj.cat_itemid_lst_cur = "" + dosa;
        fl.glbObj.cat_itemname_lst_cur = "Masala Dosa";
        fl.glbObj.cat_itemcost_lst_cur = "40";
        // Adds the current dosa with quantity 2, and tot_items is set to 1 by hand, so the next
        // screen sees one item in the cart.
        fl.add_item_into_order("2");
        fl.glbObj.tot_items = 1;
        Food_Items screen = open(Food_Items.class);
        idle();
        String shown = texts(screen).toString();
        // The added item shows quantity 2 and total 40 × 2 = 80.0; an item not in the cart shows
        // dashes.
        assertTrue(shown, shown.contains("Item name:Masala Dosa\nUnit Cost:40\nRating:4, Quantity:2, Total Cost:80.0, Added"));
        assertTrue(shown, shown.contains("Item name:Idli\nUnit Cost:30\nRating:5, Quantity:-, Total Cost:-, Not Added"));
        click(screen, R.id.fab);
        idle();
        assertTrue(texts(screen).contains("Replace with your own action"));
        shadowOf(screen).clickMenuItem(R.id.man);
        // Once an item is in the cart, the same menu item opens Manage_Order_New.
        assertEquals(Manage_Order_New.class.getName(), waitForNext(screen).getComponent().getClassName());
    }

    /** An app's process runs in / on the phone (the JVM's runs in the project folder): GarleTra.Download_File writes cwd + path. */
    @Implements(GarleTra.class)
    public static class ShadowPhoneCwd {
        @Implementation protected String getCwd() { return "/"; }
    }

    /**
     * GarleTra sits outside the app package, so it has to be instrumented for ShadowPhoneCwd to
     * replace its getCwd.
     */
    @Test
    @Config(instrumentedPackages = "garletra", shadows = ShadowPhoneCwd.class)
    public void serviceCachesImagesAndTellsOfChangedOrders() throws Exception {
        long usrid = customer("9876543210", "secret", 1);
        login("9876543210", "secret");
        // Login starts the service; this same intent is passed to buildService so the service gets
        // what login gave it.
        Intent started = shadowOf(app).getNextStartedService();
        assertEquals(service.class.getName(), started.getComponent().getClassName());
        File ext = Environment.getExternalStorageDirectory();
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        ShadowStatFs.registerStats(ext, 1000, 1000, 1000); // 4 MB free: under the 100 MB the service leaves free
        File store = RuntimeEnvironment.getTempDirectory().create("tg-store").toFile();
        // tg.store points the image store at a temp folder; the old value is kept to be restored
        // in finally.
        String oldStore = System.setProperty("tg.store", store.getPath());
        try {
            long hid = sql("insert into trueguide.photeltbl(hname, vtype, cityid, img) values ('Udupi', 1, ?, 1) returning hid", fl.glbObj.cityid);
            long cat = sql("insert into trueguide.pfoodcategorytbl(vtype, img) values (1, 1) returning categoryid");
            long item = sql("insert into trueguide.pitemtbl(catid, img) values (?, 1) returning itemid", cat);
            // Paths for the hotel image, the category image and the item image, each looked up
            // under opt/tg/dcimgs in the store and cached under TrueGuide/.Dcity on external
            // storage.
            String[] images = {"Bid/1/" + hid, "1/" + cat, "1/" + cat + "/" + item};
            for (String image : images) {
                File f = new File(store, "opt/tg/dcimgs/" + image + "/img.jpg");
                f.getParentFile().mkdirs();
                // Each file is 600 bytes plus its path length, so a cached copy of the wrong file
                // or a partial one has a different length: "1/5" gives 603 bytes.
                Files.write(f.toPath(), new byte[600 + image.length()]);
            }
            String today = new SimpleDateFormat("yyyy-MM-dd").format(new Date());
            // Two of today's orders have status 1 and one has status 0, so the count on tick 12 is
            // 2.
            for (int status : new int[] {1, 1, 0})
                sql("insert into trueguide.tdotbl(usrid, dodate, status) values (?, ?, ?)", usrid, today, status);

            ServiceController<service> controller = Robolectric.buildService(service.class, started).create();
            service s = controller.get();
            s.initializeTimerTask();
            // The private timerTask is read by reflection so each tick runs synchronously on the
            // test thread instead of waiting for the service's Timer.
            Field task = service.class.getDeclaredField("timerTask");
            task.setAccessible(true);
            for (int tick = 1; tick <= 11; tick++) { // ticks 1-11 pull images, 1-3 with too little room
                if (tick == 4) {
                    // After three ticks with only 4 MB free, none of the images may have been
                    // cached yet.
                    for (String image : images) assertFalse("pulled with 4 MB free: " + image, new File(ext, "TrueGuide/.Dcity/" + image + "/img.anth").exists());
                    // 100000 blocks gives about 400 MB free, enough for the remaining ticks to
                    // fetch the images.
                    ShadowStatFs.registerStats(ext, 100000, 100000, 100000);
                }
                ((TimerTask) task.get(s)).run();
            }
            for (String image : images)
                assertEquals(image, 600 + image.length(), new File(ext, "TrueGuide/.Dcity/" + image + "/img.anth").length());
            assertNull(ShadowToast.getTextOfLatestToast());

            ((TimerTask) task.get(s)).run(); // tick 12 counts today's orders of status 1
            idle();
            // Two spaces before the count belong to the expected message text.
            assertEquals("Order Status Changed for  2 Orders", ShadowToast.getTextOfLatestToast());
            NotificationManager notes = app.getSystemService(NotificationManager.class);
            // The notice is posted with tag "TrueGuide Foody" and id 101 on the Restarter channel,
            // and that channel must exist on the NotificationManager.
            assertEquals(Restarter.CHANNEL_ID, shadowOf(notes).getNotification("TrueGuide Foody", 101).getChannelId());
            assertTrue(notes.getNotificationChannel(Restarter.CHANNEL_ID) != null);

            // With every order at status 2, the next counting tick finds no changed order.
            sql("update trueguide.tdotbl set status = 2");
            for (int tick = 13; tick <= 24; tick++) ((TimerTask) task.get(s)).run(); // tick 24 finds no changed order
            // No database session may still show the service's count as its last statement, which
            // means the service has closed its connection.
            waitFor("the service to close its connection", () -> serviceQueries() == 0);

            // Timer threads are counted before two more start commands; after destroy the count
            // must fall back to that number or below, so a restart does not leave extra timers
            // running.
            long timers = timerThreads();
            controller.startCommand(0, 1).startCommand(0, 2); // started again, as after a restart
            controller.destroy();
            idle();
            waitFor("the service's timers to end", () -> timerThreads() <= timers);
            // On destroy the service schedules an alarm whose PendingIntent starts the service
            // again.
            ShadowAlarmManager.ScheduledAlarm alarm = shadowOf((AlarmManager) app.getSystemService(AlarmManager.class)).getNextScheduledAlarm();
            assertTrue(shadowOf(alarm.operation).isService());
            assertEquals(service.class.getName(), shadowOf(alarm.operation).getSavedIntent().getComponent().getClassName());
        } finally {
            // Restores tg.store, or clears it if it was unset, so later tests see the property as
            // before.
            if (oldStore == null) System.clearProperty("tg.store"); else System.setProperty("tg.store", oldStore);
        }
    }

    /** Database sessions whose last statement is the service's count of changed orders. */
    static int serviceQueries() {
        try {
            // pg_stat_activity keeps each session's latest statement in query; the pattern,
            // including its two spaces, matches only the service's order count.
            return rows("select pid from pg_stat_activity where datname = current_database() and query like 'select count(*) from trueguide.tdotbl  where  dodate=%'").size();
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
    }

    static long timerThreads() {
        // java.util.Timer names its threads "Timer-" followed by a number, so this counts the live
        // Timer threads in the JVM.
        return Thread.getAllStackTraces().keySet().stream().filter(t -> t.getName().startsWith("Timer-")).count();
    }

    @Test
    public void restarterTellsOnlyOfAWholePositiveCount() {
        NotificationManager notes = app.getSystemService(NotificationManager.class);
        // Neither "0" nor a non-number may produce a toast or a notification.
        for (String orders : new String[] {"0", "two"})
            app.sendBroadcast(new Intent("restartserviceFoody").setClass(app, Restarter.class).putExtra("orders", orders));
        idle();
        assertNull(ShadowToast.getTextOfLatestToast());
        assertTrue(shadowOf(notes).getAllNotifications().isEmpty());
        // " 3 " has spaces around it and still counts as 3, so the receiver trims the text before
        // reading it.
        app.sendBroadcast(new Intent("restartserviceFoody").setClass(app, Restarter.class).putExtra("orders", " 3 "));
        idle();
        assertEquals("Order Status Changed for  3 Orders", ShadowToast.getTextOfLatestToast());
        assertEquals(1, shadowOf(notes).getAllNotifications().size());
    }
}
