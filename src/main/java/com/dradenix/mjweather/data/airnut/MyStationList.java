/*
 * Pairs a ReturnCode with the list of StationItem records in sl.
 */
package com.dradenix.mjweather.data.airnut;

import java.util.List;

public class MyStationList {
    public ReturnCode rc;
    public List<StationItem> sl;
}
