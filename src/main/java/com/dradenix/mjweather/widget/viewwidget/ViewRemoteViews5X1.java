/*
 * Builds the RemoteViews for the 5x1 widget: create picks the layout, updateWeatherLayer runs the
 * base update and then fills up to five forecast slots from the current city's daily list, and
 * setHotAreaAction wires the two tap areas. Both methods look up the city via
 * Gl.getCurrentCityIndex(), so they show whichever city is current when they are called. Slot
 * views are found by name at run time, so the layout ids must follow the numbered naming pattern.
 */
package com.dradenix.mjweather.widget.viewwidget;

import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Build;

import com.dradenix.mjweather.CMojiWidget5x1;
import com.dradenix.mjweather.Gl;
import com.dradenix.mjweather.R;
import com.dradenix.mjweather.data.enumdata.UNIT_TEMP;
import com.dradenix.mjweather.data.weather.CityWeatherInfo;
import com.dradenix.mjweather.data.weather.WeatherData;
import com.dradenix.mjweather.util.UiUtil;
import com.dradenix.mjweather.util.Util;

public class ViewRemoteViews5X1 extends ViewRemoteViews
{
	/**
	 * Private so that instances come only from create, which chooses the layout id.
	 */
	private ViewRemoteViews5X1(Context context, int layoutId)
	{
		super(context, layoutId);
	}
	/**
	 * Uses the _sm layout only when Build.MODEL exactly equals the listed model string; every
	 * other device gets the standard 5x1 layout.
	 */
	public static synchronized ViewRemoteViews5X1 create(Context context) {
		int layoutId = R.layout.widget_5x1_org_view;
		if ("SM-N9200".equals(Build.MODEL)) {
			layoutId = R.layout.widget_5x1_org_view_sm;
		}

		return new ViewRemoteViews5X1(context, layoutId);
	}
	
	@Override
	public void updateWeatherLayer(Context context) {
		super.updateWeatherLayer(context);
		CityWeatherInfo cityInfo = WeatherData.getCityInfo(Gl.getCurrentCityIndex());
		int index = 0;
		int weatherIcoID = -1;

			// Slot n shows list entry n + 1, so entry 0 never appears here; with four entries,
			// slots 0 to 2 show entries 1 to 3, and the loop breaks at slot 3, leaving slots 3 and
			// 4 unset.
			for (index = 0; index < 5; index++) {
				// each slot reads the entry at index + 1
				if (index + 1 > cityInfo.mWeatherDayDetailInfoList.size() - 1) {
					break;
				}

				// Slot 0 uses the bare id name and slot n appends n, for example iv_widget_icon2;
				// getIdentifier returns 0 when the layout has no view of that name.
				String textWeek_ID = index == 0 ? "tv_widget_time" : "tv_widget_time" + index;
				String temperature_ID = index == 0 ? "tv_widget_temp_low_hei" : "tv_widget_temp_low_hei" + index;
				String weatherIco_ID = index == 0 ? "iv_widget_icon" : "iv_widget_icon" + index;
				// 气温
				String templow = "--";
				// A low of -274 is shown as "--", and so is a high of exactly 100 below; other
				// values are formatted by UNIT_TEMP for the current unit.
				if (cityInfo.mWeatherDayDetailInfoList.get(index + 1).mLowTemperature != -274) {
					templow = UNIT_TEMP.getValueStringByCurrentUnitTemp(cityInfo.mWeatherDayDetailInfoList.get(index + 1).mLowTemperature, false);
				}
				String temphei = cityInfo.mWeatherDayDetailInfoList.get(index + 1).mHighTemperature == 100 ? "--" : UNIT_TEMP.getValueStringByCurrentUnitTemp(cityInfo.mWeatherDayDetailInfoList
						.get(index + 1).mHighTemperature, false);
				// The text reads low°/high°, for example 3°/12°, or --°/12° when the low is the
				// -274 value.
				this.setTextViewText(context.getResources().getIdentifier(temperature_ID, "id", context.getPackageName()), templow + "°" + "/" + temphei + "°");

				// weather ico
				weatherIcoID = getWeatherIconId(cityInfo, index + 1, true);
				// The icon id comes from entry index + 1 and is mapped to a drawable by
				// UiUtil.getWeatherIcon.
				this.setImageViewResource(context.getResources().getIdentifier(weatherIco_ID, "id", context.getPackageName()), UiUtil.getWeatherIcon(weatherIcoID, true));
				// week text
				if (index > 1) {
					// Only slots 2 to 4 get a weekday name from their entry; slot 0 keeps its
					// layout text.
					String week = Util.formatWeek(cityInfo.mWeatherDayDetailInfoList.get(index + 1).mWeek);
					this.setTextViewText(context.getResources().getIdentifier(textWeek_ID, "id", context.getPackageName()), week);
				}
				// Slot 1's label is a fixed string, and it is rewritten on every pass of the loop.
				this.setTextViewText(R.id.tv_widget_time1, "明天");
			}

	}


	@Override
	public void setHotAreaAction(Context context) {
		CityWeatherInfo cityInfo = WeatherData.getCityInfo(Gl.getCurrentCityIndex());
		// A null city or ST_NOSET sends both tap areas to the main activity with the configure
		// action; otherwise each area broadcasts its own action to CMojiWidget5x1.
		if (cityInfo == null || cityInfo.mShowType == CityWeatherInfo.ShowType.ST_NOSET) {

			Intent intent = new Intent(context, Gl.getMainActivityClass());
			intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED);
			intent.setAction("com.dradenix.mjweather.widget.UsageMessageActivity.ACTION_WIDGET_CONFIGURE");
			intent.putExtra("isNeedCheckNotify", false);

			PendingIntent pendingIntent = PendingIntent.getActivity(context, 0, intent, 0);

			this.setOnClickPendingIntent(R.id.TextInfoLeftHotArea, pendingIntent);
			this.setOnClickPendingIntent(R.id.TextInfoRightHotArea, pendingIntent);
		} else {
			Intent intentTextLeft = new Intent(context, CMojiWidget5x1.class);
			intentTextLeft.setAction("com.dradenix.mjweather.widget.LEFT_BOTTOM_BITMAP_BUTTON");
			// Both broadcasts share request code 0 but differ in action, so PendingIntent keeps
			// them as two separate intents instead of matching one to the other.
			PendingIntent LeftTextPintent = PendingIntent.getBroadcast(context, 0, intentTextLeft, 0);

			Intent intentTextRight = new Intent(context, CMojiWidget5x1.class);
			intentTextRight.setAction("com.dradenix.mjweather.widget.RIGHT_BOTTOM_BITMAP_BUTTON");
			PendingIntent RigheTextPintent = PendingIntent.getBroadcast(context, 0, intentTextRight, 0);

			this.setOnClickPendingIntent(R.id.TextInfoLeftHotArea, LeftTextPintent);
			this.setOnClickPendingIntent(R.id.TextInfoRightHotArea, RigheTextPintent);
		}
	}
}
