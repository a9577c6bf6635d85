/*
 * Holds one shop banner: its image URL, linked avatar and jump target.
 */
package com.dradenix.mjweather.activity.customshop.data;

public class AvsBanner {
    public int id;

    public String bannerUrl;

    public int avatarId;

    public AvsData avatarData;

    public String jumpUrl;

    public int jumpType;
}
