/*
 * Runs the weather home screen: a title bar (city name, local date, share button, game or feed
 * entry icon) above a ViewPager with one WeatherFragment per city. A page change goes through
 * PageChangeListener to switchToCity, which updates the title and index control at once. When
 * scrolling settles, changeCity posts delayed messages to CityChangeHandler, which saves the city
 * index, asks the page to refresh its weather and swaps the background. EventBus events,
 * registered at the end of onCreateView and unregistered in onDestroy, handle added cities, ads,
 * badges and wearable sync. Sharing captures three view bitmaps, hands them to ScreenshotShareTask
 * and opens SharePlatformDialog with request code 18.
 */
package com.dradenix.mjweather.activity.main;

import android.annotation.SuppressLint;
import android.app.ActivityManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ImageSpan;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.dradenix.launchserver.AdCommonInterface;
import com.dradenix.mjweather.Gl;
import com.dradenix.mjweather.R;
import com.dradenix.mjweather.activity.credit.CreditTaskHelper;
import com.dradenix.mjweather.activity.customshop.event.AvatarResetEvent;
import com.dradenix.mjweather.activity.searchweather.ShowSearchCityDetailEvent;
import com.dradenix.mjweather.activity.share.SharePlatformDialog;
import com.dradenix.mjweather.ad.AdSharedPref;
import com.dradenix.mjweather.ad.data.AdRecord;
import com.dradenix.mjweather.ad.data.common.AdCommon;
import com.dradenix.mjweather.ad.data.tab.AdTabDescription;
import com.dradenix.mjweather.ad.data.tab.event.UpdateTopTabEvent;
import com.dradenix.mjweather.ad.network.background.AdBackgroundRequest;
import com.dradenix.mjweather.ad.network.common.AdCommonRequest;
import com.dradenix.mjweather.ad.util.NewAdUtil;
import com.dradenix.mjweather.animation.SceneFactory;
import com.dradenix.mjweather.animation.base.Scene;
import com.dradenix.mjweather.animation.util.AnimationUtil;
import com.dradenix.mjweather.animation.util.XMLSceneData;
import com.dradenix.mjweather.controller.FeedMgr;
import com.dradenix.mjweather.data.Constants;
import com.dradenix.mjweather.data.ShareData;
import com.dradenix.mjweather.data.enumdata.AD_TYPE;
import com.dradenix.mjweather.data.enumdata.ALIGN_TYPE;
import com.dradenix.mjweather.data.enumdata.STAT_TAG;
import com.dradenix.mjweather.data.enumdata.UNIT_TEMP;
import com.dradenix.mjweather.data.event.AdItemGotEvent;
import com.dradenix.mjweather.data.event.AddCityEvent;
import com.dradenix.mjweather.data.event.ChangeCityEvent;
import com.dradenix.mjweather.data.event.MessageEvent;
import com.dradenix.mjweather.data.event.ScrollCityEvent;
import com.dradenix.mjweather.data.event.ShortForecastEvent;
import com.dradenix.mjweather.data.event.ShareDataGotEvent;
import com.dradenix.mjweather.data.event.UpdateAdInfo;
import com.dradenix.mjweather.data.event.WeatherListRollEvent;
import com.dradenix.mjweather.data.forum.CreditTaskType;
import com.dradenix.mjweather.data.weather.Advertisement;
import com.dradenix.mjweather.data.weather.CityWeatherInfo;
import com.dradenix.mjweather.data.weather.WeatherData;
import com.dradenix.mjweather.data.weather.WeatherDayDetailInfo;
import com.dradenix.mjweather.event.CityChangeEvent;
import com.dradenix.mjweather.event.EVENT_TAG;
import com.dradenix.mjweather.event.EventManager;
import com.dradenix.mjweather.network.LiveViewAsynClient;
import com.dradenix.mjweather.util.AdEventUtil;
import com.dradenix.mjweather.util.BadgeUtil;
import com.dradenix.mjweather.util.CDialogManager;
import com.dradenix.mjweather.util.ImmersiveStatusBar;
import com.dradenix.mjweather.util.MojiAsyncTask;
import com.dradenix.mjweather.util.MojiDateUtil;
import com.dradenix.mjweather.util.ResUtil;
import com.dradenix.mjweather.util.ScreenshotMonitor;
import com.dradenix.mjweather.util.StatUtil;
import com.dradenix.mjweather.util.UiUtil;
import com.dradenix.mjweather.util.Util;
import com.dradenix.mjweather.util.WearUtil;
import com.dradenix.mjweather.util.airnut.ToastUtil;
import com.dradenix.mjweather.util.blogs.ShareMicroBlogUtil;
import com.dradenix.mjweather.util.image.BitmapUtil;
import com.dradenix.mjweather.util.image.FastBlur;
import com.dradenix.mjweather.util.image.ImageLoaderUtil;
import com.dradenix.mjweather.util.log.AppAndCrashLog;
import com.dradenix.mjweather.util.log.MojiLog;
import com.dradenix.mjweather.view.BadgeLayout;
import com.dradenix.mjweather.view.BadgeView;
import com.dradenix.mjweather.view.CityIndexControlView;
import com.dradenix.mjweather.view.GameEntryView;
import com.dradenix.mjweather.view.MyViewPager;
import com.dradenix.mjweather.view.TitleBarLayout;
import com.dradenix.mjweather.view.avatar.AvatarView;
import com.dradenix.mjweather.widget.RecycledNotImageView;
import com.tencent.tws.api.PassThroughManager;

import de.greenrobot.event.EventBus;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.TimeZone;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 天气首页 Fragment
 */
public class MainFragment extends Fragment implements View.OnClickListener {
    /**
     * Set in onCreateView and cleared in onDestroy, so a null value tells callers such as
     * captureShareScreen and the AddCityEvent handler that no view hierarchy is built.
     */
    public static MainFragment fragmentInstance;

    public RecycledNotImageView titleImageView;
    public RecycledNotImageView titleBackView;
    /**
     * Assigned twice in initTitleBar; the second lookup, made after the original view is removed
     * from the bar, is the one kept.
     */
    public TextView titleNameView;
    public TextView titleDateView;

    protected RelativeLayout titleBar;
    /**
     * Shows one marker per city and highlights the current one; hidden when there is a single
     * city.
     */
    public CityIndexControlView cityIndexControl;
    public MainPagerAdapter pagerAdapter;
    /**
     * Last index handled by onPageSelected; compared with a newly selected index to log the slide
     * direction, and used when scrolling settles to pick the city for ads and background.
     */
    int currentPageIndex;

    public MyViewPager mainPager;
    public TitleBarLayout titleBackground;
    /**
     * Set back to false whenever the title bar returns to the built-in main_title drawable.
     */
    public boolean titleImageLoaded;

    private ImageButton shareButton;

    /**
     * Copied from the current city's main info on each refreshCurrentCity call.
     */
    private int showSearchFlag;

    private BadgeView alarmBadgeView;

    private CDialogManager dialogManager;

    private View rootView;

    /**
     * updateEntryVisibility and updateAdEntries each leave at most one of the game and feed
     * entries visible, together with its badge.
     */
    GameEntryView gameEntryView;
    BadgeLayout gameEntryBadge;

    RecycledNotImageView feedEntryView;
    BadgeLayout feedEntryBadge;

    /**
     * Created in onCreate; initViewPager attaches the screenshot listener to it, and onPause and
     * onDestroy use it without a null check, so onCreate has to run first.
     */
    private ScreenshotMonitor screenshotMonitor;

    AdCommon mAdCommon;
    /**
     * Prefixes put in front of the wearable JSON so the two kinds of payload can be told apart:
     * sendCityData uses the single-city key, while notifyWearDataChange and the CityChangeEvent
     * handler use the removal key.
     */
    private final String singleCityKey = "single_city_data";
    private final String removeCityKey = "remove_city_data";
    /**
     * Gate for wearable sends: sendCityDataToWear returns at once while this is false and clears
     * it before building a payload, so a second send is dropped until the flag is set true again.
     */
    boolean isAsynData = true;

    public boolean adTopEnabled = true;
    public boolean adBottomEnabled = true;
    /**
     * Whether the saved share image already matches the current city's last update time; passed to
     * SharePlatformDialog as an extra. Declared volatile so a write on one thread is seen by reads
     * on another.
     */
    volatile boolean isShareDataReady = false;

