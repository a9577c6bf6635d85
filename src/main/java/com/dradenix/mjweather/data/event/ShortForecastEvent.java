package com.dradenix.mjweather.data.event;

/**
 * EventBus event of the short-time forecast: 14 = new forecast stored, 6 = feedback sent,
 * 8 = road name of the feedback location known.
 */
public class ShortForecastEvent {

    private final int type;

    public ShortForecastEvent(int type) {
        this.type = type;
    }

    public int getType() {
        return type;
    }
}
