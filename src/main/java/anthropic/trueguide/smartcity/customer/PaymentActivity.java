/*
 * Takes payment for a delivery order or a hospital fee through Razorpay Checkout and records it in
 * the database. onCreate works out the charge from the cart total, a delivery charge and a 3%
 * surcharge. The start button runs make_payment, which creates an order with an HTTPS POST using
 * Basic auth and, once an order id comes back, opens Checkout with that id. Checkout reports back
 * through onPaymentSuccess or onPaymentError. On success, vtype_spcl chooses between recording a
 * hospital fee (hospreg_fees) and inserting the delivery order and its items (placeorder_now).
 * Each runs as a background task and then opens a result screen. All inputs and outputs pass
 * through the shared static fl object.
 */
package anthropic.trueguide.smartcity.customer;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Base64;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.razorpay.Checkout;
import com.razorpay.PaymentResultListener;

import java.io.BufferedReader;
import java.io.DataOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.ProtocolException;
import java.net.URL;

import org.json.JSONException;
import org.json.JSONObject;

import garletra.GarleTra;

public class PaymentActivity extends AppCompatActivity implements PaymentResultListener {
    /**
     * Taken from Login.fl when this class is initialised, so Login must have set it first.
     */
    public static GarleTra fl = Login.fl;
    private String TAG = " main";
    public String apikey = "YOUR_RAZORPAY_KEY_ID";
    /**
     * Total in whole rupees, shown in the amount field and multiplied by 100 for the order.
     */
    public int online_payment_cost = 0;
    private Button startpayment;
    private EditText orderamount;
    float reduced_cost = 0, delivery_charges = 0;
    /**
     * Cart total alone in paise, excluding delivery and surcharge; it is the transfer amount and,
     * divided by 100, the recorded hospital fee.
     */
    int customer_amnt = 0;
    /**
     * Empty means no order was created; sendPost_create_order sets it, and make_payment and
     * startPayment read it.
     */
    String orderid = "";


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_payment);

        startpayment = findViewById(R.id.startpayment);
        orderamount = findViewById(R.id.orderamount);

        // A special type with no delivery charge gets 10. Otherwise del_chrg_cur must hold a
        // number, because Float.parseFloat throws on empty or non-numeric text.
        if (fl.glbObj.del_chrg_cur.isEmpty() && fl.glbObj.vtype_spcl==1){
            delivery_charges = 10;
        }else {
            delivery_charges = Float.parseFloat(fl.glbObj.del_chrg_cur);
        }

        // 3% of cart plus delivery; for example, tot_cost 200 and delivery 10 give 210 * 3 / 100 =
        // 6.3.
        reduced_cost = (((fl.glbObj.tot_cost) + (delivery_charges)) * 3) / 100;
        // Rounded up to whole rupees: 200 + 10 + 6.3 = 216.3 becomes 217.
        online_payment_cost = (int) Math.ceil(fl.glbObj.tot_cost + delivery_charges + reduced_cost);
        orderamount.setText(online_payment_cost + "");
        // For example, 200 becomes 20000 paise; Math.ceil rounds any fraction of a paisa up.
        customer_amnt=(int) Math.ceil((fl.glbObj.tot_cost)*100);
        // The field only displays the computed amount, so the user cannot edit it.
        orderamount.setEnabled(false);

        startpayment.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (orderamount.getText().toString().equals("")) {
                    Toast.makeText(PaymentActivity.this, "Amount is empty", Toast.LENGTH_LONG).show();
                } else {
                    new make_payment().execute();
                }
            }
        });
    }

    /**
     * Joins id and secret with a colon and Base64-encodes them without line breaks, since a Basic
     * auth header must be one line.
     */
    private static byte[] encode(String apiKeyId, String apiKeySecret){
        String concatenated = apiKeyId + ":" + apiKeySecret;
        return Base64.encode(concatenated.getBytes(), Base64.NO_WRAP);
    }


    /**
     * Makes a blocking network call, so it runs from make_payment.doInBackground; Android rejects
     * network calls on the main thread.
     */
    public void sendPost_create_order() {
        // Cleared first so any failure leaves it empty, and make_payment reports "Error" instead
        // of reusing an earlier order id.
        orderid = "";
        try {
            URL url = new URL ("https://api.razorpay.com/v1/orders");
            HttpURLConnection con = (HttpURLConnection) url.openConnection();
            con.setRequestMethod("POST");
            con.setRequestProperty("Content-Type", "application/json");
            byte[] encoded = encode(fl.glbObj.key,fl.glbObj.pass);
            String basicAuth = "Basic " + new String(encoded);
            con.setRequestProperty ("Authorization", basicAuth);

            con.setDoOutput(true);

            // Converts rupees to paise: 217 becomes 21700.
            int cost_tosend = (int) Math.ceil(online_payment_cost*100);
            // The receipt joins acnt_desc_cur, selected_hid and fid with underscores. The single
            // transfer sends customer_amnt to account acnt_desc_cur, so with the numbers above
            // 20000 of the 21700 paise are transferred.
            String jsonInputString = "{\"amount\":" +  cost_tosend
                    + ",\"currency\": \"INR\", " +
                    "\"receipt\":\""+fl.glbObj.acnt_desc_cur+"_"+fl.glbObj.selected_hid+"_"+fl.glbObj.fid+"\"," +
                    "\"payment_capture\":1,"+
                    "\"transfers\":[ " +
                        "{\"account\": \""+fl.glbObj.acnt_desc_cur+"\"," +
                        "\"amount\":" +customer_amnt+
                        "," +
                        "\"currency\": \"INR\"," +
                        "\"on_hold\":0" +
                        "}" +
                    "]" +
                    "}";
            // Parsing checks the built text is valid JSON; a value that breaks the syntax throws
            // JSONException, which is caught below and leaves orderid empty.
            JSONObject jObjectData = new JSONObject(jsonInputString);
            System.out.println("object======+++++++++="+ jObjectData.toString());
            Log.i("JSON", jObjectData.toString());
            DataOutputStream os = new DataOutputStream(con.getOutputStream());
            os.writeBytes(jObjectData.toString());
            os.flush();
            os.flush();
            os.close();
            Log.i("STATUS", String.valueOf(con.getResponseCode()));
            Log.i("MSG" , con.getResponseMessage());

            int responseCode = con.getResponseCode();
            String responseMsg=con.getResponseMessage();
            System.out.println("Response status="+responseMsg+" code="+responseCode);
            // Only status 200 reads the body, so any other status leaves orderid empty.
            if (responseCode==200) {
                 InputStream in = con.getInputStream();
                 InputStreamReader isr = new InputStreamReader(in);
                 BufferedReader streamReader = new BufferedReader(isr);
                 StringBuffer responseStrBuilder = new StringBuffer();
                 String inputStr="";
                 while (( inputStr = streamReader.readLine()) != null)
                     responseStrBuilder.append(inputStr);
                 System.out.println("Add Sucess ="+ responseStrBuilder.toString());
                 String newresponse=responseStrBuilder.toString();
                 JSONObject jsonObject = new JSONObject(newresponse);
                 // The "id" of the created order is what Checkout needs as order_id.
                 orderid=jsonObject.getString("id");
                 streamReader.close();
            }
            con.disconnect();
        } catch (MalformedURLException e) {
            e.printStackTrace();
        } catch (ProtocolException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        } catch (JSONException e) {
            e.printStackTrace();
        }

    }
    /**
     * Called on the UI thread from make_payment. No amount goes into options because the order
     * named by order_id carries it. co.open hands control to Checkout, which answers through this
     * activity's PaymentResultListener methods.
     */
    public void startPayment()
    {
        final Activity activity = this;
        final Checkout co = new Checkout();
        String temp="";
        try {
            co.setKeyID(fl.glbObj.key);
            JSONObject options = new JSONObject();
            options.put("name", fl.glbObj.selected_hname);
            options.put("description", "App Payment");
            options.put("image", "https://rzp-mobile.s3.amazonaws.com/images/rzp.png");
            options.put("currency", "INR");
            // A non-numeric amount field makes parseDouble throw, which reaches the catch and its
            // error toast.
            double total = Math.ceil(Double.parseDouble(orderamount.getText().toString()));
            options.put("order_id", orderid);


            System.out.println("orderid==>"+orderid);
            System.out.println("final json=====>> "+options.toString());
            co.open(activity, options);
        } catch (Exception e) {
            Toast.makeText(activity, "Error in payment: " + e.getMessage(), Toast.LENGTH_SHORT).show();
            temp="Error in payment: " + e.getMessage();
            System.out.println("ORDER ID="+orderid+" ERROR MSG="+temp);
            e.printStackTrace();
        }
        System.out.println("ORDER ID="+orderid+" ERROR MSG="+temp);
    }

    @Override
    public void onPaymentSuccess(String s) {
        Log.e(TAG, " payment successfull " + s.toString());

        Toast.makeText(this, "Payment successfully done! " + s, Toast.LENGTH_SHORT).show();

        if (fl.glbObj.vtype_spcl==1){
            fl.glbObj.paid_online = 1;
            new PaymentActivity.AsyncTaskRunnerhospitalpayment().execute();
        }else{
            new PaymentActivity.AsyncTaskRunnerplaceorder().execute();
        }
    }

    @Override
    public void onPaymentError(int i, String s) {
        String temp="Error in payment: " + s.toString() ;
        System.out.println("ORDER ID="+orderid+" ERROR MSG="+temp);
        Log.e(TAG, "error code " + String.valueOf(i) + " -- Payment failed "  + s.toString());
        try {
            Toast.makeText(this, "Payment error please try again ErrorCode="+i+" " + s.toString(), Toast.LENGTH_SHORT).show();
        } catch (Exception e) {
            Log.e("OnPaymentError", "Exception in onPaymentError", e);
        }
    }

    // quotes in text values are doubled so they stay inside the SQL literal
    private static String sqlText(Object value) {
        // String.valueOf turns null into the text "null"; "O'Brien" becomes "O''Brien".
        return String.valueOf(value).replace("'", "''");
    }

    /**
     * Runs off the UI thread and returns "Error" or "Welcome" for AsyncTaskRunnerplaceorder.
     */
    public String placeorder_now() {
        fl.set_system_date_and_time();
        // The order row starts with status '0' and the date and time set just above; "returning
        // doid" makes non_select return the new order's id.
        String q1 = "insert into trueguide.tdotbl(hid,fid,dodate,dotime,status,usrid,name,contact,dstreet,dlandmark,darea,dhno,lat,long,hotelname,hcontact,reqvc,vtype,dcity,dcityid,hmusrid,hmid,delchrg) values('" + fl.glbObj.selected_hid + "','" + fl.glbObj.fid + "','"
                + fl.comm.sysDate + "','" + fl.comm.sysTime + "','0','" + fl.loginobj.userid + "','"
                + sqlText(fl.glbObj.username) + "','" + sqlText(fl.glbObj.contactno_cur) + "','"
                + sqlText(fl.glbObj.street) + "','" + sqlText(fl.glbObj.landmark) + "','" + sqlText(fl.glbObj.area)
                + "','" + sqlText(fl.glbObj.homeno) + "','" + sqlText(fl.glbObj.lat) + "','"
                + sqlText(fl.glbObj.lg) + "','" + sqlText(fl.glbObj.selected_hname) + "','"
                + sqlText(fl.glbObj.slctd_hcntct) + "','" + sqlText(fl.glbObj.rvc) + "','" +
                fl.glbObj.vertype + "','" + sqlText(fl.glbObj.cityname) + "','" +
                fl.glbObj.cityid + "','" + fl.glbObj.hmusrid_cur + "','" + fl.glbObj.hmid_cur + "','"+ fl.glbObj.del_chrg_cur +"') returning doid";
        // The id is kept in glbObj.doid so that every item row below links to this order.
        fl.glbObj.doid = fl.non_select(q1);
        if (fl.log.error_code != 0) {
            fl.log.toastBox = true;
            fl.log.toastMsg = "Something went wrong:" + fl.log.error_code;
            return "Error";
        }
        // The o_ lists are parallel and indexed by i, so each must have at least as many entries
        // as o_itemids or get(i) throws IndexOutOfBoundsException.
        for (int i = 0; i < fl.glbObj.o_itemids.size(); i++) {

            String itemid = fl.glbObj.o_itemids.get(i).toString();
            String itemname = fl.glbObj.o_itemname.get(i).toString();
            String itemcost = fl.glbObj.o_itemcost.get(i).toString();
            String pkgid = fl.glbObj.o_pkgids.get(i).toString();
            String quantity = fl.glbObj.o_quantitity.get(i).toString();
            String pkg_desc = fl.glbObj.o_pkg_desc.get(i).toString();
            String q = "insert into trueguide.tdoitemtbl(doid,itemid,quantity,itemname,pkgid,descrption,itemcost) values ('" + fl.glbObj.doid + "','" + sqlText(itemid) + "','" + sqlText(quantity) + "','" + sqlText(itemname) + "','" + sqlText(pkgid) + "','" + sqlText(pkg_desc) + "','" + sqlText(itemcost) + "')";
            fl.non_select(q);
        }

        // The success text is left in toastBox and toastMsg for the handleError call in
        // onPostExecute.
        fl.log.toastBox = true;
        fl.log.toastMsg = "Order placed Successfully....";

        fl.glbObj.Hotel_name=fl.glbObj.selected_hname;
        return "Welcome";
    }

    /**
     * Records the fee, then runs the queries and value lists prepared in glbObj; returns "hosp" on
     * success.
     */
    public String hospreg_fees() {
        fl.set_system_date_and_time();
        // Integer division gives whole rupees: 20000 becomes 200, and 20050 also becomes 200.
        String q1 = "insert into trueguide.hosponlinepayrec(pid, date, amount, hid) values('" + fl.glbObj.userid + "','" +
                fl.comm.sysDate + "','" + customer_amnt/100 + "','"+fl.glbObj.patient_hospid_cur+"' ) ";
        fl.glbObj.doid = fl.non_select(q1);
        fl.set_system_date_and_time();
        // When main is 0, q1 returns the new patient id, which replaces "__xyz_" in q2 before it
        // runs. Each later query runs only while error_code is still 0, and is otherwise replaced
        // by the empty string.
        if (fl.glbObj.main == 0) {
            fl.glbObj.patient_id = fl.non_select(fl.glbObj.q1, fl.glbObj.q1_vals);
            String q2=fl.log.error_code != 0 ? "" : fl.non_select(fl.glbObj.q2.replace("__xyz_", fl.glbObj.patient_id), fl.glbObj.q2_vals);
            String q3=fl.log.error_code != 0 ? "" : fl.non_select(fl.glbObj.q3, fl.glbObj.q3_vals);
        } else {
            // With main nonzero, only type 2 runs anything, and q2 is skipped if q1 failed.
            if (fl.glbObj.type == 2) {
                String q2=fl.non_select(fl.glbObj.q1, fl.glbObj.q1_vals);
                String q3=fl.log.error_code != 0 ? "" : fl.non_select(fl.glbObj.q2, fl.glbObj.q2_vals);
            }
        }
        // 101 maps to the no-connection message and 2 to no data; any other nonzero code gives the
        // generic message.
        if (fl.log.error_code == 101) {
            fl.log.toastBox = true;
            fl.log.toastMsg = "No Internet Connection..." + fl.log.error_code;
            return "Error";
        }else if (fl.log.error_code == 2) {
            fl.log.toastBox = true;
            fl.log.toastMsg = "No Data Found:";
            return "Error";
        } else if (fl.log.error_code != 0) {
            fl.log.toastBox = true;
            fl.log.toastMsg = "Something went wrong:" + fl.log.error_code;
            return "Error";
        }
        fl.log.toastBox = true;
        fl.log.toastMsg = "Fees paid placed Successfully....";
        return "hosp";
    }

    @Override
    public void onBackPressed() {
        // super finishes this screen, then the previous screen chosen by vtype_spcl is restarted
        // as a fresh task, which clears the back stack.
        super.onBackPressed();
        Intent in;
        if (fl.glbObj.vtype_spcl==1){
            in = new Intent(PaymentActivity.this, hospitals_bookong.class);
        }else {
            in = new Intent(PaymentActivity.this, Manage_Order_New.class);
        }
        in.setFlags(in.FLAG_ACTIVITY_NEW_TASK | in.FLAG_ACTIVITY_CLEAR_TASK);
        startActivity(in);
    }


    class make_payment extends AsyncTask<String, String, String> {
        ProgressDialog progressDialog;

        @Override
        protected String doInBackground(String... Params) {

            sendPost_create_order();
            // A non-empty orderid means the order was created; an empty one means "Error".
            if ( orderid.length()>0) {
                return "Success";
            }else if ( orderid.length()==0){
                return "Error";
            }else {
             return "";
            }
        }

        @Override
        protected void onPostExecute(String result) {
            progressDialog.dismiss();
            if (result.equalsIgnoreCase("Success")) {

                // Runs on the UI thread because Checkout opens its own screen.
                startPayment();
            }
            if (result.equalsIgnoreCase("Error")) {
                // "Error" covers any failure in sendPost_create_order: a non-200 status, a network
                // error or invalid JSON.
                Toast.makeText(fl, "BAD REQUEST", Toast.LENGTH_SHORT).show();
            }
        }

        @Override
        protected void onPreExecute() {
            String Msg = "";
            if (fl.log.busyMsg.isEmpty()) {
                Msg = "Please wait while we load from network";
            } else
                Msg = fl.log.busyMsg;
            progressDialog = ProgressDialog.show(PaymentActivity.this, Msg, "loading...");
        }
    }

    /**
     * Used only when vtype_spcl is 1, after a successful payment.
     */
    class AsyncTaskRunnerhospitalpayment extends AsyncTask<String, String, String> {
        ProgressDialog progressDialog;

        @Override
        protected String doInBackground(String... Params) {
            return hospreg_fees();
        }

        @Override
        protected void onPostExecute(String result) {
            progressDialog.dismiss();
            if (result.equalsIgnoreCase("Error")) {
                fl.error.handleError(PaymentActivity.this);
            } else if (result.equalsIgnoreCase("hosp")) {
                // handleError also runs on success, after hospreg_fees has put the success text in
                // toastMsg.
                fl.error.handleError(PaymentActivity.this);
                Intent in = new Intent(PaymentActivity.this, hospital_main_screen.class);
                in.setFlags(in.FLAG_ACTIVITY_NEW_TASK | in.FLAG_ACTIVITY_CLEAR_TASK);
                startActivity(in);
            }
        }

        @Override
        protected void onPreExecute() {
            progressDialog = ProgressDialog.show(PaymentActivity.this, "ProgressDialog", "loading.. ");
        }
    }

    /**
     * Used for orders that are not the special type, after a successful payment.
     */
    class AsyncTaskRunnerplaceorder extends AsyncTask<String, String, String> {
        ProgressDialog progressDialog;

        @Override
        protected String doInBackground(String... Params) {
            return placeorder_now();
        }

        @Override
        protected void onPostExecute(String result) {
            progressDialog.dismiss();
            if (result.equalsIgnoreCase("Error")) {
                fl.error.handleError(PaymentActivity.this);
            } else if (result.equalsIgnoreCase("Welcome")) {
                // As with the hospital task, handleError runs on success after placeorder_now has
                // set the success message.
                fl.error.handleError(PaymentActivity.this);
                Intent in = new Intent(PaymentActivity.this, WelComeTodayDeliveryOrderList.class);
                in.setFlags(in.FLAG_ACTIVITY_NEW_TASK | in.FLAG_ACTIVITY_CLEAR_TASK);
                startActivity(in);
            }
        }

        @Override
        protected void onPreExecute() {
            progressDialog = ProgressDialog.show(PaymentActivity.this, "ProgressDialog", "loading.. ");
        }
    }
}
