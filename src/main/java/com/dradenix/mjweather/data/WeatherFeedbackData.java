/*
 * Wraps a weather icon record whose id orders it, so lists of them sort ascending by weather id.
 */
package com.dradenix.mjweather.data;

public class WeatherFeedbackData {

    /**
     * 天气icon
     */
    public class WeatherIconData implements Comparable<WeatherIconData> {
        /**
         * 对应天气ID
         */
        public int id;

        @Override
        public int compareTo(WeatherIconData iconData) {
            return this.id - iconData.id;
        }
    }
}
