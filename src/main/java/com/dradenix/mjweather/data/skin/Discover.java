/*
 * Plain holder of four string fields for one discover entry, with no logic.
 */
package com.dradenix.mjweather.data.skin;

public class Discover {
	public String classid;
	public String name;
	public String type;

	public String backurl;
}
