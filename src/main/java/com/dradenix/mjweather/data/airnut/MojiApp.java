/*
 * Plain holder of app listing fields; all are strings except the int code, which defaults to 0.
 */
package com.dradenix.mjweather.data.airnut;

public class MojiApp {
    public String name;
    public String icon;
    public String linkurl;
    public String desc;
    public int code;
    public String version;
    public String width;
    public String height;
}
