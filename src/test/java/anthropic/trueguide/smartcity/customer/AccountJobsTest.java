/*
 * Runs the account flows end to end under Robolectric: each test seeds rows through AppDriver's
 * sql or customer, opens a screen, types and clicks as a user would, then waits for the app's
 * background work and checks toasts, dialogs, the next started activity and the database. The
 * helpers here build on AppDriver's: toast waits for a given latest toast, shownDialog gives only
 * a visible dialog, register fills the whole Registration form, and teeOut copies System.out into
 * printed so a test can read what the app writes. Every screen reads one static GarleTra, so tests
 * that swap it or a hostname put them back in finally blocks or through useGarleTra.
 */
package anthropic.trueguide.smartcity.customer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.widget.Spinner;
import android.widget.TextView;
import androidx.core.app.ActivityCompat;
import garletra.GarleTra;
import java.io.ByteArrayOutputStream;
import java.io.OutputStream;
import java.io.PrintStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import trueguidelibrary.TrueGuideLibrary;

/** Start, login, register, OTP and profile update, driven through the app's own screens. */
@RunWith(RobolectricTestRunner.class)
public class AccountJobsTest extends AppDriver {

    static void toast(String text) {
        // Polls through waitFor because toasts come from AsyncTask results. Only the latest toast
        // is compared, so a matching toast followed by another one does not count.
        waitFor("toast " + text, () -> text.equals(ShadowToast.getTextOfLatestToast()));
    }

    static Dialog shownDialog() {
        Dialog d = ShadowDialog.getLatestDialog();
        // ShadowDialog keeps the last dialog after it is dismissed; requiring isShowing makes a
        // closed dialog read as null, which tests use to mean nothing is on screen.
        return d != null && d.isShowing() ? d : null;
    }

    static String desc(Otp otp) {
        return ((TextView) otp.findViewById(R.id.desc)).getText().toString();
    }

    /** Fills Registration's form (city: the spinner position, 0 = "Select") and clicks register. */
    static void register(Registration reg, String name, String mobile, String pass, String confirm, int city) {
        type(reg, R.id.nametxt, name);
        type(reg, R.id.contactnotxt, mobile);
        type(reg, R.id.PasswdText, pass);
        type(reg, R.id.confwordregtxt, confirm);
        // The address fields get fixed values so later checks can find them, e.g.
        // profileUpdateFromNewWelcome expects street "Station Road", area "Keshwapur" and hint
        // "school" in the stored row.
        type(reg, R.id.streettxt, "Station Road");
        type(reg, R.id.ldmrktxt, "Bus stand");
        type(reg, R.id.housnotxt, "7");
        type(reg, R.id.phinttxt, "school");
        type(reg, R.id.areatxt, "Keshwapur");
        // The city is chosen before the click, so Registration's city_cur is set by the time
        // regbtn runs its checks.
        select(reg, city);
        click(reg, R.id.regbtn);
    }

    static void select(Registration reg, int position) {
        Spinner s = reg.findViewById(R.id.cityspin);
        // Without an adapter, because no city list has been loaded, there is nothing to select and
        // the call returns at once.
        if (s.getAdapter() == null) return;
        s.setSelection(position);
        // city_cur follows the spinner only after the main looper runs, hence the wait. Position 0
        // is "Select" and sets no city, so it is accepted immediately.
        waitFor("city " + position + " selected", () -> position == 0 || reg.city_cur.equals(s.getItemAtPosition(position)));
    }

    static Registration registration() {
        Login login = open(Login.class);
        click(login, R.id.register1);
        // follow fails if the register link starts any screen other than Registration.
        return follow(login, Registration.class);
    }

    /** What the app printed since teeOut() (the SMS stand-in prints the messages it would send). */
    static ByteArrayOutputStream printed = new ByteArrayOutputStream();

    /** Copies System.out into printed as well; returns the old stream to put back. */
    static PrintStream teeOut() {
        PrintStream old = System.out;
        // Resetting means printed holds only what was written after this call. Each caller
        // restores the returned stream in a finally block, so a failing test does not leave
        // System.out redirected.
        printed.reset();
        System.setOut(new PrintStream(new OutputStream() {
            @Override public void write(int b) { old.write(b); printed.write(b); }
        }, true));
        return old;
    }

