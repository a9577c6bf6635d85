/*
 * Fills a warning dialog from the current city's main weather info: the city name, the warning
 * title and description, and a domain URL chosen from the city's domain list. The views are wired
 * only when both title and description are non-empty; otherwise the activity finishes at once. The
 * activity stays registered on the default EventBus from onCreate until onDestroy, so a
 * WarnWeatherFlag named "everyday_weather" closes it.
 */
package com.dradenix.mjweather.activity.settings;

import android.app.Activity;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.dradenix.mjweather.Gl;
import com.dradenix.mjweather.R;
import com.dradenix.mjweather.data.event.WarnWeatherFlag;
import com.dradenix.mjweather.data.weather.CityWeatherInfo;
import com.dradenix.mjweather.data.weather.WeatherData;
import com.dradenix.mjweather.data.weather.WeatherMainInfo;
import com.dradenix.mjweather.util.Util;
import com.dradenix.mjweather.util.image.BitmapUtil;

import de.greenrobot.event.EventBus;

/**
 * Shows the unusual weather warning of the current city in a dialog layout.
 */
@SuppressWarnings("deprecation")
public class UnusualDialogActivity extends Activity{

	Bitmap bitmap;
	String cityName = "";
	String warnTitle = "";
	String warnDesc = "";
	String domainUrl ="";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		EventBus.getDefault().register(this);
		setContentView(R.layout.layout_unusual_weather_dialog2);
		CityWeatherInfo cityWeatherInfo = WeatherData.getCityInfo(Gl.getCurrentCityIndex());
		// When there is no city info or no main info, neither initViews nor finish runs.
		if (null != cityWeatherInfo) {
			WeatherMainInfo weatherMainInfo = cityWeatherInfo.mWeatherMainInfo;
			if (null != weatherMainInfo) {
				cityName = weatherMainInfo.mCityName;
				warnTitle = weatherMainInfo.mWarnTitle;
				warnDesc = weatherMainInfo.mWarnDesc;
				domainUrl = "";
				if (Util.isNotEmpty(weatherMainInfo.mWarnUrl)) {
					try {

						// The index is the text after the first '$' in mWarnUrl: "x$2" gives 2,
						// which is used only when the list has more than two entries. Without a
						// '$' the whole string is parsed. A non-number, or a negative index that
						// fails in get, throws and is caught below, so each of these failures ends
						// in the fallback URL.
						int domainIndex = Integer.parseInt(weatherMainInfo.mWarnUrl.substring(weatherMainInfo.mWarnUrl.indexOf("$") + 1, weatherMainInfo.mWarnUrl.length()));
						if (null != cityWeatherInfo.mDomainList && cityWeatherInfo.mDomainList.size() > domainIndex) {
							domainUrl = cityWeatherInfo.mDomainList.get(domainIndex);
						} else {
							domainUrl = "http://weather.example/soft/";
						}
					} catch (Exception e) {
						e.printStackTrace();
						domainUrl = "http://weather.example/soft/";
					}

				} else {
					domainUrl = "http://weather.example/soft/";
				}
				if (!Util.isEmpty(warnTitle) && !Util.isEmpty(warnDesc)) {
					initViews();
				} else {
					finish();
				}
			}
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		EventBus.getDefault().unregister(this);
		BitmapUtil.recycleBitmap(bitmap);
		bitmap = null;
	}

	public void onEventMainThread(WarnWeatherFlag warnWeatherFlag) {
		// The emptiness check runs first, so a null name never reaches equals; EventBus delivers
		// onEventMainThread on the main thread.
		if (Util.isNotEmpty(warnWeatherFlag.name) && warnWeatherFlag.name.equals("everyday_weather")) {
			finish();
		}
	}

	private void initViews() {
		Button shareBtn = (Button) findViewById(R.id.btn_unusual_share);
		ImageView settingsImg = (ImageView) findViewById(R.id.iv_unusual_setting);
		ImageView closeImg = (ImageView) findViewById(R.id.iv_unusual_close);
		TextView cityTv = (TextView) findViewById(R.id.tv_unusual_city);
		TextView warnTv = (TextView) findViewById(R.id.tv_unusual_warn);
		TextView describeTv = (TextView) findViewById(R.id.tv_unusual_describe);
		settingsImg.setOnClickListener(new UnusualDialogSettingsClickListener(this));
		closeImg.setOnClickListener(new UnusualDialogCloseClickListener(this));
		// Empty fields keep whatever text the layout gives these views.
		if (!cityName.isEmpty()) {
			cityTv.setText(cityName);
		}
		if (!warnTitle.isEmpty()) {
			warnTv.setText(warnTitle);
		}
		if (!warnDesc.isEmpty()) {
			describeTv.setText(warnDesc);
		}
		shareBtn.setOnClickListener(new UnusualWeatherShareListener(this));
	}

}
