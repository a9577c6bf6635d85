/*
 * Builds a fresh 4x2 image widget view set on the widget_4x2 layout on each create call; the
 * constructor is private.
 */
package com.dradenix.mjweather.widget.imagewidget;

import android.content.Context;

import com.dradenix.mjweather.R;

public class CustomRemoteViews4X2 extends ImageRemoteViews4X2 {

    private CustomRemoteViews4X2(Context context) {
        super(context, R.layout.widget_4x2);
    }

    public static synchronized CustomRemoteViews4X2 create(Context context) {
        return new CustomRemoteViews4X2(context);
    }

}
