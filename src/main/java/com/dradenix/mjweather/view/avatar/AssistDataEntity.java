/*
 * Pairs one weather avatar assist with its source and destination rectangles and its image view;
 * the constructor sets only the assist.
 */
package com.dradenix.mjweather.view.avatar;

import android.widget.ImageView;

import com.dradenix.mjweather.data.weather.WeatherAvatarInfo;

public class AssistDataEntity {
	public WeatherAvatarInfo.Assist assist;
	public AdRect srcRect;
	public AdRect dstRect;
	public ImageView imageView;
	
	public AssistDataEntity(WeatherAvatarInfo.Assist _assist) {
		super();
		
		assist = _assist;
	}

}
