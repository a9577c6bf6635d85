/*
 * Listener passed to the share credit task: when a banner view and its layout params are ready, it
 * adds them to the main activity's window, but only if that activity instance is set.
 */
package com.dradenix.mjweather.wxapi;

import android.view.View;
import android.view.WindowManager;

import com.dradenix.mjweather.activity.main.MainActivity;
import com.dradenix.mjweather.util.airnut.ToastUtil;

class WXEntryAddViewListener implements ToastUtil.AddViewListener{
	final WXEntryActivity activity;
	WXEntryAddViewListener(WXEntryActivity activity){
		this.activity = activity;
	}
	@Override
	public void onBannerPrepared(View view, WindowManager.LayoutParams params) {
			if (MainActivity.instance != null) {
				// 显示
				MainActivity.instance.getWindow().addContentView(view, params);
			}
	}
}
