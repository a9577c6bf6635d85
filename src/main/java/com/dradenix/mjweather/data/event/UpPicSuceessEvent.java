/*
 * Holds a single final int type fixed by the constructor.
 */
package com.dradenix.mjweather.data.event;

public class UpPicSuceessEvent {
	public final int type;

	public UpPicSuceessEvent(int type) {
		this.type = type;
	}
}
