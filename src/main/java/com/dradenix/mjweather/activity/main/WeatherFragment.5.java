package com.dradenix.mjweather.activity.main;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.VelocityTracker;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import com.dradenix.mjweather.Gl;
import com.dradenix.mjweather.R;
import com.dradenix.mjweather.ad.util.NewAdUtil;
import com.dradenix.mjweather.data.Constants;
import com.dradenix.mjweather.data.draw.DataPoint;
import com.dradenix.mjweather.data.enumdata.AD_TYPE;
import com.dradenix.mjweather.data.enumdata.STAT_TAG;
import com.dradenix.mjweather.data.enumdata.UNIT_SPEED;
import com.dradenix.mjweather.data.weather.Advertisement;
import com.dradenix.mjweather.data.weather.CityWeatherInfo;
import com.dradenix.mjweather.data.weather.ForcastViewContainer;
import com.dradenix.mjweather.data.weather.WeatherAvatarInfo;
import com.dradenix.mjweather.data.weather.WeatherTrendInfo;
import com.dradenix.mjweather.event.EVENT_RECEIVER;
import com.dradenix.mjweather.event.EVENT_TAG;
import com.dradenix.mjweather.event.EventManager;
import com.dradenix.mjweather.event.EventParams;
import com.dradenix.mjweather.event.RT_EVENT_TYPE;
import com.dradenix.mjweather.fragment.BaseFragment;
import com.dradenix.mjweather.util.AdEventUtil;
import com.dradenix.mjweather.util.MojiDateUtil;
import com.dradenix.mjweather.util.ResUtil;
import com.dradenix.mjweather.util.StatUtil;
import com.dradenix.mjweather.util.UiUtil;
import com.dradenix.mjweather.util.Util;
import com.dradenix.mjweather.util.draw.CurveDrawer;
import com.dradenix.mjweather.util.draw.DataPointsConvertor;
import com.dradenix.mjweather.util.image.ImageLoaderUtil;
import com.dradenix.mjweather.util.log.MojiLog;
import com.dradenix.mjweather.view.CityWeatherInfoView;
import com.dradenix.mjweather.view.DaysForcastView;
import com.dradenix.mjweather.view.Hour24FloatView;
import com.dradenix.mjweather.view.Hour24View;
import com.dradenix.mjweather.view.Hour24WindView;
import com.dradenix.mjweather.view.ImagePressedView;
import com.dradenix.mjweather.view.PopupView;
import com.dradenix.mjweather.view.PullToRefreshListView;
import com.dradenix.mjweather.view.ShopAdaptView;
import com.dradenix.mjweather.view.avatar.AvatarView;
import com.dradenix.mjweather.view.gifview.GifView;
import com.dradenix.mjweather.view.index.WeatherIndexView;
import com.dradenix.mjweather.widget.RecycledNotImageView;

import java.io.File;
import java.lang.ref.WeakReference;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.TimeZone;
import java.util.Vector;

