package com.dradenix.mjweather.activity.main;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.View;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.ViewFlipper;
import com.dradenix.mjweather.Gl;
import com.dradenix.mjweather.R;
import com.dradenix.mjweather.activity.feed.WeatherAndFeedsAdapter;
import com.dradenix.mjweather.data.enumdata.STAT_TAG;
import com.dradenix.mjweather.data.event.CurveScrollEvent;
import com.dradenix.mjweather.data.event.PermDeniedEvent;
import com.dradenix.mjweather.data.event.WeatherUpdateEvent;
import com.dradenix.mjweather.data.feed.FeedCardBase;
import com.dradenix.mjweather.data.weather.CityWeatherInfo;
import com.dradenix.mjweather.data.weather.WeatherData;
import com.dradenix.mjweather.data.weather.WeatherTrendInfo;
import com.dradenix.mjweather.event.EVENT_TAG;
import com.dradenix.mjweather.event.EventManager;
import com.dradenix.mjweather.fragment.BaseFragment;
import com.dradenix.mjweather.util.ResUtil;
import com.dradenix.mjweather.util.StatUtil;
import com.dradenix.mjweather.util.UiUtil;
import com.dradenix.mjweather.util.Util;
import com.dradenix.mjweather.util.draw.CurveDrawer;
import com.dradenix.mjweather.util.log.MojiLog;
import com.dradenix.mjweather.util.weather.WeatherUpdater;
import com.dradenix.mjweather.view.CityWeatherInfoView;
import com.dradenix.mjweather.view.CustomDialog;
import com.dradenix.mjweather.view.Hour24View;
import com.dradenix.mjweather.view.Hour24WindView;
import com.dradenix.mjweather.view.MyHorizontalScrollView;
import com.dradenix.mjweather.view.PullToRefreshListView;
import com.dradenix.mjweather.view.ShopAdaptView;
import com.dradenix.mjweather.view.avatar.AvatarView;
import com.dradenix.mjweather.view.gifview.GifView;
import com.dradenix.mjweather.view.index.WeatherIndexView;
import com.dradenix.mjweather.widget.RecycledNotImageView;

import de.greenrobot.event.EventBus;
import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

/**
 * Main weather page: a pull-to-refresh list with a weather header and feed cards. Snaps between
 * the weather and forecast views on release, and reacts to weather update results.
 */
public class WeatherFragment extends BaseFragment implements View.OnClickListener, View.OnTouchListener {

	static final String TAG = WeatherFragment.class.getSimpleName();
	
	public static boolean debugEnabled = false;

	List<WeatherTrendInfo> trendInfos;

	private MyHorizontalScrollView forecastDaysScroller;

	HorizontalScrollView hour24Scroll;
	HorizontalScrollView hour24WindScroll;
	Hour24View hour24View;
	Hour24WindView hour24WindView;
	ViewFlipper adFlipper;
	RelativeLayout headerLayout;
	RecycledNotImageView expandIcon;
	public RelativeLayout headerLayout2;
	private TextView todayLabel;
	private RelativeLayout airLayout;
	private RelativeLayout indexLayout;
	private RelativeLayout feedbackEnterLayout;
	public PullToRefreshListView listView;
	TextView dayTitleView;
	TextView nightTitleView;
	private RelativeLayout currentLayout;
	WeatherIndexView indexView;
	public AvatarView avatarView;
	public LinearLayout bottomContainer2;
	private RecycledNotImageView bottomIcon;
	private RecycledNotImageView headerImage2;

	private RecycledNotImageView mShortTimeCloseIcon;
	private RecycledNotImageView ad0CloseIcon;
	private RecycledNotImageView ad1CloseIcon;
	ShopAdaptView shopAdView;

	GifView backgroundGif;
	private RecycledNotImageView cardIconOne;
	private RecycledNotImageView bottomThirdImageView;
	private RecycledNotImageView cardIconFour;
	private RecycledNotImageView cardIconThree;
	private RecycledNotImageView footerIcon;

