/*
 * Adds four DetectItem fields and five more strings to StationData's fields; StationItem.os holds
 * one of these.
 */
package com.dradenix.mjweather.data.airnut;

public class OutStationData extends StationData {
    public DetectItem tp;
    public DetectItem hu;
    public DetectItem pm;
    public DetectItem co2;
    public String tlv;
    public String hlv;
    public String plv;
    public String pr;
    public String prlv;
}
