/*
 * Turns lists of AQI, tide, hourly temperature and hourly wind records into Vector<DataPoint>
 * series for chart drawing, and adds helpers that search a series and find its Y range. The
 * temperature and wind builders walk the hourly records in order. Right after the hour that
 * matches the sunset time or the peak-temperature time, they add an extra point and shift every
 * later X by one for each insert. After the walk, both use nearestIndexToNow to pick the point
 * whose time is nearest the current clock, then rewrite it with the current conditions from
 * WeatherMainInfo. Each builder returns null, not an empty Vector, when its input list is null or
 * empty.
 */
package com.dradenix.mjweather.util.draw;

import com.dradenix.mjweather.Gl;
import com.dradenix.mjweather.R;
import com.dradenix.mjweather.data.draw.DataPoint;
import com.dradenix.mjweather.data.draw.FloatPoint;
import com.dradenix.mjweather.data.enumdata.UNIT_SPEED;
import com.dradenix.mjweather.data.enumdata.UNIT_TEMP;
import com.dradenix.mjweather.data.weather.PMInfo;
import com.dradenix.mjweather.data.weather.TideTrend24Hour;
import com.dradenix.mjweather.data.weather.WeatherDayDetailInfo;
import com.dradenix.mjweather.data.weather.WeatherMainInfo;
import com.dradenix.mjweather.util.ResUtil;
import com.dradenix.mjweather.util.Util;

import java.util.List;
import java.util.Vector;

public class DataPointsConvertor {
    /**
     * Each AQI entry becomes one point whose X is its list index, so X runs from 0 to size-1 with
     * no gaps.
     */
    public static Vector<DataPoint> toAqiPoints(List<PMInfo.AqiTrend24Hour> list) {
        Vector<DataPoint> points = null;
        if (list != null && list.size() != 0) {
            int size = list.size();
            points = new Vector<DataPoint>(size);
            for (int i = 0; i < size; i++) {
                PMInfo.AqiTrend24Hour aqiTrend24Hour = list.get(i);
                DataPoint point = new DataPoint(i, aqiTrend24Hour.aqi);
                point.setDataContent(aqiTrend24Hour.date);
                point.setXContent(aqiTrend24Hour.hour);
                points.add(point);
            }
        }
        return points;
    }

    public static Vector<DataPoint> toTidePoints(List<TideTrend24Hour> list) {
        Vector<DataPoint> points = null;
        if (list != null && list.size() != 0) {
            int size = list.size();
            points = new Vector<DataPoint>(size);
            for (int i = 0; i < size; i++) {
                TideTrend24Hour tideTrend24Hour = list.get(i);
                // The level is divided by 100 before plotting, so a level of 250 is drawn at 2.5.
                // The raw sea level is kept as text in the extra content.
                DataPoint point = new DataPoint(i, tideTrend24Hour.level / 100f);
                point.setDataContent(tideTrend24Hour.getContent());
                point.setXContent(tideTrend24Hour.hour);
                point.setExtraContent(tideTrend24Hour.mSeaLevel + "");
                points.add(point);
            }
        }
        return points;
    }

