/*
 * Click listener that closes the dialog it was given; the activity reference it holds is stored
 * but never read.
 */
package com.dradenix.mjweather.activity.forum;

import android.app.Dialog;
import android.view.View;

class DialogDismissClickListener implements View.OnClickListener
{
	private final TopicSquareActivity activity;
	private final Dialog dialog;

	DialogDismissClickListener(TopicSquareActivity activity, Dialog dialog)
	{
		this.activity = activity;
		this.dialog = dialog;
	}

	@Override
	public void onClick(View view)
	{
		// A null dialog makes the click do nothing.
		if(dialog != null)
			dialog.dismiss();
	}
}
