/*
 * Builds a dialog centered on screen from a fixed layout and style, which AsyncTaskUtils creates,
 * shows and dismisses around background work. The image's frame animation starts when window focus
 * changes, and setMessage writes into the text view if the layout has one.
 */
package com.cyvario.tools;

import android.app.Dialog;
import android.content.Context;
import android.graphics.drawable.AnimationDrawable;
import android.view.Gravity;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import com.cyvario.blackjack.R;

public class CustomProgressDialog extends Dialog{

	public CustomProgressDialog(Context context, int theme) {
		super(context, R.style.dialog_custome);
		setContentView(R.layout.custome_progress_dialog);

		WindowManager.LayoutParams lp = this.getWindow().getAttributes();
		lp.gravity = Gravity.CENTER;
	}
	
	@Override
	public void onWindowFocusChanged(boolean hasFocus) {
		// Runs on every focus change, once the view is attached; the image background must be an
		// AnimationDrawable or the cast throws.
		ImageView imageView = findViewById(R.id.progress_image);
		AnimationDrawable animationDrawable = (AnimationDrawable) imageView.getBackground();
		animationDrawable.start();
	}

	public void setMessage(String strMessage) {
		TextView tvMsg = findViewById(R.id.progress_text);
		
		if (tvMsg != null) {
			tvMsg.setText(strMessage);
		}
	}

}
