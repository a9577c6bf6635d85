/*
 * Handles clicks in the shop ad view. A URL opens in BrowserActivity, through an ACTION_VIEW
 * intent, or through the JD SDK. Each handled click then calls loadLiveView.
 */
package com.dradenix.mjweather.activity.main;

import android.content.Intent;
import android.net.Uri;

import com.jd.sdk.ApiManager;
import com.dradenix.mjweather.util.Util;
import com.dradenix.mjweather.view.ShopAdaptView;
import com.dradenix.mjweather.x5webview.BrowserActivity;

class ShopClickListener implements ShopAdaptView.onShopClickListener {

    final WeatherFragment fragment;

    ShopClickListener(WeatherFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onAdUrlClick(String adUrl, int jumpType) {
        // An empty URL does nothing, not even loadLiveView.
        if (Util.isNotEmpty(adUrl)) {
            // jumpType 0 opens the in-app BrowserActivity with the URL in the "target_url" extra;
            // any other value asks the system to view the URI.
            if (jumpType == 0) {
                Intent intent = new Intent(fragment.getActivity(), BrowserActivity.class);
                intent.putExtra("target_url", adUrl);
                fragment.startActivity(intent);
            } else {
                Intent intent = new Intent(Intent.ACTION_VIEW);
                intent.setData(Uri.parse(adUrl));
                fragment.startActivity(intent);
            }
            fragment.loadLiveView();
        }
    }

    @Override
    public void redirect2JDSdk(String adUrl) {
        try {
            if (Util.isNotEmpty(adUrl)) {
                // Any exception from the SDK is printed and swallowed.
                ApiManager.getInstance().openUrl(fragment.getContext(), adUrl);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Unlike onAdUrlClick, this runs even for an empty URL or after an exception.
        fragment.loadLiveView();
    }

    @Override
    public void onTaobaoClick() {
        // A Taobao click only refreshes through loadLiveView.
        fragment.loadLiveView();
    }
}
