/*
 * Robolectric tests of how the app's GarleTra client meets the database server and of every screen
 * in the manifest. The first tests call GarleTra directly: generic selects read across several
 * pages, non_select returns the returning value or the row count, and error codes mark empty,
 * failing and unreachable requests. Others check the customer registration and payment rows,
 * today's order status, the saving of order requests, and that two R classes agree. The last test
 * seeds a shop, a hospital and an order, then walks the screens as a user would from a cold start
 * through each list, using show, settle and pick. It checks that every manifest activity opens
 * with its layout and without an error toast or a failed background task.
 */
package anthropic.trueguide.smartcity.customer;

import static java.util.Arrays.asList;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.os.AsyncTask;
import android.provider.ContactsContract;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import androidx.recyclerview.widget.RecyclerView;
import garletra.GarleTra;
import java.io.File;
import java.io.FileWriter;
import java.lang.reflect.Field;
import java.net.ServerSocket;
import java.time.LocalDate;
import java.util.ArrayList;
import java.util.List;
import java.util.Set;
import java.util.TreeSet;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/**
 * The server's contract as GarleTra meets it (paging, returning ids, error codes, the server address), the
 * customer record and order status requests, the drawables the code names by number, and every screen of
 * the manifest opening with the state its callers leave.
 */
@RunWith(RobolectricTestRunner.class)
public class ServerAndScreensTest extends AppDriver {
    static final String MOBILE = "9876543210", PASS = "secret";
    /**
     * ISO yyyy-MM-dd date, compared with the server's date columns as text.
     */
    static final String TODAY = LocalDate.now().toString();

    @Test
    public void genericRequestsPageEveryRowAndTellTheirOutcome() throws Exception {
        sql("insert into trueguide.pcitytbl(cityname) select 'City ' || g from generate_series(1, 450) g");
        fl.glbObj.tlvStr2 = "select cityid, cityname from trueguide.pcitytbl order by cityid";
        // tlvStr2 holds the query that get_generic_ex runs; get_list("1") and get_list("2") then
        // return its first and second columns.
        assertTrue(fl.get_generic_ex(""));
        assertEquals(0, fl.log.error_code);
        assertEquals(450, fl.get_list("1").size());
        assertEquals(asList("City 1", "City 450"), asList(fl.get_list("2").get(0), fl.get_list("2").get(449)));
        // two full pages: the empty third page does not turn them into "no rows"
        sql("insert into trueguide.pcitytbl(cityname) select 'City ' || g from generate_series(451, 600) g");
        fl.get_generic_ex("");
        assertEquals(0, fl.log.error_code);
        assertEquals(600, fl.get_list("1").size());

        // The table holds 600 rows, so the new row's id from "returning cityid" is 601, returned
        // as text.
        assertEquals("601", fl.non_select("insert into trueguide.pcitytbl(cityname) values ('Gadag') returning cityid"));
        // Without a returning clause non_select returns the affected row count: cityids 1 to 100
        // give "100".
        assertEquals("100", fl.non_select("update trueguide.pcitytbl set cityname = upper(cityname) where cityid <= 100"));

        fl.glbObj.tlvStr2 = "select cityid from trueguide.pcitytbl where cityname = 'Nowhere'";
        fl.get_generic_ex("");
        // A select with no rows sets error code 2 and leaves get_list null.
        assertEquals(2, fl.log.error_code);
        assertNull(fl.get_list("1"));

        fl.glbObj.tlvStr2 = "select nosuchcolumn from trueguide.pcitytbl";
        fl.get_generic_ex("");
        // A failing statement sets error code 9 for both selects and non_select; non_select then
        // returns "-1".
        assertEquals(9, fl.log.error_code);
        assertEquals("-1", fl.non_select("insert into trueguide.nosuchtable values (1)"));
        assertEquals(9, fl.log.error_code);
    }