    public static Vector<DataPoint> toTemperaturePoints(WeatherMainInfo mainInfo,
            List<WeatherDayDetailInfo> detailInfoList, String sunSetTime, String peakTempTime,
            String lowestTempTime, int sunsetDataIndex) {
        Vector<DataPoint> points = null;
        if (detailInfoList != null && detailInfoList.size() != 0) {
            int size = detailInfoList.size();
            points = new Vector<DataPoint>(size);
            // detalX counts the marker points inserted so far, so a normal point sits at i +
            // detalX. For example, with four hours and sunset in the second hour, the X values
            // become 0, 1, 2 (sunset), 3, 4.
            int detalX = 0;
            for (int i = 0; i < detailInfoList.size(); i++) {
                WeatherDayDetailInfo detailInfo = detailInfoList.get(i);
                // 添加正常的点
                String hourTemper = UNIT_TEMP.getValueStringByCurrentUnitTemp(
                        Integer.parseInt(detailInfo.mTmpOf24HoursForecast), false);
                // The forecast text must be an integer, or Integer.parseInt throws
                // NumberFormatException out of this method. The unit-converted value is truncated
                // toward zero, so 21.7 becomes 21.
                DataPoint point = new DataPoint(i + detalX, (int) (Float.parseFloat(hourTemper)));
                point.setXContent(detailInfo.mTimeInterval + ResUtil.getString2(R.string.short_hour));
                point.setDataContent(detailInfo.mDate);
                point.setExtraContent("" + detailInfo.mWeatherId);
                point.setTime(detailInfo.mPredictDate);
                points.add(point);
                // 判断当前版本的天气数据是否包括准确到分钟的日出日落时间
                if (Util.isNotEmpty(sunSetTime) && sunSetTime.contains(":")) {
                    // Each time is split at its first colon into hour and minute text. The hour
                    // must equal mTimeInterval as an exact string, so a format difference such as
                    // a leading zero will not match.
                    String sunSetHour = sunSetTime.substring(0, sunSetTime.indexOf(":"));
                    String sunSetMinute = sunSetTime.substring(sunSetTime.indexOf(":") + 1);
                    if (sunSetHour.equals(detailInfo.mTimeInterval)) {
                        // The marker takes the next X and reuses this hour's temperature, so it
                        // sits level with the hour point on the chart.
                        detalX++;
                        DataPoint sunSetPoint = new DataPoint(i + detalX,
                                (int) (Float.parseFloat(hourTemper)));
                        sunSetPoint.setXContent(sunSetTime);
                        sunSetPoint.setDataContent(detailInfo.mDate);
                        // Extra content 1001 tags the sunset marker and 1002 tags the peak marker,
                        // and the now step below checks for these tags.
                        sunSetPoint.setExtraContent("1001");
                        // The marker time adds the minutes to the hour's predicted time. For 18:30
                        // that adds 30 × 60,000 = 1,800,000 ms.
                        sunSetPoint.setTime(detailInfo.mPredictDate + parseOffsetMillis(sunSetMinute));
                        points.add(sunSetPoint);
                    }
                }
                // 判断当前版本的天气数据是否包括准确到分钟的日出日落时间
                if (Util.isNotEmpty(peakTempTime) && peakTempTime.contains(":")) {
                    String peakTempHour = peakTempTime.substring(0, peakTempTime.indexOf(":"));
                    String peakTempMinute = peakTempTime.substring(peakTempTime.indexOf(":") + 1);
                    // The peak check runs after the sunset check for the same hour. If both fall
                    // in one hour, the sunset marker comes first and the peak marker takes the X
                    // after it.
                    if (peakTempHour.equals(detailInfo.mTimeInterval)) {
                        detalX++;
                        DataPoint peakTempPoint = new DataPoint(i + detalX, (int) Float
                                .parseFloat(hourTemper));
                        peakTempPoint.setXContent(peakTempTime);
                        peakTempPoint.setExtraContent("1002");
                        peakTempPoint.setDataContent(detailInfo.mDate);
                        peakTempPoint.setTime(detailInfo.mPredictDate
                                + parseOffsetMillis(peakTempMinute));
                        points.add(peakTempPoint);
                    }
                }
            }
            // 添加now点
            int nowIndex = nearestIndexToNow(points);
            // Inserted markers are candidates too, so the now point can land on a sunset or peak
            // marker.
            if (nowIndex >= 0) {
                DataPoint nowPoint = points.get(nowIndex);
                // A marker keeps its 1001 or 1002 tag, while any other point takes the current
                // weather id as its extra content.
                if (Util.isEmpty(nowPoint.getExtraContent())
                        || !(nowPoint.getExtraContent().equals("1001") || nowPoint
                                .getExtraContent().equals("1002"))) {
                    nowPoint.setExtraContent(mainInfo.mWeatherId + "");
                }
                // Whichever point is chosen, its Y becomes the current temperature and its label
                // becomes the now string. The temperature is truncated the same way as the hourly
                // values.
                nowPoint.setDataY((int) (Float
                        .parseFloat(UNIT_TEMP.getValueStringByCurrentUnitTemp(
                                mainInfo.mCurrentTemperature, false))));
                nowPoint.setXContent(ResUtil.getString2(R.string.now));
                points.set(nowIndex, nowPoint);
            }
        }
        return points;
    }

