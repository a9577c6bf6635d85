/*
 * On click, hides the fragment's topic guide layout with GONE, so it also stops taking layout
 * space.
 */
package com.dradenix.mjweather.activity.liveview;

import android.view.View;

class HideViewClickListener implements View.OnClickListener {
    final OwnerHomePageFragment fragment;

    HideViewClickListener(OwnerHomePageFragment ownerHomePageFragment) {
        this.fragment = ownerHomePageFragment;
    }

    @Override
    public void onClick(View v) {
        fragment.topicGuideLayout.setVisibility(View.GONE);
    }
}
