/*
 * A plain view holder for section rows that keeps a reference to the owning ChannelAdapter.
 */
package com.dradenix.mjweather.activity.feed.adapter;

import android.view.View;

import android.support.v7.widget.RecyclerView;

class ChannelSectionViewHolder extends RecyclerView.ViewHolder {
    final ChannelAdapter adapter;

    ChannelSectionViewHolder(ChannelAdapter adapter, View itemView) {
        super(itemView);
        this.adapter = adapter;
    }
}