    @Test
    public void serverAddressOfTheConfigFileAtAClosedPortGives101UntilPointedBack() throws Exception {
        int closed;
        // Binding port 0 yields a free port, and closing the socket leaves nothing listening on
        // it.
        try (ServerSocket s = new ServerSocket(0)) { closed = s.getLocalPort(); }
        File config = new File(fl.log.configFileName);
        GarleTra g = null;
        try (FileWriter w = new FileWriter(config)) {
            w.write("IP=127.0.0.1:" + closed + "\n");
        }
        try {
            g = new GarleTra(app);
            g.init_login(g.log, app);
            // An unreachable server address makes init_login set error code 101.
            assertEquals(101, g.log.error_code);
            // The screens use whichever GarleTra the driver holds, so the hotels tile below goes
            // through g and its bad address.
            useGarleTra(g);
            NewWelcome welcome = open(NewWelcome.class);
            click(welcome, R.id.hotels);
            waitFor("the toast", () -> "No Internet ".equals(ShadowToast.getTextOfLatestToast()));

            // An IP with no port in the config map lets g reach the local server again on its
            // usual port; the first row of an empty city table comes back as id 1.
            g.log.configMap.put("IP", "127.0.0.1");
            assertEquals("1", g.non_select("insert into trueguide.pcitytbl(cityname) values ('Hubli') returning cityid"));
            assertEquals(0, g.log.error_code);
        } finally {
            // The config file is removed and fl restored so later tests connect as before.
            config.delete();
            if (g != null) g.log.disconnect_connection();
            useGarleTra(fl);
        }
    }

    @Test
    public void customerRecordPaymentRowAndTodaysOrderStatus() throws Exception {
        long usr = customer(MOBILE, PASS, 1);
        fl.comm.userid = fl.glbObj.userid = "" + usr;   // as Login leaves them
        fl.comm.vertype = fl.glbObj.vertype = 1;       // the hotels tile
        // Before registration there is no hotel customer row, so the lookup sets error code 2.
        fl.handle_login_get_hotel_delivery_custid();
        assertEquals(2, fl.log.error_code);
        assertTrue(fl.reg_insert_delivery_cust());
        assertTrue(fl.insert_into_foody_into_user_paymemnt_table());
        // The payment row is for the foody role and hotel suite, recharged today and valid until
        // the same day a year later.
        assertEquals(asList(asList("" + usr, "foody", "hotel", TODAY, LocalDate.now().plusYears(1).toString())),
                rows("select usrid, role, suite, rechargedate, validtill from trueguide.tuserpaymenttbl"));
        fl.handle_login_get_hotel_delivery_custid();
        // After registration the lookup fills fid with the new tfoodytbl row and fstatus with "0".
        assertEquals(rows("select fid::text, '0' from trueguide.tfoodytbl where usrid = ? and vtype = 1", usr).get(0),
                asList(fl.glbObj.fid, fl.glbObj.fstatus));

        fl.set_system_date_and_time();
        // With no orders yet the status request returns false and sets error code 2.
        assertFalse(fl.view_my_order_status_foody());
        assertEquals(2, fl.log.error_code);
        long fid = Long.parseLong(fl.glbObj.fid);
        order(fid, usr, TODAY, "Annapoorna", 3);
        order(fid, usr, LocalDate.now().minusDays(1).toString(), "Kamat", 1);
        order(fid + 1, usr + 1, TODAY, "Other's shop", 0);
        // Of the three orders only today's order of this customer and this fid is listed:
        // yesterday's Kamat and another customer's order are left out.
        assertTrue(fl.view_my_order_status_foody());
        assertEquals(asList("Annapoorna"), fl.glbObj.vos_hotel_name_lst);
        assertEquals(asList("3", "240", "10:30", "Keshwapur", "0836-2364"), asList(fl.glbObj.vos_status_lst.get(0),
                fl.glbObj.vos_docost_lst.get(0), fl.glbObj.vos_dotime_lst.get(0), fl.glbObj.vapp_area_lst.get(0),
                fl.glbObj.app_hcontactno_lst.get(0)));
    }

    /**
     * Inserts one order with cost 240, time 10:30 and area Keshwapur, plus one Thali item row, and
     * returns the new doid.
     */
    static long order(long fid, long usr, String date, String shop, int status) throws Exception {
        long doid = sql("insert into trueguide.tdotbl(hid, fid, usrid, docost, dodate, dotime, status, hotelname, harea, hcontact, hcity,"
                + " lat, long, fchef, fdboy, delchrg, vtype) values (1, ?, ?, 240, ?, '10:30', ?, ?, 'Keshwapur', '0836-2364', 'Hubli',"
                + " '15.3', '75.1', 'Ravi', 'Suresh', 20, 1) returning doid", fid, usr, date, status, shop);
        sql("insert into trueguide.tdoitemtbl(doid, itemid, quantity, itemname, itemcost, pkgid, descrption) values (?, 1, 2, 'Thali', 110, 1, 'Full')", doid);
        return doid;
    }

