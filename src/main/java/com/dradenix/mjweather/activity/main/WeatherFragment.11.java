package com.dradenix.mjweather.activity.main;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Build;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.AbsListView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import com.dradenix.mjweather.Gl;
import com.dradenix.mjweather.activity.credit.CreditTaskHelper;
import com.dradenix.mjweather.activity.feed.WeatherAndFeedsAdapter;
import com.dradenix.mjweather.ad.util.NewAdUtil;
import com.dradenix.mjweather.data.ad.AdData;
import com.dradenix.mjweather.data.enumdata.AD_PARTNER;
import com.dradenix.mjweather.data.enumdata.AD_TYPE;
import com.dradenix.mjweather.data.enumdata.LANGUAGE;
import com.dradenix.mjweather.data.enumdata.STAT_TAG;
import com.dradenix.mjweather.data.enumdata.VOICE_LANGUAGE;
import com.dradenix.mjweather.data.feed.FeedCardBase;
import com.dradenix.mjweather.data.forum.CreditTaskType;
import com.dradenix.mjweather.data.weather.Advertisement;
import com.dradenix.mjweather.data.weather.CityWeatherInfo;
import com.dradenix.mjweather.event.EVENT_RECEIVER;
import com.dradenix.mjweather.event.EVENT_TAG;
import com.dradenix.mjweather.event.EventManager;
import com.dradenix.mjweather.event.EventParams;
import com.dradenix.mjweather.fragment.BaseFragment;
import com.dradenix.mjweather.util.AdEventUtil;
import com.dradenix.mjweather.util.ResUtil;
import com.dradenix.mjweather.util.StatUtil;
import com.dradenix.mjweather.util.UiUtil;
import com.dradenix.mjweather.util.Util;
import com.dradenix.mjweather.util.feed.FeedThirdAdUtil;
import com.dradenix.mjweather.util.log.MojiLog;
import com.dradenix.mjweather.view.CityWeatherInfoView;
import com.dradenix.mjweather.view.PopupView;
import com.dradenix.mjweather.view.PullToRefreshListView;
import com.dradenix.mjweather.view.avatar.AvatarView;
import com.dradenix.mjweather.view.index.WeatherIndexView;
import com.dradenix.mjweather.widget.RecycledNotImageView;
import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