    /**
     * Follows the same walk as toTemperaturePoints, but Y is the wind speed as a float, and each
     * point also carries direction, level and raw speed.
     */
    public static Vector<DataPoint> toWindPoints(WeatherMainInfo mainInfo,
            List<WeatherDayDetailInfo> detailInfoList, String sunSetTime, String peakTempTime,
            String lowestTempTime) {
        Vector<DataPoint> points = null;
        if (detailInfoList != null && detailInfoList.size() != 0) {
            points = new Vector<DataPoint>(detailInfoList.size());
            int detalX = 0;
            for (int i = 0; i < detailInfoList.size(); i++) {
                WeatherDayDetailInfo detailInfo = detailInfoList.get(i);
                // 添加正常的点
                float windSpeed;
                // Under DESCRIP_HK the raw speed is converted here directly instead of through the
                // unit string converter.
                if (Gl.getUnitSpeed() == UNIT_SPEED.DESCRIP_HK) {
                    windSpeed = Math.round(detailInfo.mWindSpeedDays * 10.0) / 10L;
                } else {
                    windSpeed = Float.parseFloat(UNIT_SPEED.getValueStringByCurrentUnitSpeed(
                            detailInfo.mWindSpeedDays, false));
                }
                DataPoint point = new DataPoint(i + detalX, windSpeed);
                point.setXContent(detailInfo.mTimeInterval + ResUtil.getString2(R.string.short_hour));
                point.setDataContent(detailInfo.mDate);
                point.setExtraContent("" + detailInfo.mWeatherId);
                point.setTime(detailInfo.mPredictDate);
                point.setWindDirection(detailInfo.mWindDirectionDay);
                point.setWindLevel(detailInfo.mWindLevelDay);
                point.setWindSpeed(detailInfo.mWindSpeedDays);
                points.add(point);
                // 判断当前版本的天气数据是否包括准确到分钟的日出日落时间
                if (Util.isNotEmpty(sunSetTime) && sunSetTime.contains(":")) {
                    String sunSetHour = sunSetTime.substring(0, sunSetTime.indexOf(":"));
                    String sunSetMinute = sunSetTime.substring(sunSetTime.indexOf(":") + 1);
                    if (sunSetHour.equals(detailInfo.mTimeInterval)) {
                        detalX++;
                        DataPoint sunSetPoint = new DataPoint(i + detalX, windSpeed);
                        sunSetPoint.setXContent(sunSetTime);
                        sunSetPoint.setDataContent(detailInfo.mDate);
                        sunSetPoint.setExtraContent("1001");
                        sunSetPoint.setTime(detailInfo.mPredictDate + parseOffsetMillis(sunSetMinute));
                        // Markers also store their tag in the wind direction field, in place of a
                        // real direction.
                        sunSetPoint.setWindDirection("1001");
                        sunSetPoint.setWindLevel(detailInfo.mWindLevelDay);
                        sunSetPoint.setWindSpeed(detailInfo.mWindSpeedDays);
                        points.add(sunSetPoint);
                    }
                }
                // 判断当前版本的天气数据是否包括准确到分钟的日出日落时间
                if (Util.isNotEmpty(peakTempTime) && peakTempTime.contains(":")) {
                    String peakTempHour = peakTempTime.substring(0, peakTempTime.indexOf(":"));
                    String peakTempMinute = peakTempTime.substring(peakTempTime.indexOf(":") + 1);
                    if (peakTempHour.equals(detailInfo.mTimeInterval)) {
                        detalX++;
                        DataPoint peakTempPoint = new DataPoint(i + detalX, windSpeed);
                        peakTempPoint.setXContent(peakTempTime);
                        peakTempPoint.setExtraContent("1002");
                        peakTempPoint.setDataContent(detailInfo.mDate);
                        peakTempPoint
                                .setTime(detailInfo.mPredictDate + parseOffsetMillis(peakTempMinute));
                        peakTempPoint.setWindDirection("1002");
                        peakTempPoint.setWindLevel(detailInfo.mWindLevelDay);
                        peakTempPoint.setWindSpeed(detailInfo.mWindSpeedDays);
                        points.add(peakTempPoint);
                    }
                }
            }
            // 添加now点
            int nowIndex = nearestIndexToNow(points);
            if (nowIndex >= 0) {
                DataPoint nowPoint = points.get(nowIndex);
                // Only a non-marker now point takes the current weather id and wind direction. A
                // marker keeps its tag in both fields.
                if (Util.isEmpty(nowPoint.getExtraContent())
                        || !(nowPoint.getExtraContent().equals("1001") || nowPoint
                                .getExtraContent().equals("1002"))) {
                    nowPoint.setExtraContent(mainInfo.mWeatherId + "");
                    nowPoint.setWindDirection(mainInfo.mWindDirection);
                }
                // Level and raw speed are replaced with the current values whether or not the
                // point is a marker.
                nowPoint.setWindLevel(mainInfo.mWindLevel);
                nowPoint.setWindSpeed(mainInfo.mWindSpeeds);
                nowPoint.setXContent(ResUtil.getString2(R.string.now));
                float windSpeed;
                // Under BEAUFORT_SCALE the plotted Y is the wind level itself when one is present.
                // An empty level falls through to the unit converter in the last branch.
                if (Gl.getUnitSpeed() == UNIT_SPEED.BEAUFORT_SCALE
                        && Util.isNotEmpty(mainInfo.mWindLevel)) {
                    windSpeed = Float.parseFloat(mainInfo.mWindLevel);
                } else if (Gl.getUnitSpeed() == UNIT_SPEED.DESCRIP_HK) {
                    windSpeed = Math.round(mainInfo.mWindSpeeds * 10.0) / 10L;
                } else {
                    windSpeed = Float.parseFloat(UNIT_SPEED.getValueStringByCurrentUnitSpeed(
                            mainInfo.mWindSpeeds, false));
                }
                nowPoint.setDataY(windSpeed);
                points.set(nowIndex, nowPoint);
            }
        }

        return points;
    }

