/*
 * Lookup table from EWidgetSize ordinal to a small case number for switching on widget size.
 * ST_4x1 maps to 1, ST_5x1 to 2, ST_4x2 to 3 and ST_5x2 to 4, and every other size stays 0.
 */
package com.dradenix.mjweather.activity.settings;

import com.dradenix.mjweather.widget.EWidgetSize;

class WidgetSizeOrdinalMap {
	static final int[] WIDGET_SIZE_CASES;

	static {
		WIDGET_SIZE_CASES = new int[EWidgetSize
				.values().length];
		// Each entry is set in its own try, so a constant missing at run time (NoSuchFieldError)
		// skips only that entry instead of failing class initialisation.
		try {
			WIDGET_SIZE_CASES[EWidgetSize.ST_4x1
					.ordinal()] = 1;
		} catch (NoSuchFieldError e) {
		}
		try {
			WIDGET_SIZE_CASES[EWidgetSize.ST_5x1
					.ordinal()] = 2;
		} catch (NoSuchFieldError e) {
		}
		try {
			WIDGET_SIZE_CASES[EWidgetSize.ST_4x2
					.ordinal()] = 3;
		} catch (NoSuchFieldError e) {
		}
		try {
			WIDGET_SIZE_CASES[EWidgetSize.ST_5x2
					.ordinal()] = 4;
		} catch (NoSuchFieldError e) {
		}
	}
}
