/*
 * Adds a prepared banner view, with its window layout params, on top of the host activity's
 * content through addContentView.
 */
package com.dradenix.mjweather.activity.main;

import android.view.View;
import android.view.WindowManager;

import com.dradenix.mjweather.util.airnut.ToastUtil;

class ContentViewAdder implements ToastUtil.AddViewListener {

	final MainFragment fragment;

	ContentViewAdder(MainFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onBannerPrepared(View view, WindowManager.LayoutParams params) {
		// Must run while the fragment is attached, since getActivity() returns null otherwise.
		fragment.getActivity().getWindow().addContentView(view, params);
	}
}
