package com.cyvario.blackjack;

import android.os.Bundle;

import com.cyvario.tools.ExternalCall;
import com.cyvario.tools.PayActivity;
import com.paypal.android.PayPal;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Pays Price for ProductID with PayPal, reports the payment to the game's server at url and tells
 * Unity how it went. All four fields come from the JSON that Unity sent, in the extra data.
 */
public class PayPalActivity extends PayActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// 0 when Unity sent no cmdid.
		cmdid = getIntent().getIntExtra("cmdid", 0);
		String product, price, url;
		int uid;
		// If the data is not JSON, or a field is missing or of the wrong type, Unity gets Error
		// and the screen closes without paying.
		try {
			JSONObject data = new JSONObject(getIntent().getStringExtra("data"));
			product = data.getString("ProductID");
			price = data.getString("Price");
			uid = data.getInt("uid");
			url = data.getString("url");
		} catch (JSONException e) {
			ExternalCall.callUnity(cmdid, ExternalCall.getResultState(ExternalCall.Error));
			finish();
			return;
		}
		String paymentId = PayPal.pay(product, price);
		// No payment id means the player did not pay.
		if (paymentId == null) {
			payFailed();
			return;
		}
		reportPayment(url, uid, product, price, paymentId, R.string.pay_suc);
	}
}