	private TextView cityNameView;
	private TextView humidityView;
	private TextView errorTitleView;
	private TextView errorSubtitleView;
	private TextView nowTempIntervalText;
	private TextView humidityText;

	private CityWeatherInfoView cityWeatherInfoView;
	private LinearLayout errorLayout;

	private LinearLayout contentLayout2;
	private LinearLayout contentLayout;

	private boolean isScrolling;

	private VelocityTracker mVelocityTracker;

	// last measured vertical fling velocity
	private float lastTouchY;
	private int mTouchSlop;
	// maximum fling velocity
	private int mLastMotionX;

	private int mActivePointerId;

	// minimum fling velocity
	private int downY;

	private int mContentOffset = -1;
	
	long lastRefreshTime;
	public float scale = 2.0f;

	boolean forceRefresh;
	public boolean isPaused2;
	private boolean isPaused = false;
	private boolean isTouching = false;
	WeatherUpdater.Result lastResult;
	private boolean depthTracked;
	
	private void setRefreshListener() {
		listView.setonRefreshListener(new PullRefreshListener(this));
	}

	private LinearLayout feedFooter;
	private LinearLayout emptyFooter;
	
	final void refreshByAvatarClick() {
		
		// isPaused2 blocks a second avatar click from starting another update while this one is
		// pending. Nothing happens without a network.
		if (!isPaused2 && Util.isNetworkAvailable(Gl.getAppContext())) {
			isPaused2 = true;

			isPaused = true;
			MojiLog.info(TAG, "onRefreshBackground Started by avatar click");
			refreshAds();
			// Start time read by reportUpdateTime.
			lastRefreshTime = System.currentTimeMillis();

			if (cityInfo != null) {
				WeatherUpdater updater = WeatherUpdater.create();
				updater.setContext(null);
				updater.updateWeatherWithFlag(Gl.getCurrentCityIndex(), true, forceRefresh);
			}
		}
	}

	@SuppressLint("NewApi")
	private void initListView() {

		// Sizes must be computed before the list is set up.
		LayoutInflater inflater = (LayoutInflater) getActivity().getSystemService(
				Context.LAYOUT_INFLATER_SERVICE);
		initSizes();

		feedFooter = (LinearLayout) inflater.inflate(R.layout.loading_view_feed,
				listView, false);

		emptyFooter = (LinearLayout) inflater.inflate(R.layout.feed_footer_empty,
				listView, false);

		// Over-scroll is turned off only above API 11. Friction is changed from API 11 on.
		if (Build.VERSION.SDK_INT > 11) {
			listView.setOverScrollMode(View.OVER_SCROLL_NEVER);
		}
		listView.setFadingEdgeLength(0);

		listView.setDividerHeight(0);
		if (Build.VERSION.SDK_INT < 11) {
			listView.setCacheColorHint(Color.TRANSPARENT);
		}
		listView.setHorizontalFadingEdgeEnabled(false);
		listView.setHorizontalScrollBarEnabled(false);
		listView.setVerticalScrollBarEnabled(false);
		listView.setDivider(null);
		listView.setSelector(android.R.color.transparent);
		listView.setOnScrollListener(scrollListener);

		if (Build.VERSION.SDK_INT >= 11) {
			listView.setFriction(0.02f);
		}

		// The adapter is created once and reused if the list view is rebuilt.
		if (feedAdapter == null) {
			feedAdapter = new WeatherAndFeedsAdapter<MainActivity>(
					(MainActivity) this.getActivity(), feedCards, true, this);
		}
		listView.setAdapter(feedAdapter);

		((MainActivity) getActivity()).setListener(new WeatherMainViewListener(this));
	}

	public int currentIndex;
	public int selectedIndex = 0;

