package com.dradenix.mjweather.activity.main;
import android.annotation.SuppressLint;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.VelocityTracker;
import android.view.View;
import android.widget.AbsListView;
import android.widget.Toast;
import com.dradenix.mjweather.Gl;
import com.dradenix.mjweather.R;
import com.dradenix.mjweather.activity.feed.WeatherAndFeedsAdapter;
import com.dradenix.mjweather.ad.util.NewAdUtil;
import com.dradenix.mjweather.data.feed.FeedCard;
import com.dradenix.mjweather.data.feed.FeedCardBase;
import com.dradenix.mjweather.data.feed.FeedItem;
import com.dradenix.mjweather.data.feed.FeedType;
import com.dradenix.mjweather.data.weather.CityWeatherInfo;
import com.dradenix.mjweather.data.weather.WeatherData;
import com.dradenix.mjweather.event.EVENT_TAG;
import com.dradenix.mjweather.event.EventManager;
import com.dradenix.mjweather.fragment.BaseFragment;
import com.dradenix.mjweather.util.CDialogManager;
import com.dradenix.mjweather.util.UiUtil;
import com.dradenix.mjweather.util.Util;
import com.dradenix.mjweather.util.log.MojiLog;
import com.dradenix.mjweather.util.weather.WeatherUpdater;
import com.dradenix.mjweather.view.PopupView;
import com.dradenix.mjweather.view.PullToRefreshListView;
import com.dradenix.mjweather.view.avatar.AvatarView;
import com.dradenix.mjweather.view.index.WeatherIndexView;
import com.dradenix.mjweather.widget.RecycledNotImageView;
import java.lang.ref.WeakReference;
import java.util.ArrayList;

/**
 * 每个城市对应一张天气界面
 *
 */
public class WeatherFragment extends BaseFragment implements View.OnClickListener, View.OnTouchListener {

    static final String TAG = WeatherFragment.class.getSimpleName();
    public static boolean debugEnabled = false;

    /**
     * Stays -1 until assigned, and enters the firstTop calculation as is.
     */
    private int headerOffset = -1;// header高度

    long lastRefreshTime;

    public int currentIndex;
    public PullToRefreshListView listView;
    private RecycledNotImageView headerImage;
    private RecycledNotImageView footerIcon;

    private boolean isDataReady;
    private boolean isScrolling;
    private int contentHeight;

    WeatherIndexView indexView;
    PopupView popupView;

    LayoutInflater layoutInflater;

    private CDialogManager dialogManager;

    boolean forceRefresh;

    private int feedStartIndex;// 可见feed起始位置索引
    private int feedEndIndex;// 可见feed终止位置索引
    private VelocityTracker velocityTracker;

    public float scale = 2;

    CityWeatherInfo cityInfo = null; // 城市天气基本数据
    int cityIndex;

    public int selectedIndex = 0;
    public boolean isPaused2;
    ArrayList<FeedCardBase> feedCards = new ArrayList<FeedCardBase>();
    WeatherAndFeedsAdapter<MainActivity> feedAdapter = null;

    public AvatarView avatarView;

    /**
     * Every case below reaches the fragment through a weak reference, and a message arriving after
     * the fragment is gone does nothing.
     */
    Handler handler = new MessageHandler(this);


    /**
     * 弱引用持有fragment的消息处理类，防止内存泄漏
     */
    static class WeatherHandler extends Handler {
        /**
         * Only what 1 (slide-in) and 2 (slide-out) do anything. Other codes are ignored, as is any
         * message arriving after the fragment has been collected.
         */
        private WeakReference<WeatherFragment> fragmentRef;

        public WeatherHandler(WeatherFragment fragment) {
            this.fragmentRef = new WeakReference<>(fragment);
        }

