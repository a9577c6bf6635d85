/*
 * Holds one final snsId, assigned by the only constructor.
 */
package com.dradenix.mjweather.data.event;

public class GagCancelEvent {

    public GagCancelEvent(String snsId) {
        this.snsId = snsId;
    }

    public final String snsId;
}
