/*
 * Dialog listener for the email password retrieval result. It reaches the activity through the
 * holder, sets RESULT_OK and finishes it; the dialog itself is not touched.
 */
package com.dradenix.mjweather.activity.account;

import android.app.Activity;
import android.content.DialogInterface;

class RetrievePsdForEMailOkListener implements DialogInterface.OnClickListener {
	final RetrievePsdForEMailActivity.EmailResultHolder holder;

	RetrievePsdForEMailOkListener(final RetrievePsdForEMailActivity.EmailResultHolder holder) {
		this.holder = holder;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		this.holder.activity.setResult(Activity.RESULT_OK);
		this.holder.activity.finish();
	}
}