    /**
     * Starts at -1, so the first settled scroll on any page differs from it and triggers the ad
     * requests; later settles on the same page skip them.
     */
    private int lastPageIndex = -1;
    /**
     * Built in initViewPager with weak references to the activity and adapter; it carries the
     * delayed half of a city switch.
     */
    private CityChangeHandler cityChangeHandler = null;
    private static final AD_TYPE adBottomType = AD_TYPE.AD_MAIN_BOTTOM;
    private static final AD_TYPE adMiddleType = AD_TYPE.AD_MAIN_MIDDLE;

    /**
     * Step order matters: initViews builds the title bar before the pager, and initFragmentContent
     * reads the pager adapter, so it must come after initViews. EventBus registration comes last,
     * so no handler runs against a half-built view tree.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        fragmentInstance = this;
        rootView = inflater.inflate(R.layout.fragment_main, container, false);

        initViews(rootView);
        reserved();
        initFragmentContent();

        EventBus.getDefault().register(this);
        return rootView;
    }

    /**
     * Creates and starts the screenshot monitor before onCreateView runs; initViewPager needs the
     * monitor to exist when it sets the screenshot callback.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        AppAndCrashLog.logDebug("MainFragment", "onCreate");
        screenshotMonitor = new ScreenshotMonitor(getActivity().getApplicationContext());
        screenshotMonitor.startMonitor();
    }

    /**
     * Forwards the pause by hand to the page at the saved current city index; a page the adapter
     * has not created yet (null) is skipped.
     */
    @Override
    public void onPause() {
        super.onPause();
        WeatherFragment fragment = (WeatherFragment) pagerAdapter.getItem(Gl.getCurrentCityIndex());
        if (fragment != null) {
            fragment.onPause();
        }

        screenshotMonitor.dismissScreenshotView();
    }

    /**
     * Sends the whole list under the removal key; subject to the same single-send gate as every
     * wearable send.
     */
    public void notifyWearDataChange(List<CityWeatherInfo> allWeathers) {
        sendCityDataToWear(allWeathers, removeCityKey);
    }

    /**
     * Wraps one city in a list so the same JSON builder can be used, then tags the payload with
     * the single-city key.
     */
    public void sendCityData(CityWeatherInfo cityWeatherInfo) {
        List<CityWeatherInfo> allWeathers = new ArrayList<CityWeatherInfo>();
        allWeathers.add(cityWeatherInfo);
        sendCityDataToWear(allWeathers, singleCityKey);
    }

    /**
     * Each id in the event is used as an index into WeatherData.getAllCityWeathers(), and the
     * cities found are sent together under the removal key; an empty id array sends nothing.
     */
    public void onEventMainThread(CityChangeEvent event) {
        if (event.cityIds.length > 0) {
            List<CityWeatherInfo> allWeathers = new ArrayList<CityWeatherInfo>();
            for (int i = 0; i < event.cityIds.length; i++) {
                allWeathers.add(WeatherData.getAllCityWeathers().get(event.cityIds[i]));
            }
            sendCityDataToWear(allWeathers, removeCityKey);
        }
    }

    /**
     * The list is copied before the JSON is built, so later changes to the caller's list do not
     * alter the payload. The data goes to the companion package through PassThroughManager, and a
     * PhoneSendResultListener bound to this fragment receives the outcome.
     */
    private void sendCityDataToWear(List<CityWeatherInfo> allWeathers, String key) {
        MojiLog.info("MainFragment", "isAsynData = " + isAsynData);
        if (!isAsynData)
            return;
        isAsynData = false;
        List<CityWeatherInfo> tmpList = new ArrayList<CityWeatherInfo>();
        tmpList.addAll(allWeathers);
        String data = key + WearUtil.buildJson(tmpList);
        MojiLog.info("MainFragment", "data = " + data);

        if (data == null) {
            isAsynData = true;
            return;
        }
        PassThroughManager.getInstance(getActivity().getApplicationContext()).sendData(data,
                "com.dradenix.wear.tencent", new PhoneSendResultListener(this));
    }

    public void stopScreenshotMonitor() {
        if (screenshotMonitor != null) {
            screenshotMonitor.dismissScreenshotView();
        }
    }

    @Override
    public void onStop() {
        super.onStop();
        AppAndCrashLog.logDebug("MainFragment", "onStop");
    }

    /**
     * Reads the current city's weather id, forwards the resume to the current page, then reports
     * the id as the weather_show value. Expects getCityInfo to return non-null for the saved
     * index.
     */
    @Override
    public void onResume() {
        super.onResume();

        int currentWeatherId = WeatherData.getCityInfo(Gl.getCurrentCityIndex()).mWeatherMainInfo.mWeatherId;

        WeatherFragment fragment = (WeatherFragment) pagerAdapter.getItem(Gl.getCurrentCityIndex());
        if (fragment != null) {
            fragment.onResume();
        }

        StatUtil.eventBothWithValue(STAT_TAG.weather_show, "" + currentWeatherId);

    }

