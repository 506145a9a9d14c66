/*
 * Tests the two progress helpers on a bare BaseActivity: doProgressAsync keeps its dialog up while
 * the background work runs, then delivers the result and dismisses it, and showProgressBar's
 * spinner ends once isShowing is cleared.
 */
package com.cyvario.tools;

import static com.cyvario.UnityStage.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.os.AsyncTask;
import android.widget.TextView;

import com.cyvario.blackjack.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.util.concurrent.CountDownLatch;
import java.util.concurrent.atomic.AtomicReference;

@RunWith(RobolectricTestRunner.class)
public class BaseActivityTest {
    private final BaseActivity activity =
            Robolectric.buildActivity(BaseActivity.class).setup().get();

    @Test
    public void progressDialogShowsWhileTheWorkRunsAndItsResultArrives() throws Exception {
        // The background work waits on this latch, so the dialog can be checked before the work
        // finishes and dismisses it.
        CountDownLatch release = new CountDownLatch(1);
        AtomicReference<String> result = new AtomicReference<>();
        activity.doProgressAsync(activity, 0, R.string.dialogtitle_loading,
                R.string.dialogcontent_waitting_up, () -> { }, listener -> {
                    release.await();
                    return "done";
                }, result::set);

        CustomProgressDialog dialog = (CustomProgressDialog) ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        assertEquals(activity.getString(R.string.dialogcontent_waitting_up),
                ((TextView) dialog.findViewById(R.id.progress_text)).getText().toString());
        release.countDown();
        // Idling the main looper lets the completion callback run and set the result.
        waitFor(() -> result.get() != null);
        assertEquals("done", result.get());
        assertFalse(dialog.isShowing());
    }

    @Test
    public void spinnerEndsOnceStopped() throws Exception {
        activity.showProgressBar(0, null, "wait");
        CustomProgressDialog dialog = (CustomProgressDialog) ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        // Clearing the flag is what ends the spin task; waitFor then runs the looper until it has
        // finished.
        activity.isShowing = false;
        waitFor(() -> activity.asyncTaskSpin.getStatus() == AsyncTask.Status.FINISHED);
        assertFalse(dialog.isShowing());
    }
}
