package com.dradenix.mjweather.activity.main;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import com.dradenix.mjweather.Gl;
import com.dradenix.mjweather.R;
import com.dradenix.mjweather.ad.crystal.CrystalAd;
import com.dradenix.mjweather.ad.data.AdOthers;
import com.dradenix.mjweather.ad.data.AdRecord;
import com.dradenix.mjweather.ad.data.enumdata.MojiAdPosition;
import com.dradenix.mjweather.ad.data.third.ThirdAdPartener;
import com.dradenix.mjweather.ad.util.NewAdUtil;
import com.dradenix.mjweather.data.enumdata.AD_TYPE;
import com.dradenix.mjweather.data.enumdata.UNIT_PRESSURE;
import com.dradenix.mjweather.data.enumdata.UNIT_SPEED;
import com.dradenix.mjweather.data.enumdata.UNIT_TEMP;
import com.dradenix.mjweather.data.enumdata.VOICE_LANGUAGE;
import com.dradenix.mjweather.data.feed.FeedCard;
import com.dradenix.mjweather.data.feed.FeedCardBase;
import com.dradenix.mjweather.data.feed.FeedCrystalAdCard;
import com.dradenix.mjweather.data.feed.FeedType;
import com.dradenix.mjweather.data.weather.CityWeatherInfo;
import com.dradenix.mjweather.event.EVENT_TAG;
import com.dradenix.mjweather.event.EventManager;
import com.dradenix.mjweather.event.EventParams;
import com.dradenix.mjweather.event.RT_EVENT_TYPE;
import com.dradenix.mjweather.fragment.BaseFragment;
import com.dradenix.mjweather.util.AdEventUtil;
import com.dradenix.mjweather.util.CDialogManager;
import com.dradenix.mjweather.util.ResUtil;
import com.dradenix.mjweather.util.UiUtil;
import com.dradenix.mjweather.util.Util;
import com.dradenix.mjweather.util.draw.DataPointsConvertor;
import com.dradenix.mjweather.util.feed.FeedThirdAdUtil;
import com.dradenix.mjweather.util.log.MojiLog;
import com.dradenix.mjweather.view.CityWeatherInfoView;
import com.dradenix.mjweather.view.Hour24FloatView;
import com.dradenix.mjweather.view.Hour24WindFloatView;
import com.dradenix.mjweather.view.PopupView;
import com.dradenix.mjweather.view.PullToRefreshListView;
import com.dradenix.mjweather.view.ShopAdaptView;
import com.dradenix.mjweather.view.avatar.AvatarView;
import com.dradenix.mjweather.widget.RecycledNotImageView;

