/*
 * Maps each EWidgetSize ordinal to a small case number for switch statements: ST_4x1 to 1, ST_4x2
 * to 2, ST_5x1 to 3 and ST_5x2 to 4, while every other size stays 0.
 */
package com.dradenix.mjweather.widget.imagewidget;

import com.dradenix.mjweather.widget.EWidgetSize;

class WidgetSizeSwitchMap2 {
    static final int[] WIDGET_SIZE_CASES = new int[EWidgetSize.values().length];

    static {
        // Each assignment is guarded on its own, so an enum constant absent at runtime leaves its
        // slot at 0 and class initialization still completes.
        try {
            WIDGET_SIZE_CASES[EWidgetSize.ST_4x1.ordinal()] = 1;
        } catch (NoSuchFieldError ex) {
        }
        try {
            WIDGET_SIZE_CASES[EWidgetSize.ST_4x2.ordinal()] = 2;
        } catch (NoSuchFieldError ex) {
        }
        try {
            WIDGET_SIZE_CASES[EWidgetSize.ST_5x1.ordinal()] = 3;
        } catch (NoSuchFieldError ex) {
        }
        try {
            WIDGET_SIZE_CASES[EWidgetSize.ST_5x2.ordinal()] = 4;
        } catch (NoSuchFieldError ex) {
        }
    }
}
