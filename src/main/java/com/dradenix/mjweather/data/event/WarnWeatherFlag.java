/*
 * Holds one public, mutable name string set by the constructor.
 */
package com.dradenix.mjweather.data.event;

public class WarnWeatherFlag {

    public WarnWeatherFlag(String name) {
        this.name = name;
    }

    public String name;

}