    @Test
    public void startOpensLogin() throws Exception {
        splash_screen.fl = null;                     // a fresh start (the badge's poller keeps the test's GarleTra)
        splash_screen splash = open(splash_screen.class);
        Intent next = waitForNext(splash);
        assertEquals(Login.class.getName(), next.getComponent().getClassName());
        fl = splash_screen.fl;                       // the fresh GarleTra the splash built, as Login's class would take it
        useGarleTra(fl);
        Login login = Robolectric.buildActivity(Login.class, next).setup().get();
        assertTrue(texts(login).toString(), texts(login).containsAll(Arrays.asList("Mobile number", "Login", "Register")));
        // The splash's first login leaves "Connected" as fl.log's toast message.
        assertEquals("Connected", fl.log.toastMsg);
    }

    @Test
    public void startRetriesWhileServerUnreachable() throws Exception {
        String host = TrueGuideLibrary.Hostnames[0];
        TrueGuideLibrary.Hostnames[0] = "127.0.0.1:1";  // nothing listens there
        ActivityController<splash_screen> start;
        GarleTra built;
        splash_screen.fl = null;
        try {
            start = Robolectric.buildActivity(splash_screen.class).setup();
            // Kept so the end of the test can check that the retries went on with this same
            // GarleTra rather than a new one.
            built = splash_screen.fl;
            waitFor("the unreachable dialog", () -> ShadowDialog.getShownDialogs().stream().anyMatch(d -> d.isShowing()
                    && texts(d.getWindow().getDecorView()).contains("Unable to Reach Server ")));
            // While the server cannot be reached, the splash has started no other screen.
            assertNull(shadowOf(start.get()).getNextStartedActivity());
            RuntimeEnvironment.setQualifiers("+land");
            // The landscape qualifier plus configurationChange recreates the activity while the
            // background login is still retrying.
            start.configurationChange();             // turned while the background login retries
        } finally {
            TrueGuideLibrary.Hostnames[0] = host;
        }
        // With the real host back, the retry reaches the server and Login is started. waitForNext
        // consumes that intent.
        assertEquals(Login.class.getName(), waitForNext(start.get()).getComponent().getClassName());
        assertFalse("the unreachable dialog closed", ShadowDialog.getShownDialogs().stream().anyMatch(d -> d.isShowing()
                && texts(d.getWindow().getDecorView()).contains("Unable to Reach Server ")));
        assertTrue("the login's GarleTra kept", built == splash_screen.fl && built.log != null);
        Thread.sleep(1000);
        idle();
        // After a second of further idling, any extra Login start would now be returned, so null
        // shows Login was started only once.
        assertNull("Login opened once", shadowOf(start.get()).getNextStartedActivity());
        fl = splash_screen.fl;
        // Handing the splash's GarleTra to every screen lets the @After method close its
        // connection.
        useGarleTra(fl);
    }

    @Test
    public void firstStartAsksThePermissionsOnce() throws Exception {
        // These are the five permissions AppDriver granted, less READ_CONTACTS, which stays
        // granted.
        shadowOf(app).denyPermissions(Manifest.permission.ACCESS_NETWORK_STATE, Manifest.permission.INTERNET,
                Manifest.permission.VIBRATE, Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.ACCESS_FINE_LOCATION);
        List<List<String>> asked = new ArrayList<>();
        ActivityCompat.setPermissionCompatDelegate(new ActivityCompat.PermissionCompatDelegate() {
            // The delegate records each request instead of showing the system prompt, and returns
            // true from add to report the request as handled.
            @Override public boolean requestPermissions(Activity a, String[] wanted, int code) { return asked.add(Arrays.asList(wanted)); }
            @Override public boolean onActivityResult(Activity a, int request, int result, Intent data) { return false; }
        });
        try {
            open(Login.class);
        } finally {
            // The delegate is static in ActivityCompat, so it is cleared even on failure to keep
            // it out of later tests.
            ActivityCompat.setPermissionCompatDelegate(null);
        }
        // One request holding all five permissions shows that Login asks for them in a single
        // batch.
        assertEquals(asked.toString(), 1, asked.size());
        assertEquals(5, asked.get(0).size());
    }

    @Test
    public void loginApprovedStartsServiceAndOpensTodaysOrders() throws Exception {
        // Status 1 is an approved customer; otpApprovesNewUser uses 0 for one that still needs the
        // OTP.
        customer("9876543210", "secret", 1);
        Intent next = login("9876543210", "secret");
        assertEquals(WelComeTodayDeliveryOrderList.class.getName(), next.getComponent().getClassName());
        // A successful login starts the app's service as well as the next screen.
        assertEquals(service.class.getName(), shadowOf(app).getNextStartedService().getComponent().getClassName());
        WelComeTodayDeliveryOrderList orders = Robolectric.buildActivity(WelComeTodayDeliveryOrderList.class, next).setup().get();
        // No orders are seeded, so the orders screen forwards straight to NewWelcome.
        NewWelcome welcome = follow(orders, NewWelcome.class);   // no orders today
        assertTrue(texts(welcome).contains("Asha"));
    }

