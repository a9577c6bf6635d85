package com.dradenix.mjweather.activity.tide;

import com.dradenix.mjweather.activity.main.TideDetailActivity;

/**
 * The tide screen opened from the daily detail page; it is TideDetailActivity, which reads the
 * selected day under these keys.
 */
public class MojiTideActivity extends TideDetailActivity {
    /** the selected day, "yyyy-MM-dd" */
    public static final String DATE_SELECTED = "date";
    /** the selected day in ms */
    public static final String TIME_SELECTED = "time";
}
