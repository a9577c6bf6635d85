/*
 * Declares no fields, so an instance carries nothing beyond its type.
 */
package com.dradenix.mjweather.data.event;

public class SkinYetBuyEvent {

	public SkinYetBuyEvent() {
	}
}
