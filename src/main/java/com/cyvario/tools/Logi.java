package com.cyvario.tools;

import android.util.Log;

/**
 * Thin wrappers over android.util.Log and the standard streams. The static and instance variants
 * differ only in form, and the instance class has no Warn method.
 */
public class Logi {
	public static void logSI(String TAG, String msg) {
		Log.i(TAG, msg);
	}

	public static void logSD(String TAG, String msg) {
		Log.d(TAG, msg);
	}

	public static void logSE(String TAG, String msg) {
		Log.e(TAG, msg);
	}

	public static void logSW(String TAG, String msg) {
		Log.w(TAG, msg);
	}

	public static void syso(String msg) {
		System.out.println(msg);
	}
	
	public static void syse(String erro) {
		System.err.println(erro);
	}
	public void logI(String tag, String msg) {
		Log.i(tag, msg);
	}

	public void logD(String tag, String msg) {
		Log.d(tag, msg);
	}

	public void logE(String tag, String msg) {
		Log.e(tag, msg);
	}

}
