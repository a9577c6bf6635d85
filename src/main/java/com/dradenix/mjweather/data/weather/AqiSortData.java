/*
 * Serializable plain record pairing an aqi value and rank with a city id, name, province and
 * isCurrentCity; it has no logic.
 */
package com.dradenix.mjweather.data.weather;

import java.io.Serializable;

public class AqiSortData implements Serializable {
    private static final long serialVersionUID = 1L;
    public int aqi;
    public int cityId;
    public String cityName;
    public int isCurrentCity;
    public String province;
    public int rank;
}
