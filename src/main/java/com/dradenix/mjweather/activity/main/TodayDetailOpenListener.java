/*
 * Opens TodayDetailActivity from the weather fragment with a fade transition, if Util.canClick
 * allows the tap.
 */
package com.dradenix.mjweather.activity.main;

import android.content.Intent;
import android.view.View;

import com.dradenix.mjweather.R;
import com.dradenix.mjweather.util.Util;

class TodayDetailOpenListener implements View.OnClickListener {
    final WeatherFragment fragment;

    TodayDetailOpenListener(WeatherFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        if (Util.canClick()) {
            Intent intent = new Intent(this.fragment.getActivity(), TodayDetailActivity.class);
            this.fragment.getActivity().startActivity(intent);
            // overridePendingTransition must come right after startActivity to replace that
            // transition's default animation with fade in and fade out.
            this.fragment.getActivity().overridePendingTransition(R.anim.fade_in, R.anim.fade_out);
        }
    }
}