        @Override
        public void handleMessage(Message msg) {
            WeatherFragment mHandlerActivity = fragmentRef.get();
            if (mHandlerActivity != null) {
                switch (msg.what) {
                    case 1:
                        mHandlerActivity.playSlideInAnimation();
                        break;
                    case 2:
                        mHandlerActivity.playSlideOutAnimation();
                        break;
                    default:
                        break;
                }
            }
        }
    }

    boolean avatarPlanPending = false;
    private boolean avatarCardShown = false;

    @SuppressLint("HandlerLeak")
    private class MessageHandler extends Handler {

        private final WeakReference<WeatherFragment> fragmentRef;

        public MessageHandler(WeatherFragment fragment) {
            this.fragmentRef = new WeakReference<>(fragment);
        }

        @Override
        public void handleMessage(android.os.Message msg) {
            // An exception from any case is logged here and does not propagate out of
            // handleMessage.
            try {
                WeatherFragment fragment = fragmentRef.get();
                if (fragment == null) {
                    return;
                }
                switch (msg.what) {
                    case 0:
                        // Case 0 carries a WeatherUpdater.Result in obj. It clears forceRefresh
                        // and marks the data ready before checking which city the result belongs
                        // to.
                        fragment.forceRefresh = false;
                        fragment.isDataReady = true;
                        CityWeatherInfo city = fragment.cityInfo;
                        MojiLog.debug("hide_search_input", "city.mWeatherMainInfo.showSearch = " + city.mWeatherMainInfo.showSearch);
                        Gl.isDataChanged = true;
                        if (city != null && fragment.getActivity() != null) {
                            WeatherUpdater.Result result = (WeatherUpdater.Result) msg.obj;
                            CityWeatherInfo nextCity = WeatherData.getCityInfo(result.cityIndex);
                            // The result is applied only when its city ID matches this fragment's
                            // city. Otherwise only the flags above change.
                            if (city.m_cityID == nextCity.m_cityID) {
                                MainFragment.fragmentInstance.sendCityData(nextCity);
                                fragment.feedAdapter.notifyDataSetChanged();
                                Util.sendUpdatedWeatherReceiver(fragment.getActivity());
                                if (MainActivity.instance != null) {
                                    // 更新的是当前城市时，刷新城市名并延时切换背景
                                    if (city.m_cityID == WeatherData.getCityInfo(Gl.getCurrentCityIndex()).m_cityID) {
                                        MojiLog.debug("chao", "weatherFragment:changeBg");
                                        MainFragment.fragmentInstance.setCityName(nextCity);
                                        // The background switch (110) runs 50 ms later, after the
                                        // city name has been set.
                                        Message updateBgMsg = fragment.handler.obtainMessage();
                                        updateBgMsg.what = 110;
                                        fragment.handler.sendMessageDelayed(updateBgMsg, 50);

                                        applySearchState(fragment, nextCity);
                                    }
                                }
                            }
                        }
                        break;
                    case 100:
                        // The refresh time is stamped even when offline. Offline, isPaused2 is
                        // cleared and a toast is shown instead of refreshing.
                        fragment.lastRefreshTime = System.currentTimeMillis();
                        if (Util.isNetworkConnected(Gl.getAppContext())) {
                            fragment.listView.refresh();
                        } else {
                            fragment.isPaused2 = false;
                            Toast.makeText(fragment.getActivity(), R.string.network_connect_error, Toast.LENGTH_SHORT).show();
                        }
                        break;
                    case 104:
                        // Each 104 queues its own 107 that clears isScrolling. With 104 at 0 ms
                        // and 300 ms, the flag goes false at 500 ms.
                        fragment.isScrolling = true;
                        fragment.scrollList(msg.arg1);
                        Message stopScroll = fragment.handler.obtainMessage();
                        stopScroll.what = 107;
                        fragment.handler.sendMessageDelayed(stopScroll, 500);
                        break;
                    case 105:
                        // The adapter is created once. Later 105 messages leave it unchanged.
                        if (null == fragment.feedAdapter) {
                            fragment.feedAdapter = new WeatherAndFeedsAdapter<MainActivity>((MainActivity) fragment.getActivity(), fragment.feedCards, true, fragment);
                            fragment.listView.setAdapter(fragment.feedAdapter);// 初始化adapter
                        }
                        break;
                    case 106:
                        if (fragment.getActivity() == null)
                            break;
                        // The main screen is told to switch only when this page shows the current
                        // city.
                        if (fragment.cityIndex == Gl.getCurrentCityIndex()) {// 当前城市时通知主界面切换
                            Util.notifySwitch(fragment.getActivity());
                        }
                        break;
                    case 107:
                        fragment.isScrolling = false;
                        break;
                    case 108:
                        fragment.requestWeatherUpdate();
                        break;
                    case 109:
                        fragment.scrollHour24ToNow();
                        break;
                    case 110:
                        // The ad background is loaded only when ads are shown, the
                        // default-background switch is off, and both sunrise and sunset are
                        // non-zero. Otherwise the city background is changed directly.
                        if (NewAdUtil.shouldShowAd() && !Gl.getDefaultBgSwitch() && fragment.cityInfo.mWeatherMainInfo.mSunRise != 0 && fragment.cityInfo.mWeatherMainInfo.mSunSet != 0) {// 触发加载背景图
                            fragment.loadWeatherBgAd2();
                        } else {
                            ((MainActivity) fragment.getActivity()).changeCityBg(false);
                        }
                        break;
                    case 111:
                        fragment.scrollHour24WindToNow();
                        break;
                    case 112:
                        fragment.indexView.updateWeatherIndexView();
                        break;
                    case 113:
                        fragment.restoreHour24Layout();
                        break;
                    case 114:
                        // If popupView or avatarView is null, or avatarPlanPending is set, nothing
                        // is rescheduled and the popup cycle ends.
                        if (fragment.popupView != null && fragment.avatarView != null && !avatarPlanPending) {
                            // Pending 114s are removed first, so at most one stays queued. Right
                            // after an avatar card the next popup waits 5000 ms once, then 3000
                            // ms.
                            handler.removeMessages(114);
                            if (avatarCardShown) {
                                handler.sendEmptyMessageDelayed(114, 5000);
                                avatarCardShown = false;
                            } else {
                                handler.sendEmptyMessageDelayed(114, 3000);
                            }
                            // The popup is anchored to the first visible list child at offset (50,
                            // -20).
                            fragment.popupView.show2(fragment.listView.getChildAt(0), fragment.avatarView, 50, -20, false);
                        }
                        break;
                    default:
                        break;
                }
            } catch (Exception e) {
                MojiLog.errorWithException(TAG, "", e);
            }
        }
    }

