/*
 * After the splash finishes, asks the activity to check its use count for push. It then posts an
 * AvatarPlanEvent for the current city on the default EventBus.
 */
package com.dradenix.mjweather.activity.main;

import com.dradenix.mjweather.data.event.AvatarPlanEvent;
import com.dradenix.mjweather.data.weather.WeatherData;

import de.greenrobot.event.EventBus;

class SplashFinishListener implements PushSplash.OnFinishListener{
	final MainActivity activity;
	SplashFinishListener(MainActivity a){
		activity = a;
	}
	@Override
	public void onFinish() {
		activity.checkUseTimesForPush();
		
		EventBus.getDefault().post(new AvatarPlanEvent(-2,WeatherData.getCurrentCityID()));
		
	}
}
