/*
 * Holds a time, a city id and an optional type string, all in public mutable fields.
 */
package com.dradenix.mjweather.data.event;

public class AvatarPlanEvent {
    public int time;
    public int city_id;
    public String type;

    /**
     * Assigns only time and city_id, so type stays null for events built here.
     */
    public AvatarPlanEvent(int time, int city_id) {
        this.time = time;
        this.city_id = city_id;
    }

    public AvatarPlanEvent(int time, int city_id, String type) {
        this.time = time;
        this.city_id = city_id;
        this.type = type;
    }
}
