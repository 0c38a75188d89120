// Stand-in for the outside library class trueguidelogin.TrueGuideLogin (sign-in, registration and OTP).
// It works over the same server as the app, through the TrueGuideLibrary it is given: the user rows of
// trueguide.tusertbl and the OTPs of trueguide.otptabel, as the app's Login, Registration and Otp use them.
package trueguidelogin;

import android.content.Context;

import java.security.SecureRandom;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

import trueguidelibrary.TrueGuideLibrary;

public class TrueGuideLogin {
    public static String username = "";
    public static String cur_country_id = "";
    public static String cur_state_id = "";
    public static String cur_district_id = "";
    public static String cur_city_id = "";
    public static String area = "";
    public static String street = "";
    public static String landmark = "";

    public TrueGuideUtil tutil = new TrueGuideUtil();
    public String mobno = "";
    public String cnfrmpass = "";
    public String rcv_passwd = "";
    public String userid = "";
    public String status = "";
    public String otp = "";
    public String checkOtp = "";

    private final TrueGuideLibrary log;

    public TrueGuideLogin(TrueGuideLibrary log) {
        this.log = log;
    }

    // connects the library to the server: error_code 0, or 101 when it cannot be reached
    public void InitDbHandler(Context context) {
        log.error_code = log.connect() ? 0 : 101;
    }

    public void SetttingModuleAndRole(String module, String role, String version) {
        log.Module_ID = module;
        log.Role_id = role;
        log.version = version;
    }

    // a saved login (config keys U and P) fills MobileNumber and Password
    public boolean isAutoLogin() {
        String u = log.configMap.get("U"), p = log.configMap.get("P");
        if (u == null || u.isEmpty() || p == null || p.isEmpty())
            return false;
        log.MobileNumber = mobno = u;
        log.Password = p;
        tutil.SetMobileNumber(u);
        tutil.SetPassword(p);
        return true;
    }

    public void save_login_details() {
        log.configMap.put("U", mobile());
        log.configMap.put("P", rcv_passwd.isEmpty() ? tutil.Password : rcv_passwd);
        log.save_config();
    }

    public void SetUtilityOpt(String otp) {
        this.otp = otp;
    }

    public void check_number_already_registered_or_approved() {
        if (run(709, "select usrid,status from trueguide.tusertbl where mobno=?", mobile())) {
            userid = value(1);
            status = value(2);
        }
    }

    public void handleLogin_select_user_id() {
        if (run(709, "select usrid,status,password from trueguide.tusertbl where mobno=?", mobile())) {
            log.userid = userid = value(1);
            status = value(2);
            rcv_passwd = value(3);
        }
    }

    public void get_password() {
        if (run(709, "select password from trueguide.tusertbl where mobno=?", mobile()))
            rcv_passwd = value(1);
    }

    public void reg_get_usrid() {
        if (run(709, "select usrid from trueguide.tusertbl where mobno=?", mobile()))
            log.userid = userid = value(1);
    }

    // a new user row, not yet approved (status 0), as Registration inserts it
    public void reg_insert_user_details() {
        String pass = tutil.Password.isEmpty() ? rcv_passwd : tutil.Password;
        if (run(714, "insert into trueguide.tusertbl (mobno,contactno,password,status) values (?,?,?,'0') returning usrid",
                mobile(), mobile(), pass)) {
            log.userid = userid = value(1);
            status = "0";
            rcv_passwd = pass;
        }
    }

    public void check_user_profile_details() {
        if (run(709, "select usrname,cityid,area,street,landmark from trueguide.tusertbl where usrid=?", userid)) {
            username = value(1);
            cur_city_id = value(2);
            area = value(3);
            street = value(4);
            landmark = value(5);
        }
    }

    // the OTP stored for the mobile number goes to checkOtp (error_code 2 when none is stored)
    public void check_otp_generated() {
        checkOtp = run(709, "select otp from trueguide.otptabel where mobno=? limit 1", mobile()) ? value(1) : "";
    }

    // a new OTP for the user replaces the stored ones and is sent by SMS
    public void set_otpfun() {
        if (userid.isEmpty()) {
            reg_get_usrid();
            if (log.error_code != 0)
                return;
        }
        String code = String.valueOf(1000 + new SecureRandom().nextInt(9000));
        String today = new SimpleDateFormat("yyyy-MM-dd").format(new Date());
        if (!run(714, "delete from trueguide.otptabel where mobno=?", mobile()))
            return;
        if (!run(714, "insert into trueguide.otptabel (usrid,otp,mobno,otpdatetime) values (?,?,?,?)", userid, code, mobile(), today))
            return;
        checkOtp = code;
        tutil.SendSms(mobile(), "Your TrueGuide OTP is " + checkOtp);
    }

    // sends the stored OTP again
    public void resend_otp() {
        if (checkOtp.isEmpty()) {
            check_otp_generated();
            if (log.error_code != 0)
                return;
        }
        tutil.SendSms(mobile(), "Your TrueGuide OTP is " + checkOtp);
    }

    // the OTP given by SetUtilityOpt approves the user (status 1) and is used up, as Otp does it
    public void confirm_otp() {
        if (!run(709, "select usrid from trueguide.otptabel where otp=? and mobno=?", otp, mobile()))
            return;
        userid = value(1);
        if (run(714, "update trueguide.tusertbl set status='1' where usrid=?", userid)
                && run(714, "delete from trueguide.otptabel where usrid=?", userid))
            status = "1";
    }

    private String mobile() {
        return mobno != null && !mobno.isEmpty() ? mobno : tutil.MobileNumber;
    }

    // one request with its values bound as parameters; true when error_code is 0
    private boolean run(int req_type, String sql, Object... values) {
        Object[] old = log.params;
        log.params = values;
        try {
            log.performFulloperation(req_type, sql.length(), sql);
        } finally {
            log.params = old;
        }
        return log.error_code == 0;
    }

    private String value(int column) {
        List l = log.GetValuesFromTbl("X^" + column + "_" + column);
        return l == null || l.isEmpty() ? "" : l.get(0).toString();
    }
}
