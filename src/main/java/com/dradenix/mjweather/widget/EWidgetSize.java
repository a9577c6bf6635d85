package com.dradenix.mjweather.widget;

/**
 * Constant names are persisted as strings, so renaming one breaks saved widget sets.
 */
public enum EWidgetSize {
    /*
     * 尺寸定义
     */
    ST_4x2, /* 2x4 Widget */
    ST_4x1, /* 1x4 Widget */
    ST_5x2, /* 2x5 Widget */
    ST_5x1, /* 1x5 Widget */
    ST_UNKNOWN;
}
