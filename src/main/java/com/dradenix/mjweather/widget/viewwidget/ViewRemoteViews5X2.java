/*
 * Builds the RemoteViews for the 5x2 widget, with three forecast slots numbered 1 to 3, a
 * current-day temperature taken from mWeatherMainInfo, and five tap areas. updateWeatherLayer runs
 * the base update, fills the slots from list entries 2 to 4, and then writes the main temperature
 * range. setHotAreaAction points every hot area at the configure screen when no city is set up;
 * otherwise each area gets its own broadcast to CMojiWidget5x2.
 */
package com.dradenix.mjweather.widget.viewwidget;

import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Build;

import com.dradenix.mjweather.CMojiWidget5x2;
import com.dradenix.mjweather.Gl;
import com.dradenix.mjweather.R;
import com.dradenix.mjweather.data.enumdata.UNIT_TEMP;
import com.dradenix.mjweather.data.weather.CityWeatherInfo;
import com.dradenix.mjweather.data.weather.WeatherData;
import com.dradenix.mjweather.util.UiUtil;
import com.dradenix.mjweather.util.Util;

public class ViewRemoteViews5X2 extends ViewRemoteViews
{
	/**
	 * Private so that instances come only from create, which chooses the layout id.
	 */
	private ViewRemoteViews5X2(Context context, int layoutId)
	{
		super(context, layoutId);
	}
	
	/**
	 * Uses the _sm layout only when Build.MODEL exactly equals the listed model string; any other
	 * device gets the standard 5x2 layout.
	 */
	public static synchronized ViewRemoteViews5X2 create(Context context) {
		int layoutId = R.layout.widget_5x2_org_view;
		if ("SM-N9200".equals(Build.MODEL)) {
			layoutId = R.layout.widget_5x2_org_view_sm;
		}

		return new ViewRemoteViews5X2(context, layoutId);
	}
	
	
	@Override
	public void updateWeatherLayer(Context context) {
		super.updateWeatherLayer(context);
		CityWeatherInfo cityInfo = WeatherData.getCityInfo(Gl.getCurrentCityIndex());
		int index = 0;
		int weatherIcoID = -1;

			// Slot n reads entry n + 1, so entries 0 and 1 never appear in the slots.
			for (index = 1; index <= 3; index++) {
				// A return, not a break, also skips the main-temperature block at the end: with
				// four entries, slots 1 and 2 are filled and the method returns at slot 3 without
				// writing tv_widget_temp_low_hei.
				if (index + 1 > cityInfo.mWeatherDayDetailInfoList.size() - 1) {
					return;
				}

				// Slot n resolves its ids by appending n, for example tv_widget_temp_low_hei3 for
				// slot 3.
				String textWeek_ID = index == 0 ? "tv_widget_time" : "tv_widget_time" + index;
				String temperature_ID = index == 0 ? "tv_widget_temp_low_hei" : "tv_widget_temp_low_hei" + index;
				String weatherIco_ID = index == 0 ? "iv_widget_icon" : "iv_widget_icon" + index;
				// 气温
				String templow = UNIT_TEMP.getValueStringByCurrentUnitTemp(cityInfo.mWeatherDayDetailInfoList.get(index + 1).mLowTemperature, false);
				// Slot values go straight to UNIT_TEMP, with no check for -274 or 100 as in the
				// main-temperature block.
				String temphei = UNIT_TEMP.getValueStringByCurrentUnitTemp(cityInfo.mWeatherDayDetailInfoList.get(index + 1).mHighTemperature, false);
				// The text reads low°/high°, for example 3°/12°.
				this.setTextViewText(context.getResources().getIdentifier(temperature_ID, "id", context.getPackageName()), templow + "°" + "/" + temphei + "°");

				// 天气图标
				weatherIcoID = getWeatherIconId(cityInfo, index + 1, true);
				this.setImageViewResource(context.getResources().getIdentifier(weatherIco_ID, "id", context.getPackageName()), UiUtil.getWeatherIcon(weatherIcoID, true));
				// Only slots 2 and 3 get a weekday name; slot 1 keeps its layout text.
				if (index > 1) {
					String week = Util.formatWeek(cityInfo.mWeatherDayDetailInfoList.get(index + 1).mWeek);
					this.setTextViewText(context.getResources().getIdentifier(textWeek_ID, "id", context.getPackageName()), week);
				}
				// The unnumbered tv_widget_time label gets a fixed string on every pass of the
				// loop.
				this.setTextViewText(R.id.tv_widget_time, "明天");
			}

			// Today's range is written only when the low is not -274 and the high is not 100;
			// otherwise the view keeps its earlier text.
			if (cityInfo.mWeatherMainInfo.mLowTemperature != -274 && cityInfo.mWeatherMainInfo.mHighTemperature != 100) {
				this.setTextViewText(R.id.tv_widget_temp_low_hei, UNIT_TEMP.getValueStringByCurrentUnitTemp(cityInfo.mWeatherMainInfo.mLowTemperature, false) + "°" + "/"
						+ UNIT_TEMP.getValueStringByCurrentUnitTemp(cityInfo.mWeatherMainInfo.mHighTemperature, false) + "°");
			}

	}

