package com.dradenix.mjweather.activity.main;
import android.content.Intent;
import android.graphics.drawable.AnimationDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.ViewFlipper;
import com.dradenix.mjweather.Gl;
import com.dradenix.mjweather.R;
import com.dradenix.mjweather.activity.liveview.SnsMgr;
import com.dradenix.mjweather.activity.searchweather.SearchWeatherActivity;
import com.dradenix.mjweather.activity.shorttime.ShortTimeForecastActivity;
import com.dradenix.mjweather.activity.shorttime.WeatherFeedbackActivity;
import com.dradenix.mjweather.ad.data.AdOthers;
import com.dradenix.mjweather.ad.data.AdRecord;
import com.dradenix.mjweather.ad.data.enumdata.MojiAdPosition;
import com.dradenix.mjweather.ad.util.NewAdUtil;
import com.dradenix.mjweather.data.SearchKeyword;
import com.dradenix.mjweather.data.enumdata.AD_TYPE;
import com.dradenix.mjweather.data.enumdata.STAT_TAG;
import com.dradenix.mjweather.data.weather.Advertisement;
import com.dradenix.mjweather.data.weather.CityWeatherInfo;
import com.dradenix.mjweather.data.weather.ShortForecast;
import com.dradenix.mjweather.event.EVENT_RECEIVER;
import com.dradenix.mjweather.event.EVENT_TAG;
import com.dradenix.mjweather.event.EventManager;
import com.dradenix.mjweather.event.EventParams;
import com.dradenix.mjweather.event.RT_EVENT_TYPE;
import com.dradenix.mjweather.fragment.BaseFragment;
import com.dradenix.mjweather.util.FixUrlUtil;
import com.dradenix.mjweather.util.ResUtil;
import com.dradenix.mjweather.util.StatUtil;
import com.dradenix.mjweather.util.UrlUtil;
import com.dradenix.mjweather.util.Util;
import com.dradenix.mjweather.util.log.MojiLog;
import com.dradenix.mjweather.view.PopupView;
import com.dradenix.mjweather.view.PullToRefreshListView;
import com.dradenix.mjweather.view.avatar.AvatarView;
import com.dradenix.mjweather.view.gifview.GifView;
import com.dradenix.mjweather.widget.RecycledNotImageView;
import com.dradenix.mjweather.x5webview.BrowserActivity;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class WeatherFragment extends BaseFragment implements View.OnClickListener, View.OnTouchListener {

    static final String TAG = WeatherFragment.class.getSimpleName();

    private static final AD_TYPE middleAdType = AD_TYPE.AD_MAIN_MIDDLE;
    private static final AD_TYPE bottomAdType = AD_TYPE.AD_MAIN_BOTTOM;

    /**
     * Opens the daily detail page for one day index. Today and tomorrow log their own events, and
     * other days log the index as the event value.
     */
    class ForecastClickListener implements View.OnClickListener {
        private int clickIndex = -1;
        private int dayIndex;

        public ForecastClickListener(int day) {
            dayIndex = day;
        }

        @Override
        public void onClick(View v) {
            if (Util.canClick()) {
                if (v.getId() == R.id.weather_today_forecast_layout) {
                    EventManager.getInstance().logEvent(EVENT_TAG.WEATHER_TODAY_CLICK);

                } else if (v.getId() == R.id.weather_tomorrow_forecast_layout) {
                    EventManager.getInstance().logEvent(EVENT_TAG.WEATHER_TOMORROW_CLICK);

                } else {
                    EventManager.getInstance().logEventWithParams(
                            EVENT_TAG.WEATHER_FORCAST_DETAIL, "" + dayIndex);
                }
                Intent intent = new Intent(getActivity(), DailyDetailActivity.class);
                // The extra key is DailyDetailActivity's simple class name, so the reader must use
                // the same key.
                intent.putExtra(DailyDetailActivity.class.getSimpleName(), dayIndex);
                startActivity(intent);
            }
        }
    }

    public boolean isPaused2;
    public FrameLayout contentFrame;
    boolean forceRefresh;
    boolean isInitialized;
    public PullToRefreshListView listView;
    public AvatarView avatarView;
    PopupView popupView;
    public RelativeLayout bannerLayout3;
    public RelativeLayout bottomBannerLayout;
    public LinearLayout bottomContainer2;
    public boolean isAdSlidable = true;
    public RelativeLayout headerLayout2;
    public LinearLayout bottomLayout;

    public ViewGroup contentGroup;
    CityWeatherInfo cityInfo = null;
    public ViewGroup footerContainer;
    public boolean canRefresh = true;
    public ListScrollListener scrollListener = new ListScrollListener();

    /**
     * Keyed by ad position. closeAdvertisement reads only the top-of-page entry.
     */
    Map<MojiAdPosition, AdOthers> adOthersByPosition = new HashMap<MojiAdPosition, AdOthers>();

    private LinearLayout contentLayout;
    private RelativeLayout currentLayout;
    RelativeLayout expandLayout;
    RelativeLayout expandTopLayout;
    private RecycledNotImageView headerImage2;
    private TextView cityNameView;
    private TextView mShortTimeContent1;
    private TextView mShortTimeContent2;
    private RelativeLayout indexLayout;
    private RelativeLayout feedbackEnterLayout;
    private RecycledNotImageView mShortTimeCloseIcon;
    RelativeLayout ad0Layout;
    GifView backgroundGif;
    ViewFlipper adFlipper;

    /**
     * Handles a close button by its view id. Unknown ids do nothing.
     */
    public void closeAdvertisement(int id) {
        switch (id) {
            case R.id.weather_ad_0_close:
                // With NewAdUtil.shouldShowAd() true, the close is recorded for the third-party ad
                // when it has priority and exists, otherwise for the common ad. It is saved under
                // the position name and that ad's id. The top layout is hidden whichever ad was
                // recorded.
                if (NewAdUtil.shouldShowAd()) {
                    if (adOthersByPosition != null
                            && adOthersByPosition.get(MojiAdPosition.POS_WEATHER_FRONT_PAGE_TOP) != null) {
                        AdOthers othersData = adOthersByPosition
                                .get(MojiAdPosition.POS_WEATHER_FRONT_PAGE_TOP);
                        if (othersData.isThirdSdkPriority() && othersData.thirdAd != null) {
                            AdRecord.getInstance().recordClose(othersData.thirdAd);
                            othersData.thirdAd.saveAdCloseTime(MojiAdPosition.POS_WEATHER_FRONT_PAGE_TOP
                                    .name(), othersData.thirdAd.id);
                        } else if (othersData.commonAd != null) {
                            AdRecord.getInstance().recordClose(othersData.commonAd);
                            othersData.commonAd.saveAdCloseTime(MojiAdPosition.POS_WEATHER_FRONT_PAGE_TOP
                                    .name(), othersData.commonAd.id);
                        }
                    }
                    if (ad0Layout != null) {

                        ad0Layout.setVisibility(View.GONE);
                    }
                } else {
                    // On the other path the close event carries adBanner1StartTime, and the close
                    // time is saved under "weather_0" with no ad type.
                    EventManager.getInstance().logEventWithParamsAndObject(
                            EVENT_TAG.AD_BANNER_CLOSE, adBanner1StartTime + "",
                            new EventParams().setRTParams(7,
                                    adBanner1StartTime, RT_EVENT_TYPE.CLOSE, 1));
                    if (ad0Layout != null) {
                        ad0Layout.setVisibility(View.GONE);
                    }

                    if (cityInfo != null && cityInfo.mAdvertisement != null) {
                        cityInfo.mAdvertisement.saveAdCloseTime("weather_0", null);
                    }
                }
                break;
            // The second and third banner close ids only log the event with their own start time.
            // No view is hidden here.
            case R.id.weather_ad_1_close:
                EventManager.getInstance().logEventWithParamsAndObject(
                        EVENT_TAG.AD_BANNER2_CLOSE, adBanner2StartTime + "",
                        new EventParams().setRTParams(8,
                                adBanner2StartTime, RT_EVENT_TYPE.CLOSE, 1));
                break;
            case R.id.iv_third_our_ad_close_2:
                EventManager.getInstance()
                        .logEventWithParamsAndObject(
                                EVENT_TAG.AD_BANNER3_CLOSE,
                                adBanner3StartTime + "",
                                new EventParams().setRTParams(
                                        9,
                                        adBanner3StartTime, RT_EVENT_TYPE.CLOSE, 1));
                break;

            // Both middle close buttons hide every middle ad container and save the close time
            // under "weather_1" with the middle ad type.
            case R.id.iv_third_ten_ad_close_1:
            case R.id.iv_third_tao_ad_close_1:

                if (ad1Layout != null) {
                    ad1Layout.setVisibility(View.GONE);
                }
                if (cityInfo != null && cityInfo.mAdvertisement != null) {
                    cityInfo.mAdvertisement.saveAdCloseTime("weather_1", middleAdType);
                }
                if (bannerLayout3 != null) {
                    bannerLayout3.setVisibility(View.GONE);
                }
                if (contentGroup != null) {
                    contentGroup.setVisibility(View.GONE);
                }
                break;
            // Both bottom close buttons do the same for the bottom slot under "weather_2".
            case R.id.iv_third_ten_ad_close_2:
            case R.id.iv_third_tao_ad_close_2:
                if (ad2Layout != null) {
                    ad2Layout.setVisibility(View.GONE);
                }
                if (cityInfo != null && cityInfo.mAdvertisement != null) {
                    cityInfo.mAdvertisement.saveAdCloseTime("weather_2", bottomAdType);
                }
                if (bottomBannerLayout != null) {
                    bottomBannerLayout.setVisibility(View.GONE);
                }
                if (footerContainer != null) {
                    footerContainer.setVisibility(View.GONE);
                }

            default:
                break;
        }
    }

    boolean flipperEnabled = false;
    SearchKeyword searchKeyword;

    private String mShortTimeFirstLine;
    private String mShortTimeSecondLine;

    /**
     * cityInfo and all the banner views must be non-null before this runs.
     */
    private void refreshShortTimeBanner(CityWeatherInfo cityInfo) {
        // isDragging is reset first and set true only when a banner is shown, so a city without
        // banner data cannot keep the previous city's true. Clicks on the short-time and
        // now-description views check this flag.
        isDragging = false;
        // Only the city with ID -99 gets the short-time banner or the feedback entry. Every other
        // city has both hidden.
        boolean myLocation = cityInfo.m_cityID == -99;

        if (Gl.haveShortTimeList() && myLocation) {
            ShortForecast shortForecastInfo = Gl.getShortTimeList();

            if (shortForecastInfo != null && shortForecastInfo.radarData != null
                    && Util.isNotEmpty(shortForecastInfo.radarData.banner)) {
                indexLayout.setVisibility(View.VISIBLE);
                feedbackEnterLayout.setVisibility(View.GONE);
                EventManager.getInstance().logEvent(EVENT_TAG.SHORT_SHOWER_BANNER_SHOW);
                isDragging = true;

                // The text lines and close icon show only when rain is 1. Otherwise the index
                // layout stays visible with its text, flipper and close icon hidden.
                if (shortForecastInfo.radarData.rain == 1) {

                    mShortTimeCloseIcon.setVisibility(View.VISIBLE);
                    mShortTimeCloseIcon.setClickable(true);
                    // The your-location phrase is removed before the length is measured, so the
                    // 10-character split counts only the remaining text.
                    String firstbanner = shortForecastInfo.radarData.banner
                            .replace(ResUtil.getString(R.string.short_time_your_location), "");
                    // Longer banners are split across the two flipper lines
                    if (firstbanner.length() <= 10) {
                        flipperEnabled = false;

                        mShortTimeContent1.setText(firstbanner);
                        mShortTimeFirstLine = firstbanner;
                        mShortTimeSecondLine = "";

                    } else {
                        flipperEnabled = true;

                        // For example, a 14-character banner puts characters 0 to 9 on the first
                        // line and 10 to 13 on the second, and flipperEnabled is turned on.
                        mShortTimeFirstLine = firstbanner.substring(0, 10);
                        mShortTimeSecondLine = firstbanner.substring(10, firstbanner.length());

                        mShortTimeContent1.setText(mShortTimeFirstLine);
                        mShortTimeContent2.setText(mShortTimeSecondLine);

                    }

                    mShortTimeContent1.setVisibility(View.VISIBLE);
                    adFlipper.setVisibility(View.VISIBLE);
                } else {
                    mShortTimeContent1.setVisibility(View.GONE);
                    adFlipper.setVisibility(View.GONE);

                    mShortTimeCloseIcon.setClickable(false);
                    mShortTimeCloseIcon.setVisibility(View.GONE);
                }

            }
        }

        // When no banner is shown, the banner parts are hidden and the feedback entry takes their
        // place, but only for the located city.
        if (!isDragging) {
            indexLayout.setVisibility(View.GONE);
            adFlipper.setVisibility(View.GONE);

            mShortTimeCloseIcon.setClickable(false);
            mShortTimeCloseIcon.setVisibility(View.GONE);

            if (myLocation) {
                feedbackEnterLayout.setVisibility(View.VISIBLE);
            } else {
                feedbackEnterLayout.setVisibility(View.GONE);
            }
        }

        // The description replaces the city name text only when it is non-empty, otherwise the
        // previous text stays. mWeatherMainInfo must be non-null here.
        if (Util.isNotEmpty(cityInfo.mWeatherMainInfo.mWeatherDescription)) {
            cityNameView.setText(cityInfo.mWeatherMainInfo.mWeatherDescription);
        }
    }

    /**
     * If building the JSON fails, the error is printed and no event is sent. The event value is
     * always "2".
     */
    private void reportSearchBoxClick() {
        try {
            JSONObject jo = new JSONObject();
            jo.put("city_id", SnsMgr.getCityId());
            EventManager.getInstance().logEventWithParamsAndJson(
                    EVENT_TAG.WEATHER_SEARCH_BOX_CLICK, 2 + "", jo);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Util.canClick() gates every click. When it returns false, nothing runs, not even the popup
     * dismissal.
     */
    @Override
    public void onClick(View v) {
        if (Util.canClick()) {
            dismissPopup();
            // Read once so the open and log steps below agree on wind versus temperature.
            final boolean isExpanded = Gl.getIsWind();

            if (v.equals(contentLayout) || v.equals(currentLayout)) {
                // Taps on the content area are ignored while the avatar popup is still visible.
                if (avatarView != null && popupView != null && popupView.isPopupVisible()) {
                    return;
                }

                // Scroll so the content block lands at the top. When isPaused2 is set, the header
                // content height is added to the distance. The duration is max(200, |top| /
                // density) ms. For example, top = -900 px at density 3 gives 300 ms, while top =
                // -300 px at density 3 gives 100, so the 200 ms floor applies.
                int top = listView.getChildAt(0).getTop();

                if (isPaused2) {
                    top += contentHeight + headerOffset + listView.getHeaderContentHeight();
                    int duration = 200;
                    duration = Math.max(duration, (int) (1 * Math.abs(top) / ResUtil.getDensity()));
                    listView.smoothScrollBy(top, duration);
                } else {
                    top += contentHeight + headerOffset;
                    int duration = 200;
                    duration = Math.max(duration, (int) (1 * Math.abs(top) / ResUtil.getDensity()));
                    listView.smoothScrollBy(top, duration);
                }
            } else {
                switch (v.getId()) {
                    case R.id.tv_temp_title:
                        try {
                            if (expandLayout.getVisibility() == View.GONE) {
                                slideToHour24(isExpanded);
                                updateOtherFragments24Hour(true);
                                EventManager.getInstance().logEventWithParams(
                                        EVENT_TAG.WEATHER_24HOUR_TAB_CLICK, "1");
                            }
                        } catch (Exception e) {
                            MojiLog.debug(this, e);
                        }

                        break;
                    case R.id.tv_wind_title:
                        try {
                            if (expandTopLayout.getVisibility() == View.GONE) {
                                EventManager.getInstance().logEventWithParams(
                                        EVENT_TAG.WEATHER_24HOUR_TAB_CLICK, "2");
                                slideToWind(isExpanded);
                                updateOtherFragmentsWind24Hour(true);
                            }
                        } catch (Exception e) {
                            MojiLog.debug(this, e);
                        }

                        break;
                    case R.id.rl_short_time_text:
                    case R.id.btn_short_detail_enter:
                    case R.id.tv_short_time_content1:
                    case R.id.tv_short_time_content2:
                        // The short-time page opens only while a banner is shown.
                        if (isDragging) {
                            getActivity().startActivity(
                                    new Intent(getActivity(), ShortTimeForecastActivity.class));
                            EventManager.getInstance().logEvent(EVENT_TAG.SHORT_SHOWER_BANNER_CLICK);
                        }
                        break;
                    case R.id.weather_now_desc:
                    case R.id.rl_now_desc:
                    case R.id.weather_now_desc_high_light:
                        // With a banner shown, these open the short-time page. Otherwise control
                        // falls through to the live-detail case.
                        if (isDragging) {
                            getActivity().startActivity(
                                    new Intent(getActivity(), ShortTimeForecastActivity.class));
                            break;
                        }
                        // Without a short-time banner these open the live detail page below
                    case R.id.weather_now_high_light:
                    case R.id.weather_now_temp_interval:
                    case R.id.weather_today_lunar:
                    case R.id.weather_now_wind:
                    case R.id.weather_today_humidity:
                        Intent intent = new Intent(getActivity(), TodayDetailActivity.class);
                        EventManager.getInstance().logEvent(EVENT_TAG.WEATHER_LIVE_DETAIL);
                        getActivity().startActivity(intent);
                        getActivity().overridePendingTransition(R.anim.fade_in,
                                R.anim.fade_out);
                        break;
                    case R.id.btn_weather_feedback_enter:
                        getActivity().startActivity(
                                new Intent(getActivity(), WeatherFeedbackActivity.class));
                        EventManager.getInstance().logEventWithParams(
                                EVENT_TAG.WEATHER_REPORT_CLICK, "weather");
                        break;
                    case R.id.search_lay:
                        Intent searchII = new Intent(getActivity(), SearchWeatherActivity.class);
                        // searchKeyword may be null and is passed as is under
                        // "weather_fragment_keyword".
                        searchII.putExtra("weather_fragment_keyword", searchKeyword);
                        getActivity().startActivity(searchII);
                        reportSearchBoxClick();
                        break;
                    case R.id.cityview_alert:
                        EventManager.getInstance().logEvent(EVENT_TAG.WEATHER_DISASTER);
                        Intent callLAy = new Intent(getActivity(), WeatherAlertActivity.class);
                        getActivity().startActivity(callLAy);
                        break;
                    case R.id.cityview_pm:
                        EventManager.getInstance().logEvent(EVENT_TAG.WEATHER_AQI);
                        Intent aqiIntent = new Intent(getActivity(), AqiActivity.class);
                        getActivity().startActivity(aqiIntent);
                        break;
                    case R.id.btn_voice:
                        EventManager.getInstance().logEvent(EVENT_TAG.WEATHER_VOICE_PLAY);
                        toggleVoicePlay();
                        break;
                    case R.id.iv_sprite_icon:
                        // The corner sprite acts only when NewAdUtil.shouldShowAd() is false. The
                        // tag on backgroundGif picks the coupon entry, and any other tag leaves
                        // target null so nothing opens.
                        if (!NewAdUtil.shouldShowAd()) {
                            String target = null;
                            Advertisement.AdInfo adInfo = null;
                            try {
                                String tag = (String) backgroundGif.getTag();
                                if ("coupon_1".equals(tag)) {

                                    adInfo = cityInfo.mAdvertisement.getAdInfo("coupon_1");
                                    if (adInfo != null && adInfo.item != null) {
                                        target = FixUrlUtil.fillWeatherPlaceholders(adInfo.item.url);
                                        EventManager.getInstance().logEventWithParamsAndObject(EVENT_TAG.WEATHER_AD_CORNER_CLICK, String.valueOf(adInfo.item.id),
                                                new EventParams()
                                                        .setParams(EVENT_RECEIVER.MIAOZHEN, adInfo.item.callback)
                                                        .setRTParams(4, adInfo.item.id, RT_EVENT_TYPE.CLICK, 1));
                                    }
                                } else if ("coupon_0".equals(tag)) {

                                    // coupon_0 fills city parameters into the URL and logs no
                                    // click event, unlike coupon_1.
                                    adInfo = cityInfo.mAdvertisement.getAdInfo("coupon_0");
                                    if ((adInfo != null) && (adInfo.item != null)) {
                                        target = UrlUtil.fillCityParams(adInfo.item.url, cityInfo);
                                    }
                                }

                                // target is non-null only when adInfo and adInfo.item were
                                // non-null, so the type check below can dereference them.
                                if (target != null) {

                                    // Type 0 opens in the in-app browser under "target_url". Any
                                    // other type goes to the system through ACTION_VIEW.
                                    if (adInfo.item.type == 0) {
                                        Intent i = new Intent(getActivity(), BrowserActivity.class);
                                        Bundle b = new Bundle();
                                        b.putString("target_url", target);
                                        i.putExtras(b);
                                        startActivity(i);
                                    } else {
                                        Intent i = new Intent(Intent.ACTION_VIEW);
                                        i.setData(Uri.parse(target));
                                        startActivity(i);
                                    }
                                    StatUtil.eventBoth(STAT_TAG.ad_cupon_click);
                                }
                            } catch (Exception e) {
                                MojiLog.debug(this, "", e);
                            }
                        }
                        break;
                    case R.id.iv_return_top:
                        EventManager.getInstance().logEvent(EVENT_TAG.FEED_RETURN_TOP);
                        // Jumps to row 0 and also runs a smooth scroll to it, then restores full
                        // alpha.
                        listView.setSelection(0);
                        listView.smoothScrollToPosition(0);
                        setAlpha(1.0f);
                        break;
                    // Ad close buttons are forwarded to MainFragment and are skipped when its
                    // instance is null.
                    case R.id.weather_ad_0_close:
                        if (MainFragment.fragmentInstance != null) {
                            MainFragment.fragmentInstance.closeAd(v.getId());
                        }
                        break;
                    case R.id.weather_ad_1_close:
                        if (MainFragment.fragmentInstance != null) {
                            MainFragment.fragmentInstance.closeAd(v.getId());
                        }
                        break;
                    case R.id.iv_third_our_ad_close_2:
                    case R.id.iv_third_tao_ad_close_2:
                    case R.id.iv_third_tao_ad_close_1:
                    case R.id.iv_third_ten_ad_close_2:
                    case R.id.iv_third_ten_ad_close_1:
                        if (MainFragment.fragmentInstance != null) {
                            MainFragment.fragmentInstance.closeAd(v.getId());
                        }
                        break;
                    case R.id.weather_24_layout_switch:
                        try {
                            // When expanded is true, the hourly temperature and wind data are
                            // rebuilt once before opening, and the flag is then cleared.
                            if (expanded) {
                                MojiLog.debug("weather24", "mIsNeedUpdate24HourDate = " + expanded);
                                updateHourTemp(cityInfo);
                                updateHourWind(cityInfo);
                                expanded = false;
                            }
                            // Opens only when both panels are gone. isExpanded from Gl.getIsWind()
                            // picks the wind panel, logged as "2", or the temperature panel,
                            // logged as "1".
                            if (expandLayout.getVisibility() == View.GONE
                                    && expandTopLayout.getVisibility() == View.GONE) {
                                animateTitleSlide(isExpanded);
                                if (isExpanded) {
                                    expand24HoursWind(contentFrame);
                                    crossFadeTitles();
                                    updateOtherFragmentsWind24Hour(true);
                                } else {
                                    expand24Hours(contentFrame);
                                    crossFadeTitles();
                                    updateOtherFragments24Hour(true);
                                }
                                EventManager.getInstance().logEventWithParams(
                                        EVENT_TAG.WEATHER_24HOUR_SHOW, isExpanded ? "2" : "1");
                                EventManager.getInstance().logEvent(EVENT_TAG.WEATHER_24HOUR_OPEN);
                            }
                        } catch (Exception e) {
                            MojiLog.debug(this, e);
                        }

                        break;
                    case R.id.weather_24_arrow:
                        try {
                            if (expanded) {
                                MojiLog.debug("weather24", "mIsNeedUpdate24HourDate = " + expanded);
                                updateHourTemp(cityInfo);
                                updateHourWind(cityInfo);
                                expanded = false;
                            }
                            if (expandLayout.getVisibility() == View.GONE
                                    && expandTopLayout.getVisibility() == View.GONE) {
                                animateTitleSlide(isExpanded);
                                if (isExpanded) {
                                    expand24HoursWind(contentFrame);
                                    crossFadeTitles();
                                    updateOtherFragmentsWind24Hour(true);
                                } else {
                                    expand24Hours(contentFrame);
                                    crossFadeTitles();
                                    updateOtherFragments24Hour(true);
                                }
                                EventManager.getInstance().logEventWithParams(
                                        EVENT_TAG.WEATHER_24HOUR_SHOW, isExpanded ? "2" : "1");
                                EventManager.getInstance().logEvent(EVENT_TAG.WEATHER_24HOUR_OPEN);

                            } else if (expandTopLayout.getVisibility() == View.VISIBLE) {
                                collapse24HoursWind(contentFrame);
                                crossFadeBack();
                                updateOtherFragmentsWind24Hour(false);
                                EventManager.getInstance().logEvent(EVENT_TAG.WEATHER_24HOUR_CLOSE);
                            } else if (expandLayout.getVisibility() == View.VISIBLE) {
                                collapse24Hours(contentFrame);
                                crossFadeBack();
                                updateOtherFragments24Hour(false);
                                EventManager.getInstance().logEvent(EVENT_TAG.WEATHER_24HOUR_CLOSE);
                            }
                        } catch (Exception e) {
                            MojiLog.debug(this, e);
                        }

                        break;
                    default:
                        break;
                }
            }
        }
    }

    /**
     * Mirrors the 24-hour temperature panel onto every other WeatherFragment in the pager. This
     * fragment is skipped by comparing contentFrame references. It requires
     * MainFragment.fragmentInstance to be non-null and every non-null pager item to be a
     * WeatherFragment, or the cast throws.
     */
    private void updateOtherFragments24Hour(boolean show) {
        for (int i = 0; i < MainFragment.fragmentInstance.pagerAdapter.getCount(); i++) {
            if (MainFragment.fragmentInstance.pagerAdapter.getItem(i) != null) {
                if (contentFrame != (((WeatherFragment) MainFragment.fragmentInstance.pagerAdapter
                        .getItem(i))).contentFrame) {
                    if (show) {
                        ((WeatherFragment) MainFragment.fragmentInstance.pagerAdapter.getItem(i))
                                .restoreHour24Layout();
                        ((WeatherFragment) MainFragment.fragmentInstance.pagerAdapter.getItem(i))
                                .crossFadeTitles();
                    } else {
                        ((WeatherFragment) MainFragment.fragmentInstance.pagerAdapter.getItem(i))
                                .collapseHour24Layout();
                        ((WeatherFragment) MainFragment.fragmentInstance.pagerAdapter.getItem(i)).crossFadeBack();
                    }
                }
            }
        }

    }

    /**
     * Same mirroring as for the temperature panel, but for the wind panel: show restores it on the
     * other pages, false collapses it.
     */
    private void updateOtherFragmentsWind24Hour(boolean show) {
        for (int i = 0; i < MainFragment.fragmentInstance.pagerAdapter.getCount(); i++) {
            if (MainFragment.fragmentInstance.pagerAdapter.getItem(i) != null) {
                if (contentFrame != (((WeatherFragment) MainFragment.fragmentInstance.pagerAdapter.getItem(i))).contentFrame) {
                    if (show) {
                        ((WeatherFragment) MainFragment.fragmentInstance.pagerAdapter.getItem(i)).restoreWindLayout();
                        ((WeatherFragment) MainFragment.fragmentInstance.pagerAdapter.getItem(i)).crossFadeTitles();
                    } else {
                        ((WeatherFragment) MainFragment.fragmentInstance.pagerAdapter.getItem(i)).collapseWindLayout();
                        ((WeatherFragment) MainFragment.fragmentInstance.pagerAdapter.getItem(i)).crossFadeBack();
                    }
                }
            }
        }
    }

    private long adBanner1StartTime;
    private long adBanner2StartTime;
    private long adBanner3StartTime;

    private LinearLayout ad1Layout;
    private RelativeLayout ad2Layout;
    private boolean expanded;
    private boolean isDragging;
    private int contentHeight;
    private int headerOffset = -1;
    public int selectedIndex = 0;

    private boolean hasSlidToBottom;

    /**
     * The cast assumes broadcasting_anim inflates to an AnimationDrawable. Any failure is only
     * logged.
     */
    public void startVoiceAnimation() {
        MojiLog.debug(TAG, "startVoiceAnimation");
        try {
            if (headerImage2 != null) {
                MojiLog.debug(TAG, "startVoiceAnimation");
                headerImage2.setImageResource(R.drawable.broadcasting_anim);
                final AnimationDrawable frameAnimation = (AnimationDrawable) headerImage2
                        .getDrawable();
                frameAnimation.start();
            }
        } catch (Exception e) {
            MojiLog.debug(this, "", e);
        }
    }

    /**
     * The animation is stopped only if the current drawable is one. The static voice image is
     * restored in either case.
     */
    public void stopVoiceAnimation() {
        try {
            if (headerImage2 != null) {
                if (headerImage2.getDrawable() instanceof AnimationDrawable) {
                    final AnimationDrawable frameAnimation = (AnimationDrawable) headerImage2
                            .getDrawable();
                    frameAnimation.stop();
                }
                headerImage2.setImageResource(R.drawable.main_voice_selector);

            }
        } catch (Exception e) {
            MojiLog.debug(this, "", e);
        }
    }
}
