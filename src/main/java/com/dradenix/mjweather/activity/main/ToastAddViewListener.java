/*
 * When ToastUtil has a banner ready, adds it as extra content to the fragment's activity window
 * with the given layout params, reaching the fragment through the scroll listener.
 */
package com.dradenix.mjweather.activity.main;

import android.view.View;
import android.view.WindowManager;

import com.dradenix.mjweather.util.airnut.ToastUtil;

class ToastAddViewListener implements ToastUtil.AddViewListener {

    final WeatherFragment.ListScrollListener scrollListener;

    ToastAddViewListener(WeatherFragment.ListScrollListener scrollListener) {
        this.scrollListener = scrollListener;
    }

    @Override
    public void onBannerPrepared(View bannerView, WindowManager.LayoutParams mParams) {
        // getActivity() is dereferenced directly, so the fragment must be attached.
        scrollListener.fragment.getActivity().getWindow().addContentView(bannerView, mParams);
    }
}
