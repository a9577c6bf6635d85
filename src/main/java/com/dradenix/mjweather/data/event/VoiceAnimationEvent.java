/*
 * Holds one final boolean start flag, set by the constructor.
 */
package com.dradenix.mjweather.data.event;

public class VoiceAnimationEvent {
	public final boolean start;

    public VoiceAnimationEvent(boolean start) {
        this.start = start;
    }
}
