/*
 * Carries no data; only its type tells it apart as an event.
 */
package com.dradenix.mjweather.ad.data.tab.event;

public class UpdateTabEvent {
    public UpdateTabEvent(){

    }
}
