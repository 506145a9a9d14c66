package com.paypal.android;

import android.util.Log;

/**
 * Stand-in for PayPal's payment service, which can't be had here: every payment is unpaid unless
 * a test has called answerPaid with the payment id that PayPal would give.
 */
public class PayPal {
    public static final String TAG = "PayPal";

    private static String paymentId;

    /** For tests only: later payments are paid with this id (null: unpaid again). */
    public static void answerPaid(String id) {
        paymentId = id;
    }

    /** Pays the price for the product; returns the payment id, or null when it was not paid. */
    public static String pay(String productId, String price) {
        Log.i(TAG, productId + " " + price + (paymentId == null ? " unpaid" : " paid"));
        return paymentId;
    }
}
