package com.dradenix.mjweather.activity.settings;

import com.dradenix.mjweather.widget.EWidgetSize;

class WidgetSizeOrdinalMap {
	/**
	 * Maps each EWidgetSize ordinal to a case number from 1 to 4; unlisted sizes stay 0. Each
	 * entry is guarded, so a missing constant leaves its slot at 0 instead of failing class setup.
	 */
	static final int[] $SwitchMap$com$moji$mjweather$widget$EWidgetSize;

	static {
		$SwitchMap$com$moji$mjweather$widget$EWidgetSize = new int[EWidgetSize
				.values().length];
		try {
			$SwitchMap$com$moji$mjweather$widget$EWidgetSize[EWidgetSize.ST_4x1
					.ordinal()] = 1;
		} catch (NoSuchFieldError e) {
		}
		try {
			$SwitchMap$com$moji$mjweather$widget$EWidgetSize[EWidgetSize.ST_5x1
					.ordinal()] = 2;
		} catch (NoSuchFieldError e) {
		}
		try {
			$SwitchMap$com$moji$mjweather$widget$EWidgetSize[EWidgetSize.ST_4x2
					.ordinal()] = 3;
		} catch (NoSuchFieldError e) {
		}
		try {
			$SwitchMap$com$moji$mjweather$widget$EWidgetSize[EWidgetSize.ST_5x2
					.ordinal()] = 4;
		} catch (NoSuchFieldError e) {
		}
	}
}
