/*
 * Pushes the current city's everyday-weather text and severe-weather warning. onHandleIntent
 * reuses cached city weather updated within the last 15 minutes. Otherwise, when a network is
 * connected, it runs a blocking update and reads the refreshed data. If that update fails or there
 * is no network, it calls Gl.saveUnusualWeather(true). A warning is shown in one of two ways. If
 * the screen is on and the app is in front, an UnusualWeathersEvent is posted on the EventBus.
 * Otherwise a system notification is shown. Both notification kinds open MainActivity with extras
 * that name the push type and carry the shown text.
 */
package com.dradenix.mjweather.service;

import android.app.ActivityManager;
import android.app.IntentService;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.support.v4.app.NotificationCompat;

import com.dradenix.mjweather.Gl;
import com.dradenix.mjweather.R;
import com.dradenix.mjweather.activity.main.MainActivity;
import com.dradenix.mjweather.data.enumdata.PUSH_TYPE;
import com.dradenix.mjweather.data.event.UnusualWeathersEvent;
import com.dradenix.mjweather.data.weather.CityWeatherInfo;
import com.dradenix.mjweather.data.weather.WeatherData;
import com.dradenix.mjweather.data.weather.WeatherMainInfo;
import com.dradenix.mjweather.event.EVENT_TAG;
import com.dradenix.mjweather.event.EventManager;
import com.dradenix.mjweather.util.ResUtil;
import com.dradenix.mjweather.util.ResourceUtil;
import com.dradenix.mjweather.util.Util;
import com.dradenix.mjweather.util.log.MojiLog;
import com.dradenix.mjweather.util.weather.WeatherUpdater;

import de.greenrobot.event.EventBus;

import java.util.Calendar;
import java.util.List;

/**
 * 每日天气、异常天气推送
 */
public class WeatherWarnPushService extends IntentService {
	public WeatherWarnPushService() {
		super("WeatherWarnPushService");

	}