    @Test
    public void orderRequestsKeepTheTypedAddressAndTellARefusal() throws Exception {
        long usr = customer(MOBILE, PASS, 1);
        fl.comm.userid = "" + usr;
        fl.set_system_date_and_time();
        fl.glbObj.selected_hid = "1";
        fl.glbObj.fid = "" + sql("insert into trueguide.tfoodytbl(usrid, vtype, status) values (?, 1, 1) returning fid", usr);
        fl.glbObj.tot_cost = 240;
        fl.glbObj.name = "D'Souza";
        // Name and street hold a quote, a hash and an ampersand, and must reach the database
        // unchanged; the same typed street must appear as both pstreet and dstreet.
        fl.glbObj.pstreet = fl.glbObj.street = "Flat #3 & 4, 2nd Cross";
        fl.glbObj.selected_hname = "Annapoorna";
        assertTrue(fl.insert_into_order_details_table());
        assertEquals(asList(asList("D'Souza", "Flat #3 & 4, 2nd Cross", "Flat #3 & 4, 2nd Cross", "Annapoorna", "240", "0")),
                rows("select name, pstreet, dstreet, hotelname, docost::int::text, status::text from trueguide.tdotbl"));
        // a customer with no hotel account yet (no fid): the server refuses the order, and the app is told so
        fl.glbObj.fid = "";
        // Both order requests must report the refusal, and the failed attempts must add no row.
        assertFalse(fl.insert_into_order_details_table());
        assertFalse(fl.add_into_order_table_foody());
        assertEquals(1, rows("select doid from trueguide.tdotbl").size());
    }

    @Test
    public void drawablesTheCodeNamesByNumberExistInBothRClasses() throws Exception {
        // Drawable ids the code uses as plain numbers must name drawables that load with a real
        // size.
        for (int id : new int[] {2131231136, 2131230974}) {
            assertEquals("drawable", app.getResources().getResourceTypeName(id));
            assertTrue(app.getDrawable(id).getIntrinsicWidth() > 0);
        }
        int compared = 0;
        // For each resource kind in anthropic.trueguide.R, every int field must have the same
        // value in this package's R class of the same kind.
        for (Class<?> kind : anthropic.trueguide.R.class.getClasses()) {
            Class<?> same = Class.forName(R.class.getName() + "$" + kind.getSimpleName());
            for (Field f : kind.getFields()) {
                if (f.getType() != int.class) continue;
                assertEquals(kind.getSimpleName() + "." + f.getName(), f.getInt(null), same.getField(f.getName()).getInt(null));
                compared++;
            }
        }
        // Over a hundred compared fields shows the loop found both classes and did not pass
        // vacuously.
        assertTrue(compared > 100);
    }

    // ---- every screen of the manifest ----

    final Set<String> opened = new TreeSet<>();
    /**
     * Filled by the uncaught-exception handler the screen test installs, so a crash in a
     * background task fails the screen that started it.
     */
    final List<Throwable> taskErrors = new ArrayList<>();

    /** Lets the AsyncTasks the screen started (and those their results start) finish. */
    static void settle() throws Exception {
        // SERIAL_EXECUTOR runs its jobs in order, so the latch counts down only after the tasks
        // queued before it; idle then runs their results on the main looper, and three rounds let
        // tasks started by those results finish too.
        for (int i = 0; i < 3; i++) {
            CountDownLatch done = new CountDownLatch(1);
            AsyncTask.SERIAL_EXECUTOR.execute(done::countDown);
            assertTrue(done.await(10, TimeUnit.SECONDS));
            idle();
        }
    }

