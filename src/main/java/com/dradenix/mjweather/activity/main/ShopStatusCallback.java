/*
 * Mirrors the shop view's open state in WeatherFragment's badge: the badge is visible when the
 * shop is open and INVISIBLE otherwise.
 */
package com.dradenix.mjweather.activity.main;

import android.view.View;

import com.dradenix.mjweather.view.ShopAdaptView;

class ShopStatusCallback implements ShopAdaptView.StatusCallback {
    final WeatherFragment fragment;

    ShopStatusCallback(WeatherFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onStatusChanged(boolean isOpen) {
        if (isOpen) {
            this.fragment.badgeLayout.setVisibility(View.VISIBLE);
        } else {
            // INVISIBLE rather than GONE keeps the badge's space in the layout, so nearby views do
            // not shift.
            this.fragment.badgeLayout.setVisibility(View.INVISIBLE);
        }
    }
}
