package com.android.vending.billing;

import android.util.Log;

/**
 * Stand-in for Google Play's in-app billing, which can't be had here: every purchase is unpaid
 * unless a test has called answerPaid with the purchase token that Google Play would give.
 */
public class GooglePlayBilling {
    public static final String TAG = "GooglePlayBilling";

    private static String purchaseToken;

    /** For tests only: later purchases are paid with this token (null: unpaid again). */
    public static void answerPaid(String token) {
        purchaseToken = token;
    }

    /** Buys the product; returns its purchase token, or null when it was not paid. */
    public static String purchase(String productId) {
        Log.i(TAG, productId + (purchaseToken == null ? " unpaid" : " paid"));
        return purchaseToken;
    }
}
