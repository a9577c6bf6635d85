/*
 * Seven string fields; StationItem.d holds one, and StationCard.Data.D repeats the same names.
 */
package com.dradenix.mjweather.data.airnut;

public class ScoreRank {
    public String iresult;
    public String desc;
    public String ocom;
    public String icom;
    public String os;
    public String is;
    public String oresult;
}
