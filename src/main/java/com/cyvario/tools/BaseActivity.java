/*
 * Base Activity that forwards the background-task helpers to AsyncTaskUtils, gates Log output on
 * isLog, and runs a spinner. showProgressBar starts a progress task whose background loop waits
 * while isShowing is true, plus a 45-second timer that clears isShowing. However the loop ends,
 * the task's callback cancels the timer if it has not fired. onDestroy cancels both the task and
 * the timer so that neither outlives the activity.
 */
package com.cyvario.tools;

import android.app.Activity;
import android.content.Context;
import android.content.res.Configuration;
import android.os.AsyncTask;
import android.util.Log;

import java.util.Timer;
import java.util.TimerTask;
import java.util.concurrent.Callable;

public class BaseActivity extends Activity {
	public static final boolean isLog = true;

	public BaseActivity() {
		super();
	}
	
	public <T> AsyncTask<Void, Void, T> doAsyncBackground(
			CallOnStart<T> pCallEarliest,
			Callable<T> pCallable, CallOnDestroy<T> pCallback) {
		return AsyncTaskUtils.doAsync(pCallEarliest, pCallable, pCallback);
	}
	
	public static <T> AsyncTask<Void, Void, T> doProgressAsync(Context pContext,
			int styleID, String pTitle, String pMessage, CallOnStart<T> pCallEarliest,
			ProgressCallable<T> pCallable, CallOnDestroy<T> pCallback){
        return AsyncTaskUtils.doProgressAsync(pContext, styleID, pTitle, pMessage, pCallEarliest,
                pCallable, pCallback);
    }
	
	public <T> void doProgressAsync(Context pContext,
			int styleID, int pTitleResID, int pMessageResID, CallOnStart<T> pCallEarliest,
			ProgressCallable<T> pCallable, CallOnDestroy<T> pCallback) {
		AsyncTaskUtils.doProgressAsync(pContext, styleID, pTitleResID, pMessageResID, pCallEarliest,
				pCallable, pCallback);
	}

	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
	}

	public void log(String tag, String value) {
		if (BaseActivity.isLog) {
			Log.i(tag, value);
		}
	}

	public void logD(String tag, String value) {
		if (BaseActivity.isLog) {
			Log.d(tag, value);
		}
	}

    public void logE(String tag, String value) {
        if (BaseActivity.isLog) {
            Log.e(tag, value);
        }
    }

	public void showProgressBar(int styleID, String pTitle, String pMessage) {
		// Set before the task starts so the polling loop does not exit at once; clearing it later
		// ends the spinner within about 200 ms.
		isShowing = true;
		asyncTaskSpin = BaseActivity.doProgressAsync(BaseActivity.this, 0, null, pMessage, new CallOnStart<Boolean>(){

			@Override
			public void onCallEarliest() throws Exception {
				
			}
			
		}, new ProgressCallable<Boolean>(){

			@Override
			public Boolean call(IProgressListener pProgressListener)
					throws Exception {
				// Polls every 200 ms, so the 45000 ms timeout allows up to 225 checks;
				// cancel(true) from onDestroy interrupts the sleep, the exception is logged in
				// doInBackground, and onPostExecute is skipped.
				while (true) {
					if(isShowing){
						Thread.sleep(200);
					} else {
						break;
					}
				}
				return true;
			}

		}, new CallOnDestroy<Boolean>(){

			@Override
			public void onCallback(Boolean pCallbackValue) {
				// Skips the cancel when the timer already fired, since the timer's own run set
				// isTimerCancel and cancelled it.
				if(!isTimerCancel){
					isTimerCancel = true;
					timer.cancel();
					timer = null;
				}
			}
			
		});
		startOutTimer();
	}
	public AsyncTask<Void, Void, Boolean> asyncTaskSpin;
	/**
	 * volatile because the background loop reads it while the UI and timer threads write it.
	 */
	public volatile boolean isShowing = true;
	boolean isTimerCancel = true;
	private Timer timer;
	public void startOutTimer() {
		isTimerCancel = false;
		timer = new Timer();
		timer.schedule(new TimerTask() {
			@Override
			public void run() {
				isShowing = false; isTimerCancel = true;
				if(timer != null)
					timer.cancel();
			}
		}, 45000);
	}
	
	@Override
	protected void onDestroy() {
		if(asyncTaskSpin != null && !asyncTaskSpin.isCancelled()){
			asyncTaskSpin.cancel(true);
		}
		if(timer != null){
			timer.cancel();
		}
		super.onDestroy();
	}
}
