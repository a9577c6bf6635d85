/*
 * Callback receiving a tapped grid cell's adapter position and its view.
 */
package com.dradenix.mjweather.view.shorttime;

import android.view.View;

public interface WeatherIconGridViewItemClickListener {
	public void onClick(int index, View v);
}
