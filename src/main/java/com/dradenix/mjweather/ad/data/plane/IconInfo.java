/*
 * Entry button image data: a URL plus a numeric id.
 */
package com.dradenix.mjweather.ad.data.plane;

public class IconInfo {
    public String iconUrl;
    public long iconId;
}
