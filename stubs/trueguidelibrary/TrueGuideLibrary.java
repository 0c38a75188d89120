// Stand-in for the outside library class trueguidelibrary.TrueGuideLibrary (the app's link to its server).
// The server's work is done by PostgreSQL over JDBC: requests 709/713/714 run the SQL text they carry,
// the other requests carry the FoodyTlv field language (select/insert on trueguide.<table>), and
// 557/558/559 move files of the server's image store, a folder named by System property tg.store.
// Server address: static Hostnames[0] when set, else the config file's IP, else 127.0.0.1:5432;
// database, role and password from System properties tg.db, tg.user, tg.password.
package trueguidelibrary;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;
import java.io.PrintWriter;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.sql.Types;
import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.Properties;

import org.postgresql.PGConnection;
import org.postgresql.PGNotification;

public class TrueGuideLibrary {
    // channel of the messages the server pushes (NOTIFY trueguide, '...')
    public static final String ASYNC_CHANNEL = "trueguide";

    public static String[] Hostnames = {""};
    public static int connect_status = 0;
    public static int tgVer = 0;

    public int error_code = 0;
    public String rcv_buff = "";
    public String delim = "\\.";
    public Object[] params = null;

    public String configFileName;
    public Map<String, String> configMap = new LinkedHashMap<>();
    public boolean fileOp = false;

    public String Module_ID = "";
    public String Role_id = "";
    public String version = "0";
    public String userid = "";
    public String MobileNumber = "";
    public String Password = "";
    public String app_link = "";
    public String app_version_in_db = "";
    public String link = "";
    public String UpgradeErrorString = "A newer version of the app is available. Please upgrade to continue.";

    public boolean toastBox = false;
    public String toastMsg = "";
    public String busyMsg = "";
    public boolean async_on = false;
    public int AsyncCount = 0;
    public int async_cnt_old = 0;
    public boolean networkBusy = false;
    public boolean networkBusyService = false;
    public boolean dont_disconnect = false;
    public boolean skip_comp = false;

    private Connection conn = null;
    private boolean appLocked = false;
    private final Object appLock = new Object();
    private File uploadTo = null;     // server file named by the last 557
    private File downloadFrom = null; // server file found by the last 558

    public TrueGuideLibrary(String configPath) {
        configFileName = configPath;
        File f = new File(configPath).getAbsoluteFile();
        File dir = f.getParentFile();
        fileOp = f.isFile() ? f.canWrite() : dir != null && (dir.isDirectory() || dir.mkdirs()) && dir.canWrite();
        if (f.isFile()) {
            try (BufferedReader in = new BufferedReader(new FileReader(f))) {
                for (String line; (line = in.readLine()) != null; ) {
                    int eq = line.indexOf('=');
                    if (eq > 0)
                        configMap.put(line.substring(0, eq).trim(), line.substring(eq + 1).trim());
                }
            } catch (IOException e) {
                fileOp = false;
            }
        }
    }

    public boolean save_config() {
        File f = new File(configFileName);
        if (f.getAbsoluteFile().getParentFile() != null)
            f.getAbsoluteFile().getParentFile().mkdirs();
        try (PrintWriter out = new PrintWriter(new FileWriter(f))) {
            for (Map.Entry<String, String> e : configMap.entrySet())
                out.println(e.getKey() + "=" + e.getValue());
            fileOp = true;
        } catch (IOException e) {
            fileOp = false;
        }
        return fileOp;
    }

    public boolean deleteConfig() {
        configMap.clear();
        File f = new File(configFileName);
        return !f.exists() || f.delete();
    }

    // ---- connection ----

