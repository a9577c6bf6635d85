/*
 * Flat record of many string fields plus a ScoreRank d, an InStationData is and an OutStationData
 * os. MyStationList carries a list of these, and every field is null until set.
 */
package com.dradenix.mjweather.data.airnut;

public class StationItem {
    public ScoreRank d;
    public String sl;
    public String mc;
    public String sc;
    public String sn;
    public String lo;
    public String t;
    public String wd;
    public String ft;
    public String vis;
    public String pv;
    public String stn;
    public String si;
    public String nn;
    public InStationData is;
    public OutStationData os;
    public String dt;
    public String sid;
    public String ssid;
    public String id;
    public String st;
    public String offi;
    public String bind;
    public String charge;
    public String av;
    public String offo;
}
