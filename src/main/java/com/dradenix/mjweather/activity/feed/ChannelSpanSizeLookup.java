/*
 * Gives channel grid cells of view types 1, 3 and 4 a span of one each, and every other type a
 * span of four, so the first group can share a row while the others take four spans.
 */
package com.dradenix.mjweather.activity.feed;

import android.support.v7.widget.GridLayoutManager;

class ChannelSpanSizeLookup extends GridLayoutManager.SpanSizeLookup {
    private final ChannelManageActivity activity;

    ChannelSpanSizeLookup(ChannelManageActivity activity) {
        this.activity = activity;
    }

    @Override
    public int getSpanSize(int position) {
        int type = activity.adapter.getItemViewType(position);

        if (type == 1
                || type == 3
                || type == 4) {
            return 1;
        } else {
            return 4;
        }
    }

}
