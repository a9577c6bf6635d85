/*
 * Holds its own EWidgetSize ordinal-to-case table with the same numbering as WidgetSizeSwitchMap:
 * 4x1 and 4x2 are 1 and 2, 5x1 and 5x2 are 3 and 4, and unlisted sizes are 0.
 */
package com.dradenix.mjweather.widget.imagewidget;

import com.dradenix.mjweather.widget.EWidgetSize;

class WidgetSizeSwitchMapAlt {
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
