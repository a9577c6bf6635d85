package com.dradenix.mjweather.event;

/**
 * 切换城市的event
 *
 */
public class CityChangeEvent {
    /**
     * Keeps the caller's array itself, so later changes to it show through here.
     */
    public int[] cityIds;

    public CityChangeEvent(int[] cityIds) {
        this.cityIds = cityIds;
    }
}
