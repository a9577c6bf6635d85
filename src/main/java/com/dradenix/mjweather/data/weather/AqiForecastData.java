package com.dradenix.mjweather.data.weather;

import java.io.Serializable;

/** One day of the AQI forecast (aqi/json/forecast result.datas), read with Gson. */
public class AqiForecastData implements Serializable {
    private static final long serialVersionUID = 1L;

    /** ms, as a string */
    private String forecast_time;
    private String level;
    private String colour_level;

    public String getForecast_time() {
        return forecast_time;
    }

    public String getLevel() {
        return level;
    }

    public String getColour_level() {
        return colour_level;
    }
}
