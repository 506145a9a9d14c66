/*
 * Hook that AsyncTaskUtils runs on the UI thread before background work starts.
 */
package com.cyvario.tools;

public interface CallOnStart<T> {
	 public void onCallEarliest() throws Exception;
}
