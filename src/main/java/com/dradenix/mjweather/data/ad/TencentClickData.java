/*
 * Holds an empty inner class Data that needs an enclosing instance.
 */
package com.dradenix.mjweather.data.ad;

public class TencentClickData {

	public class Data {
	}
}
