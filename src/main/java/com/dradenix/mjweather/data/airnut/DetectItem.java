/*
 * Three string fields; each station data class holds four of these.
 */
package com.dradenix.mjweather.data.airnut;

public class DetectItem {
    public String v;
    public String lv;
    public String wn;
}
