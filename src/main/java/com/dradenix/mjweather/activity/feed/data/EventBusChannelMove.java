/*
 * Event payload for channel list changes, told apart by type, which each constructor sets: two
 * positions give type 0, a position with an item gives 1, and a position alone gives 2.
 */
package com.dradenix.mjweather.activity.feed.data;

import com.dradenix.mjweather.data.feed.FeedManagerSubscribeItem;

public class EventBusChannelMove {

    public int type = 0;
    //move type
    public int position;
    public int toPosition;
    //add type
    public FeedManagerSubscribeItem addItem;

    public EventBusChannelMove(int position, int toPosition) {
        this.position = position;
        this.toPosition = toPosition;
    }

    public EventBusChannelMove(int position) {
        this.type = 2;
        this.position = position;
    }

    public EventBusChannelMove(int position, FeedManagerSubscribeItem addItem) {
        this.type = 1;
        this.position = position;
        this.addItem = addItem;
    }

}
