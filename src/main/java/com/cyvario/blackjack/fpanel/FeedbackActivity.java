package com.cyvario.blackjack.fpanel;

import android.os.Bundle;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.cyvario.blackjack.R;
import com.cyvario.tools.BaseActivity;

/**
 * Shows the feedback page loadurl in a web view, with the spinner shown until the page has
 * finished loading.
 */
public class FeedbackActivity extends BaseActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_webview);
		WebView webView = findViewById(R.id.webView);
		webView.setWebViewClient(new WebViewClient() {

			@Override
			public void onPageFinished(WebView view, String url) {
				// Clearing isShowing ends the spinner that showProgressBar started.
				isShowing = false;
			}

		});
		// The spinner runs from here until onPageFinished clears isShowing.
		showProgressBar(0, null, getString(R.string.dialogtitle_loading));
		webView.loadUrl(getIntent().getStringExtra("loadurl"));
	}
}
