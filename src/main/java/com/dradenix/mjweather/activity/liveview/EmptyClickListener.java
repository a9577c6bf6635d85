/*
 * Click listener whose onClick does nothing; attaching it gives a view a click handler with no
 * effect.
 */
package com.dradenix.mjweather.activity.liveview;

import android.view.View;

class EmptyClickListener implements View.OnClickListener {
    final OwnerHomePageFragment fragment;

    EmptyClickListener(OwnerHomePageFragment ownerHomePageFragment) {
        this.fragment = ownerHomePageFragment;
    }

    @Override
    public void onClick(View v) {
        // 空点击事件
    }
}
