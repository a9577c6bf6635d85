/*
 * RemoteViews for this app's package and a layout id; subclasses bind click actions inside the
 * constructor, before their own field initializers run.
 */
package com.dradenix.mjweather.widget;

import android.content.Context;
import android.widget.RemoteViews;

public abstract class MJRemoteViews extends RemoteViews {
    public MJRemoteViews(Context context, int layoutId) {
        super(context.getPackageName(), layoutId);
        setHotAreaAction(context);
    }

    /**
     * 给控件设置点击事件
     */
    public abstract void setHotAreaAction(Context context);
}
