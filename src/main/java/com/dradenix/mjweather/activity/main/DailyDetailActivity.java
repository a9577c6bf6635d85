/*
 * Shows a swipeable page per forecast day for the current city, with a row of date tabs above the
 * pager, and adds tide charts, dress pictures and several kinds of bottom ads to those pages.
 * initView builds the tabs and the adapter; DailyPagerAdapter creates each day page through
 * createNewItem on first use and caches it in pageViews, so tide binding, ad rendering and sharing
 * can reach any page by day index. For port cities, tide data is fetched 500 ms after onCreate and
 * bound to every cached page by matching dates. Ads arrive through EventBus events or request
 * callbacks, depending on NewAdUtil.shouldShowAd(), and are drawn on the page at adTargetPosition.
 * The flags thirdAdPending, adLoading, firstAdLoad and adExposureChecked carry ad state between
 * those calls, so that an impression is counted only while the ad container is on screen.
 */
package com.dradenix.mjweather.activity.main;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.SparseArray;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.HorizontalScrollView;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.dradenix.launchserver.AdCommonInterface;
import com.dradenix.mjweather.Gl;
import com.dradenix.mjweather.R;
import com.dradenix.mjweather.activity.BaseFragmentActivity;
import com.dradenix.mjweather.activity.share.SharePlatformDialog;
import com.dradenix.mjweather.activity.tide.MojiTideActivity;
import com.dradenix.mjweather.activity.tide.OtherCityTideActivityAbroad;
import com.dradenix.mjweather.ad.data.AdOthers;
import com.dradenix.mjweather.ad.data.AdRecord;
import com.dradenix.mjweather.ad.data.common.AdCommon;
import com.dradenix.mjweather.ad.data.common.AdCommonCloseType;
import com.dradenix.mjweather.ad.data.enumdata.MojiAdPosition;
import com.dradenix.mjweather.ad.data.enumdata.MojiAdPositionStat;
import com.dradenix.mjweather.ad.data.third.IThirdAdRequestCallback;
import com.dradenix.mjweather.ad.data.third.ThirdAdData;
import com.dradenix.mjweather.ad.data.third.ThirdAdPartener;
import com.dradenix.mjweather.ad.network.common.AdCommonRequest;
import com.dradenix.mjweather.ad.network.common.IAdCommonRequestCallback;
import com.dradenix.mjweather.ad.util.NewAdUtil;
import com.dradenix.mjweather.data.ShareData;
import com.dradenix.mjweather.data.ad.AdData;
import com.dradenix.mjweather.data.enumdata.AD_PARTNER;
import com.dradenix.mjweather.data.enumdata.AD_TYPE;
import com.dradenix.mjweather.data.enumdata.STAT_TAG;
import com.dradenix.mjweather.data.enumdata.UNIT_SPEED;
import com.dradenix.mjweather.data.enumdata.UNIT_TEMP;
import com.dradenix.mjweather.data.event.AdDataGotEvent;
import com.dradenix.mjweather.data.event.AdItemGotEvent;
import com.dradenix.mjweather.data.skin.SkinUtil;
import com.dradenix.mjweather.data.weather.Advertisement;
import com.dradenix.mjweather.data.weather.Advertisement.AdInfo;
import com.dradenix.mjweather.data.weather.CityWeatherInfo;
import com.dradenix.mjweather.data.weather.DailyTideBriefInfo;
import com.dradenix.mjweather.data.weather.TideRangeData;
import com.dradenix.mjweather.data.weather.WeatherData;
import com.dradenix.mjweather.data.weather.WeatherDayDetailInfo;
import com.dradenix.mjweather.data.weather.WeatherDayDetailInfo.DressInfo.Content;
import com.dradenix.mjweather.data.weather.WeatherFestivalInfo;
import com.dradenix.mjweather.event.EVENT_RECEIVER;
import com.dradenix.mjweather.event.EVENT_TAG;
import com.dradenix.mjweather.event.EventManager;
import com.dradenix.mjweather.event.EventParams;
import com.dradenix.mjweather.event.RT_EVENT_TYPE;
import com.dradenix.mjweather.network.JSONObjectResponseHandler;
import com.dradenix.mjweather.network.TideAsyncClient;
import com.dradenix.mjweather.util.AdEventUtil;
import com.dradenix.mjweather.util.MojiAsyncTask;
import com.dradenix.mjweather.util.MojiDateUtil;
import com.dradenix.mjweather.util.ResUtil;
import com.dradenix.mjweather.util.StatUtil;
import com.dradenix.mjweather.util.UiUtil;
import com.dradenix.mjweather.util.Util;
import com.dradenix.mjweather.util.blogs.ShareMicroBlogUtil;
import com.dradenix.mjweather.util.image.BitmapUtil;
import com.dradenix.mjweather.util.log.MojiLog;
import com.dradenix.mjweather.util.task.AsyncLoadAdReportTask;
import com.dradenix.mjweather.view.ImagePressedView;
import com.dradenix.mjweather.view.ObservableScrollView;
import com.dradenix.mjweather.view.TideTrendView;
import com.dradenix.mjweather.x5webview.BrowserActivity;

import de.greenrobot.event.EventBus;

import java.lang.ref.WeakReference;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.TimeZone;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 
 * @Description 每日详情
 */

