/*
 * Runs a customer sign-up and profile-edit screen: onCreate wires the form, starts GetCities to
 * fill the city spinner, and checks the form fields in a nested chain when the register button is
 * pressed. A passing form starts AsyncTaskRunnersubmit, which either updates the logged-in user's
 * row (when fl.glbObj.update_user_info is set) or looks up the contact number and inserts a new
 * row through submit. AfterDoInBackground then turns the result string into a toast or a move to
 * the Otp or NewWelcome screen. All queries and cross-screen state pass through the shared static
 * GarleTra object fl, and picking a city depends on GetCities having filled cityid_lst and
 * cityname_lst first.
 */
package anthropic.trueguide.smartcity.customer;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.CursorLoader;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.List;

import garletra.GarleTra;

public class Registration extends AppCompatActivity implements AdapterView.OnItemSelectedListener {

    /**
     * Static reference copied from splash_screen.fl when the class is initialized. Every query and
     * all state shared with other screens (glbObj, log, loginobj, comm) go through this one
     * object.
     */
    public static GarleTra fl=splash_screen.fl;
    EditText nametxt,contactnotxt,PasswdText,confwordregtxt,streettxt,ldmrktxt,housnotxt,phinttxt,areatxt;
    String uname,contct,passwd,confpswd,hno,street,lndmrk,phint,area;
    String address;
    Spinner citysp;
    ArrayAdapter adapter;
    Button regbtn;
    private Bitmap bitmap;
    /**
     * Request code handed to startActivityForResult by browsebtn so a gallery result can be
     * matched to this request.
     */
    private int PICK_IMAGE_REQUEST = 1;
    /**
     * Empty until a real city is chosen in the spinner; the register check rejects the form while
     * city_cur is empty.
     */
    String cityid_cur="",city_cur="";
    /**
     * Parallel lists filled by GetCities from genMap columns "1" and "2", so index k in one
     * matches index k in the other.
     */
    List  cityid_lst=null,cityname_lst=null;
    /**
     * Backing list for the spinner adapter: a "Select" placeholder at position 0 followed by the
     * city names in cityname_lst order.
     */
    List<String> ls=new ArrayList<>();


    @Override
    protected void onCreate( Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_registration);
        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        housnotxt=findViewById(R.id.housnotxt);
        ldmrktxt=findViewById(R.id.ldmrktxt);
        streettxt=findViewById(R.id.streettxt);
        confwordregtxt=findViewById(R.id.confwordregtxt);
        PasswdText=findViewById(R.id.PasswdText);
        contactnotxt=findViewById(R.id.contactnotxt);
        nametxt=findViewById(R.id.nametxt);
        phinttxt=findViewById(R.id.phinttxt);
        areatxt=findViewById(R.id.areatxt);
        citysp=findViewById(R.id.cityspin);
        regbtn=findViewById(R.id.regbtn);

