/*
 * Plain record of string fields for a city search background entry.
 */
package com.dradenix.mjweather.data;

public class CitySearchBgData {
	public String color;

	public String content;

	public String path;

	public String nick;

	public String sns_id;
}