    public synchronized boolean connect() {
        try {
            if (conn != null && !conn.isClosed()) {
                connect_status = 1;
                return true;
            }
        } catch (SQLException e) {
            conn = null;
        }
        String addr = Hostnames[0] != null && !Hostnames[0].trim().isEmpty() ? Hostnames[0].trim()
                : configMap.getOrDefault("IP", "").trim();
        if (addr.isEmpty())
            addr = "127.0.0.1";
        if (addr.indexOf(':') < 0)
            addr = addr + ":5432";
        Properties p = new Properties();
        p.setProperty("user", System.getProperty("tg.user", "trueguide"));
        p.setProperty("password", System.getProperty("tg.password", "trueguide"));
        p.setProperty("connectTimeout", "5");
        String url = "jdbc:postgresql://" + addr + "/" + System.getProperty("tg.db", "trueguide");
        try {
            // the driver is called directly: DriverManager may not see it from an app class loader
            conn = new org.postgresql.Driver().connect(url, p);
            if (conn == null)
                throw new SQLException("not a database address: " + url);
            try (Statement st = conn.createStatement()) {
                st.execute("LISTEN " + ASYNC_CHANNEL);
            }
            connect_status = 1;
            return true;
        } catch (SQLException e) {
            System.out.println("TrueGuideLibrary: cannot reach " + url + ": " + e.getMessage());
            conn = null;
            connect_status = 0;
            error_code = 101;
            return false;
        }
    }

    public synchronized void disconnect_connection() {
        if (conn != null) {
            try {
                conn.close();
            } catch (SQLException e) {
                // closing anyway
            }
        }
        conn = null;
        connect_status = 0;
    }

    // true when the server can be reached (connecting first if needed); else error_code 101
    public boolean check_startup_credentials(int req_type) {
        if (connect())
            return true;
        fail(101);
        return false;
    }

    public int getErrorCode() {
        return error_code;
    }

    public void println(String s) {
        System.out.println(s);
    }

    // ---- one request to the server; the reply goes to rcv_buff and error_code ----

    public synchronized void performFulloperation(int req_type, int len, String text) {
        error_code = 0;
        rcv_buff = "";
        if (text == null)
            text = "";
        if (len >= 0 && len < text.length())
            text = text.substring(0, len);
        if (!connect()) {
            fail(101);
            return;
        }
        networkBusy = true;
        try {
            if (req_type == 709 || req_type == 713 || req_type == 714)
                runSql(text);
            else if (req_type == 557)
                uploadTo = storeFile(dropRole(text));
            else if (req_type == 558) {
                downloadFrom = storeFile(text.trim());
                if (downloadFrom == null || !downloadFrom.isFile()) {
                    downloadFrom = null;
                    fail(2);
                }
            } else if (req_type == 559)
                save_image_replace(req_type, text.trim());
            else
                runFields(text);
        } catch (SQLException e) {
            System.out.println("TrueGuideLibrary: request " + req_type + " refused: " + e.getMessage());
            if (e.getSQLState() != null && e.getSQLState().startsWith("08")) {
                disconnect_connection();
                fail(101);
            } else
                fail(9);
        } finally {
            networkBusy = false;
        }
    }

    private void fail(int code) {
        error_code = code;
        rcv_buff = "ErrorCode#" + code;
    }

    private void runSql(String sql) throws SQLException {
        Statement st = params == null ? conn.createStatement() : conn.prepareStatement(sql);
        try {
            boolean rows;
            if (params == null)
                rows = st.execute(sql);
            else {
                for (int i = 0; i < params.length; i++)
                    ((PreparedStatement) st).setObject(i + 1, params[i], Types.OTHER);
                rows = ((PreparedStatement) st).execute();
            }
            if (rows)
                reply(st.getResultSet(), null);
            else
                rcv_buff = "record#1&X^1_1#" + st.getUpdateCount();
        } finally {
            st.close();
        }
    }

    // record#1&KEY#VALUE&KEY#VALUE&record#2&...; keys X^i_i, or the given names; NULL reads None
    private void reply(ResultSet rs, List<String> keys) throws SQLException {
        int cols = rs.getMetaData().getColumnCount();
        StringBuilder b = new StringBuilder();
        int row = 0;
        while (rs.next()) {
            row++;
            b.append(row == 1 ? "" : "&").append("record#").append(row);
            for (int c = 1; c <= cols; c++)
                b.append('&').append(keys == null ? "X^" + c + "_" + c : keys.get(c - 1))
                        .append('#').append(encode(rs.getString(c)));
        }
        if (row == 0)
            fail(2);
        else
            rcv_buff = b.toString();
    }

