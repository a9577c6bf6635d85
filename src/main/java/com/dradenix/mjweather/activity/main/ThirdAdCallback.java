/*
 * Fills frontPageMiddleLayout with a third-party ad when the data is valid, setting
 * middleAdRecorded. Otherwise, or on error, it hides the layout if it is visible.
 */
package com.dradenix.mjweather.activity.main;

import android.view.View;

import com.dradenix.mjweather.ad.data.enumdata.ERROR_CODE;
import com.dradenix.mjweather.ad.data.third.ThirdAdData;
import com.dradenix.mjweather.ad.network.third.ThirdAdRequestCallback;

class ThirdAdCallback extends ThirdAdRequestCallback {

    final WeatherFragment fragment;

    ThirdAdCallback(WeatherFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onRequestSucceed(ThirdAdData thirdAdData) {
        // thirdAdData is read without a null check. A null layout means neither branch acts.
        if (fragment.frontPageMiddleLayout != null && thirdAdData.isValid()) {
            thirdAdData.setDefaultView(fragment.frontPageMiddleLayout, fragment.layoutInflater);
            fragment.middleAdRecorded = true;
        } else if (fragment.frontPageMiddleLayout != null && fragment.frontPageMiddleLayout.getVisibility() == View.VISIBLE) {
            fragment.frontPageMiddleLayout.setVisibility(View.GONE);
        }
    }

    @Override
    public void onRequestErr(ERROR_CODE errorCode) {
        if (fragment.frontPageMiddleLayout != null && fragment.frontPageMiddleLayout.getVisibility() == View.VISIBLE) {
            fragment.frontPageMiddleLayout.setVisibility(View.GONE);
        }
    }
}