    @Test
    public void loginRefusesEmptyFieldsAndUnknownNumber() throws Exception {
        Login login = open(Login.class);
        click(login, R.id.login);
        toast("Please enter the login id");
        type(login, R.id.mblnumbox, "9876543210");
        click(login, R.id.login);
        toast("Please enter the password");
        idle();
        // No dialog appears for the missing password, showing that no request was sent.
        assertNull("nothing sent", shownDialog());
        type(login, R.id.password, "secret");
        click(login, R.id.login);
        // No customer row exists for this number, so the server lookup ends in this toast and no
        // screen opens.
        toast("Ur not a Registerd user");
        assertNull(shadowOf(login).getNextStartedActivity());
    }

    @Test
    public void savedLoginLogsInByItself() throws Exception {
        customer("9876543210", "secret", 1);
        login("9876543210", "secret");
        fl.log.disconnect_connection();              // the app starts again: a new GarleTra reads the saved config
        fl = new GarleTra(app);
        fl.init_login(fl.log, app);
        useGarleTra(fl);
        Login login = open(Login.class);
        // Nothing is typed; the new GarleTra's saved login alone takes Login on to the orders
        // screen.
        assertEquals(WelComeTodayDeliveryOrderList.class.getName(), waitForNext(login).getComponent().getClassName());
        assertEquals("9876543210", fl.glbObj.contactno);
    }

    @Test
    public void loginStopsOnNewerVersion() throws Exception {
        customer("9876543210", "secret", 1);
        // A version row for this module and role that the app treats as newer than its own.
        sql("insert into trueguide.tversionctrltbl(version, link, usage, module, role) values ('11', 'http://x/app.apk', 'NA', 'deliverySystem', 'customer')");
        Login login = open(Login.class);
        type(login, R.id.mblnumbox, "9876543210");
        type(login, R.id.password, "secret");
        click(login, R.id.login);
        // The link arrives in fl.log from the background task; the extra idle lets the Upgrade
        // dialog be posted.
        waitFor("the upgrade link", () -> "http://x/app.apk".equals(fl.log.link));
        idle();
        AlertDialog upgrade = (AlertDialog) shownDialog();
        assertEquals("Upgrade", shadowOf(upgrade).getTitle().toString());
        assertEquals(fl.log.UpgradeErrorString, shadowOf(upgrade).getMessage().toString());
        assertNull(shadowOf(login).getNextStartedActivity());
        // Neither the next screen nor the service starts once an upgrade is required.
        assertNull(shadowOf(app).getNextStartedService());
    }

    @Test
    public void registerNewNumberOpensOtp() throws Exception {
        sql("insert into trueguide.pdscitytbl(cityname, redirectip) values ('Hubli', 'NA'), ('Dharwad', 'NA')");
        // sql returns the first column of the select's first row, here the city's id.
        long dharwad = sql("select cityid from trueguide.pdscitytbl where cityname='Dharwad'");
        Registration reg = registration();
        Spinner cities = reg.findViewById(R.id.cityspin);
        // Three entries: the "Select" placeholder followed by the two seeded cities.
        waitFor("cities", () -> cities.getCount() == 3);
        assertEquals("Dharwad", cities.getItemAtPosition(2));
        register(reg, "Ravi", "9123456780", "pw1", "pw1", 2);
        follow(reg, Otp.class);
        // A new registration is stored with status "0" and the chosen city's name and id;
        // otpApprovesNewUser shows the OTP step then raises it to "1".
        assertEquals(Arrays.asList(Arrays.asList("Ravi", "pw1", "Dharwad", "" + dharwad, "Keshwapur", "0")),
                rows("select usrname, password, city, cityid, area, status from trueguide.tusertbl where mobno='9123456780'"));
    }

