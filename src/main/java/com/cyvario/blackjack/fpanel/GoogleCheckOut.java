package com.cyvario.blackjack.fpanel;

import android.content.Intent;
import android.os.Bundle;

import com.android.vending.billing.GooglePlayBilling;
import com.cyvario.blackjack.R;
import com.cyvario.tools.PayActivity;

/**
 * Buys checkOutId through Google Play, reports the purchase to the game's server at url and tells
 * Unity how it went.
 */
public class GoogleCheckOut extends PayActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Intent intent = getIntent();
		cmdid = intent.getIntExtra("cmdid", 0);
		String checkOutId = intent.getStringExtra("checkOutId");
		// A null token means nothing was bought.
		String token = GooglePlayBilling.purchase(checkOutId);
		if (token == null) {
			payFailed();
			return;
		}
		// The price arrives as a float and goes out as text, e.g. 0.99f becomes "0.99". A missing
		// uid or price becomes 0.
		reportPayment(intent.getStringExtra("url"), intent.getIntExtra("uid", 0), checkOutId,
				String.valueOf(intent.getFloatExtra("price", 0)), token,
				R.string.pay_google_success);
	}
}
