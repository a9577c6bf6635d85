/*
 * Declares no fields; an instance carries nothing beyond its type.
 */
package com.dradenix.mjweather.data.event;

public class CloseEvent {

    public CloseEvent() {
    }

}