public class DailyDetailActivity extends BaseFragmentActivity implements
		OnClickListener {
	/**
	 * Also used as the Intent extra key under which the caller passes the day index to open first.
	 */
	final String simpleName = DailyDetailActivity.class.getSimpleName();

	ViewPager viewPager;
	LinearLayout titleLayout;
	HorizontalScrollView titleScroll;
	List<WeatherDayDetailInfo> dayDetails;

	WeatherDayDetailInfo selectedDay;
	public int cityIndex;
	String cityName;

	int initialPosition; // 初始位置
	/**
	 * Page that ad requests, ad rendering and dress-ad binding address; it starts at the initial
	 * page and is rewritten by the first-ad loop in onEventMainThread(AdDataGotEvent).
	 */
	int adTargetPosition; // 广告作用页面
	int currentPosition; // 当前页面
	int displayedPosition; // 已显示页面
	public int FLAG_position = 0; // 选中的position
	public boolean isFirstOK = false;
	/**
	 * Holds the ad chosen for the lower daily-details slot; recordAdImpression reads its priority
	 * to decide which impression path to take.
	 */
	AdOthers otherAds = new AdOthers();// 广告对象

	/**
	 * The single legacy ad type this screen requests, checks for closed state and records against.
	 */
	static final AD_TYPE adDailyDetailBottom = AD_TYPE.AD_DAILY_DETAIL_BOTTOM;

	@Override
	protected void initActionBar() {
		// Reuses the pm_index_menu layout only for its share button, which routes to this
		// activity's onClick; the title bar is given a clear background so the blurred weather
		// backdrop shows through.
		initTitleBar();

		LayoutInflater inflater = LayoutInflater.from(this);
		View actionTabsViewContainer = inflater.inflate(
				R.layout.pm_index_menu, mTitleBar, false);
		ImageButton share = (ImageButton) actionTabsViewContainer
				.findViewById(R.id.btn_share);
		share.setOnClickListener((OnClickListener) this);
		setCustomView(actionTabsViewContainer);
		mTitleBar.setBackgroundResource(R.drawable.clear);
	}

	TextView ndayView;

	@Override
	protected void initWindow() {
		setContentView(R.layout.activity_daily_details);
	}

	@Override
	protected void initView() {
		// The tabs must be built before the adapter is set, because both read dayDetails and the
		// tab views are addressed by index later.
		Util.setBkgToBlurWeather(this);
		viewPager = (ViewPager) findViewById(R.id.daily_detail_viewpager);
		titleLayout = (LinearLayout) findViewById(R.id.daily_title_layout);
		titleScroll = (HorizontalScrollView) findViewById(R.id.daily_title_scroll);
		dayDetails = WeatherData.getCityInfo(Gl.getCurrentCityIndex()).mWeatherDayDetailInfoList;

		// Defaults to 0 when the caller passes no position.
		initialPosition = getIntent().getIntExtra(simpleName, 0);
		adTargetPosition = initialPosition;
		displayedPosition = adTargetPosition;
		currentPosition = initialPosition;
		initDayViews();
		pagerAdapter = new DailyPagerAdapter();
		viewPager.setAdapter(pagerAdapter);

		if (dayDetails != null) {

		}
		viewPager.setOnPageChangeListener(new DailyPageChangeListener());
		// Jumping without animation to a non-zero index fires onPageSelected, which sets
		// selectedDay; for index 0 no page change happens, so selectedDay stays null until the
		// user swipes.
		viewPager.setCurrentItem(initialPosition, false);
	}

	@Override
	protected void initEvent() {
	}

	@Override
	protected void initData() {
		// The city name is kept because shareDaily and the tide click listener both need it.
		CityWeatherInfo info = WeatherData.getCityInfo(Gl
				.getCurrentCityIndex());
		cityName = info.mCityName;
		mTitleName.setText(info.mCityName);
	}

	private void initDayViews() {
		if (dayDetails != null) {
			// All tab dates are formatted and compared in the city's own time zone, not the device
			// zone.
			TimeZone timezone = TimeZone.getTimeZone(WeatherData.getCityInfo(Gl.getCurrentCityIndex()).mWeatherMainInfo.mTimezone);

			// 标题
			SimpleDateFormat dataDateFormat = new SimpleDateFormat("yyyy/MM/dd", Locale.getDefault());
			SimpleDateFormat shownDateFormat = new SimpleDateFormat("M/d", Locale.getDefault());
			dataDateFormat.setTimeZone(timezone);
			shownDateFormat.setTimeZone(timezone);

			// Each day gets one RelativeLayout tab holding four children found later by tag:
			// "text" (week), "data" (date), "line" and "nday".
			for (int i = 0; i < dayDetails.size(); i++) {
				// 添加布局
				RelativeLayout layout = new RelativeLayout(DailyDetailActivity.this);
				int temp;
				// At most six tabs share the screen width; with 1080 px and 15 days each tab is
				// 180 px wide and the rest are reached by scrolling, while 4 days give four 270 px
				// tabs.
				if (dayDetails.size() > 6) {
					temp = 6;
				} else {
					temp = dayDetails.size();
				}
				int width = UiUtil.getScreenWidth() / temp;
				LinearLayout.LayoutParams tabParams = new LinearLayout.LayoutParams(width,
						LinearLayout.LayoutParams.WRAP_CONTENT);
				layout.setLayoutParams(tabParams);
				// 添加周
				RelativeLayout.LayoutParams weekParams = new RelativeLayout.LayoutParams(
						RelativeLayout.LayoutParams.MATCH_PARENT, UiUtil.dpToPx(30));
				TextView textView = new TextView(DailyDetailActivity.this);
				textView.setLayoutParams(weekParams);
				textView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 13F);
				// Integer.MAX_VALUE is 0x7FFFFFFF, which as an ARGB colour is white at roughly
				// half alpha; the selected tab switches to opaque Color.WHITE.
				textView.setTextColor(Integer.MAX_VALUE);
				textView.setGravity(Gravity.CENTER);
				textView.setTag("text");
				// 添加日期
				RelativeLayout.LayoutParams dateParams = new RelativeLayout.LayoutParams(
						RelativeLayout.LayoutParams.MATCH_PARENT, UiUtil.dpToPx(30));
				// The children stack vertically by top margin: week at 0 dp, date at 20 dp, the 1
				// px line at 50 dp and the n-day hint at 53 dp.
				dateParams.topMargin = UiUtil.dpToPx(20);
				TextView dateView = new TextView(DailyDetailActivity.this);
				dateView.setLayoutParams(dateParams);
				dateView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 13F);
				dateView.setTextColor(Integer.MAX_VALUE);
				dateView.setGravity(Gravity.CENTER);
				dateView.setTag("data");

				// 添加线
				RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(width,
						1);
				params.topMargin = UiUtil.dpToPx(50);
				ImageView imageView = new ImageView(DailyDetailActivity.this);
				imageView.setLayoutParams(params);
				imageView.setImageResource(R.color.white);
				imageView.setScaleType(ImageView.ScaleType.FIT_XY);
				imageView.setTag("line");
				imageView.setVisibility(View.INVISIBLE);

				// 添加 第几日的额提醒
				RelativeLayout.LayoutParams ndayParams = new RelativeLayout.LayoutParams(
						RelativeLayout.LayoutParams.MATCH_PARENT,
						RelativeLayout.LayoutParams.WRAP_CONTENT);
				ndayParams.topMargin = UiUtil.dpToPx(53);
				TextView nday = new TextView(DailyDetailActivity.this);
				nday.setLayoutParams(ndayParams);
				nday.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 13F);
				nday.setTextColor(Integer.MAX_VALUE);
				nday.setGravity(Gravity.CENTER);
				nday.setTag("nday");
				nday.setVisibility(View.GONE);

				// Full selected styling (larger white text and the underline) is applied here only
				// when the screen opens on the first day; for another initial day only the n-day
				// hint is shown.
				if (i == initialPosition && initialPosition == 0) {
					textView.setTextSize(TypedValue.COMPLEX_UNIT_DIP,
							16F);
					dateView.setTextSize(TypedValue.COMPLEX_UNIT_DIP,
							16F);
					textView.setTextColor(Color.WHITE);
					dateView.setTextColor(Color.WHITE);
					imageView.setVisibility(View.VISIBLE);
					nday.setVisibility(View.VISIBLE);
					ndayView = nday;
				}

				if (i == initialPosition) {
					nday.setVisibility(View.VISIBLE);
					ndayView = nday;
				}

				textView.setText(Util.formatWeek(dayDetails.get(i).mWeek));
				// A day that falls on the city's current date shows the "today" string instead of
				// its weekday.
				if(MojiDateUtil.isToday(new Date(dayDetails.get(i).mPredictDate), WeatherData.getCityInfo(Gl.getCurrentCityIndex()).mWeatherMainInfo.mTimezone)){
					textView.setText(R.string.today);
				}
				try {
					dateView.setText(shownDateFormat.format(dataDateFormat
							.parse(dayDetails.get(i).mDate)));
				} catch (ParseException e) {
					e.printStackTrace();
				}
				// Today's date is formatted with the same zone and pattern as mDate, so
				// getDaysBetween compares like with like.
				String todayDate = dataDateFormat.format(new Date());

				try {
					// For example, a day three days after today gives nDate 3 and the hint reads 3
					// followed by forecast_after_n_day; for 0 to 2 days the hint stays empty.
					int nDate = MojiDateUtil.getDaysBetween(todayDate,
							dayDetails.get(i).mDate, timezone.getID());

					// 今日和明日不显示
					if (nDate >= 3) {
						String ds = ResUtil
								.getString(R.string.forecast_after_n_day);
						nday.setText(nDate + ds);
					}
				} catch (ParseException e) {
					e.printStackTrace();
				}
				layout.addView(textView);
				layout.addView(dateView);
				layout.addView(nday);
				layout.addView(imageView);
				layout.setClickable(true);
				// The view id is the day index; TabClickListener compares it with each child
				// position to find the clicked tab.
				layout.setId(i);
				titleLayout.addView(layout, i);
				layout.setOnClickListener(new TabClickListener());
			}
		}
	}

	/**
	 * Resets every tab to the unselected style, then restyles the tab whose id matches the clicked
	 * view and moves the pager to that index.
	 */
	private class TabClickListener implements OnClickListener {
		@Override
		public void onClick(View v) {
			for (int i = 0; i < titleLayout.getChildCount(); i++) {
				View tab = titleLayout.getChildAt(i);
				tab.findViewWithTag("line").setVisibility(View.INVISIBLE);
				tab.findViewWithTag("nday").setVisibility(View.GONE);
				TextView weekView = (TextView) tab.findViewWithTag("text");
				weekView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 13F);
				TextView dateView = (TextView) tab.findViewWithTag("data");
				dateView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 13F);
				weekView.setTextColor(Integer.MAX_VALUE);
				dateView.setTextColor(Integer.MAX_VALUE);
				if (v.getId() == i) {

					currentPosition = v.getId();
					weekView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 16F);
					dateView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 16F);
					weekView.setTextColor(Color.WHITE);
					dateView.setTextColor(Color.WHITE);
					// The pager moves here, and onPageSelected then updates selectedDay and the ad
					// bookkeeping.
					viewPager.setCurrentItem(i);
					tab.findViewWithTag("line").setVisibility(View.VISIBLE);
					tab.findViewWithTag("nday").setVisibility(View.VISIBLE);

				}
			}
		}
	}

	@Override
	public void onWindowFocusChanged(boolean hasFocus) {
		// Only the first focus gain schedules the scroll; the 400 ms delay gives the tab row time
		// to be laid out before it is scrolled.
		if (hasFocus && firstFocus) {
			firstFocus = false;
			focusHandler.sendEmptyMessageDelayed(0, 400);
		}
		super.onWindowFocusChanged(hasFocus);
	}

	/**
	 * Cleared on first focus so later focus changes, such as returning from the share dialog, do
	 * not scroll the tabs again.
	 */
	private boolean firstFocus = true;

	private final Handler focusHandler = new ScrollPositionHandler(this);

	/**
	 * Holds the activity weakly so a pending delayed message does not keep a finished activity
	 * alive.
	 */
	private static class ScrollPositionHandler extends Handler {

		private final WeakReference<DailyDetailActivity> outer;

		public ScrollPositionHandler(DailyDetailActivity activity) {
			this.outer = new WeakReference<DailyDetailActivity>(activity);
		}

		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			DailyDetailActivity activity = outer.get();
			if (activity != null) {
				// Scrolls 200 px per tab index, so the tab for day 5 scrolls the row by 1000 px.
				activity.titleScroll.scrollTo(activity.currentPosition * 200, 0);
			}
		}
	}

	@Override
	public void onClick(View v) {
		// Util.canClick() gates repeated taps before the share flow runs.
		if (Util.canClick())
			switch (v.getId()) {
			case R.id.btn_share:
				// 分享
				try {
					// When the bottom ad container is showing on the current page, it is hidden
					// first and sharing is postponed through hideHandler instead of running now.
					if (ownAdEnabled && pageViews != null&&!AdEventUtil.isAdClosed(adDailyDetailBottom)) {
						ViewGroup view = (ViewGroup) pageViews.get(
								currentPosition).findViewById(
								R.id.rl_deilay_taobao);
						if (view != null && view.getVisibility() == View.VISIBLE) {
							view.setVisibility(View.GONE);
							// The 100 ms delay lets the GONE change be laid out before shareDaily
							// saves getActivityDrawCache() as the share picture.
							hideHandler.sendEmptyMessageDelayed(0, 100);
							break;
						}
					}
					shareDaily();
				} catch (Exception e) {
					MojiLog.e(this, "", e);
				}
				break;
			default:
				break;
			}
	}

	/**
	 * @Description 隐藏广告后分享, 分享后再显示广告
	 */
	private final Handler hideHandler = new RefreshHandler(this);

	/**
	 * Runs the postponed share, then calls requestAd(false) so the ad that was hidden for the
	 * snapshot is requested and rendered again.
	 */
	private static class RefreshHandler extends Handler {

		private final WeakReference<DailyDetailActivity> outer;

		public RefreshHandler(DailyDetailActivity activity) {
			this.outer = new WeakReference<DailyDetailActivity>(activity);
		}

		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			DailyDetailActivity dailyDetailActivity = outer.get();
			if (dailyDetailActivity != null) {
				if (dailyDetailActivity.pageViews == null)
					return;
				dailyDetailActivity.shareDaily();
				dailyDetailActivity.requestAd(false);
			}
		}
	}

	/**
	 * Builds the share text from the selected day, saves a snapshot of the screen as a JPG in the
	 * app's files directory, and passes the ShareData to SharePlatformDialog.
	 */
	final void shareDaily() {
		// Falls back to the first day when no page change has set selectedDay, for example when
		// the screen opened on day 0 and was never swiped.
		if (selectedDay == null) {
			selectedDay = dayDetails.get(0);
		}
		String distirbut = ResUtil.getString(R.string.Daily_Detail);
		String link = "http://cdn.weather.example/html5/w15/index.html?internalid="
				+ WeatherData.getCityInfo(Gl.getCurrentCityIndex()).mWeatherMainInfo.mCityId + "&platform=app&channelno=5207";
		// The text joins city, date, low~high temperature with the degree string, weather, then
		// wind direction, level and the ji string, separated by full-width commas.
		String content = ResUtil.getString(R.string.mojitalk) + cityName + "，"
				+ selectedDay.mDate + "，"
				+ selectedDay.mLowTemperature + "~"
				+ selectedDay.mHighTemperature + ResUtil.getString(R.string.du) + "，"
				+ selectedDay.mHighWeatherDescription + "，"
				+ selectedDay.mWindDirectionDay + selectedDay.mWindLevelDay
				+ ResUtil.getString(R.string.ji) + "；";
		ShareData shareData = new ShareData();
		shareData.setMms_content(content + link);
		shareData.setActionBarTitle(ResUtil.getString(R.string.share_aqi));

		// qq
		shareData.setContent(content);
		shareData.setQq_title(distirbut);
		shareData.setQq_summary(content);
		// The QQ and blog image paths point at the file written by saveBitmapToPrivateDirForJPG
		// below, so the save must finish before the dialog reads it.
		shareData.setQq_imageUrl(Gl.Ct().getFilesDir().getPath()
				+ "/picture_to_share_aqi.jpg");
		shareData.setQq_targetUrl(link);

		// wx
		shareData.setWx_title(distirbut);
		shareData.setWx_content(content);
		shareData.setWx_link_url(link);
		shareData.setWx_timeline_title(content);

		// blog
		shareData.setBlog_content(content);
		shareData.setBlog_pic_url(Gl.Ct().getFilesDir().getPath()
				+ "/picture_to_share_aqi.jpg");
		shareData.blog_sina_link = link;
		SkinUtil.saveBitmapToPrivateDirForJPG(this,
				"picture_to_share_aqi.jpg", getActivityDrawCache());
		shareData
				.setShare_act_type(ShareMicroBlogUtil.ShareActivityType.DailyDetail.ordinal());
		// show share dialog.
		Intent shareIntent = new Intent(this, SharePlatformDialog.class);
		// ShareData is passed under its class simple name, which is the key this call uses for the
		// dialog to read.
		shareIntent.putExtra(ShareData.class.getSimpleName(), shareData);
		startActivity(shareIntent);
	}

	/**
	 * Walks every cached page, stops any crystal ad stored in the page tag, and hides both the
	 * own-ad frame and the bottom ad container.
	 */
	final void hideAllAds() {
		if (pageViews != null) {
			for (int i = 0; i < pageViews.size(); i++) {
				// 停止展示的水晶广告
				if (pageViews.valueAt(i) != null) {
					// Page tags hold a ThirdAdData only after showThirdAdAt has run for that page;
					// otherwise they are null and skipped.
					if( pageViews.valueAt(i).getTag() != null ) {
						ThirdAdData tag = (ThirdAdData) pageViews
								.valueAt(i).getTag();
						if( tag != null && tag.crystalAd != null ) {
							tag.crystalAd.stop();
						}
					}
					FrameLayout bar = (FrameLayout) pageViews
							.valueAt(i).findViewById(R.id.ad_daily_0_layout);
					if (bar != null) {
						bar.setVisibility(View.GONE);
					}

					RelativeLayout taobaoAdLayout = (RelativeLayout) pageViews
							.valueAt(i).findViewById(R.id.rl_deilay_taobao);
					if (taobaoAdLayout != null) {
						taobaoAdLayout.setVisibility(View.GONE);
					}
				}
			}
		}
	}

	/**
	 * @Description 设置风向图标
	 * @param wind
	 * @param direction
	 *            void
	 */
	private void loadWindIcon(String wind, ImageView direction) {
		// Breeze, no fixed direction and rotating wind all show the rotate icon; other directions
		// are rendered by WindIconTask, except on low-end devices, which also get the rotate icon
		// and skip the bitmap work.
		if (!(getResources().getString(R.string.trend_wind_breeze).equals(
				wind) || getResources()
				.getString(R.string.trend_wind_nofixd).equals(wind))) {
			if (getResources().getString(R.string.trend_wind_rotate).equals(
					wind)) {
				direction
						.setImageDrawable(getResources()
								.getDrawable(
										R.drawable.daily_detail_wind_icon_rotate));
			} else {
				if (!Util.isLowEndDevice()) {
					WindIconTask mWind = new WindIconTask(direction);
					mWind.execute(new String[] { wind });
				} else {
					direction
							.setImageDrawable(getResources()
									.getDrawable(
											R.drawable.daily_detail_wind_icon_rotate));
				}
			}
		} else {
			direction.setImageDrawable(getResources().getDrawable(
					R.drawable.daily_detail_wind_icon_rotate));
		}

	}

	/**
	 * 返回风向角度索引
	 * 
	 * @param wind
	 * @return
	 */
	private int findWindAngle(String wind, Context context) {
		// Scans string resources trend_wind_1, trend_wind_2 and so on until one equals wind or the
		// next name does not exist, then returns 45 degrees per step; a match at trend_wind_3
		// gives 90, and running out after trend_wind_8 gives 8 × 45 = 360.
		int result;
		int index = 1;
		while (true) {
			// 通过资源名得到资源ID
			int id = context.getResources().getIdentifier(
					"trend_wind_" + index, "string",
					context.getPackageName());

			// getIdentifier returns 0 when no resource has that name, which ends the scan.
			if (id == 0) {
				result = index - 1;
				break;
			}
			if (wind.equals(context.getResources().getString(id))) {
				result = index - 1;
				break;
			}
			index++;
		}
		return 45 * result;
	}

	/**
	 * Shared by WindIconTask instances: each constructor replaces it and renderWindIcon rotates
	 * with whatever instance the field holds at that moment.
	 */
	private Matrix rotateMatrix;
	/**
	 * Set only for port cities; AdRefreshHandler checks it before loading tide data.
	 */
	boolean isTideCity;
	int cityId;
	private PagerAdapter pagerAdapter;

	/**
	 * viewPager must already be assigned when this runs, because its current item is logged below.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		CityWeatherInfo cityInfo = WeatherData.getCityInfo(Gl
				.getCurrentCityIndex());
		EventBus.getDefault().register(this);
		if (cityInfo != null) {
			// mIsPort == 1 marks a port city, which logs a tide-page show event and schedules the
			// tide request.
			if (cityInfo.mWeatherMainInfo.mIsPort == 1) {
				isTideCity = true;
				JSONObject mCityInfo = new JSONObject();
				try {
					mCityInfo.put("cityid", "" + cityInfo.m_cityID);
				} catch (JSONException e) {
					e.printStackTrace();
				}
				EventManager.getInstance().logEventWithParamsAndJson(EVENT_TAG.WEATHER_TTIDE_DATEPAGE_SHOW, viewPager.getCurrentItem() + 1 + "",
						mCityInfo);
				// The 500 ms delay gives the pager time to instantiate the current page, since
				// loadTideData looks up its views through pageViews.
				tideHandler.sendEmptyMessageDelayed(0, 500);

			}
			cityId = cityInfo.m_cityID;
		}
	}

	/**
	 * Renders the rotated wind arrow off the main thread and sets it on the given ImageView when
	 * done.
	 */
	private class WindIconTask extends MojiAsyncTask {
		private final ImageView iconView;

		@Override
		protected Object doInBackground(Object[] params) {
			return renderWindIcon((String[]) params);
		}

		@Override
		protected void onPostExecute(Object returnValue) {
			showIcon((Bitmap) returnValue);
		}

		public WindIconTask(ImageView iconView) {
			this.iconView = iconView;
			// Replaces the activity-level matrix, so tasks created later reuse the newest
			// instance.
			rotateMatrix = new Matrix();
		}

		/**
		 * Even angles (multiples of 90) rotate daily_detail_wind_icon by the angle; odd multiples
		 * of 45 rotate daily_detail_wind_icon2 by angle − 45, so 135 draws icon2 turned 90
		 * degrees. Any exception yields null, which showIcon ignores.
		 */
		protected Bitmap renderWindIcon(String... params) {
			Bitmap finalMap = null;
			try {
				Bitmap windIcon;
				int windIndex = 0;

				windIndex = findWindAngle(params[0], DailyDetailActivity.this);
				if (windIndex % 2 == 0) {
					windIcon = BitmapFactory.decodeResource(getResources(),
							R.drawable.daily_detail_wind_icon);
					finalMap = Bitmap.createBitmap(windIcon.getWidth(),
							windIcon.getHeight(), Bitmap.Config.ARGB_8888);
					Canvas finalCanvas = new Canvas(finalMap);

					// Rotation is about the bitmap centre, so the arrow turns in place on a canvas
					// of the same size.
					rotateMatrix.setRotate(windIndex, windIcon.getWidth() / 2,
							windIcon.getHeight() / 2);
					finalCanvas.drawBitmap(windIcon, rotateMatrix, null);
				} else {
					windIcon = BitmapFactory.decodeResource(getResources(),
							R.drawable.daily_detail_wind_icon2);
					finalMap = Bitmap.createBitmap(windIcon.getWidth(),
							windIcon.getHeight(), Bitmap.Config.ARGB_8888);
					Canvas finalCanvas = new Canvas(finalMap);
					rotateMatrix.setRotate(windIndex - 45,
							windIcon.getWidth() / 2, windIcon.getHeight() / 2);
					finalCanvas.drawBitmap(windIcon, rotateMatrix, null);
				}
			} catch (Exception e) {
				finalMap = null;
			}
			return finalMap;
		}

		/**
		 * An invalid or null bitmap leaves the ImageView with whatever drawable it already had.
		 */
		protected void showIcon(Bitmap map) {
			super.onPostExecute(map);
			if (!BitmapUtil.isInvalid(map)) {
				if (iconView != null) {
					iconView.setImageBitmap(map);
				}
			}
		}
	}

	/**
	 * Pairs with the EventBus registration in onCreate.
	 */
	@Override
	protected void onDestroy() {
		super.onDestroy();
		EventBus.getDefault().unregister(this);
	}

	/**
	 * Requests today's tide brief for the current city from the current page, optionally showing
	 * the loading layout; the response handler hides that layout and shows the error layout on
	 * failure.
	 */
	private void loadTideData(boolean isVisibLoadingLayout) {
		try {
			// If the current page has not been instantiated yet, the view lookups below throw and
			// the catch at the end ends the call without a request.
			ViewGroup pager = pageViews.get(viewPager.getCurrentItem());

			LinearLayout tideLoadingLayout = (LinearLayout) pager
					.findViewById(R.id.daily_detail_tide_layout_load);
			LinearLayout tideErrorLayout = (LinearLayout) pager
					.findViewById(R.id.daily_detail_tide_layout_error);
			tideErrorLayout.setOnClickListener(new HideLayoutClickListener(tideErrorLayout));

			if (isVisibLoadingLayout) {
				tideLoadingLayout.setVisibility(View.VISIBLE);
			}

			JSONObject params = new JSONObject();
			CityWeatherInfo cityInfo = WeatherData.getCityInfo(Gl
					.getCurrentCityIndex());
			// The request date is today in the city's zone as yyyy-MM-dd, the same form
			// formatDateKey produces from day dates.
			SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd");

			formatter.setTimeZone(TimeZone
					.getTimeZone((cityInfo.mWeatherMainInfo.mTimezone)));
			String mCurrentDate = formatter.format(new Date());
			CityWeatherInfo cityInfo2 = WeatherData.getCityInfo(Gl.getCurrentCityIndex());
			params.put("date", mCurrentDate);
			params.put("cityId", cityInfo2.getCityID());

			// Missing coordinates are sent as the string "0.0".
			if (Util.isEmpty(Gl.longitude)) {
				params.put("longitude", "0.0");
			} else {
				params.put("longitude", Gl.longitude);
			}
			if (Util.isEmpty(Gl.latitude)) {
				params.put("latitude", "0.0");
			} else {
				params.put("latitude", Gl.latitude);
			}
			TideAsyncClient.getTideBrief(this, params,
					new RangesResponseHandler(DailyDetailActivity.this,tideErrorLayout, tideLoadingLayout));
		} catch (Exception e) {

		}
	}

	/**
	 * Filled only with days whose date key appears in the response, so its indices do not line up
	 * with dayDetails indices.
	 */
	List<DailyTideBriefInfo> tideBriefs = new ArrayList<DailyTideBriefInfo>();

	/**
	 * For each forecast day, looks up ranges[date key], stores the baseline in centimetres and
	 * each point's time, level and date, and binds the views only if at least one day matched.
	 */
	void parseTideRanges(JSONObject tideRangeJson) {
		try {
			JSONObject rangesObj = tideRangeJson.optJSONObject("ranges");
			for (int j = 0; j < dayDetails.size(); j++) {
				DailyTideBriefInfo tmpDailyTideBriefInfo = new DailyTideBriefInfo();
				// Keys use dashes, so a yyyy/MM/dd day date is looked up as yyyy-MM-dd.
				JSONObject rangeJs = rangesObj
						.optJSONObject(formatDateKey(dayDetails.get(j).mDate));

				if (rangeJs != null) {
					JSONObject portObj = rangeJs.optJSONObject("port");
					double baseLine = portObj.optDouble("baseline");
					portObj.optInt("portId");
					// Baseline is scaled by 100 and truncated, so 1.257 becomes 125.
					tmpDailyTideBriefInfo.setBaseline((int) (baseLine * 100));

					JSONArray arr = rangeJs.optJSONArray("range");
					tmpDailyTideBriefInfo.setCounts(rangeJs.getInt("counts"));

					for (int i = 0; i < arr.length(); i++) {
						JSONObject rangeJSONObject = arr.getJSONObject(i);
						// Timestamps are in seconds; formatTimestamp multiplies by 1000 for Date.
						long timestamp = rangeJSONObject.optLong("timestamp");
						String dataStr = formatTimestamp(timestamp);
						String date = rangeJSONObject.optString("date");
						int level = rangeJSONObject.optInt("level");
						TideRangeData info = new TideRangeData();
						info.setDate(dataStr);
						info.setLevel(level);
						info.setTime(timestamp);
						info.setDayDate(date);
						tmpDailyTideBriefInfo.tideRanges.add(info);
					}
					tideBriefs.add(tmpDailyTideBriefInfo);
				}
			}
			// No matching day means no tide section is shown on any page.
			if (tideBriefs == null || tideBriefs.size() == 0) {
				return;
			} else {
				// 绑定
				bindTideViews();
			}
		} catch (Exception e) {
		}
	}

	/**
	 * For every cached page, attaches the tide click handler and shows the trend chart of the
	 * brief whose first range date equals that day's date key.
	 */
	private void bindTideViews() {
		final int mCityId = WeatherData.getCityInfo(Gl.getCurrentCityIndex()).mWeatherMainInfo.mCityId;
		for (int j = 0; j < dayDetails.size(); j++) {
			// Pages not yet created get no tide binding; this runs once per response, so pages
			// instantiated afterwards are not covered.
			if ((pageViews.get(j) != null)) {
				ViewGroup view = pageViews.get(j);
				LinearLayout mTideLayout = (LinearLayout) view
						.findViewById(R.id.daily_detail_tide_layout);
				TideTrendView mTideTrendView = (TideTrendView) view
						.findViewById(R.id.daily_detail_tide_trend_view);
				TextView mTvNext = (TextView) view
						.findViewById(R.id.daily_detail_next_tide);
				LinearLayout nextTideLL = (LinearLayout) view
						.findViewById(R.id.ll_daily_detail_next_tide_line);
				TextView mTvTideTip = (TextView) view
						.findViewById(R.id.daily_detail_tide_hint);

				final String daliySelectData = (String) dayDetails.get(j).mDate;
				final long daliySelectTime = (long) dayDetails.get(j).mPredictDate;

					// The click listener is attached whether or not a matching brief is found,
					// although the layout stays hidden unless one matches.
					String formatDate = formatDateKey(daliySelectData);
					// 点击事件绑定
					mTideLayout.setOnClickListener(new TideButtonClickListener(daliySelectData, daliySelectTime, mCityId));

					// Stops scanning at the first brief with no ranges, since its date cannot be
					// read from tideRanges.get(0).
					for (int i = 0; i < tideBriefs.size(); i++) {
						DailyTideBriefInfo dailyTideBriefInfo = tideBriefs.get(i);

						// 如果ranges为空, 停止判断
						if (dailyTideBriefInfo.tideRanges == null
								|| dailyTideBriefInfo.tideRanges.size() == 0)
							break;

						String tideDate = dailyTideBriefInfo.tideRanges.get(0)
								.getDayDate();
						// 显示
						if (tideDate.equals(formatDate)) {
							mTideLayout.setVisibility(View.VISIBLE);
							mTvNext.setVisibility(View.VISIBLE);
							nextTideLL.setVisibility(View.VISIBLE);
							// A count of 1 switches the hint to the single-port wording.
							if (dailyTideBriefInfo.getCounts() == 1) {
								mTvTideTip.setText(ResUtil
										.getString(R.string.watch_one_port_detail));
							}
							try{
								mTideTrendView.setData(
										dailyTideBriefInfo.tideRanges,
										dailyTideBriefInfo.getBaseline());
							}catch(Exception e){
							}
						}
					}
			}
		}
	}

	/**
	 * Formats a seconds timestamp as HH:mm in the city's zone, returning "--:--" if anything
	 * fails.
	 */
	private String formatTimestamp(long timestamp) {
		String result = "--:--";
		try {
			CityWeatherInfo cityInfo = WeatherData.getCityInfo(Gl
					.getCurrentCityIndex());
			SimpleDateFormat sdf = new SimpleDateFormat("HH:mm");
			sdf.setTimeZone(TimeZone.getTimeZone((cityInfo.mWeatherMainInfo.mTimezone)));
			result = sdf.format(new Date(timestamp * 1000));
		} catch (Exception e) {

		}
		return result;
	}

	/**
	 * Returns null for empty input and otherwise swaps slashes for dashes.
	 */
	private String formatDateKey(String date) {
		if (Util.isEmpty(date)) {
			return null;
		}
		return date.replace("/", "-");
	}

	/**
	 * Despite its class name, this handler only triggers the tide load.
	 */
	private Handler tideHandler = new AdRefreshHandler(this);

	private static class AdRefreshHandler extends Handler {

		private final WeakReference<DailyDetailActivity> outer;

		private AdRefreshHandler(DailyDetailActivity activity) {
			this.outer = new WeakReference<DailyDetailActivity>(activity);
		}

		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			DailyDetailActivity dailyDetailActivity = outer.get();
			// The weak reference lets a destroyed activity be skipped; non-port cities never load
			// tides.
			if (dailyDetailActivity != null && dailyDetailActivity.isTideCity) {
				dailyDetailActivity.loadTideData(true);
			}
		}
	}

	/**
	 * Only the legacy path reacts to this event; when NewAdUtil.shouldShowAd() is true the
	 * AdCommonRequest path handles ads instead.
	 */
	public void onEventMainThread(AdItemGotEvent event) {
		if(NewAdUtil.shouldShowAd()){
			return;
		}
		requestAd(false);
	}

	/**
	 * Starts a legacy ad request for the page at adTargetPosition when that page and its bottom ad
	 * container exist, or hides the container if the user has closed this ad type.
	 */
	final void requestAd(boolean firstAd) {
		// SparseArray.size() counts stored pages, not the highest index, so this guard compares a
		// count with a position before the get below checks the page itself.
		if (pageViews != null && pageViews.size() > 0 && pageViews.size() > adTargetPosition && pageViews.get(adTargetPosition) != null) {
			ViewGroup view = (ViewGroup) pageViews.get(adTargetPosition).findViewById(R.id.rl_deilay_taobao);
			if (view != null) {
				if(AdEventUtil.isAdClosed(adDailyDetailBottom)){
					view.setVisibility(View.GONE);
				}else{
					// firstAd resets adDisplayed before the request.
					if(firstAd){
						adDisplayed = false;
					}
					// adLoading gates onEventMainThread(AdDataGotEvent), so only responses after a
					// request made here or in instantiateItem are rendered.
					adLoading = true;
					AdEventUtil.requestAd(DailyDetailActivity.this, adDailyDetailBottom);
				}
			}
		}
	}

	/**
	 * Set when a legacy request is sent and cleared when its matching data event is handled.
	 */
	private boolean adLoading;

	/**
	 * Acts only on data for this screen's ad type, while a request is outstanding, on the legacy
	 * path and when the user has not closed the ad.
	 */
	public void onEventMainThread(AdDataGotEvent event) {
		if (adLoading && !NewAdUtil.shouldShowAd() && event != null && event.getAdType() == adDailyDetailBottom
				&&!AdEventUtil.isAdClosed(adDailyDetailBottom)) {
			adLoading = false;
			AdData ad = AdEventUtil.getAdData(adDailyDetailBottom);
			if (pageViews == null)
				return;
			if(AdData.isValid(ad)){
				// The first valid ad is rendered on every page that already exists; after the loop
				// adTargetPosition is left at the highest such index, for example 4 when pages 2,
				// 3 and 4 are cached.
				if (firstAdLoad) {
					firstAdLoad = false;
					for (int i = 0; i < dayDetails.size(); i++) {
						if (pageViews.get(i) != null){
							//广告首次加载展示位置 指定为当前位置
							adTargetPosition = i;
							renderAdView(adDailyDetailBottom, ad, true);
						}
					}
				} else {
					renderAdView(adDailyDetailBottom, ad, false);
				}
			}
		}
	}
	/**
	 * Fills the bottom ad container on the page at adTargetPosition and records an exposure when
	 * the container is on screen; isFirst limits that first exposure to the initial page.
	 */
	private void renderAdView(AD_TYPE type,AdData adData,boolean isFirst){
		if (pageViews == null||AdEventUtil.isAdClosed(adDailyDetailBottom))
			return;
		if(pageViews.get(adTargetPosition) != null){
			if(type == adDailyDetailBottom){
				TextView mTvAdContent = (TextView) pageViews.get(adTargetPosition).findViewById(R.id.tv_daily_ad_content);
				TextView mTvAdAlert = (TextView) pageViews.get(adTargetPosition).findViewById(R.id.tv_daily_ad_title);
				ViewGroup view = (ViewGroup) pageViews.get(adTargetPosition).findViewById(R.id.rl_deilay_taobao);
				ViewGroup adDailyBottom = (ViewGroup) pageViews.get(adTargetPosition).findViewById(R.id.rl_deilay_taobao_ad);
				if (view != null&& adDailyBottom != null) {
					final AdData ad = adData;
					// No partner or a show type of −1 means there is nothing to draw, so the
					// container is hidden.
					if (ad == null || ad.mPartner == AD_PARTNER.NO || ad.mShowType == -1) {
						if (view != null) {
							view.setVisibility(View.GONE);
						}
					} else if(ownAdEnabled) {
						// Marks an impression as still owed, so a later scroll can record it
						// through recordAdImpression.
						if(!isFirst || (isFirst && adExposureChecked)) {
							thirdAdPending = true;
						}
						int[] location = new int[2];
						view.getLocationOnScreen(location);
						// During the first-load loop only the initial page may record an exposure,
						// and only once, because adExposureChecked is cleared below.
						if (!isFirst || (isFirst && adExposureChecked && adTargetPosition == initialPosition)) {
							// The container's top must lie inside the screen; a y of 0 or less
							// does not count.
							if (location[1] < UiUtil.getScreenHeight() && location[1] > 0) {
								adExposureChecked = false;
								if (ad != null) {
									if (ad.mPartner == AD_PARTNER.BAIDU) {
										if (ad.baiduAd != null) {
											thirdAdPending = false;
											AdEventUtil.recordShow(adDailyDetailBottom, ad.mPartner);
											ad.baiduAd.recordImpression(view);
										}
									} else if (ad.mPartner == AD_PARTNER.TENCENT) {
										if (ad.tencentAd != null) {
											thirdAdPending = false;
											AdEventUtil.recordShow(adDailyDetailBottom, ad.mPartner);
											ad.tencentAd.onExposured(view);
										}
									} else if (ad.mPartner == AD_PARTNER.MADHOUSE) {
										if (ad.madHouseData != null
												&& ad.madHouseData.returncode == 200) {
											thirdAdPending = false;
											AdEventUtil.recordShow(adDailyDetailBottom, ad.mPartner);
											final AsyncLoadAdReportTask task = new AsyncLoadAdReportTask(DailyDetailActivity.this,
													3, ad, adDailyDetailBottom, null);
											task.execute(new Void[0]);
										}
									}
								}
							}
						}
						// An empty title falls back to below_content_from_third; an empty
						// description hides the content line.
						if (Util.isNotEmpty(ad.mContent)) {
							mTvAdContent.setVisibility(View.VISIBLE);
							mTvAdContent.setText(ad.mContent);
						} else {
							mTvAdContent.setVisibility(View.GONE);
						}
						if (Util.isNotEmpty(ad.mTitle)) {
							mTvAdAlert.setText(ad.mTitle);
						} else {
							mTvAdAlert.setText(R.string.below_content_from_third);
						}
						// The ad is bound at screen width minus twice the right margin.
						AdEventUtil.bindAdView(DailyDetailActivity.this, adDailyBottom,view,adDailyDetailBottom,
								(int) (Util.getDisplayWidth() - ResUtil.getDimension(R.dimen.daily_ad_margin_right) * 2));
					}
				}
			}
		}
	}

	/**
	 * True while an ad has been drawn but its impression is not yet recorded; scroll callbacks
	 * retry recordAdImpression while it stays true.
	 */
	boolean thirdAdPending;// 第三方广告展示标志
	/**
	 * Allows the one first-load exposure on the initial page, after which it stays false.
	 */
	private boolean adExposureChecked = true;
	/**
	 * Cleared once the daily_0 own ad is shown, which stops third-party rendering and the
	 * share-time hiding of the bottom ad.
	 */
	private boolean ownAdEnabled = true;

	/**
	 * 每日详情分页适配器
	 * 
	 */
	private class DailyPagerAdapter extends PagerAdapter {

		/**
		 * One page per forecast day; dayDetails must be non-null by the time the adapter is
		 * queried.
		 */
		@Override
		public int getCount() {
			return dayDetails.size();
		}

		@Override
		public boolean isViewFromObject(View view, Object object) {
			return view == object;
		}

		/**
		 * Builds a page on its first request and caches it in pageViews; later requests for that
		 * index reuse the same view, so dress images and the first-ad request run only when the
		 * page is created.
		 */
		@Override
		public Object instantiateItem(ViewGroup container, int position) {
			// destroyItem only detaches the view, so the cache still holds it and it is re-added
			// here.
			ObservableScrollView view = pageViews.get(position);
			if (view == null) {
				view = createNewItem(position);
				pageViews.put(position, view);

				// 加载穿衣图片
				List<Content> items = dayDetails.get(position).mDressInfo != null
						? dayDetails.get(position).mDressInfo.mItems : new ArrayList<Content>();
				for (int i = 0; i < items.size(); i++) {
					// 加载图片
					ImagePressedView iv = (ImagePressedView) view
							.findViewById(getResources().getIdentifier(
									"daily_detail_dress_" + (i + 1), "id",
									getPackageName()));
					AdInfo dressAd = WeatherData.getCityInfo(Gl.getCurrentCityIndex()).mAdvertisement
							.getAdInfo("dress_" + i);
					// A dress_<i> ad that should be shown replaces the picture at slot i and logs
					// a show event; otherwise the day's own dress image is loaded.
					if (dressAd != null && dressAd.needShow()) {
						loadImage(iv, dressAd.item.image.image);
						if (dressAd.item != null && dressAd.item.image != null) {
							EventManager.getInstance().logEventWithParamsAndObject(EVENT_TAG.AD_DAILY_DRESS_SHOW,
									dressAd.item.image.image
									, new EventParams().setParams(EVENT_RECEIVER.MIAOZHEN, dressAd.item.image.callback));
						}
					} else {
						loadImage(iv, items.get(i).mImageUrl);
					}
				}
				// The first ad request is tied to creation of the initial page.
				if (firstAdLoad && position == initialPosition) {
					if (!NewAdUtil.shouldShowAd()) {
						ViewGroup rl = (ViewGroup) view.findViewById(R.id.rl_deilay_taobao);
						if (rl != null) {
							adLoading = true;
							AdEventUtil.requestAd(DailyDetailActivity.this,adDailyDetailBottom);
							AdData ad = AdEventUtil.getAdData(adDailyDetailBottom);
							long academySourceCode = 0;
							try {
								// The event is logged only if the ad id parses as a long; a null
								// ad or a non-numeric id skips it through the empty catch.
								academySourceCode = Long.parseLong(ad.mAdId);
								EventManager.getInstance().logEventWithParamObject(EVENT_TAG.AD_DAILY_DRESS_SHOW,
										new EventParams().setRTParams(16,academySourceCode, RT_EVENT_TYPE.SHOW,1));
							} catch (Exception e) {

							}

						}
					} else {
						// On the new ad path the dress-slot ads and the lower ad are requested
						// together.
						requestDressAds();
					}

				}
			}

			// The cached view must not still have a parent here, or addView throws.
			container.addView(view);

			return view;
		}

		/**
		 * The view stays in pageViews, which lets tide and ad code keep updating pages that are
		 * off screen.
		 */
		@Override
		public void destroyItem(ViewGroup container, int position, Object view) {
			container.removeView((ObservableScrollView) view);
		}

		@Override
		public void startUpdate(ViewGroup container) {
			super.startUpdate(container);
		}

		@Override
		public void finishUpdate(ViewGroup container) {
			super.finishUpdate(container);
		}
	}

	/**
	 * Keeps currentPosition and selectedDay in step with swipes, which sharing, the tab scroll and
	 * the tide click listener read.
	 */
	private class DailyPageChangeListener implements ViewPager.OnPageChangeListener {
		@Override
		public void onPageSelected(int position) {
			currentPosition = position;
			selectedDay = dayDetails.get(position);
			// 统计详情页滑动
			StatUtil.eventLocalWithValue(STAT_TAG.daily_detail_swipe, "" + cityIndex);

			// FLAG_position is cleared once the user leaves the initial page.
			if(initialPosition != position && FLAG_position != 0){
				FLAG_position = 0 ;
			}

			if(NewAdUtil.shouldShowAd() ){
				if(displayedPosition != currentPosition){
					displayedPosition = currentPosition;
				}
			}
		}

		@Override
		public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

		}

		@Override
		public void onPageScrollStateChanged(int state) {

			// Every scroll state change rechecks whether the crystal ad at adTargetPosition is
			// visible enough to play.
			toggleCrystalAd(true);
		}
	}

	/**
	 * Working copy of the dress items for the ad target page; POS_DRESSING_INDEX ads replace its
	 * slots before loadDressImages draws them.
	 */
	private List<Content> dressItems = new ArrayList<Content>();

	/**
	 * Requests the dressing-index and lower-details ad positions, after seeding dressItems from
	 * the target day so slots without an ad keep their normal picture.
	 */
	final void requestDressAds() {
		List<AdCommonInterface.AdPosition> adPoss = new ArrayList<AdCommonInterface.AdPosition>();
		adPoss.add(AdCommonInterface.AdPosition.POS_DRESSING_INDEX);
		adPoss.add(AdCommonInterface.AdPosition.POS_LOWER_DAILY_DETAILS);
		// Cleared first so items from a previous request or another day do not remain.
		dressItems.clear();

		List<Content> items = dayDetails.get(adTargetPosition).mDressInfo != null
				? dayDetails.get(adTargetPosition).mDressInfo.mItems : new ArrayList<Content>();
		dressItems.addAll(items);
		new AdCommonRequest(
				adPoss, new com.dradenix.mjweather.activity.main.DailyAdRequestCallback(DailyDetailActivity.this));
	}

	/**
	 * Draws every entry of dressItems into the daily_detail_dress_<n> views on the ad target page;
	 * ad entries use the ad's own click handler, others open their wap URL in BrowserActivity.
	 */
	final void loadDressImages() {
		ViewGroup view = pageViews.get(adTargetPosition);
		// 加载穿衣图片
		for (int i = 0; i < dressItems.size(); i++) {
			// 加载图片
			ImagePressedView iv = (ImagePressedView) view
					.findViewById(getResources().getIdentifier(
							"daily_detail_dress_" + (i + 1), "id",
							getPackageName()));
			if (dressItems != null && dressItems.get(i) != null) {
				Content data = dressItems.get(i);
				loadImage(iv, data.mImageUrl);
				if (data.mAdCommon != null) {
					data.mAdCommon.setViewOnClickListener(iv);
				} else {
					iv.setTag(dressItems.get(i).mWapUrl);
					String title = dayDetails.get(adTargetPosition).mDressInfo.mDressTitle;
					iv.setOnClickListener(new PicClickListener(i,
							adTargetPosition, title));
				}
			}
		}
	}

	/**
	 * Dressing-index ads replace a slot in dressItems; a lower-details ad becomes the
	 * self-priority ad in otherAds and is drawn on the target page.
	 */
	void handleAdCommon(AdCommon adCommon) {
		if (adCommon != null) {
			switch (adCommon.position) {
			case POS_DRESSING_INDEX:
				// Only indexes 0 to 3 are accepted, and only when the target day has dress info.
				if (adCommon.index >= 0 && adCommon.index < 4 && dayDetails.get(adTargetPosition).mDressInfo != null) {
					Content target = dayDetails.get(adTargetPosition).mDressInfo.new Content();
					target.mImageUrl = adCommon.imageUrl;
					target.mWapUrl = adCommon.click_url;
					target.mIndex = (int) adCommon.index;
					target.mAdCommon = adCommon;
					// Ad index n goes into slot n − 1, so index 2 replaces the second picture.
					dressItems.set((int) adCommon.index - 1, target);
				}
				break;
			case POS_LOWER_DAILY_DETAILS:
				// Clearing thirdAd and setting self priority sends recordAdImpression down its
				// common-ad branch.
				otherAds.positionStat = MojiAdPositionStat.AD_SELF_PRIORITY;
				otherAds.commonAd = adCommon;
				otherAds.thirdAd = null;
				showOwnAdAt(adCommon, adTargetPosition);
				break;
			default:
				break;
			}
		}
	}

	/**
	 * Only the lower-details position loads a third-party ad; other positions are ignored.
	 */
	void loadThirdAd(ThirdAdData adData) {
		switch (adData.position) {
		case POS_LOWER_DAILY_DETAILS:
			adData.asyncLoadAdDataForView(DailyDetailActivity.this, false,
					new com.dradenix.mjweather.activity.main.DailyThirdAdRequestCallback(DailyDetailActivity.this));
			break;
		default:
			break;
		}
	}

	/**
	 * Initial capacity 16; toggleCrystalAd only accepts target indexes below 16.
	 */
	SparseArray<ObservableScrollView> pageViews = new SparseArray<ObservableScrollView>(
			16);
	/**
	 * Cleared when requestAd is called with firstAd true.
	 */
	boolean adDisplayed = true;
	/**
	 * True until the first valid legacy ad is handled; while true, exposures are only recorded for
	 * the initial page.
	 */
	private boolean firstAdLoad = true;

	/**
	 * Draws a third-party ad into the bottom container of the page at position and stores the ad
	 * in the page tag, where hideAllAds, toggleCrystalAd and the close listener find it.
	 */
	void showThirdAdAt(ThirdAdData adData, int position) {
		ViewGroup pageView = pageViews.get(position);

		if (pageView != null && adData != null && adData.isNeedShowAd()) {
			pageView.setTag(adData);
			ImageView mIvCloser = (ImageView) pageView
					.findViewById(R.id.iv_deilay_taobao_ad_close);
			TextView mTvAdContent = (TextView) pageView
					.findViewById(R.id.tv_daily_ad_content);
			TextView mTvAdAlert = (TextView) pageView
					.findViewById(R.id.tv_daily_ad_title);
			ViewGroup view = (ViewGroup) pageView
					.findViewById(R.id.rl_deilay_taobao);
			ViewGroup taobao_ad = (ViewGroup) pageView
					.findViewById(R.id.rl_deilay_taobao_ad);
			if (view != null && taobao_ad != null) {

				final ThirdAdData ad = adData;
				if (ad == null || ad.partner == ThirdAdPartener.PARTENER_NONE) {
					if (view != null) {
						view.setVisibility(View.GONE);
					}
				} else {
					thirdAdPending = true;
					// Exposure needs the container's top within the screen and, during the first
					// load, the initial page; otherwise thirdAdPending stays set for the scroll
					// listener.
					int[] location = new int[2];
					view.getLocationOnScreen(location);
					// 露出1dp就算
					if (location[1] < UiUtil.getScreenHeight() && location[1] > 0
							&& (!firstAdLoad || (firstAdLoad && position == initialPosition))
							&& view != null) {
						recordAdImpression(view, otherAds);
					}
				
					if (Util.isNotEmpty(adData.description)) {
						mTvAdContent.setVisibility(View.VISIBLE);
						mTvAdContent.setText(adData.description);
					} else {
						mTvAdContent.setVisibility(View.GONE);
					}
					if (Util.isNotEmpty(adData.title)) {
						mTvAdAlert.setText(adData.title);
					} else {
						mTvAdAlert.setText(R.string.below_content_from_third);
					}
					// The close button stops any crystal ad and hides the container on the page
					// currently shown.
					mIvCloser.setOnClickListener(new ThirdAdCloseListener(
							adData));
					// 设置并绑定广告
					adData.setContentToView(
							taobao_ad,
							view,
							(int) (Util.getDisplayWidth() - ResUtil
									.getDimension(R.dimen.daily_ad_margin_right) * 2));

				}
			}
		}
	}

	/**
	 * Acts on the page the pager shows at click time and clears its tag, so toggleCrystalAd no
	 * longer finds an ad there.
	 */
	private class ThirdAdCloseListener implements OnClickListener {
		private final ThirdAdData adData;

		public ThirdAdCloseListener(ThirdAdData adData) {
			this.adData = adData;
		}

		@Override
		public void onClick(View v) {
			if (adData != null && adData.crystalAd != null) {
				adData.crystalAd.stop();
			}
			ObservableScrollView pageView = pageViews.get(viewPager.getCurrentItem());
			if (pageView != null) {
				pageView.setTag(null);
				View taobaoLayout = pageView.findViewById(R.id.rl_deilay_taobao);
				if (taobaoLayout != null) {
					taobaoLayout.setVisibility(View.GONE);
				}
			}
		}
	}

	/**
	 * Hides the bottom ad container of the visible page without recording anything.
	 */
	private class AdBannerCloseListener implements OnClickListener {

		@Override
		public void onClick(View v) {
			ObservableScrollView pageView = pageViews.get(viewPager.getCurrentItem());
			if (pageView != null) {
				View taobaoLayout = pageView.findViewById(R.id.rl_deilay_taobao);
				if (taobaoLayout != null) {
					taobaoLayout.setVisibility(View.GONE);
				}
			}
		}
	}

	/**
	 * Shows an own ad in the ad_daily_0 frame of the page at position and hides the third-party
	 * container there; an ad that need not show only hides the frame.
	 */
	void showOwnAdAt(AdCommon ad, int position) {
		ViewGroup pageView = pageViews.get(position);
		if (pageView != null) {
			FrameLayout ad_ot = (FrameLayout) pageView
					.findViewById(R.id.ad_daily_0_layout);
			TextView mTvAdContent = (TextView) pageView
					.findViewById(R.id.tv_daily_our_ad_content);
			TextView mTvAdAlert = (TextView) pageView
					.findViewById(R.id.tv_daily_our_ad_title);
			ImageView mIvAdClose = (ImageView) pageView
					.findViewById(R.id.iv_deilay_our_ad_close);
			RelativeLayout mRlAdPic = (RelativeLayout) pageView
					.findViewById(R.id.rl_deilay_our_ad_pic);
			ViewGroup view = (ViewGroup) pageView
					.findViewById(R.id.rl_deilay_taobao);

			if (ad == null || !ad.isNeedShowAd()) {
				ad_ot.setVisibility(View.GONE);
			} else {
				// If the container is missing, location stays {0, 0} and the on-screen test below
				// fails, so nothing is recorded.
				int[] location = new int[2];
				if( view != null ) {
					view.getLocationOnScreen(location);
				}

				// A third-API-priority ad leaves an impression owed unless it is recorded right
				// below.
				if (ad.adPositionStat == MojiAdPositionStat.AD_THIRD_API_PRIORITY) {
					thirdAdPending = true;
				}
				// 露出1dp就算
				if (location[1] < UiUtil.getScreenHeight() && location[1] > 0) {
					// As elsewhere, the first load only records on the initial page.
					if (!firstAdLoad
							|| (firstAdLoad && position == initialPosition)) {
						if( view != null ) {
							AdRecord.getInstance().recordShow(ad);
							thirdAdPending = false;
						}
					}
				}

				ad_ot.setVisibility(View.VISIBLE);
				if (Util.isNotEmpty(ad.title)) {
					mTvAdAlert.setText(ad.title);
				} else {
					mTvAdAlert.setText(R.string.below_content_from_third);
				}
				if(!ad.show_ad_sign){
					mTvAdAlert.setCompoundDrawables(null, null, null, null);
				}
				if (Util.isNotEmpty(ad.description)) {
					mTvAdContent.setText(ad.description);
				} else {
					mTvAdContent.setVisibility(View.GONE);
				}
				// A new ImageView is added on each call, so calling this again for the same page
				// adds another picture.
				ImageView iv = new ImageView(this);
				ad.setImageView(iv,(int) ResUtil.getDimension(R.dimen.daily_ad_margin_right) * 2,true);
				mRlAdPic.addView(iv);

				// The own ad takes the slot, so the third-party container is hidden.
				view.setVisibility(View.GONE);
			}

			// 添加广告的关闭事件
			mIvAdClose.setOnClickListener(new AdCommonCloseListener(ad));

			// The close listener is attached first and the button is then hidden for ads that may
			// not be closed.
			if (ad != null && ad.close_type == AdCommonCloseType.NO_CLOSE) {
				mIvAdClose.setVisibility(View.GONE);
			}
		}
	}

	/**
	 * Records the owed impression for whichever ad otherAd holds: third-SDK ads report through
	 * their partner SDK and clear thirdAdPending; common third-API-priority ads record once while
	 * pending; other common ads record on every call.
	 */
	void recordAdImpression(ViewGroup view, AdOthers otherAd) {
		if (otherAd != null && otherAd.isThirdSdkPriority()) {
			ThirdAdData adData = otherAd.getThirdAd();
			if (thirdAdPending && adData != null) {
				if (adData.partner == ThirdAdPartener.PARTENER_BAIDU) {
					if (adData.baidu_ad != null) {
						thirdAdPending = false;
						AdRecord.getInstance().recordShow(adData);
						adData.baidu_ad.recordImpression(view);
					}
				} else if (adData.partner == ThirdAdPartener.PARTENER_GDT) {
					if (adData.tencent_ad != null) {
						thirdAdPending = false;
						AdRecord.getInstance().recordShow(adData);
						adData.tencent_ad.onExposured(view);
					}
				} else if (adData.partner == ThirdAdPartener.PARTENER_MADHOUSE) {
					if (adData.adhouse_data != null
							&& adData.adhouse_data.returnCode == 200) {
						thirdAdPending = false;
						AdRecord.getInstance().recordShow(adData);
						new com.dradenix.mjweather.ad.network.third.AsyncLoadAdReportTask(
								0, adData)
								.execute(new Void[0]);
					}
				} else if (adData.partner == ThirdAdPartener.PARTENER_ICLICK) {
					// This partner records and starts the crystal ad without checking for an SDK
					// object first.
					thirdAdPending = false;
					AdRecord.getInstance().recordShow(adData);
					if( adData.crystalAd != null ) adData.crystalAd.play();
				}
			}
		} else if (otherAd != null) {
			if(otherAd.getCommonAd() != null && otherAd.getCommonAd().adPositionStat == MojiAdPositionStat.AD_THIRD_API_PRIORITY) {
				if(thirdAdPending) {
					thirdAdPending = false;
					AdRecord.getInstance().recordShow(otherAd.getCommonAd());
				}
			} else {
				// No pending check here, so each call records another show for the common ad.
				AdRecord.getInstance().recordShow(otherAd.getCommonAd());
			}
		}
	}

	/**
	 * Inflates one day page and fills temperatures, AQI, weather, wind, sun times, traffic limit,
	 * the own ad, dress pictures and festival countdowns, then wires the scroll listener used for
	 * ad impressions.
	 */
	public ObservableScrollView createNewItem(int position) {
		CityWeatherInfo info = WeatherData.getCityInfo(Gl
				.getCurrentCityIndex());
		LayoutInflater inflater = getLayoutInflater();
		ObservableScrollView view = (ObservableScrollView) inflater.inflate(
				R.layout.layout_daily_detail_single, null);
		WeatherDayDetailInfo day = dayDetails.get(position);

		ViewGroup taobao_ad = (ViewGroup) view.findViewById(R.id.rl_deilay_taobao);
		ImageView mIvTaobaoClose = (ImageView) view.findViewById(R.id.iv_deilay_taobao_ad_close);
		TextView lowTempTV = (TextView) view.findViewById(R.id.daily_detail_low_temp);// 最低气温
		TextView highTempTV = (TextView) view.findViewById(R.id.daily_detail_high_temp);// 最高气温

		TextView lowTempDegree = (TextView) view.findViewById(R.id.daily_detail_low_temp_degree);// 最低气温°
		TextView highTempDegree = (TextView) view.findViewById(R.id.daily_detail_high_temp_degree);// 最高气温°
		TextView timeSplit = (TextView) view.findViewById(R.id.daily_detail_time_split);// 时间的-

		ImageView tempIV = (ImageView) view.findViewById(R.id.daily_detail_pic);// 图片

		TextView aqi = (TextView) view.findViewById(R.id.tv_detail_aqi);// AQI指数
		ImageView aqi_Icon = (ImageView) view.findViewById(R.id.iv_detail_aqi);// AQI图标
		ImageView mTrafficEdge = (ImageView) view.findViewById(R.id.daily_detail_aqi_split);// AQI分隔线
		RelativeLayout aqiLayout = (RelativeLayout) view
				.findViewById(R.id.rl_detail_aqi);// AQI总布局
		
		// The thin font is loaded from assets on every page creation and applied to the
		// temperatures, degree signs and the separator.
		Typeface typeFace = Typeface.createFromAsset(Gl.Ct().getAssets(),
				"fonts/Roboto-Thin_3.ttf");
		lowTempTV.setTypeface(typeFace);
		highTempTV.setTypeface(typeFace);
		timeSplit.setTypeface(typeFace);
		lowTempDegree.setTypeface(typeFace);
		highTempDegree.setTypeface(typeFace);
		timeSplit.setTextScaleX(1.3f);

		TextView weatherDescTV = (TextView) view.findViewById(R.id.daily_detail_desc);// 天气描述
		ImageView windICon = (ImageView) view.findViewById(R.id.daily_detail_wind_direction);// 风向图标
		TextView windLevel = (TextView) view.findViewById(R.id.daily_detail_wind_level);// 风级
		TextView windDesc = (TextView) view.findViewById(R.id.daily_detail_wind_desc);// 风向描述
		TextView sunRiseTV = (TextView) view.findViewById(R.id.daily_detail_sunrise);// 日出
		TextView sunSetTV = (TextView) view.findViewById(R.id.daily_detail_sunset);// 日落

		TextView ll = (TextView) view.findViewById(R.id.daily_detail_traffic_num);// 尾号限行
		LinearLayout ll_limte = (LinearLayout) view
				.findViewById(R.id.daily_detail_traffic_layout);
		LinearLayout mLTraffic = (LinearLayout) view
				.findViewById(R.id.ll_daily_detail_traffic);// 限行线

		final LinearLayout festivalLayout = (LinearLayout) view
				.findViewById(R.id.daily_detail_festival_layout);// 节日总布局

		final LinearLayout festivalItemsLayout = (LinearLayout) view
				.findViewById(R.id.layout_daily_detail_festival_parent); // 节日项总布局
		 // Hidden until a festival on or after this day is found below.
		 festivalLayout.setVisibility(View.GONE);

		lowTempTV.setText(UNIT_TEMP.getValueStringByCurrentUnitTemp(
				day.mLowTemperature, false));
		highTempTV.setText(UNIT_TEMP.getValueStringByCurrentUnitTemp(
				day.mHighTemperature, false));

		// AQI
		ViewGroup.LayoutParams params = aqi_Icon.getLayoutParams();
		// The AQI block and its divider are shown only when there is a description.
		if (day.mAqiDescription != null && day.mAqiDescription.length() > 0) {
			mTrafficEdge.setVisibility(View.VISIBLE);
			aqiLayout.setVisibility(View.VISIBLE);
			aqi.setText(day.mAqiDescription);

			// Descriptions of one or two characters set the icon width to dail_detail_aqi; longer
			// ones keep the layout's width.
			if (day.mAqiDescription.length() < 2) {
				params.width = (int) ResUtil.getDimension(R.dimen.dail_detail_aqi);
				aqi_Icon.setLayoutParams(params);
			} else if (day.mAqiDescription.length() == 2) {
				params.width = (int) ResUtil.getDimension(R.dimen.dail_detail_aqi);
				aqi_Icon.setLayoutParams(params);
			}

			// Levels 1 to 6 select a graded icon, and any other level gets aqi_detail_other.
			aqi_Icon.setImageDrawable(aqiIcon(day.mAqiLevel));
		} else {
			mTrafficEdge.setVisibility(View.GONE);
			aqiLayout.setVisibility(View.GONE);
		}
		tempIV.setImageResource(UiUtil.getWeatherIcon(day.mHightWeatherID, true));

		// 天气详情
		if (Util.isEmpty(day.mHighWeatherDescription)
				|| Util.isEmpty(day.mLowWeatherDescription)
				|| day.mHighWeatherDescription.equals(day.mLowWeatherDescription)) {
			// When one description is missing or both are equal, a single one is shown, preferring
			// the daytime one; if both are empty the view keeps its layout text.
			if (!Util.isEmpty(day.mHighWeatherDescription)) {
				weatherDescTV.setText(day.mHighWeatherDescription);
			} else if (!Util.isEmpty(day.mLowWeatherDescription)) {
				weatherDescTV.setText(day.mLowWeatherDescription);
			}
		} else {
			// Different values read as "day to night", joined by the to string; wind level and
			// direction below follow the same rule.
			weatherDescTV.setText(day.mHighWeatherDescription + ResUtil.getString(R.string.to)
					+ day.mLowWeatherDescription);
		}

		// On the Beaufort setting wind is shown as levels with the voice_level suffix; other units
		// show day and night speeds converted to the user's unit.
		if (Gl.getUnitSpeed() == UNIT_SPEED.BEAUFORT_SCALE) {
			if (Util.isEmpty(day.mWindLevelDay) || Util.isEmpty(day.mWindLevelNight)
					|| day.mWindLevelDay.equals(day.mWindLevelNight)) {
				if (!Util.isEmpty(day.mWindLevelDay)) {
					windLevel.setText(day.mWindLevelDay
							+ getString(R.string.voice_level));
				} else if (!Util.isEmpty(day.mWindLevelNight)) {
					windLevel.setText(day.mWindLevelNight
							+ getString(R.string.voice_level));
				}
			} else {
				windLevel.setText(day.mWindLevelDay
						+ getString(R.string.voice_level) + ResUtil.getString(R.string.to)
						+ day.mWindLevelNight
						+ getString(R.string.voice_level));
			}
		} else {
			// Speeds are compared with !=, so only exactly equal values collapse to a single
			// speed.
			if( day.mWindSpeedDays != day.mWindSpeedNights) {
				windLevel.setText(UNIT_SPEED.getValueStringByCurrentUnitSpeed(day.mWindSpeedDays, true) + ResUtil.getString(R.string.to)+UNIT_SPEED.getValueStringByCurrentUnitSpeed(day.mWindSpeedNights, true));
			} else {
				windLevel.setText(UNIT_SPEED.getValueStringByCurrentUnitSpeed(day.mWindSpeedNights, true));
			}
		}
		
		if (Util.isEmpty(day.mWindDirectionDay)
				|| Util.isEmpty(day.mWindDirectionNight)
				|| day.mWindDirectionDay.equals(day.mWindDirectionNight)) {
			if (!Util.isEmpty(day.mWindDirectionDay)) {
				windDesc.setText(day.mWindDirectionDay);
			} else if (!Util.isEmpty(day.mWindDirectionNight)) {
				windDesc.setText(day.mWindDirectionNight);
			}
		} else {
			windDesc.setText(day.mWindDirectionDay + ResUtil.getString(R.string.to)
					+ day.mWindDirectionNight);
		}

		MojiDateUtil.getDateFormat(TimeZone.getTimeZone(info.mWeatherMainInfo.mTimezone), "HH:mm");
		// Sun times are formatted with the HH:mm pattern passed here.
		sunRiseTV.setText(MojiDateUtil.formatDate(new Date(day.mSunRise),"HH:mm"));
		sunSetTV.setText(MojiDateUtil.formatDate(new Date(day.mSunSet),"HH:mm"));

		
		// Only an empty string hides the traffic-limit row.
		if(!"".equals(day .mCarLimit)){
			ll.setText(day.mCarLimit);
			ll_limte.setVisibility(View.VISIBLE);
			mLTraffic.setVisibility(View.VISIBLE);
		}else{
			ll_limte.setVisibility(View.GONE);
			mLTraffic.setVisibility(View.GONE);
		}
		
		// The icon choice uses today's sunrise and sunset for every page, so at night all pages
		// show the night direction.
		Date sunrise = new Date(info.mWeatherMainInfo.mSunRise);// 今天的日出
		Date sunset = new Date(info.mWeatherMainInfo.mSunSet); // 今天的日落
		Calendar nowCalendar = Calendar.getInstance(
				TimeZone.getTimeZone(info.mWeatherMainInfo.mTimezone));// 现在时间

		if((nowCalendar.getTimeInMillis() > sunrise.getTime())   //白天
				&& (nowCalendar.getTimeInMillis()<sunset.getTime())){
			loadWindIcon(day.mWindDirectionDay, windICon);
		}else{
			loadWindIcon(day.mWindDirectionNight, windICon);
		}
		
		FrameLayout ad_ot = (FrameLayout) view
				.findViewById(R.id.ad_daily_0_layout);


		// The daily_0 own ad and the dress click handlers are only set up on the legacy ad path;
		// on the new path requestDressAds and loadDressImages handle the dress pictures.
		if (!NewAdUtil.shouldShowAd()) {
			// 自营广告位
			TextView mTvAdContent = (TextView) view.findViewById(R.id.tv_daily_our_ad_content);
			TextView mTvAdAlert = (TextView) view.findViewById(R.id.tv_daily_our_ad_title);
			ImageView mIvAdClose = (ImageView) view.findViewById(R.id.iv_deilay_our_ad_close);
			RelativeLayout mRlAdPic = (RelativeLayout) view.findViewById(R.id.rl_deilay_our_ad_pic);
			CityWeatherInfo cityInfo = WeatherData.getCityInfo(Gl.getCurrentCityIndex());
			Advertisement ad = cityInfo.mAdvertisement;
			final AdInfo _ad = ad.getAdInfo("daily_0");
			// A closed bottom ad type also hides this own ad.
			if (_ad == null || !_ad.needShow()||AdEventUtil.isAdClosed(adDailyDetailBottom)) {
				ad_ot.setVisibility(View.GONE);
			} else if (_ad != null) {
				if (_ad.item != null && _ad.item.image != null) {
					// 自营广告曝光
					EventManager.getInstance()
							.logEventWithParamsAndObject(EVENT_TAG.FORCAST_DETAIL_BANNER_SHOW, _ad.item.id+""
							, new EventParams().setParams(EVENT_RECEIVER.MIAOZHEN, _ad.item.image.callback)
									.setRTParams(17,_ad.item.id, RT_EVENT_TYPE.SHOW,1));

				}
				// 第几日广告曝光
				StatUtil.eventBoth(STAT_TAG.ad_detail_banner_show);
				// 普通的广告
				ad_ot.setVisibility(View.VISIBLE);
				if (_ad != null && _ad.item != null) {
					if (Util.isNotEmpty(_ad.item.title)) {
						mTvAdAlert.setText(_ad.item.title);
					} else {
						mTvAdAlert.setText(R.string.below_content_from_third);
					}

					if (Util.isNotEmpty(_ad.item.description)) {
						mTvAdContent.setText(_ad.item.description);
					} else {
						mTvAdContent.setVisibility(View.GONE);
					}

					ImageView iv = new ImageView(this);
					_ad.item.setImageView(iv, (int) ResUtil.getDimension(R.dimen.daily_ad_margin_right) * 2);
					mRlAdPic.addView(iv);
				}

				// Once this own ad is shown, third-party ads stay off for the rest of the
				// activity.
				ownAdEnabled = false;
				taobao_ad.setVisibility(View.GONE);
			}

			mIvTaobaoClose.setOnClickListener(new AdBannerCloseListener());
			mIvAdClose.setOnClickListener(new AdInfoCloseListener(_ad));

			// showType 3 hides the close button.
			if ((_ad != null && _ad.item != null && _ad.item.showType == 3)) {
				mIvAdClose.setVisibility(View.GONE);
			}
			// 穿衣小图广告
			// 加载穿衣图片
			if (day.mDressInfo != null) {
				Advertisement advertisement = info.mAdvertisement;
				List<Content> items = day.mDressInfo.mItems;

				for (int i = 0; i < items.size(); i++) {
					// 加载图片
					ImagePressedView dressView = (ImagePressedView) view.findViewById(
							getResources().getIdentifier(
									"daily_detail_dress_" + (i + 1), "id",
									getPackageName()));
					AdInfo adInfo = advertisement.getAdInfo("dress_" + i);
					// Ad-backed dress slots get the ad's own view binding; ordinary slots keep
					// their wap URL in the tag for PicClickListener.
					if (adInfo != null && adInfo.needShow()) {
						// 立即注册点击事件
						adInfo.item.setView(dressView);
					} else {
						dressView.setTag(items.get(i).mWapUrl);
						String title = day.mDressInfo.mDressTitle;
						// The day position is passed where PicClickListener names the argument
						// cityIndex, and that value is what its stats report.
						dressView.setOnClickListener(new PicClickListener(i,
								position, title));
					}
				}
			}
		}

		// 节日
		if (info.mFestivalInfoList.size() > 0) {
			int size = info.mFestivalInfoList.size();
			for (int i = 0; i < size; i++) {
				// 获取详情页面天气预测日期带的时间
				Date dayDetailData = new Date(day.mPredictDate);

				// 得到城市对应的节日
				WeatherFestivalInfo festival = info.mFestivalInfoList.get(i);

				// Days until the festival are counted from this forecast day's timestamp: 2.5 days
				// ahead floors to 2 and shows "distance name" with "2 day"; 12 hours earlier gives
				// −0.5, which floors to −1 and is skipped.
				float floor = (festival.mFestivalTimeMillies - dayDetailData
						.getTime()) / (1000f * 24 * 60 * 60);

				int dayCount = (int) Math.floor(floor);

				// 节日在当天或之后则显示
				if (dayCount >= 0) {
					festivalLayout.setVisibility(View.VISIBLE);

					// 布局的加载
					RelativeLayout detailLayout = (RelativeLayout) getLayoutInflater()
							.inflate(R.layout.layout_daily_detail_festvial_layout,
									null);
					festivalItemsLayout.addView(detailLayout);
					// 名字
					TextView festivalName = (TextView) detailLayout
							.findViewById(R.id.daily_detail_festvial_name);
					// 时间
					TextView festivalDate = (TextView) detailLayout
							.findViewById(R.id.daily_detail_festvial_distance);

					// A festival later on the same day (0 to 1 day ahead) shows as today.
					if (dayCount == 0) {
						festivalName.setText(festival.mFestivalName);
						festivalDate.setText(getString(R.string.today));
					} else if (dayCount > 0) {
						festivalName.setText(getString(R.string.distance)
								+ festival.mFestivalName);
						festivalDate.setText(dayCount + getString(R.string.day));
					}
						
				}
			}
		}
		view.init();
		// Each page scroll retries an owed impression and rechecks the crystal ad.
		view.setOnScrollListener(new AdScrollListener(taobao_ad));
		return view;
	}

	/**
	 * Resuming rechecks visibility and plays the crystal ad if it is on screen.
	 */
	@Override
	protected void onResume() {
		super.onResume();
		toggleCrystalAd(true);
	}

    @Override
    protected void onPause() {
        super.onPause();
		// Pausing always stops a playing crystal ad, because show is false.
		toggleCrystalAd(false);
    }

	/**
	 * On the new ad path, plays the crystal ad stored on the target page while its container is at
	 * least partly below the title bar and above the screen bottom, and stops it otherwise.
	 */
	void toggleCrystalAd(boolean show) {
		// 启动水晶广告
		if (NewAdUtil.shouldShowAd() && pageViews != null && adTargetPosition >= 0 && adTargetPosition < 16) {
			// The tag holds a ThirdAdData only after showThirdAdAt; a tag cleared by the close
			// listener skips the check.
			ObservableScrollView pageView = pageViews.get(adTargetPosition);
			if (pageView != null && pageView.getTag() != null) {
				ViewGroup view = (ViewGroup) pageView.findViewById(R.id.rl_deilay_taobao);
				ThirdAdData tag = (ThirdAdData) pageView.getTag();
				if (tag != null && tag.partner == ThirdAdPartener.PARTENER_ICLICK
						&& tag.crystalAd != null && view != null && view.getVisibility() == View.VISIBLE) {
					int[] location = new int[2];
					view.getLocationOnScreen(location);
					// With a 150 px title bar and a 400 px container, the container's top must be
					// above −250 px, so any visible sliver counts; each play also records a show.
					int y1 = mTitleBar != null ? mTitleBar.getHeight() : 0;
					// 露出1dp就算
					if (show && location[1] < UiUtil.getScreenHeight() && location[1] > y1 - view.getHeight()) {
						AdRecord.getInstance().recordShow(tag);
						tag.crystalAd.play();
					} else if ( tag.crystalAd != null) {
						tag.crystalAd.stop();
					}
				}
			}
		}
	}

	/**
	 * Wraps the page's bottom ad container so that scrolls can record an owed impression against
	 * it.
	 */
	private class AdScrollListener implements ObservableScrollView.OnScrollListener {
		private final ViewGroup view;

		public AdScrollListener(ViewGroup view) {
			this.view = view;
		}

		@Override
		public void onScrollChanged(ScrollView scrollView, int l,
									int t, int oldl, int oldt) {
			if (thirdAdPending) {
				recordAdImpression(view, otherAds);
			}

			toggleCrystalAd(true);
		}
	}

	/**
	 * Tapping the tide error layout only hides it; it does not retry the request.
	 */
	private class HideLayoutClickListener implements OnClickListener {
		LinearLayout tideErrorLayout;

		public HideLayoutClickListener(LinearLayout tideErrorLayout) {
			this.tideErrorLayout = tideErrorLayout;
		}

		@Override
		public void onClick(View v) {
			// 掠去提示
			tideErrorLayout.setVisibility(View.GONE);
		}
	}

	/**
	 * Routes the tide response: success parses and binds, failure clears tideBriefs and shows the
	 * error layout, and finish hides the loading layout in either case.
	 */
	private class RangesResponseHandler extends JSONObjectResponseHandler {
		LinearLayout tideLoadingLayout;
		LinearLayout tideErrorLayout;
		Context context;

		public RangesResponseHandler(Context mContext,
				LinearLayout tideErrorLayout, LinearLayout tideLoadingLayout) {
			super();
			this.context = mContext;
			this.tideErrorLayout = tideErrorLayout;
			this.tideLoadingLayout = tideLoadingLayout;
		}

		@Override
		protected void onErrorSuccess(JSONObject obj) {
			parseTideRanges(obj);
		}

		@Override
		protected void onErrorFailure(Throwable e, String content) {
			tideBriefs.clear();
			// 显示错误提示
			tideErrorLayout.setVisibility(View.VISIBLE);
		}

		@Override
		protected void onErrorFinish() {
			// 隐藏加载框
			tideLoadingLayout.setVisibility(View.GONE);
		}
	}

	/**
	 * Opens the tide screen for the date and time bound to this page, along with the city id and
	 * name.
	 */
	private class TideButtonClickListener implements OnClickListener {

		@Override
		public void onClick(View v) {
			StatUtil.eventBoth(STAT_TAG.WEATHER_TIDE_CLICK);
			try {
				long now = System.currentTimeMillis();
				// Taps less than 500 ms after the previous one are dropped and still reset the
				// timer: taps at 0 and 300 ms open once, and a third at 900 ms opens again because
				// 900 − 300 ≥ 500.
				if (now - mTideEventTime < 500) {
					mTideEventTime = now;
					return;
				} else {
					mTideEventTime = now;
				}
				Intent intent = new Intent(DailyDetailActivity.this,
						OtherCityTideActivityAbroad.class);
				intent.putExtra(MojiTideActivity.DATE_SELECTED, daliySelectData);
				intent.putExtra(MojiTideActivity.TIME_SELECTED,
						daliySelectTime);
				intent.putExtra("cityId", mCityId);
				intent.putExtra("city", cityName);
				// The week shown comes from the currently selected day, not from the page this
				// listener was bound to, and falls back to 0 when none is selected.
				intent.putExtra("week", Util.formatWeek(selectedDay != null ? selectedDay.mWeek : 0));
				startActivity(intent);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}

		final String daliySelectData;
		final long daliySelectTime;
		final int mCityId;
		long mTideEventTime;

		public TideButtonClickListener(String daliySelectData,
				long daliySelectTime, int mCityId) {
			super();
			this.daliySelectData = daliySelectData;
			this.daliySelectTime = daliySelectTime;
			this.mCityId = mCityId;
		}

	}

	/**
	 * Maps AQI levels 1 to 6 onto six graded drawables; any other value, including fractions, gets
	 * the "other" icon.
	 */
	private Drawable aqiIcon(float aqi) {
		return aqi == 1 ? ResUtil.getDrawable(R.drawable.aqi_detail_best) : aqi == 2 ? ResUtil
				.getDrawable(R.drawable.aqi_detail_good) : aqi == 3 ? ResUtil
				.getDrawable(R.drawable.aqi_detail_mild) : aqi == 4 ? ResUtil
				.getDrawable(R.drawable.aqi_detail_moderate) : aqi == 5 ? ResUtil
				.getDrawable(R.drawable.aqi_detail_severe) : aqi == 6 ? ResUtil
				.getDrawable(R.drawable.aqi_detail_bad) : ResUtil.getDrawable(R.drawable.aqi_detail_other);
	}

	// 点击图片的监听
	public class PicClickListener implements OnClickListener {
		/**
		 * Slots 0, 1 and 2 log their own stat tags on click; every slot opens the URL stored in
		 * the clicked view's tag in BrowserActivity.
		 */
		public PicClickListener(int index, int cityIndex, String title) {
			this.postion = index;
			this.cityIndex = cityIndex;
			this.dressTitle = title;
		}

		private final int postion;
		private final int cityIndex;
		private final String dressTitle;

		@Override
		public void onClick(View v) {
			if (Util.canClick()) {
				StatUtil.eventBothWithValue(STAT_TAG.weather_dress_click, "" + cityIndex);
				switch (postion) {
				case 0:
					// 点击男士穿衣图
					StatUtil.eventBothWithValue(STAT_TAG.weather_forcast_detail_dress_man, "" + cityIndex);
					break;
				case 1:
					// 点击女士穿衣图
					StatUtil.eventBothWithValue(STAT_TAG.weather_forcast_detail_dress_woman, "" + cityIndex);
					break;
				case 2:
					// 点击儿童穿衣图
					StatUtil.eventBothWithValue(STAT_TAG.weather_forcast_detail_dress_child, "" + cityIndex);
					break;
				default:
					break;
				}

				// The tag must hold the wap URL set when the click handler was attached.
				String url = (String) v.getTag();
				Intent intent = new Intent(DailyDetailActivity.this,
						BrowserActivity.class);
				intent.putExtra("title", this.dressTitle);
				intent.putExtra("target_url",
						Util.formatUrl(url));
				startActivity(intent);
			}
		}
	}

	/**
	 * Holds the activity weakly and ignores results that arrive after it is gone.
	 */
	private class DailyAdRequestCallback implements IAdCommonRequestCallback {
		WeakReference<DailyDetailActivity> selfRef;

		public DailyAdRequestCallback(DailyDetailActivity dailyDetailActivity) {
			selfRef = new WeakReference<DailyDetailActivity>(dailyDetailActivity);
		}

		@Override
		public void success(List<AdCommon> data) {
			DailyDetailActivity self = selfRef.get();
			if (null == self) {
				return;
			}

			if (data != null && data.size() > 0) {
				try {
					for (AdCommon item : data) {
						if (item != null) {
							handleAdCommon(item);
							// Dress images are redrawn after each dressing-index ad so the
							// replaced slot shows immediately.
							if (item.position == MojiAdPosition.POS_DRESSING_INDEX) {
								loadDressImages();
							}
						}
					}
				} catch(Exception e){
					MojiLog.e(this, "", e);
				}
			}
		}

		@Override
		public void failed() {
		}
	}

	/**
	 * Draws a loaded third-party ad on the target page, but only on the new ad path and while the
	 * ad type is not closed.
	 */
	private class DailyThirdAdRequestCallback implements
			IThirdAdRequestCallback {
		WeakReference<DailyDetailActivity> selfRef;

		public DailyThirdAdRequestCallback(DailyDetailActivity dailyDetailActivity) {
			selfRef = new WeakReference<DailyDetailActivity>(dailyDetailActivity);
		}

		@Override
		public void success(ThirdAdData data) {
			DailyDetailActivity self = selfRef.get();
			if (null == self) {
				return;
			}

			if (data != null) {
				if (!NewAdUtil.shouldShowAd()||AdEventUtil.isAdClosed(adDailyDetailBottom)) {
					return;
				}
				showThirdAdAt(data, adTargetPosition);
			}
		}

		@Override
		public void failed() {
		}
	}

	/**
	 * Saves the close time for the daily_0 own ad and hides the own-ad frame on the visible page.
	 */
	private class AdInfoCloseListener implements OnClickListener {
		private final AdInfo info;

		public AdInfoCloseListener(AdInfo info) {
			this.info = info;
		}

		@Override
		public void onClick(View v) {
			// 第几日广告点击关闭
			StatUtil.eventBothWithValue(STAT_TAG.ad_detail_banner_close, "" + cityIndex);

			if (info != null && info.item != null) {
				info.saveAdCloseTime();
			}
			ObservableScrollView pageView = pageViews.get(viewPager.getCurrentItem());
			if (pageView != null) {
				View adLayout = pageView.findViewById(R.id.ad_daily_0_layout);
				if (adLayout != null) {
					adLayout.setVisibility(View.GONE);
				}
			}
		}
	}

	/**
	 * Records the close with AdRecord and hides the own-ad frame on the visible page, which may
	 * differ from the page the ad was drawn on.
	 */
	private class AdCommonCloseListener implements OnClickListener {
		private final AdCommon ad;

		public AdCommonCloseListener(AdCommon ad) {
			this.ad = ad;
		}

		@Override
		public void onClick(View v) {
			// 第几日广告点击关闭
			StatUtil.eventBothWithValue(STAT_TAG.ad_detail_banner_close, "" + cityIndex);

			if (ad != null) {
				AdRecord.getInstance().recordClose(ad);
			}
			ObservableScrollView pageView = pageViews.get(viewPager.getCurrentItem());
			if (pageView != null) {
				View adLayout = pageView.findViewById(R.id.ad_daily_0_layout);
				if (adLayout != null) {
					adLayout.setVisibility(View.GONE);
				}
			}
		}
	}

}
