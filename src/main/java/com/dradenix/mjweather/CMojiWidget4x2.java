package com.dradenix.mjweather;

import com.dradenix.mjweather.widget.EWidgetSize;

/**
 * The 4x2 widget: the 5x2 widget's taps and drawing at its own size.
 */
public class CMojiWidget4x2 extends CMojiWidget5x2
{
    @Override
    protected EWidgetSize getWidgetSize()
    {
        return EWidgetSize.ST_4x2;
    }
}