    @Test
    public void registerValidation() throws Exception {
        Registration reg = registration();
        // No cities are seeded, so the spinner stays at its placeholder for every call below.
        toast("No Cities Found");
        // Each call corrects the previous mistake, so the toasts show the order of Registration's
        // checks: a 9-digit number, then mismatched passwords, then an empty name, then city
        // position 0.
        register(reg, "Ravi", "912345678", "pw1", "pw1", 0);
        toast("Enter Valid Number,contact no should be 10 digit long");
        register(reg, "Ravi", "9123456780", "pw1", "pw2", 0);
        toast("Password Didnt Match");
        register(reg, "", "9123456780", "pw1", "pw1", 0);
        toast("Please Enter the Your Name");
        register(reg, "Ravi", "9123456780", "pw1", "pw1", 0);
        toast("Please Select The City");
        idle();
        assertNull(shadowOf(reg).getNextStartedActivity());
        // None of the failed attempts created a user row.
        assertTrue(rows("select usrid from trueguide.tusertbl").isEmpty());
    }

    @Test
    public void registerKnownNumberWithOtherPasswordAsksOtp() throws Exception {
        customer("9876543210", "secret", 1);
        Registration reg = registration();
        waitFor("cities", () -> ((Spinner) reg.findViewById(R.id.cityspin)).getCount() == 2);
        PrintStream old = teeOut();
        try {
            register(reg, "Asha", "9876543210", "pw1", "pw1", 1);
            // A known number with a different password leads to Otp carrying the
            // incorrect-password notice instead of a new account.
            assertTrue(desc(follow(reg, Otp.class)).contains("The Password You Entered Was Incorrect"));
        } finally {
            System.setOut(old);
        }
        // Nothing the app printed during the flow contains the stored password.
        assertFalse("the stored password came to the phone", printed.toString().contains("secret"));
    }

    @Test
    public void registerReportsServerFailures() throws Exception {
        sql("insert into trueguide.pdscitytbl(cityname, redirectip) values ('Hubli', 'NA')");
        sql("alter table trueguide.tusertbl alter column area type varchar(5)");   // the server takes 5 letters of area
        Registration reg = registration();
        waitFor("cities", () -> ((Spinner) reg.findViewById(R.id.cityspin)).getCount() == 2);
        // The 9-letter area does not fit the 5-letter column, so the insert fails on the server.
        register(reg, "Ravi", "9123456780", "pw1", "pw1", 1);
        toast("Something went wrong");
        // Cleared so the next toast check cannot match the toast just shown.
        ShadowToast.reset();
        String host = TrueGuideLibrary.Hostnames[0];
        TrueGuideLibrary.Hostnames[0] = "127.0.0.1:1";  // nothing listens there
        // Closing the connection makes the next request reconnect to the unreachable host.
        fl.log.disconnect_connection();
        try {
            register(reg, "Ravi", "9123456780", "pw1", "pw1", 1);
            toast("Something went wrong");
        } finally {
            TrueGuideLibrary.Hostnames[0] = host;
        }
        assertNull(shadowOf(reg).getNextStartedActivity());
        assertTrue(rows("select usrid from trueguide.tusertbl").isEmpty());
    }

    @Test
    public void otpApprovesNewUser() throws Exception {
        long usrid = customer("9876543210", "secret", 0);
        PrintStream old = teeOut();
        try {
            Otp otp = Robolectric.buildActivity(Otp.class, login("9876543210", "secret")).setup().get();
            // A new user reaching Otp after a correct password sees no notice text.
            assertEquals("", desc(otp));
            waitFor("the SMS", () -> printed.toString().contains("SMS to 9876543210: Your TrueGuide OTP is "));
            List<List<String>> stored = rows("select otp from trueguide.otptabel where usrid=? and mobno='9876543210'", usrid);
            assertEquals(1, stored.size());
            String code = stored.get(0).get(0);
            // The printed message ends with the stored code and a line separator, so the whole
            // code was sent.
            assertTrue(printed.toString().contains("Your TrueGuide OTP is " + code + System.lineSeparator()));
            // Appending a digit gives a code that cannot match the stored one.
            type(otp, R.id.otpedittext, code + "1");
            click(otp, R.id.button3);
            toast("Invalid OTP!!");
            click(otp, R.id.resend);
            // Splitting on the message with the code gives 3 pieces once it appears twice, so the
            // resend printed the same stored code again.
            waitFor("the SMS again", () -> printed.toString().split("Your TrueGuide OTP is " + code).length == 3);
            type(otp, R.id.otpedittext, code);
            click(otp, R.id.button3);
            follow(otp, NewWelcome.class);
        } finally {
            System.setOut(old);
        }
        assertEquals("1", rows("select status from trueguide.tusertbl where usrid=?", usrid).get(0).get(0));
        // Approval also deletes the OTP row.
        assertTrue(rows("select otp from trueguide.otptabel").isEmpty());
    }

