/*
 * Checks that the feedback screen loads the given address and keeps its spinner up until the page
 * reports that it has finished.
 */
package com.cyvario.blackjack.fpanel;

import static com.cyvario.UnityStage.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.AsyncTask;
import android.webkit.WebView;

import com.cyvario.UnityStage;
import com.cyvario.blackjack.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class FeedbackActivityTest {

    @Test
    public void pageLoadsWithTheSpinnerUntilItFinishes() throws Exception {
        UnityStage unity = new UnityStage();
        String url = "http://127.0.0.1:8787/feedback";
        unity.externalCall.startFeedbackWebView(url);
        FeedbackActivity screen = (FeedbackActivity) unity.startScreen();
        WebView webView = (WebView) screen.findViewById(R.id.webView);
        assertEquals(url, shadowOf(webView).getLastLoadedUrl());
        // showProgressBar in onCreate raised the flag, and it stays up until onPageFinished.
        assertTrue(screen.isShowing);

        // Calls the installed client as the web view would at the end of the page; it clears
        // isShowing, and the spin task then ends while waitFor runs the looper.
        shadowOf(webView).getWebViewClient().onPageFinished(webView, url);
        waitFor(() -> screen.asyncTaskSpin.getStatus() == AsyncTask.Status.FINISHED);
    }
}
