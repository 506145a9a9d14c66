package com.appsflyer;

import android.content.Context;
import android.util.Log;

/**
 * Stand-in for AppsFlyer's ad-attribution SDK: each tracked event is logged under the tag
 * "AppsFlyerLib" instead of being sent to AppsFlyer.
 */
public class AppsFlyerLib {
    public static final String TAG = "AppsFlyerLib";

    public static void sendTrackingWithEvent(Context context, String eventName, String eventValue) {
        Log.i(TAG, eventName + " " + eventValue);
    }
}
