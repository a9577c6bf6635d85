/*
 * Builds the weather-screen share image in doInBackground, then reports that share data is ready.
 * The caller supplies three bitmaps. captureScreenshot builds a blurred background from the ad
 * bitmap and the forecast layout, saves the combined image, recycles the bitmaps, and stores a
 * draw time for the current city. onCaptureDone then releases the title bar and weather layout
 * drawing caches, sets isShareDataReady and posts a sticky ShareDataGotEvent.
 */
package com.dradenix.mjweather.activity.main;

import android.graphics.Bitmap;

import com.dradenix.mjweather.Gl;
import com.dradenix.mjweather.data.event.ShareDataGotEvent;
import com.dradenix.mjweather.data.weather.CityWeatherInfo;
import com.dradenix.mjweather.data.weather.WeatherData;
import com.dradenix.mjweather.util.MojiAsyncTask;
import com.dradenix.mjweather.util.image.BitmapUtil;
import com.dradenix.mjweather.util.log.MojiLog;

import de.greenrobot.event.EventBus;

class ScreenshotShareTask extends MojiAsyncTask<Void, Void, Void> {

	final MainFragment mainFragment;
	final WeatherFragment weatherFragment;
	/**
	 * The task takes ownership of these bitmaps: captureScreenshot recycles all three, so callers
	 * must not use them after starting the task.
	 */
	final Bitmap adBitmap;
	final Bitmap titleBitmap;
	final Bitmap weatherBitmap;

	ScreenshotShareTask(MainFragment mainFragment,
						WeatherFragment weatherFragment,
						Bitmap adBitmap,
						Bitmap titleBitmap,
						Bitmap weatherBitmap) {
		super();
		this.mainFragment = mainFragment;
		this.weatherFragment = weatherFragment;
		this.adBitmap = adBitmap;
		this.titleBitmap = titleBitmap;
		this.weatherBitmap = weatherBitmap;
	}

	@Override
	protected void onPreExecute() {
		super.onPreExecute();
	}

	@Override
	protected void onPostExecute(Void result) {
		this.onCaptureDone(result);
	}

	protected void onCaptureDone(Void v) {
		// The drawing caches are released only once the capture has finished.
		mainFragment.titleBar.destroyDrawingCache();

		weatherFragment.bottomLayout.destroyDrawingCache();

		weatherFragment.forecastLayout.destroyDrawingCache();
		// The flag is set before the event is posted, so any receiver already finds
		// isShareDataReady true.
		mainFragment.isShareDataReady = true;
		MojiLog.debug("mainShare", "screenshot capture done, send event");
		// sticky: a share sheet that registers after the capture still learns of it
		EventBus.getDefault().postSticky(new ShareDataGotEvent(null));
		super.onPostExecute(v);
	}

	protected Void captureScreenshot(Void... params) {
		try {
			// The blurred background is derived from adBitmap and forecastLayout.
			Bitmap blurred = mainFragment.buildBlurredBackground(adBitmap,
					weatherFragment.forecastLayout);

			// The image is saved only when the title, weather and blurred bitmaps all exist.
			if (titleBitmap != null && weatherBitmap != null && blurred != null) {
				mainFragment.saveShareImage(titleBitmap, weatherBitmap, blurred);
			}

			BitmapUtil.recycle(titleBitmap);
			BitmapUtil.recycle(weatherBitmap);
			BitmapUtil.recycle(adBitmap);
			BitmapUtil.recycle(blurred);

			// The current city's mLastUpdateTimeStamp is stored as the draw time under
			// getCurrentCityIndex(), even when no image was saved.
			CityWeatherInfo currentCityInfo = WeatherData
					.getCityInfo(Gl.getCurrentCityIndex());
			Gl.saveMainWeatherShareDrawTime(Gl.getCurrentCityIndex(),
					currentCityInfo.mLastUpdateTimeStamp);
		} catch (Exception e) {
			MojiLog.errorWithException("MainFragment",
					"MainFragment Share screen capture Failed", e);
		}
		return null;
	}

	@Override
	protected Void doInBackground(Void... params) {
		return this.captureScreenshot(params);
	}
}
