/*
 * Declares no fields, so receivers learn nothing beyond the event's type.
 */
package com.dradenix.mjweather.data.event;

public class ChangeAstroEvent {

	public ChangeAstroEvent() {
	}

}
