/*
 * Carries an int event type plus an optional untyped parameter that receivers must cast
 * themselves.
 */
package com.dradenix.mjweather.data.event;

public class AvatarShopEvent {
    private int eventType;
    private Object param;

    public AvatarShopEvent(int eventType) {
        // Delegates with a null param, so getParam returns null for events built this way.
        this(eventType, null);
    }

    public AvatarShopEvent(int eventType, Object param) {
        this.eventType = eventType;
        this.param = param;
    }

    public int getEventType() {
        return eventType;
    }

    public Object getParam() {
        return param;
    }

}
