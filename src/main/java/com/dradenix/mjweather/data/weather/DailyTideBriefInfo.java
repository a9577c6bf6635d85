/*
 * Serializable summary of one day's tides. It holds a public list of TideRangeData entries plus a
 * baseline and a count, which are read and written through getters and setters.
 */
package com.dradenix.mjweather.data.weather;

import java.io.Serializable;
import java.util.ArrayList;

public class DailyTideBriefInfo implements Serializable {
    private static final long serialVersionUID = 1L;
    private int baseline = 0;
    /**
     * Starts at 1, not 0, so a fresh object reports a count of one before any setter runs.
     */
    private int counts = 1;
    public ArrayList<TideRangeData> tideRanges = new ArrayList<TideRangeData>();

    public int getBaseline() {
        return baseline;
    }

    public void setBaseline(int baseline) {
        this.baseline = baseline;
    }

    public int getCounts() {
        return counts;
    }

    public void setCounts(int counts) {
        this.counts = counts;
    }
}
