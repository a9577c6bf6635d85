package com.dradenix.mjweather.activity.main;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.VelocityTracker;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.DecelerateInterpolator;
import android.view.animation.Interpolator;
import android.widget.FrameLayout;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.ViewFlipper;
import com.dradenix.mjweather.Gl;
import com.dradenix.mjweather.activity.feed.WeatherAndFeedsAdapter;
import com.dradenix.mjweather.ad.data.AdOthers;
import com.dradenix.mjweather.ad.data.AdWeatherBackground;
import com.dradenix.mjweather.ad.data.avatar.AdAvatar;
import com.dradenix.mjweather.ad.data.enumdata.MojiAdPosition;
import com.dradenix.mjweather.data.SearchKeyword;
import com.dradenix.mjweather.data.enumdata.AD_TYPE;
import com.dradenix.mjweather.data.enumdata.LANGUAGE;
import com.dradenix.mjweather.data.enumdata.UNIT_PRESSURE;
import com.dradenix.mjweather.data.enumdata.UNIT_SPEED;
import com.dradenix.mjweather.data.enumdata.UNIT_TEMP;
import com.dradenix.mjweather.data.enumdata.VOICE_LANGUAGE;
import com.dradenix.mjweather.data.event.FeedManagEvent;
import com.dradenix.mjweather.data.event.ImageLoadFailEvent;
import com.dradenix.mjweather.data.event.MessageEvent;
import com.dradenix.mjweather.data.event.UpdateEvent;
import com.dradenix.mjweather.data.event.VoiceAnimationEvent;
import com.dradenix.mjweather.data.event.WeatherListRollEvent;
import com.dradenix.mjweather.data.feed.FeedCard;
import com.dradenix.mjweather.data.feed.FeedCardBase;
import com.dradenix.mjweather.data.feed.FeedCityCoterie;
import com.dradenix.mjweather.data.feed.FeedCityCoterieItem;
import com.dradenix.mjweather.data.feed.FeedType;
import com.dradenix.mjweather.data.weather.Advertisement;
import com.dradenix.mjweather.data.weather.CityWeatherInfo;
import com.dradenix.mjweather.data.weather.ForcastViewContainer;
import com.dradenix.mjweather.data.weather.WeatherData;
import com.dradenix.mjweather.data.weather.WeatherTrendInfo;
import com.dradenix.mjweather.fragment.BaseFragment;
import com.dradenix.mjweather.util.BadgeUtil;
import com.dradenix.mjweather.util.CDialogManager;
import com.dradenix.mjweather.util.ResUtil;
import com.dradenix.mjweather.util.Util;
import com.dradenix.mjweather.util.log.MojiLog;
import com.dradenix.mjweather.util.weather.WeatherUpdater;
import com.dradenix.mjweather.view.BadgeLayout;
import com.dradenix.mjweather.view.CityWeatherInfoView;
import com.dradenix.mjweather.view.DaysForcastView;
import com.dradenix.mjweather.view.Hour24FloatView;
import com.dradenix.mjweather.view.Hour24View;
import com.dradenix.mjweather.view.Hour24WindFloatView;
import com.dradenix.mjweather.view.Hour24WindView;
import com.dradenix.mjweather.view.ImagePressedView;
import com.dradenix.mjweather.view.MyHorizontalScrollView;
import com.dradenix.mjweather.view.PopupView;
import com.dradenix.mjweather.view.PullToRefreshListView;
import com.dradenix.mjweather.view.ShopAdaptView;
import com.dradenix.mjweather.view.avatar.AvatarView;
import com.dradenix.mjweather.view.gifview.GifView;
import com.dradenix.mjweather.view.index.WeatherIndexView;
import com.dradenix.mjweather.widget.RecycledNotImageView;