    /** 计算offset(分钟数)表示的时间的ms */
    private static long parseOffsetMillis(String offset) {
        // An empty offset or non-numeric text yields 0 ms, so the marker keeps the hour's own
        // time.
        long offsetMilis = 0;
        if (!Util.isEmpty(offset)) {
            try {
                // The long constants keep the product in long arithmetic, so 45 minutes gives
                // 2,700,000 ms.
                offsetMilis = Integer.parseInt(offset) * 60L * 1000L;
            } catch (NumberFormatException nfe) {
            }
        }
        return offsetMilis;
    }

    /** 找到离当前最近的点的index */
    private static int nearestIndexToNow(Vector<DataPoint> points) {
        int nearClosestIndex = -1;
        if (points != null && points.size() != 0) {
            // The value -1 means no offset has been seen yet. The strict less-than keeps the
            // earlier point when two are equally near.
            long minOffset = -1;
            for (int i = 0; i < points.size(); i++) {
                DataPoint point = points.get(i);
                // The absolute difference treats points before and after the current clock alike.
                long offset = Math.abs(System.currentTimeMillis() - point.getTime());
                if (minOffset < 0 || offset < minOffset) {
                    minOffset = offset;
                    nearClosestIndex = i;
                }
            }
        }
        return nearClosestIndex;
    }

    /**
     * Returns the index of the first point whose X label contains xCotent as a substring. It
     * returns -1 for null or empty input or when nothing matches. Because it matches substrings,
     * "1" also matches a label beginning with "10".
     */
    public static int indexOfXContent(List<DataPoint> points, String xCotent) {
        int result = -1;
        if (points != null && points.size() != 0 && !Util.isEmpty(xCotent)) {
            for (int i = 0; i < points.size(); i++) {
                DataPoint point = points.get(i);
                if (Util.isNotEmpty(point.getXContent()) && point.getXContent().contains(xCotent)) {
                    result = i;
                    break;
                }
            }
        }
        return result;
    }

    /**
     * Runs the same first-match substring search over the week field and returns -1 when nothing
     * matches.
     */
    public static int indexOfWeek(List<DataPoint> points, String week) {
        int result = -1;
        if (points != null && points.size() != 0 && !Util.isEmpty(week)) {
            for (int i = 0; i < points.size(); i++) {
                DataPoint point = points.get(i);
                if (Util.isNotEmpty(point.getmWeek()) && point.getmWeek().contains(week)) {
                    result = i;
                    break;
                }
            }
        }
        return result;
    }

    /**
     * Scans once for the smallest and largest Y, starting from the first point. The else-if is
     * enough because a value above the running max cannot also be below the running min. Y values
     * 3, 7 and -2 give (-2, 7), and null or empty input gives the no-arg FloatPoint.
     */
    public static FloatPoint getYRange(Vector<DataPoint> points) {
        FloatPoint yRange;
        if (points != null && points.size() != 0) {
            float maxY = 0;
            float minY = 0;
            for (int i = 0; i < points.size(); i++) {
                float y = points.get(i).getY();
                if (i == 0) {
                    maxY = y;
                    minY = y;
                } else {
                    if (y > maxY) {
                        maxY = y;
                    } else if (y < minY) {
                        minY = y;
                    }
                }
            }
            yRange = new FloatPoint(minY, maxY);
        } else {
            yRange = new FloatPoint();
        }
        return yRange;
    }
}
