/*
 * Pairs an int type with an snsId string, both kept in public fields that callers may reassign.
 */
package com.dradenix.mjweather.data.event;

public class AttentionEvent {
    public int type;
    public String snsId;

    public AttentionEvent(int type, String snsId) {
        this.type = type;
        this.snsId = snsId;
    }
}
