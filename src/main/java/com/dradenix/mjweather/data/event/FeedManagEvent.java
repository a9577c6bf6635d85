/*
 * Records a source code and an optional target category id in public fields.
 */
package com.dradenix.mjweather.data.event;

public class FeedManagEvent {
    public int from;
    public int jump2CategoryId;

    public FeedManagEvent(int from) {
        // Leaves jump2CategoryId at its default of 0.
        this.from = from;
    }

    public FeedManagEvent(int from, int jump2CategoryId) {
        this.from = from;
        this.jump2CategoryId = jump2CategoryId;
    }
}