	@Override
	public void setHotAreaAction(Context context) {
		CityWeatherInfo cityInfo = WeatherData.getCityInfo(Gl.getCurrentCityIndex());
		// A null city or ST_NOSET sends all five hot areas to the same configure-screen intent.
		if (cityInfo == null || cityInfo.mShowType == CityWeatherInfo.ShowType.ST_NOSET) {

			Intent intent = new Intent(context, Gl.getMainActivityClass());
			intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED);
			intent.setAction("com.dradenix.mjweather.widget.UsageMessageActivity.ACTION_WIDGET_CONFIGURE");
			PendingIntent pendingIntent = PendingIntent.getActivity(context, 0, intent, 0);

			this.setOnClickPendingIntent(R.id.TimeLeftHotArea, pendingIntent);
			this.setOnClickPendingIntent(R.id.TimeRightHotArea, pendingIntent);
			this.setOnClickPendingIntent(R.id.TextInfoLeftHotArea, pendingIntent);
			this.setOnClickPendingIntent(R.id.WeatherIconHotArea, pendingIntent);
			this.setOnClickPendingIntent(R.id.TextInfoRightHotArea, pendingIntent);
		} else {

			// All five broadcasts use request code 0 and differ only by action, which is enough
			// for PendingIntent to keep them apart.
			Intent intentTime = new Intent(context, CMojiWidget5x2.class);
			intentTime.setAction("com.dradenix.mjweather.widget.LEFT_BITMAP_BUTTON");
			PendingIntent timePintent = PendingIntent.getBroadcast(context, 0, intentTime, 0);

			Intent intentRight = new Intent(context, CMojiWidget5x2.class);
			intentRight.setAction("com.dradenix.mjweather.widget.RIGHT_BITMAP_BUTTON");
			PendingIntent RightTimePintent = PendingIntent.getBroadcast(context, 0, intentRight, 0);

			Intent intentTextLeft = new Intent(context, CMojiWidget5x2.class);
			intentTextLeft.setAction("com.dradenix.mjweather.widget.LEFT_BOTTOM_BITMAP_BUTTON");
			PendingIntent LeftTextPintent = PendingIntent.getBroadcast(context, 0, intentTextLeft, 0);

			Intent intentTextMiddle = new Intent(context, CMojiWidget5x2.class);
			intentTextMiddle.setAction("com.dradenix.mjweather.widget.MIDDLE_BOTTOM_BITMAP_BUTTON");
			PendingIntent MiddleTextPintent = PendingIntent.getBroadcast(context, 0, intentTextMiddle, 0);

			Intent intentTextRight = new Intent(context, CMojiWidget5x2.class);
			intentTextRight.setAction("com.dradenix.mjweather.widget.RIGHT_BOTTOM_BITMAP_BUTTON");
			PendingIntent RigheTextPintent = PendingIntent.getBroadcast(context, 0, intentTextRight, 0);

			// The two time areas take the left and right actions, while the text areas and the
			// weather icon take the three bottom actions.
			this.setOnClickPendingIntent(R.id.TimeLeftHotArea, timePintent);
			this.setOnClickPendingIntent(R.id.TimeRightHotArea, RightTimePintent);
			this.setOnClickPendingIntent(R.id.TextInfoLeftHotArea, LeftTextPintent);
			this.setOnClickPendingIntent(R.id.WeatherIconHotArea, MiddleTextPintent);
			this.setOnClickPendingIntent(R.id.TextInfoRightHotArea, RigheTextPintent);
		}
	}
}
