package com.dradenix.mjweather;

import com.dradenix.mjweather.widget.EWidgetSize;

/**
 * The 4x1 widget: the 5x1 widget's taps and drawing at its own size.
 */
public class CMojiWidget4x1 extends CMojiWidget5x1
{
    @Override
    protected EWidgetSize getWidgetSize()
    {
        return EWidgetSize.ST_4x1;
    }
}
