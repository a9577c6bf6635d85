/*
 * Plain record that pairs a label name with its color string.
 */
package com.dradenix.mjweather.data;

public class CityLable {
	public String color;
	public String name;
}