public class WeatherFragment extends BaseFragment implements
		View.OnClickListener, View.OnTouchListener {


	/**
	 * -1 until the first onScroll measures the list.
	 */
	private int headerOffset = -1;
	private boolean hasSlidToBottom; // 已经滑到最底部，避免多次统计，如产生归0情况
	public boolean isPaused2;
	private boolean isScrolling; // 是否正在滚动
	static final String TAG = WeatherFragment.class.getSimpleName();

	public boolean isAdSlidable = true;

	private long adBanner1StartTime;
	private long adBanner2StartTime;
	private long adBanner3StartTime;

	private static final AD_TYPE middleAdType = AD_TYPE.AD_MAIN_MIDDLE;
	private static final AD_TYPE bottomAdType = AD_TYPE.AD_MAIN_BOTTOM;
	private boolean isMiddleAdRecorded;
	private boolean bottomAdShown;
	/**
	 * These flags are true while their section has not yet been logged in the current pass.
	 */
	private boolean isSlideToIndexRecorded = true;
	private boolean isSlideTo24HourRecorded = true;
	private boolean isSlideTo15DaysRecorded = true;
	private boolean isFeedRecordPending = true;
	private boolean isReturnedToTop = false;
	private boolean isUpwardScroll = true;

	public PullToRefreshListView listView;
	public AvatarView avatarView;
	public float scale = 2.0F;
	RelativeLayout headerLayout;
	RelativeLayout ad0Layout;
	private RecycledNotImageView icon2;
	CityWeatherInfo cityInfo = null;
	private LinearLayout hour24Layout;
	public RelativeLayout headerLayout2;
	public LinearLayout bottomContainer2;
	private CityWeatherInfoView cityWeatherInfoView;
	public RelativeLayout bannerLayout3;
	public RelativeLayout bottomAdLayout;

	ArrayList<FeedCardBase> feedCards = new ArrayList<FeedCardBase>();
	private boolean feedLoaded = false;
	boolean isFeedLoading;
	private boolean hasLoadedFeed;
	WeatherAndFeedsAdapter<MainActivity> feedAdapter = null;
	Handler handler = new MessageHandler(this);
	boolean avatarPlanPending = false;
	private int depthSteps = 0;
	private int depthState = 0;
	private int depthY = 0;
	public boolean canRefresh = true;
	private List<Advertisement.AdInfo> adInfos = null;
	private VOICE_LANGUAGE voiceLanguage;
	public int currentIndex;
	int cityIndex;
	WeatherIndexView indexView;
	private boolean isDragging;
	public ListScrollListener scrollListener = new ListScrollListener();

	private int contentHeight;
	private float lastTouchY;
	private int downY;
	public int selectedIndex = 0;
	private boolean banner0Shown = false;
	private boolean banner1Shown = false;
	private boolean banner2Shown = false;

	private int flingState = 0;
	PopupView popupView;
	/**
	 * Read once when the fragment is created. A later language change does not update it.
	 */
	private boolean isChineseLanguage = Gl.getCurrentLanguage(false) == LANGUAGE.CN;

	public static boolean debugEnabled = false;
	/**
	 * Static, so the value is shared by the fragments of all cities.
	 */
	public static int activeIndex = 0;

	private LinearLayout ad1Layout;
	private RelativeLayout ad2Layout;

	/**
	 * 持有弱引用的消息处理
	 */
	static class WeakHandler extends Handler {
		private WeakReference<WeatherFragment> fragmentRef;

		public WeakHandler(WeatherFragment fragment) {
			fragmentRef = new WeakReference<WeatherFragment>(fragment);
		}

		@Override
		public void handleMessage(Message message) {
			WeatherFragment fragment = fragmentRef.get();
			if (fragment != null) {
				switch (message.what) {
				case 1:
					fragment.handleFirstMessage();
					break;
				case 2:
					fragment.handleSecondMessage();
					break;
				default:
					break;
				}
			}
		}
	}

	/**
	 * listview 滑动时间监听
	 */
	class ListScrollListener implements AbsListView.OnScrollListener {
		private boolean isFlinging;
		private boolean is15DaysVisible = true;

		@SuppressLint("NewApi")
		@Override
		public void onScrollStateChanged(AbsListView paramAbsListView,
				int paramInt) {

			MojiLog.debug(TAG, "scrollState = " + paramInt);
			flingState = paramInt;

			if (paramInt == AbsListView.OnScrollListener.SCROLL_STATE_IDLE) {
				
				View bodyTopView = null;
				if (MainFragment.fragmentInstance != null
						&& MainFragment.fragmentInstance.titleBar != null) {
					bodyTopView = MainFragment.fragmentInstance.titleBar;
				}else{
					// Without the title bar there is no top edge for the visibility window, so the
					// whole idle pass ends here. This includes the feed-load and search-box step
					// below.
					return;
				}

				// The title bar's height is used as the top edge of the visible area. Content
				// under the bar does not count as shown.
				int titleTop = bodyTopView.getHeight();
				if(NewAdUtil.shouldShowAd()){
					recordVisibleAds();
				}else{
				
	
					// Unlike the other banners, this one only needs its top above the screen
					// bottom.
					if (ad0Layout != null && ad0Layout.getVisibility() == View.VISIBLE) {
						int[] listviewArr = new int[2];
						ad0Layout.getLocationOnScreen(listviewArr);
						if (listviewArr[1] < UiUtil.getScreenHeight()
								&& cityInfo.mAdvertisement.getAdInfo("weather_0")!=null&&
								cityInfo.mAdvertisement.getAdInfo("weather_0").item!=null&&
								cityInfo.mAdvertisement.getAdInfo("weather_0").item.image!=null) {
							// The show event fires once per appearance. The flag is rearmed only
							// when the banner leaves the window, so each new entry is logged
							// again.
							if (!banner0Shown) {
								banner0Shown = true;
								StatUtil.logEvent(STAT_TAG.ad_banner_show, adBanner1StartTime+"");
							}
						} else {
							banner0Shown = false;
						}
					}
					
					if (ad1Layout != null && ad1Layout.getVisibility() == View.VISIBLE) {
						int[] listviewArr = new int[2];
						ad1Layout.getLocationOnScreen(listviewArr);
						// The banner counts as shown when its vertical midpoint lies between the
						// title bar and the screen bottom. E.g. height 200, title 150, screen
						// 1920: its top must fall in (50, 1820).
						if (listviewArr[1] < UiUtil.getScreenHeight() - ad1Layout.getHeight() / 2 &&listviewArr[1] > titleTop - ad1Layout.getHeight() / 2&&
								cityInfo.mAdvertisement.getAdInfo("weather_1") != null&&cityInfo.mAdvertisement.getAdInfo("weather_1").item!=null
								&&cityInfo.mAdvertisement.getAdInfo("weather_1").item.image!=null) {
							if (!banner1Shown) {
								banner1Shown = true;
								EventManager.getInstance().logEventWithParams(EVENT_TAG.WEATHER_BANNER1_SHOW, cityInfo.mAdvertisement.getAdInfo("weather_1").item.image.callback);
								EventManager.getInstance().logEventWithParams(EVENT_TAG.AD_BANNER2_SHOW, adBanner2StartTime+"");
							}
						} else {
							banner1Shown = false;
						}
					}
					
					if (ad2Layout != null && ad2Layout.getVisibility() == View.VISIBLE) {
						int[] listviewArr = new int[2];
						ad2Layout.getLocationOnScreen(listviewArr);
						if (listviewArr[1] < UiUtil.getScreenHeight() - ad2Layout.getHeight() / 2 &&listviewArr[1] > titleTop - ad2Layout.getHeight() / 2&&
								cityInfo.mAdvertisement.getAdInfo("weather_2") != null&&cityInfo.mAdvertisement.getAdInfo("weather_2").item!=null
								&&cityInfo.mAdvertisement.getAdInfo("weather_2").item.image!=null) {
							if (!banner2Shown) {
								banner2Shown = true;
								EventManager.getInstance().logEventWithParams(EVENT_TAG.WEATHER_BANNER2_SHOW, cityInfo.mAdvertisement.getAdInfo("weather_2").item.image.callback);
								EventManager.getInstance().logEventWithParams(EVENT_TAG.AD_BANNER3_SHOW, adBanner3StartTime+"");
							}
						} else {
							banner2Shown = false;
						}
					}
	
					if (MainFragment.fragmentInstance != null && bannerLayout3 != null && bannerLayout3.getVisibility() == View.VISIBLE) {
						AdData middleAd = null;
						int[] listviewArr = new int[2];
						bannerLayout3.getLocationOnScreen(listviewArr);
						if (listviewArr[1] < UiUtil.getScreenHeight()-bannerLayout3.getHeight()/2 && listviewArr[1] > titleTop-bannerLayout3.getHeight()/2) {
							MojiLog.debug(TAG,"isRecordThirdAd1");
							middleAd = AdEventUtil.getAdData(middleAdType);
							// isMiddleAdRecorded means "may record". It starts false, so no
							// impression is recorded until the banner has once been outside the
							// window.
							if (middleAd != null && isMiddleAdRecorded) {
								EventManager.getInstance().logEventWithParams(EVENT_TAG.AD_BANNER2_SHOW, "0");
								if (middleAd.mPartner == AD_PARTNER.BAIDU) {
									if (middleAd.baiduAd != null) {
										// Recording the middle impression turns off the bottom ad
										// on MainFragment. The bottom branch turns off the top ad
										// the same way.
										MainFragment.fragmentInstance.adBottomEnabled = false;
										isMiddleAdRecorded = false;
										AdEventUtil.statAdShow(middleAdType, middleAd.mPartner);
										middleAd.baiduAd.recordImpression(bannerLayout3);
									}
								} else if (middleAd.mPartner == AD_PARTNER.TENCENT) {
									if (middleAd.tencentAd != null) {
										MainFragment.fragmentInstance.adBottomEnabled = false;
										isMiddleAdRecorded = false;
										middleAd.tencentAd.onExposured(bannerLayout3);
											AdEventUtil.statAdShow(middleAdType,middleAd.mPartner);
									}
								} else if (middleAd.mPartner == AD_PARTNER.MADHOUSE) {
									// Madhouse is recorded only with returncode 200, and the
									// report is sent off the UI thread. If a partner object is
									// missing, the flag stays set and the next idle pass retries.
									if ((middleAd.madHouseData != null) && (middleAd.madHouseData.returncode == 200)) {
										MainFragment.fragmentInstance.adBottomEnabled = false;
										isMiddleAdRecorded = false;
										AdEventUtil.statAdShow(middleAdType,middleAd.mPartner);
										new com.dradenix.mjweather.util.task.AsyncLoadAdReportTask(getActivity(), 3, middleAd,
												middleAdType, null).execute(new Void[0]);
									}
								} 
							}
						} else {
							isMiddleAdRecorded = true;
						}
					}
					if (MainFragment.fragmentInstance != null && bottomAdLayout != null && bottomAdLayout.getVisibility() == View.VISIBLE) {
						AdData bottomAdData = null;
						int[] listviewArr = new int[2];
						bottomAdLayout.getLocationOnScreen(listviewArr);
						if (listviewArr[1] < UiUtil.getScreenHeight()-bottomAdLayout.getHeight()/2 && listviewArr[1] > titleTop-bottomAdLayout.getHeight()/2) {
							MojiLog.debug(TAG,"isRecordThirdAd2");
							bottomAdData = AdEventUtil.getAdData(bottomAdType);
							if (bottomAdData != null && bottomAdShown) {
								EventManager.getInstance().logEventWithParams(EVENT_TAG.AD_BANNER3_SHOW, "0");
								if (bottomAdData.mPartner == AD_PARTNER.BAIDU) {
									if (bottomAdData.baiduAd != null) {
										MainFragment.fragmentInstance.adTopEnabled = false;
										bottomAdShown = false;
										AdEventUtil.statAdShow(bottomAdType,bottomAdData.mPartner);
										bottomAdData.baiduAd.recordImpression(bottomAdLayout);
									}
								} else if (bottomAdData.mPartner == AD_PARTNER.TENCENT) {
									if (bottomAdData.tencentAd != null) {
										MainFragment.fragmentInstance.adTopEnabled = false;
										bottomAdShown = false;
										AdEventUtil.statAdShow(bottomAdType,bottomAdData.mPartner);
										bottomAdData.tencentAd.onExposured(bottomAdLayout);
									}
								} else if (bottomAdData.mPartner == AD_PARTNER.MADHOUSE) {
									if ((bottomAdData.madHouseData != null) && (bottomAdData.madHouseData.returncode == 200)) {
										MainFragment.fragmentInstance.adTopEnabled = false;
										bottomAdShown = false;
										AdEventUtil.statAdShow(bottomAdType,bottomAdData.mPartner);
										new com.dradenix.mjweather.util.task.AsyncLoadAdReportTask(getActivity(), 3,bottomAdData, bottomAdType, null).execute(new Void[0]);
									}
								}
							}
						} else {
							bottomAdShown = true;
						}
					}
				}
				
				// Slide events use a two-pass scheme. On the way down (isUpwardScroll true),
				// sections log SLIDE_TO_DOWN 1 to 4. After the feed is reached, they log
				// SLIDE_TO_UP 2 to 5. Each section logs once per pass.
				if (hour24Layout!=null&&hour24Layout.getVisibility()==View.VISIBLE){
					int[] viewLocation = new int[2];
					hour24Layout.getLocationOnScreen(viewLocation);
					if(viewLocation[1]< UiUtil.getScreenHeight()-hour24Layout.getHeight()/2 && viewLocation[1] > titleTop-hour24Layout.getHeight()/2
							&& isSlideTo24HourRecorded){
						isSlideTo24HourRecorded = false;
						if(isUpwardScroll){
							EventManager.getInstance().logEventWithParams(EVENT_TAG.WEATHER_SLIDE_TO_DOWN, "1");
						}else{
							EventManager.getInstance().logEventWithParams(EVENT_TAG.WEATHER_SLIDE_TO_UP, "2");
						}
						MojiLog.debug("sea", "sea-view.getFirstVisiblePosition():arr[1]:"+viewLocation[1] + "isRecord24Hours:"+isUpwardScroll);
					}
				}
				if (bottomContainer2!=null&&bottomContainer2.getVisibility()==View.VISIBLE){
					int[] viewLocation = new int[2];
					bottomContainer2.getLocationOnScreen(viewLocation);
					// The 15-day block counts as shown while any part of it is below the title bar
					// and its top is in the upper 80% of the screen. It rearms after leaving.
					if((titleTop< viewLocation[1] + bottomContainer2.getHeight() && viewLocation[1]<UiUtil.getScreenHeight()*0.8f)) {
						if (is15DaysVisible) {
							is15DaysVisible = false;
							EventManager.getInstance().logEvent(EVENT_TAG.WEATHER_15DAYS_SHOW);
						}
					}else{
						is15DaysVisible = true;
					}
					if(viewLocation[1]< UiUtil.getScreenHeight()-bottomContainer2.getHeight()/2 && viewLocation[1] > titleTop-bottomContainer2.getHeight()/2
							&& isSlideTo15DaysRecorded){
						isSlideTo15DaysRecorded = false;
						if (isUpwardScroll) {
							EventManager.getInstance().logEventWithParams(EVENT_TAG.WEATHER_SLIDE_TO_DOWN, "2");
						} else {
							EventManager.getInstance().logEventWithParams(EVENT_TAG.WEATHER_SLIDE_TO_UP, "3");
						}
						MojiLog.debug("sea", "sea-view.getFirstVisiblePosition():arr[1]:"+viewLocation[1] + "isRecord15Days:"+isUpwardScroll);
					}
				}
				if (indexView.indexLayout!=null&&indexView.indexLayout.getVisibility()==View.VISIBLE){
					int[] viewLocation = new int[2];
					indexView.indexLayout.getLocationOnScreen(viewLocation);
					 if(viewLocation[1]< UiUtil.getScreenHeight()-indexView.indexLayout.getHeight()/2 && viewLocation[1] > titleTop-indexView.indexLayout.getHeight()/2
							 && isSlideToIndexRecorded){
						 isSlideToIndexRecorded = false;
						 if (isUpwardScroll) {
							 EventManager.getInstance().logEventWithParams(EVENT_TAG.WEATHER_SLIDE_TO_DOWN, "3");
						 } else {
							 EventManager.getInstance().logEventWithParams(EVENT_TAG.WEATHER_SLIDE_TO_UP, "4");
						 }
						 // Index entrance events are sent only when the new ad path is off, one
						 // per ad info.
						 if(!NewAdUtil.shouldShowAd() && adInfos != null && !adInfos.isEmpty()){
							 for(int i=0;i<adInfos.size(); i++){
								 Advertisement.AdInfo info = adInfos.get(i);
								 EventManager.getInstance().logEventWithParamsAndObject(EVENT_TAG.SHOW_LIVING_INDEX_ENTRANCE, info.item.url, new EventParams().setParams(EVENT_RECEIVER.MIAOZHEN,info.item.image.callback));
								 MojiLog.info(TAG, "-----------生活指数入口展示");
							 }
						 }
					 }
					MojiLog.debug("sea", "sea-view.getFirstVisiblePosition():arr[1]:"+viewLocation[1] + "isRecordIndex:"+isUpwardScroll);
				}
				
				int firstVisiblePosition = paramAbsListView
						.getFirstVisiblePosition();
				
				recordBackgroundShow(firstVisiblePosition);
				
				//下滑状态返回顶部，重新开启上滑记录
				if (firstVisiblePosition == 0 &&  isReturnedToTop) {
					if(!isUpwardScroll) {
						isReturnedToTop = false;
						isUpwardScroll = true;
						isFeedRecordPending = true;
						isSlideTo24HourRecorded = true;
						isSlideTo15DaysRecorded = true;
						isSlideToIndexRecorded = true;
						EventManager.getInstance().logEventWithParams(EVENT_TAG.WEATHER_SLIDE_TO_UP, "1");
					}
					MojiLog.debug("sea", "sea-view.getFirstVisiblePosition():isRecordWeather:"+isUpwardScroll);
				}
			
				// Position 2 is treated as reaching the feed. It ends the downward pass and rearms
				// the sections for the upward one.
				if(firstVisiblePosition == 2 && isFeedRecordPending) {
					isFeedRecordPending = false;
					isSlideTo24HourRecorded = true;
					isSlideTo15DaysRecorded = true;
					isReturnedToTop = true;
					isSlideToIndexRecorded = true;
					if(isUpwardScroll){
						EventManager.getInstance().logEventWithParams(EVENT_TAG.WEATHER_SLIDE_TO_DOWN, "4");
					}else{
						EventManager.getInstance().logEventWithParams(EVENT_TAG.WEATHER_SLIDE_TO_UP, "5");
					}
					isUpwardScroll = false;
					MojiLog.debug("sea", "sea-view.getFirstVisiblePosition():isRecordFeed:"+isUpwardScroll);
				}

				if (popupView != null) {
					avatarPlanPending = true;
					popupView.hidePopup();
					popupView.resetPopup();
				}

				// currentHeight is how far the first child has scrolled above the list top.
				// headerOffset holds the same measure from the latest onScroll, and starts at -1
				// before any onScroll.
				int currentHeight = -paramAbsListView.getChildAt(0).getTop();
				int scrollOffset = currentHeight - headerOffset;
				updateScrollState();

				if (!Util.isGuideDisabled()
						&& MainActivity.instance != null) {
					if (MainActivity.instance.mUserInstruction24Hour != null
							&& scrollOffset == contentHeight
							&& Gl.getIsFirstRunForGuide2()) {
						if (MainActivity.instance.mUserInstruction24Hour
								.getVisibility() == View.GONE
								&& Gl.getIsTabWeather()) {
							MainActivity.instance.mUserInstruction24Hour.setVisibility(View.VISIBLE);
							}
						Gl.saveOldVersionForGuide2(1005091802l);
						}
				}
				
				if (!Util.isGuideDisabled()
						&& MainActivity.instance != null) {
					if (MainActivity.instance.mUserInstructionFeed != null
							&& !feedLoaded) {
						// The feed guide appears after scrolling more than 500dp (1500px at
						// density 3), or as soon as more than one feed card exists.
						boolean condition = scrollOffset > 500F * ResUtil.getDensity();
						if (!condition) {
							condition = feedCards.size() > 1;
						}
						if (condition && Gl.getIsFirstRunForGuideFeed()) {
							if (MainActivity.instance.mUserInstructionFeed
									.getVisibility() == View.GONE
									&& Gl.getIsTabWeather()) {
								MainActivity.instance.mUserInstructionFeed.setVisibility(View.VISIBLE);
								}
							Gl.saveOldVersionForGuideFeed(1005091802l);
							}
					}
				}
				MojiLog.debug(TAG, "mIsScrolling = " + isScrolling);

				// Snapping and the slide-to-bottom stat apply only to the page of the current
				// city, and only once scrolling has stopped.
				if (MainFragment.fragmentInstance != null
						&& MainFragment.fragmentInstance.pagerAdapter != null
						&& MainFragment.fragmentInstance.pagerAdapter
								.getItem(Gl.getCurrentCityIndex()) != null
						&& Gl.getCurrentCityIndex() == cityIndex
						&& !isScrolling) {
					// Logged once when the offset reaches 1000. It can only be logged again after
					// the offset has returned to exactly 0.
					if(scrollOffset >= 1000&&!hasSlidToBottom) {
					    StatUtil.eventBoth(STAT_TAG.weather_slide_to_bottom);
						hasSlidToBottom = true;
					} else if(scrollOffset == 0) {
						hasSlidToBottom = false;
					}
					
					
					// While the header is partly scrolled, message 104 snaps it fully open or
					// closed. A negative arg1 scrolls back; contentHeight minus the offset scrolls
					// on. E.g. contentHeight 600, offset 200 gives 400. Touch direction decides
					// first; otherwise the side of selectedIndex/2 decides.
					if (firstVisiblePosition == 1
							&& Math.abs(scrollOffset) < contentHeight) {
						activeIndex = 0;
						if (lastTouchY > downY) {
							MojiLog.debug(TAG, "Message 3");
							Message message = handler.obtainMessage();
							message.what = 104;
							message.arg1 = -(isPaused2 ? scrollOffset
									+ listView.getHeaderContentHeight() : scrollOffset);
							// Put at the front of the queue so the snap runs before any message
							// already waiting.
							handler.sendMessageAtFrontOfQueue(message);
						} else if (lastTouchY < -downY) {
							MojiLog.debug(TAG, "Message 4");
							Message message = handler.obtainMessage();
							message.what = 104;
							message.arg1 = contentHeight - Math.abs(scrollOffset);
							handler.sendMessageAtFrontOfQueue(message);
						} else {
							if (Math.abs(scrollOffset) < Math.abs(selectedIndex / 2)) {
								MojiLog.debug(TAG, "Message 5");
								Message message = handler.obtainMessage();
								message.what = 104;
								message.arg1 = -(isPaused2 ? scrollOffset
										+ listView.getHeaderContentHeight() : scrollOffset);
								handler.sendMessageAtFrontOfQueue(message);
							} else {
								MojiLog.debug(TAG, "Message 6");
								Message message = handler.obtainMessage();
								message.what = 104;
								message.arg1 = contentHeight - Math
										.abs(scrollOffset);
								handler.sendMessageAtFrontOfQueue(message);
							}
						}
					} else {
						if (firstVisiblePosition == 0 && isPaused2) {
							Message message = handler.obtainMessage();
							message.what = 104;
							message.arg1 = -scrollOffset;
							handler.sendMessageAtFrontOfQueue(message);
						}
					}
				}

				MojiLog.debugObject(this, "scrollState = " + paramInt + ",item = "
						+ firstVisiblePosition);

				if (Build.VERSION.SDK_INT >= 11
						&& (firstVisiblePosition <= 1 )) {
					if (MainActivity.instance != null
							&& 
									MainActivity.instance.mBlurImage != null
							&& MainActivity.instance.mBlurImage.getDrawable() != null) {
						if (paramAbsListView.getChildAt(0).getTop() == 0) {
							setAlpha(1f);
						}
					}
				}

				// Puts every other city page at the same position, so swiping between pages keeps
				// the scroll. This page and pages without a list are skipped.
				for(int i=0;i<MainFragment.fragmentInstance.pagerAdapter.getCount();i++) {
					if(MainFragment.fragmentInstance.pagerAdapter.getItem(i) == null
							|| ((WeatherFragment)MainFragment.fragmentInstance.pagerAdapter.getItem(i)).scrollListener.equals(this)
							|| ((WeatherFragment)MainFragment.fragmentInstance.pagerAdapter.getItem(i)).listView == null)
						continue;
					int top = paramAbsListView.getChildAt(0).getTop();
					WeatherFragment weatherFragment= ((WeatherFragment)MainFragment.fragmentInstance.pagerAdapter.getItem(i));
					if (weatherFragment!=null){
						// A page with isPaused2 is sent to row 0 instead when this list rests
						// exactly at the top of row 1.
						if(firstVisiblePosition == 1
								&& top == 0
								&& weatherFragment.isPaused2) {
								weatherFragment.listView
									.setSelectionFromTop(0, 0);
						}else {
							weatherFragment.listView
									.setSelectionFromTop(firstVisiblePosition, top);
						}
					}

					if (Build.VERSION.SDK_INT >= 11
							&& weatherFragment !=null && weatherFragment.avatarView !=null) {
						weatherFragment.avatarView.setAlpha(1f);
					}
				}

				// Fires when the last visible position equals the adapter count plus one. Before
				// the feed has loaded, this applies only for non-Chinese languages.
				if ((hasLoadedFeed || !isChineseLanguage)
						&& paramAbsListView.getLastVisiblePosition()-1 == feedAdapter.getCount()) {
					CreditTaskHelper.executeTask(
							CreditTaskType.WATCH_ALL_FEEDS, new ToastAddViewListener(this));
				}

				if (FeedThirdAdUtil.getInstance().feedAdLoaded
						&& feedCards.size() > 1) {
					updateCrystalAdPlay(true);
				}

				if (feedCards.size() > 1) {
					recordFeedAdShow();
				}
				
				// The depth values only grow. They keep the deepest first row, last row and pixel
				// offset seen.
				if (firstVisiblePosition > depthState) {
					depthState = firstVisiblePosition;
				}
				
				int lastVisiblePos = paramAbsListView.getLastVisiblePosition();
				if (lastVisiblePos > depthSteps) {
					depthSteps = lastVisiblePos;
				}
				
				if (currentHeight > depthY) {
					depthY = currentHeight;
				}
			}
			
			if (paramInt == AbsListView.OnScrollListener.SCROLL_STATE_IDLE
					|| paramInt == AbsListView.OnScrollListener.SCROLL_STATE_FLING) {
				// Feeds load only when none is loading or loaded. checkSearchBoxVisible runs on
				// every idle or fling.
				if (!feedLoaded && isFlinging && !isFeedLoading && !hasLoadedFeed)
					loadFeeds();
				checkSearchBoxVisible();
			}
		}

		@Override
		public void onScroll(AbsListView paramAbsListView, int firstVisibleItemPosition, int visibleItemCount,
				int totalItemCount) {
			if (paramAbsListView.getChildAt(0) != null) {
				int top = paramAbsListView.getChildAt(0).getTop();
				// Positive pixels the first child has scrolled off the top. It is kept for the
				// idle pass.
				headerOffset = (int) -top;
			}
			
			// Below API 9 the state callback is driven from here, so every scroll event runs the
			// full idle pass.
			if (Build.VERSION.SDK_INT < 9) {
				MojiLog.debug(TAG, "no calling onScrollStateChanged");
				onScrollStateChanged(paramAbsListView,
						android.widget.AbsListView.OnScrollListener.SCROLL_STATE_IDLE);
			}
		}
	}

	/**
	 * Opens the daily detail for dayIndex, passed under the detail activity's simple name. The
	 * today and tomorrow layouts log their own events; the others log the day index.
	 */
	class ForecastClickListener implements View.OnClickListener {
		private int dayIndex;
		private int clickIndex = -1;

		public ForecastClickListener(int dayIndex) {
			this.dayIndex = dayIndex;
		}

		@Override
		public void onClick(View v) {
			// Nothing happens unless Util.canClick allows the click.
			if (Util.canClick()) {
				if (v.getId() == com.dradenix.mjweather.R.id.weather_today_forecast_layout) {
					EventManager.getInstance().logEvent(EVENT_TAG.WEATHER_TODAY_CLICK);
				} else if (v.getId() == com.dradenix.mjweather.R.id.weather_tomorrow_forecast_layout) {
					EventManager.getInstance().logEvent(EVENT_TAG.WEATHER_TOMORROW_CLICK);
				} else {
					EventManager.getInstance().logEventWithParams(EVENT_TAG.WEATHER_FORCAST_DETAIL, "" + dayIndex);
				}
				Intent intent = new Intent(getActivity(), DailyDetailActivity.class);
				intent.putExtra(DailyDetailActivity.class.getSimpleName(),
						dayIndex);
				startActivity(intent);
			}
		}
	}

}
