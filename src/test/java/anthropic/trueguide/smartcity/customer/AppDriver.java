package anthropic.trueguide.smartcity.customer;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;
import garletra.FoodyGlobal;
import garletra.GarleTra;
import java.io.File;
import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.Statement;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;
import org.junit.After;
import org.junit.Before;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

/**
 * Drives the app as a user would: a fresh trueguide schema before each test, one GarleTra handed to
 * every screen (their static fl), helpers to open screens, wait for their AsyncTasks and follow the
 * activities they start. Rows a merchant or admin would create go straight into the database.
 */
public abstract class AppDriver {
    static final String DB = System.getProperty("tg.db", "trueguide");
    protected Application app;
    protected GarleTra fl;

    @Before
    public void freshAppAndServer() throws Exception {
        app = RuntimeEnvironment.getApplication();
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_NETWORK_STATE, Manifest.permission.INTERNET,
                Manifest.permission.VIBRATE, Manifest.permission.WRITE_EXTERNAL_STORAGE,
                Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.READ_CONTACTS);
        String schema = new String(Files.readAllBytes(Paths.get("src/main/sql/trueguide.sql")));
        try (Connection c = connect(); Statement s = c.createStatement()) {
            s.execute(schema);
        }
        FoodyGlobal.opt_map.clear();
        FoodyGlobal.screen = FoodyGlobal.uid = "";
        fl = new GarleTra(app);
        fl.init_login(fl.log, app);
        useGarleTra(fl);
    }

    @After
    public void closeConnection() {
        if (fl.log != null) fl.log.disconnect_connection();
    }

    /** Sets splash_screen.fl and the static fl of every screen class to this GarleTra. */
    static void useGarleTra(GarleTra g) throws Exception {
        splash_screen.fl = g;
        File pkg = new File(splash_screen.class.getResource("splash_screen.class").toURI()).getParentFile();
        for (String name : pkg.list()) {
            if (!name.endsWith(".class") || name.contains("$")) continue;
            Class<?> c = Class.forName("anthropic.trueguide.smartcity.customer." + name.replace(".class", ""));
            for (Field f : c.getDeclaredFields()) {
                if (Modifier.isStatic(f.getModifiers()) && f.getType() == GarleTra.class && !Modifier.isFinal(f.getModifiers())) {
                    f.setAccessible(true);
                    f.set(null, g);
                }
            }
        }
    }

    static Connection connect() throws Exception {
        java.util.Properties login = new java.util.Properties();
        login.setProperty("user", System.getProperty("tg.user", "trueguide"));
        login.setProperty("password", System.getProperty("tg.password", "trueguide"));
        return new org.postgresql.Driver().connect("jdbc:postgresql://127.0.0.1:5432/" + DB, login);
    }

    /** Runs a statement as the merchant's, admin's or hospital's own software would; returns a generated key or the row count. */
    static long sql(String statement, Object... values) throws Exception {
        try (Connection c = connect(); PreparedStatement p = c.prepareStatement(statement)) {
            for (int i = 0; i < values.length; i++) p.setObject(i + 1, values[i], java.sql.Types.OTHER);
            if (p.execute()) {
                try (ResultSet r = p.getResultSet()) { return r.next() ? r.getLong(1) : -1; }
            }
            return p.getUpdateCount();
        }
    }

    /** The rows of a select, each as a list of column texts. */
    static List<List<String>> rows(String select, Object... values) throws Exception {
        List<List<String>> out = new ArrayList<>();
        try (Connection c = connect(); PreparedStatement p = c.prepareStatement(select)) {
            for (int i = 0; i < values.length; i++) p.setObject(i + 1, values[i], java.sql.Types.OTHER);
            try (ResultSet r = p.executeQuery()) {
                while (r.next()) {
                    List<String> row = new ArrayList<>();
                    for (int i = 1; i <= r.getMetaData().getColumnCount(); i++) row.add(r.getString(i));
                    out.add(row);
                }
            }
        }
        return out;
    }

    /** A city (no redirect) and a customer in it, as the admin's software leaves them; returns the usrid. */
    static long customer(String mobile, String password, int status) throws Exception {
        long city = sql("insert into trueguide.pdscitytbl(cityname, redirectip) values ('Hubli', 'NA') returning cityid");
        return sql("insert into trueguide.tusertbl(usrname, contactno, password, city, cityid, street, landmark, houseno, area,"
                + " phint, status, mobno, adhar) values ('Asha', ?, ?, 'Hubli', ?, 'MG Road', 'Clock tower', '12', 'Vidyanagar',"
                + " 'pet', ?, ?, '1234') returning usrid", mobile, password, city, status, mobile);
    }

    /** Types the mobile number and password into Login, clicks login and returns the intent of the screen it opens. */
    static Intent login(String mobile, String password) {
        Login screen = open(Login.class);
        type(screen, R.id.mblnumbox, mobile);
        type(screen, R.id.password, password);
        click(screen, R.id.login);
        return waitForNext(screen);
    }

    static <T extends Activity> T open(Class<T> screen) {
        return Robolectric.buildActivity(screen).setup().get();
    }

    static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Lets background tasks and the main looper run until the condition holds (10 s at most). */
    static void waitFor(String what, BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 10000;
        while (System.currentTimeMillis() < end) {
            idle();
            if (condition.getAsBoolean()) return;
            try { Thread.sleep(20); } catch (InterruptedException e) { throw new RuntimeException(e); }
        }
        fail("timed out waiting for " + what);
    }

    /** Waits for the screen to start another activity and returns its intent. */
    static Intent waitForNext(Activity from) {
        Intent[] next = new Intent[1];
        waitFor("an activity started by " + from.getClass().getSimpleName(),
                () -> (next[0] = shadowOf(from).getNextStartedActivity()) != null);
        return next[0];
    }

    /** Waits for the screen to start the given activity and opens it with that intent. */
    @SuppressWarnings("unchecked")
    static <T extends Activity> T follow(Activity from, Class<T> expected) {
        Intent next = waitForNext(from);
        assertNotNull(next.getComponent());
        if (!expected.getName().equals(next.getComponent().getClassName()))
            fail("expected " + expected.getSimpleName() + " but " + next.getComponent().getClassName() + " started");
        return Robolectric.buildActivity(expected, next).setup().get();
    }

    static void type(Activity a, int id, String text) {
        ((EditText) a.findViewById(id)).setText(text);
    }

    static void click(Activity a, int id) {
        a.findViewById(id).performClick();
    }

    /** Every text the screen shows (for a field without text, its hint). */
    static List<String> texts(View v) {
        List<String> out = new ArrayList<>();
        if (v.getVisibility() != View.VISIBLE) return out;
        if (v instanceof TextView) {
            TextView t = (TextView) v;
            CharSequence s = t.getText().length() > 0 ? t.getText() : t.getHint();
            if (s != null && s.length() > 0) out.add(s.toString());
        }
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) out.addAll(texts(((ViewGroup) v).getChildAt(i)));
        }
        return out;
    }

    static List<String> texts(Activity a) {
        return texts(a.getWindow().getDecorView());
    }
}
