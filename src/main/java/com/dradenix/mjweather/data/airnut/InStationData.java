/*
 * Adds four DetectItem fields to the five strings inherited from StationData.
 */
package com.dradenix.mjweather.data.airnut;

public class InStationData extends StationData {
    public DetectItem tp;
    public DetectItem hu;
    public DetectItem pm;
    public DetectItem co2;

}
