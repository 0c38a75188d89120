// Stands in for the billing SDK interface com.razorpay.PaymentResultListener (the payment's outcome).
package com.razorpay;

public interface PaymentResultListener {
    void onPaymentSuccess(String razorpayPaymentId);

    void onPaymentError(int code, String description);
}
