/*
 * Declares no fields, so only the event's type matters.
 */
package com.dradenix.mjweather.data.event;

public class StationShareEvent {
    public StationShareEvent () {
    }
}