    /** Opens the screen (with its caller's intent), lets its tasks finish and checks it shows its layout and no error. */
    Activity show(Class<? extends Activity> screen, Intent in) {
        ShadowToast.reset();
        try {
            // setup() takes the activity through create, start, resume and becoming visible.
            Activity a = Robolectric.buildActivity(screen, in).setup().get();
            settle();
            // A background task that threw on an AsyncTask thread fails this screen.
            if (!taskErrors.isEmpty()) throw taskErrors.get(0);
            // A child under the content view shows the screen set its layout.
            assertTrue(((ViewGroup) a.findViewById(android.R.id.content)).getChildCount() > 0);
            String toast = ShadowToast.getTextOfLatestToast();
            assertFalse(toast, toast != null && (toast.startsWith("Error Code") || toast.startsWith("No Internet")));
            // Recorded so the manifest test can check which screens were opened.
            opened.add(screen.getName());
            return a;
        } catch (Throwable t) {
            throw new AssertionError(screen.getSimpleName() + " did not open", t);
        }
    }

    Activity show(Intent in) throws Exception {
        // Opens the activity named by the intent's component, passing the same intent.
        return show(Class.forName(in.getComponent().getClassName()).asSubclass(Activity.class), in);
    }

    /** Taps the first row of the screen's list, as the user picks, and returns the intent of the screen it opens. */
    static Intent pick(Activity a, int list) {
        View v = a.findViewById(list);
        if (v instanceof ListView) {
            ListView lv = (ListView) v;
            waitFor("rows of " + a.getClass().getSimpleName(), () -> lv.getAdapter() != null && lv.getCount() > 0);
            lv.performItemClick(lv.getAdapter().getView(0, null, lv), 0, 0);
        } else {
            RecyclerView rv = (RecyclerView) v;
            waitFor("cards of " + a.getClass().getSimpleName(), () -> rv.getAdapter() != null && rv.getAdapter().getItemCount() > 0);
            // A RecyclerView makes no child views until it is measured and laid out, so a 1080 ×
            // 2000 layout is forced before the first card is tapped.
            rv.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(2000, View.MeasureSpec.EXACTLY));
            rv.layout(0, 0, 1080, 2000);
            rv.getChildAt(0).performClick();
        }
        return waitForNext(a);
    }

    @After
    public void keepTaskErrorsUncaught() {
        // The handler is cleared after each test so a later test's threads are not recorded into
        // this one's list.
        Thread.setDefaultUncaughtExceptionHandler(null);
    }

    @Test
    public void everyManifestScreenOpensWithTheStateItsCallersLeave() throws Exception {
        // Only AsyncTask worker threads are recorded; errors on other threads are not collected.
        Thread.setDefaultUncaughtExceptionHandler((t, e) -> { if (t.getName().startsWith("AsyncTask")) taskErrors.add(e); });
        long usr = customer(MOBILE, PASS, 1);
        long hid = sql("insert into trueguide.photeltbl(hname, type, contact, cityid, city, area, hlat, hlong, vtype, status, mindist,"
                + " mincost, delchrgs, opay, acntdesc, ipredirect) values ('Annapoorna', 'Veg', '0836-2364', 1, 'Hubli', 'Keshwapur',"
                + " 0.2681, 1.3111, 1, 1, 5, 100, 20, 1, 'acc_9', 'NA') returning hid");
        sql("insert into trueguide.thmtbl(usrid, hid, status) values (99, ?, 1)", hid);
        sql("insert into trueguide.hproftbl(userid, hid, plantype, offer, availvc) values (?, ?, 'Gold', '10', '5')", usr, hid);
        sql("insert into trueguide.pfoodcategorytbl(vtype) values (1)");
        sql("insert into trueguide.thotelcategorytbl(categoryid, category, hid) values (1, 'Meals', ?)", hid);
        sql("insert into trueguide.pitemtbl(catid) values (1)");
        sql("insert into trueguide.titemtbl(pitemid, itemname, itemcost, categoryid, hid, status) values (1, 'Thali', 110, 1, ?, 1)", hid);
        sql("insert into trueguide.titempackagetbl(hid, pitemid, itemcost, descrption, status) values (?, 1, 110, 'Full', 1)", hid);
        sql("insert into trueguide.dtypetbl(dname) values ('Home delivery')");
        long fid = sql("insert into trueguide.tfoodytbl(usrid, vtype, status) values (?, 1, 1) returning fid", usr);
        order(fid, usr, TODAY, "Annapoorna", 0);
        long hosp = sql("insert into trueguide.photeltbl(hname, area, cityid, vtype, regamnt, seramnt, opay, starttime, endtime, holidays)"
                + " values ('Sanjeevini', 'Gokul Road', 1, 10, 100, 50, 1, '09:00', '18:00', 'Sunday') returning hid");
        sql("insert into trueguide.hospdetailstbl(hospid, type, expert) values (?, 'Clinic', 'Cardiology')", hosp);
        long dept = sql("insert into trueguide.thospdpttbl(hospid, dept, type) values (?, 'Cardiology', 'NON-LAB') returning hdid", hosp);
        long dr = sql("insert into trueguide.thmtbl(hid, hmname, deptid, status) values (?, 'Dr Rao', ?, 1) returning hmid", hosp, dept);
        sql("insert into trueguide.tappointmenttbl(patientusrid, hospid, appointmentdate, status, doctorid, requestedtime, allocatedtime,"
                + " patientname, followupdate, hospstatus) values (?, ?, ?, 1, ?, '10:0:AM', '10:30:am', 'Asha', ?, 1)", usr, hosp, TODAY, dr, TODAY);
        sql("insert into trueguide.tmedicinetbl(patientusrid, hospid, followupdate, medname, dosage) values (?, ?, ?, 'Aspirin', '1-0-1')", usr, hosp, TODAY);
        // The contact list screen needs a contacts provider, so the in-test one is registered here
        // too.
        Robolectric.setupContentProvider(OtherJobsTest.PhoneContacts.class, ContactsContract.AUTHORITY);

        // a cold start (no GarleTra yet): the splash makes one, connects and opens Login, which logs in
        GarleTra before = fl;
        // Clearing the splash screen's GarleTra makes it build, connect and keep a new one as on a
        // cold start.
        splash_screen.fl = null;
        Intent next = waitForNext(show(splash_screen.class, null));
        // The splash's new instance becomes fl for the rest of the test, and the old one's
        // connection is closed.
        useGarleTra(fl = splash_screen.fl);
        before.log.disconnect_connection();
        Activity a = show(next);
        type(a, R.id.mblnumbox, MOBILE);
        type(a, R.id.password, PASS);
        click(a, R.id.login);
        // Login leads to the welcome screen, whose orders list is picked next.
        a = show(waitForNext(a));
        show(pick(a, R.id.orders));
        a = show(NewWelcome.class, null);
        click(a, R.id.hotels);
        show(waitForNext(a));
        fl.glbObj.itemid_lst = asList("1");   // the item catalogue (no screen opens it) as its test loads it
        fl.get_hotel_foods_by_categoryid();
        show(Food_Items.class, null);
        // a shop, its category, item and package; the package into the cart
        a = show(pick(show(NewHotelsScreen.class, null), R.id.htls));
        a = show(pick(show(pick(a, R.id.categories)), R.id.items));
        a = show(pick(a, R.id.packages));
        // Quantity 2 of the first package is added to the cart, and the screen this opens must
        // show too.
        type(a, R.id.quantity, "2");
        click(a, R.id.add);
        show(waitForNext(a));
        for (Class<? extends Activity> c : asList(Manage_Order_New.class, View_Order_Items.class, PaymentActivity.class)) show(c, null);
        show(pick(show(View_Order_Status.class, null), R.id.recyclerviewviewordsts));
        // a hospital and its department
        a = show(pick(show(hospitals_list.class, null), R.id.hospitallist));
        show(pick(a, R.id.listhospdept));
        // the rest as their callers open them, with the state left so far
        Set<String> manifest = new TreeSet<>();
        // Opens each manifest activity not yet reached, with no intent; manifest.add skips a name
        // seen before.
        for (ActivityInfo ai : app.getPackageManager().getPackageInfo(app.getPackageName(), PackageManager.GET_ACTIVITIES).activities)
            if (manifest.add(ai.name) && !opened.contains(ai.name)) show(Class.forName(ai.name).asSubclass(Activity.class), null);
        // Every activity in the manifest was opened, and every opened screen is in the manifest.
        assertEquals(manifest, opened);
    }
}
