package com.cyvario.tools;

import android.content.Context;
import android.provider.Settings;

public class CommenTools {

	/**
	 * This device's ANDROID_ID. Since Android 10 the IMEI is kept from apps, so ANDROID_ID is the
	 * identifier that an app can still read.
	 */
	public static String getDeviceID(Context context) {
		// Null when the setting is absent.
		return Settings.Secure.getString(context.getContentResolver(),
				Settings.Secure.ANDROID_ID);
	}
}
