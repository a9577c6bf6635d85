package com.dradenix.mjweather.view;

import android.content.DialogInterface;
import android.view.View;

/**
 * Click on a CustomDialog button: hands the dialog and the button's index to the listener the
 * button was added with.
 */
class ButtonClickListener implements View.OnClickListener {

	final CustomDialog dialog;
	final DialogInterface.OnClickListener listener;
	final int which;

	ButtonClickListener(CustomDialog dialog, DialogInterface.OnClickListener listener, int which) {
		this.dialog = dialog;
		this.listener = listener;
		this.which = which;
	}

	@Override
	public void onClick(View v) {
		if (listener != null) {
			listener.onClick(dialog, which);
		}
	}
}