    // keeps & # % ~ and the words the reply readers look for out of values (GetValuesFromTbl decodes)
    private static String encode(String v) {
        if (v == null)
            return "None";
        StringBuilder b = new StringBuilder();
        for (char c : v.toCharArray())
            b.append(c == '&' || c == '#' || c == '%' || c == '~' ? String.format("%%%02X", (int) c) : String.valueOf(c));
        return b.toString().replace("record", "%72ecord").replace("ErrorCode", "%45rrorCode");
    }

    private static String decode(String v) {
        StringBuilder b = new StringBuilder();
        for (int i = 0; i < v.length(); i++) {
            char c = v.charAt(i);
            if (c == '%' && i + 2 < v.length() && v.substring(i + 1, i + 3).matches("[0-9A-Fa-f]{2}")) {
                b.append((char) Integer.parseInt(v.substring(i + 1, i + 3), 16));
                i += 2;
            } else
                b.append(c);
        }
        return b.toString();
    }

    // the values of one key in record order; null when the reply has no such key
    public List GetValuesFromTbl(String key) {
        List<String> values = new ArrayList<>();
        if (rcv_buff == null)
            return null;
        for (String field : rcv_buff.split("&")) {
            int h = field.indexOf('#');
            if (h > 0 && field.substring(0, h).equals(key))
                values.add(decode(field.substring(h + 1)));
        }
        return values.isEmpty() ? null : values;
    }

    // ---- the field language of garletra.FoodyTlv ----
    // fields split on &, name and value on the first #; rows to insert split on ~.
    // tbl.N_col#?          select col (reply key tbl.N_col)
    // tbl.N_col_?#cond     and tbl.N_col_?$#cond: where col<cond>, joined by "and" (cond spliced as given)
    // tbl.col#'v'          insert v into column col of trueguide.tbl (bound as a parameter)
    // tbl.col#?            with params given: insert the next of params (the caller's values, in field order)
    private void runFields(String text) throws SQLException {
        int bound = 0;
        List<String> keys = new ArrayList<>(), cols = new ArrayList<>(), conds = new ArrayList<>(), tables = new ArrayList<>();
        List<Map<String, Map<String, String>>> rows = new ArrayList<>();
        for (String chunk : text.split("~(?=[a-z0-9_]+\\.[a-z0-9_]+#)")) {
            Map<String, Map<String, String>> inserts = new LinkedHashMap<>();
            rows.add(inserts);
            for (String field : chunk.split("&(?=[a-z0-9_]+\\.[a-z0-9_?$]+#)")) {
                int h = field.indexOf('#');
                int dot = field.indexOf('.');
                if (h < 0 || dot < 0 || dot > h)
                    continue;
                String table = field.substring(0, dot).trim(), name = field.substring(dot + 1, h).trim();
                String value = field.substring(h + 1);
                if (table.equals("role"))
                    continue;
                if (!table.matches("[a-z0-9_]+")) {
                    fail(9);
                    return;
                }
                boolean cond = name.endsWith("_?") || name.endsWith("_?$");
                if (cond)
                    name = name.substring(0, name.lastIndexOf("_?"));
                String col = name.matches("\\d+_.+") ? name.substring(name.indexOf('_') + 1) : name;
                if (!col.matches("[a-z0-9_]+")) {
                    fail(9);
                    return;
                }
                if (!tables.contains(table) && (cond || value.equals("?")))
                    tables.add(table);
                if (cond)
                    conds.add(table + "." + col + value);
                else if (value.equals("?") && (params == null || !col.equals(name))) {
                    keys.add(field.substring(0, h).trim());
                    cols.add(table + "." + col);
                } else {
                    if (value.equals("?"))
                        value = Objects.toString(params[bound++], null);
                    else if (value.length() >= 2 && value.startsWith("'") && value.endsWith("'"))
                        value = value.substring(1, value.length() - 1);
                    inserts.computeIfAbsent(table, t -> new LinkedHashMap<>()).put(col, value);
                }
            }
        }
        if (!cols.isEmpty()) {
            StringBuilder sql = new StringBuilder("select ").append(String.join(",", cols)).append(" from ");
            for (int i = 0; i < tables.size(); i++)
                sql.append(i == 0 ? "" : ",").append("trueguide.").append(tables.get(i));
            if (!conds.isEmpty())
                sql.append(" where ").append(String.join(" and ", conds));
            try (Statement st = conn.createStatement(); ResultSet rs = st.executeQuery(sql.toString())) {
                reply(rs, keys);
            }
            return;
        }
        int done = 0;
        conn.setAutoCommit(false);
        try {
            for (Map<String, Map<String, String>> row : rows)
                for (Map.Entry<String, Map<String, String>> t : row.entrySet()) {
                    Map<String, String> values = t.getValue();
                    String sql = "insert into trueguide." + t.getKey() + " (" + String.join(",", values.keySet())
                            + ") values (" + String.join(",", Collections.nCopies(values.size(), "?")) + ")";
                    try (PreparedStatement st = conn.prepareStatement(sql)) {
                        int i = 1;
                        for (String v : values.values())
                            st.setObject(i++, v, Types.OTHER);
                        done += st.executeUpdate();
                    }
                }
            conn.commit();
        } catch (SQLException e) {
            conn.rollback();
            throw e;
        } finally {
            conn.setAutoCommit(true);
        }
        if (done == 0)
            fail(9);
        else
            rcv_buff = "record#1&X^1_1#" + done;
    }