	/**
	 * Example: screen 1920, title bar 144, status bar 72, density 3. Then 1920 - 144 - 72 - 216 =
	 * 1488. A 144 px navigation bar brings it to 1344.
	 */
	public void initSizes() {
		currentIndex = (int) ResUtil.getDimension2(R.dimen.avatar_height);

		contentHeight = (int) (Math.ceil(UiUtil.getScreenHeight()
				- getResources().getDimension(R.dimen.title_bar_height)
				- Gl.getStatusBarHeight()
				- 72.0f * ResUtil.getDensity()));

		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT_WATCH &&
				UiUtil.hasNavigationBar((Context) getActivity()))
			contentHeight -= UiUtil.getNavigationBarHeight(getActivity());
		else
			contentHeight -= Util.getExtraBottomHeight();

		// Height left for content below the avatar.
		selectedIndex = contentHeight - currentIndex;
	}

	private void bindClickListeners() {

		// getViewTreeObserver() is checked before use, since a listener can only be attached when
		// it is non-null.
		if (hour24Scroll.getViewTreeObserver() != null) {
			hour24Scroll.getViewTreeObserver().addOnScrollChangedListener(
					new Hour24ScrollChangedListener(this));
		}

		hour24Scroll.setOnTouchListener(new HourScrollTouchListener(this));

		// The days scroller may be absent from the layout.
		if (forecastDaysScroller != null)
			forecastDaysScroller.setOnTouchListener(new HorizontalScrollTouchListener(this));

		if (hour24WindScroll.getViewTreeObserver() != null) {
			hour24WindScroll.getViewTreeObserver().addOnScrollChangedListener(
					new WindScrollChangedListener(this));
		}
		hour24WindScroll.setOnTouchListener(new WindScrollTouchListener(this));

		headerImage2.setOnClickListener(this);
		shopAdView.setOnClickListener(new ShopClickListener(this));
		contentLayout.setOnClickListener(this);
		listView.setOnTouchListener(this);

		currentLayout.setOnClickListener(this);
		avatarView.setOnClickListener(new AvatarClickListener(this));
		headerLayout2.setOnClickListener(this);
		expandIcon.setOnClickListener(this);

		nightTitleView.setOnClickListener(this);
		dayTitleView.setOnClickListener(this);
		cityNameView.setOnClickListener(this);
		airLayout.setOnClickListener(this);
		indexLayout.setOnClickListener(this);
		feedbackEnterLayout.setOnClickListener(this);
		adFlipper.setOnClickListener(this);
		mShortTimeCloseIcon.setOnClickListener(this);
		todayLabel.setOnClickListener(this);
		nowTempIntervalText.setOnClickListener(this);
		humidityView.setOnClickListener(this);
		humidityText.setOnClickListener(this);
		ad0CloseIcon.setOnClickListener(this);
		ad1CloseIcon.setOnClickListener(this);
		cardIconOne.setOnClickListener(this);
		bottomThirdImageView.setOnClickListener(this);
		bottomIcon.setOnClickListener(this);
		cardIconThree.setOnClickListener(this);
		cardIconFour.setOnClickListener(this);
		backgroundGif.setOnClickListener(this);
		footerIcon.setOnClickListener(this);
	}

	private int contentHeight;

	private int flyState = 0;

	private void scrollList(int top) {
		// While a finger is down, no programmatic scroll is done and the scrolling flag is
		// cleared.
		if (isTouching) {
			MojiLog.debug(TAG, "isTouch return");
			isScrolling = false;
			return;
		} else {
			MojiLog.debug(TAG, "scrollList: height = " + top);
		}
	}

	@Override
	public boolean onTouch(View v, MotionEvent event) {
		if (MainFragment.fragmentInstance != null
				&& MainFragment.fragmentInstance.pagerAdapter.isScrolling()) {
			return false;
		}

		if (mVelocityTracker == null)
			mVelocityTracker = VelocityTracker.obtain();
		mVelocityTracker.addMovement(event);
		if (event == null)
			return false;

		switch (event.getAction() & MotionEvent.ACTION_MASK) {
			case MotionEvent.ACTION_DOWN: {
				isTouching = true;
				isScrolling = false;
				listView.smoothScrollBy(0, 0);
				MojiLog.debug(TAG, "ACTION_DOWN");
				lastTouchY = 0;

				mActivePointerId = event.getPointerId(0);
				break;
			}
			case MotionEvent.ACTION_CANCEL:
			case MotionEvent.ACTION_UP:
				MojiLog.debug(TAG, "ACTION_CANCEL || ACTION_UP");
				isTouching = false;

				if (listView.getChildCount() > 0) {
					// Velocity is in pixels per second, capped by mLastMotionX. A positive Y value
					// means the finger moved down the screen.
					mVelocityTracker.computeCurrentVelocity(1000, mLastMotionX);
					lastTouchY = mVelocityTracker.getYVelocity(mActivePointerId);

					MojiLog.debug(TAG, "velocityY = " + lastTouchY);
					MojiLog.debug(TAG, "mMinimumVelocity = " + downY);

					int item = listView.getFirstVisiblePosition();
					// Offset of the first visible row plus mContentOffset, which starts at -1.
					// Compared against contentHeight to tell whether the weather page is only
					// partly scrolled.
					int top = listView.getChildAt(0).getTop() + mContentOffset;
					MojiLog.debug(TAG, "top = " + top + ", item = " + item);

					if (lastTouchY > downY) {
						if (item == 1 && Math.abs(top) < contentHeight) {

							int topFinnal = top;
							// During an avatar-triggered refresh the pull header is open, so its
							// height is taken off the target.
							if (isPaused2) {
								topFinnal -= listView.getHeaderContentHeight();
							}

							scrollList(topFinnal);
							StatUtil.eventBoth(STAT_TAG.weather_slide_to_weather);
						} else if (item == 1) {

							StatUtil.eventBoth(STAT_TAG.weather_slide_to_forecast);
						}
					} else if (lastTouchY < -downY && lastTouchY > -4000) {
						if (item == 1 && Math.abs(top) < contentHeight) {
							scrollList(contentHeight - Math.abs(top));
						} else {
							EventManager.getInstance().logEvent(EVENT_TAG.WEATHER_SLIDE_TO_INDEX);
						}
					}

					// Fallback for a slow release: snap to whichever end is nearer. With
					// contentHeight 1000, |top| 400 is under 500 and scrolls by top, while |top|
					// 700 scrolls by 300.
					if (flyState == 0) {
						if (Math.abs(lastTouchY) < downY
								&& Math.abs(top) < contentHeight) {
							MojiLog.debug(TAG, "Math.abs(velocityY) < mMinimumVelocity");
							if (item == 1) {
								if (Math.abs(top) < contentHeight / 2) {

									int topFinnal = top;
									if (isPaused2) {
										topFinnal -= listView.getHeaderContentHeight();
									}

									scrollList(topFinnal);
								} else {
									scrollList(contentHeight - Math.abs(top));
								}
							} else if (item == 0) {
								scrollList(top);
							}
						}
					}

					// The tracker is released only when the list had children. Otherwise the same
					// tracker carries on into the next gesture.
					if (mVelocityTracker != null) {
						mVelocityTracker.clear();
						mVelocityTracker.recycle();
						mVelocityTracker = null;
					}
				}
				break;
			case MotionEvent.ACTION_POINTER_DOWN:
				break;
			case MotionEvent.ACTION_POINTER_UP:
				break;
		}

		return false;
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		MojiLog.debug(TAG, "onActivityCreated");

		super.onActivityCreated(savedInstanceState);
	}

	public void onEventMainThread(WeatherUpdateEvent e) {

		boolean stopRefreshImmeditely = false;

		WeatherUpdater.Result temp = e.getResult();
		CityWeatherInfo cityWeatherInfo = WeatherData.getCityInfo(temp.cityIndex);
		MojiLog.debug(TAG, "更新完毕," + temp.cityIndex);

		PullToRefreshListView.OnRefreshListener onRefreshListener = null;

		// isPaused is set only by refreshByAvatarClick and is consumed by the first result that
		// arrives. Only that result also completes the pull-refresh listener.
		if (isPaused) {

			onRefreshListener = listView.getRefreshListener();

			stopRefreshImmeditely = onRefreshListener != null;

			isPaused = false;
		}

		// A result for a city other than the one shown only closes the refresh header. No error is
		// shown for it.
		if (getActivity() == null || cityInfo == null || cityWeatherInfo.m_cityID != cityInfo.m_cityID) {
			MojiLog.debug(TAG, "onRefreshComplete 4");
			listView.onRefreshComplete(false);

			if (stopRefreshImmeditely) {
				onRefreshListener.onRefreshComplete(false);
			}
			return;
		}

		MojiLog.debug(TAG, "mCityInfo.hash=" + cityInfo.m_cityID + ",temp.hash=" + cityWeatherInfo.m_cityID);

		if (temp.resultCode == 0) {
			MojiLog.debug(TAG, "onRefreshComplete 2");
			listView.onRefreshComplete(true);

			if (stopRefreshImmeditely) {
				onRefreshListener.onRefreshComplete(true);
			}
		} else {
			MojiLog.debug(TAG, "onRefreshComplete 3");
			listView.onRefreshComplete(false);

			if (stopRefreshImmeditely) {
				onRefreshListener.onRefreshComplete(false);
			}

			listView.headerText.setText(R.string.refresh_fail);
		}

		switch (temp.resultCode) {
		case 2: {// 定位失败
			StatUtil.eventBothWithValue(STAT_TAG.weather_update_failed, "LOCATION_FAIL");
			try {
				// Drops the last character of the location-failed text before appending the error
				// code. If building the text throws, the bare error code is shown instead.
				String errorCodeString = getString(R.string.sns_photo_location_failed).substring(0, getString(R.string.sns_photo_location_failed).length() - 1) + getString(R.string.share_to_blog_error_code) + temp.errorCode;
				showLoadError(errorCodeString, getString(R.string.please_try_to_pull_refresh));
			} catch (Exception ex) {
				showLoadError(temp.errorCode.toString(), getString(R.string.please_try_to_pull_refresh));
			}

			// For the location city this replaces the message just shown, depending on whether GPS
			// is on.
			if (WeatherUpdater.create().isLocationCity(Gl.getCurrentCityIndex())) {
				if (Util.isGpsEnabled()) {
					showLoadError(getString(R.string.no_location_info), getString(R.string.try_later));
					Toast.makeText(
							getActivity(),
							getString(R.string.no_location_info) + ","
									+ getString(R.string.try_later), Toast.LENGTH_LONG)
							.show();
				} else {
					showLoadError(getString(R.string.unopen_gps_loading_view), getString(R.string.after) + getString(R.string.please_try_to_pull_refresh));
					new CustomDialog.Builder(getActivity())
							.setTitle(ResUtil.getString2(R.string.gps_unopen))
							.setMessage(ResUtil.getString2(R.string.gps_hint))
							.setNegativeButton(R.string.cancel, new GpsCancelClickListener(this))
							.setPositiveButton(R.string.gps_open, new GpsOpenClickListener(this))
							.create().show();

				}
			}
			break;
		}
		case 5: {
			StatUtil.eventBothWithValue(STAT_TAG.weather_update_failed, "REGIST_FAILED");
			showLoadError(getString(R.string.register_failed), getString(R.string.please_try_to_pull_refresh));
			break;
		}
		case 9: {
			StatUtil.eventBothWithValue(STAT_TAG.weather_update_failed, "LOCATION_FAIL");

			EventBus.getDefault().post(new PermDeniedEvent());
			showLoadError(getString(R.string.no_location_permission_loading_view), getString(R.string.after) + getString(R.string.please_try_to_pull_refresh));

			break;
		}
		case 3: {// user canceled
			StatUtil.eventBothWithValue(STAT_TAG.weather_update_failed, "CANCELE");

			showLoadError(getString(R.string.weather_update_canceled), getString(R.string.please_try_to_pull_refresh));

			break;
		}
		case 7: {// 解析错误
			StatUtil.eventBothWithValue(STAT_TAG.weather_update_failed, "PARSE_FAIL");

			showLoadError(getString(R.string.parse_data_error), getString(R.string.please_try_to_pull_refresh));
			break;
		}
		case 11: {// 定位未开启
			StatUtil.eventBothWithValue(STAT_TAG.weather_update_failed, "LOCATION_FAIL");

			showLoadError(getString(R.string.no_location_hint_up), getString(R.string.no_location_hint_down));
			new CustomDialog.Builder(getActivity())
					.setTitle(ResUtil.getString2(R.string.no_location))
					.setMessage(ResUtil.getString2(R.string.no_location_hint_up) + "," + ResUtil.getString2(R.string.no_location_hint_down))
					.setNegativeButton(R.string.cancel, new ManualLocateCancelClickListener(this))
					.setPositiveButton(R.string.manual_locate, new ManualLocateClickListener(this))
					.create().show();
			break;
		}
		case 0: {// success
			lastResult = temp;
			break;
		}
		default:
			StatUtil.eventBothWithValue(STAT_TAG.weather_update_failed, "UPDATE_FAIL");
			if (!Util.isNetworkAvailable(getActivity())) {
				showLoadError(getString(R.string.no_internet_connection), getString(R.string.please_check_your_network));
			} else {

				showLoadError(getString(R.string.no_weather_data), getString(R.string.try_later));
				// The long toast is shown only when there is no cached weather to fall back on.
				if (cityInfo == null || cityInfo.mWeatherMainInfo == null || cityInfo.mWeatherMainInfo.mTimeStamp == 0)
					Toast.makeText(getActivity(), getString(R.string.no_weather_data) + "," + getString(R.string.try_later), Toast.LENGTH_LONG).show();
			}
			break;
		}
	}

	/**
	 * Holds the fragment weakly so queued messages do not keep it alive after it is gone. Messages
	 * with what 1 and 2 play the slide animations; others are ignored.
	 */
	static class WeatherHandler extends Handler {
		private WeakReference<WeatherFragment> fragmentRef;

		public WeatherHandler(WeatherFragment fragment) {
			fragmentRef = new WeakReference<WeatherFragment>(fragment);
		}

		@Override
		public void handleMessage(Message msg) {
			WeatherFragment fragment = fragmentRef.get();
			// Messages arriving after the fragment is collected are dropped.
			if (fragment != null) {
				switch (msg.what) {
				case 1:
					fragment.playSlideInAnimation();
					break;

				case 2:
					fragment.playSlideOutAnimation();
					break;

				default:
					break;
				}
			}
		}
		
	}

	class ForecastClickListener implements View.OnClickListener {
		private int clickIndex = -1;
		private int dayIndex;

		public ForecastClickListener(int dayIndex) {
			super();
			this.dayIndex = dayIndex;
		}

		@Override
		public void onClick(View arg0) {
			// Acts only when Util.canClick() allows it.
			if (Util.canClick()) {
				if (arg0.getId() == R.id.weather_today_forecast_layout) {
					EventManager.getInstance().logEvent(EVENT_TAG.WEATHER_TODAY_CLICK);
				} else if (arg0.getId() == R.id.weather_tomorrow_forecast_layout) {
					EventManager.getInstance().logEvent(EVENT_TAG.WEATHER_TOMORROW_CLICK);
				} else {
					EventManager.getInstance().logEventWithParams(EVENT_TAG.WEATHER_FORCAST_DETAIL, "" + dayIndex);
				}
				Intent intent = new Intent(getActivity(), DailyDetailActivity.class);
				// The day index is passed under the simple class name as the key.
				intent.putExtra(DailyDetailActivity.class.getSimpleName(), dayIndex);
				startActivity(intent);
			}
		}

	}

	CityWeatherInfo cityInfo = null;
	ArrayList<FeedCardBase> feedCards = new ArrayList<FeedCardBase>();
	WeatherAndFeedsAdapter<MainActivity> feedAdapter = null;
	Handler handler = new MessageHandler(this);

	public ListScrollListener scrollListener = new ListScrollListener();
	boolean avatarCardShown = false;
	private boolean depthReportPending = false;
	private int depthSteps = 0;
	private int depthState = 0;

	/**
	 * Requires cityInfo and its mWeatherMainInfo to be non-null. With cached data (non-zero
	 * timestamp) only a short toast appears and the content stays. Without it, the error layout
	 * replaces both content layouts.
	 */
	private void showLoadError(String title, String subTitle) {
		MojiLog.debug(TAG, "cityId=" + cityInfo.m_cityID + ",name="
				+ cityInfo.mCityName + ",time="
				+ cityInfo.mWeatherMainInfo.mTimeStamp + ",temp="
				+ cityInfo.mWeatherMainInfo.mCurrentTemperature);
		if (cityInfo.mWeatherMainInfo.mTimeStamp != 0) {
			Toast.makeText(getActivity(), title,
					Toast.LENGTH_SHORT).show();
		} else {
			errorTitleView.setText(title);
			errorSubtitleView.setText(subTitle);
			errorLayout.setVisibility(View.VISIBLE);
			contentLayout2.setVisibility(View.GONE);
			contentLayout.setVisibility(View.GONE);
		}
	}

	public void onEventMainThread(CurveScrollEvent e) {
		if (e.mType == CurveDrawer.TYPE.HOUR24) {
			// Any position other than -1 scrolls the strip back to its start. A position of -1
			// posts message 109 (wind: 111) to the handler after 200 ms.
			if (e.mPosition != -1) {
				if (hour24View != null && hour24Scroll != null) {
					if (hour24Scroll.getScrollX() != 0) {
						hour24Scroll.smoothScrollTo(0, 0);
					}
				}
			} else {
				if (handler != null) {
					handler.sendMessageDelayed(handler.obtainMessage(109), 200);
				}
			}
		}
		else if (e.mType == CurveDrawer.TYPE.WIND) {
			if (e.mPosition != -1) {
				if (hour24WindView != null && hour24WindScroll != null) {
					if (hour24WindScroll.getScrollX() != 0) {
						hour24WindScroll.smoothScrollTo(0, 0);
					}
				}
			}
			else {
				if (handler != null) {
					handler.sendMessageDelayed(handler.obtainMessage(111), 200);
				}
			}
		}
	}

	/**
	 * Skips cities with no show type set and cities with ID 0. The order of WeatherData is kept.
	 */
	final List<CityWeatherInfo> getVisibleCityInfos() {

		List<CityWeatherInfo> rs = new ArrayList<CityWeatherInfo>();

		for (CityWeatherInfo i : WeatherData.getAllCityWeathers()) {

			if (i.mShowType == CityWeatherInfo.ShowType.ST_NOSET)
				continue;

			if (i.m_cityID == 0)
				continue;

			rs.add(i);
		}

		return rs;
	}

	final void reportUpdateTime() {
		// elapsed time in 5-second steps, capped at 10
		int index = (int) ((System.currentTimeMillis() - lastRefreshTime) / 1000 / 5);
		// Example: 23 s gives 4, and 70 s gives 14, which is reported as 10.
		StatUtil.eventUmengWithValue("weather_update_time", String.valueOf(index > 10 ? 10 : index));
	}
}
