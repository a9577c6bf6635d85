package com.dradenix.mjweather.ad.data.third;

import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * One MadHouse bid answer (the JSON object under the ad request id), read with Gson.
 * returnCode is 200 when an ad was returned.
 */
public class MadHouseData {
    @SerializedName("returncode")
    public int returnCode;
    @SerializedName("imgurl")
    public String imageUrl;
    @SerializedName("displaytitle")
    public String title;
    @SerializedName("displaytext")
    public String description;
    @SerializedName("adwidth")
    public int imageWidth;
    @SerializedName("adheight")
    public int imageHeight;
    @SerializedName("clickurl")
    public String targetUrl;
    /** Reported (GET) when the ad is clicked. */
    @SerializedName("thclkurl")
    public List<String> clickReportUrls;
    /** Reported (GET) when the ad is shown. */
    @SerializedName("imgtracking")
    public List<String> showReportUrls;
}
