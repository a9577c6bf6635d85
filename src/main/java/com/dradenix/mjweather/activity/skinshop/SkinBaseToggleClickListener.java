/*
 * On a click, hides the fragment's refresh layout, shows the loading layout and calls reload. If
 * the banner view exists but is hidden, it also calls onSkinsRefreshed.
 */
package com.dradenix.mjweather.activity.skinshop;

import android.view.View;

import com.dradenix.mjweather.util.Util;

class SkinBaseToggleClickListener implements View.OnClickListener {
    final SkinBaseFragment fragment;

    SkinBaseToggleClickListener(SkinBaseFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(final View v) {
        if (Util.canClick()) {
            // The layouts are swapped before reload, so the loading view is showing while the data
            // reloads.
            fragment.refreshLayout.setVisibility(View.GONE);
            fragment.loadLayout.setVisibility(View.VISIBLE);
            fragment.reload();
            if (fragment.bannerView != null) {
                // 8 is View.GONE, so onSkinsRefreshed runs only for a gone banner.
                if (fragment.bannerView.getVisibility() == 8) {
                    fragment.onSkinsRefreshed();
                }
            }
        }
    }
}
