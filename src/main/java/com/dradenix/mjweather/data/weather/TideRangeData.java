package com.dradenix.mjweather.data.weather;

import java.io.Serializable;

/**
 * One high or low tide: its time of day ("HH:mm"), day date, level in cm and timestamp (seconds).
 */
public class TideRangeData implements Serializable {
    private static final long serialVersionUID = 1L;

    private String date = "";
    private String dayDate = "";
    private int level;
    private long time;

    public String getDate() {
        return date;
    }

    public void setDate(String date) {
        this.date = date;
    }

    public String getDayDate() {
        return dayDate;
    }

    public void setDayDate(String dayDate) {
        this.dayDate = dayDate;
    }

    public int getLevel() {
        return level;
    }

    public void setLevel(int level) {
        this.level = level;
    }

    public long getTime() {
        return time;
    }

    public void setTime(long time) {
        this.time = time;
    }
}
