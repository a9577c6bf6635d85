/*
 * Opens the skin selector screen from a dialog, closing the dialog first if it is still showing.
 */
package com.dradenix.mjweather.activity.main;

import android.app.Dialog;
import android.content.Intent;
import android.view.View;

import com.dradenix.mjweather.activity.skinshop.SkinSelectorActivity;
import com.dradenix.mjweather.util.Util;

class SkinSelectorClickListener implements View.OnClickListener {
	final MainActivity activity;
	final Dialog dialog;
	SkinSelectorClickListener(MainActivity a,Dialog d){
		activity = a;
		dialog = d;
	}
	@Override
	public void onClick(View v) {
		// Util.canClick gates the click, so a rejected click neither dismisses the dialog nor
		// starts the activity.
		if (Util.canClick()) {
			Intent intent = new Intent();
			intent.setClass(activity, SkinSelectorActivity.class);
			if (dialog.isShowing()) {
				dialog.dismiss();
			}
			activity.startActivity(intent);
		}
	}
}
