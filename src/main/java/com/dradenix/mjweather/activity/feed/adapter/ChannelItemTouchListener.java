/*
 * In edit mode, starts dragging a channel once a touch moves more than 100 ms after it went down,
 * so a quick tap does not begin a drag. The down time is kept in the adapter's shared lastItemId
 * field and reset to 0 on up or cancel.
 */
package com.dradenix.mjweather.activity.feed.adapter;

import android.support.v4.view.MotionEventCompat;
import android.view.MotionEvent;
import android.view.View;

class ChannelItemTouchListener implements View.OnTouchListener {
    final ChannelAdapter adapter;
    final ChannelAdapter.DraggableChannelViewHolder holder;

    ChannelItemTouchListener(ChannelAdapter adapter, ChannelAdapter.DraggableChannelViewHolder holder) {
        this.adapter = adapter;
        this.holder = holder;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        if (adapter.editMode) {
            int action = MotionEventCompat.getActionMasked(event);
            switch (action) {
                case MotionEvent.ACTION_DOWN:
                    adapter.lastItemId = System.currentTimeMillis();
                    break;
                case MotionEvent.ACTION_MOVE:
                    if (System.currentTimeMillis() - adapter.lastItemId > 100) {
                        adapter.itemTouchHelper.startDrag(holder);
                    }
                    break;
                case MotionEvent.ACTION_UP:
                case MotionEvent.ACTION_CANCEL:
                    adapter.lastItemId = 0;
                    break;
            }
        }
        // Returning false leaves the event to the view's other handlers, such as its click
        // listener.
        return false;
    }
}
