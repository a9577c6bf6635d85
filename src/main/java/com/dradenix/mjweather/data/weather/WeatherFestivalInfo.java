/*
 * Serializable holder for a festival entry: its name, its date as a millisecond value, a link and
 * advertising text, with public fields read and written directly.
 */
package com.dradenix.mjweather.data.weather;

import java.io.Serializable;

public class WeatherFestivalInfo implements Serializable {

    private static final long serialVersionUID = 1L;

    /**
     * 节日名
     */
    public String mFestivalName;

    /**
     * 节日日期
     */
    public long mFestivalTimeMillies;

    /**
     * 节日adURL
     */
    public String mUrl;

    /**
     * 节日广告内容
     */
    public String mContent;

    /**
     * Strings start empty rather than null and the date starts at 0.
     */
    public WeatherFestivalInfo() {
        super();
        this.mFestivalName = "";
        this.mFestivalTimeMillies = 0;
        this.mUrl = "";
        this.mContent = "";
    }
}
