/*
 * Callback that AsyncTaskUtils invokes on the UI thread with the task's result.
 */
package com.cyvario.tools;

public interface CallOnDestroy<T> {
	public void onCallback(final T pCallbackValue);
}