	/**
	 * IntentService runs this on its worker thread, so the blocking weather update below does not
	 * hold up the main thread; the intent itself is not read.
	 */
	@Override
	protected void onHandleIntent(Intent intent) {

		CityWeatherInfo cityWeatherInfo = WeatherData.getCityInfo(Gl
		        .getCurrentCityIndex());
		// 900000 ms is 15 minutes. Data updated 10 minutes ago is reused as is. Data 20 minutes
		// old, or a missing city, goes to the update branch.
		if ((cityWeatherInfo != null)
		        && (System.currentTimeMillis() - (cityWeatherInfo.mLastUpdateTimeStamp) < 900000L)) {
			WeatherMainInfo weatherMainInfo = (cityWeatherInfo != null) ? cityWeatherInfo.mWeatherMainInfo
			        : null;
			// The everyday notification and the warning check are independent, so both can fire in
			// the same pass.
			if ((weatherMainInfo != null)
			        && (Util.isNotEmpty(weatherMainInfo.mWeatherPush))) {
				showEverydayWeatherNotification(WeatherWarnPushService.this,
				        weatherMainInfo.mWeatherPush);
			}
			// A warning needs both a non-empty title and a non-empty description.
			// UNUSUAL_WEATHER_NUMBER is logged for each such warning before deciding how to show
			// it.
			if (weatherMainInfo != null
			        && (!Util.isEmpty(weatherMainInfo.mWarnTitle))
			        && (!Util.isEmpty(weatherMainInfo.mWarnDesc))) {
				EventManager.getInstance().logEvent(EVENT_TAG.UNUSUAL_WEATHER_NUMBER);
				// 展示灾害天气推送
				if (Util.isScreenOn(Gl.Ct()) && isAppForeground(Gl.Ct())) {
					// With the screen on and the app in front, the warning goes to the UI as an
					// event and no notification is posted.
					EventManager.getInstance().logEvent(EVENT_TAG.UNUSUAL_WEATHER_CARD_SHOW);
					EventBus.getDefault().post(new UnusualWeathersEvent());
				} else {
					EventManager.getInstance().logEvent(EVENT_TAG.UNUSUAL_WEATHER_PUSH_SHOW);
					showUnusualWeatherNotification(WeatherWarnPushService.this, weatherMainInfo.mWarnIcon, weatherMainInfo.mWarnTitle,
							weatherMainInfo.mWarnDesc, weatherMainInfo.mCityName);
				}
			}

		} else {
			// Without a connection no update is tried, and the else branch below makes the same
			// Gl.saveUnusualWeather(true) call as a failed update.
			if (Util.isNetworkConnected()) {
				// 更新数据，并可判定是否展示灾害性天气推送
				MojiLog.debug("UnusualWeather", "update");
				// Blocking update of the current city index. Only a true result leads to
				// re-reading the city and showing pushes.
				boolean weatherUodated = WeatherUpdater.create()
				        .updateWeatherInternal(true,
				                Gl.getCurrentCityIndex(), true);
				if (weatherUodated) {
					// The city is fetched again after the update so the new mWeatherMainInfo is
					// used; the checks below mirror the cached branch.
					CityWeatherInfo cityWeatherInfo2 = WeatherData
					        .getCityInfo(Gl.getCurrentCityIndex());
					WeatherMainInfo weatherMainInfo = (cityWeatherInfo2 != null) ? cityWeatherInfo2.mWeatherMainInfo
					        : null;
					if ((weatherMainInfo != null)
					        && (Util.isNotEmpty(weatherMainInfo.mWeatherPush))) {
						showEverydayWeatherNotification(
						        WeatherWarnPushService.this,
						        weatherMainInfo.mWeatherPush);
					}
					if (weatherMainInfo != null
					        && (!Util.isEmpty(weatherMainInfo.mWarnTitle))
					        && (!Util.isEmpty(weatherMainInfo.mWarnDesc))) {
						EventManager.getInstance().logEvent(EVENT_TAG.UNUSUAL_WEATHER_NUMBER);
						// 展示灾害性天气推送
						if (Util.isScreenOn(Gl.Ct()) && isAppForeground(Gl.Ct())) {
							EventManager.getInstance().logEvent(EVENT_TAG.UNUSUAL_WEATHER_CARD_SHOW);
							EventBus.getDefault().post(new UnusualWeathersEvent());
						} else {
							EventManager.getInstance().logEvent(EVENT_TAG.UNUSUAL_WEATHER_PUSH_SHOW);
							showUnusualWeatherNotification(WeatherWarnPushService.this, weatherMainInfo.mWarnIcon, weatherMainInfo.mWarnTitle,
									weatherMainInfo.mWarnDesc, weatherMainInfo.mCityName);
						}
					}
				} else {
					Gl.saveUnusualWeather(true);
				}

			} else {
				Gl.saveUnusualWeather(true);
			}
		}
	}

	/**
	 * A null process list counts as background. Only the first package of the first running
	 * process is compared, and that process must have foreground importance.
	 */
	private boolean isAppForeground(Context mContext) {
		ActivityManager am = (ActivityManager) mContext.getSystemService(Context.ACTIVITY_SERVICE);
		List<ActivityManager.RunningAppProcessInfo> tasks = am.getRunningAppProcesses();
		// The package is matched against a literal string, so it must equal the application's
		// package name for a foreground result.
		return tasks != null
				&& tasks.get(0).importance == ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND
				&& tasks.get(0).pkgList[0].equals("com.dradenix.mjweather");
	}