public class WeatherFragment extends BaseFragment implements View.OnClickListener,
		View.OnTouchListener {
	static final String TAG = WeatherFragment.class.getSimpleName();

	private static final AD_TYPE middleAdType = AD_TYPE.AD_MAIN_MIDDLE;
	private static final AD_TYPE bottomAdType = AD_TYPE.AD_MAIN_BOTTOM;

	public static boolean debugEnabled = false;

	public boolean canRefresh = true;
	public boolean isAdSlidable = true;
	private boolean isScrolling;
	public float scale = 2F;
	private int depthY = 0;
	public int scrollOffset = 0;
	
	private VelocityTracker velocityTracker;

	public PullToRefreshListView listView;

	public LinearLayout bottomLayout;
	public LinearLayout bottomContainer2;
	public RelativeLayout middleAdLayout;
	public RelativeLayout bannerLayout3;

	private RelativeLayout oldAdBottomLayout;
	private RelativeLayout oldAdMiddleLayout;

	public ViewGroup contentGroup;
	public ViewGroup footerContainer;

	public AvatarView avatarView;
	boolean isDayMode;

	CityWeatherInfo cityInfo = null;
	int cityIndex;
	private boolean isDataReady;

	RelativeLayout ad0Layout;
	private RecycledNotImageView ad0PicIcon;
	private RecycledNotImageView ad0CloseIcon;
	private RecycledNotImageView ad1CloseIcon;
	private RecycledNotImageView bottomIcon;
	private RelativeLayout ad2Layout;
	private RelativeLayout ourAd2Layout;
	private TextView ourAd2TitleText;
	private TextView ourAd2ContentText;
	private RecycledNotImageView ourAdIcon;
	private ViewGroup ourAd2Container;
	private LinearLayout ad1Layout;
	private RecycledNotImageView ad1PicIcon;

	private RecycledNotImageView headerImage;
	private RelativeLayout specialWeatherRelLayout;
	private LinearLayout specialWeatherLayout;
	private TextView specialWeatherText;
	private TextView specialWeatherDescText;
	private RecycledNotImageView specialWeatherIcon;
	private long adBanner1StartTime;
	private long adBanner2StartTime;
	private long adBanner3StartTime;
	ShopAdaptView shopAdView;
	LinearLayout shopLayout;
	private DaysForcastView daysForecastView;
	RelativeLayout frontPageMiddleLayout;
	RelativeLayout frontPageBottomLayout;

	private CityWeatherInfoView cityWeatherInfoView;
	WeatherIndexView indexView;
	public int currentIndex;
	private LinearLayout bottomContainer;
	List<WeatherTrendInfo> trendInfos;
	RelativeLayout expandLayout;
	// 24小时曲线图
	Hour24View hour24View;

	RelativeLayout expandTopLayout;
	Hour24FloatView hour24FloatView;
	Hour24WindView hour24WindView;

	ForcastViewContainer forecastViewContainer;

	private boolean expanded;
	ImagePressedView glimButton;
	PopupView popupView;
	GifView backgroundGif;

	Handler handler = new MessageHandler(this);

	/**
	 * The handler holds the fragment only weakly, so queued messages do not keep it in memory.
	 * Once it is collected, messages are dropped.
	 */
	static class WeatherHandler extends Handler {

		private WeakReference<WeatherFragment> fragmentRef;

		public WeatherHandler(WeatherFragment fragment) {
			this.fragmentRef = new WeakReference<WeatherFragment>(fragment);
		}

		@Override
		public void handleMessage(Message msg) {
			WeatherFragment fragment = this.fragmentRef.get();
			if (fragment == null) {
				return;
			}
			// Code 1 plays the slide-in animation and code 2 plays the slide-out animation. All
			// other codes are ignored.
			switch (msg.what) {
			case 1:
				fragment.playSlideInAnimation();
				break;

			case 2:
				fragment.playSlideOutAnimation();
				break;
			}
		}
	}

	class ForecastClickListener implements android.view.View.OnClickListener {

		private int dayIndex;
		private int clickIndex = -1;

		public ForecastClickListener(int dayIndex) {
			this.dayIndex = dayIndex;
		}

		@Override
		public void onClick(View v) {
			// Clicks are ignored while Util.canClick() is false.
			if (!Util.canClick()) {
				return;
			}

			if (v.getId() == R.id.weather_today_forecast_layout) {
				EventManager.getInstance()
						.logEvent(EVENT_TAG.WEATHER_TODAY_CLICK);
			} else if (v.getId() == R.id.weather_tomorrow_forecast_layout) {
				EventManager.getInstance().logEvent(
						EVENT_TAG.WEATHER_TOMORROW_CLICK);
			} else {
				// Views other than today and tomorrow log the detail event with the day index as a
				// string.
				EventManager.getInstance().logEventWithParams(
						EVENT_TAG.WEATHER_FORCAST_DETAIL, "" + this.dayIndex);
			}
			Intent intent = new Intent(WeatherFragment.this.getActivity(),
					DailyDetailActivity.class);
			// The day index is passed under the key DailyDetailActivity's simple class name.
			intent.putExtra(DailyDetailActivity.class.getSimpleName(),
					dayIndex);
			startActivity(intent);
		}
	}

	private void updateCityWeather(CityWeatherInfo cityInfo) {
		// The ready flag is cleared at the start of every update.
		this.isDataReady = false;
		// Without NewAdUtil ads, the legacy ad layouts are shown and each slot (weather_0,
		// weather_1, weather_2, glim_0, coupon) is filled from cityInfo.mAdvertisement.
		if (!NewAdUtil.shouldShowAd()) {
			this.shopAdView.setAdvertisement(cityInfo.mAdvertisement);
			this.frontPageBottomLayout.setVisibility(View.GONE);
			this.oldAdBottomLayout.setVisibility(View.VISIBLE);

			this.frontPageMiddleLayout.setVisibility(View.GONE);
			this.oldAdMiddleLayout.setVisibility(View.VISIBLE);

			updateAdViews(this.bottomAdType,
					AdEventUtil.getAdData(this.bottomAdType));
			updateAdViews(this.middleAdType,
					AdEventUtil.getAdData(this.middleAdType));

			this.avatarView.setAvatarData(cityInfo, null, this.cityIndex);
			this.popupView.bindData(cityInfo, null);

			Advertisement.AdInfo adInfo = null;
			if (cityInfo != null) {
				adInfo = cityInfo.mAdvertisement
						.getAdInfo("weather_0");
			}
			if ((adInfo != null) && adInfo.needShow()) {
				this.ad0Layout.setVisibility(View.VISIBLE);
				this.adBanner1StartTime = adInfo.item.id;
				adInfo.item.setImageView(this.ad0PicIcon);

				// showType 3 hides the close icon, so this ad cannot be dismissed.
				if (adInfo.item.showType == 3) {
					this.ad0CloseIcon.setVisibility(View.GONE);
				}
			} else {
				this.ad0Layout.setVisibility(View.GONE);
			}

			Advertisement.AdInfo adInfo1 = null;
			if (cityInfo != null) {
				adInfo1 = cityInfo.mAdvertisement
						.getAdInfo("weather_1");
			}
			if ((adInfo1 != null) && adInfo1.needShow()) {
				// While the middle ad shows, the regular middle content is hidden and isAdSlidable
				// is cleared.
				if (!AdEventUtil.isAdClosed(this.middleAdType)) {
					this.contentGroup.setVisibility(View.GONE);
					this.middleAdLayout.setVisibility(View.GONE);
					this.isAdSlidable = false;
					this.ad1Layout.setVisibility(View.VISIBLE);
					adInfo1.item.setImageView(this.ad1PicIcon);
					this.adBanner2StartTime = adInfo1.item.id;

					if (adInfo1.item.showType == 3) {
						this.ad1CloseIcon.setVisibility(View.GONE);
					}
				} else {
					this.ad1Layout.setVisibility(View.GONE);
				}
			} else {
				this.ad1Layout.setVisibility(View.GONE);
			}

			Advertisement.AdInfo adInfo2 = cityInfo.mAdvertisement
					.getAdInfo("weather_2");
			if ((adInfo2 != null) && adInfo2.needShow()) {
				if (!AdEventUtil.isAdClosed(this.bottomAdType)) {
					this.footerContainer.setVisibility(View.GONE);
					this.bannerLayout3.setVisibility(View.GONE);
					// While the bottom ad shows, the footer is hidden and canRefresh is false.
					this.canRefresh = false;
					this.ad2Layout.setVisibility(View.VISIBLE);
					// A malformed ad URL is only logged, so the banner still shows. A query
					// parameter operation=1 hides ourAdIcon.
					try {
						if (Util.isNotEmpty(adInfo2.item.url)) {
							MojiLog.debug(TAG, "mWeatherAd2 url2:" + adInfo2.item.url);
							Uri weatherUri = Uri.parse(adInfo2.item.url);
							if (weatherUri != null) {
								String operation = weatherUri.getQueryParameter("operation");
								if (Util.isNotEmpty(operation) && operation.equals("1")) {
									this.ourAdIcon.setVisibility(View.GONE);
								}
							}
						}
					} catch (Exception e) {
						e.printStackTrace();
					}
					this.ourAd2Layout.setVisibility(View.VISIBLE);
					this.adBanner3StartTime = adInfo2.item.id;
					if (Util.isNotEmpty(adInfo2.item.title)) {
						this.ourAd2TitleText.setText(adInfo2.item.title);
					} else {
						this.ourAd2TitleText
								.setText(R.string.below_content_from_third);
					}
					if (Util.isNotEmpty(adInfo2.item.description)) {
						this.ourAd2ContentText.setVisibility(View.VISIBLE);
						this.ourAd2ContentText.setText(adInfo2.item.description);
					} else {
						this.ourAd2ContentText.setVisibility(View.GONE);
					}
					// A new image view is created and added to ourAd2Container, sized with twice
					// the left margin taken off.
					RecycledNotImageView ad2Image = new RecycledNotImageView(
							getActivity());
					
					adInfo2.item.setImageView(ad2Image, (int)ResUtil.getDimension2(R.dimen.weather_third_ad_margin_left) * 2);
					this.ourAd2Container.addView(ad2Image);
					if (adInfo2.item.showType == 3) {
						this.bottomIcon.setVisibility(View.GONE);
					}
				} else {
					this.ad2Layout.setVisibility(View.GONE);
				}
			} else {
				// The bottom ad exists but is not due and has not been closed, so refreshing is
				// allowed again.
				if (adInfo2 != null && !AdEventUtil.isAdClosed(this.bottomAdType)) {
					this.canRefresh = true;
					this.ad2Layout.setVisibility(View.GONE);
				} else {
					this.ad2Layout.setVisibility(View.GONE);
				}
			}
			Advertisement.AdInfo adInfoGlim = null;
			if (cityInfo != null) {
				adInfoGlim = cityInfo.mAdvertisement
						.getAdInfo("glim_0");
			}

			if (adInfoGlim != null) {
				// The glim button needs both a showable ad and a non-empty image URL. The show
				// event is logged before the image loads.
				if (adInfoGlim.needShow() && Util.isNotEmpty(adInfoGlim.item.image.image)) {
					this.glimButton.setVisibility(View.VISIBLE);

					EventManager
							.getInstance()
							.logEventWithParamsAndObject(
									EVENT_TAG.WEATHER_AD_GLIM_SHOW,
									"" + adInfoGlim.item.id,
									new EventParams()
											.setParams(
													EVENT_RECEIVER.MIAOZHEN,
													adInfoGlim.item.image.callback)
											.setRTParams(4, adInfoGlim.item.id,
													RT_EVENT_TYPE.SHOW, 1));

					ImageLoaderUtil.displayImage(this.glimButton, adInfoGlim.item.image.image);
					glimButton.setOnClickListener(new WeatherAdClickListener(this, adInfoGlim));
				} else {
					this.glimButton.setVisibility(View.GONE);
				}
			} else {
				this.glimButton.setVisibility(View.GONE);
			}
			// A coupon failure is logged here and does not stop the remaining updates.
			try {
				updateCouponAd(cityInfo);
			} catch (Exception e) {
				MojiLog.errorWithObjectException(this, "", e);
			}

		} else {
			this.oldAdBottomLayout.setVisibility(View.GONE);
			this.oldAdMiddleLayout.setVisibility(View.GONE);
			// Outside the NewAdUtil branch, only the current city loads the avatar ad and the
			// common ads.
			if (Gl.getCurrentCityIndex() == this.cityIndex) {
				if (Gl.getUsingAvatarADType() == 1) {
					loadAvatarAd(cityInfo);
				} else {
					this.avatarView.setAvatarData(cityInfo, null, this.cityIndex);
					this.popupView.bindData(cityInfo, null);
				}
				loadAdCommon(false);
			} else {
				// For other cities under avatar ad type 1, the avatar is replaced with an empty
				// WeatherAvatarInfo, or a new Advertisement is created if none exists. This way
				// only the current city carries the avatar ad.
				if (Gl.getUsingAvatarADType() == 1) {
					if (cityInfo.mAdvertisement == null) {
						cityInfo.mAdvertisement = new Advertisement();
					} else {
						cityInfo.mAdvertisement.avatar = new WeatherAvatarInfo();
					}
				}
				this.avatarView.setAvatarData(cityInfo, null, this.cityIndex);
				this.popupView.bindData(cityInfo, null);

			}

		}

		// Any exception from here on is logged and skips the rest of the update. The inner try
		// blocks keep one failing section from stopping the others.
		try {
			Advertisement.AdInfo adInfotyphoon = cityInfo.mAdvertisement
					.getAdInfo("specialweather_0");
			if (adInfotyphoon != null) {
				if (adInfotyphoon.needShow()) {
					EventManager.getInstance().logEvent(
							EVENT_TAG.WEATHER_TYPHOON_SHOW);
					this.specialWeatherLayout.setVisibility(View.VISIBLE);
					this.specialWeatherDescText
							.setText(adInfotyphoon.item.description);
					adInfotyphoon.item.setImageView(this.specialWeatherIcon);
					if (Util.isEmpty(adInfotyphoon.item.title)) {
						this.specialWeatherText
								.setText(R.string.special_weather);
					} else {
						this.specialWeatherText
								.setText(adInfotyphoon.item.title);
					}
					specialWeatherRelLayout
							.setOnClickListener(new TyphoonAdClickListener(this, adInfotyphoon));
				} else {
					if (this.specialWeatherLayout != null
							&& this.specialWeatherLayout.getVisibility() == View.VISIBLE) {
						this.specialWeatherLayout.setVisibility(View.GONE);
					}
				}
			} else {
				if (this.specialWeatherLayout != null
						&& this.specialWeatherLayout.getVisibility() == View.VISIBLE) {
					this.specialWeatherLayout.setVisibility(View.GONE);
				}
			}

			try {
				// With both 24-hour panels hidden, the curves are not recomputed and expanded is
				// set to true.
				if (this.expandLayout.getVisibility() == View.GONE
						&& this.expandTopLayout.getVisibility() == View.GONE) {
					MojiLog.debug("devuser", "24HourDate not update ");
					this.expanded = true;
				} else {
					update24HourCurve(cityInfo);
					updateHourWind(cityInfo);
					if ((this.expandLayout != null)
							&& (this.expandLayout.getVisibility() == View.VISIBLE)
							&& (this.hour24View != null)) {
						hour24View.refreshCurve();
					}
					if ((this.expandTopLayout != null)
							&& (this.expandTopLayout.getVisibility() == View.VISIBLE)
							&& (this.hour24WindView != null)) {
						hour24WindView.refreshWind();
					}
				}
			} catch (Exception e) {
				e.printStackTrace();
			}

			this.cityWeatherInfoView.update(cityInfo, getActivity());
			try {
				updateWeatherViews(cityInfo);
			} catch (Exception e) {
				e.printStackTrace();
			}
			if (cityInfo.mWeatherTrendInfoList != null) {
				this.trendInfos = cityInfo.mWeatherTrendInfoList;
			}
			if (this.forecastViewContainer == null) {
				this.forecastViewContainer = new ForcastViewContainer();
			}

			try {
				// An empty view list means the views were never built, so the background build
				// runs once. Later updates reuse the cached views through updateForecast.
				if (this.forecastViewContainer.forcastViewList.size() == 0) {
					initForecastContainer();
				} else
					updateForecast();
			} catch (Exception e) {
				e.printStackTrace();
			}

			indexView.updateIndexForCity(cityInfo, cityIndex);
			Message msg = this.handler
					.obtainMessage(106);
			// Sends message 106 to the handler after 1000 ms.
			this.handler
					.sendMessageDelayed(
							msg,
							1000L);
		} catch (Exception e) {
			MojiLog.errorWithException(TAG, "", e);
		}
	}

	private void updateForecast() {
		MojiLog.debug(TAG, "updateForcast");

		long begin = System.currentTimeMillis();
		if ((forecastViewContainer == null) || (trendInfos == null)
				|| (cityInfo == null))
			return;
		// The whole rebuild holds the container's monitor, so any other thread locking the same
		// container waits until the views are in place.
		synchronized (forecastViewContainer) {
			this.bottomContainer.removeAllViewsInLayout();
			this.shopLayout.removeAllViews();
			int size = this.trendInfos.size();
			// With no trend entries both rows stay empty; this return leaves the lock and skips
			// the timing log.
			if (size == 0) {
				return;
			}
			// Six day columns fit in one screen width, less 1dp. For example, a 1080px screen, 15
			// days and a 3px dp gives 1080*15/6 - 3 = 2697px in all.
			int width = (int) ((float) (UiUtil.getScreenWidth() * size) / 6)
					- UiUtil.dpToPx(1.0F);
			// Each click cell is round(2697/15) = 180px wide, while windParams below uses integer
			// division, 2697/15 = 179px, so the two rows can differ by a pixel per cell.
			int roundOneWidth = Math.round((float) width / size);

			LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(roundOneWidth,
					LinearLayout.LayoutParams.MATCH_PARENT);
			ViewGroup.LayoutParams windParams = new ViewGroup.LayoutParams(
					width / size, ViewGroup.LayoutParams.WRAP_CONTENT);
			int todayIndex = 0;

			TimeZone timezone = TimeZone
					.getTimeZone(cityInfo.mWeatherMainInfo.mTimezone);// 根据时区初始化时间
			SimpleDateFormat format = new SimpleDateFormat("yyyy/MM/dd",
					Locale.getDefault());
			SimpleDateFormat format_half = new SimpleDateFormat("M/d",
					Locale.getDefault());
			format.setTimeZone(timezone);
			format_half.setTimeZone(timezone);
			// find the entry for today in the city's time zone
			for (int i = 0; i < size; i++) {
				try {
					Date date = format.parse(this.trendInfos.get(i).mDate);
					String nowDate = format_half.format(new Date());
					String cellDate = format_half.format(date);
					if (nowDate.equals(cellDate)) {
						todayIndex = i;
						break;
					}
				} catch (ParseException e) {
					e.printStackTrace();
				}
			}
			for (int i = 0; i < size; i++) {
				View clickView;
				if (i < forecastViewContainer.clickViewList.size()) {
					clickView = forecastViewContainer.clickViewList.get(i);
					// A view can have only one parent, so a reused cell is detached from its old
					// container before it is added again.
					if (clickView.getParent() != null) {
						ViewGroup viewGroup = (ViewGroup) clickView.getParent();
						viewGroup.removeView(clickView);
					}
				} else {
					clickView = new View(getActivity());
					// The listener is bound once, when the cell is created, so cell i always opens
					// day i.
					clickView.setOnClickListener(new ForecastClickListener(i));
					clickView.setBackgroundResource(R.drawable.curve_click);
					clickView.setClickable(true);
					clickView.setFocusable(false);
					clickView.setVisibility(View.VISIBLE);
					clickView.setLayoutParams(params);
					forecastViewContainer.clickViewList.add(clickView);
				}

				bottomContainer.addView(clickView);
				ForcastViewContainer.ForcastView forcastView;
				if (i < forecastViewContainer.forcastViewList.size()) {
					MojiLog.debug(TAG, "add Forcast " + i);
					forcastView = forecastViewContainer.forcastViewList.get(i);
					if (forcastView.layout.getParent() != null) {
						ViewGroup viewGroup = (ViewGroup) forcastView.layout
								.getParent();
						viewGroup.removeView(forcastView.layout);
					}
				} else {
					MojiLog.debug(TAG, "init & add Forcast " + i);
					View forcastLayout = getActivity().getLayoutInflater()
							.inflate(R.layout.layout_wind_item, shopLayout,
									false);
					TextView tvWindName = (TextView) forcastLayout
							.findViewById(R.id.tv_wind_name);
					TextView tvWindLevel = (TextView) forcastLayout
							.findViewById(R.id.tv_wind_level);
					forcastLayout.setLayoutParams(windParams);

					forcastView = forecastViewContainer.new ForcastView();
					forcastView.layout = forcastLayout;
					forcastView.windLevel = tvWindLevel;
					forcastView.windName = tvWindName;
					forecastViewContainer.forcastViewList.add(forcastView);

				}
				try {
					// Only today's entry, and only at night in the city, shows the low-temperature
					// (night) wind. Every other day shows the daytime wind.
					if ((i == todayIndex) && (cityInfo != null)
							&& (!UiUtil.isDay(cityInfo))) {
						forcastView.windName
								.setText(this.trendInfos.get(i).mLowTempWindDirection);
						String windLevelStr = UNIT_SPEED
								.getWindDescription(
										this.trendInfos.get(i).mLowTempWindLevel,
										this.trendInfos.get(i).mWindSpeedNights);
						forcastView.windLevel.setText(windLevelStr);
					} else {
						forcastView.windName
								.setText(this.trendInfos.get(i).mHighTempWindDirection);
						String windLevelStr = UNIT_SPEED
								.getWindDescription(
										this.trendInfos.get(i).mHighTempWindLevel,
										this.trendInfos.get(i).mWindSpeedDays);
						forcastView.windLevel.setText(windLevelStr);
					}
				} catch (Exception e) {
					MojiLog.errorWithException(TAG, "", e);
				}

				// Days before today are dimmed to alpha 100 of 255.
				if (i < todayIndex) {
					UiUtil.setTextAlpha(forcastView.windName, 100);
					UiUtil.setTextAlpha(forcastView.windLevel, 100);
				} else {
					UiUtil.setTextAlpha(forcastView.windName, 255);
					UiUtil.setTextAlpha(forcastView.windLevel, 255);
				}
				shopLayout.addView(forcastView.layout);
			}

			if (cityInfo != null) {
				daysForecastView.setData(this.trendInfos,
						this.cityInfo.mWeatherMainInfo.mTimezone, this.cityIndex);
			}

			ViewGroup.LayoutParams daysForcastLayoutParams = daysForecastView
					.getLayoutParams();
			// The forecast view, the click row and the wind row all get the same width so their
			// columns line up.
			daysForcastLayoutParams.width = width;
			daysForecastView.setLayoutParams(daysForcastLayoutParams);
			daysForecastView.getParent().requestLayout();
			daysForecastView.setVisibility(View.VISIBLE);
			ViewGroup.LayoutParams bottomContainerLayoutParams = bottomContainer
					.getLayoutParams();
			bottomContainerLayoutParams.width = width;
			bottomContainer.setLayoutParams(bottomContainerLayoutParams);
			bottomContainer.getParent().requestLayout();
			ViewGroup.LayoutParams shopLayoutParams = shopLayout
					.getLayoutParams();
			shopLayoutParams.width = width;
			shopLayout.setLayoutParams(shopLayoutParams);
			shopLayout.getParent().requestLayout();
		}

		long end = System.currentTimeMillis();
		MojiLog.debug(TAG, "updateForcast time : " + (end - begin));
	}

	private void initForecastContainer() {
		MojiLog.debug(TAG, "initForcastContainer");
		// isDayMode guards the one-time build: it is set before the thread starts, so a second
		// call while the task runs does not start another one. A null container or null trend list
		// returns without setting it.
		if (isDayMode)
			return;
		if ((forecastViewContainer == null) || (trendInfos == null))
			return;
		MojiLog.debug(TAG, "begin initForcastContainer");
		isDayMode = true;
		ForecastContainerInitTask task = new ForecastContainerInitTask(this);
		// The container is filled off the main thread by ForecastContainerInitTask.
		new Thread(task).start();
	}

	private void updateCouponAd(CityWeatherInfo cityInfo) {
		if (Util.hasCouponAd(cityInfo)) {
			this.backgroundGif.setVisibility(View.VISIBLE);
			StatUtil.eventBoth(STAT_TAG.ad_cupon_show);

			Advertisement.AdInfo adInfo = cityInfo.mAdvertisement
					.getAdInfo("coupon_0");
			// The coupon_0 bitmap is read from local storage under Constants.WEATHER_AD_COUPON,
			// using the icon's last path part plus ".png". For example, icon "x/y/z" gives
			// "z.png".
			String iconName = new File(adInfo.item.icon).getName() + ".png";
			Bitmap bitmap = BitmapFactory.decodeFile(Constants.WEATHER_AD_COUPON
					+ iconName);
			this.backgroundGif.setImageBitmap(bitmap);
			// The tag records which corner item is shown: "coupon_0", "coupon_1" or "empty".
			this.backgroundGif.setTag("coupon_0");
		} else {
			Advertisement.AdInfo ad = cityInfo.mAdvertisement
					.getAdInfo("coupon_1");
			// coupon_1 is shown only with an item, inside its show time and with a non-empty icon.
			if ((ad == null) || (ad.item == null) || (!ad.inShowTime())
					|| TextUtils.isEmpty(ad.item.icon)) {
				this.backgroundGif.setTag("empty");
				this.backgroundGif.setVisibility(View.GONE);
			} else {
				this.backgroundGif.setVisibility(View.VISIBLE);
				ImageLoaderUtil.displayImage(this.backgroundGif, ad.item.icon);
				this.backgroundGif.setTag("coupon_1");
				// The show event carries image.callback, so it is logged only when an image is
				// present.
				if (ad.item.image != null) {
					EventManager
							.getInstance()
							.logEventWithParamsAndObject(
									EVENT_TAG.WEATHER_AD_CORNER_SHOW,
									String.valueOf(ad.item.id),
									new EventParams().setParams(
											EVENT_RECEIVER.MIAOZHEN,
											ad.item.image.callback).setRTParams(
											4, ad.item.id, RT_EVENT_TYPE.SHOW,
											1));
				}
			}
		}
	}

	private void update24HourCurve(CityWeatherInfo cityInfo) {
		// Nothing is drawn unless a curve view and at least one hourly entry exist; the first
		// entry gives the start time.
		if ((this.hour24View != null) && (cityInfo != null)
				&& (cityInfo.m24HourForecastList != null)
				&& (cityInfo.m24HourForecastList.size() != 0)) {
			String TZ = cityInfo.mWeatherMainInfo.mTimezone;
			Date dateMorning = getSunTime(cityInfo, TZ, true);
			Date dateNight = getSunTime(cityInfo, TZ, false);
			TimeZone timezone = TimeZone.getTimeZone(TZ);
			MojiDateUtil.getDateFormat(timezone, "HH:mm");
			String morning = MojiDateUtil.formatDate(dateMorning, "HH:mm");
			String night = MojiDateUtil.formatDate(dateNight, "HH:mm");
			long startTime = cityInfo.m24HourForecastList.get(0).mPredictDate;
			// When sunrise falls after the first forecast hour, its label comes from
			// getSunTimeText instead of the formatted Date. Sunset below is handled the same way.
			if (isAfterNow(dateMorning, startTime, timezone)) {
				morning = getSunTimeText(cityInfo, TZ, true);
			}
			if (isAfterNow(dateNight, startTime, timezone)) {
				night = getSunTimeText(cityInfo, TZ, false);
			}
			Vector<DataPoint> points = DataPointsConvertor.toTemperaturePoints(
					cityInfo.mWeatherMainInfo, cityInfo.m24HourForecastList,
					morning, night, TZ, cityInfo.m_cityID);
			this.hour24View.setDataToView(points);
			ViewGroup.LayoutParams params = this.hour24View.getLayoutParams();
			// Each point takes 51dp. For example, 24 points at density 2 give 102 * 24 = 2448px.
			int width = UiUtil.dpToPx(51.0F) * points.size();
			params.width = width;
			this.hour24View.setLayoutParams(params);

			hour24FloatView.setType(CurveDrawer.TYPE.HOUR24);
			// The float view gets the same point vector as the curve, so the two stay in step.
			hour24FloatView.setExtarDataPoints(points);
		}
	}
}
