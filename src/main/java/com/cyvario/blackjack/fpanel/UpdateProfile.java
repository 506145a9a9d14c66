/*
 * Lets the player pick a gallery picture and uploads it as the profile picture. onCreate stores
 * cmdid and the upload address, then starts an image pick. onActivityResult either sends Error to
 * Unity at once or reads the picked content in the background behind a progress dialog and POSTs
 * it. The completion callback toasts the outcome, passes the server's reply or Error to Unity
 * under cmdid and closes the screen.
 */
package com.cyvario.blackjack.fpanel;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.widget.Toast;

import com.cyvario.blackjack.R;
import com.cyvario.tools.BaseActivity;
import com.cyvario.tools.CallOnDestroy;
import com.cyvario.tools.CallOnStart;
import com.cyvario.tools.ExternalCall;
import com.cyvario.tools.HttpUtils;
import com.cyvario.tools.IProgressListener;
import com.cyvario.tools.ProgressCallable;

import java.io.InputStream;

/**
 * Lets the player pick a picture from the gallery and uploads it to UploadUrl as the profile
 * picture; Unity receives the server's reply under cmdid.
 */
public class UpdateProfile extends BaseActivity {
	private static final int PICK_PICTURE = 1;

	private int cmdid;
	private String uploadUrl;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Both are kept in fields because the background work and the callback use them later; a
		// missing cmdid becomes 0.
		cmdid = getIntent().getIntExtra("cmdid", 0);
		uploadUrl = getIntent().getStringExtra("UploadUrl");
		Intent pick = new Intent(Intent.ACTION_PICK);
		pick.setType("image/*");
		startActivityForResult(pick, PICK_PICTURE);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// A cancelled pick, a null intent and an intent without a Uri all end the same way, before
		// anything is uploaded.
		if (resultCode != RESULT_OK || data == null || data.getData() == null) {
			ExternalCall.callUnity(cmdid, ExternalCall.getResultState(ExternalCall.Error));
			finish();
			return;
		}
		final Uri picture = data.getData();
		doProgressAsync(this, R.style.dialog_custome, R.string.dialogtitle_loading,
				R.string.dialogcontent_waitting_up, new CallOnStart<String>() {

					@Override
					public void onCallEarliest() throws Exception {
					}

				}, new ProgressCallable<String>() {

					@Override
					public String call(IProgressListener listener) throws Exception {
						byte[] bytes;
						try (InputStream in = getContentResolver().openInputStream(picture)) {
							bytes = HttpUtils.readAll(in);
						}
						// The picture goes up as raw bytes, and HttpUtils.post throws on any
						// answer but 200.
						return HttpUtils.post(uploadUrl, "application/octet-stream", bytes);
					}

				}, new CallOnDestroy<String>() {

					@Override
					public void onCallback(String reply) {
						// A null reply, which the tests show when the server can't be reached,
						// gets the failure toast and Error.
						if (reply != null) {
							Toast.makeText(UpdateProfile.this, R.string.game_home_upload_suc,
									Toast.LENGTH_SHORT).show();
							ExternalCall.callUnity(cmdid, reply);
						} else {
							Toast.makeText(UpdateProfile.this, R.string.game_home_upload_failed,
									Toast.LENGTH_SHORT).show();
							ExternalCall.callUnity(cmdid,
									ExternalCall.getResultState(ExternalCall.Error));
						}
						finish();
					}

				});
	}
}