    @Test
    public void otpAfterWrongPasswordShowsPassword() throws Exception {
        long usrid = customer("9876543210", "secret", 1);
        PrintStream old = teeOut();                  // the app prints each reply it gets
        Otp otp;
        try {
            otp = Robolectric.buildActivity(Otp.class, login("9876543210", "wrong")).setup().get();
        } finally {
            System.setOut(old);
        }
        assertFalse("the stored password came to the phone", printed.toString().contains("secret"));
        assertTrue(desc(otp), desc(otp).contains("The Password You Entered Was Incorrect"));
        // The OTP has to reach fl.glbObj before a typed code can be compared with it.
        waitFor("the stored OTP", () -> !fl.glbObj.otp.isEmpty());
        type(otp, R.id.otpedittext, rows("select otp from trueguide.otptabel where usrid=?", usrid).get(0).get(0));
        click(otp, R.id.button3);
        follow(otp, NewWelcome.class);
        // After a correct OTP, the description shows the stored password.
        assertEquals("Your Password Is:secret", desc(otp));
    }

    @Test
    public void profileUpdateFromNewWelcome() throws Exception {
        long usrid = customer("9876543210", "secret", 1);
        long dharwad = sql("insert into trueguide.pdscitytbl(cityname, redirectip) values ('Dharwad', 'NA') returning cityid");
        Intent next = login("9876543210", "secret");
        NewWelcome welcome = follow(Robolectric.buildActivity(WelComeTodayDeliveryOrderList.class, next).setup().get(), NewWelcome.class);
        click(welcome, R.id.updatedtls);
        Registration reg = follow(welcome, Registration.class);
        // The form is filled from the server in the background, so the test waits for the name to
        // appear.
        waitFor("the form filled", () -> "Asha".equals(((TextView) reg.findViewById(R.id.nametxt)).getText().toString()));
        assertEquals(Arrays.asList("9876543210", "secret", "MG Road", "Vidyanagar", "Hubli"), Arrays.asList(
                ((TextView) reg.findViewById(R.id.contactnotxt)).getText().toString(),
                ((TextView) reg.findViewById(R.id.PasswdText)).getText().toString(),
                ((TextView) reg.findViewById(R.id.streettxt)).getText().toString(),
                ((TextView) reg.findViewById(R.id.areatxt)).getText().toString(),
                ((Spinner) reg.findViewById(R.id.cityspin)).getSelectedItem()));
        // The mobile number cannot be edited during a profile update.
        assertFalse(reg.findViewById(R.id.contactnotxt).isEnabled());
        // Position 2 is the city inserted after customer()'s, following the "Select" entry and the
        // first city.
        register(reg, "Asha K", "9876543210", "secret2", "secret2", 2);
        welcome = follow(reg, NewWelcome.class);
        toast("Information Updated Successfully");
        assertTrue(texts(welcome).toString(), texts(welcome).contains("Asha K"));
        assertEquals(Arrays.asList(Arrays.asList("Asha K", "secret2", "Dharwad", "" + dharwad, "Station Road", "Keshwapur", "school")),
                rows("select usrname, password, city, cityid, street, area, phint from trueguide.tusertbl where usrid=?", usrid));
        click(welcome, R.id.updatedtls);
        Registration again = follow(welcome, Registration.class);
        // Reopening the form shows the new hint, so it reads back the updated row rather than
        // stale values.
        waitFor("the new hint in the form", () -> "school".equals(((TextView) again.findViewById(R.id.phinttxt)).getText().toString()));
    }

    @Test
    public void userWithoutCityIsSentToProfile() throws Exception {
        sql("insert into trueguide.pdscitytbl(cityname, redirectip) values ('Hubli', 'NA')");
        // An approved user row with no city on record.
        sql("insert into trueguide.tusertbl(usrname, password, status, mobno, contactno) values ('Ravi', 'pw1', 1, '9123456780', '9123456780')");
        Registration reg = registration();
        waitFor("cities", () -> ((Spinner) reg.findViewById(R.id.cityspin)).getCount() == 2);
        register(reg, "Ravi", "9123456780", "pw1", "pw1", 1);     // a number already registered, with no city on record
        NewWelcome welcome = follow(reg, NewWelcome.class);
        welcome.onBackPressed();
        // Back from NewWelcome starts the orders screen, which sends a user with no city on to
        // Registration.
        follow(Robolectric.buildActivity(WelComeTodayDeliveryOrderList.class, waitForNext(welcome)).setup().get(), Registration.class);
        // The flag marks Registration as updating the existing profile rather than creating an
        // account.
        assertTrue(fl.glbObj.update_user_info);
    }
}
