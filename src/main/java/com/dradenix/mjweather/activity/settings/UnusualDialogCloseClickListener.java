/*
 * Closes the abnormal-weather alert activity when its close view is tapped, with no other action.
 */
package com.dradenix.mjweather.activity.settings;

import android.view.View;

/**
 * 异常天气预警弹出框关闭
 * */
class UnusualDialogCloseClickListener implements View.OnClickListener {

	final UnusualDialogActivity activity;

	UnusualDialogCloseClickListener(UnusualDialogActivity unusualDialogActivity) {
		this.activity = unusualDialogActivity;
	}

	@Override
	public void onClick(View v) {
		activity.finish();
	}
}
