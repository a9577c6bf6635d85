/*
 * Forwards a tap on a fixed channel to the adapter's item click listener as an index among the
 * channels rather than as an adapter position.
 */
package com.dradenix.mjweather.activity.feed.adapter;

import android.view.View;

class ChannelItemClickListener implements View.OnClickListener {
    final ChannelAdapter adapter;
    final ChannelAdapter.MyChannelFixedViewHolder holder;

    ChannelItemClickListener(ChannelAdapter adapter, ChannelAdapter.MyChannelFixedViewHolder holder) {
        this.adapter = adapter;
        this.holder = holder;
    }

    @Override
    public void onClick(View v) {
        // position 0 holds the edit header, so shift by one
        int position = holder.getAdapterPosition() - 1;
        adapter.itemClickListener.onItemClick(v, position);
    }
}
