/*
 * Picks one colour from a string and applies it to the view as both of its colours, falling back
 * to the given default.
 */
package com.dradenix.mjweather.util;

import android.graphics.Color;

import com.dradenix.mjweather.view.CityCircleBoundTextView;

public class TagColorUtil {
	public static void applyTagColor(int defaulColor,
			String colorValue, CityCircleBoundTextView view) {
		int color = defaulColor;
		if(Util.isNotEmpty(colorValue)) {
			if (colorValue.contains("#")) {
				try {
					color = Color.parseColor(colorValue);
				} catch (Exception e) {
					e.printStackTrace();
				}
			} else {
				try {
					color = Integer.parseInt(colorValue, 16);
				} catch (Exception e) {
					e.printStackTrace();
				}
				// Bare hex has no alpha, so it is forced opaque: "FF8800" becomes 0xFFFF8800. A
				// default that fell through a failed parse is also made opaque here.
				color = color | 0xFF000000;
			}
		} 
		view.setColors(color, color);
	}
}
