/*
 * Handles taps on the switch icon in the hot-spot tag list. The icon spins, onKeywordSelected is
 * called with 1 and null, and the change click is reported.
 */
package com.dradenix.mjweather.activity.searchweather;

import android.view.View;

import com.dradenix.mjweather.util.Util;

class TagClickListener implements View.OnClickListener {

    final TagListAdapter adapter;
    final TagListAdapter.HotSpotViewHolder holder;

    TagClickListener(TagListAdapter a, TagListAdapter.HotSpotViewHolder h) {
        adapter = a;
        holder = h;
    }

    @Override
    public void onClick(View view) {
        if (Util.canClick()) {
            // An icon that still has an animation attached ignores further taps.
            if (holder.switchIcon.getAnimation() == null) {
                adapter.startRotateAnimation(adapter.createRotateAnimation(), holder.switchIcon);
                adapter.keywordListener.onKeywordSelected(1, null);
                adapter.reportSearchChangeClick();
            }
        }
    }

}
