/*
 * Declares no fields, so only the event's type carries meaning.
 */
package com.dradenix.mjweather.data.event;

public class DraftChangeEvent {

    public DraftChangeEvent() {
    }

}
