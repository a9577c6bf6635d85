/*
 * Adds a prepared toast banner view to the activity's window on top of its existing content, with
 * the layout parameters supplied alongside it.
 */
package com.dradenix.mjweather.activity.main;

import android.view.View;
import android.view.WindowManager;

import com.dradenix.mjweather.util.airnut.ToastUtil;

class ToastViewListener implements ToastUtil.AddViewListener{
	final MainActivity activity;
	ToastViewListener(MainActivity a){
		activity = a;
	}
	@Override
	public void onBannerPrepared(View view, WindowManager.LayoutParams params) {
		activity.getWindow().addContentView(view, params);
	}
	}