import de.greenrobot.event.EventBus;
import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class WeatherFragment
        extends BaseFragment
        implements View.OnClickListener, View.OnTouchListener {
    static final String TAG = WeatherFragment.class.getSimpleName();
    private static final AD_TYPE bottomAdType = AD_TYPE.AD_MAIN_BOTTOM;
    private static final AD_TYPE middleAdType = AD_TYPE.AD_MAIN_MIDDLE;
    public static boolean debugEnabled = false;
    private static int defaultScrollOffset = 45;

    public PullToRefreshListView listView;
    public float scale = 2.0F;
    public int selectedIndex = 0;
    public int currentIndex;
    public AvatarView avatarView;
    public boolean updatePending;
    public RelativeLayout rootLayout;
    public FrameLayout contentFrame;
    public LinearLayout footerContainer;
    public RelativeLayout middleAdLayout;
    public RelativeLayout bottomAdLayout;

    ArrayList<FeedCardBase> feedCards = new ArrayList<>();
    RelativeLayout headerLayout;
    private RecycledNotImageView headerImage;
    HorizontalScrollView hour24Scroll;
    Hour24FloatView hour24FloatView;
    Hour24WindFloatView hour24WindFloatView;
    RelativeLayout expandLayout;
    RelativeLayout expandTopLayout;
    HorizontalScrollView hour24WindScroll;
    RelativeLayout ad0Layout;
    RelativeLayout frontPageBottomLayout;
    ShopAdaptView shopAdView;
    PopupView popupView;
    RecycledNotImageView expandIcon;
    private RecycledNotImageView ad0PicIcon;
    private LinearLayout ad1Layout;
    private RecycledNotImageView ad1PicIcon;
    private RelativeLayout ad2Layout;
    private RecycledNotImageView dataIconView;
    private CityWeatherInfoView cityWeatherInfoView;
    CityWeatherInfo cityInfo = null;
    int cityIndex;
    int avatarId;
    boolean forceRefresh;
    LayoutInflater layoutInflater;
    private boolean isDragging;
    private int activePointerId;
    private RelativeLayout currentLayout;
    private LinearLayout bottomContainer;
    private UNIT_TEMP unitTemp;
    private UNIT_SPEED unitSpeed;
    private UNIT_PRESSURE unitPressure;
    private VOICE_LANGUAGE voiceLanguage;
    private CommentPraiseReceiver praiseReceiver;
    private CDialogManager dialogManager;
    private boolean feedLoaded = false;
    Handler handler = new MessageHandler(this);
    private boolean isResumed = true;
    private boolean banner0Shown = false;
    private boolean banner1Shown = false;
    private boolean banner2Shown = false;
    private long adBanner1StartTime;
    private long adBanner2StartTime;
    private long adBanner3StartTime;
    int feedLoadCount = 1;
    private boolean hasLoadedFeed;
    private boolean feedRequested;
    private boolean expanded;
    private int feedStartIndex;
    private int feedEndIndex;
    private boolean bottomAdShown;
    private boolean isMiddleAdRecorded;
    Map<MojiAdPosition, AdOthers> adOthersByPosition = new HashMap<>();
    private boolean depthReportPending;

    /**
     * Holds the fragment weakly, so pending messages do not keep it alive. Messages that arrive
     * after it has been collected are dropped. what 1 shows, what 2 hides, and other values are
     * ignored.
     */
    static class WeakRefHandler extends Handler {
        private WeakReference<WeatherFragment> fragmentRef;

        public WeakRefHandler(WeatherFragment fragment) {
            fragmentRef = new WeakReference<>(fragment);
        }

        @Override
        public void handleMessage(Message message) {
            WeatherFragment fragment = fragmentRef.get();
            if (fragment != null) {
                switch (message.what) {
                    case 1:
                        fragment.performDelayedShow();
                        break;
                    case 2:
                        fragment.performDelayedHide();
                        break;
                    default:
                        break;
                }
            }
        }
    }

    /**
     * Today and tomorrow have their own events; other days log dayIndex. The detail screen
     * receives dayIndex under the simple class name of DailyDetailActivity.
     */
    class ForecastClickListener implements View.OnClickListener {
        private int lastIndex = -1;
        private int dayIndex;

        public ForecastClickListener(int dayIndex) {
            this.dayIndex = dayIndex;
        }

        @Override
        public void onClick(View view) {
            // Taps are ignored unless Util.canClick() allows them.
            if (Util.canClick()) {
                if (view.getId() == R.id.weather_today_forecast_layout) {
                    EventManager.getInstance().logEvent(EVENT_TAG.WEATHER_TODAY_CLICK);
                } else if (view.getId() == R.id.weather_tomorrow_forecast_layout) {
                    EventManager.getInstance().logEvent(EVENT_TAG.WEATHER_TOMORROW_CLICK);
                } else {
                    EventManager.getInstance().logEvent(EVENT_TAG.WEATHER_FORCAST_DETAIL, "" + dayIndex);
                }
                Intent intent = new Intent(WeatherFragment.this.getActivity(), DailyDetailActivity.class);
                intent.putExtra(DailyDetailActivity.class.getSimpleName(), dayIndex);
                WeatherFragment.this.startActivity(intent);
            }
        }
    }

    /**
     * Logs exposure events for every ad area that is visible and has ad data. Each call logs
     * again; nothing here stops the same banner from being logged twice.
     */
    private void checkAdExposure() {
        if (avatarView != null && avatarView.getVisibility() == View.VISIBLE) {
            int[] location = new int[2];
            avatarView.getLocationOnScreen(location);
            // The avatar ad counts only when the avatar's top is below y = 0 and it has at least
            // one layer. The first layer's callback is logged.
            if (location[1] > 0 && cityInfo != null && cityInfo.mAdvertisement != null
                    && cityInfo.mAdvertisement.avatar != null
                    && cityInfo.mAdvertisement.avatar.layers != null
                    && !cityInfo.mAdvertisement.avatar.layers.isEmpty()) {
                EventManager.getInstance().logEvent(EVENT_TAG.AVATAR_AD_SHOW,
                        cityInfo.mAdvertisement.avatar.layers.get(0).callback);
            }
        }
        // All banner checks below use the title bar height as their upper bound, so they are
        // skipped entirely when the main fragment or its title bar is not available.
        if (MainFragment.fragmentInstance != null && MainFragment.fragmentInstance.titleBar != null) {
            int height = MainFragment.fragmentInstance.titleBar.getHeight();
            if (ad0Layout != null && ad0Layout.getVisibility() == View.VISIBLE) {
                int[] location = new int[2];
                ad0Layout.getLocationOnScreen(location);
                // Banner 0 only needs its top above the screen bottom; the title bar height is not
                // used as a lower bound here.
                if (location[1] < UiUtil.getScreenHeight() && cityInfo != null
                        && cityInfo.mAdvertisement.getAdInfo("weather_0") != null
                        && cityInfo.mAdvertisement.getAdInfo("weather_0").item != null
                        && cityInfo.mAdvertisement.getAdInfo("weather_0").item.image != null) {
                    banner0Shown = true;
                    EventManager.getInstance()
                            .logEvent(EVENT_TAG.AD_BANNER_SHOW, "" + adBanner1StartTime,
                                    new EventParams().setRTParams(7, adBanner1StartTime, RT_EVENT_TYPE.SHOW, 1));
                    EventManager.getInstance()
                            .logEvent(EVENT_TAG.WEATHER_BANNER0_SHOW,
                                    cityInfo.mAdvertisement.getAdInfo("weather_0").item.image.callback);
                }
            }
            if (ad1Layout != null && ad1Layout.getVisibility() == View.VISIBLE) {
                int[] location = new int[2];
                ad1Layout.getLocationOnScreen(location);
                // The banner counts as shown when its top lies within half its height of the area
                // between the title bar and the screen bottom. For example, with a 1920 px screen,
                // a 200 px banner and a 100 px title bar, the top must be above 1820 and below 0.
                if (location[1] < UiUtil.getScreenHeight() - ad1Layout.getHeight() / 2
                        && location[1] > height - ad1Layout.getHeight() / 2 && cityInfo != null
                        && cityInfo.mAdvertisement.getAdInfo("weather_1") != null
                        && cityInfo.mAdvertisement.getAdInfo("weather_1").item != null
                        && cityInfo.mAdvertisement.getAdInfo("weather_1").item.image != null) {
                    banner1Shown = true;
                    EventManager.getInstance()
                            .logEvent(EVENT_TAG.WEATHER_BANNER1_SHOW,
                                    cityInfo.mAdvertisement.getAdInfo("weather_1").item.image.callback);
                    EventManager.getInstance()
                            .logEvent(EVENT_TAG.AD_BANNER2_SHOW, "" + adBanner2StartTime,
                                    new EventParams().setRTParams(8, adBanner2StartTime, RT_EVENT_TYPE.SHOW, 1));
                }
            }
            if (ad2Layout != null && ad2Layout.getVisibility() == View.VISIBLE) {
                int[] location = new int[2];
                ad2Layout.getLocationOnScreen(location);
                if (location[1] < UiUtil.getScreenHeight() - ad2Layout.getHeight() / 2
                        && location[1] > height - ad2Layout.getHeight() / 2 && cityInfo != null
                        && cityInfo.mAdvertisement.getAdInfo("weather_2") != null
                        && cityInfo.mAdvertisement.getAdInfo("weather_2").item != null
                        && cityInfo.mAdvertisement.getAdInfo("weather_2").item.image != null) {
                    banner2Shown = true;
                    EventManager.getInstance()
                            .logEvent(EVENT_TAG.WEATHER_BANNER2_SHOW,
                                    cityInfo.mAdvertisement.getAdInfo("weather_2").item.image.callback);
                    EventManager.getInstance()
                            .logEvent(EVENT_TAG.AD_BANNER3_SHOW, "" + adBanner3StartTime,
                                    new EventParams().setRTParams(9, adBanner3StartTime, RT_EVENT_TYPE.CLOSE, 1));
                }
            }
            if (middleAdLayout != null && middleAdLayout.getVisibility() == View.VISIBLE) {
                int[] location = new int[2];
                middleAdLayout.getLocationOnScreen(location);
                // The middle ad counts only when third-party ad info exists for middleAdType.
                if (location[1] < UiUtil.getScreenHeight() - middleAdLayout.getHeight() / 2
                        && location[1] > height - middleAdLayout.getHeight() / 2
                        && AdEventUtil.getThirdAdInfo(middleAdType) != null) {
                    isMiddleAdRecorded = false;
                    EventManager.getInstance().logEvent(EVENT_TAG.AD_BANNER2_SHOW, "0");
                }
            }
            if (bottomAdLayout != null && bottomAdLayout.getVisibility() == View.VISIBLE) {
                int[] location = new int[2];
                bottomAdLayout.getLocationOnScreen(location);
                if (location[1] < UiUtil.getScreenHeight() - bottomAdLayout.getHeight() / 2
                        && location[1] > height - bottomAdLayout.getHeight() / 2) {
                    MojiLog.debug(TAG, "isRecordThirdAd2");
                    // The bottom ad is logged only when third-party ad info exists for
                    // bottomAdType.
                    if (AdEventUtil.getThirdAdInfo(bottomAdType) != null) {
                        bottomAdShown = false;
                        EventManager.getInstance().logEvent(EVENT_TAG.AD_BANNER3_SHOW, "0");
                    }
                }
            }
        }
    }

    /**
     * Marks the page as shown. This lets onResume log exposures, lets the avatar update, and
     * starts third-party ad playback. onPageHide undoes each of these.
     */
    public void logViewName() {
        isResumed = true;
        depthReportPending = true;
        if (avatarView != null) {
            avatarView.enableUpdate();
        }
        // When shouldShowAd() is true, recordVisibleAds() records exposures. checkAdExposure and
        // the shop ad check run only otherwise.
        if (NewAdUtil.shouldShowAd()) {
            recordVisibleAds();
        } else {
            checkAdExposure();
            if (shopAdView != null && shopAdView.getVisibility() == View.VISIBLE) {
                int[] location = new int[2];
                shopAdView.getLocationOnScreen(location);
                // The shop ad counts when its top is strictly between 0 and the screen height.
                if (location[1] < UiUtil.getScreenHeight() && location[1] > 0) {
                    shopAdView.recordExposure();
                }
            }
        }
        // If either expanded 24-hour layout is open, the other fragments' 24-hour and wind views
        // are refreshed from cityInfo before it is collapsed.
        if (expandTopLayout != null && expandLayout != null) {
            if (expandTopLayout.getVisibility() == View.VISIBLE
                    || expandLayout.getVisibility() == View.VISIBLE) {
                updateOtherFragments24Hour(cityInfo);
                updateOtherFragmentsWind24Hour(cityInfo);
                expanded = false;
                slideToHour24(false);
                expandIcon.setImageResource(R.drawable.ic_expand_down_selector);
                expandIcon.setRotation(180);
            } else {
                expandIcon.setImageResource(R.drawable.ic_expand_down_selector);
                expandIcon.setRotation(0);
            }
        }

        updateThirdAdShow(true);

    }

    /**
     * Stops ad playback with play = false, so every crystal ad is paused and the bottom ad is
     * stopped.
     */
    public void onPageHide() {
        depthReportPending = false;
        if (popupView != null && popupView.getVisibility() == View.VISIBLE) {
            popupView.hidePopup();
        }
        isResumed = false;
        if (avatarView != null) {
            avatarView.disableUpdate();
        }
        updateThirdAdShow(false);
    }

    private void updateThirdAdShow(boolean play) {
        // This needs at least two feed cards; with one or none, crystal ads are neither shown nor
        // paused.
        if (FeedThirdAdUtil.getInstance().feedAdLoaded && feedCards.size() > 1) {
            updateCrystalAdPlay(play);
        }

        if (NewAdUtil.shouldShowAd() && frontPageBottomLayout != null
                && frontPageBottomLayout.getVisibility() == View.VISIBLE && adOthersByPosition != null) {
            AdOthers adOthers = adOthersByPosition.get(MojiAdPosition.POS_WEATHER_FRONT_PAGE_BOTTOM);
            if (adOthers != null && adOthers.isThirdSdkPriority() &&
                    adOthers.thirdAd != null && adOthers.thirdAd.partner == (ThirdAdPartener.PARTENER_ICLICK)
                    && adOthers.thirdAd.crystalAd != null) {
                int[] location = new int[2];
                frontPageBottomLayout.getLocationOnScreen(location);
                // Without a title bar the height stays 0, so the lower bound becomes minus the
                // layout height. For example, a 150 px layout counts while its top is above -150.
                int height = 0;
                if (MainFragment.fragmentInstance != null && MainFragment.fragmentInstance.titleBar != null) {
                    height = MainFragment.fragmentInstance.titleBar.getHeight();
                }
                // 当前显示的城市，而且在显示范围
                if (Gl.getCurrentCityIndex() == cityIndex && play &&
                        location[1] < UiUtil.getScreenHeight() && location[1] > (height - frontPageBottomLayout.getHeight())) {
                    // Every call that passes this check records another show.
                    AdRecord.getInstance().recordShow(adOthers.thirdAd);
                    adOthers.thirdAd.crystalAd.play();
                } else {
                    adOthers.thirdAd.crystalAd.stop();
                }
            }
        }
    }

    /**
     * At most one crystal ad is shown: the last AD card inside the range. Every other AD card is
     * paused. With play false, all are paused and none is shown.
     */
    private void updateCrystalAdPlay(boolean play) {
        CrystalAd crystalAd = null;
        for (int i = 0; i < feedCards.size(); i++) {
            FeedCardBase card = feedCards.get(i);

            if (card.card_type == FeedType.AD.flag) {
                // Every card whose type is the AD flag must be a FeedCrystalAdCard, or this cast
                // throws.
                FeedCrystalAdCard crystalAdCard = (FeedCrystalAdCard) card;
                // The visible range is inclusive here: a card at feedEndIndex still counts as on
                // screen.
                if (play && feedStartIndex <= i && i <= feedEndIndex) {
                    crystalAd = crystalAdCard.crystalAd;
                } else {
                    if (crystalAdCard.crystalAd != null) {
                        crystalAdCard.crystalAd.pause();
                    }
                }
            }
        }
        if (crystalAd != null) {
            crystalAd.show();
        }
    }

    private void recordFeedAdShow() {
        for (int i = 0; i < feedCards.size(); i++) {
            FeedCardBase card = feedCards.get(i);
            if (card.card_type == FeedType.NORMAL.flag || card.card_type == FeedType.STREAM.flag) {
                // Here feedEndIndex itself is excluded from the visible range.
                if (feedStartIndex <= i && i < feedEndIndex) {
                    FeedCard feedCard = ((FeedCard) card);
                    if (feedCard.showAd) {
                        FeedThirdAdUtil.getInstance().recordNewAd(i);
                    }
                }
            }
        }
    }

    @Override
    public void onResume() {
        // Banner 1 and 2 flags are reset before the exposure check, so each resume can count them
        // again. The check runs only while the page is marked shown, and before super.onResume.
        banner1Shown = false;
        banner2Shown = false;
        if (isResumed) {
            checkAdExposure();
        }
        super.onResume();
        boolean needUpdate = false;
        if (avatarView != null) {
            avatarView.refreshAvatar();
            if (avatarId != Gl.getUsingAvatarID()) {
                needUpdate = true;
                avatarId = Gl.getUsingAvatarID();
            }
        }
        // A change in voice language or any unit since the last resume forces a refresh. The
        // cached values are updated here, so each change triggers only one refresh.
        if (voiceLanguage != Gl.getVoiceLanguage(false) ||
                Gl.getUnitSpeed() != unitSpeed
                || Gl.getUnitTemp() != unitTemp
                || Gl.getUnitPressure() != unitPressure) {
            MojiLog.debug(TAG, "needUpdate 2");
            voiceLanguage = Gl.getVoiceLanguage(false);
            unitTemp = Gl.getUnitTemp();
            unitSpeed = Gl.getUnitSpeed();
            unitPressure = Gl.getUnitPressure();
            needUpdate = true;
        }
        if (cityInfo != null && cityInfo.forceUpdate) {
            MojiLog.debug(TAG, "needUpdate 3");
            needUpdate = true;
        }
        MojiLog.debug(TAG, "needUpdate = " + needUpdate);
        if (needUpdate) {
            forceRefresh = true;
            // Setting forceUpdate makes requestWeatherUpdate skip the expiry check. Only the
            // current city requests now; other cities keep the flag, and the check above picks it
            // up on their next resume.
            if (cityInfo != null) {
                cityInfo.forceUpdate = true;
            }
            if (Gl.getCurrentCityIndex() == cityIndex) {
                requestWeatherUpdate();
            }
        } else {
            hideHourViews();
            updateScrollState();
            updatePublishTime(cityInfo);
        }
        // The feed is reloaded at most once per day. It happens only when more than one card is
        // present and the feed has not loaded yet. feedRequested stops further reloads until the
        // app leaves the foreground, and the saved time marks today as done.
        if (!feedRequested && !feedLoaded && feedCards != null && feedCards.size() > 1 && Util.isNotToday(Gl.getFirstGetFeedTime())) {
            reloadFeed();
            feedRequested = true;
            Gl.saveFirstGetFeedTime(System.currentTimeMillis());
            MojiLog.debug("FeedDebug", "getWeatherFragment");
        }
        updateThirdAdShow(true);
    }

    /**
     * The list is cleared and then refilled with the default card before loading, so it does not
     * stay empty while feeds load.
     */
    private void reloadFeed() {
        feedCards.clear();
        addDefaultCard();
        if (!feedLoaded) {
            feedLoadCount = 1;
            hasLoadedFeed = false;
            loadFeeds();
        }
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        MojiLog.debug(TAG, "onViewCreated");
        super.onViewCreated(view, savedInstanceState);
    }

    public void requestWeatherUpdate() {
        if (cityInfo == null) {
            return;
        }

        // update interval is given in hours
        long dateInval = (long) (Gl.getUpdateInterval() * 3600.0F * 1000.0F);
        boolean isExpried = false;
        long now = System.currentTimeMillis();

        // The interval is in hours and is turned into milliseconds above. For example, 3 hours is
        // 3 * 3600 * 1000 = 10,800,000 ms, so data older than that counts as expired.
        if (now - cityInfo.mLastUpdateTimeStamp > dateInval) {
            isExpried = true;
        }
        // With the avatar switch on and the avatar still in its default state, the data counts as
        // expired even if it is fresh. This forces an update.
        if (avatarView != null && Gl.getAvatarSwitchState() && cityInfo != null
                && AvatarView.AvatarState.defaultState == avatarView.getAvatarState()) {
            isExpried = true;
        }
        // forceUpdate is cleared once the update is scheduled, so one forced request schedules
        // only one update.
        if (cityInfo.mShowType == CityWeatherInfo.ShowType.ST_NEED_BE_UPDATE || isExpried || cityInfo.forceUpdate) {
            updatePending = true;
            cityInfo.forceUpdate = false;
            // Cancel first so repeated calls within 800 ms leave a single pending message 100. The
            // update then runs 800 ms after the last call instead of once per call.
            handler.removeMessages(100);
            handler.sendEmptyMessageDelayed(100, 800);
        }
    }

    /**
     * Scrolls so the point labelled "now" is at the left edge. Any exception is logged, and the
     * scroll is left where it was.
     */
    private void scrollHour24ToNow() {
        if (hour24Scroll != null && hour24FloatView != null) {
            try {
                int index = DataPointsConvertor.indexOfXContent(hour24FloatView.getExtraDataPoints(),
                        ResUtil.getResString(R.string.now));
                float scrollX = hour24FloatView.getXAtIndex(index);
                hour24Scroll.smoothScrollTo((int) scrollX, 0);
            } catch (Exception e) {
                MojiLog.errorObjectThrowable(this, e);
            }
        }
    }

    /**
     * Same as scrollHour24ToNow, for the wind chart.
     */
    private void scrollHour24WindToNow() {
        if (hour24WindScroll != null && hour24WindFloatView != null) {
            try {
                int index = DataPointsConvertor.indexOfXContent(hour24WindFloatView.getExtraDataPoints(),
                        ResUtil.getResString(R.string.now));
                float scrollX = hour24WindFloatView.getXForIndex(index);
                hour24WindScroll.smoothScrollTo((int) scrollX, 0);
            } catch (Exception e) {
                MojiLog.errorObjectThrowable(this, e);
            }
        }
    }

    /**
     * Clearing drawable callbacks drops the references from drawables back to their views.
     * listView is set to null, so later code must null-check it. The depth event is reported
     * before super.onDestroy().
     */
    @Override
    public void onDestroy() {
        EventBus.getDefault().unregister(this);

        if (ad0PicIcon != null && ad0PicIcon.getDrawable() != null) {
            ad0PicIcon.getDrawable().setCallback(null);
            ad0PicIcon.setImageDrawable(null);
        }
        if (ad1PicIcon != null && ad1PicIcon.getDrawable() != null) {
            ad1PicIcon.getDrawable().setCallback(null);
            ad1PicIcon.setImageDrawable(null);
        }
        if (avatarView != null && avatarView.getAvatarDrawable() != null) {
            avatarView.getAvatarDrawable().setCallback(null);
            avatarView.setAvatarImageDrawable(null);
        }
        if (listView != null) {
            listView.setAdapter(null);
            listView.removeAllViewsInLayout();

            if (listView.getBackground() != null) {
                listView.getBackground().setCallback(null);
            }
            listView = null;
        }
        getActivity().unregisterReceiver(praiseReceiver);
        if (cityWeatherInfoView != null) {
            cityWeatherInfoView.release();
        }
        reportDepthEvent();
        super.onDestroy();
    }

    @Override
    public void onStop() {
        super.onStop();
        if (!Util.isAppInForeground(getActivity())) {
            // Only leaving the foreground re-arms the daily feed reload in onResume. Stopping
            // while another screen of the app is in front does not.
            feedRequested = false;
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
    }

    /**
     * cityInfo must not be null. Breeze or no fixed direction shows the generic wind icon, and a
     * rotating wind shows the rotate icon. Otherwise a direction icon is shown, unless simple
     * icons are configured. Missing main info shows the "no wind" icon only when simple icons are
     * off.
     */
    private void updateWindIcon(CityWeatherInfo cityInfo) {
        if (getActivity() == null) {
            return;
        }
        if (cityInfo.mWeatherMainInfo != null
                && (getActivity().getResources().getString(R.string.trend_wind_breeze)
                        .equals(cityInfo.mWeatherMainInfo.mWindDirection) || getActivity()
                        .getResources().getString(R.string.trend_wind_nofixd)
                        .equals(cityInfo.mWeatherMainInfo.mWindDirection))) {
            headerImage.setImageResource(R.drawable.main_icon_wind);
            headerImage.setVisibility(View.VISIBLE);
        } else if (cityInfo.mWeatherMainInfo != null
                && getActivity().getResources().getString(R.string.trend_wind_rotate)
                .equals(cityInfo.mWeatherMainInfo.mWindDirection)) {
            headerImage.setImageResource(R.drawable.main_icon_wind_rotate);
            headerImage.setVisibility(View.VISIBLE);
        } else if (!Util.useSimpleWindIcon()) {
            if (cityInfo.mWeatherMainInfo != null) {
                String windDirection = cityInfo.mWeatherMainInfo.mWindDirection;
                int iconRes = getWindIconRes(windDirection, getActivity());
                headerImage.setImageResource(iconRes);

            } else {
                headerImage.setImageResource(R.drawable.main_icon_wind_no);
            }
            headerImage.setVisibility(View.VISIBLE);
        } else {
            headerImage.setImageResource(R.drawable.main_icon_wind);
            headerImage.setVisibility(View.VISIBLE);
        }
    }

    /**
     * An empty or unrecognised direction falls back to trend_wind_1.
     */
    private int getWindIconRes(String mWindDirection, Context context) {
        int iconId = R.drawable.trend_wind_1;
        if (Util.isNotEmpty(mWindDirection)) {
            if (mWindDirection.equals(ResUtil.getResString(R.string.trend_wind_1))) {
                iconId = R.drawable.trend_wind_1;
            } else if (mWindDirection.equals(ResUtil.getResString(R.string.trend_wind_2))) {
                iconId = R.drawable.trend_wind_2;
            } else if (mWindDirection.equals(ResUtil.getResString(R.string.trend_wind_3))) {
                iconId = R.drawable.trend_wind_3;
            } else if (mWindDirection.equals(ResUtil.getResString(R.string.trend_wind_4))) {
                iconId = R.drawable.trend_wind_4;
            } else if (mWindDirection.equals(ResUtil.getResString(R.string.trend_wind_5))) {
                iconId = R.drawable.trend_wind_5;
            } else if (mWindDirection.equals(ResUtil.getResString(R.string.trend_wind_6))) {
                iconId = R.drawable.trend_wind_6;
            } else if (mWindDirection.equals(ResUtil.getResString(R.string.trend_wind_7))) {
                iconId = R.drawable.trend_wind_7;
            } else if (mWindDirection.equals(ResUtil.getResString(R.string.trend_wind_8))) {
                iconId = R.drawable.trend_wind_8;
            }
        }
        return iconId;
    }

}
