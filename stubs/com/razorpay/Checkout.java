// Stands in for the billing SDK class com.razorpay.Checkout: no payment provider is reachable, so every payment stays unpaid.
package com.razorpay;

import android.app.Activity;

import org.json.JSONObject;

public class Checkout {
    private String keyId = "";

    public void setKeyID(String keyId) {
        this.keyId = keyId;
    }

    // answers unpaid: the activity hears onPaymentError, never onPaymentSuccess
    public void open(Activity activity, JSONObject options) {
        if (activity instanceof PaymentResultListener) {
            ((PaymentResultListener) activity).onPaymentError(2,
                    "Payment provider not reachable (key " + keyId + ", order " + options.optString("order_id") + "): not paid");
        }
    }
}
