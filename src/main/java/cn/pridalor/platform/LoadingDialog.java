/*
 * Shows a title-less dialog on a transparent window background around the bl_loading layout; after
 * construction, setMessage can be chained to set the tv_loading_dialog text.
 */
package cn.pridalor.platform;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.KeyEvent;
import android.view.Window;
import android.widget.TextView;

import com.fentato.sdk.R;

public class LoadingDialog extends Dialog {

	public LoadingDialog(Context context, boolean cancelable) {
		super(context);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
		setContentView(R.layout.bl_loading);
		tv_text = findViewById(R.id.tv_loading_dialog);
		// The cancelable argument controls only dismissal by touching outside; back-key cancelling
		// keeps the Dialog default.
		this.setCanceledOnTouchOutside(cancelable);
		// Returns false for every key, so keys, back included, fall through to Dialog's default
		// handling.
		this.setOnKeyListener(new DialogInterface.OnKeyListener() {
			@Override
			public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
				return false;
			}
		});
	}

	/**
	 * Assigned in the constructor, which setMessage relies on.
	 */
	private TextView tv_text;

	public LoadingDialog setMessage(String text) {
		tv_text.setText(text);
		return this;
	}

}