    // ---- the server's image store: server paths under the folder of System property tg.store ----

    private static File storeFile(String serverPath) {
        File root = new File(System.getProperty("tg.store", System.getProperty("java.io.tmpdir") + "/tg-store"))
                .getAbsoluteFile().toPath().normalize().toFile();
        File f = new File(root, serverPath).toPath().normalize().toFile();
        return serverPath.isEmpty() || !f.toPath().startsWith(root.toPath()) ? null : f;
    }

    private static String dropRole(String text) {
        return text.startsWith("role.") && text.indexOf('&') > 0 ? text.substring(text.indexOf('&') + 1).trim() : text.trim();
    }

    // writes the server file found by the last 558 to localPath
    public boolean save_image_replace(int req_type, String localPath) {
        if (downloadFrom == null) {
            error_code = 2;
            return false;
        }
        try {
            File to = new File(localPath);
            if (to.getAbsoluteFile().getParentFile() != null)
                to.getAbsoluteFile().getParentFile().mkdirs();
            Files.copy(downloadFrom.toPath(), to.toPath(), StandardCopyOption.REPLACE_EXISTING);
            error_code = 0;
            return true;
        } catch (IOException e) {
            error_code = 9;
            return false;
        }
    }

    // sends the local file to the server path named by the last 557
    public boolean sendImage(int quality, String localPath) {
        if (uploadTo == null || localPath == null || !new File(localPath).isFile()) {
            error_code = 9;
            return false;
        }
        try {
            uploadTo.getParentFile().mkdirs();
            Files.copy(new File(localPath).toPath(), uploadTo.toPath(), StandardCopyOption.REPLACE_EXISTING);
            error_code = 0;
            return true;
        } catch (IOException e) {
            error_code = 9;
            return false;
        }
    }

    // a copy on the phone itself
    public boolean copyFile(String from, String to) {
        try {
            File t = new File(to);
            if (t.getAbsoluteFile().getParentFile() != null)
                t.getAbsoluteFile().getParentFile().mkdirs();
            Files.copy(new File(from).toPath(), t.toPath(), StandardCopyOption.REPLACE_EXISTING);
            return true;
        } catch (IOException | RuntimeException e) {
            return false;
        }
    }

    // ---- app-wide lock (unlocking when not locked does nothing) ----

    public void AppLock() {
        synchronized (appLock) {
            boolean interrupted = false;
            while (appLocked) {
                try {
                    appLock.wait();
                } catch (InterruptedException e) {
                    interrupted = true;
                }
            }
            appLocked = true;
            if (interrupted)
                Thread.currentThread().interrupt();
        }
    }

    public void AppUnLock() {
        synchronized (appLock) {
            appLocked = false;
            appLock.notifyAll();
        }
    }

    // ---- messages the server pushed: AsyncCount counts the notifications received so far ----

    public synchronized void processAsync() {
        if (conn == null)
            return;
        try {
            PGNotification[] got = conn.unwrap(PGConnection.class).getNotifications();
            if (got != null)
                AsyncCount += got.length;
        } catch (SQLException e) {
            System.out.println("TrueGuideLibrary: no messages: " + e.getMessage());
        }
    }
}