    // 分享返回接口
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent intent) {
        super.onActivityResult(requestCode, resultCode, intent);
        MojiLog.debugWithObject(this, "onActivityResult : " + requestCode);
        // 18 is the request code shareWeather uses for SharePlatformDialog; only that request,
        // combined with result code 21, runs the SHARE_WEATHER credit task, with a
        // ContentViewAdder bound to this fragment.
        if (18 == requestCode && 21 == resultCode) {
            CreditTaskHelper.executeTask(CreditTaskType.SHARE_WEATHER, new ContentViewAdder(this));
        }

        // Every result is then passed to the current city's page; any exception there, including a
        // page not yet created, is caught and logged so result handling cannot crash the host.
        try {
            // 子页面的activityResult
            WeatherFragment fragment = (WeatherFragment) pagerAdapter.getItem(Gl.getCurrentCityIndex());
            fragment.onActivityResult(requestCode, resultCode, intent);

        } catch (Exception e) {
            MojiLog.errorWithException("MainFragment","Add Toast Banner failed",e);
        }
    }

    /**
     * Tears down in a set order: stop the monitor, clear feed views, detach background drawable
     * callbacks so drawables no longer point back at the views, lower the offscreen limit to 1 and
     * remove the pager's children, then empty the root. References are nulled last, including the
     * static fragmentInstance.
     */
    @Override
    public void onDestroy() {
        screenshotMonitor.stopMonitor();
        FeedMgr.getInstance().clearViews();
        if (titleBackground.getBackground() != null) {
            titleBackground.getBackground().setCallback(null);
            titleBackground.setBackgroundDrawable(null);
            titleBackground = null;
        }
        // 清理viewpager
        mainPager.setOffscreenPageLimit(1);
        mainPager.removeAllViews();
        if (mainPager.getBackground() != null) {
            mainPager.getBackground().setCallback(null);
        }

        ((ViewGroup) rootView).removeAllViews();
        if (rootView.getBackground() != null) {
            rootView.getBackground().setCallback(null);
        }
        rootView = null;
        mainPager = null;
        pagerAdapter = null;
        fragmentInstance = null;
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    /**
     * Moving the pager fires onPageSelected, which updates the title and index control, so nothing
     * else is needed here.
     */
    public void onEventMainThread(ChangeCityEvent event) {
        mainPager.setCurrentItem(event.position);
    }

    /**
     * Alarm messages hide the title badge; game and feed entry messages go to the badge bound to
     * that type in initTitleBar. Other message types are ignored.
     */
    public void onEventMainThread(MessageEvent event) {
        switch (event.getType()) {
            case MESSAGE_TITLE_NEW_ALARM:
                alarmBadgeView.hideNow();
                break;

            case MESSAGE_HOMEPAGE_GAME_ENTRY: {
                BadgeUtil.updateBadge(gameEntryBadge, event);
                break;
            }
            case MESSAGE_HOMEPAGE_FEED_ENTRY: {
                BadgeUtil.updateBadge(feedEntryBadge, event);
                break;
            }
        }
    }

    /**
     * Steps run in order: refresh the title, ask the list to roll, clear the blur overlay on API
     * 11+, add a page at the new position, save that index and move the pager there, then reload
     * the background if no city is left.
     */
    public void onEventMainThread(AddCityEvent event) {
        refreshCurrentCity();

        EventBus.getDefault().post(new WeatherListRollEvent());

        if (Build.VERSION.SDK_INT >= 11 && MainActivity.instance.mBlurImage != null) {
            MainActivity.instance.mBlurImage.setAlpha(0);
        }

        if (fragmentInstance != null) {
            fragmentInstance.addNewTab(event.position);
        }

        Gl.saveCurrentCityIndex(event.position);
        setCurrentPage(event.position);

        // 如果已经没有城市，则需要重新加载背景
        initBkgWhenEmpty();
    }

    /**
     * Acts only while ads are enabled and only for updates recorded for "tab_weather"; it re-posts
     * a ScrollCityEvent for the current page so the page reloads its ads.
     */
    public void onEventMainThread(UpdateAdInfo event) {
        // 收到广告信息更新的消息，重新刷新页面
        if (NewAdUtil.shouldShowAd()) {
            if (event != null && event.mRecordFragmentName.equals("tab_weather")) {
                EventBus.getDefault().post(new ScrollCityEvent(currentPageIndex));
            }
        }
    }

    public void onEventMainThread(ShowSearchCityDetailEvent event) {
        setCurrentPage(event.cityIndex);
    }

    /**
     * Tells every page the adapter has already created to close the ad at this index; positions
     * whose getItem returns null are skipped.
     */
    public void closeAd(int index) {
        for (int i = 0; i < pagerAdapter.getCount(); i++) {
            if (pagerAdapter.getItem(i) != null) {
                ((WeatherFragment) pagerAdapter.getItem(i)).closeAdvertisement(index);
            }
        }
    }

    /**
     * 初始化View
     *
     * @param v
     */
    private void initViews(View v) {
        // 弹出dialog
        dialogManager = new CDialogManager(getActivity());

        // 状态栏透明时，内容下移状态栏高度
        LinearLayout rlMainFragment = (LinearLayout) v.findViewById(R.id.ll_fragment_main);
        // With a transparent status bar, the content is pushed below both the status bar and the
        // title bar. A cached height of 0 means it was never measured, so it is measured once and
        // saved. Example: a 63 px status bar and a 144 px title bar give a top margin of 207 px.
        if (Gl.isMIUIV6() || Util.isImmersiveStatusBar()) {
            int statusBarHeight = Gl.getStatusBarHeightTransparent();
            if (statusBarHeight == 0) {
                statusBarHeight = ImmersiveStatusBar.getStatusBarHeight(getActivity());
                Gl.saveStatusBarHeightTransparent(statusBarHeight);
            }

            // The cast expects the content layout's parent to be a RelativeLayout; asking the
            // parent for a new layout makes the changed margin take effect.
            RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) rlMainFragment.getLayoutParams();
            params.setMargins(params.leftMargin, (int) (statusBarHeight + ResUtil.getDimension2(R.dimen.title_bar_height)), params.rightMargin, params.bottomMargin);
            if (rlMainFragment.getParent() != null) {
                rlMainFragment.getParent().requestLayout();
            }
        }
        // The title bar has to exist before the pager: initViewPager calls refreshCurrentCity,
        // which writes the name and date views and may change the entry views' visibility.
        initTitleBar(v);

        initViewPager(v);
    }

    /**
     * 初始化切换栏
     *
     * @param v
     */
    private void initTitleBar(View v) {
        // inflater menu
        LayoutInflater mInflater = LayoutInflater.from(getActivity());
        View menuView = mInflater.inflate(R.layout.pm_index_menu, null);

        titleBackground = (TitleBarLayout) v.findViewById(R.id.title_bar_background);
        // The built-in title image starts fully transparent; a valid top-tab ad then loads its own
        // image into the bar through loadTopTabImage.
        AdTabDescription description = AdSharedPref.getInstance().getTabAdData();
        titleBackground.setImage(R.drawable.main_title);
        titleImageLoaded = false;
        titleBackground.setImageAlpha(0);
        if (description != null && description.isTabTopValid()) {
            loadTopTabImage(description.tabTop.image_url);
        }

        // 游戏中心入口
        gameEntryView = (GameEntryView) menuView.findViewById(R.id.btn_game_entry);

        gameEntryBadge = (BadgeLayout) menuView.findViewById(R.id.bv_game_entry);
        // Binding the badge to a message type lets onEventMainThread(MessageEvent) update it
        // through BadgeUtil.updateBadge; the margins place it at the icon's top-right corner.
        BadgeUtil.bindBadge(gameEntryBadge, MessageEvent.TYPE.MESSAGE_HOMEPAGE_GAME_ENTRY, ALIGN_TYPE.RIGHT_TOP);
        gameEntryBadge.setMarginValues(0, 6, 10, 0);
        gameEntryView.setOnEntryClick(new GameEntryRedirectListener(this));

        feedEntryView = (RecycledNotImageView) menuView.findViewById(R.id.btn_feed_entry);
        feedEntryBadge = (BadgeLayout) menuView.findViewById(R.id.bv_feed_entry);
        BadgeUtil.bindBadge(feedEntryBadge, MessageEvent.TYPE.MESSAGE_HOMEPAGE_FEED_ENTRY, ALIGN_TYPE.RIGHT_TOP);
        feedEntryBadge.setMarginValues(0, 6, 10, 0);
        feedEntryView.setOnClickListener(new FeedEntryClickListener(this));

        // 分享按钮
        shareButton = (ImageButton) menuView.findViewById(R.id.btn_share);
        shareButton.setOnClickListener(this);

        // title bar
        titleBar = (RelativeLayout) v.findViewById(R.id.rl_title_bar);
        RelativeLayout.LayoutParams titleLp = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        titleLp.addRule(RelativeLayout.ALIGN_PARENT_RIGHT, RelativeLayout.TRUE);
        titleLp.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM, RelativeLayout.TRUE);
        titleBar.addView(menuView, titleLp);

        // inflater title view
        titleNameView = (TextView) v.findViewById(R.id.tv_title_name);
        // The original name view is removed and the inflated content layout takes its place, full
        // width at title_bar_height and aligned to the bottom of the bar.
        titleBar.removeView(titleNameView);
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT,
                (int) getResources().getDimension(R.dimen.title_bar_height));
        params.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM, RelativeLayout.TRUE);

        View titleContentView = LayoutInflater.from(getActivity()).inflate(R.layout.layout_main_title_bar_content,
                null);
        titleBar.addView(titleContentView, params);

        // 城市管理，标尺切换
        cityIndexControl = (CityIndexControlView) v.findViewById(R.id.city_index_control);
        // An interval of 8 dp turned into pixels with the screen density; for example, density 3
        // gives 24 px.
        cityIndexControl.setInterval((int) (ResUtil.getDensity() * 8));
        LinearLayout tvLayoutClick = (LinearLayout) v.findViewById(R.id.tv_layout_click);

        // Skipped when there is no city or no info at the saved index. With one city the control
        // is set to count 0 and hidden; otherwise it shows count markers with the current index
        // selected.
        int count = WeatherData.getCityCount();
        if (WeatherData.getCityInfo(Gl.getCurrentCityIndex()) != null && count != 0) {
            if (count == 1) {
                cityIndexControl.selectIndex(0, Gl.getCurrentCityIndex());
                cityIndexControl.setVisibility(View.GONE);
            } else {
                cityIndexControl.selectIndex(count, Gl.getCurrentCityIndex());
                cityIndexControl.setVisibility(View.VISIBLE);
            }
        }

        titleDateView = (TextView) v.findViewById(R.id.tv_title_date);
        alarmBadgeView = (BadgeView) v.findViewById(R.id.bv_title_back);
        alarmBadgeView.setMessageType(MessageEvent.TYPE.MESSAGE_TITLE_NEW_ALARM);
        alarmBadgeView.hideNow();
        RecycledNotImageView titleBack = (RecycledNotImageView) v.findViewById(R.id.iv_title_back);
        titleBack.setBackgroundResource(R.drawable.city_btn_selector);

        // Title Name
        titleNameView = (TextView) v.findViewById(R.id.tv_title_name);
        titleNameView.setTextColor(ResUtil.getColor2(R.color.white));
        // For one device brand, matched on the trimmed Build.BRAND, the title text is fixed at 18
        // dp.
        if ("vivo".equalsIgnoreCase((Build.BRAND.trim()))) {
            titleNameView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 18);
        }
        // Selected state is what lets a marquee-ellipsized TextView scroll, if the layout sets
        // marquee.
        titleNameView.setSelected(true);
        titleBar = (RelativeLayout) v.findViewById(R.id.rl_title_bar);
        titleBar.setBackgroundResource(R.drawable.clear);

        // The city button and the bottom city area share this fragment's onClick, which tells them
        // apart by view id.
        titleBack.setOnClickListener(this);
        tvLayoutClick.setOnClickListener(this);
    }

    /**
     * Needs a non-null CityWeatherInfo at the current index: updateCityView accepts null, but
     * reading showSearch does not.
     */
    public void refreshCurrentCity() {
        CityWeatherInfo cityInfo = WeatherData.getCityInfo(Gl.getCurrentCityIndex());
        setCityName(cityInfo);
        showSearchFlag = cityInfo.mWeatherMainInfo.showSearch;
    }

    /**
     * Always passes isRequest true, so when ads are enabled, every call also starts a game-gate ad
     * request.
     */
    public void setCityName(CityWeatherInfo cityInfo) {
        updateCityView(cityInfo, true);
    }

    /**
     * Used when the ad switch is off; reads the city's cached "game_0" and "feeds_0" slots. The
     * game entry wins: the feed entry shows only when its ad is in its show window and the game
     * entry is hidden.
     */
    private void updateEntryVisibility(CityWeatherInfo cityInfo) {
        // 游戏入口处理
        Advertisement.AdInfo adInfo = cityInfo.mAdvertisement.getAdInfo("game_0");
        if (adInfo != null && adInfo.inShowTime()) {
            // 游戏入口
            gameEntryBadge.setVisibility(View.VISIBLE);
            gameEntryView.setVisibility(View.VISIBLE);
            gameEntryView.setData(cityInfo.mAdvertisement);
        } else {
            gameEntryBadge.setVisibility(View.GONE);
            gameEntryView.setVisibility(View.GONE);
        }

        // Feed入口
        Advertisement.AdInfo feedAd = cityInfo.mAdvertisement.getAdInfo("feeds_0");
        if ((feedAd != null && feedAd.inShowTime()) && gameEntryView.getVisibility() == View.GONE) {
            feedEntryBadge.setVisibility(View.VISIBLE);
            feedEntryView.setVisibility(View.VISIBLE);
        } else {
            feedEntryBadge.setVisibility(View.GONE);
            feedEntryView.setVisibility(View.GONE);
        }
    }

	/**
	 * Asks for profile messages for the given position, with page length and page past both "0";
	 * BadgeUpdateHandler handles the reply. A JSON error only prints a stack trace, and no request
	 * is sent.
	 */
	public void dellGameEntryRedDot(int position) {
        try {
            JSONObject entity = new JSONObject();
            entity.put("position", "" + position);
            entity.put("page_length", "0");
            entity.put("page_past", "0");
            LiveViewAsynClient.getProfileMessages(getActivity(), entity,
                    new BadgeUpdateHandler(this, getActivity(), position));
        } catch (JSONException e) {
            e.printStackTrace();
        }
	}
	
    /**
     * 城市切换的时候，需要处理title
     *
     * @param cityInfo
     * @param isRequest
     */
    public void updateCityView(CityWeatherInfo cityInfo, boolean isRequest) {
        if (cityInfo != null) {
            MojiLog.debugWithObject(this, "info.mCityName = " + cityInfo.mCityName);

            if (NewAdUtil.shouldShowAd()) {
                if (isRequest) {
                    requestGameGateAd();
                }
            } else {
                updateEntryVisibility(cityInfo);
            }

            Calendar calendar = Calendar.getInstance();
            TimeZone tz = TimeZone.getTimeZone(cityInfo.mWeatherMainInfo.mTimezone);
            calendar.setTimeZone(tz);

            String weekdayName = Util.getWeekName(calendar.get(Calendar.DAY_OF_WEEK));
            String date = MojiDateUtil.formatByTimeZone(tz, "M月d日");
            boolean haveShortTimeList = Gl.haveShortTimeList();
            // -99 表示定位城市
            if (cityInfo.m_cityID == -99) {
                String cityName = cityInfo.mCityName;
                if (Util.isNotEmpty(cityName)) {
                    // The prefix is two spaces, and the image span covers only [0, 1), so the
                    // second space stays as a gap before the name. A four-character name gives
                    // text of length 6 with the icon on index 0.
                    final String sampleString = "  ";
                    SpannableString spanText = new SpannableString(sampleString + cityName);
                    final int start = 0;
                    final int end = sampleString.length() - 1;
                    Drawable d = ResUtil.getDrawable2(R.drawable.city_item_location);
                    d.setBounds(0, 0, d.getIntrinsicWidth(), d.getIntrinsicHeight());
                    spanText.setSpan(new ImageSpan(d, ImageSpan.ALIGN_BASELINE), start, end,
                            Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                    titleNameView.setText(spanText);
                    String shortTime = Gl.getShortForecastRoadName();
                    if (haveShortTimeList && Util.isNotEmpty(shortTime)) {
                        titleDateView.setSelected(true);
                        titleDateView.setText(shortTime);
                    } else {
                        titleDateView.setText(date + " " + weekdayName);
                    }
                }

            } else {
                // An empty name leaves both title lines showing what the previous city set.
                if (Util.isNotEmpty(cityInfo.mCityName)) {
                    titleNameView.setText(cityInfo.mCityName);
                    titleDateView.setText(date + " " + weekdayName);
                }
            }
        }
    }

    private void reserved() {
    }

    /**
     * 初始化fragment内容
     */
    private void initFragmentContent() {

        // 刷新底部和中间广告
        updateAdVisibility();
    }

    /**
     * Taps pass only when Util.canClick(1000L) allows them, which throttles repeated taps. Both
     * city entries open CityManageActivity and differ only in the logged parameter, "2" for the
     * bottom area and "1" for the title button.
     */
    @Override
    public void onClick(View v) {
        if (Util.canClick(1000L)) {
            switch (v.getId()) {
                // 底栏城市管理点击事件
                case R.id.tv_layout_click:
                    EventManager.getInstance().logEventWithParams(EVENT_TAG.WEATHER_CLICK_CITY, "2");
                    Intent cityManagerIntent = new Intent(getActivity(), CityManageActivity.class);
                    startActivity(cityManagerIntent);
                    break;

                case R.id.iv_title_back:

                    EventManager.getInstance().logEventWithParams(EVENT_TAG.WEATHER_CLICK_CITY, "1");
                    Intent cityIntent = new Intent();
                    cityIntent.setClass(getActivity(), CityManageActivity.class);
                    startActivity(cityIntent);
                    break;

                case R.id.btn_share:
                    // 分享天气
                    shareWeather(ShareMicroBlogUtil.ShareActivityType.WeatherMainAct);
                    break;
            }
        }
    }

    /**
     * Checks the show type first: an unset city asks the user to set one, missing or stale data
     * and an update in progress show toasts, and only the remaining states build a share. The
     * share image is rebuilt only when the saved draw time for this city differs from its last
     * update time; otherwise the saved file is reused.
     */
    void shareWeather(final ShareMicroBlogUtil.ShareActivityType shareActivityType) {
        CityWeatherInfo currentWeather = WeatherData.getCityInfo(Gl.getCurrentCityIndex());

        if (currentWeather.mShowType == CityWeatherInfo.ShowType.ST_NOSET) {
            // 请设置城市
            dialogManager.showSetCityDialog();
            return;
        } else if (currentWeather.mShowType == CityWeatherInfo.ShowType.ST_SET_NONE_DATA
                || currentWeather.mShowType == CityWeatherInfo.ShowType.ST_NEED_BE_UPDATE) {
            Toast.makeText(getActivity(), R.string.msg_no_weather_data, Toast.LENGTH_LONG).show();
        } else if (currentWeather.mShowType == CityWeatherInfo.ShowType.ST_UPDATING) {
            Toast.makeText(getActivity(), R.string.msg_disable_move, Toast.LENGTH_LONG).show();
        } else {
            if (MainActivity.instance == null)
                return;

            try {

                // 弹窗的时候进行抓图
                if (Gl.getMainWeatherShareDrawTime(Gl.getCurrentCityIndex()) != currentWeather.mLastUpdateTimeStamp) {
                    isShareDataReady = false;
                } else {
                    isShareDataReady = true;
                }
                // Current temperature unit symbol, added after every temperature in the share
                // text.
                final String sampleString = UNIT_TEMP.getSymbolByCurrentUnitTemp();
                if (!isShareDataReady) {
                    try {
                        captureShareScreen();
                    } catch (Exception e) {
                        MojiLog.debug("MainFragment", e.getMessage());
                    }
                }

                ShareData shareData = new ShareData();
                String text = ShareMicroBlogUtil.buildManualShareText(0);

                int currentWeatherID = currentWeather.getCityID();

                String mWeatherTitle = currentWeather.mCityName + "  " + currentWeather.mWeatherMainInfo.mWeatherDescription
                        + "  " + currentWeather.mWeatherMainInfo.mCurrentTemperature + sampleString;

                // Index 1 of the day list is used as today and index 2 as tomorrow, so the list
                // needs at least three entries; any failure is caught by the outer handler and no
                // dialog opens.
                WeatherDayDetailInfo today = currentWeather.mWeatherDayDetailInfoList.get(1);
                String detailText;
                // At night the text gives tonight's low condition and low temperature. By day it
                // gives one condition when high and low match, or "high, to-label, low" when they
                // differ. Example: Sunny and Cloudy with 12 and 20 give
                // "<today>Sunny<to>Cloudy，12~20°；".
                if (!UiUtil.isDay(currentWeather)) {
                    detailText = ResUtil.getString2(R.string.share_tonight) + today.mLowWeatherDescription + "，";
                    detailText += ResUtil.getString2(R.string.share_low_temp) + today.mLowTemperature + sampleString + "；\n";
                } else {
                    detailText = "" + ResUtil.getString2(R.string.share_tody);
                    if (today.mHighWeatherDescription.equals(today.mLowWeatherDescription)) {
                        detailText += today.mHighWeatherDescription;
                    } else
                        detailText += today.mHighWeatherDescription + ResUtil.getString2(R.string.share_to) + today.mLowWeatherDescription;

                    detailText += "，" + today.mLowTemperature + "~" + today.mHighTemperature + sampleString + "；\n";
                }

                // Tomorrow's line follows the same day pattern using entry 2 and ends with "；"
                // without a newline.
                String mWeatherContent = detailText + ResUtil.getString2(R.string.share_tomorrow);
                if (currentWeather.mWeatherDayDetailInfoList.get(2).mHighWeatherDescription.equals(currentWeather.mWeatherDayDetailInfoList.get(2).mLowWeatherDescription))
                    mWeatherContent += currentWeather.mWeatherDayDetailInfoList.get(2).mHighWeatherDescription;
                else
                    mWeatherContent += currentWeather.mWeatherDayDetailInfoList.get(2).mHighWeatherDescription + ResUtil.getString2(R.string.share_to)
                            + currentWeather.mWeatherDayDetailInfoList.get(2).mLowWeatherDescription;

                mWeatherContent += "，" + currentWeather.mWeatherDayDetailInfoList.get(2).mLowTemperature + "~" + currentWeather.mWeatherDayDetailInfoList.get(2).mHighTemperature + sampleString
                        + "；";

                String url = "http://share.example/city/weather/" + currentWeatherID + "/android";

                shareData.setActionBarTitle(ResUtil.getString2(R.string.share_weather));
                shareData.setContent(text);
                shareData.setQq_title(mWeatherTitle);
                shareData.setQq_summary(mWeatherContent);
                shareData.setQq_targetUrl(url);
                shareData.setWx_title(mWeatherTitle);
                shareData.setWx_content(mWeatherContent);
                shareData.setWx_link_url(url);
                shareData.setWx_timeline_only_pic(1);
                shareData.setBlog_content(text);
                // Same file name that saveShareImage writes for the current city index, so the
                // blog share picks up the composed image.
                shareData.setBlog_pic_url(Gl.Ct().getFilesDir().getPath() + "/city_picture_to_share"
                        + Gl.getCurrentCityIndex() + ".jpg");
                shareData.setShare_act_type(shareActivityType.ordinal());
                shareData.setBlog_link_url(url);
                shareData.setBlog_is_remote_url(1);
                shareData.setBlog_is_url_to_short(1);

                Intent intent = new Intent(getActivity(), SharePlatformDialog.class);
                intent.putExtra(ShareData.class.getSimpleName(), shareData);
                intent.putExtra("isShareDataReady", isShareDataReady);
                // Request code 18 is what onActivityResult matches to run the share credit task.
                startActivityForResult(intent, 18);
            } catch (Exception e) {
                MojiLog.errorWithObjectException(this, "", e);
            }

        }
    }

    /**
     * 截屏
     */
    private void captureShareScreen() {

        if (null == fragmentInstance || null == pagerAdapter) {
            return;
        }

        WeatherFragment weatherFragment = (WeatherFragment) pagerAdapter.getItem(Gl.getCurrentCityIndex());
        if (null == weatherFragment) {
            return;
        }

        try {
            EventBus.getDefault().removeStickyEvent(ShareDataGotEvent.class);
            // Type 1 is the weather panel, type 0 the title bar and type 2 the forecast panel; the
            // type chooses which icons captureViewBitmap hides.
            Bitmap weatherBitmap = captureViewBitmap(weatherFragment.bottomLayout, 1);
            Bitmap title = captureViewBitmap(titleBar, 0);
            Bitmap adBitmap = captureViewBitmap(weatherFragment.forecastLayout, 2);
            new ScreenshotShareTask(this, weatherFragment, adBitmap, title, weatherBitmap).executeOnExecutor(
                    MojiAsyncTask.THREAD_POOL_EXECUTOR);
        } catch (Exception e) {
            MojiLog.errorWithException("MainFragment", "MainFragment Share screen capture Failed", e);
        }
    }

    /**
     * Turning the drawing cache off and on throws away a stale cache, so getDrawingCache renders
     * the view as it is now. Views are hidden just before that render and shown again right after
     * it. The result is the view's own cache bitmap, not a copy, and the next disable on that view
     * can release it.
     */
    @SuppressLint("NewApi")
    private Bitmap captureViewBitmap(View view, int type) {
        view.setDrawingCacheEnabled(false);// 解决第一次截的图是缓存的
        view.setDrawingCacheEnabled(true);

        // Glim and T-shop icons are restored only if this call hid them, since they can be
        // invisible for other reasons; the other icons are restored whenever they are found
        // INVISIBLE.
        boolean hiddenTShopAd = false; //是否隐藏了T小店icon
        boolean hiddenGlimAd = false; //是否隐藏了格瑞廊icon

        View iv_shop = null;
        View iv_store = null;
        View bvTaobao = null;
        View glimView = null;
        View tShopAdView = null;

        AvatarView avatarView = null;

        View ivSpriteIcon = null;

        // Title bar capture: hide the index markers and the feed badge, and set the share button's
        // background to the plain share drawable.
        if (type == 0) {
            if (cityIndexControl != null && cityIndexControl.getVisibility() == View.VISIBLE) {
                cityIndexControl.setVisibility(View.INVISIBLE);
            }

            shareButton.setBackgroundResource(R.drawable.common_title_share);

            // 隐藏feed入口角标
            if (feedEntryBadge != null && feedEntryBadge.getVisibility() == View.VISIBLE) {
                feedEntryBadge.setVisibility(View.INVISIBLE);
            }
        }
        if (type == 1) {

            ivSpriteIcon = view.findViewById(R.id.iv_sprite_icon);
            if (ivSpriteIcon != null && ivSpriteIcon.getVisibility() == View.VISIBLE) {
                ivSpriteIcon.setVisibility(View.INVISIBLE);
            }

            iv_shop = view.findViewById(R.id.btn_shop); // 周边
            iv_store = view.findViewById(R.id.btn_voice); // 语音商店
            bvTaobao = view.findViewById(R.id.bv_taobao);// 淘宝
            glimView = view.findViewById(R.id.btn_glim);// 格瑞廊 分享不显示
            tShopAdView = view.findViewById(R.id.btn_t_shop);// T小店
            avatarView = (AvatarView) view.findViewById(R.id.iv_avatar);// 头像小人

            // 隐藏icon
            bvTaobao.setVisibility(View.INVISIBLE);
            iv_shop.setVisibility(View.INVISIBLE);
            iv_store.setVisibility(View.INVISIBLE);

            if (glimView != null && glimView.getVisibility() == View.VISIBLE) {
                glimView.setVisibility(View.INVISIBLE);
                hiddenGlimAd = true;
            }

            if (tShopAdView != null && tShopAdView.getVisibility() == View.VISIBLE) {
                tShopAdView.setVisibility(View.INVISIBLE);
                hiddenTShopAd = true;
            }

            //头像分享时隐藏广告
            if (avatarView != null) {
                // The avatar is made fully opaque and its ad hidden for the capture; hideAd(false)
                // below brings the ad back.
                if (Build.VERSION.SDK_INT >= 11) {
                    avatarView.setAlpha(1f);
                }
                avatarView.hideAd(true);
            }
        }

        Bitmap bitmap = view.getDrawingCache();
        if (iv_shop != null && iv_shop.getVisibility() == View.INVISIBLE) {
            iv_shop.setVisibility(View.VISIBLE);
        }
        if (iv_store != null && iv_store.getVisibility() == View.INVISIBLE) {
            iv_store.setVisibility(View.VISIBLE);
        }
        if (bvTaobao != null && bvTaobao.getVisibility() == View.INVISIBLE) {
            bvTaobao.setVisibility(View.VISIBLE);
        }
        if (glimView != null && hiddenGlimAd) {
            glimView.setVisibility(View.VISIBLE);
        }
        if (tShopAdView != null && hiddenTShopAd) {
            tShopAdView.setVisibility(View.VISIBLE);
        }
        // This restore block runs for every type, so any INVISIBLE index control or feed badge
        // becomes visible again here.
        if (cityIndexControl != null && cityIndexControl.getVisibility() == View.INVISIBLE) {
            cityIndexControl.setVisibility(View.VISIBLE);
        }
        // 显示feed入口角标
        if (feedEntryBadge != null && feedEntryBadge.getVisibility() == View.INVISIBLE) {
            feedEntryBadge.setVisibility(View.VISIBLE);
        }

        if (avatarView != null) {
            avatarView.hideAd(false);
        }

        if (ivSpriteIcon != null && ivSpriteIcon.getVisibility() == View.INVISIBLE) {
            ivSpriteIcon.setVisibility(View.VISIBLE);
        }

        if (bitmap != null) {
            return bitmap;
        }
        return null;
    }

    /**
     * Builds the strip placed under the scene in the share image; returns null if the forecast
     * capture is already recycled. The app background is blurred with radius 40, stretched to
     * screen size (270x480 to 1080x1920 is 4x on each axis), flipped vertically and drawn from the
     * top, so the strip shows the background's bottom edge mirrored. Alpha 25 black (about 10%)
     * darkens it before the forecast capture is drawn over it.
     */
    Bitmap buildBlurredBackground(Bitmap adBitmap, View v) {
        if (BitmapUtil.isRecycled(adBitmap))
            return null;
        Bitmap b = Bitmap.createBitmap(UiUtil.getScreenWidth(), v.getHeight(), Bitmap.Config.ARGB_8888);
        Canvas bCanvas = new Canvas(b);
        int radius = 40;
        Bitmap tmp = FastBlur.blurScaled(Util.getBackgroundBitmap(), radius, 4);
        int w = UiUtil.getScreenWidth();
        int h = UiUtil.getScreenHeight();
        int width = tmp.getWidth();
        int height = tmp.getHeight();
        Matrix matrix = new Matrix();
        matrix.postScale((float) w / width, (float) h / height);
        Bitmap background = Bitmap.createBitmap(tmp, 0, 0, tmp.getWidth(), tmp.getHeight(), matrix, true);
        Matrix flipMatrix = new Matrix();
        // Row-scale -1 maps y to -y; createBitmap moves the result back into positive bounds,
        // giving an upside-down copy of the same size.
        float[] flipValues = {1, 0, 0, 0, -1, 0, 0, 0, 1};// 上下翻转
        flipMatrix.setValues(flipValues);
        Bitmap flippedBackground = Bitmap.createBitmap(background, 0, 0, background.getWidth(), background.getHeight(),
                flipMatrix, true);

        if (!BitmapUtil.isRecycled(flippedBackground)) {
            bCanvas.drawBitmap(flippedBackground, 0, 0, null);
        }
        bCanvas.drawARGB(25, 0, 0, 0);

        // The three intermediate bitmaps are recycled once drawn; only the canvas bitmap b is
        // returned.
        BitmapUtil.recycle(tmp);
        BitmapUtil.recycle(background);
        BitmapUtil.recycle(flippedBackground);
        if (!BitmapUtil.isRecycled(adBitmap)) {
            bCanvas.drawBitmap(adBitmap, 0, 0, null);
        }
        return b;
    }

    /**
     * 保存为图像用来分享
     */
    final void saveShareImage(final Bitmap titleBitmap, final Bitmap weatherBitmap, final Bitmap blurredBitmap) {
        Bitmap sceneBitmap = composeSceneBitmap(titleBitmap, weatherBitmap);
        if (sceneBitmap != null) {
            // The result is sceneBitmap on top and blurredBitmap directly below it, at
            // sceneBitmap's width.
            Bitmap newBitmap = Bitmap.createBitmap(sceneBitmap.getWidth(), sceneBitmap.getHeight() + blurredBitmap.getHeight(),
                    Bitmap.Config.ARGB_8888);
            Canvas canvas = new Canvas(newBitmap);
            canvas.drawBitmap(sceneBitmap, 0, 0, null);
            canvas.drawBitmap(blurredBitmap, 0, sceneBitmap.getHeight(), null);
            // 等比例缩小到720宽
            if (newBitmap.getWidth() > 720) {
                newBitmap = BitmapUtil.scale(newBitmap, 720f / newBitmap.getWidth());
            }
            // 存储新合成的图片
            UiUtil.saveBitmap(newBitmap, "city_picture_to_share" + Gl.getCurrentCityIndex() + ".jpg", 100);
            BitmapUtil.recycle(newBitmap);
        }
    }

    /**
     * Draws the current weather scene (scene data -1) into a bitmap as wide as the scene
     * background and as tall as the two captures combined, then draws the title capture above the
     * weather capture. Returns null when no scene is created. The scene is released as soon as it
     * has been drawn.
     */
    private Bitmap composeSceneBitmap(Bitmap titleBitmap, Bitmap weatherBitmap) {
        Bitmap bitmap = null;
        View view = getActivity().getWindow().getDecorView();
        Rect frame = new Rect();
        view.getWindowVisibleDisplayFrame(frame);
        int statusBarHeight = frame.top;
        SceneFactory sceneFactory = SceneFactory.getInstance();
        XMLSceneData xmlSceneData;
        Scene mScene = null;
        if (getActivity() != null) {
            xmlSceneData = AnimationUtil.getSceneData(getActivity(), -1);
            mScene = sceneFactory.createScene(getActivity(), true, xmlSceneData);
        }

        int nBottomBar = 0;
        if (mScene != null) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT_WATCH && UiUtil.hasNavigationBar(getActivity())) {
                nBottomBar  = UiUtil.getNavigationBarHeight(getActivity());
            } else {
                nBottomBar = (int) Math.ceil(Util.getBottomBarHeight());
            }

            Bitmap sceneBackground = mScene.bgBitmap;
            bitmap = Bitmap.createBitmap(sceneBackground.getWidth(), titleBitmap.getHeight() + weatherBitmap.getHeight(), Bitmap.Config.ARGB_8888);
            // 将标题栏画到场景上
            Canvas canvas = new Canvas(bitmap);
            mScene.drawScene(canvas);
            mScene.release();
            mScene = null;
            // With a transparent status bar, the title capture is drawn shifted up by the window's
            // top inset; a 72 px inset puts it at y = -72, cutting off its top 72 rows.
            if (Gl.isMIUIV6() || Util.isImmersiveStatusBar()) {
                // 状态栏透明时，减去状态栏高度
                canvas.drawBitmap(titleBitmap, 0, -statusBarHeight, null);
            } else {
                canvas.drawBitmap(titleBitmap, 0, 0, null);
            }
            canvas.drawBitmap(weatherBitmap, 0, titleBitmap.getHeight(), null);
        }
        return bitmap;
    }

    /**
     * An offscreen limit of 8 keeps up to eight pages on each side alive, so swiping between
     * cities does not rebuild their fragments. Tabs are added only for cities whose show type is
     * not ST_NOSET, numbered 0, 1, 2 in order, since count grows only when a tab is added.
     */
    public void initViewPager(View v) {
        mainPager = (MyViewPager) v.findViewById(R.id.main_pager);
        mainPager.setOffscreenPageLimit(8);
        pagerAdapter = new MainPagerAdapter(getActivity().getApplicationContext(), getChildFragmentManager());
        cityChangeHandler = new CityChangeHandler((MainActivity) getActivity(), pagerAdapter);
        int count = 0;
        for (CityWeatherInfo cityInfo : WeatherData.getAllCityWeathers()) {
            if (cityInfo.mShowType != CityWeatherInfo.ShowType.ST_NOSET) {
                pagerAdapter.addTab(count++);
            }
        }

        mainPager.setAdapter(pagerAdapter);

        mainPager.setOnPageChangeListener(new PageChangeListener());

        // The pager is set to the saved index before refreshCurrentCity so the title matches the
        // page shown.
        mainPager.setCurrentItem(Gl.getCurrentCityIndex());

        refreshCurrentCity();

        screenshotMonitor.setDoTakeScreenshot(new ScreenshotListener(this));
    }

    /**
     * Looks at the top activity of the most recent running task and counts it as main when its
     * short class name contains MainActivity's simple name; an empty list or a null entry gives
     * false.
     */
    final boolean isMainActivityTop() {
        boolean isMainTop = false;
        // get running task
        ActivityManager am = (ActivityManager) getActivity().getSystemService(Context.ACTIVITY_SERVICE);
        List<ActivityManager.RunningTaskInfo> runningTaskInfoList = am.getRunningTasks(1);
        if (runningTaskInfoList != null && !runningTaskInfoList.isEmpty()) {
            ActivityManager.RunningTaskInfo runningTaskInfo = runningTaskInfoList.get(0);
            if (runningTaskInfo != null) {
                String topAct = runningTaskInfo.topActivity.getShortClassName();
                if (!TextUtils.isEmpty(topAct) && topAct.contains(MainActivity.class.getSimpleName())) {
                    isMainTop = true;
                }
            }
        }

        return isMainTop;
    }

    /**
     * Unlike initViewPager, this adds a tab for every city, whatever its show type. Afterwards the
     * index control goes to 0 and Util.notifySwitch runs if the current city is missing or unset;
     * otherwise the background is redrawn and the control selects the saved index. Any exception
     * is logged and the pager is left as it stood.
     */
    public void recreateTabs() {
        MojiLog.debugWithObject(this, "recreateTabs");

        try {
            pagerAdapter.clearTabs();

            // 先设置一个getCount()始终返回0的EmptyPagerAdapter，再设回pagerAdapter，以移除所有页面
            mainPager.setAdapter(new EmptyPagerAdapter());
            mainPager.setAdapter(pagerAdapter);
            mainPager.setOffscreenPageLimit(8);
            int count = 0;
            for (CityWeatherInfo cityInfo : WeatherData.getAllCityWeathers()) {
                pagerAdapter.addTab(count++);
            }

            pagerAdapter.notifyDataSetChanged();

            CityWeatherInfo currentCityInfo = WeatherData.getCityInfo(Gl.getCurrentCityIndex());
            if (currentCityInfo == null || CityWeatherInfo.ShowType.ST_NOSET == currentCityInfo.mShowType) {
                setIndexControl(0);
                Util.notifySwitch(getActivity());
            } else {
                ((MainActivity) getActivity()).changeCityBg(false);
                setIndexControl(Gl.getCurrentCityIndex());
            }

        } catch (Exception e) {
            MojiLog.errorObjectThrowable(this, e);
        }

    }

    /**
     * Debounces a settled city switch: pending messages 0 and 1 are removed and new ones are
     * posted 500 ms later, so quick swipes apply only the last city. arg1 carries the weather id
     * and arg2 the index; a missing city info is caught and logged, and nothing is posted.
     */
    public void changeCity(int index) {
        try {
            CityWeatherInfo cityWeatherInfo = WeatherData.getCityInfo(index);
            cityChangeHandler.removeMessages(0);
            Message msg = cityChangeHandler.obtainMessage();
            msg.what = 0;
            msg.arg1 = cityWeatherInfo.mWeatherMainInfo.mWeatherId;
            msg.arg2 = index;
            cityChangeHandler.sendMessageDelayed(msg, 500);

            cityChangeHandler.removeMessages(1);
            msg = cityChangeHandler.obtainMessage();
            msg.what = 1;
            msg.arg1 = cityWeatherInfo.mWeatherMainInfo.mWeatherId;
            msg.arg2 = index;
            cityChangeHandler.sendMessageDelayed(msg, 500);
        } catch (Exception e) {
            MojiLog.errorWithObjectException(this, "", e);
        }
    }

    /**
     * Handles the immediate part of a page change: index control, in-memory city index (saved for
     * good by CityChangeHandler later) and title. The page gets a WeatherListRollEvent by a direct
     * call, guarded by the city-count bounds.
     */
    private void switchToCity(int index, boolean force) {
        CityWeatherInfo info = WeatherData.getCityInfo(index);

        // 更新控制条
        setIndexControl(index);

        // 保存当前城市index到内存
        Gl.saveCurrentCityIndexMemory(index);
        updateCityView(info, force);

        if (index >= 0 && index < WeatherData.getCityCount()) {
            ((WeatherFragment) pagerAdapter.getItem(index)).onEventMainThread(new WeatherListRollEvent());
        }
    }

    /**
     * One page selects index 1 of 1 and hides the control; any other count, 0 included, shows the
     * control with that many markers.
     */
    public void setIndexControl(int index) {
        if (pagerAdapter != null) {
            int count = pagerAdapter.getCount();
            if (count == 1) {
                cityIndexControl.selectIndex(1, index);
                cityIndexControl.setVisibility(View.GONE);
            } else {
                cityIndexControl.selectIndex(count, index);
                cityIndexControl.setVisibility(View.VISIBLE);
            }
        }
    }

    /**
     * The control is updated with the pager's current item, which may still be the old page; the
     * AddCityEvent handler then moves the pager, and onPageSelected updates it again.
     */
    public void addNewTab(int index) {
        pagerAdapter.addTab(index);
        pagerAdapter.notifyDataSetChanged();
        setIndexControl(mainPager.getCurrentItem());
    }

    public void initBkgWhenEmpty() {
        if (WeatherData.getCityCount() == 0 && getActivity() != null) {
            ((MainActivity) getActivity()).initBkg();
        }
    }

    /**
     * Null-checked because onDestroy clears mainPager while events may still arrive.
     */
    public void setCurrentPage(int index) {
        if (mainPager != null) {
            mainPager.setCurrentItem(index);
        }
    }

    public void onEventMainThread(AdItemGotEvent event) {
        MojiLog.debug("MainFragment", "mRlPictureTaobaoAd9");

        updateAdVisibility();
    }

    /**
     * Only events of type 14 refresh the title; the location city's second line may then show the
     * short-forecast road name.
     */
    public void onEventMainThread(ShortForecastEvent event) {
        if (event.getType() == 14) {
            refreshCurrentCity();
        }
    }

    /**
     * Works only on the current page, and does nothing if that page is not created yet. Each of
     * the bottom and middle slots is handled separately: a slot AdEventUtil reports as closed has
     * its layout hidden, otherwise a load is requested.
     */
    private void updateAdVisibility() {
        WeatherFragment weatherFragment = (WeatherFragment) pagerAdapter.getItem(Gl.getCurrentCityIndex());
        if (weatherFragment != null) {
            if (AdEventUtil.isAdClosed(adBottomType)) {
                if (weatherFragment.bottomAdSlotLayout != null) {
                    weatherFragment.bottomAdSlotLayout.setVisibility(View.GONE);
                }
            } else {
                AdEventUtil.loadAd(getActivity(), adBottomType);
            }

            if (AdEventUtil.isAdClosed(adMiddleType)) {
                if (weatherFragment.middleAdLayout != null) {
                    weatherFragment.middleAdLayout.setVisibility(View.GONE);
                }
            } else {
                AdEventUtil.loadAd(getActivity(), adMiddleType);
            }
        }
    }

    /**
     * The request object is not kept; its constructor is the whole call, and a MainAdCallback
     * bound to this fragment is passed along with it.
     */
    private void requestGameGateAd() {
        new AdCommonRequest(AdCommonInterface.AdPosition.POS_GAME_GATE, new MainAdCallback(this));
    }

    /**
     * open_type 0 shows the game entry, hides the feed entry and records a show; 1 shows the feed
     * entry, hides the game entry and records a show; any other value, or no ad at all, hides
     * both. Visibility is changed only when it differs, and each badge follows its entry.
     */
    void updateAdEntries(AdCommon adCommon) {
        if (adCommon != null) {
            // 0: 游戏入口, 1: Feed入口
            if (adCommon.open_type == 0) {
                if (gameEntryBadge != null && gameEntryBadge.getVisibility() == View.GONE) {
                    gameEntryBadge.setVisibility(View.VISIBLE);
                }
                if (gameEntryView != null && gameEntryView.getVisibility() == View.GONE) {
                    gameEntryView.setVisibility(View.VISIBLE);
                }
                if (feedEntryView != null && feedEntryView.getVisibility() == View.VISIBLE) {
                    feedEntryView.setVisibility(View.GONE);
                }
                if (feedEntryBadge != null && feedEntryBadge.getVisibility() == View.VISIBLE) {
                    feedEntryBadge.setVisibility(View.GONE);
                }
                if (gameEntryView != null) {
                    gameEntryView.setData(adCommon);
                    AdRecord.getInstance().recordShow(adCommon);
                }
            } else if (adCommon.open_type == 1) {
                if (feedEntryView != null && feedEntryView.getVisibility() == View.GONE) {
                    feedEntryView.setVisibility(View.VISIBLE);
                }
                if (feedEntryBadge != null && feedEntryBadge.getVisibility() == View.GONE) {
                    feedEntryBadge.setVisibility(View.VISIBLE);
                }
                // The view's tag holds the last icon URL loaded, so the same URL is not loaded
                // twice; a missing icon clears the tag, so the next valid URL loads again.
                if (adCommon.icon_info != null && !TextUtils.isEmpty(adCommon.icon_info.iconUrl) && feedEntryView != null) {
                    if (feedEntryView.getTag() == null || !feedEntryView.getTag().equals(adCommon.icon_info.iconUrl)) {
                        ImageLoaderUtil.displayImage(feedEntryView, adCommon.icon_info.iconUrl);
                    }
                    feedEntryView.setTag(adCommon.icon_info.iconUrl);
                } else {
                    if (feedEntryView != null) {
                        feedEntryView.setTag(null);
                    }
                }
                if (gameEntryBadge != null && gameEntryBadge.getVisibility() == View.VISIBLE) {
                    gameEntryBadge.setVisibility(View.GONE);
                }
                if (gameEntryView != null && gameEntryView.getVisibility() == View.VISIBLE) {
                    gameEntryView.setVisibility(View.GONE);
                }
                AdRecord.getInstance().recordShow(adCommon);
            } else {
                // 没有广告
                if (feedEntryView != null && feedEntryView.getVisibility() == View.VISIBLE) {
                    feedEntryView.setVisibility(View.GONE);
                }
                if (feedEntryBadge != null && feedEntryBadge.getVisibility() == View.VISIBLE) {
                    feedEntryBadge.setVisibility(View.GONE);
                }
                if (gameEntryBadge != null && gameEntryBadge.getVisibility() == View.VISIBLE) {
                    gameEntryBadge.setVisibility(View.GONE);
                }
                if (gameEntryView != null && gameEntryView.getVisibility() == View.VISIBLE) {
                    gameEntryView.setVisibility(View.GONE);
                }
            }
        } else {
            // 没有广告
            if (feedEntryView != null && feedEntryView.getVisibility() == View.VISIBLE) {
                feedEntryView.setVisibility(View.GONE);
            }
            if (feedEntryBadge != null && feedEntryBadge.getVisibility() == View.VISIBLE) {
                feedEntryBadge.setVisibility(View.GONE);
            }
            if (gameEntryBadge != null && gameEntryBadge.getVisibility() == View.VISIBLE) {
                gameEntryBadge.setVisibility(View.GONE);
            }
            if (gameEntryView != null && gameEntryView.getVisibility() == View.VISIBLE) {
                gameEntryView.setVisibility(View.GONE);
            }
        }
    }

    public void onEventMainThread(AvatarResetEvent event) {
        ToastUtil.showToastRes(getActivity(), R.string.avatar_reset_tips, Toast.LENGTH_SHORT);
    }

    /**
     * The event's tabKey is used as the image URL; ignored while the title bar is torn down.
     */
    public void onEventMainThread(UpdateTopTabEvent event) {
        if (event != null) {
            if (titleBackground != null) {
                loadTopTabImage(event.tabKey);
            }
        }
    }

    /**
     * A non-empty URL loads into the mask view with an ImageLoadListener on this fragment; an
     * empty or null URL goes back to the built-in title image and clears the loaded flag.
     */
    private void loadTopTabImage(String imgUrl) {
        if (!TextUtils.isEmpty(imgUrl)) {
            if (titleBackground != null && titleBackground.maskView != null) {
                ImageLoaderUtil.displayImageWithListener(titleBackground.maskView, imgUrl,
                        ImageLoaderUtil.createDefaultOptionsBuilder().a(), new ImageLoadListener(MainFragment.this));
            }
        } else {
            if (titleBackground != null) {
                titleBackground.setImage(R.drawable.main_title);
                titleImageLoaded = false;
            }
        }
    }

    /**
     * Static with weak references, so a message still waiting out its 500 ms delay does not keep
     * the activity or adapter alive; each message checks its target before using it.
     */
    private static class CityChangeHandler extends Handler {

        private WeakReference<MainActivity> activityRef;
        private WeakReference<MainPagerAdapter> adapterRef;

        public CityChangeHandler(MainActivity activity, MainPagerAdapter adapter) {
            activityRef = new WeakReference<>(activity);
            adapterRef = new WeakReference<>(adapter);
        }

        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 0:
                    // Saves the index, sends the changed-index broadcast and asks that city's
                    // page, if created, to request fresh weather.
                    int newCityIndex = msg.arg2;
                    Gl.saveCurrentCityIndex(newCityIndex);
                    if (activityRef.get() != null) {
                        Util.sendChangedCityIdxReceiver(activityRef.get());
                    }

                    if (adapterRef != null && adapterRef.get() != null) {
                        WeatherFragment fragment = (WeatherFragment) adapterRef.get().getItem(newCityIndex);
                        if (fragment != null) {
                            fragment.requestWeatherUpdate();
                        }
                    }
                    break;
                case 1:
                    // Redraws the background for any weather id except 44.
                    if (msg.arg1 != 44 && activityRef.get() != null) {
                        activityRef.get().changeCityBg(false);
                    }
                    break;
            }
        }
    }

    /**
     * ViewPagerAdapter改变事件
     */
    class PageChangeListener implements ViewPager.OnPageChangeListener {
        final MainFragment fragment = MainFragment.this;

        private boolean isUserScrolling;

        private PageChangeListener() {
        }

        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            // Tells the adapter whether the pager is between pages, which is true for any non-zero
            // offset.
            pagerAdapter.setScrolling(positionOffset != 0);
        }

        @Override
        public void onPageSelected(int index) {
            // Passes false so selecting a page never starts a game-gate request; with ads on,
            // those requests are made when scrolling settles.
            switchToCity(index, false);

            if (isUserScrolling) {
                if (index != currentPageIndex) {
                    EventManager.getInstance().logEventWithParams(EVENT_TAG.WEATHER_SLIDE,
                            //1: 下一页, 2: 上一页
                            index > currentPageIndex ? "1" : "2");
                }
                currentPageIndex = index;
                isUserScrolling = false;
            } else {
                currentPageIndex = index;
                isUserScrolling = false;
            }
        }

        @Override
        public void onPageScrollStateChanged(int state) {
            isUserScrolling = true;

            switch (state) {
                // With ads on, the current city ready and more than one city, ad requests (game
                // gate, background ad and a ScrollCityEvent) fire only when the settled page
                // differs from the last one requested. Otherwise the ad background path is built
                // from the page's value (3 gives <filesDir>/WeatherBg3/) and the delayed
                // changeCity runs.
                case ViewPager.SCROLL_STATE_IDLE:

                    long startTimeMillis = System.currentTimeMillis();
                    CityWeatherInfo cityWeatherInfo = WeatherData.getCurrentCityInfo();
                    boolean checkedResult = NewAdUtil.shouldShowAd();
                    if (checkedResult && cityWeatherInfo.mShowType == CityWeatherInfo.ShowType.ST_OK) {
                        if (WeatherData.getCityCount() > 1) {
                            if (lastPageIndex != currentPageIndex) {
                                MojiLog.info("sea", "oldIndex:" + lastPageIndex + "--" + currentPageIndex);
                                lastPageIndex = currentPageIndex;
                                requestGameGateAd();
                                new AdBackgroundRequest().loadWeatherBgAd(new BackgroundAdCallback(this));
                                EventBus.getDefault().post(new ScrollCityEvent(currentPageIndex));
                            }
                        }

                    } else {
                        Constants.WEATHER_AD_BG = Gl.Ct().getFilesDir() + "/WeatherBg"
                                + Gl.getWeatherBgAd(currentPageIndex) + "/";

                        //滑动结束加载天气背景
                        changeCity(currentPageIndex);

                    }

                    // Bounds-checked against the city count before telling the page its scroll
                    // state changed.
                    if (currentPageIndex >= 0 && currentPageIndex < WeatherData.getCityCount()) {
                        ((WeatherFragment) pagerAdapter.getItem(currentPageIndex)).updateScrollState();
                    }

                    break;
                // A new drag cancels any city switch still waiting in the handler, and closes the
                // current page's popup.
                case ViewPager.SCROLL_STATE_DRAGGING:
                    // 清除handler中的城市切换消息
                    cityChangeHandler.removeMessages(0);
                    cityChangeHandler.removeMessages(1);
                    // 调用WeatherFragment的dismissPopup()
                    int currentItem = mainPager.getCurrentItem();
                    if (currentItem >= 0 && currentItem < WeatherData.getCityCount()) {
                        ((WeatherFragment) pagerAdapter.getItem(currentItem)).dismissPopup();
                    }
                    break;
            }
        }
    }

    /**
     * Reports zero pages; recreateTabs sets it briefly so the pager drops every existing page
     * before the real adapter is set back.
     */
    private static class EmptyPagerAdapter extends PagerAdapter {

        @Override
        public int getCount() {
            return 0;
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            return false;
        }
    }
}
