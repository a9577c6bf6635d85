/*
 * Holds a single final position, set once by the constructor.
 */
package com.dradenix.mjweather.data.event;

public class ChangeCityEvent {

	public final int position;

	public ChangeCityEvent(int pos) {
		position = pos;
	}
}
