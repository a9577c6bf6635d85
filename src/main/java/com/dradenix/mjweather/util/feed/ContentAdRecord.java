/*
 * Links a feed list position to the content ad and the view bound there.
 */
package com.dradenix.mjweather.util.feed;

import android.view.View;

import com.dradenix.mjweather.ad.data.AdOthers;

public class ContentAdRecord {
    public int position;
    public AdOthers adOthers;
    public View view;

}
