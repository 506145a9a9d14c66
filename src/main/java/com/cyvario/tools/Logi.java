/*
 * Thin wrappers over android.util.Log at info, debug, error and warning level and over standard
 * output and standard error. The static methods need no instance, and the three instance methods
 * repeat the info, debug and error logging.
 */
package com.cyvario.tools;

import android.util.Log;

public class Logi {
	public static void logSI(String tag, String msg) {
		Log.i(tag, msg);
	}

	public static void logSD(String tag, String msg) {
		Log.d(tag, msg);
	}

	public static void logSE(String tag, String msg) {
		Log.e(tag, msg);
	}

	public static void logSW(String tag, String msg) {
		Log.w(tag, msg);
	}

	public static void syso(String msg) {
		System.out.println(msg);
	}
	
	public static void syse(String error) {
		System.err.println(error);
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
