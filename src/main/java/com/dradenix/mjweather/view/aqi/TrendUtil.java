/*
 * Maps a list of hourly AQI readings to chart coordinates. Points sit stepWidth apart starting
 * from origin.x, and each height comes from aqiToY, scaled against the list's maximum. The static
 * sizes are fixed from screen width and density when the class loads.
 */
package com.dradenix.mjweather.view.aqi;

import android.graphics.Point;
import android.graphics.PointF;

import com.dradenix.mjweather.data.weather.PMInfo;
import com.dradenix.mjweather.util.ResUtil;
import com.dradenix.mjweather.util.Util;

import java.util.List;

/**
 * AQI趋势图的位置信息提供类,
 * 提供各个AQI点的坐标
 */
public class TrendUtil {
    public static final Point origin = new Point((int)(20 * ResUtil.getDensity()), (int)(20 * ResUtil.getDensity()));
    /**
     * Seven steps fit in one screen width, so about seven points are visible at once; on a 1080px
     * screen each step is 154px.
     */
    public static final int stepWidth = Util.getScreenWidth()/7;

    public static final float chartHeight = 85 * ResUtil.getDensity();
    public static final float labelY = chartHeight + 8 * ResUtil.getDensity();


    public TrendUtil() {

    }

    public static PointF[] computePoints(List<PMInfo.AqiTrend24Hour> aqiTrend24Hours) {
        PointF[] ret = new PointF[aqiTrend24Hours.size()];
        int aqiMax = maxAqi(aqiTrend24Hours);
        int aqiMin = minAqi(aqiTrend24Hours);

        for (int i = 0; i < aqiTrend24Hours.size(); i++) {
            ret[i] = new PointF();
            ret[i].x = origin.x + stepWidth * i;
            // Reads the list back to front, so the last entry becomes the leftmost point.
            ret[i].y = (int)aqiToY(aqiTrend24Hours.get(aqiTrend24Hours.size() - 1 - i).aqi, aqiMax, aqiMin);
        }

        return ret;
    }

    public static float aqiToY(int aqi, int aqiMax, int aqiMin) {
        float y = 0f;

        // The top of the scale is the data maximum, capped at 500.
        int max = 500;
        if (aqiMax <= 500) {
            max = aqiMax;
        }
        // Values at the maximum, above it, or over 500 are pinned to 30dp, the highest position; a
        // value below aqiMin keeps y = 0.
        if ((aqi > 500) || (aqi == aqiMax)) {
            y = 30 * ResUtil.getDensity();
        } else if (aqi> aqiMax) {
            y = 30 * ResUtil.getDensity();
        } else if((aqiMin<=aqi)&&(aqi<=aqiMax)) {
            // Example at density 1 with max 100: chartHeight is 85, so aqi 50 gives 30 + 70/100*50
            // = 65.
            y = 30 * ResUtil.getDensity() + (chartHeight - 15 * ResUtil.getDensity()) / max * (max - aqi);
        }

        return y;
    }

    public static int maxAqi(List<PMInfo.AqiTrend24Hour> aqiTrend24Hours) {
        int ret = 0;

        for (PMInfo.AqiTrend24Hour trend : aqiTrend24Hours) {
            ret = Math.max(trend.aqi, ret);
        }

        return ret;
    }

    public static int minAqi(List<PMInfo.AqiTrend24Hour> aqiTrend24Hours) {
        // Starts from 999999 so any real value replaces it; an empty list returns that value, just
        // as maxAqi returns 0.
        int ret = 999999;

        for (PMInfo.AqiTrend24Hour trend : aqiTrend24Hours) {
            ret = Math.min(trend.aqi, ret);
        }

        return ret;
    }

}
