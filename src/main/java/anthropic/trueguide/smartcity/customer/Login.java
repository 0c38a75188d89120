/*
 * Signs a customer in with a mobile number and password and routes them by the result. onCreate
 * asks for any missing runtime permissions and wires the buttons. When auto login applies, it
 * fills the boxes and clicks Login itself. The click stores the input on fl.loginobj and starts
 * AsyncTaskRunnerLogin, whose background step calls Login(). Login() sets query text on fl.glbObj,
 * calls fl.get_generic_ex and reads genMap. It may switch the saved server IP and restart the app,
 * and otherwise returns a result word. onPostExecute passes that word to AfterDoInBackground,
 * which checks for a newer app version first and then opens Otp, starts the service and order
 * list, or hands off to error handling.
 */
package anthropic.trueguide.smartcity.customer;

import android.app.AlarmManager;
import android.app.AlertDialog;
import android.app.PendingIntent;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.StrictMode;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import garletra.GarleTra;

public class Login extends AppCompatActivity {

    Button loginButton;
    EditText mobileBox;
    EditText passwordBox;
    /**
     * The static initialiser copies splash_screen.fl once, when the Login class is first loaded,
     * so a later change to splash_screen.fl is not seen here. That is why onCreate and Login()
     * test it for null.
     */
    public static GarleTra fl = splash_screen.fl;
    private boolean isLogin = false;
    private int login = 0;
    /**
     * This is static and is reassigned from the private "foody" preferences file on every call to
     * get_val, update_val and Login().
     */
    public static SharedPreferences sharedPreferences;
    int backpress = 0;
    public static final int REQUEST_ID_MULTIPLE_PERMISSIONS = 1;
    /**
     * The keys are the permissions onCreate checks, and the Boolean values are never read. Because
     * this is a map, the second VIBRATE put replaces the first, leaving five entries.
     */
    Map<String, Boolean> perm = new HashMap<String, Boolean>();
    List<String> listPermissionsNeeded = new ArrayList<String>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login);
        System.out.println("4. DBGG fl="+fl);
        // Without fl or fl.log the login cannot go on. ServiceTools.killRunningServices is called,
        // an RTC alarm is set to open splash_screen 10 ms later, and the process exits. The alarm
        // outlives the process, so the app comes back at the splash screen.
        if (fl==null||fl.log==null)
        {   ServiceTools.killRunningServices(this.getApplicationContext());
            Intent mStartActivity = new Intent(this, splash_screen.class);
            int mPendingIntentId = 0;
            PendingIntent mPendingIntent = PendingIntent.getActivity(this.getApplicationContext(), mPendingIntentId, mStartActivity, 0);
            AlarmManager mgr = (AlarmManager) this.getSystemService(Context.ALARM_SERVICE);
            mgr.set(AlarmManager.RTC, System.currentTimeMillis()+ 10, mPendingIntent);
            this.finish();
            System.exit(0);
            return;

        }
        System.out.println("5. DBGG fl="+fl);

        fl.log.dont_disconnect=true;
        Toolbar toolbar = findViewById(R.id.toolbar);
        //permissions
        perm.put(android.Manifest.permission.ACCESS_NETWORK_STATE, true);
        perm.put(android.Manifest.permission.INTERNET, true);
        perm.put(android.Manifest.permission.VIBRATE, true);
        perm.put(android.Manifest.permission.WRITE_EXTERNAL_STORAGE, true);
        perm.put(android.Manifest.permission.ACCESS_FINE_LOCATION, true);
        perm.put(android.Manifest.permission.VIBRATE, true);
        int grantedCount=0;
        System.out.println("obt="+grantedCount+" SZ="+perm.size());
        listPermissionsNeeded.clear();
        // For each permission, a denied one is added to listPermissionsNeeded and a granted one
        // raises grantedCount, which is only printed. checkSelfPermission runs twice per entry.
        for (Map.Entry<String, Boolean> entry : perm.entrySet()) {
            String Asked = entry.getKey();
            if (ContextCompat.checkSelfPermission(this, Asked) != PackageManager.PERMISSION_GRANTED) {
                listPermissionsNeeded.add(Asked);
                System.out.println("Asked="+Asked+" Not Granted ");
            }
            else
            {
                System.out.println("Asked="+Asked+" Granted ");
            }
            int permissionState;
            if ((permissionState = ContextCompat.checkSelfPermission(this, Asked)  )== android.content.pm.PackageManager.PERMISSION_GRANTED)
            {
                grantedCount++;
            }
            System.out.println("obt="+grantedCount+" Asked="+Asked+" Msg="+permissionState+" G=0");
        }
        // The request is made only when something is missing, and the answer arrives in
        // onRequestPermissionsResult under REQUEST_ID_MULTIPLE_PERMISSIONS. The rest of onCreate,
        // including auto login, does not wait for it.
        if (!listPermissionsNeeded.isEmpty()) {
            ActivityCompat.requestPermissions(this, listPermissionsNeeded.toArray(new String[listPermissionsNeeded.size()]),REQUEST_ID_MULTIPLE_PERMISSIONS);

        }

        StrictMode.ThreadPolicy policy = null;
        // permitAll lifts StrictMode's thread checks, so disk or network calls made on the main
        // thread are not flagged or penalised.
        if (android.os.Build.VERSION.SDK_INT > android.os.Build.VERSION_CODES.GINGERBREAD) {
            policy = new StrictMode.ThreadPolicy.Builder().permitAll().build();
            StrictMode.setThreadPolicy(policy);
        }

        loginButton = findViewById(R.id.login);
        mobileBox = findViewById(R.id.mblnumbox);
        passwordBox = findViewById(R.id.password);


        loginButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String mblnumbox = mobileBox.getText().toString().trim();
                // The number is stored on fl.loginobj before the empty check, so a blank entry
                // still overwrites the previous value.
                fl.loginobj.mobno=mblnumbox;

                if(mobileBox.getText().toString().trim().length()==0){
                    Toast.makeText(Login.this,"Please enter the login id",Toast.LENGTH_LONG).show();
                    return;
                }

                String password = passwordBox.getText().toString().trim();

                fl.loginobj.cnfrmpass=password;

                if(passwordBox.getText().toString().trim().length()==0){
                    Toast.makeText(Login.this,"Please enter the password",Toast.LENGTH_LONG).show();
                    return;
                }

                // Login() reads fl.loginobj.mobno and cnfrmpass on the worker thread, so both must
                // be set before execute().
                fl.loginobj.tutil.MobileNumber=fl.loginobj.mobno;
                System.out.println("mobno"+fl.loginobj.mobno);
                new AsyncTaskRunnerLogin().execute();
            }
        });

        Button register = findViewById(R.id.register1);

        register.setOnClickListener(new View.OnClickListener() {

            @Override

            public void onClick(View v) {

                Intent register1 = new Intent(Login.this, Registration.class);
                // NEW_TASK together with CLEAR_TASK empties the task first, so Back from
                // Registration does not return to this screen.
                register1.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                startActivity(register1);
            }
        });

        fl.log.configFileName=Environment.getExternalStorageDirectory()+"/TrueGuide/Databases/config.txt";
        isLogin=fl.isAutoLogin();
        System.out.println("Auto login check->"+isLogin);
        // When auto login applies, the saved number and password fill the boxes. performClick then
        // runs the same validation and background login as a real tap.
        if(isLogin)
        {
            mobileBox.setText(fl.log.MobileNumber);
            passwordBox.setText(fl.log.Password);
            loginButton.performClick();
        }

    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.menu_login, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Handle action bar item clicks here. The action bar will
        // automatically handle clicks on the Home/Up button, so long
        // as you specify a parent activity in AndroidManifest.xml.
        int id = item.getItemId();
        // The settings item is consumed without any action.
        if (id == R.id.action_settings) {
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * Builds a fixed list of relative folder paths and passes it to
     * CreatDirStructure.CreateDirStruct. Nothing in this class calls it.
     */
    public void CreateDirectory() {
        List<String> Folders=new ArrayList<>();
        Folders.add("11th/A/Physics");
        Folders.add("11th/B/Chemistry");
        Folders.add("12th/B/Physics");
        Folders.add("12th/c/chemistry");
        Folders.add("12th/z/maths");
       CreatDirStructure Obj=new CreatDirStructure();
        Obj.CreateDirStruct(Folders);
    }





    /**
     * Returns the stored string, or "" when the key is absent from "foody". It returns null only
     * if getSharedPreferences gave null.
     */
    public String get_val(String req_key) {
        String req_item_val = null;
        sharedPreferences = getSharedPreferences("foody",
                Context.MODE_PRIVATE);
        if (sharedPreferences != null) {
            req_item_val = sharedPreferences.getString(req_key, "");
        }
        return req_item_val;
    }

    /**
     * commit writes synchronously, and its success flag is ignored.
     */
    public void update_val(String key,String req_val) {
        sharedPreferences = getSharedPreferences("foody",
                Context.MODE_PRIVATE);
        if (sharedPreferences != null) {
            SharedPreferences.Editor editor = sharedPreferences.edit();
            editor.putString(key, req_val);
            editor.commit();
        }
    }


    /**
     * Runs on the AsyncTask worker thread and returns one of "", "NoReg", "REDIRECT", "Otp",
     * "OtpPass" or "Welcome". A missing genMap key or a non-numeric userid or status throws here.
     */
    public String Login() {
        if (fl==null||fl.log==null||fl.glbObj==null)
        {   ServiceTools.killRunningServices(this.getApplicationContext());
            Intent mStartActivity = new Intent(this, splash_screen.class);
            int mPendingIntentId = 0;
            PendingIntent mPendingIntent = PendingIntent.getActivity(this.getApplicationContext(), mPendingIntentId, mStartActivity, 0);
            AlarmManager mgr = (AlarmManager) this.getSystemService(Context.ALARM_SERVICE);
            mgr.set(AlarmManager.RTC, System.currentTimeMillis()+ 10, mPendingIntent);
            this.finish();
            System.exit(0);
            return "";

        }

        fl.glbObj.contactno=fl.loginobj.mobno;

        // quotes in the mobile number are doubled so the query text stays intact; the server compares the password
        fl.glbObj.tlvStr2="select usrid,status,usrname,password=?,city,pdscitytbl.cityid,street,landmark,houseno,area,contactno,phint,pdscitytbl.redirectip " +
                "from trueguide.tusertbl,trueguide.pdscitytbl " +
                "where pdscitytbl.cityid=tusertbl.cityid  and mobno= '"+fl.loginobj.mobno.replace("'", "''")+"'";

        fl.get_generic_ex("", fl.loginobj.cnfrmpass);

        // error_code 2 is taken to mean no matching user row. The toast fields are set, and
        // "NoReg" leads AfterDoInBackground to error handling and, when fileOp is set, to
        // deleteConfig.
        if(fl.log.error_code == 2){
            fl.log.toastBox=true;
            fl.log.toastMsg="Ur not a Registerd user";
            return ("NoReg");}

        // genMap keys "1" to "13" follow the select column order, and each read takes the first
        // row (index 0). The chained assignments keep the comm, glbObj and loginobj copies equal.
        fl.comm.userid = fl.glbObj.userid =fl.loginobj.userid = (fl.glbObj.genMap.get("1").get(0).toString());
        fl.comm.status = fl.glbObj.status =fl.loginobj.status = (fl.glbObj.genMap.get("2").get(0).toString());
        fl.comm.username =fl.glbObj.username = (fl.glbObj.genMap.get("3").get(0).toString());
        // A "t" in column 4 makes rcv_passwd a copy of the typed password, and anything else
        // leaves it "". So Passwordmatch below is true only when column 4 was "t".
        fl.loginobj.rcv_passwd = (fl.glbObj.genMap.get("4").get(0).toString().equals("t")) ? fl.loginobj.cnfrmpass : "";
        fl.glbObj.cityname= (fl.glbObj.genMap.get("5").get(0).toString());

        fl.glbObj.cityid = (fl.glbObj.genMap.get("6").get(0).toString());
        fl.glbObj.street =(fl.glbObj.genMap.get("7").get(0).toString());
        fl.glbObj.landmark =(fl.glbObj.genMap.get("8").get(0).toString());
        fl.glbObj.homeno = (fl.glbObj.genMap.get("9").get(0).toString());
        fl.glbObj.area = (fl.glbObj.genMap.get("10").get(0).toString());
        fl.glbObj.contactno_cur =(fl.glbObj.genMap.get("11").get(0).toString());
        fl.glbObj.rcv_passwd_hint =(fl.glbObj.genMap.get("12").get(0).toString());
        //start request redirect.
        String redirect_IP = (fl.glbObj.genMap.get("13").get(0).toString());
        String old_ip = fl.log.configMap.get("IP");
        System.out.println("ip-->"+old_ip);
        System.out.println("redirectip-->"+redirect_IP);

        // A redirect value that is present, non-blank and not "NA" is acted on. If the saved IP is
        // null, or is set and differs (host A saved, host B sent), the new IP is saved, the
        // connection is remade and the app restarts from splash_screen after returning "REDIRECT".
        // If the saved IP already matches or is empty, only baseip takes the redirect value.
        if(redirect_IP!=null&&!redirect_IP.trim().equalsIgnoreCase("NA")&&
                !redirect_IP.trim().isEmpty()) {
            System.out.println("IP=" + old_ip + " redirectip=" + redirect_IP);
            if (old_ip == null || (old_ip != null && !old_ip.isEmpty() && !old_ip.trim().equalsIgnoreCase(redirect_IP.trim()))) {
                fl.log.configMap.put("IP", redirect_IP.trim());
                fl.log.save_config();
                fl.log.disconnect_connection();

                fl.log.connect();


                ServiceTools.killRunningServices(this.getApplicationContext());
                Intent mStartActivity = new Intent(this, splash_screen.class);

                int mPendingIntentId = 0;
                PendingIntent mPendingIntent = PendingIntent.getActivity(this.getApplicationContext(), mPendingIntentId, mStartActivity, 0);
                AlarmManager mgr = (AlarmManager) this.getSystemService(Context.ALARM_SERVICE);
                mgr.set(AlarmManager.RTC, System.currentTimeMillis() + 10, mPendingIntent);
                this.finish();
                System.exit(0);

                return "REDIRECT";
            }
            else
            {
                fl.glbObj.baseip=redirect_IP;
            }
        }
        //end request redirect.

        System.out.println("ErrorCode"+fl.log.error_code);
        System.out.println("fl.comm.userid==>>>"+fl.glbObj.cityid);

        // Both fields are cleared first, so they stay "" whenever the credtbl lookup ends with a
        // nonzero error_code.
        fl.glbObj.key = fl.glbObj.pass = "";

        fl.glbObj.tlvStr2="select key,pass from trueguide.credtbl where status=1";

        fl.get_generic_ex("");


        if(fl.log.error_code == 0){
            fl.glbObj.key = (fl.glbObj.genMap.get("1").get(0).toString());
            fl.glbObj.pass = (fl.glbObj.genMap.get("2").get(0).toString());
        }

        // The user id is kept under "usrid" in "foody", the same file that get_val and update_val
        // use.
        sharedPreferences = getSharedPreferences("foody",
                Context.MODE_PRIVATE);
        if (sharedPreferences != null) {
            SharedPreferences.Editor editor = sharedPreferences.edit();
            editor.putString("usrid", fl.glbObj.userid);
            editor.commit();
        }

        boolean Passwordmatch= fl.loginobj.rcv_passwd.equals(fl.loginobj.cnfrmpass);

        //Version Difference----------------
        fl.log.error_code=0;
        // error_code is reset before this lookup because the branch below reads whatever value
        // get_generic_ex leaves.
        fl.glbObj.tlvStr2="select version,link,usage from trueguide.tversionctrltbl "
                + "where module='"+fl.log.Module_ID+"' and role='"+fl.log.Role_id+"'" ;
        fl.get_generic_ex("");
        // When no version row exists, the version, link and usage fields are cleared. The empty
        // version makes AfterDoInBackground skip its upgrade check.
        if(fl.log.error_code == 2)
        {fl.log.error_code=0;
            fl.log.app_version_in_db="";
            fl.log.app_link="";
            fl.glbObj.usage="";
        }
        else {
            fl.log.app_version_in_db = (fl.glbObj.genMap.get("1").get(0).toString());
            fl.log.app_link = (fl.glbObj.genMap.get("2").get(0).toString());
            fl.glbObj.usage= (fl.glbObj.genMap.get("3").get(0).toString());
        }
        //--------------------------------

        fl.log.error_code=0;

        // The single & evaluates both parseInt calls. A userid above 0 with status 0 goes to OTP:
        // "Otp" if the password matched and "OtpPass" if not. For example, userid "17", status "0"
        // and a wrong password give "OtpPass".
        boolean otp_password=(Integer.parseInt(fl.comm.userid)>0)&
                (Integer.parseInt(fl.comm.status)==0);
        if(otp_password)
        { if (Passwordmatch) {return ("Otp");}
            else
        return ("OtpPass");}


        // Status 1 counts as verified. A wrong password still gives "OtpPass". A match saves U and
        // P to the config when fileOp is set and returns "Welcome". Any other status falls through
        // to "".
        boolean verified= (Integer.parseInt(fl.comm.userid)>0)&
                (Integer.parseInt(fl.comm.status)==1);
        if(verified)
        {
            if (!Passwordmatch) {return ("OtpPass");}
            if(fl.log.fileOp){

                System.out.println("in here create config file");
                fl.log.configMap.put("U",fl.loginobj.mobno );
                fl.log.configMap.put("P", fl.loginobj.rcv_passwd);
                fl.log.save_config();
            }

            return ("Welcome");}
        return ("");}

    /**
     * Runs on the UI thread from onPostExecute. The version check comes first and returns early,
     * so a pending upgrade takes the place of the login result. For example, "12" in the table
     * against a library version "10" opens the upgrade dialog. "REDIRECT" and "" match no branch
     * and cause no action.
     */
    public void AfterDoInBackground(String Result)
    {
        System.out.println(" Result in post exeute-->"+Result);
        //Version check
        String app_version=fl.log.app_version_in_db;
        if(app_version.length()!=0)
        { int versionindb = Integer.parseInt(app_version);
            int versioninlibrary = Integer.parseInt(fl.log.version);
            System.out.println("version in libraray====="+versioninlibrary);
            System.out.println("version in db========"+versionindb);
            if (versionindb > versioninlibrary) {
                System.out.println("In here=======" + fl.log.app_link);
                fl.log.link = fl.log.app_link;
                UpgradeAlertBoxOpen();
                return;

            }
        }


        if (Result.equalsIgnoreCase("Error")||Result.equalsIgnoreCase("NoReg")) {
            fl.error.handleError(getApplicationContext());

            if(fl.log.fileOp){fl.log.deleteConfig();}

        }
        else if(Result.equalsIgnoreCase("Otp")||Result.equalsIgnoreCase("OtpPass"))
        {

            // otp_for_password is true only for "OtpPass". NEW_TASK with CLEAR_TASK makes Otp the
            // root of a fresh task.
            if(Result.equalsIgnoreCase("OtpPass")){
                fl.glbObj.otp_for_password=true;
            }else{
                fl.glbObj.otp_for_password=false;
            }

            Intent myIntent = new Intent(Login.this,Otp.class);
            myIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK );
            startActivity(myIntent);}
        else if(Result.equalsIgnoreCase("RoleReg"))
        {
            fl.error.handleError(getApplicationContext());
        }
        else if(Result.equalsIgnoreCase("Welcome"))
        {
            // The service is started before the order list opens. This activity is not finished
            // here, so it stays under the order list in the back stack.
            Intent intent = new Intent(this, service.class);
            startService(intent);
            System.out.println("Service Started ");

            Intent myIntent = new Intent(Login.this, WelComeTodayDeliveryOrderList.class);
            startActivity(myIntent);
        }

    }


    class AsyncTaskRunnerLogin extends AsyncTask<String, String, String> {

        @Override
        protected String doInBackground(String... params) {

            // error_code is cleared before Login() so a value left from an earlier attempt is not
            // read as this attempt's outcome.
            fl.log.error_code=0;
            return Login();

        }

        @Override
        protected void onPostExecute(String Result) {
            // execution of result of Long time consuming operation
            if (progressDialog != null && progressDialog.isShowing()) {
                progressDialog.dismiss();
            }
            AfterDoInBackground(Result);
        }

        ProgressDialog progressDialog;


        @Override
        protected void onPreExecute() {

            // busyMsg replaces the default title whenever it is non-empty.
            progressDialog = ProgressDialog.show(Login.this,(!fl.log.busyMsg.isEmpty())?fl.log.busyMsg:"Please wait while we load from network",
                    "loading.. ");

        }
    }


    public void UpgradeAlertBoxOpen() {
        backpress = 2;
        AlertDialog.Builder builder = new AlertDialog.Builder(Login.this);
        builder.setTitle("Upgrade");
        builder.setMessage(fl.log.UpgradeErrorString)
                .setCancelable(false)
                .setPositiveButton("Upgrade",new DialogInterface.OnClickListener() {
                    // Opens fl.log.link with ACTION_VIEW. On API 16 and above it then closes this
                    // task's activities with finishAffinity, and in every case it exits the
                    // process. The dialog cannot be cancelled, so this is its only way out.
                    public void onClick(DialogInterface dialog, int id) {

                        Intent myIntent = new Intent(Intent.ACTION_VIEW);
                        myIntent.setData(Uri.parse(fl.log.link));
                        startActivity(myIntent);
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN)
                            finishAffinity();
                        System.exit(0);

                    }
                });

        AlertDialog upgradeBox = builder.create();
        upgradeBox.show();
        return;
    }

    //permission---------------------------------------------------------------

    @Override
    public void onRequestPermissionsResult(int requestCode, String permissions[], int[] grantResults) {

        // Each denied permission is handled on its own. When no rationale should be shown, as
        // after the user chose not to be asked again, only a toast points to settings. Otherwise a
        // dialog explains, where Cancel exits the process with status 1 and OK just closes it.
        if (requestCode == REQUEST_ID_MULTIPLE_PERMISSIONS) {
            if (grantResults.length > 0) {
                for (int i=0;i<permissions.length;i++) {
                    String permission = permissions[i];
                    System.out.println("Permissions="+permissions[i]);

                    if (grantResults[i] != PackageManager.PERMISSION_GRANTED) {

                        // user rejected the permission
                        boolean showRationale = ActivityCompat.shouldShowRequestPermissionRationale(this, permissions[i]);
                        if (!showRationale) {


                            Toast.makeText(this, "Go to settings and enable permissions", Toast.LENGTH_LONG).show();

                        } else if (ActivityCompat.shouldShowRequestPermissionRationale(this, permissions[i])) {

                            showDialogOK("SMS and Location Services Permission required for this app",
                                    new DialogInterface.OnClickListener() {
                                        @Override
                                        public void onClick(DialogInterface dialog, int which) {
                                            switch (which) {
                                                case DialogInterface.BUTTON_NEGATIVE:
                                                    System.exit(1);
                                                    break;

                                            }
                                        }
                                    });
                        }
                    }
                }
            }
        }
    }

    /**
     * OK and Cancel share one listener, which tells them apart by the which value.
     */
    private void showDialogOK(String message, DialogInterface.OnClickListener okListener) {
        new androidx.appcompat.app.AlertDialog.Builder(this)
                .setMessage(message)
                .setPositiveButton("OK", okListener)
                .setNegativeButton("Cancel", okListener)
                .create()
                .show();
    }
}
