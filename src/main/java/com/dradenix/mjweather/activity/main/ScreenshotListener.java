/*
 * Connects the screenshot view to the main fragment: the share button shares the weather screen,
 * and a check decides whether the screenshot view should appear.
 */
package com.dradenix.mjweather.activity.main;

import com.dradenix.mjweather.Gl;
import com.dradenix.mjweather.event.EVENT_TAG;
import com.dradenix.mjweather.event.EventManager;
import com.dradenix.mjweather.util.Util;
import com.dradenix.mjweather.util.blogs.ShareMicroBlogUtil;
import com.dradenix.mjweather.view.TakeScreenshotView;

class ScreenshotListener implements TakeScreenshotView.TakeScreenshotListener {

	final MainFragment fragment;

	ScreenshotListener(MainFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void clickShareBtn() {
		fragment.shareWeather(ShareMicroBlogUtil.ShareActivityType.WeatherScreen);
	}

	@Override
	public boolean isShowTakeScreenshotView() {
		// The view is shown only when isScreenshotEnabled, isMainActivityTop and getIsTabWeather
		// all return true; the last two are evaluated on every call.
		boolean isShowTakeScreenshot = false;
		boolean isTabWeather = Gl.getIsTabWeather();
		boolean isTopTab = fragment.isMainActivityTop();

		if (Util.isScreenshotEnabled(fragment.getActivity().getApplicationContext()) && isTopTab && isTabWeather) {
			isShowTakeScreenshot = true;
		}

		// The show event is logged on every call that returns true, so repeated checks log
		// repeated events.
		if (isShowTakeScreenshot) {
			EventManager.getInstance()
					.logEventWithParams(EVENT_TAG.SCREEN_SHOT_SHOW, "main");
		}
		return isShowTakeScreenshot;
	}

}
