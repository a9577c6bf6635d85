/*
 * Shows a small dialog-style card with the current city's push weather text, an icon and a
 * today-or-tomorrow title, and closes itself when a WarnWeatherFlag named "unusual_weather"
 * arrives on EventBus. onCreate finds the trend entry for today in the city's time zone. After
 * hour 14 it moves one entry ahead, then passes icon, title and text to initShow, which also wires
 * the settings icon and the confirm button. The EventBus registration made in onCreate is released
 * in onDestroy.
 */
package com.dradenix.mjweather.activity.settings;

import android.app.Activity;
import android.os.Bundle;
import android.text.TextUtils;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.dradenix.mjweather.Gl;
import com.dradenix.mjweather.R;
import com.dradenix.mjweather.data.event.WarnWeatherFlag;
import com.dradenix.mjweather.data.weather.CityWeatherInfo;
import com.dradenix.mjweather.data.weather.WeatherData;
import com.dradenix.mjweather.data.weather.WeatherMainInfo;
import com.dradenix.mjweather.data.weather.WeatherTrendInfo;
import com.dradenix.mjweather.util.ResUtil;
import com.dradenix.mjweather.util.UiUtil;
import com.dradenix.mjweather.util.Util;

import de.greenrobot.event.EventBus;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.TimeZone;

/**
 * 每日推送弹框
 */

public class EveryDayDialogActivity extends Activity {
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Registered before any content is set, so the close flag can arrive at once; paired with
		// the unregister in onDestroy.
		EventBus.getDefault().register(this);
		setContentView(R.layout.layout_everyday_weather_dialog);
		CityWeatherInfo mWeatherData = WeatherData.getCityInfo(Gl.getCurrentCityIndex());
		if (mWeatherData != null) {

			List<WeatherTrendInfo> mWeatherTrendInfoList = mWeatherData.mWeatherTrendInfoList;
			WeatherMainInfo mWeatherMainInfo = mWeatherData.mWeatherMainInfo;
			if (mWeatherTrendInfoList != null && mWeatherMainInfo != null) {
				//找出今天对应的日期的index
				int todayIndex = 0;
				// Formats the current moment as yyyy/MM/dd in the city's time zone and compares it
				// with each entry's mDate; the last matching entry wins, and index 0 stays when
				// none matches.
				for (int i = 0; i < mWeatherTrendInfoList.size(); i++) {
					WeatherTrendInfo mTrendInfo = mWeatherTrendInfoList.get(i);
					SimpleDateFormat sdf = new SimpleDateFormat("yyyy/MM/dd", Locale.getDefault());
					sdf.setTimeZone(TimeZone.getTimeZone(mWeatherData.mWeatherMainInfo.mTimezone));
					String date_format = sdf.format(new Date());
					if (date_format.equals(mTrendInfo.mDate)) {
						todayIndex = i;
					}
				}
				if (mWeatherMainInfo != null) {
					// 天气播报
					String weatherDescribe = mWeatherMainInfo.mWeatherPush;

					int IconID = 30;  //天气状况对应的icon id
					// The hour comes from the device's default time zone, not from the city time
					// zone used for the date match above.
					int mBeforeOrAfter14Index = Calendar.getInstance().get(Calendar.HOUR_OF_DAY); //当前的小时数
					String todayorTomorrow = ""; //今天天气和明天天气的传对应的string值
					if (mBeforeOrAfter14Index <= 14) {
						todayorTomorrow = ResUtil.getString(R.string.todayweather);
					} else {
						todayorTomorrow = ResUtil.getString(R.string.tomorrowweather);
					}
					// Past hour 14 the next entry is used: with todayIndex 1 at 15 o'clock, the
					// icon comes from entry 2.
					int day_light = 1;
					if (mBeforeOrAfter14Index > 14) {
						day_light = todayIndex + 1;
					} else {
						day_light = todayIndex;
					}

					//天气icon的处理
					if (day_light < mWeatherTrendInfoList.size()) {
						IconID = UiUtil.getWeatherIconResId(mWeatherTrendInfoList.get(day_light).mHightWeatherID, true);
					}

					if (!TextUtils.isEmpty(weatherDescribe)) {
						initShow(IconID, todayorTomorrow, weatherDescribe);
					} else {
						// Without push text there is nothing to show, so the activity closes
						// instead of showing an empty card.
						finish();
					}
				}
			}
		}


	}

	public void onEventMainThread(WarnWeatherFlag weatherFlag) {
		// The emptiness check comes first, so equals is never called on a null name.
		if (Util.isNotEmpty(weatherFlag.name) && weatherFlag.name.equals("unusual_weather")) {
			finish();
		}

	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		EventBus.getDefault().unregister(this);
	}
	//总的显示界面
	private void initShow(int iconID, String titleWeather, String describe) {

		// These views belong to layout_everyday_weather_dialog, so initShow must run after
		// setContentView.
		ImageView tv_icon = (ImageView) findViewById(R.id.iv_small_moji_icon);
		//天气的主标题
		TextView title_tv = (TextView) findViewById(R.id.tv_everyday_title);
		//天气的副标题
		TextView describe_tv = (TextView) findViewById(R.id.tv_everyday_describe);

		ImageView iv_settings = (ImageView) findViewById(R.id.iv_everyday_setting);
		Button btn_know = (Button) findViewById(R.id.btn_everyday_know);

		//设置显示
		tv_icon.setImageResource(iconID);
		title_tv.setText(titleWeather);
		describe_tv.setText(describe);

		iv_settings.setOnClickListener(new EveryDayCardClickListener(this));
		btn_know.setOnClickListener(new EveryDayCloseClickListener(this));

	}
}
