/*
 * Holds one alert as public fields and defines its identity through equals and hashCode, which
 * agree with each other. The nested comparator gives the display order.
 */
package com.dradenix.mjweather.data.weather;

import java.io.Serializable;
import java.util.Comparator;

/**
 * One weather alert. Two alerts are equal when they carry the same id, or, without ids, the same
 * icon, name and publish time.
 */
public class WeatherAlertInfo implements Serializable {
    private static final long serialVersionUID = 1L;

    public long mAlertId;
    public String mOutDesc = "";
    public String mPublishSector = "";
    public long mPublicTime;
    public long mEndTime;
    public String mAlertDescription = "";
    public String mAlertIconId = "";
    public String mAlertDetailInfo = "";
    public int mAlertLevel;

    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (!(o instanceof WeatherAlertInfo)) {
            return false;
        }
        WeatherAlertInfo other = (WeatherAlertInfo) o;
        // A nonzero id on either side decides alone, so id 5 against id 0 is unequal even when
        // icon, name and time match.
        if (mAlertId != 0 || other.mAlertId != 0) {
            return mAlertId == other.mAlertId;
        }
        // String.valueOf turns a null field into "null", so two nulls compare equal instead of
        // throwing.
        return mPublicTime == other.mPublicTime && String.valueOf(mAlertIconId).equals(String.valueOf(other.mAlertIconId))
                && String.valueOf(mAlertDescription).equals(String.valueOf(other.mAlertDescription));
    }

    @Override
    public int hashCode() {
        // Folds the 64-bit id into 32 bits the way Long.hashCode does. Without an id it adds the
        // time, cut to int, to the icon's hash; equals compares both, so equal alerts hash alike.
        return mAlertId != 0 ? (int) (mAlertId ^ (mAlertId >>> 32)) : (int) mPublicTime + String.valueOf(mAlertIconId).hashCode();
    }

    /** Higher level first, then the newest first. */
    public static class AlertComparator implements Comparator<WeatherAlertInfo> {
        @Override
        public int compare(WeatherAlertInfo a, WeatherAlertInfo b) {
            if (a.mAlertLevel != b.mAlertLevel) {
                // Level 3 against level 1 gives 2, which puts level 3 first.
                return b.mAlertLevel - a.mAlertLevel;
            }
            // Compares explicitly rather than subtracting, because the difference of two longs
            // would not fit an int.
            return b.mPublicTime > a.mPublicTime ? 1 : (b.mPublicTime < a.mPublicTime ? -1 : 0);
        }
    }
}
