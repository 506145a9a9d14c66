package com.cyvario.tools;

import android.widget.Toast;

import com.cyvario.blackjack.R;

import org.json.JSONObject;

import java.nio.charset.StandardCharsets;
import java.util.concurrent.Callable;

/**
 * A payment screen: reports a paid purchase to the game's server and tells Unity, under cmdid,
 * how it went.
 */
public abstract class PayActivity extends BaseActivity {
	/**
	 * Each subclass sets this in onCreate, before payFailed or reportPayment can use it. It is 0
	 * when Unity sent none.
	 */
	protected int cmdid;

	/**
	 * Unpaid, refused or unreachable: a toast of pay_failed, Error to Unity, and the screen closes.
	 */
	protected void payFailed() {
		finishWith(R.string.pay_failed, ExternalCall.Error);
	}

	/**
	 * Reports the payment to the server at url in the background; the server accepting it (status
	 * 1) gives a toast of successText and Success to Unity, anything else payFailed.
	 */
	protected void reportPayment(final String url, final int uid, final String product,
			final String price, final String receipt, final int successText) {
		doAsyncBackground(new CallOnStart<Boolean>() {

			@Override
			public void onCallEarliest() throws Exception {
			}

		}, new Callable<Boolean>() {

			@Override
			public Boolean call() throws Exception {
				// For example {"uid":42,"product":"chips_100","price":"0.99","receipt":"token-1"}.
				JSONObject report = new JSONObject().put("uid", uid).put("product", product)
						.put("price", price).put("receipt", receipt);
				String reply = HttpUtils.post(url, "application/json",
						report.toString().getBytes(StandardCharsets.UTF_8));
				// A reply that is not JSON or has no status throws here instead of counting as
				// refused.
				return new JSONObject(reply).getInt("status") == ExternalCall.Success;
			}

		}, new CallOnDestroy<Boolean>() {

			@Override
			public void onCallback(Boolean accepted) {
				// A null result counts as refused too.
				if (Boolean.TRUE.equals(accepted)) {
					finishWith(successText, ExternalCall.Success);
				} else {
					payFailed();
				}
			}

		});
	}

	/**
	 * Unity is told before finish, so a test waiting for isFinishing already finds the state.
	 */
	private void finishWith(int text, int state) {
		Toast.makeText(this, text, Toast.LENGTH_SHORT).show();
		ExternalCall.callUnity(cmdid, ExternalCall.getResultState(state));
		finish();
	}
}
