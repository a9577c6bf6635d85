/*
 * Lists the item kinds; SECTION_CITY is the only constant.
 */
package com.dradenix.mjweather.data.enumdata;

public enum ITEM_TYPE {
	SECTION_CITY
}
