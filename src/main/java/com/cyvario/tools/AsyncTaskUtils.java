/*
 * Wraps AsyncTask so that callers pass three callbacks: a start hook run on the UI thread before
 * the work, the work itself on a background thread, and a final callback run on the UI thread with
 * the result. Exceptions from the start hook and from the work are logged, not rethrown, so a
 * failed call still reaches the final callback, with null. The progress variant also shows a
 * non-cancelable CustomProgressDialog before the start hook and dismisses it on completion or
 * cancellation. Each method starts its task at once and returns it.
 */
package com.cyvario.tools;

import android.content.Context;
import android.os.AsyncTask;
import android.util.Log;

import java.util.concurrent.Callable;

public class AsyncTaskUtils extends Logi {

	public static <T> AsyncTask<Void, Void, T> doAsync(
			final CallOnStart<T> pCallEarliest, final Callable<T> pCallable,
			final CallOnDestroy<T> pCallback) {
		final AsyncTask<Void, Void, T> task = new AsyncTask<Void, Void, T>() {
			@Override
			protected void onPreExecute() {
				super.onPreExecute();

				try {
					pCallEarliest.onCallEarliest();
				} catch (Exception pE) {
					Log.e("error", pE.toString());
				}
			}

			@Override
			protected T doInBackground(Void... pParams) {
				// Stays null if the callable throws, so the callback cannot tell a failure from a
				// real null result.
				T result = null;

				try {
					result = pCallable.call();
				} catch (Exception pE) {
					Log.e("error", pE.toString());
				}

				return result;
			}

			@Override
			protected void onPostExecute(T pResult) {
				pCallback.onCallback(pResult);
			}
		};
		return task.execute((Void[]) null);
	}



	public static <T> AsyncTask<Void, Void, T> doProgressAsync(
			final Context pContext, final int styleID, final String pTitle, final String pMessage,
			final CallOnStart<T> pCallEarliest,
			final ProgressCallable<T> progressCallable,
			final CallOnDestroy<T> pCallback) {
		final AsyncTask<Void, Void, T> task = new AsyncTask<Void, Void, T>() {
			private CustomProgressDialog mProgressDialog;

			@Override
			protected void onPreExecute() {
				super.onPreExecute();
				logSD("AsyncTaskUtils","onPreExecute");

				mProgressDialog = new CustomProgressDialog(pContext, styleID);
                mProgressDialog.setTitle(pTitle);
                mProgressDialog.setMessage(pMessage);
				mProgressDialog.setCancelable(false);
				mProgressDialog.show();
				
				// 返回的前置动作
				try {
					pCallEarliest.onCallEarliest();
				} catch (Exception pE) {
					Log.e("error", pE.toString());
				}
			}

			@Override
			protected T doInBackground(Void... pParams) {
				logSD("AsyncTaskUtils","doInBackground");
				// This listener only logs, and nothing reaches onProgressUpdate, so the dialog
				// never shows a progress value; it casts its argument to Integer, so any other
				// type throws inside the callable.
				IProgressListener progress = new IProgressListener<Object>(){

					@Override
					public Object onProgressChanged(Object pProgress) {
						Log.i("asyncTask", ((Integer)pProgress) + "----------------------");
						return pProgress;
					}
					
				};
				T result = null;
				try {
					result = progressCallable.call(progress);
				} catch (Exception pE) {
					Log.e("error", pE.toString());
				}

				return result;
			}
			
			// On cancellation AsyncTask calls this instead of onPostExecute, so the dialog must be
			// closed here, and pCallback is not invoked.
			@Override
			protected void onCancelled() {
				logSD("AsyncTaskUtils","onCancelled");
				if((mProgressDialog != null) && (mProgressDialog.isShowing())){
					mProgressDialog.dismiss();
				}
			}

			@Override
			protected void onPostExecute(T pResult) {
				logSD("AsyncTaskUtils","onPostExecute T="+(pResult==null?"null":"not null"));
				// dismiss
				if (mProgressDialog != null) {
					mProgressDialog.dismiss();
				}

				pCallback.onCallback(pResult);
			}
		};

		// 启动异步线程
		return task.execute((Void[])null);
	}

	public static <T> void doProgressAsync(final Context pContext,final int styleID,
			final int pTitleResId, final int pMessageResId,
			final CallOnStart<T> pCallEarliest,
			final ProgressCallable<T> progressCallable,
			final CallOnDestroy<T> pCallback) {
		doProgressAsync(pContext, styleID, pContext.getString(pTitleResId),
                     pContext.getString(pMessageResId), pCallEarliest,
				progressCallable, pCallback);
	}
}
