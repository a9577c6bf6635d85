package com.dradenix.mjweather.data.enumdata;

/**
 * Nine anchors, named horizontal position first and vertical second. CENTER means centred on both
 * axes.
 */
public enum ALIGN_TYPE {
	/**
	 * L = left C = center R = right T = top B = bottom
	 */
	LEFT_TOP, LEFT_CENTER, LEFT_BOTTOM, CENTER_TOP, CENTER, CENTER_BOTTOM, RIGHT_TOP, RIGHT_CENTER, RIGHT_BOTTOM,
}