	/**
	 * 展示灾害性天气的推送
	 * @param context
	 * @param weatherWarnIcon 灾害信息的图标标识
	 * @param weatherWarn 天气状况
	 * @param weatherWarnDesc 天气状况描述
	 * @param cityName 城市名称
	 */
	private void showUnusualWeatherNotification(Context context,
			String weatherWarnIcon, String weatherWarn, String weatherWarnDesc,
			String cityName) {
		// City name and warning title are joined with no separator: city "X" and warning "Y" give
		// the title "XY".
		NotificationCompat.Builder builder = new NotificationCompat.Builder(context)
		        .setContentTitle(cityName + weatherWarn).setContentText(weatherWarnDesc)
		        .setAutoCancel(true);
		// The large icon is looked up from the warning icon key, falling back to R.drawable.icon
		// as getIconResourceId describes.
		Bitmap bitmap = ResUtil
				.loadBitmap(getIconResourceId(weatherWarnIcon));
		builder.setLargeIcon(bitmap);
		// From Lollipop on, a transparent small icon plus an accent colour is set; older versions
		// get a separate notification icon and no colour.
		if (Util.isLollipopOrAbove()) {
			builder.setSmallIcon(R.drawable.moji_icon_transparent);
			builder.setColor(ResUtil.getColor2(R.color.moji_icon_bg));
		} else {
			builder.setSmallIcon(R.drawable.notification_icon);
		}
		Intent intent = new Intent(context, MainActivity.class);
		intent.putExtra("intenttype", "unusual_weather");
		intent.putExtra("city", cityName);
		intent.putExtra("weather", weatherWarn);
		intent.putExtra("describe", weatherWarnDesc);
		// Request code 0 keeps this apart from the everyday PendingIntent (code 1). Extras are not
		// compared when matching, so FLAG_UPDATE_CURRENT replaces the extras of an existing one.
		PendingIntent pendingIntent = PendingIntent.getActivity(
		        Gl.Ct(), 0, intent, PendingIntent.FLAG_UPDATE_CURRENT);
		builder.setContentIntent(pendingIntent);
		NotificationManager notificationManager = (NotificationManager) context
		        .getSystemService(NOTIFICATION_SERVICE);
		// The id is ordinal * 500 + 1001, so each PUSH_TYPE gets its own id and a new warning
		// replaces the previous one. For example, an ordinal of 2 gives 2001.
		notificationManager.notify(PUSH_TYPE.UNUSUAL_WEATHER.ordinal() * 500
		        + 1001, builder.build());
	}

	/**
	 * 显示每日天气消息
	 *
	 * @param context 运行上下文
	 */
	private void showEverydayWeatherNotification(Context context, String weatherPushDesc) {
		// Logged each time an everyday notification is built, with Gl.getRegCode() as the
		// parameter.
		EventManager.getInstance().logEventWithParams(EVENT_TAG.EVERYDAY_PUSH_SHOW,
				Gl.getRegCode());
		// HOUR_OF_DAY runs 0 to 23. Hours up to 14 (until 14:59) get the today title, and 15
		// onward get the tomorrow title. For example, 14 gives today and 15 gives tomorrow.
		int hour = Calendar.getInstance().get(Calendar.HOUR_OF_DAY);
		String title;
		if (hour <= 14) {
			title = ResUtil.getString2(R.string.todayweather);
		} else {
			title = ResUtil.getString2(R.string.tomorrowweather);
		}
		String tickerText = weatherPushDesc;
		NotificationCompat.Builder builder = new NotificationCompat.Builder(context).setContentTitle(title)
		        .setContentText(tickerText).setAutoCancel(true);
		if (Util.isLollipopOrAbove()) {
			builder.setSmallIcon(R.drawable.moji_icon_transparent);
			builder.setColor(ResUtil.getColor2(R.color.moji_icon_bg));
		} else {
			builder.setSmallIcon(R.drawable.notification_icon);
		}
		// The extras pass the computed title and text to MainActivity so it can show the same
		// content.
		Intent intent = new Intent(Gl.Ct(), MainActivity.class);
		intent.putExtra("intenttype", "everyday_weather");
		intent.putExtra("title", title);
		intent.putExtra("content", tickerText);
		// Request code 1 keeps this PendingIntent apart from the warning's code 0, so neither
		// overwrites the other's extras.
		PendingIntent pendingIntent = PendingIntent.getActivity(
		        Gl.Ct(), 1, intent, PendingIntent.FLAG_UPDATE_CURRENT);
		builder.setContentIntent(pendingIntent);
		NotificationManager notificationManager = (NotificationManager) context
		        .getSystemService(NOTIFICATION_SERVICE);
		// Same id formula as the warning notification; differing ordinals keep the two
		// notifications from replacing each other.
		notificationManager.notify(PUSH_TYPE.EVERDAY_WEATHER.ordinal() * 500
		        + 1001, builder.build());

	}

	/**
	 * Looks up the warning icon key in ResourceUtil's table; R.drawable.icon is returned when
	 * the instance or table is null, or the key is null or not in the table.
	 */
	private int getIconResourceId(String title) {
		if (ResourceUtil.getInstance() != null
				&& ResourceUtil.getInstance().notificationIds != null
				&& title != null
				&& ResourceUtil.getInstance().notificationIds.get(title) != null) {
			return ResourceUtil.getInstance().notificationIds.get(title).intValue();
		}

		return R.drawable.icon;
	}
}
