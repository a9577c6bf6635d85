/*
 * Holds a list position, a city id and a city name as final public fields fixed at construction.
 */
package com.dradenix.mjweather.data.event;

public class AddCityEvent {

    public final int position;
    public final int cityID;
    public final String cityName;

    public AddCityEvent(int pos, int id, String name) {
        position = pos;
        cityID = id;
        cityName = name;
    }

}