    /**
     * Copies praise and comment counts into the matching feed. Only the first item of NORMAL
     * FeedCards is checked, and DEFAULT items are skipped. Missing extras read as 0.
     */
    class CommentPraiseReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            if ("com.dradenix.mjweather.feed.sendprais.comment".equals(intent.getAction())) {
                int praiseNum = intent.getIntExtra("feed_detail_praise_for_intent", 0);
                int commentNum = intent.getIntExtra("feed_detail_comment_for_intent", 0);
                long feedId = intent.getLongExtra("feed_detail_feedid_for_intent", 0);
                for (FeedCardBase card1 : feedCards) {
                    if (FeedType.NORMAL.flag == card1.card_type && card1 instanceof FeedCard) {
                        FeedCard card = (FeedCard) card1;
                        if (card == null || card.feed_list == null || card.feed_list.isEmpty())
                            continue;
                        final FeedItem feed = card.feed_list.get(0);
                        if (null == feed || feed.feed_type == FeedType.DEFAULT.flag)
                            continue;
                        if (feed.feed_id == feedId) {
                            feed.comment_number = commentNum;
                            feed.praise_number = praiseNum;
                        }
                    }
                }
                // The adapter is notified for every matching broadcast, even when no feed ID
                // matched.
                feedAdapter.notifyDataSetChanged();
            }
        }
    }

    /**
     * Logs a today, tomorrow or per-day event by view ID. It then opens DailyDetailActivity with
     * dayIndex under the key DailyDetailActivity's simple name. Clicks refused by Util.canClick do
     * nothing.
     */
    class ForecastClickListener implements View.OnClickListener {
        private int dayIndex;// 跳转到第几天的详情页面
        private int clickIndex = -1;

        public ForecastClickListener(int index) {
            dayIndex = index;
        }

        @Override
        public void onClick(View v) {
            if (Util.canClick()) {
                if (v.getId() == R.id.weather_today_forecast_layout) {
                    EventManager.getInstance().logEvent(EVENT_TAG.WEATHER_TODAY_CLICK);
                } else if (v.getId() == R.id.weather_tomorrow_forecast_layout) {
                    EventManager.getInstance().logEvent(EVENT_TAG.WEATHER_TOMORROW_CLICK);
                } else {
                    EventManager.getInstance().logEventWithParams(EVENT_TAG.WEATHER_FORCAST_DETAIL, dayIndex + "");
                }
                Intent intent = new Intent(getActivity(), DailyDetailActivity.class);
                intent.putExtra(DailyDetailActivity.class.getSimpleName(), dayIndex);
                startActivity(intent);
            }
        }
    }

    class ListScrollListener implements AbsListView.OnScrollListener {
        private boolean isFlinging;
        private boolean is15DaysVisible = true;

        @Override
        public void onScrollStateChanged(AbsListView view, int scrollState) {

        }

        @Override
        public void onScroll(AbsListView absListView, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
            int firstTop = 0;
            // Header fade and footer icon are updated only while this page is the current city.
            if (listView != null && MainFragment.fragmentInstance != null) {
                if (MainFragment.fragmentInstance.pagerAdapter.getItem(Gl.getCurrentCityIndex()) != null && Gl.getCurrentCityIndex() == cityIndex) {
                    if (listView.getChildAt(0) != null) {
                        if (firstVisibleItem == 1) {
                            // firstTop is how far item 1 has scrolled past the header. With child
                            // top -300, headerOffset 100 and contentHeight 800, firstTop is 200
                            // and alpha is 0.75.
                            firstTop = -(listView.getChildAt(0).getTop() + headerOffset);
                            float alpha = 1 - (float) firstTop / contentHeight;
                            setAlpha(alpha);
                        }
                        if (firstVisibleItem >= 3) {
                            footerIcon.setVisibility(View.VISIBLE);
                            if (firstVisibleItem == 3) {
                                View view = listView.getChildAt(0);
                                int firstViewTop = Math.abs(view.getTop());
                                // The footer icon fades in over the first 20 dp that item 3
                                // scrolls off. At 10 dp alpha is 127; at 20 dp or more it is
                                // clamped to 255.
                                float alpha = Math.min((float) firstViewTop / UiUtil.dpToPx(20.0F), 1.0F) * 255;
                                footerIcon.getDrawable().setAlpha((int) alpha);
                            } else {
                                footerIcon.getDrawable().setAlpha(255);
                            }
                        } else {
                            footerIcon.setVisibility(View.GONE);
                        }
                    }
                }
            }
            // firstTop stays 0 unless item 1 was first visible on the current city's page.
            boolean isDown = shouldLoadMoreFeeds(firstVisibleItem, visibleItemCount, totalItemCount, firstTop);
            isFlinging = isDown || shouldLoadMore(firstVisibleItem, visibleItemCount, totalItemCount);

            if (WeatherFragment.this.listView != null) {
                // Feed indices exclude header views. With first visible 3, 2 headers and 5 visible
                // rows, the range is 1 to 5.
                feedStartIndex = firstVisibleItem - WeatherFragment.this.listView.getHeaderViewsCount();
                feedEndIndex = feedStartIndex + visibleItemCount - 1;
            }
        }
    }

}
