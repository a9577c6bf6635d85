/*
 * In edit mode a tap moves the channel out of the user's list through the adapter, and animates
 * the tapped view toward the target slot when that slot is on screen; otherwise the tap is
 * reported to the item click listener as a channel index.
 */
package com.dradenix.mjweather.activity.feed.adapter;

import android.view.View;
import android.view.ViewGroup;

import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;

class ChannelItemMoveClickListener implements View.OnClickListener {

    final ChannelAdapter adapter;
    final ChannelAdapter.DraggableChannelViewHolder holder;
    final ViewGroup group;

    ChannelItemMoveClickListener(ChannelAdapter adapter, ChannelAdapter.DraggableChannelViewHolder holder, ViewGroup group) {
        this.adapter = adapter;
        this.holder = holder;
        this.group = group;
    }

    @Override
    public void onClick(View v) {
        int sourcePosition = holder.getAdapterPosition();
        if (adapter.editMode) {
            RecyclerView rv = (RecyclerView) group;
            // With n channels in the user's list, the target is the view at position n + 2, and it
            // is read before the move.
            View toView = rv.getLayoutManager().findViewByPosition(adapter.myChannelItems.size() + 2);
            View fromView = rv.getLayoutManager().findViewByPosition(sourcePosition);
            // A target that is not laid out comes back null and gives index -1, so the move then
            // runs without animation.
            if (rv.indexOfChild(toView) >= 0) {
                int toX, toY;
                GridLayoutManager lm = (GridLayoutManager) rv.getLayoutManager();
                int spanCount = lm.getSpanCount();
                // Example with span 4: for n = 5, (5 - 1) % 4 is 0, so the target is position 6;
                // for n = 6 it stays at position 8.
                if ((adapter.myChannelItems.size() - 1) % spanCount == 0) {
                    toView = rv.getLayoutManager().findViewByPosition(adapter.myChannelItems.size() + 2 - 1);
                    toX = toView.getLeft();
                    toY = toView.getTop();
                } else {
                    toX = toView.getLeft();
                    toY = toView.getTop();
                }
                adapter.moveToOtherChannel(holder);
                adapter.animateMoveToPoint(rv, fromView, toX, toY);
            } else {
                adapter.moveToOtherChannel(holder);
            }
        } else {
            adapter.itemClickListener.onItemClick(v,sourcePosition-1);
        }
    }
}
