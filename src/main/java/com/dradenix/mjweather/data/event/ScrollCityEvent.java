/*
 * Holds one public, mutable int position set by the constructor.
 */
package com.dradenix.mjweather.data.event;

public class ScrollCityEvent {
	public int position;

	public ScrollCityEvent(int position) {
		this.position = position;
	}
}
