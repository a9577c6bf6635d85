/*
 * Toggles the channel editor between edit mode and normal mode when the header's edit button is
 * tapped, and switches that button's label to match the new mode.
 */
package com.dradenix.mjweather.activity.feed.adapter;

import android.view.View;
import android.view.ViewGroup;

import com.dradenix.mjweather.R;
import android.support.v7.widget.RecyclerView;

class ChannelEditClickListener implements View.OnClickListener {
    final ChannelAdapter adapter;
    final ViewGroup group;
    final ChannelAdapter.EditButtonViewHolder holder;

    ChannelEditClickListener(ChannelAdapter adapter, ViewGroup group, ChannelAdapter.EditButtonViewHolder holder) {
        this.adapter = adapter;
        this.group = group;
        this.holder = holder;
    }

    @Override
    public void onClick(View v) {
        // The group passed in is cast to RecyclerView, so it must be the channel list itself.
        if (!adapter.editMode) {
            adapter.enterEditMode((RecyclerView) group);
            holder.editButton.setText(R.string.finish);
        } else {
            adapter.exitEditMode((RecyclerView) group);
            holder.editButton.setText(R.string.edit);
        }
    }
}
