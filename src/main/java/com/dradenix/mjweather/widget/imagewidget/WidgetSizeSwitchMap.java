/*
 * Maps each EWidgetSize ordinal to a case number: ST_4x1 is 1, ST_4x2 is 2, ST_5x1 is 3, ST_5x2 is
 * 4, and any other size is 0. A size missing at run time simply stays 0.
 */
package com.dradenix.mjweather.widget.imagewidget;

import com.dradenix.mjweather.widget.EWidgetSize;

class WidgetSizeSwitchMap {
	static final int[] WIDGET_SIZE_CASES = new int[EWidgetSize.values().length];

	static {
		try {
			WIDGET_SIZE_CASES[EWidgetSize.ST_4x1.ordinal()] = 1;
		} catch (NoSuchFieldError e) {}
		try {
			WIDGET_SIZE_CASES[EWidgetSize.ST_4x2.ordinal()] = 2;
		} catch (NoSuchFieldError e) {}
		try {
			WIDGET_SIZE_CASES[EWidgetSize.ST_5x1.ordinal()] = 3;
		} catch (NoSuchFieldError e) {}
		try {
			WIDGET_SIZE_CASES[EWidgetSize.ST_5x2.ordinal()] = 4;
		} catch (NoSuchFieldError e) {}
	}
}