        citysp.setOnItemSelectedListener(this);
        // The adapter wraps ls while it is still empty; it is only attached to the spinner in
        // GetCities.onPostExecute, after ls has been filled.
        adapter = new ArrayAdapter<>(Registration.this,android.R.layout.simple_dropdown_item_1line, ls);
        adapter.setDropDownViewResource(android.R.layout.simple_dropdown_item_1line);
        // In profile-edit mode the contact number cannot be edited, so the value written back by
        // the update is the one prefilled from fl.glbObj.contactno_cur.
        if(fl.glbObj.update_user_info)
        {
            contactnotxt.setEnabled(false);
        }
        regbtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                uname=nametxt.getText().toString();
                // Each required field must be non-empty and must not be the literal text "None" or
                // "null" in any case. The first failing check shows its own toast and nothing is
                // submitted. Name, street, landmark, hint and area are not trimmed; contact and
                // both passwords are.
                if(uname.length()!=0 && !uname.equalsIgnoreCase("None") && !uname.equalsIgnoreCase("null"))
                {
                    contct=contactnotxt.getText().toString().trim();
                    if(contct.length()!=0 && !contct.equalsIgnoreCase("None") && !contct.equalsIgnoreCase("null"))
                    {
                        passwd=PasswdText.getText().toString().trim();
                        if(passwd.length()!=0 && !passwd.equalsIgnoreCase("None") && !passwd.equalsIgnoreCase("null"))
                        {
                            confpswd=confwordregtxt.getText().toString().trim();
                            if(confpswd.length()!=0 && !confpswd.equalsIgnoreCase("None") && !confpswd.equalsIgnoreCase("null"))
                            {
                                if(passwd.equals(confpswd))
                                {
                                    street=streettxt.getText().toString();
                                    if(street.length()!=0 && !street.equalsIgnoreCase("None") && !street.equalsIgnoreCase("null"))
                                    {
                                        lndmrk=ldmrktxt.getText().toString();
                                        if(lndmrk.length()!=0 && !lndmrk.equalsIgnoreCase("None") && !lndmrk.equalsIgnoreCase("null"))
                                        {
                                            hno=housnotxt.getText().toString();
                                            // House number is optional: an empty, "None" or "null"
                                            // entry is stored as "NA" rather than blocking the
                                            // form.
                                            if(hno.length()==0 || hno.equalsIgnoreCase("None") || hno.equalsIgnoreCase("null"))
                                            {
                                                hno="NA";
                                            }
                                            phint=phinttxt.getText().toString();
                                            if(phint.length()!=0 && !phint.equalsIgnoreCase("None") && !phint.equalsIgnoreCase("null"))
                                            {
                                                if(passwd.equals(confpswd))
                                                {
                                                    System.out.println(contct+"======"+contct.length());
                                                    // Both bounds together require exactly 10
                                                    // characters; only the length is tested. For example
                                                    // "98765 4321" passes, while "987654321" (9
                                                    // characters) gets the 10-digit toast.
                                                    if(contct.length()>=10 && contct.length()<=10)
                                                    {
                                                        // City is taken as chosen when city_cur is
                                                        // non-empty; onItemSelected sets both city_cur and
                                                        // cityid_cur together, so position 0 leaves both
                                                        // empty and fails here.
                                                        if(city_cur.length()!=0 && !cityid_cur.equalsIgnoreCase("None") && !cityid_cur.equalsIgnoreCase("null"))
                                                        {
                                                            area=areatxt.getText().toString();
                                                            if(area.length()!=0 && !area.equalsIgnoreCase("None") && !area.equalsIgnoreCase("null"))
                                                            {
                                                                // Only reached after every check above has passed;
                                                                // the database work then runs off the main thread.
                                                                new AsyncTaskRunnersubmit().execute();
                                                            }
                                                            else
                                                            {
                                                                Toast.makeText(Registration.this, "Please Enter The Area", Toast.LENGTH_SHORT).show();
                                                            }

                                                        }
                                                        else
                                                        {
                                                            Toast.makeText(Registration.this, "Please Select The City", Toast.LENGTH_SHORT).show();
                                                        }

                                                    }
                                                    else
                                                    {
                                                        Toast.makeText(Registration.this, "Enter Valid Number,contact no should be 10 digit long", Toast.LENGTH_SHORT).show();
                                                    }

                                                }
                                                else
                                                {
                                                    Toast.makeText(Registration.this, "Password didnt match", Toast.LENGTH_SHORT).show();
                                                }

                                            }
                                            else
                                            {
                                                Toast.makeText(Registration.this, "Please Enter the Passsword hint", Toast.LENGTH_SHORT).show();
                                            }

                                        }
                                        else
                                        {
                                            Toast.makeText(Registration.this, "Please Enter the Land Mark", Toast.LENGTH_SHORT).show();
                                        }

                                    }
                                    else
                                    {
                                        Toast.makeText(Registration.this, "Please Enter The Street", Toast.LENGTH_SHORT).show();
                                    }

                                }
                                else
                                {
                                    Toast.makeText(Registration.this, "Password Didnt Match", Toast.LENGTH_SHORT).show();
                                }

                            }
                            else
                            {
                                Toast.makeText(Registration.this, "Please Confirm The Password", Toast.LENGTH_SHORT).show();
                            }

                        }
                        else
                        {
                            Toast.makeText(Registration.this, "Please Enter The Password", Toast.LENGTH_SHORT).show();
                        }

                    }
                    else
                    {
                        Toast.makeText(Registration.this, "Please Enter Your Contact No.", Toast.LENGTH_SHORT).show();
                    }

                }
                else
                {
                    Toast.makeText(Registration.this, "Please Enter the Your Name", Toast.LENGTH_SHORT).show();
                }

            }
        });

        // Cities are loaded after the listeners are set, so the spinner has no items until this
        // task finishes.
        new GetCities().execute();
    }

    @Override
    public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {

        //here people can see what spinner is selected,additional checks can be made
        int selectedId = ((Spinner) adapterView).getId();
        // Only the city spinner is handled; selections from any other AdapterView that reports
        // here are ignored.
        if (selectedId==citysp.getId()) {
            System.out.println("clicked vertical spinner");

            int itempos=citysp.getSelectedItemPosition();
            System.out.println("Item position vertical:"+itempos);
            System.out.println("vertical combo selected item"+citysp.getSelectedItem());
            // Position 0 is the "Select" placeholder, so it clears the current city instead of
            // reading the lists.
            if(itempos==0)
            {
                cityid_cur="";
                city_cur="";
            }
            else
            {
                // Spinner positions are one ahead of the list indexes because of the placeholder.
                // For example position 3 reads cityid_lst.get(2) and cityname_lst.get(2).
                cityid_cur=cityid_lst.get(itempos-1).toString();
                city_cur=cityname_lst.get(itempos-1).toString();
            }

        }
    }

    @Override
    public void onNothingSelected(AdapterView<?> adapterView) {

    }

    // Doubles single quotes so a value can sit inside a quoted SQL literal
    private static String esc(String value) {
        // For example O'Brien becomes O''Brien, so the quote stays inside the literal. A null
        // passes through unchanged, and string concatenation then writes the text null between the
        // quotes.
        return value == null ? null : value.replace("'", "''");
    }

    /**
     * Loads all cities once in the background, then fills the spinner and, in profile-edit mode,
     * prefills the form on the main thread.
     */
    class GetCities extends AsyncTask<String, String, String> {
        ProgressDialog dialog;
        @Override
        protected String doInBackground(String... strings) {
            String val="";
            // The query is handed over through fl.glbObj.tlvStr2; get_generic_ex runs it and
            // leaves the columns in genMap under the keys "1", "2" and so on.
            fl.glbObj.tlvStr2 = "Select cityid,cityname from trueguide.pdscitytbl";
            fl.get_generic_ex("");

            cityid_lst = fl.glbObj.genMap.get("1");
            cityname_lst = fl.glbObj.genMap.get("2");
            // Error code 2 is read as "no rows" and cleared so later calls start clean. Any other
            // non-zero code is reported as ERROR and is left set.
            if( fl.log.error_code == 2)
            {
                fl.log.error_code=0;
                val="NOCITY";
            }
            else if( fl.log.error_code != 0)
            {
                val="ERROR";
            }


            return val;
        }

        @Override
        protected void onPreExecute() {

            String busyMsg;
            // Uses a busy message already set on fl.log when there is one, and a default network
            // message otherwise.
            if(!fl.log.busyMsg.isEmpty())
            {
                busyMsg=fl.log.busyMsg;
            }
            else
            {
                busyMsg="Please wait while we load from network";
            }

            dialog = ProgressDialog.show(Registration.this, busyMsg,"loading.. ");
        }

        @Override
        protected void onPostExecute(final String value) {

            //still we are in main thread
            dialog.dismiss();
            if (value.equalsIgnoreCase("NOCITY")) {
                Toast.makeText(Registration.this, "No Cities Found", Toast.LENGTH_SHORT).show();
            } else if( value.equalsIgnoreCase("ERROR")) {
                Toast.makeText(Registration.this, "Something went wrong", Toast.LENGTH_SHORT).show();
            } else {
                // The placeholder goes in first so that spinner position p maps to list index p-1
                // in onItemSelected.
                ls.add("Select");
                for (int i = 0; i < cityid_lst.size(); i++)
                {
                    ls.add(cityname_lst.get(i).toString());
                }
                // Attaching the adapter here, after ls is filled, is what makes the cities appear;
                // it also fires onItemSelected for position 0.
                citysp.setAdapter(adapter);
                if(fl.glbObj.update_user_info)
                {
                    nametxt.setText(fl.glbObj.username);
                    contactnotxt.setText(fl.glbObj.contactno_cur);
                    PasswdText.setText(fl.loginobj.rcv_passwd);
                    confwordregtxt.setText(fl.loginobj.rcv_passwd);
                    streettxt.setText(fl.glbObj.street);
                    ldmrktxt.setText(fl.glbObj.landmark);
                    housnotxt.setText(fl.glbObj.homeno);
                    phinttxt.setText(fl.glbObj.rcv_passwd_hint);
                    areatxt.setText(fl.glbObj.area);

                    // indexOf gives -1 when the stored city id is not in the loaded list, so
                    // setSelection(index+1) lands on the "Select" placeholder. For example an id
                    // at index 4 selects position 5.
                    int index=cityid_lst.indexOf(fl.glbObj.cityid);
                    System.out.println("index======"+index+"=========cityid_cur=="+fl.glbObj.cityid);
                    citysp.setSelection(index+1);

                }

            }
        }
    }

    /**
     * Runs the save in the background: an update of the current user row in profile-edit mode,
     * otherwise submit's lookup-or-insert. The result string is then handled on the main thread.
     */
    class AsyncTaskRunnersubmit extends AsyncTask<String, String, String>
    {
        ProgressDialog dialog;
        @Override
        protected String doInBackground(String... strings) {
            String val="";
            if(fl.glbObj.update_user_info)
            {

                String passwd_hint=phint;
                String fd_cmd = "update trueguide.tusertbl set usrname='" + esc(uname) + "',contactno='" + esc(contct) + "'," +
                        "password='" + esc(passwd) + "',city='" + esc(city_cur) + "',street='" + esc(street) + "',landmark='" + esc(lndmrk) + "',houseno='" + esc(hno) + "',phint='" + esc(passwd_hint) + "'" +
                        ",cityid='" + esc(cityid_cur) + "',area='"+ esc(area) +"',mobno='"+esc(contct)+"' where usrid='" + esc(fl.glbObj.userid) + "'";
                // The first update also writes mobno. If non_select leaves error code 9, the code
                // clears it and reruns the same update without the mobno column.
                fl.non_select(fd_cmd);
                if( fl.log.error_code == 9 ) {
                    fl.log.error_code = 0;
                    fd_cmd = "update trueguide.tusertbl set usrname='" + esc(uname) + "',contactno='" + esc(contct) + "'," +
                            "password='" + esc(passwd) + "',city='" + esc(city_cur) + "',street='" + esc(street) + "',landmark='" + esc(lndmrk) + "',houseno='" + esc(hno) + "',phint='" + esc(passwd_hint) + "'" +
                            ",cityid='" + esc(cityid_cur) + "',area='"+ esc(area) +"' where usrid='" + esc(fl.glbObj.userid) + "'";
                    fl.non_select(fd_cmd);
                }

                if( fl.log.error_code != 0 ) {
                    val="Error";
                }
                else
                {
                    // On success the new values are copied into the shared globals so later
                    // screens show them without querying again.
                    fl.comm.username=fl.glbObj.username=uname;
                    fl.loginobj.rcv_passwd=passwd;
                    fl.glbObj.rcv_passwd_hint=passwd_hint;
                    fl.glbObj.cityname=city_cur;
                    fl.glbObj.cityid=cityid_cur;
                    fl.glbObj.street=street;
                    fl.glbObj.landmark=lndmrk;
                    fl.glbObj.homeno=hno;
                    fl.glbObj.area=area;
                    fl.glbObj.contactno_cur=contct;
                    fl.loginobj.mobno=contct;
                    val="update";
                }

            }
            else
            {
                // New registrations go through submit, which also decides whether an OTP step is
                // needed.
                val=submit();
            }


            return val;
        }

        @Override
        protected void onPreExecute() {

            String busyMsg;
            if(!fl.log.busyMsg.isEmpty())
            {
                busyMsg=fl.log.busyMsg;
            }
            else
            {
                busyMsg="Please wait while we load from network";
            }

            dialog = ProgressDialog.show(Registration.this, busyMsg,"loading.. ");
        }

        @Override
        protected void onPostExecute(final String value) {

            //still we are in main thread
            dialog.dismiss();
            AfterDoInBackground(value);

        }
    }


    public void GetTExt() {
    }


    /**
     * Opens the system image picker on external media; the chosen image comes back through
     * onActivityResult with PICK_IMAGE_REQUEST.
     */
    public void browsebtn() {

            Intent galleryIntent = new Intent(Intent.ACTION_PICK,
                    MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
            // Start the Intent
            startActivityForResult(galleryIntent, PICK_IMAGE_REQUEST);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * Decodes the image at path to fit the given bounds. An image already inside them is recycled
     * and the original path is returned. A larger one is scaled with FIT, written as JPEG at
     * quality 75 to the single file TMMFOLDER/tmp.anth on external storage, and that path is
     * returned. The file is overwritten on each call.
     */
    private String decodeFile(String path,int DESIREDWIDTH, int DESIREDHEIGHT) {
        String strMyImagePath = null;
        Bitmap scaledBitmap = null;

        try
        {
            // Part 1: Decode image
            Bitmap unscaledBitmap = ScalingUtilities.decodeFile(path, DESIREDWIDTH, DESIREDHEIGHT, ScalingUtilities.ScalingLogic.FIT);

            if (!(unscaledBitmap.getWidth() <= DESIREDWIDTH && unscaledBitmap.getHeight() <= DESIREDHEIGHT))
            {
                // Part 2: Scale image
                scaledBitmap = ScalingUtilities.createScaledBitmap(unscaledBitmap, DESIREDWIDTH, DESIREDHEIGHT, ScalingUtilities.ScalingLogic.FIT);
            }
            else
            {
                unscaledBitmap.recycle();
                return path;
            }

            // Store to tmp file

            String extr = Environment.getExternalStorageDirectory().toString();
            File mFolder = new File(extr + "/TMMFOLDER");
            if (!mFolder.exists())
            {
                mFolder.mkdir();
            }

            String s = "tmp.anth";

            File f = new File(mFolder.getAbsolutePath(), s);

            strMyImagePath = f.getAbsolutePath();
            FileOutputStream fos = null;
            try
            {
                fos = new FileOutputStream(f);
                scaledBitmap.compress(Bitmap.CompressFormat.JPEG, 75, fos);
                fos.flush();
                fos.close();
            }
            catch (FileNotFoundException e)
            {
                e.printStackTrace();
            }
            catch (Exception e)
            {
                e.printStackTrace();
            }

            scaledBitmap.recycle();
        } catch (Throwable e) {
        }

        if (strMyImagePath == null)
        {
            return path;
        }
        return strMyImagePath;

    }

    /**
     * Resolves a content Uri to the file path in the MediaStore DATA column by reading the first
     * row of the query result.
     */
    private String getRealPathFromURI(Uri contentUri) {
        String[] proj = { MediaStore.Images.Media.DATA };
        CursorLoader loader = new CursorLoader(this, contentUri, proj, null, null, null);
        Cursor cursor = loader.loadInBackground();
        int column_index = cursor.getColumnIndexOrThrow(MediaStore.Images.Media.DATA);
        cursor.moveToFirst();
        String result = cursor.getString(column_index);
        cursor.close();
        return result;
    }



    public String submit()
    {

        String val="";

        fl.glbObj.contactno=contct;
        fl.loginobj.mobno=contct;
        // The password is bound as the parameter of password=?, so column 4 holds the comparison
        // result rather than the stored password. The lookup matches on mobno, the same value the
        // insert writes to both contactno and mobno.
        fl.glbObj.tlvStr2 = "select usrid,status,usrname,password=?,city,cityid,street,landmark,houseno,area,contactno from trueguide.tusertbl where mobno='" + esc(contct) + "'";
        fl.get_generic_ex("", passwd);

        // Error code 2 means no user has this number (the same meaning GetCities gives it), so a
        // new row is inserted with status '0', and non_select returns the usrid produced by the
        // returning clause.
        if( fl.log.error_code == 2 )
        {
            String fd_cmd = "insert into trueguide.tusertbl (usrname,contactno,password,city,street,landmark,houseno,phint,status,mobno,cityid,area) values('"
                    + esc(uname) + "','" + esc(contct) + "','" + esc(passwd) + "','" + esc(city_cur) + "','" + esc(street) + "','" + esc(lndmrk) +"','" + esc(hno)+"','" +esc(phint)+"','0','"+ esc(contct)+"','"+esc(cityid_cur)+"','"+esc(area)+"') returning usrid" ;
            String newUserId=fl.non_select(fd_cmd);
            if( fl.log.error_code != 0 )
            {
                return "Error";
            }
            fl.loginobj.rcv_passwd=passwd;
            fl.loginobj.userid=fl.comm.userid=fl.glbObj.userid=newUserId;
            fl.loginobj.status=fl.comm.status=fl.glbObj.status="0";
            fl.comm.username=fl.glbObj.username=uname;
            fl.glbObj.cityname=city_cur;
            fl.glbObj.cityid=cityid_cur;
            fl.glbObj.street=street;
            fl.glbObj.landmark=lndmrk;
            fl.glbObj.homeno=hno;
            fl.glbObj.area=area;
            fl.glbObj.contactno_cur=contct;
            // A fresh account always goes to OTP verification.
            val="Otp";


        }
        else if( fl.log.error_code != 0 )
        {
            val="Error";
        }
        else
        {
            fl.comm.userid=fl.glbObj.userid=fl.loginobj.userid=fl.glbObj.genMap.get("1").get(0).toString();
            fl.comm.status=fl.glbObj.status=fl.loginobj.status=fl.glbObj.genMap.get("2").get(0).toString();
            fl.comm.username=fl.glbObj.username=fl.glbObj.genMap.get("3").get(0).toString();
            // The stored password is kept only when the comparison column reads "t"; otherwise
            // rcv_passwd is blanked, which makes passwordMatch false below.
            fl.loginobj.rcv_passwd=fl.glbObj.genMap.get("4").get(0).toString().equals("t") ? passwd : "";
            fl.glbObj.cityname=fl.glbObj.genMap.get("5").get(0).toString();
            fl.glbObj.cityid=fl.glbObj.genMap.get("6").get(0).toString();
            fl.glbObj.street=fl.glbObj.genMap.get("7").get(0).toString();
            fl.glbObj.landmark=fl.glbObj.genMap.get("8").get(0).toString();
            fl.glbObj.homeno=fl.glbObj.genMap.get("9").get(0).toString();
            fl.glbObj.area=fl.glbObj.genMap.get("10").get(0).toString();
            fl.glbObj.contactno_cur=fl.glbObj.genMap.get("11").get(0).toString();
            System.out.println("ErrorCode"+fl.log.error_code);
            boolean passwordMatch;
            passwordMatch = passwd.equals(fl.loginobj.rcv_passwd);

            // Both sides of & are always evaluated, so status is parsed even when userid is not
            // positive; a non-numeric value throws NumberFormatException. Status 0 means not yet
            // verified: OTP, with OtpPass when the password differs. Status 1 with a matching
            // password gives "Hotels". Any other combination leaves val empty.
            if( ( Integer.parseInt(fl.glbObj.userid) > 0) & ( Integer.parseInt(fl.glbObj.status) == 0) )
            {
                System.out.println("in here");
                if( passwordMatch )
                {
                    val="Otp";
                }
                else
                {
                    val="OtpPass";
                }
            }
            else if( ( Integer.parseInt(fl.glbObj.userid) > 0) & ( Integer.parseInt(fl.glbObj.status) == 1) )
            {
                if( passwordMatch ) {
                    val="Hotels";
                }
                else
                {
                    val="OtpPass";
                }
            }

        }

        return val;

    }

    /**
     * Runs on the main thread with the background result. "Error" and "DUP" only toast. "Otp" and
     * "OtpPass" open the OTP screen. "update" saves credentials and returns to NewWelcome. Every
     * other value, including "Hotels" and the empty string, calls handleError and then opens
     * NewWelcome.
     */
    public void AfterDoInBackground(String value)
    {
        System.out.println(" Result in post exeute-->"+ value );
        Intent intent = null;
        if(value.equalsIgnoreCase("Error")){
            Toast.makeText(fl, "Something went wrong", Toast.LENGTH_SHORT).show();
        }
        else if(value.equalsIgnoreCase("Otp") || value.equalsIgnoreCase("OtpPass")){

            if( value.equalsIgnoreCase("OtpPass") ){
                // This flag tells the OTP screen whether verification is for a password mismatch
                // rather than a new or unverified account.
                fl.glbObj.otp_for_password = true;
            }
            else
            {
                fl.glbObj.otp_for_password = false;
            }
             intent = new Intent(this, Otp.class);
            // Clearing the task means back from the next screen cannot return to this form.
            intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK|Intent.FLAG_ACTIVITY_NEW_TASK);
            startActivity(intent);

        }
        else if(value.equalsIgnoreCase("DUP")){
            Toast.makeText(fl, "Sorry this loginid already exists", Toast.LENGTH_SHORT).show();
        }
        else if(value.equalsIgnoreCase("update"))
        {
            // Clearing the flag ends profile-edit mode, so the next visit to this screen registers
            // instead of updating.
            fl.glbObj.update_user_info=false;

            if(fl.log.fileOp)
            {
                // When config file storage is on, the saved config is replaced with the current
                // mobile number (U) and password (P).
                fl.log.deleteConfig();
                fl.log.configMap.put("U",fl.loginobj.mobno);
                fl.log.configMap.put("P",fl.loginobj.rcv_passwd);
                fl.log.save_config();
            }


            Toast.makeText(fl, "Information Updated Successfully" , Toast.LENGTH_SHORT).show();


            intent = new Intent(this, NewWelcome.class);
            intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK|Intent.FLAG_ACTIVITY_NEW_TASK);
            startActivity(intent);
        }
        else
        {
            fl.error.handleError(Registration.this);
            intent = new Intent(this, NewWelcome.class);
            intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK|Intent.FLAG_ACTIVITY_NEW_TASK);
            startActivity(intent);
        }

    }



    public void AlertBoxOpen(){
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        // Set the title
        builder.setTitle("Message");
        builder.setMessage("Do You Really Want To Exi???").setCancelable(
                false).setPositiveButton("Yes",
                new DialogInterface.OnClickListener() {
                    public void onClick(
                            DialogInterface dialog,
                            int id) {

                        // finishAffinity exists from API 16; on older devices only System.exit
                        // ends the process.
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                            finishAffinity();
                        }
                        System.exit(0);

                    }
                }).setNegativeButton("No",
                new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog,
                                        int id) {
                        dialog.cancel();
                    }
                });

        builder.create().show();
    }

    @Override
    public void onBackPressed() {
        if(fl.glbObj.update_user_info)
        {
            // In profile-edit mode the user may leave only once a city id is stored; -1, None,
            // null or empty count as an incomplete profile and keep the user here.
            if(fl.glbObj.cityid.equalsIgnoreCase("-1") || fl.glbObj.cityid.equalsIgnoreCase("None") || fl.glbObj.cityid.equalsIgnoreCase("null") || fl.glbObj.cityid.equalsIgnoreCase("-1") || fl.glbObj.cityid.length()==0)
            {
                Toast.makeText(fl, "Sorry Please Complete ur profile first", Toast.LENGTH_SHORT).show();

            }
            else
            {
                Intent i = new Intent(this, NewWelcome.class);
                i.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK|Intent.FLAG_ACTIVITY_NEW_TASK);
                startActivity(i);
            }

        }
        else
        {
            // Outside profile-edit mode, back asks whether to quit the app instead of leaving the
            // screen.
            AlertBoxOpen();
        }
    }
}