import de.greenrobot.event.EventBus;
import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class WeatherFragment extends BaseFragment implements View.OnClickListener, View.OnTouchListener {
    private static final AD_TYPE BOTTOM_AD_TYPE = AD_TYPE.AD_MAIN_BOTTOM;
    private static final AD_TYPE MIDDLE_AD_TYPE = AD_TYPE.AD_MAIN_MIDDLE;
    static final String TAG = WeatherFragment.class.getSimpleName();
    public static boolean debugEnabled = false;
    private static int defaultScrollOffset = 45;
    public static int currentScrollState = 0;
    private CityWeatherInfoView cityWeatherInfoView;
    List<WeatherTrendInfo> trendInfos;
    private LinearLayout daysLayout;
    WeatherIndexView indexView;
    private RelativeLayout indexLayout;
    RelativeLayout headerLayout;
    private LinearLayout bottomContainer;
    private CDialogManager dialogManager;
    LayoutInflater layoutInflater;
    private RecycledNotImageView backgroundImage;
    private boolean isViewCreated;
    private boolean hasResumed;
    boolean forceRefresh;
    private boolean isDragging;
    private float lastTouchY;
    private VelocityTracker velocityTracker;
    private int activePointerId;
    private int downY;
    private int lastX;
    private int activePointerId2;
    private int scrollDistance;
    int avatarId;
    private VOICE_LANGUAGE voiceLanguage;
    private RecycledNotImageView centigradeSign;
    private LinearLayout contentLayout;
    private RecycledNotImageView airQualityIcon;
    private RecycledNotImageView windIcon;
    private RecycledNotImageView humidityIcon;
    private RecycledNotImageView pressureIcon;
    private MyHorizontalScrollView hour24Scroll;
    RelativeLayout airLayout;
    private LinearLayout contentLayout2;
    private TextView airQualityText;
    private TextView windText;
    private TextView humidityText;
    private TextView pressureText;
    private TextView updateTimeText;
    TextView temperatureText;
    TextView weatherDescText;
    private ImageView voiceIcon;
    private ImageView shareIcon;
    private RelativeLayout voiceLayout;
    private RelativeLayout shareLayout;
    int cityIndex;
    private DaysForcastView daysForecastView;
    private LinearLayout daysForecastContainer;
    long cacheTime;
    private LinearLayout errorLayout;
    private TextView errorTitleView;
    private TextView errorSubtitleView;
    private RecycledNotImageView hundredsDigit;
    private RecycledNotImageView tempDecadeIcon;
    private RecycledNotImageView onesDigit;
    private RecycledNotImageView headerImage;
    private RecycledNotImageView minusSign;
    ImagePressedView glimButton;
    PopupView popupView;
    private TextView sunriseText;
    private TextView sunsetText;
    private TextView uvText;
    private TextView feelsLikeText;
    private TextView visibilityText;
    private TextView dewPointText;
    private TextView rainfallText;
    private RelativeLayout sunLayout;
    private RelativeLayout uvLayout;
    private RelativeLayout detailLayout;
    private RecycledNotImageView detailIcon;
    RecycledNotImageView expandIcon;
    Hour24View hour24View;
    Hour24FloatView hour24FloatView;
    Hour24WindView hour24WindView;
    Hour24WindFloatView hour24WindFloatView;
    HorizontalScrollView hour24WindScroll;
    RelativeLayout expandLayout;
    private RelativeLayout hour24Layout;
    GifView loadingGif;
    private View dividerView;
    private View shadowView;
    ViewFlipper tipsFlipper;
    ViewFlipper noticeFlipper;
    Animation flipInAnimation;
    Animation flipOutAnimation;
    private Animation slideInAnimation;
    private Animation slideOutAnimation;
    private TextView tipsText;
    private TextView tipsSubText;
    private ViewGroup bannerContainer;
    private TextView bannerTitle;
    private TextView bannerDesc;
    private RelativeLayout adBannerLayout;
    private RelativeLayout adBannerCloseLayout;
    private ViewGroup middleAdContainer;
    private TextView middleAdTitle;
    private TextView middleAdDesc;
    private LinearLayout bottomAdLayout;
    private LinearLayout bottomAdContent;
    private RecycledNotImageView bottomAdImage;
    private RelativeLayout bottomAdLayoutContainer;
    private ViewGroup bottomAdContainer;
    private TextView bottomAdTitle;
    private LinearLayout weatherAlertLayout;
    boolean isUpdateDialogShown;
    WeatherUpdater.Result lastResult;
    private UNIT_TEMP unitTemp;
    private UNIT_SPEED unitSpeed;
    private UNIT_PRESSURE unitPressure;
    Dialog dialog;
    BadgeLayout badgeLayout;
    RelativeLayout badgeContainer;
    boolean hasNewMessage;
    private boolean hasSlidToBottom;
    private LinearLayout feedHeaderLayout;
    private LinearLayout feedFooterLayout;
    private boolean isFeedRequesting;
    private CommentPraiseReceiver praiseReceiver;
    RelativeLayout feedbackEnterLayout;
    HorizontalScrollView indexScroll;
    FrameLayout fadeView;
    TextView feedbackText;
    TextView feedbackHint;
    private RecycledNotImageView feedbackIcon;
    public int listScrollY;
    private RelativeLayout avatarLayout;
    RelativeLayout avatarContainer;
    AdWeatherBackground weatherBackgroundAd;
    private RelativeLayout searchLayout;
    TextView searchText;
    ShopAdaptView shopAdaptView;
    LinearLayout shopLayout;
    private RecycledNotImageView avatarAdIcon;
    private RecycledNotImageView avatarAdClose;
    private RecycledNotImageView avatarTipIcon;
    private RecycledNotImageView avatarTipClose;
    private long lastClickTime;
    private long lastRefreshTime;
    private TextView bottomAdDesc;
    private RecycledNotImageView bottomAdIcon;
    private RecycledNotImageView bottomAdClose;
    private RecycledNotImageView middleAdClose;
    private RelativeLayout bottomAdRoot;
    private RelativeLayout middleAdRoot;
    private TextView specialAdTitle;
    private TextView specialAdDesc;
    private RecycledNotImageView footerIcon;
    private boolean isReturnTopShown;
    private LinearLayout specialWeatherLayout;
    private TextView specialWeatherDescText;
    private TextView specialWeatherText;
    private RecycledNotImageView specialWeatherIcon;
    private RelativeLayout specialWeatherRelLayout;
    private RelativeLayout specialWeatherBottomLayout;
    WeatherHandler weakHandler;
    ForcastViewContainer forecastViewContainer;
    private boolean isAdShown;
    private String adClickUrl;
    private String adImageUrl;
    private RelativeLayout weatherAdLayout;
    RelativeLayout weatherAdContainer;
    AdAvatar avatarAd;
    SearchKeyword searchKeyword;
    private long lastScrollTime;
    private long feedStartTime;
    private int listFirstVisibleItem;
    private int listVisibleCount;
    private TextView mShortTimeContent1;
    private TextView mShortTimeContent2;
    private TextView mShortTimeTitle;
    private TextView mShortTimeTime;
    private boolean isShortTimeShown;
    private boolean isAlertShown;
    private boolean isFeedVisible;
    public PullToRefreshListView listView;
    public AvatarView avatarView;
    public RelativeLayout headerLayout2;
    public FrameLayout avatarFrame;
    public LinearLayout bottomLayout;
    public LinearLayout bottomContainer2;
    boolean isFirstLoad;
    public boolean isCurrentPage;
    public ViewGroup footerContainer;
    public RelativeLayout bannerLayout3;
    public ViewGroup headerContainer;
    public RelativeLayout topLayout;
    public float scale = 2.0F;
    CityWeatherInfo cityInfo = null;
    private int lastPosition = -1;
    private boolean isPaused = false;
    public int scrollOffset = 0;
    private boolean isAvatarClicked = false;
    private int clickCount = 0;
    private SparseArray<String> feedTypeFlags = new SparseArray<>();
    ArrayList<FeedCardBase> feedCards = new ArrayList<>();
    private boolean feedLoaded = false;
    private String shortTimeUrl = null;
    private boolean isSearchShown = false;
    WeatherAndFeedsAdapter<MainActivity> feedAdapter = null;
    boolean isDataLoaded = false;
    private int lastVisibleItem = -1;
    private long lastUpdateTime = 0L;
    private int searchVisibility = 0;
    Handler handler = new UiHandler(this);
    private boolean isFirstResume = true;
    public boolean canShowAd = true;
    public boolean canShowAvatar = true;
    private List<Advertisement.AdInfo> adInfos = null;
    private List<AdOthers> otherAds = null;
    Interpolator fastInterpolator = new DecelerateInterpolator(1.0F);
    Interpolator slowInterpolator = new DecelerateInterpolator(0.7F);
    boolean isAnimating = false;
    public ListScrollListener scrollListener = new ListScrollListener();
    private boolean hasRecordedAvatarShow = false;
    private boolean hasRecordedAdShow = false;
    private boolean hasRecordedShopShow = false;
    private boolean isActive = true;
    private boolean isSlideTo24HourRecorded = true;
    private boolean isSlideTo15DaysRecorded = true;
    private boolean isReturnedToTop = false;
    private boolean isSlideToIndexRecorded = true;
    private boolean isSlideToIndex2Recorded = true;
    private boolean isChinese = Gl.getCurrentLanguage(false) == LANGUAGE.CN;
    int pageIndex = 1;
    boolean canLoadMore = true;
    private boolean isFeedRecordPending = true;
    private boolean isUpwardScroll = true;
    boolean isLoadingMore = false;
    private boolean isSpecialShown = false;
    private int lastScrollTop = 0;
    private int lastFirstItem = 0;
    private int lastItemTop = 0;
    private boolean isAvatarFirstShow = true;
    boolean isMiddleAdFirstShow = true;
    boolean isBottomAdFirstShow = true;
    private boolean isHour24FirstShow = true;
    private boolean isDaysFirstShow = true;
    private boolean isIndexFirstShow = true;
    private boolean isFeedFirstShow = true;
    private boolean isShortTimeFirstShow = true;
    private boolean isAlertFirstShow = true;
    Map<MojiAdPosition, AdOthers> adMap = new HashMap<>();
    private boolean isBackgroundAdFirstShow = true;

    /**
     * Holds the fragment only through a WeakReference, so a queued message does not keep a
     * destroyed fragment alive. Once the fragment has been collected, pending messages are
     * dropped.
     */
    static class WeatherHandler extends Handler {
        private WeakReference<WeatherFragment> fragmentRef;

        public WeatherHandler(WeatherFragment weatherFragment) {
            fragmentRef = new WeakReference<>(weatherFragment);
        }

        @Override
        public void handleMessage(Message msg) {
            // This is null after the fragment has been garbage-collected. Every case must stay
            // inside the null check.
            WeatherFragment fragment = fragmentRef.get();
            if (fragment != null) {
                // Only what values 1 and 2 are handled, and all other codes are ignored. Callers
                // must send 1 to slide in and 2 to slide out.
                switch (msg.what) {
                    case 1: {
                        fragment.playSlideInAnimation();
                        break;
                    }

                    case 2: {
                        fragment.playSlideOutAnimation();
                        break;
                    }
                }
            }
        }
    }

    /**
     * Must run after the fragment is attached, because it calls getActivity() and reads the
     * "position" argument. That argument selects which city's data this page shows.
     */
    private void initArguments() {
        layoutInflater = (LayoutInflater) getActivity().getSystemService("layout_inflater");

        // Despite the field names, lastX receives the scaled maximum fling velocity and downY the
        // scaled minimum one. Both are in pixels per second for this device.
        lastX = ViewConfiguration.get(getActivity()).getScaledMaximumFlingVelocity();
        downY = ViewConfiguration.get(getActivity()).getScaledMinimumFlingVelocity();
        dialogManager = new CDialogManager(getActivity());
        // This is an exact float comparison, so only a density of exactly 3.0 switches scale to
        // 1.0. Any other density, such as 2.0 or 4.0, keeps the default of 2.0.
        if (ResUtil.getDensity() == 3.0F) {
            scale = 1.0F;
        }

        cityIndex = getArguments().getInt("position");
        cityInfo = WeatherData.getCityInfo(cityIndex);
        searchVisibility = cityInfo.mWeatherMainInfo.showSearch;
        // Only the page of the city currently selected in Gl posts message 108. It goes to the
        // UiHandler after 500 ms, and other city pages never post it.
        if (Gl.getCurrentCityIndex() == cityIndex) {
            Message msg = handler.obtainMessage();
            msg.what = 108;
            handler.sendMessageDelayed(msg, 500L);
        }

        avatarId = Gl.getUsingAvatarID();
        voiceLanguage = Gl.getVoiceLanguage(false);
        unitTemp = Gl.getUnitTemp();
        unitSpeed = Gl.getUnitSpeed();
        unitPressure = Gl.getUnitPressure();
        // Created here rather than at the field declaration, so it exists before any view or
        // animation code can post 1 or 2 to it.
        weakHandler = new WeatherHandler(this);
        isDragging = false;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        MojiLog.debug(TAG, "onCreate");
        super.onCreate(savedInstanceState);
        // initArguments must come first, because later code reads cityIndex, cityInfo and the unit
        // settings it fills in.
        initArguments();
        initFeeds();
        // 注册点赞评论的广播接收
        registerPraiseReceiver();
    }

    private void registerPraiseReceiver() {
        praiseReceiver = new CommentPraiseReceiver();
        IntentFilter filter = new IntentFilter();
        filter.addAction("com.dradenix.mjweather.feed.sendprais.comment");
        getActivity().registerReceiver(praiseReceiver, filter);
    }

    /**
     * The default card is added unconditionally, so feedCards always starts with exactly one
     * entry. This is why other code tests for more than one card before treating the list as
     * holding real feed content.
     */
    private void initFeeds() {
        // When feeds are hidden or the language is not Chinese, feedLoaded is set to true
        // immediately, so the feed is treated as already loaded.
        if (Util.isFeedHidden() || LANGUAGE.CN != Gl.getCurrentLanguage(false)) {
            feedLoaded = true;
        }
        addDefaultCard();
        FeedType[] types = FeedType.values();
        for (FeedType type : types) {
            // Every FeedType flag maps to the same value "feed". If two types share a flag, the
            // later put overwrites the earlier one with an identical value.
            feedTypeFlags.put(type.flag, "feed");
        }
    }

    /**
     * Appends a placeholder card of type DEFAULT. When called from initFeeds, it sits at index 0
     * ahead of any fetched cards.
     */
    private void addDefaultCard() {
        FeedCard feedCard = new FeedCard();
        feedCard.card_type = FeedType.DEFAULT.flag;
        feedCards.add(feedCard);
    }

    /**
     * The visibility is written into the fragment that is passed in, but the keyword request is
     * issued through this instance. The city id becomes a string by concatenation, so id 101 is
     * sent as "101".
     */
    private void applySearchState(WeatherFragment fragment, CityWeatherInfo info) {
        fragment.searchVisibility = info.mWeatherMainInfo.showSearch;
        requestSearchKeyword("" + info.m_cityID, fragment.searchVisibility);
    }

    @SuppressLint("NewApi")
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        MojiLog.debug(TAG, "onCreateView");
        View view = inflater.inflate(com.dradenix.mjweather.R.layout.fragment_weather, container, false);
        findViews(view);
        initListView();
        setRefreshListener();
        // Registration happens after findViews and initListView, so the main-thread event handlers
        // below find their views already assigned. Greenrobot EventBus throws if the same
        // subscriber registers twice, so this must be balanced by an unregister before the view is
        // created again.
        EventBus.getDefault().register(this);
        return view;
    }

    public void onEventMainThread(VoiceAnimationEvent event) {
        if (event.start) {
            startVoiceAnimation();
        } else {
            stopVoiceAnimation();
        }
    }

    /**
     * Scrolls the list back to the first row, using whichever call Util selects. It then restores
     * the sizes and full opacity that scrolling may have changed.
     */
    public void onEventMainThread(WeatherListRollEvent event) {
        if (listView != null) {
            if (Util.useSelectionFromTop()) {
                listView.setSelectionFromTop(0, 0);
            } else {
                listView.setSelection(0);
            }
            initSizes();
            setAlpha(1.0F);
        }
    }

    /**
     * The null check covers the case where the event arrives before findViews has assigned this
     * layout. The padding of 10 is in pixels, not dp.
     */
    public void onEventMainThread(ImageLoadFailEvent event) {
        if (specialWeatherBottomLayout != null) {
            specialWeatherBottomLayout.setBackgroundResource(com.dradenix.mjweather.R.drawable.special_weather_shape);
            specialWeatherRelLayout.setPadding(10, 10, 10, 10);
        }
    }

    public void onEventMainThread(MessageEvent event) {
        BadgeUtil.updateBadge(badgeLayout, event);
    }

    public void onEventMainThread(FeedManagEvent event) {
        MojiLog.debug("chao", "onEventThread");
        // A size above 1 means real cards exist beyond the default placeholder. With only the
        // placeholder, there is nothing to reload.
        if (feedCards != null && feedCards.size() > 1) {
            reloadFeed();
        }
    }

    public void onEventMainThread(UpdateEvent event) {
        // All branches require feedAdapter, so events that arrive before the adapter exists are
        // ignored.
        if (feedAdapter != null && event.message == UpdateEvent.EventMessage.VOTE_EVENT_AGREE) {
            updateVote(true);
        } else if (feedAdapter != null && event.message == UpdateEvent.EventMessage.VOTE_EVENT_NOT_AGREE) {
            updateVote(false);
        } else if (feedAdapter != null && event.message == UpdateEvent.EventMessage.PRAISE_EVENT) {
            //点赞
            for (FeedCardBase feedCardBase : feedCards) {
                // Matches items by cooperate_url against event.id. The break leaves only the inner
                // loop, so other CITYCOTERIE cards are still scanned, and each match triggers its
                // own notifyDataSetChanged.
                if (feedCardBase.card_type == FeedType.CITYCOTERIE.flag) {
                    FeedCityCoterie groupHubTab = (FeedCityCoterie) feedCardBase;
                    List<FeedCityCoterieItem> cooperate_lists = groupHubTab.cooperate_list;
                    for (FeedCityCoterieItem groupHubItem : cooperate_lists) {
                        if (groupHubItem.cooperate_url.equals(event.id)) {
                            // praiseNum arrives as a string and must hold a decimal integer,
                            // because Integer.parseInt throws NumberFormatException otherwise.
                            groupHubItem.praiseNum = Integer.parseInt(event.praiseNum);
                            feedAdapter.notifyDataSetChanged();
                            break;
                        }
                    }
                }
            }
        } else if (feedAdapter != null && event.message == UpdateEvent.EventMessage.COMMENT_EVENT) {
            //评论
            for (FeedCardBase feedCardBase : feedCards) {
                if (feedCardBase.card_type == FeedType.CITYCOTERIE.flag) {
                    FeedCityCoterie groupHubTab = (FeedCityCoterie) feedCardBase;
                    List<FeedCityCoterieItem> cooperate_lists = groupHubTab.cooperate_list;
                    for (FeedCityCoterieItem groupHubItem : cooperate_lists) {
                        if (groupHubItem.cooperate_url.equals(event.id)) {
                            // commentNum is copied as is, with no parsing, unlike the praise
                            // count.
                            groupHubItem.commentNum = event.commentNum;
                            feedAdapter.notifyDataSetChanged();
                            break;
                        }
                    }
                }
            }
        }
    }

    /**
     * Requires at least two cards, meaning the default placeholder plus at least one more. Every
     * CITYCOTERIE_TOPIC card is updated, not only one tied to a specific event id.
     */
    private void updateVote(boolean isAgree) {
        if (feedCards != null && feedCards.size() >= 2) {
            for (FeedCardBase feedCardBase : feedCards) {
                if (feedCardBase.card_type == FeedType.CITYCOTERIE_TOPIC.flag) {
                    FeedCityCoterie coterie = (FeedCityCoterie) feedCardBase;
                    // Only the first item of each topic card's cooperate_list is voted on, so that
                    // list must be non-empty. isVote is set to 1 before the count is increased.
                    // For example, agreeing on an item with favour_number 7 leaves it at 8 with
                    // isVote 1.
                    coterie.cooperate_list.get(0).isVote = 1;
                    if (isAgree) {
                        coterie.cooperate_list.get(0).favour_number++;
                    } else {
                        coterie.cooperate_list.get(0).against_number++;
                    }
                    feedAdapter.notifyDataSetChanged();
                }
            }
        }
    }

    /**
     * Only the list and the return-to-top icon are looked up here. The other view fields stay null
     * until they are assigned elsewhere.
     */
    private void findViews(View view) {
        listView = (PullToRefreshListView) view.findViewById(com.dradenix.mjweather.R.id.weather_content_listview);
        footerIcon = ((RecycledNotImageView) view.findViewById(com.dradenix.mjweather.R.id.iv_return_top));
    }
}
