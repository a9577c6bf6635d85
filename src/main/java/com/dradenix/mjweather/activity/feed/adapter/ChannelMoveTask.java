/*
 * Runnable that animates one channel item from fromPosition to a computed target in
 * ChannelAdapter, then posts an add-kind EventBusChannelMove carrying the item and the target
 * minus one.
 */
package com.dradenix.mjweather.activity.feed.adapter;

import com.dradenix.mjweather.activity.feed.data.EventBusChannelMove;
import com.dradenix.mjweather.data.feed.FeedManagerSubscribeItem;

import de.greenrobot.event.EventBus;

class ChannelMoveTask implements Runnable {
    final ChannelAdapter channelAdapter;
    
    final int fromPosition;
    
    final FeedManagerSubscribeItem subscribeItem;
    
    ChannelMoveTask(ChannelAdapter adapter, int fromPosition, FeedManagerSubscribeItem subscribeItem) {
        channelAdapter = adapter;
        this.fromPosition = fromPosition;
        this.subscribeItem = subscribeItem;
    }
    
    @Override
    public void run() {
        int toPosition;
        // The target is 6 once myChannelItems holds more than five entries, and otherwise the list
        // size; for example, size 3 gives target 3, and the event carries 2.
        if (channelAdapter.myChannelItems.size() > 5) {
            toPosition = 6;
        } else {
            toPosition = channelAdapter.myChannelItems.size() - 1 + 1;
        }
        
        channelAdapter.notifyItemMoved(fromPosition, toPosition);
        EventBus.getDefault().post(new EventBusChannelMove(toPosition - 1, subscribeItem));
    }
}
