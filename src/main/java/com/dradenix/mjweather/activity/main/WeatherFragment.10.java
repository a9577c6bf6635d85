package com.dradenix.mjweather.activity.main;

import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.AbsListView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import com.dradenix.mjweather.Gl;
import com.dradenix.mjweather.ad.data.AdOthers;
import com.dradenix.mjweather.ad.data.AdRecord;
import com.dradenix.mjweather.ad.data.avatar.AdAvatar;
import com.dradenix.mjweather.ad.data.enumdata.MojiAdPosition;
import com.dradenix.mjweather.ad.data.enumdata.MojiAdPositionStat;
import com.dradenix.mjweather.ad.data.third.ThirdAdData;
import com.dradenix.mjweather.ad.data.third.ThirdAdPartener;
import com.dradenix.mjweather.ad.network.third.AsyncLoadAdReportTask;
import com.dradenix.mjweather.ad.util.NewAdUtil;
import com.dradenix.mjweather.data.event.ScrollCityEvent;
import com.dradenix.mjweather.data.weather.CityWeatherInfo;
import com.dradenix.mjweather.fragment.BaseFragment;
import com.dradenix.mjweather.network.SearchAsyncClient;
import com.dradenix.mjweather.util.UiUtil;
import com.dradenix.mjweather.util.log.MojiLog;
import com.dradenix.mjweather.view.ImagePressedView;
import com.dradenix.mjweather.view.PopupView;
import com.dradenix.mjweather.view.ShopAdaptView;
import com.dradenix.mjweather.view.avatar.AvatarView;
import com.dradenix.mjweather.view.gifview.GifView;
import com.dradenix.mjweather.view.index.WeatherIndexView;
import com.dradenix.mjweather.widget.RecycledNotImageView;
import java.lang.ref.WeakReference;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class WeatherFragment extends BaseFragment implements View.OnClickListener, View.OnTouchListener {
    /**
     * 打印信息TAG
     */
    final static String TAG = WeatherFragment.class.getSimpleName();
    /**
     * 是否调试标识，
     */
    public static boolean debugEnabled = false;
    private int lastX;
    private int downY;
    WeatherIndexView indexView;

    /**
     * 强制刷新
     */
    boolean forceRefresh;
    // 第n个天气页面时启动
    int cityIndex;
    public int currentIndex;
    //假定的一个屏幕分辨率
    public float scale = 2.0f;
    ImagePressedView glimButton;
    private RecycledNotImageView icon2;
    //广告视图
    RelativeLayout ad0Layout;
    public LinearLayout bottomLayout, bottomContainer2;
    GifView backgroundGif;

    /*商圈广告*/
    ShopAdaptView shopAdView;
    RelativeLayout frontPageMiddleLayout;
    RelativeLayout frontPageBottomLayout;
    /*装扮广告*/
    AdAvatar adAvatar;
    /*************************************
     * 数据成员
     * *******************************************/
    CityWeatherInfo cityInfo = null;
    /**
     * 上次滚动到该次天气的广告
     */
    private long lastScrollEventTime = 0;
    private List<AdOthers> adOthersList = null;
    private long cacheTimeD;
    private boolean topAdRecordable = true;
    /**
     * Despite the name, true here means the next visible check will record a show. Recording sets
     * it to false. Leaving the screen sets it back to true only for AD_SELF_PRIORITY ads, so other
     * ads are counted once.
     */
    boolean middleAdRecorded = true;
    boolean bottomAdRecorded = true;

    private boolean shopAdRecorded = true;
    private boolean voiceAboveRecordable = true;
    private boolean discountAdRecorded = true;
    private boolean avatarAdRecorded = true;
    private boolean indexAdRecorded = true;// 生活指数是否已经完成了计数
    PopupView popupView;
    /*天气装扮*/
    public AvatarView avatarView;
    /**
     * Every record check skips a slot whose position has no entry here.
     */
    Map<MojiAdPosition, AdOthers> adOthersByPosition = new HashMap<>();

    // 记录当前在屏幕上可见的各个广告位的展示
    private void recordVisibleAds() {
        // The title bar height lowers the visible band for the half-height checks. It is 0 when
        // the main fragment or its title bar is absent.
        int titleHeight;
        if (MainFragment.fragmentInstance != null && MainFragment.fragmentInstance.titleBar != null) {
            titleHeight = MainFragment.fragmentInstance.titleBar.getHeight();
        } else {
            titleHeight = 0;
        }
        if (avatarView != null && avatarView.getVisibility() == View.VISIBLE &&
                adAvatar != null) {
            int[] screenLoc = new int[2];
            avatarView.getLocationOnScreen(screenLoc);
            //判断view现在是否显示出来了
            if (screenLoc[1] < UiUtil.getScreenHeight() && screenLoc[1] > 0) {
                if (avatarAdRecorded) {
                    avatarAdRecorded = false;
                    if (adAvatar.clothing != null) {
                        AdRecord.getInstance().recordShow(adAvatar.clothing);
                    }
                    if (adAvatar.property != null) {
                        AdRecord.getInstance().recordShow(adAvatar.property);
                    }
                }
            } else {
                // The avatar and life-index flags re-arm whenever their view leaves the screen,
                // whatever the ad's priority state.
                avatarAdRecorded = true;
            }
        }
        if (ad0Layout != null && ad0Layout.getVisibility() == View.VISIBLE &&
                adOthersByPosition.get(MojiAdPosition.POS_WEATHER_FRONT_PAGE_TOP) != null) {
            int[] screenLoc = new int[2];
            ad0Layout.getLocationOnScreen(screenLoc);
            //判断view现在是否显示出来了
            if (screenLoc[1] < UiUtil.getScreenHeight() && screenLoc[1] > 0) {
                if (topAdRecordable) {
                    topAdRecordable = false;
                    AdRecord.getInstance().recordShow(adOthersByPosition.get(MojiAdPosition.POS_WEATHER_FRONT_PAGE_TOP).commonAd);
                }
            } else {
                if (adOthersByPosition.get(MojiAdPosition.POS_WEATHER_FRONT_PAGE_TOP).positionStat == MojiAdPositionStat.AD_SELF_PRIORITY) {
                    topAdRecordable = true;
                }
            }
        }

        if (shopAdView != null && shopAdView.getVisibility() == View.VISIBLE) {
            int[] screenLoc = new int[2];
            shopAdView.getLocationOnScreen(screenLoc);
            //判断view现在是否显示出来了
            if (screenLoc[1] < UiUtil.getScreenHeight() && screenLoc[1] > 0) {
                if (shopAdRecorded) {
                    shopAdRecorded = false;
                    shopAdView.recordExposure();
                }
            } else {
                if (shopAdView.adCommon != null && shopAdView.adCommon.adPositionStat == MojiAdPositionStat.AD_SELF_PRIORITY) {
                    shopAdRecorded = true;
                }
            }
        }

        if (glimButton != null && glimButton.getVisibility() == View.VISIBLE &&
                adOthersByPosition.get(MojiAdPosition.POS_VOICE_BROADCAST_ABOVE) != null) {
            int[] screenLoc = new int[2];
            glimButton.getLocationOnScreen(screenLoc);
            //判断view现在是否显示出来了
            if (screenLoc[1] < UiUtil.getScreenHeight() && screenLoc[1] > 0) {
                if (voiceAboveRecordable) {
                    voiceAboveRecordable = false;
                    AdRecord.getInstance().recordShow(adOthersByPosition.get(MojiAdPosition.POS_VOICE_BROADCAST_ABOVE).commonAd);
                }
            } else {
                if (adOthersByPosition.get(MojiAdPosition.POS_VOICE_BROADCAST_ABOVE).positionStat == MojiAdPositionStat.AD_SELF_PRIORITY) {
                    voiceAboveRecordable = true;
                }
            }
        }
        if (backgroundGif != null && backgroundGif.getVisibility() == View.VISIBLE &&
                adOthersByPosition.get(MojiAdPosition.POS_DISCOUNT_ENTRY) != null) {
            int[] screenLoc = new int[2];
            backgroundGif.getLocationOnScreen(screenLoc);
            //判断view现在是否显示出来了
            if (screenLoc[1] < UiUtil.getScreenHeight() && screenLoc[1] > 0) {
                if (discountAdRecorded) {
                    discountAdRecorded = false;
                    AdRecord.getInstance().recordShow(adOthersByPosition.get(MojiAdPosition.POS_DISCOUNT_ENTRY).commonAd);
                }
            } else {
                if (adOthersByPosition.get(MojiAdPosition.POS_DISCOUNT_ENTRY).positionStat == MojiAdPositionStat.AD_SELF_PRIORITY) {
                    discountAdRecorded = true;
                }
            }
        }
        if (frontPageMiddleLayout != null && frontPageMiddleLayout.getVisibility() == View.VISIBLE &&
                adOthersByPosition.get(MojiAdPosition.POS_WEATHER_FRONT_PAGE_MIDDLE) != null) {
            int[] screenLoc = new int[2];
            frontPageMiddleLayout.getLocationOnScreen(screenLoc);
            // Third-party ads have no off-screen branch, so middleAdRecorded is never set back to
            // true here and such an ad is counted once. A partner that matches no branch leaves
            // the flag true and nothing is recorded.
            if (adOthersByPosition.get(MojiAdPosition.POS_WEATHER_FRONT_PAGE_MIDDLE).isThirdSdkPriority()) {
                if (screenLoc[1] < UiUtil.getScreenHeight() - frontPageMiddleLayout.getHeight() / 2 && screenLoc[1] > titleHeight - frontPageMiddleLayout.getHeight() / 2) {
                    MojiLog.debug(TAG, "isRecordNewBanner1 third");
                    ThirdAdData ad = adOthersByPosition.get(MojiAdPosition.POS_WEATHER_FRONT_PAGE_MIDDLE).thirdAd;
                    if (ad != null && middleAdRecorded) {
                        if (ad.partner == ThirdAdPartener.PARTENER_BAIDU) {
                            if (ad.baidu_ad != null) {
                                middleAdRecorded = false;
                                AdRecord.getInstance().recordShow(ad);
                                ad.baidu_ad.recordImpression(frontPageMiddleLayout);
                            }
                        } else if (ad.partner == ThirdAdPartener.PARTENER_GDT) {
                            if (ad.tencent_ad != null) {
                                middleAdRecorded = false;
                                ad.tencent_ad.onExposured(frontPageMiddleLayout);
                                AdRecord.getInstance().recordShow(ad);
                            }
                        } else if (ad.partner == ThirdAdPartener.PARTENER_MADHOUSE) {
                            // A Madhouse show is recorded and reported only when its data carries
                            // return code 200. Otherwise the flag stays true and the check repeats
                            // on the next pass.
                            if (ad.adhouse_data != null && ad.adhouse_data.returnCode == 200) {
                                middleAdRecorded = false;
                                AdRecord.getInstance().recordShow(ad);
                                AsyncLoadAdReportTask onShowReportTask = new AsyncLoadAdReportTask(0, ad);
                                onShowReportTask.execute();
                            }
                        }
                    }
                }
            } else {
                // This counts only when at least about half the view lies between the title bar
                // and the screen bottom. With a height of 200, a title of 100 and a screen of
                // 1920, the top must fall strictly between 0 and 1820.
                if (screenLoc[1] < UiUtil.getScreenHeight() - frontPageMiddleLayout.getHeight() / 2 && screenLoc[1] > titleHeight - frontPageMiddleLayout.getHeight() / 2) {
                    if (middleAdRecorded) {
                        middleAdRecorded = false;
                        AdRecord.getInstance().recordShow(adOthersByPosition.get(MojiAdPosition.POS_WEATHER_FRONT_PAGE_MIDDLE).commonAd);
                    }
                } else {
                    if (adOthersByPosition.get(MojiAdPosition.POS_WEATHER_FRONT_PAGE_MIDDLE).positionStat == MojiAdPositionStat.AD_SELF_PRIORITY) {
                        middleAdRecorded = true;
                    }
                }
            }
        }

        if (frontPageBottomLayout != null && frontPageBottomLayout.getVisibility() == View.VISIBLE &&
                adOthersByPosition.get(MojiAdPosition.POS_WEATHER_FRONT_PAGE_BOTTOM) != null) {
            int[] screenLoc = new int[2];
            frontPageBottomLayout.getLocationOnScreen(screenLoc);
            if (adOthersByPosition.get(MojiAdPosition.POS_WEATHER_FRONT_PAGE_BOTTOM).isThirdSdkPriority()) {
                ThirdAdData ad = adOthersByPosition.get(MojiAdPosition.POS_WEATHER_FRONT_PAGE_BOTTOM).thirdAd;
                // This uses the full height rather than half, and the screen bottom as the upper
                // bound. With a height of 300 and a title of 150, any top between -150 and the
                // screen height counts.
                if (ad != null && screenLoc[1] < UiUtil.getScreenHeight() && screenLoc[1] > titleHeight - frontPageBottomLayout.getHeight()) {
                    MojiLog.debug(TAG, "isRecordNewBanner2 third");
                    if (ad != null && bottomAdRecorded) {
                        if (ad.partner == ThirdAdPartener.PARTENER_BAIDU) {
                            if (ad.baidu_ad != null) {
                                bottomAdRecorded = false;
                                AdRecord.getInstance().recordShow(ad);
                                ad.baidu_ad.recordImpression(frontPageBottomLayout);
                            }
                        } else if (ad.partner == ThirdAdPartener.PARTENER_GDT) {
                            if (ad.tencent_ad != null) {
                                bottomAdRecorded = false;
                                ad.tencent_ad.onExposured(frontPageBottomLayout);
                                AdRecord.getInstance().recordShow(ad);
                            }
                        } else if (ad.partner == ThirdAdPartener.PARTENER_MADHOUSE) {
                            if (ad.adhouse_data != null && ad.adhouse_data.returnCode == 200) {
                                bottomAdRecorded = false;
                                AdRecord.getInstance().recordShow(ad);
                                AsyncLoadAdReportTask onShowReportTask = new AsyncLoadAdReportTask(0, ad);
                                onShowReportTask.execute();
                            }
                        } else if (ad.partner == ThirdAdPartener.PARTENER_ICLICK) {
                            if (ad.crystalAd != null) {
                                bottomAdRecorded = false;
                                AdRecord.getInstance().recordShow(ad);
                                ad.crystalAd.play();
                            }
                        }
                    }
                } else {
                    // Only ICLICK ads are re-armed when scrolled away, and their playback is
                    // stopped. They start playing again the next time they become visible.
                    if (ad != null && ad.partner == ThirdAdPartener.PARTENER_ICLICK) {
                        if (ad.crystalAd != null) {
                            bottomAdRecorded = true;
                            ad.crystalAd.stop();
                        }
                    }
                }
            } else {
                if (screenLoc[1] < UiUtil.getScreenHeight() - frontPageBottomLayout.getHeight() / 2 && screenLoc[1] > titleHeight - frontPageBottomLayout.getHeight() / 2) {
                    if (bottomAdRecorded) {
                        bottomAdRecorded = false;
                        AdRecord.getInstance().recordShow(adOthersByPosition.get(MojiAdPosition.POS_WEATHER_FRONT_PAGE_BOTTOM).commonAd);
                    }
                } else {
                    if (adOthersByPosition.get(MojiAdPosition.POS_WEATHER_FRONT_PAGE_BOTTOM).positionStat == MojiAdPositionStat.AD_SELF_PRIORITY) {
                        bottomAdRecorded = true;
                    }
                }
            }
        }
        if (indexView != null && indexView.lifeLayout != null && indexView.lifeLayout.getVisibility() == View.VISIBLE && adOthersList != null && !adOthersList.isEmpty()) {
            int[] screenLoc = new int[2];
            indexView.lifeLayout.getLocationOnScreen(screenLoc);
            if (screenLoc[1] < UiUtil.getScreenHeight() - indexView.lifeLayout.getHeight() / 2 && screenLoc[1] > titleHeight - indexView.lifeLayout.getHeight() / 2) {
                if (indexAdRecorded) {
                    indexAdRecorded = false;
                    // One visibility of the life-index area records every listed ad that has a
                    // commonAd. Entries with a null commonAd are skipped.
                    for (AdOthers adOthers : adOthersList) {
                        if (adOthers.commonAd != null) {
                            AdRecord.getInstance().recordShow(adOthers.commonAd);
                        }
                    }
                }
            } else {
                indexAdRecorded = true;
            }
        }
    }

    public void onEventMainThread(final ScrollCityEvent event) {
        // The popup is hidden only when both the popup and the avatar view exist.
        if (popupView != null && avatarView != null) {
            popupView.hidePopup();
        }

        // Ads reload only when the event targets this page's city, ads are allowed, weather data
        // is loaded and no forced refresh is pending.
        if (event != null && event.position == cityIndex && NewAdUtil.shouldShowAd() && cityInfo != null && !forceRefresh) {
            long countForScrollEventTime = System.currentTimeMillis();
            // This throttles ad reloads to once per 90 seconds for this page. Because
            // lastScrollEventTime starts at 0, the first matching event always passes.
            if (countForScrollEventTime - lastScrollEventTime > 90 * 1000.0) {
                lastScrollEventTime = countForScrollEventTime;

                int adAvatarState = Gl.getUsingAvatarADType();
                // The avatar ad loads only when the avatar ad type is 1. The common ads and index
                // data reload regardless.
                if (adAvatarState == 1){
                    loadAvatarAd(cityInfo);
                }
                loadAdCommon(true);
                indexView.reloadIndexDataOnCityScrollEvent(cityInfo);
            }

        }
    }

    /***********************************
     * 公共方法
     * ***************************************/

    @Override
    public void onPause() {
        super.onPause();
        // Third-party ad display is switched off whenever the fragment pauses.
        updateThirdAdShow(false);
    }

    public void requestSearchKeyword(String cityId, final int position) {
        // Page position 0 never requests keywords.
        if (position != 0) {
            long countForCacheTime = System.currentTimeMillis();
            // cacheTimeD of 0 means no request yet. 43200000 ms is 12 hours, so later calls within
            // 12 hours of the last attempt are skipped.
            if(cacheTimeD != 0 && (countForCacheTime - cacheTimeD) < 43200000L){
                MojiLog.debug("getSearchKeyword", "上次请求时间 = " + cacheTimeD + " 小于12小时，不请求关键词");
            } else {
                // The time is stored before the request is built. A request that throws or fails
                // therefore still blocks retries for 12 hours.
                cacheTimeD = countForCacheTime;
                MojiLog.debug("getSearchKeyword", "上次请求时间 = " + cacheTimeD + " 大于12小时，执行关键词请求");
                JSONObject params = new JSONObject();
                try {
                    // The request always sends position 1, whatever page position was passed in.
                    params.put("position", 1);
                    params.put("city_id", cityId);
                    SearchAsyncClient.buildJsonEntity(params, new SearchKeywordHandler(WeatherFragment.this, getActivity()));
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * The handler holds the fragment only weakly, so queued messages do not keep it alive.
     * Messages arriving after it is collected are dropped.
     */
    static class WeatherHandler extends Handler {
        private WeakReference<WeatherFragment> fragmentRef;

        public WeatherHandler(WeatherFragment weatherFragment) {
            fragmentRef = new WeakReference<WeatherFragment>(weatherFragment);
        }

        @Override
        public void handleMessage(Message msg) {
            WeatherFragment fragment = fragmentRef.get();
            if (fragment != null) {
                switch (msg.what) {
                    // Message 1 plays the slide-in animation and message 2 plays the slide-out
                    // animation. Any other value is ignored.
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

    class ListScrollListener implements AbsListView.OnScrollListener{
        private boolean isFlinging;
        private boolean is15DaysVisible = true;

        private ListScrollListener() {}

        @Override
        public void onScrollStateChanged(AbsListView view, int scrollState) {
        }

        @Override
        public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        }
    }
}
