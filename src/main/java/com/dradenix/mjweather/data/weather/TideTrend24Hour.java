package com.dradenix.mjweather.data.weather;

import java.io.Serializable;

/**
 * One point of the 24-hour tide curve: hour label ("07时", or "HH:mm" for an inserted high/low
 * tide), level in cm, the port's sea level in m, and the high/low-tide label when it is one.
 */
public class TideTrend24Hour implements Serializable {
    private static final long serialVersionUID = 1L;

    /** seconds, as the server sends it */
    private long time;
    private String date = "";
    public String hour = "";
    public int level;
    public float mSeaLevel;
    private String content = "";

    public long getTime() {
        return time;
    }

    public void setTime(long time) {
        this.time = time;
    }

    public String getDate() {
        return date;
    }

    public void setDate(String date) {
        this.date = date;
    }

    public String getHour() {
        return hour;
    }

    public void setHour(String hour) {
        this.hour = hour;
    }

    public int getLevel() {
        return level;
    }

    public void setLevel(int level) {
        this.level = level;
    }

    public float getSeaLevel() {
        return mSeaLevel;
    }

    public void setSeaLevel(float seaLevel) {
        this.mSeaLevel = seaLevel;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }
}
