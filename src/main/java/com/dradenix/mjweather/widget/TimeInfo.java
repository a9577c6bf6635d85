/*
 * Splits the current local time into four clock digits plus an AM/PM flag and a 24-hour flag.
 * Field initializers run before the constructor, which then rewrites only the hour digits in
 * 12-hour mode.
 */
package com.dradenix.mjweather.widget;

import android.content.Context;

import com.dradenix.mjweather.util.MojiDateUtil;
import com.dradenix.mjweather.util.Util;

import java.util.Date;

public class TimeInfo {
    public final int timeValue = Integer.valueOf(MojiDateUtil.formatDate(new Date(), "HHmm"));
    /**
     * HHmm parsed as an int drops the leading zero: 09:05 gives 905, so the hour tens digit is 0
     * for values up to 999, and the rest divides out as 9, 0 and 5.
     */
    public int hourTens = timeValue > 999 ? (timeValue / 1000) : 0;
    public int hourOnes = (timeValue / 100) - hourTens * 10;
    public final int minuteTens = (timeValue / 10) - hourTens * 100 - hourOnes * 10;
    public final int minuteOnes = timeValue - hourTens * 1000 - hourOnes * 100 - minuteTens * 10;
    /**
     * Taken from the 24-hour digits, before the constructor changes them.
     */
    public final boolean isPm = 12 <= (hourTens * 10 + hourOnes);
    public final boolean is24Hour;

    public TimeInfo(Context context){
        is24Hour = Util.is24HourFormat(context);

        // Convert the hour digits to 12-hour form
        if(!is24Hour){
            // In 12-hour mode, 14 becomes 02, 22 becomes 10 through newV - 10 = 0 with tens 1, 00
            // becomes 12, and 12 itself stays.
            if(12 < (hourTens * 10 + hourOnes)){
                int newV = (hourTens * 10 + hourOnes) - 12;
                if(9 < newV || 0 == newV){
                    if(0 == newV){
                        hourOnes = 2;
                        hourTens = 1;
                    }else{
                        hourOnes = newV - 10;
                        hourTens = 1;
                    }
                }else{
                    hourOnes = newV;
                    hourTens = 0;
                }
            }else if(0 == hourTens && 0 == hourOnes){
                hourOnes = 2;
                hourTens = 1;
            }
        }
    }
}
