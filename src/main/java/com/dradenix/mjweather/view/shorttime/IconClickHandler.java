/*
 * Click listener bound to one grid cell: on click it looks up the model at that adapter position
 * and forwards the tap to the model's listener, if it has one.
 */
package com.dradenix.mjweather.view.shorttime;

import android.view.View;

class IconClickHandler implements View.OnClickListener {
	final WeatherIconGridView.WeatherIconAdapter adapter;
	final int position;


	IconClickHandler(WeatherIconGridView.WeatherIconAdapter adapter, int position) {
		this.adapter = adapter;
		this.position = position;
	}


	public void onClick(View view) {
		// The listener receives the adapter position, not the model's index field.
		if (this.adapter.getItem(this.position).clickListener != null)
			this.adapter.getItem(this.position).clickListener.onClick(this.position, view);
	}
}
