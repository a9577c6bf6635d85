/*
 * Base strings shared by InStationData and OutStationData; Ord sorts on wt, then dt.
 */
package com.dradenix.mjweather.data.airnut;

public class StationData {
    public String sg;
    public String bt;
    public String ln;
    public String dt;
    public String wt;
}
