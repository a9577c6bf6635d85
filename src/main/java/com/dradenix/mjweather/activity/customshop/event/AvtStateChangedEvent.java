/*
 * Event object that pairs an avatar record with an integer state, both set by the constructor and
 * both publicly readable.
 */
package com.dradenix.mjweather.activity.customshop.event;

import com.dradenix.mjweather.activity.customshop.data.AvsData;

public class AvtStateChangedEvent {
    public AvsData avatar;
    public int state;

    public AvtStateChangedEvent(AvsData data, int state) {
        this.avatar = data;
        this.state = state;
    }
}
