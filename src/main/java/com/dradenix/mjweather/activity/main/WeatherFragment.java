/*
 * Builds one swipeable weather page for the city given by the "position" argument. The page is a
 * PullToRefreshListView whose first row, built lazily by createItemView, holds current conditions,
 * the hourly temperature and wind curves, the multi-day forecast, the life index and ad slots;
 * feed cards fetched page by page follow it. Update results arrive as WeatherUpdateEvent on the
 * EventBus and through MessageHandler codes, which mark data ready, hand the city to MainFragment
 * and schedule background and search-keyword work. NewAdUtil.shouldShowAd() chooses between the
 * per-city Advertisement/AdEventUtil ad path and the position-based AdOthers/AdCommon path, and
 * each path keeps flags that limit how often a show is recorded. onCreate reads arguments and
 * registers a broadcast receiver, onCreateView inflates the list and registers with EventBus, and
 * onDestroyView and onDestroy undo those steps.
 */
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
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Build;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.ViewTreeObserver;
import android.view.animation.AlphaAnimation;
import android.view.animation.AnimationUtils;
import android.view.animation.LinearInterpolator;
import android.view.animation.TranslateAnimation;
import android.widget.AbsListView;
import android.widget.Toast;
import com.dradenix.launchserver.AdCommonInterface;
import com.dradenix.mjweather.R;
import com.dradenix.mjweather.activity.credit.CreditTaskHelper;
import com.dradenix.mjweather.activity.liveview.SnsMgr;
import com.dradenix.mjweather.activity.searchweather.SearchWeatherActivity;
import com.dradenix.mjweather.activity.shorttime.ShortTimeForecastActivity;
import com.dradenix.mjweather.activity.shorttime.WeatherFeedbackActivity;
import com.dradenix.mjweather.ad.crystal.CrystalAd;
import com.dradenix.mjweather.ad.data.AdRecord;
import com.dradenix.mjweather.ad.data.common.AdCommon;
import com.dradenix.mjweather.ad.data.enumdata.MojiAdPositionStat;
import com.dradenix.mjweather.ad.data.third.ThirdAdData;
import com.dradenix.mjweather.ad.data.third.ThirdAdPartener;
import com.dradenix.mjweather.ad.network.avatar.AdAvatarRequest;
import com.dradenix.mjweather.ad.network.background.AdBackgroundRequest;
import com.dradenix.mjweather.ad.network.common.AdCommonRequest;
import com.dradenix.mjweather.ad.network.plane.AdPlaneRequest;
import com.dradenix.mjweather.ad.network.third.AsyncLoadAdReportTask;
import com.dradenix.mjweather.ad.util.NewAdUtil;
import com.dradenix.mjweather.data.Constants;
import com.dradenix.mjweather.data.ad.AdData;
import com.dradenix.mjweather.data.draw.DataPoint;
import com.dradenix.mjweather.data.enumdata.AD_PARTNER;
import com.dradenix.mjweather.data.enumdata.ALIGN_TYPE;
import com.dradenix.mjweather.data.enumdata.STAT_TAG;
import com.dradenix.mjweather.data.event.AdDataGotEvent;
import com.dradenix.mjweather.data.event.AvatarChangeEvent;
import com.dradenix.mjweather.data.event.AvatarPlanEvent;
import com.dradenix.mjweather.data.event.AvatarPopEvent;
import com.dradenix.mjweather.data.event.CurveScrollEvent;
import com.dradenix.mjweather.data.event.PermDeniedEvent;
import com.dradenix.mjweather.data.event.ScrollCityEvent;
import com.dradenix.mjweather.data.event.ShortForecastEvent;
import com.dradenix.mjweather.data.event.WeatherUpdateEvent;
import com.dradenix.mjweather.data.feed.FeedCrystalAdCard;
import com.dradenix.mjweather.data.feed.FeedItem;
import com.dradenix.mjweather.data.forum.CreditTaskType;
import com.dradenix.mjweather.data.weather.ShortForecast;
import com.dradenix.mjweather.data.weather.WeatherAvatarInfo;
import com.dradenix.mjweather.data.weather.WeatherDayDetailInfo;
import com.dradenix.mjweather.event.EVENT_RECEIVER;
import com.dradenix.mjweather.event.EVENT_TAG;
import com.dradenix.mjweather.event.EventManager;
import com.dradenix.mjweather.event.EventParams;
import com.dradenix.mjweather.event.RT_EVENT_TYPE;
import com.dradenix.mjweather.network.FeedAsynClient;
import com.dradenix.mjweather.network.LiveViewAsynClient;
import com.dradenix.mjweather.network.SearchAsyncClient;
import com.dradenix.mjweather.util.AdEventUtil;
import com.dradenix.mjweather.util.FixUrlUtil;
import com.dradenix.mjweather.util.MojiDateUtil;
import com.dradenix.mjweather.util.ResourceUtil;
import com.dradenix.mjweather.util.StatUtil;
import com.dradenix.mjweather.util.UiUtil;
import com.dradenix.mjweather.util.UrlUtil;
import com.dradenix.mjweather.util.draw.CurveDrawer;
import com.dradenix.mjweather.util.draw.DataPointsConvertor;
import com.dradenix.mjweather.util.feed.FeedThirdAdUtil;
import com.dradenix.mjweather.util.image.ImageLoaderUtil;
import com.dradenix.mjweather.view.CustomDialog;
import com.dradenix.mjweather.voice.PlayerUtil;
import com.dradenix.mjweather.x5webview.BrowserActivity;
import java.io.File;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;
import java.util.Vector;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * The fragment is the click listener for most views wired in bindClickListeners. onClick sorts
 * taps by view identity or ID. The fragment is also the list's touch listener; onTouch only
 * measures velocity and logs, and it returns false so the list keeps its own scrolling.
 */
public class WeatherFragment extends BaseFragment implements View.OnClickListener, View.OnTouchListener {
    private static final AD_TYPE BOTTOM_AD_TYPE = AD_TYPE.AD_MAIN_BOTTOM;
    private static final AD_TYPE MIDDLE_AD_TYPE = AD_TYPE.AD_MAIN_MIDDLE;
    private static int defaultScrollOffset = 45;
    public static int currentScrollState = 0;
    /**
     * Created lazily in initViews and kept if the content row is built again. It finds its views
     * inside the top_child block on each bind, cityWeatherInfoView.update fills them in
     * updateCityWeather, and onDestroy releases it.
     */
    private CityWeatherInfoView cityWeatherInfoView;
    /**
     * Daily trend list used by the forecast strip. updateCityWeather replaces it only when the
     * city has a non-null list, so an update without trends keeps the previous days.
     * initForecastContainer and updateForecast return early while it is null.
     */
    List<WeatherTrendInfo> trendInfos;
    private LinearLayout daysLayout;
    WeatherIndexView indexView;
    private RelativeLayout shortTimeEnterLayout;
    private LinearLayout bottomContainer;
    /**
     * Shared with PlayerUtil during voice playback. toggleVoicePlay shows it directly when the
     * selected city's show type is ST_NOSET.
     */
    private CDialogManager dialogManager;
    /**
     * Obtained from the activity in initArguments. showCommonAd passes it to
     * AdCommon.setDefaultView to build the middle and bottom new-path ad views.
     */
    LayoutInflater layoutInflater;
    private RecycledNotImageView backgroundImage;
    private boolean isViewCreated;
    private boolean hasResumed;
    /**
     * Written only by refreshShortTimeBanner and initArguments. onClick reads it to decide whether
     * the short-time and now-description views open the short-time page. updateWeatherViews reads
     * it to decide whether special-weather tips may replace the humidity text.
     */
    private boolean isShortTimeBannerShown;
    private int screenWidth;
    private int maxFlingVelocity;
    private int activePointerId2;
    private int scrollDistance;
    /**
     * Avatar ID seen at creation or at the last resume. onResume compares it with Gl's current ID,
     * and a difference forces a weather update.
     */
    int avatarId;
    /**
     * Voice language captured in initArguments. Together with the three unit fields, it is
     * compared in onResume, and any change forces a refresh so text and audio use the new
     * settings.
     */
    private VOICE_LANGUAGE voiceLanguage;
    private LinearLayout contentLayout;
    private RecycledNotImageView airQualityIcon;
    private RecycledNotImageView windIcon;
    private RecycledNotImageView humidityIcon;
    private RecycledNotImageView pressureIcon;
    private LinearLayout weatherViewLayout;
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
    private DaysForcastView daysForecastView;
    private LinearLayout daysForecastContainer;
    long cacheTime;
    private TextView errorTitleView;
    private TextView errorSubtitleView;
    private RecycledNotImageView windDirectionIcon;
    private RecycledNotImageView minusSign;
    ImagePressedView glimButton;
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
    Hour24FloatView hour24FloatView;
    Hour24WindView hour24WindView;
    Hour24WindFloatView hour24WindFloatView;
    HorizontalScrollView hour24WindScroll;
    RelativeLayout expandLayout;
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
    private RecycledNotImageView bottomAdImage;
    private RelativeLayout bottomAdLayoutContainer;
    private ViewGroup bottomAdContainer;
    private TextView bottomAdTitle;
    private LinearLayout weatherAlertLayout;
    /**
     * Result of the last update that succeeded (code 0), stored by
     * onEventMainThread(WeatherUpdateEvent).
     */
    WeatherUpdater.Result lastResult;
    /**
     * Temperature, speed and pressure units captured at creation and refreshed in onResume
     * whenever any of them differs from Gl's values.
     */
    private UNIT_TEMP unitTemp;
    private UNIT_SPEED unitSpeed;
    private UNIT_PRESSURE unitPressure;
    /**
     * Waiting dialog built by toggleVoicePlay when voice is requested while this page's city is
     * refreshing or flagged for update.
     */
    Dialog dialog;
    BadgeLayout badgeLayout;
    RelativeLayout badgeContainer;
    boolean hasNewMessage;
    private LinearLayout feedHeaderLayout;
    private LinearLayout feedFooterLayout;
    private boolean isFeedRequesting;
    /**
     * Registered on the activity in onCreate and unregistered in onDestroy, so both calls need the
     * same attached activity.
     */
    private CommentPraiseReceiver praiseReceiver;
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
    LinearLayout windLayout;
    private RecycledNotImageView avatarAdIcon;
    private RecycledNotImageView avatarAdClose;
    private RecycledNotImageView avatarTipIcon;
    private RecycledNotImageView avatarTipClose;
    private long lastClickTime;
    long lastRefreshTime;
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
    private TextView specialWeatherDescText;
    private TextView specialWeatherText;
    private RecycledNotImageView specialWeatherIcon;
    private RelativeLayout specialWeatherRelLayout;
    private RelativeLayout specialWeatherBottomLayout;
    /**
     * Keeps the per-day click views and wind cells so updateForecast can reuse them.
     * updateCityWeather creates it lazily, and updateForecast synchronizes on it.
     */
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
    /**
     * The page's list. Row 0 of its adapter is the weather content row, and feed cards follow.
     * onDestroy removes its adapter and sets the field to null.
     */
    public PullToRefreshListView listView;
    public RelativeLayout headerLayout2;
    public FrameLayout avatarFrame;
    public LinearLayout bottomLayout;
    public LinearLayout forecastLayout;
    boolean isFirstLoad;
    public boolean isCurrentPage;
    public ViewGroup bottomTencentContainer;
    public RelativeLayout bottomAdSlotLayout;
    public ViewGroup headerContainer;
    public RelativeLayout topLayout;
    private int lastPosition = -1;
    private boolean isAvatarRefreshPending = false;
    public int scrollOffset = 0;
    private boolean isAvatarClicked = false;
    private int clickCount = 0;
    /**
     * Filled in initFeeds with each FeedType flag mapped to "feed". SparseArray.put replaces an
     * existing entry, so a repeated flag leaves a single entry.
     */
    private SparseArray<String> feedTypeFlags = new SparseArray<>();
    /**
     * When true, no feed is fetched for this page. initFeeds sets it when feeds are hidden or the
     * language is not CN. reloadFeed, onResume and the fling trigger in ListScrollListener all
     * check it before loadFeeds.
     */
    private boolean feedLoaded = false;
    private String shortTimeUrl = null;
    private boolean isSearchShown = false;
    /**
     * Created in initListView, or by handler message 105 if still null. It wraps feedCards
     * directly, so code that changes feedCards calls notifyDataSetChanged afterwards.
     */
    WeatherAndFeedsAdapter<MainActivity> feedAdapter = null;
    boolean isDataLoaded = false;
    private int lastVisibleItem = -1;
    private long lastUpdateTime = 0L;
    /**
     * Copied from the city's showSearch value. In initViews, 1 shows the search box and requests a
     * keyword, 0 hides the box, and any other value leaves the layout's own visibility.
     */
    private int searchVisibility = 0;
    private boolean isFirstResume = true;
    public boolean canShowAd = true;
    public boolean canShowAvatar = true;
    /**
     * Living-index entrance ads. The idle scroll handler logs each one's exposure when the index
     * block first comes into view on the old ad path. A null or empty list skips that logging.
     */
    private List<Advertisement.AdInfo> adInfos = null;
    private List<AdOthers> otherAds = null;
    Interpolator fastInterpolator = new DecelerateInterpolator(1.0F);
    Interpolator slowInterpolator = new DecelerateInterpolator(0.7F);
    boolean isAnimating = false;
    /**
     * Public so that sibling pages can be told apart. The scroll-sync loop in onScrollStateChanged
     * skips the page whose scrollListener equals the running listener.
     */
    public ListScrollListener scrollListener = new ListScrollListener();
    private boolean hasRecordedAvatarShow = false;
    private boolean hasRecordedAdShow = false;
    private boolean hasRecordedShopShow = false;
    /**
     * Lets AdDataGotEvent redraw the old-path bottom third-party slot. The first matching event
     * clears it, so later events no longer redraw that slot through this branch.
     */
    private boolean isActive = true;
    /**
     * Section-reach flags for the 24-hour block, the forecast block and (with
     * isSlideToIndexRecorded) the index block. Each allows one reach event per pass. They are
     * re-armed when the first visible position reaches 2, or when the list returns to position 0
     * after that.
     */
    private boolean isSlideTo24HourRecorded = true;
    private boolean isSlideTo15DaysRecorded = true;
    private boolean isReturnedToTop = false;
    private boolean isSlideToIndex2Recorded = true;
    private boolean isChinese = Gl.getCurrentLanguage(false) == LANGUAGE.CN;
    boolean canLoadMore = true;
    /**
     * Allows one feed-reach event. It is cleared at first visible position 2 and set again when
     * the list returns to the top.
     */
    private boolean isFeedRecordPending = true;
    /**
     * Chooses between the WEATHER_SLIDE_TO_DOWN and WEATHER_SLIDE_TO_UP tags for reach events. It
     * becomes false once position 2 is reached and true again after a return to position 0.
     */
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

	public static boolean debugEnabled = false;
	/** 当前天气信息区域 */
	private RelativeLayout currentLayout;
	private LinearLayout ad1Layout;
	private RecycledNotImageView ad0PicIcon;
	private RecycledNotImageView ad1PicIcon;
	private RecycledNotImageView ad0CloseIcon;
	private RecycledNotImageView ad1CloseIcon;
	private MyHorizontalScrollView forecastDaysScroller;
	private LinearLayout hour24Layout;
	private TextView tomorrowLunarText;
	/** 今天天气温度区间 */
	private TextView todayTempIntervalText;
	/** 明天天气温度区间 */
	private TextView tomorrowTempIntervalText;
	TextView sunTimeText;
	TextView hour24Text;
	/** 今天天气图标 */
	private ImageView todayIcon;
	private ImageView tomorrowIcon;
	/** 今日预报 */
	private RelativeLayout todayForecastLayout;
	/** 明日预报 */
	private RelativeLayout tomorrowForecastLayout;
	private LinearLayout tempLayout;
	private RecycledNotImageView tempUnitIcon;
	private RecycledNotImageView voiceButton;
	/** 用户头像的批注 */
	PopupView popupView;
	private TextView cityNameView;
	private TextView nowTempIntervalText;
	private TextView todayLabel;
	private TextView windDescView;
	private RelativeLayout feedbackEnterLayout;
	private RelativeLayout airLayout;
	private RecycledNotImageView descHighLightIcon;
	/** 箭头图标 */
	RecycledNotImageView expandIcon;
	HorizontalScrollView hour24Scroll;
	private RelativeLayout ad2Layout;
	GifView backgroundGif;
	private View windHumidityView;
	private View realfeelPressureView;
	/** 用作动画的ViewFlipper */
	ViewFlipper nowFlipper;
	/**
	 * Holds rl_short_time_text, the two-line short-time banner text. It is also a click target
	 * that opens the short-time page. playSlideOutAnimation animates it only while
	 * isFlipperShowing.
	 */
	ViewFlipper adFlipper;
	/** 渐隐渐淡效果Animation */
	Animation fadeInAnimation;
	Animation flipperFadeInAnimation;
	private Animation fadeOutAnimation;
	private Animation flipperFadeOutAnimation;
	private TextView realFeelText;
	private TextView bottomAdContent;
	private RelativeLayout bottomThirdLayout;
	private TextView middleAdContent;
	private LinearLayout middleTencentLayout;
	private LinearLayout middleThirdLayout;
	private RecycledNotImageView ourAd2CloseIcon;
	private RelativeLayout ourAd2Layout;
	/** ad2的内容布局 */
	private ViewGroup ourAd2Container;
	private RecycledNotImageView ourAd2Image;
	/** ad2的内容文字 */
	private TextView ourAd2ContentText;
	private LinearLayout feedFooter;
	private LinearLayout emptyFooter;
	RelativeLayout expandTopLayout;
	TextView tempTitleView;
	TextView windTitleView;
	private RecycledNotImageView slideView;
	private RelativeLayout oldAdMiddleLayout;
	RelativeLayout frontPageMiddleLayout;
	private RelativeLayout searchBoxLayout;
	TextView searchKeywordText;
	private RecycledNotImageView bottomTencentCloseIcon;
	private RecycledNotImageView bottomThirdCloseIcon;
	private RecycledNotImageView middleTencentCloseIcon;
	private RecycledNotImageView middleThirdCloseIcon;
	/** ad2的title文字 */
	private TextView ourAd2TitleText;
	private RecycledNotImageView ourAdIcon;
	private RecycledNotImageView tomorrowAqiIconView;
	private RelativeLayout tomorrowAqiLayout;
	private RelativeLayout todayAqiLayout;
	private TextView todayAqiText;
	/** 特殊天气 */
	private LinearLayout specialWeatherLayout;
	/**
	 * Created in initArguments. initViews posts MSG_SHOW_ALL_VIEW to it, and that message plays
	 * headerAnimation on headerLayout.
	 */
	WeatherHandler weakHandler;
	private RelativeLayout oldAdBottomLayout;
	RelativeLayout frontPageBottomLayout;
	private TextView bottomAdContentView;
	private TextView bottomAdTitleText;
	private TextView middleAdContentView;
	private TextView middleAdTitleText;
	public ViewGroup middleTencentContainer;
	public RelativeLayout middleAdLayout;
	/**
	 * Height in pixels of the top_child block, computed in initSizes as contentHeight minus
	 * avatarHeight. Half of it is the tipping point when the idle scroll handler snaps a partly
	 * scrolled header.
	 */
	public int belowAvatarHeight = 0;
	private int showSearch = 0;

	private RecycledNotImageView mShortTimeCloseIcon;

	/**
	 * Obtained on the first touch event and fed every later event. It is recycled on UP or CANCEL
	 * when the list has children, and the next gesture obtains a fresh one.
	 */
	private VelocityTracker mVelocityTracker;

	// last measured vertical fling velocity
	private float velocityY;
	private int mTouchSlop;
	// maximum fling velocity
	private int mLastMotionX;

	/**
	 * Pointer whose Y velocity onTouch reads on release. It is taken from pointer index 0 at
	 * ACTION_DOWN and not updated for later pointers.
	 */
	private int mActivePointerId;

	// minimum fling velocity
	private int minFlingVelocity;

	private int mContentOffset = -1;
	/**
	 * Set when refreshByAvatarClick starts an update, and cleared by message 100 when there is no
	 * network. While it is set, scroll distances add the pull header's content height, and
	 * toggleVoicePlay shows the waiting dialog instead of playing.
	 */
	public boolean isRefreshing;
	/**
	 * True from ACTION_DOWN until UP or CANCEL. scrollList returns early while it is set.
	 */
	private boolean isTouching = false;
	private boolean depthTracked;

	/**
	 * Avatar block height in pixels, read from the avatar_height dimension in initSizes. It is
	 * subtracted from contentHeight to get belowAvatarHeight.
	 */
	public int avatarHeight;

	/**
	 * Usable height for the weather content, from initSizes. The header snap logic treats a
	 * first-child offset smaller than this as partly scrolled. Half of it is the snap threshold in
	 * onTouch.
	 */
	private int contentHeight;

	private int flyState = 0;
	/**
	 * Card list shared with feedAdapter. initFeeds and reloadFeed put the DEFAULT card first, and
	 * addFeedCards skips DEFAULT cards, so size() > 1 is used throughout to mean feed cards are
	 * present.
	 */
	ArrayList<FeedCardBase> feedCards = new ArrayList<FeedCardBase>();
	/**
	 * Set in logViewName when the page becomes visible and cleared in onPageHide.
	 * reportScrollDepth reports only while it is set and clears it when it does.
	 */
	private boolean depthReportPending = false;
	private int depthSteps = 0;
	private int depthState = 0;
    private static final AD_TYPE bottomAdType = AD_TYPE.AD_MAIN_BOTTOM;
    private static final AD_TYPE middleAdType = AD_TYPE.AD_MAIN_MIDDLE;
    /**
     * Set when requestWeatherUpdate schedules message 100.
     */
    public boolean updatePending;
    public RelativeLayout rootLayout;
    public RelativeLayout bottomAdLayout;
    private RecycledNotImageView dataIconView;
    /**
     * True while this page is the visible one, toggled by logViewName and onPageHide. onResume
     * rechecks old-path banner exposure only while it is set.
     */
    private boolean isResumed = true;
    /**
     * Old-path banner exposure flags for weather_0, weather_1 and weather_2. The idle scroll
     * handler logs a show only when a flag goes from false to true, and resets the flag when the
     * banner leaves the band. onResume clears the last two.
     */
    private boolean banner0Shown = false;
    private boolean banner1Shown = false;
    private boolean banner2Shown = false;
    /**
     * Holds the weather_0 item id set in updateCityWeather, logged as the event object with banner
     * show and close events. The next two fields do the same for weather_1 and weather_2.
     */
    private long adBanner1StartTime;
    private long adBanner2StartTime;
    private long adBanner3StartTime;
    /**
     * Page number that loadFeeds sends as page_no. reloadFeed resets it to 1.
     */
    int feedLoadCount = 1;
    boolean needFeedAdLoad = true;
    /**
     * Stops onResume from reloading the feed more than once until onStop sees the app leave the
     * foreground and clears it.
     */
    private boolean feedRequested;
    /**
     * Set when updateCityWeather skipped rebuilding the hourly curves because both hourly panels
     * were hidden. The switch or arrow click rebuilds the curves before opening a panel and then
     * clears it. logViewName also clears it.
     */
    private boolean expanded;
    /**
     * Old-path bottom third-party exposure flag. updateAdViews sets it after drawing. The idle
     * scroll handler records one show and clears it, and sets it again when the slot leaves the
     * band.
     */
    private boolean bottomAdShown;
    /**
     * Old-path middle third-party exposure flag. updateAdViews sets it after drawing the middle
     * slot. The idle scroll handler and checkAdExposure clear it once a show is logged.
     */
    private boolean isMiddleAdRecorded;

	/**
	 * Allows updateAdViews to draw into the old-path bottom third-party slot. updateCityWeather
	 * clears it when the own weather_2 banner takes the slot. requestThirdAds sets it again, and
	 * so does a weather_2 ad that exists but is not to be shown.
	 */
	public boolean canRefresh = true;
	/**
	 * Middle-slot counterpart of canRefresh. The own weather_1 banner clears it, and
	 * requestThirdAds sets it again.
	 */
	public boolean isAdSlidable = true;
	private int depthY = 0;
	/**
	 * Set before initForecastContainer starts its background task. While it is true, later calls
	 * return at once.
	 */
	boolean isDayMode;
	/**
	 * Set by message 0 after fresh data arrives, and cleared at the start of updateCityWeather.
	 * createItemView therefore rebinds a recycled row only once per update.
	 */
	private boolean isDataReady;
	
	/**
	 * The rl_weather_now_wind container. initViews adds nowFlipper to it, and playSlideInAnimation
	 * plays headerAnimation on it.
	 */
	public RelativeLayout headerLayout;
	public int offset = 0;

	private RecycledNotImageView onesDigit,tempDecadeIcon,hundredsDigit, minusIcon, centigradeSign; 
	private TextView todayDescText,tomorrowLabel,tomorrowDescText,todayTempText,tomorrowTempText,tomorrowAqiText;
	private ImageView todayWeatherIcon,tomorrowWeatherIcon;
	
	private RecycledNotImageView todayAqiIcon,tomorrowAqiIcon;
	
	private   VelocityTracker velocityTracker;
    boolean isInitialized;
    public RelativeLayout bottomBannerLayout;

    /**
     * New-path ads keyed by position. recordVisibleAds, updateThirdAdShow and closeAdvertisement
     * look up their slot here and skip a missing entry.
     */
    Map<MojiAdPosition, AdOthers> adOthersByPosition = new HashMap<MojiAdPosition, AdOthers>();

    /**
     * Set true when the short-time banner text is longer than 10 characters and is split over both
     * flipper lines, false when it fits on one.
     */
    boolean flipperEnabled = false;

    private String mShortTimeFirstLine;
    private String mShortTimeSecondLine;
	public static boolean globalFlag = false;

	/**
	 * Message codes understood by WeatherHandler, WeakRefHandler and WeakHandler: 1 plays the
	 * header fade (playSlideInAnimation) and 2 the flipper animation (playSlideOutAnimation).
	 */
	private static final int MSG_SHOW_ALL_VIEW = 1;

	private static final int MSG_HIDE_ALL_VIEW = 2;

	public boolean firstEnter = true;

	public boolean firstResume = true;

	/**
	 * Set when toggleVoicePlay shows the waiting dialog instead of starting playback.
	 */
	boolean isUpdateDialogShown = false;

	// 小时预报布局
	public FrameLayout contentFrame;

	/**
	 * Loading failed hint
	 */
	private LinearLayout errorLayout;
	/**
	 * Hour24 的View
	 */
	Hour24View hour24View;

	/** 是否正在获取信息流 **/
	boolean isFeedLoading;
	/** 是否获取信息流 **/
	private boolean hasLoadedFeed;

	/**
	 * Lets AdDataGotEvent redraw the old-path middle slot once per request. requestThirdAds sets
	 * it, and the first matching event clears it.
	 */
	private boolean middleAdRequested = true;
	// tencent ad
	private RelativeLayout bottomTencentLayout;

	/**
	 * New-path exposure flags; true means the next on-screen check may record a show. showCommonAd
	 * clears topAdRecordable, voiceAboveRecordable and discountAdRecorded after recording, and
	 * clears shopAdRecorded without recording. recordVisibleAds re-arms these four off screen only
	 * for AD_SELF_PRIORITY positions. backgroundRecordable and searchBoxRecordable follow their
	 * own checks.
	 */
	private boolean topAdRecordable = true;
	private boolean shopAdRecorded = true;
	private boolean voiceAboveRecordable = true;
	private boolean discountAdRecorded = true;
	private boolean backgroundRecordable = true;
	private boolean searchBoxRecordable = true;

	private boolean bottomAdRequested = true;

	public static int pageIndex = 0;
	private int touchSlop;
	private int minimumVelocity;
	private int maximumVelocity;
	private int lastMotionX;
	private int lastMotionY;
	private MyHorizontalScrollView horizontalScrollView;
	Animation headerAnimation;
	private Animation flipperAnimation;
	/**
	 * Background ad that recordBackgroundShow records when the list comes to rest at position 0.
	 */
	AdWeatherBackground adWeatherBackground;
	public RelativeLayout mainLayout;
	public float scaleRatio = 2.0F;
	public int currentScrollY = 0;
	/**
	 * playSlideOutAnimation animates adFlipper only while this is true.
	 */
	boolean isFlipperShowing = false;
	/**
	 * While true, message 114 does not show the avatar popup. Every idle scroll sets it. An
	 * AvatarPlanEvent for this city with a non-negative time clears it, and one with any other
	 * time except -2 during an ad popup sets it.
	 */
	boolean avatarPlanPending = false;
	/**
	 * Set by an AvatarPlanEvent of type "avatar_card". The next message 114 then waits 5000 ms
	 * instead of 3000 ms before repeating, and clears the flag.
	 */
	private boolean avatarCardShown = false;
	/**
	 * Inputs to reportScrollDepth, reset to 0 after each report.
	 */
	private int scrollPageCount = 0;
	private int depthLevel = 0;
	private int scrollDepth = 0;
    /**
     * 打印信息TAG
     */
    final static String TAG = WeatherFragment.class.getSimpleName();

    /**
     * 强制刷新
     */
    boolean forceRefresh;
    // 第n个天气页面时启动
    int cityIndex;
    //假定的一个屏幕分辨率
    public float scale = 2.0f;
    //广告视图
    RelativeLayout ad0Layout;

    /*商圈广告*/
    ShopAdaptView shopAdView;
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
    /**
     * Ads shown inside the life index block. recordVisibleAds records a show for each entry's
     * commonAd when the block enters the half-height band.
     */
    private List<AdOthers> adOthersList = null;
    /**
     * Time of the last search-keyword request, or 0 if none has been made. requestSearchKeyword
     * skips a new request within 12 hours (43,200,000 ms) of it.
     */
    private long cacheTimeD;
    /**
     * New-path exposure flags for the middle and bottom slots, used by recordVisibleAds. For
     * common ads they are re-armed off screen only under AD_SELF_PRIORITY. A third-party bottom ad
     * with a crystal ad re-arms when it leaves view.
     */
    boolean middleAdRecorded = true;
    boolean bottomAdRecorded = true;
    /**
     * Allows one avatar ad show per appearance. recordVisibleAds re-arms it whenever the avatar's
     * top is off screen.
     */
    private boolean avatarAdRecorded = true;
    /**
     * Re-armed whenever the index block leaves the half-height band, so its ads count once per
     * appearance.
     */
    private boolean indexAdRecorded = true;// 生活指数是否已经完成了计数
    /*天气装扮*/
    public AvatarView avatarView;
	private boolean hasSlidToBottom; // 已经滑到最底部，避免多次统计，如产生归0情况
	/**
	 * Set by message 104 and cleared 500 ms later by message 107. The idle scroll handler does not
	 * start a new snap while it is set.
	 */
	private boolean isScrolling; // 是否正在滚动
	private boolean isSlideToIndexRecorded = true;

	private int flingState = 0;
	/**
	 * Evaluated once when the fragment is constructed, so a later language change is not seen by
	 * this page.
	 */
	private boolean isChineseLanguage = Gl.getCurrentLanguage(false) == LANGUAGE.CN;
	public static int activeIndex = 0;

    /**
     * Updated on every onScroll as the negated top of the first visible child, so it grows as the
     * first row scrolls up. -1 until the first scroll callback.
     */
    private int headerOffset = -1;// header高度

    /**
     * Range of feed card indexes. updateCrystalAdPlay includes both ends, while recordFeedAdShow
     * excludes the end index.
     */
    private int feedStartIndex;// 可见feed起始位置索引
    private int feedEndIndex;// 可见feed终止位置索引

    /**
     * Main handler (MessageHandler). Messages are posted from initArguments, requestWeatherUpdate,
     * updateCityWeather, CurveScrollEvent, the avatar events, the scroll listener and the handler
     * itself.
     */
    Handler handler = new MessageHandler(this);

    /**
     * Holds the fragment through a WeakReference, so a queued animation message does not keep a
     * finished fragment reachable. A message that arrives after the fragment is collected is
     * dropped.
     */
    static class WeatherHandler extends Handler {
        private WeakReference<WeatherFragment> fragmentRef;

        public WeatherHandler(WeatherFragment weatherFragment) {
            fragmentRef = new WeakReference<>(weatherFragment);
        }

        @Override
        public void handleMessage(Message msg) {
            WeatherFragment fragment = fragmentRef.get();
            if (fragment != null) {
                switch (msg.what) {
                    case MSG_SHOW_ALL_VIEW: {
                        fragment.playSlideInAnimation();
                        break;
                    }

                    case MSG_HIDE_ALL_VIEW: {
                        fragment.playSlideOutAnimation();
                        break;
                    }
                }
            }
        }
    }

    /**
     * Sets per-page state before any view exists: the city index from the "position" argument, its
     * CityWeatherInfo, the inflater, fling thresholds, dialog manager and the settings that
     * onResume later compares. It must run before initViews, which posts to the weakHandler
     * created here, and before loadFeeds, which reads cityInfo.
     */
    private void initArguments() {
        layoutInflater = (LayoutInflater) getActivity().getSystemService("layout_inflater");

        // The scaled maximum and minimum fling velocities, both in pixels per second for this
        // device.
        maxFlingVelocity = ViewConfiguration.get(getActivity()).getScaledMaximumFlingVelocity();
        minFlingVelocity = ViewConfiguration.get(getActivity()).getScaledMinimumFlingVelocity();
        dialogManager = new CDialogManager(getActivity());
        // On screens with density exactly 3.0, scale drops to 1.0; elsewhere it keeps its 2.0
        // default.
        if (ResUtil.getDensity() == 3.0F) {
            scale = 1.0F;
        }

        // The page must be created with an arguments Bundle that holds "position".
        cityIndex = getArguments().getInt("position");
        // The next line reads cityInfo.mWeatherMainInfo, so the city's data must already be loaded
        // for this index.
        cityInfo = WeatherData.getCityInfo(cityIndex);
        searchVisibility = cityInfo.mWeatherMainInfo.showSearch;
        // Only the page for the selected city schedules message 108, which calls
        // requestWeatherUpdate after 500 ms.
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
        weakHandler = new WeatherHandler(this);
        isShortTimeBannerShown = false;
    }

    /**
     * initArguments runs first because everything after it reads cityInfo, the handlers or the
     * settings it captures. The receiver registered here is unregistered in onDestroy.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        MojiLog.debug(TAG, "onCreate");
        super.onCreate(savedInstanceState);
        initArguments();
        initFeeds();
        // 注册点赞评论的广播接收
        registerPraiseReceiver();
    }

    /**
     * Listens for the praise-and-comment broadcast so that counts on matching feed cards change
     * without a reload. CommentPraiseReceiver applies the values.
     */
    private void registerPraiseReceiver() {
        praiseReceiver = new CommentPraiseReceiver();
        IntentFilter filter = new IntentFilter();
        filter.addAction("com.dradenix.mjweather.feed.sendprais.comment");
        // Registered on the activity rather than the application context, so onDestroy must
        // unregister through getActivity() while the fragment is still attached.
        getActivity().registerReceiver(praiseReceiver, filter);
    }

    /**
     * Seeds feedCards with the DEFAULT card that stands for the weather row. When feeds are hidden
     * or the language is not CN, feedLoaded is set so later triggers skip loading.
     */
    private void initFeeds() {
        if (Util.isFeedHidden() || LANGUAGE.CN != Gl.getCurrentLanguage(false)) {
            feedLoaded = true;
        }
        addDefaultCard();
        FeedType[] types = FeedType.values();
        for (FeedType type : types) {
            feedTypeFlags.put(type.flag, "feed");
        }
    }

    /**
     * The DEFAULT card is the adapter's placeholder for the weather content row. reloadFeed calls
     * this right after clearing the list so the weather row stays first.
     */
    private void addDefaultCard() {
        FeedCard feedCard = new FeedCard();
        feedCard.card_type = FeedType.DEFAULT.flag;
        feedCards.add(feedCard);
    }

    /**
     * Called from message 0 with fresh city data. The keyword request it makes is still held back
     * by requestSearchKeyword's 12-hour window and by a showSearch value of 0.
     */
    private void applySearchState(WeatherFragment fragment, CityWeatherInfo info) {
        fragment.searchVisibility = info.mWeatherMainInfo.showSearch;
        requestSearchKeyword("" + info.m_cityID, fragment.searchVisibility);
    }

    /**
     * Inflates only the list shell. The weather content row is built later, when the adapter asks
     * createItemView for it. The EventBus registration made here is removed in onDestroyView.
     */
    @SuppressLint("NewApi")
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        MojiLog.debug(TAG, "onCreateView");
        View view = inflater.inflate(com.dradenix.mjweather.R.layout.fragment_weather, container, false);
        // findViews must run before initListView, which adds the footers and the adapter to
        // listView.
        findViews(view);
        initListView();
        setRefreshListener();
        EventBus.getDefault().register(this);
        return view;
    }

    /**
     * toggleVoicePlay posts this with start false when playback cannot start or is stopped by the
     * user, which restores the plain voice icon.
     */
    public void onEventMainThread(VoiceAnimationEvent event) {
        if (event.start) {
            startVoiceAnimation();
        } else {
            stopVoiceAnimation();
        }
    }

    /**
     * Jumps the list back to position 0 and recomputes sizes. setAlpha(1) then restores full
     * avatar opacity and a transparent title background.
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
     * When the special-weather image fails to load, a shape background and 10 px padding take its
     * place.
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

    /**
     * Rebuilds only when feed cards are present (size > 1). A page that still holds only the
     * DEFAULT card ignores the event.
     */
    public void onEventMainThread(FeedManagEvent event) {
        MojiLog.debug("chao", "onEventThread");
        if (feedCards != null && feedCards.size() > 1) {
            reloadFeed();
        }
    }

    /**
     * Vote events go to updateVote. Praise and comment events update the item in each CITYCOTERIE
     * card whose cooperate_url equals event.id, and the adapter is refreshed after each match.
     */
    public void onEventMainThread(UpdateEvent event) {
        if (feedAdapter != null && event.message == UpdateEvent.EventMessage.VOTE_EVENT_AGREE) {
            updateVote(true);
        } else if (feedAdapter != null && event.message == UpdateEvent.EventMessage.VOTE_EVENT_NOT_AGREE) {
            updateVote(false);
        } else if (feedAdapter != null && event.message == UpdateEvent.EventMessage.PRAISE_EVENT) {
            //点赞
            for (FeedCardBase feedCardBase : feedCards) {
                if (feedCardBase.card_type == FeedType.CITYCOTERIE.flag) {
                    FeedCityCoterie groupHubTab = (FeedCityCoterie) feedCardBase;
                    List<FeedCityCoterieItem> cooperate_lists = groupHubTab.cooperate_list;
                    for (FeedCityCoterieItem groupHubItem : cooperate_lists) {
                        if (groupHubItem.cooperate_url.equals(event.id)) {
                            // event.praiseNum arrives as a string and is parsed here; a
                            // non-numeric value throws NumberFormatException out of this handler.
                            groupHubItem.praiseNum = Integer.parseInt(event.praiseNum);
                            feedAdapter.notifyDataSetChanged();
                            // This break leaves only the inner loop, so the remaining CITYCOTERIE
                            // cards are still scanned.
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
     * Marks the first cooperate item of each CITYCOTERIE_TOPIC card as voted and adds one to its
     * favour or against count. Nothing changes while only the DEFAULT card is present (size < 2).
     */
    private void updateVote(boolean isAgree) {
        if (feedCards != null && feedCards.size() >= 2) {
            for (FeedCardBase feedCardBase : feedCards) {
                if (feedCardBase.card_type == FeedType.CITYCOTERIE_TOPIC.flag) {
                    FeedCityCoterie coterie = (FeedCityCoterie) feedCardBase;
                    coterie.cooperate_list.get(0).isVote = 1;
                    if (isAgree) {
                        coterie.cooperate_list.get(0).favour_number++;
                    } else {
                        coterie.cooperate_list.get(0).against_number++;
                    }
                    // The adapter is notified once for every matching topic card.
                    feedAdapter.notifyDataSetChanged();
                }
            }
        }
    }

    /**
     * The list shell has only the list and the return-to-top icon. Every other view is found in
     * initViews on the content row.
     */
    private void findViews(View view) {
        listView = (PullToRefreshListView) view.findViewById(com.dradenix.mjweather.R.id.weather_content_listview);
        footerIcon = ((RecycledNotImageView) view.findViewById(com.dradenix.mjweather.R.id.iv_return_top));
    }

	/**
	 * Binds the content row that createItemView inflates. It builds nowFlipper from two inflated
	 * panels, sizes top_child from belowAvatarHeight, starts the header fade through weakHandler,
	 * decides the search box and shop badge visibility, and swaps the list footer to emptyFooter.
	 */
	@SuppressLint("NewApi")
	private void initViews(View view) {
		this.contentLayout = (LinearLayout) view.findViewById(R.id.topLayout);
		// initSizes runs again so that belowAvatarHeight is current when top_child is sized
		// further down.
		initSizes();
		MojiLog.debug("aaa", "============" + this.contentLayout.getLayoutParams());

		// Both now-weather panels are inflated without a parent and become the two children of
		// nowFlipper, wind and humidity first.
		View panelView = LayoutInflater.from(getActivity()).inflate(R.layout.item_weather_now_wind_humidity, null);
		windHumidityView = panelView;
		panelView = LayoutInflater.from(getActivity()).inflate(R.layout.item_weather_now_realfeel_pressure, null);
		realfeelPressureView = panelView;
		realFeelText = (TextView) panelView.findViewById(R.id.tv_weather_now_realfeel);
		pressureText = (TextView) panelView.findViewById(R.id.tv_weather_now_pressure);
		nowFlipper = (ViewFlipper) getActivity().getLayoutInflater().inflate(R.layout.flipper_weather_now, null);
		nowFlipper.addView(windHumidityView);
		nowFlipper.addView(realfeelPressureView);
		// nowFlipper is created from its own layout and placed inside this container, rather than
		// being found in the fragment view.
		this.headerLayout = ((RelativeLayout) view.findViewById(R.id.rl_weather_now_wind));
		headerLayout.addView(nowFlipper);
		this.adFlipper = ((ViewFlipper) view.findViewById(R.id.rl_short_time_text));
		this.mShortTimeContent1 = ((TextView) this.adFlipper.findViewById(R.id.tv_short_time_content1));
		this.mShortTimeContent2 = ((TextView) this.adFlipper.findViewById(R.id.tv_short_time_content2));
		this.mShortTimeCloseIcon = ((RecycledNotImageView) view.findViewById(R.id.iv_short_time_close));
		// Separate animation objects are loaded for the header and the flipper from the same
		// resources, so a listener set on one does not replace the other's.
		fadeInAnimation = AnimationUtils.loadAnimation(getActivity(), R.anim.now_weather_alpha_in);
		fadeOutAnimation = AnimationUtils.loadAnimation(getActivity(), R.anim.now_weather_alpha_out);
		flipperFadeInAnimation = AnimationUtils.loadAnimation(getActivity(), R.anim.now_weather_alpha_in);
		flipperFadeOutAnimation = AnimationUtils.loadAnimation(getActivity(), R.anim.now_weather_alpha_out);
		headerAnimation = fadeInAnimation;
		flipperAnimation = flipperFadeInAnimation;
		// The header fade is posted rather than called directly, so it runs after this binding
		// pass returns.
		weakHandler.sendEmptyMessage(MSG_SHOW_ALL_VIEW);
		LinearLayout topChildLayout = (LinearLayout) view.findViewById(R.id.top_child);
		// The height of top_child, in pixels, comes from belowAvatarHeight. Its field default is 0,
		// which gives this block zero height unless belowAvatarHeight is set before initViews.
		topChildLayout.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, belowAvatarHeight));
		this.searchBoxLayout = ((RelativeLayout) topChildLayout.findViewById(R.id.search_lay));
		this.searchBoxLayout.setOnClickListener(this);

		this.searchKeywordText = ((TextView) topChildLayout.findViewById(R.id.tv_search_keyword_recommended));
		// Search box state follows searchVisibility. 1 shows the box and asks for this city's
		// keyword. 0 hides it. Any other value leaves the layout default.
		if (searchVisibility == 1) {
			this.searchBoxLayout.setVisibility(View.VISIBLE);
			if (cityInfo != null) {
				MojiLog.debug("getSearchKeywordTest", "mShowSearch == 1 mCityInfo.m_cityID = " + cityInfo.m_cityID);
				requestSearchKeyword("" + cityInfo.m_cityID, searchVisibility);
			} else {
				MojiLog.debug("getSearchKeywordTest", "mShowSearch == 1 mCityInfo == null ");
			}
		} else if (searchVisibility == 0) {
			this.searchBoxLayout.setVisibility(View.GONE);
			MojiLog.debug("getSearchKeywordTest", "mShowSearch == 0 ");
		}
		this.ad0Layout = ((RelativeLayout) topChildLayout.findViewById(R.id.weather_ad_0));
		this.ad0PicIcon = ((RecycledNotImageView) topChildLayout.findViewById(R.id.weather_ad_0_pic));

		this.ad0CloseIcon = ((RecycledNotImageView) topChildLayout.findViewById(R.id.weather_ad_0_close));

		LinearLayout layPm = (LinearLayout) topChildLayout.findViewById(R.id.cityview_pm);
		LinearLayout layAlert = (LinearLayout) topChildLayout.findViewById(R.id.cityview_alert);
		backgroundGif = ((GifView) topChildLayout.findViewById(R.id.iv_sprite_icon));
		layAlert.setOnClickListener(this);
		layPm.setOnClickListener(this);
		if (cityWeatherInfoView == null) {
			cityWeatherInfoView = new CityWeatherInfoView();
		}
		cityWeatherInfoView.findCityWeatherInfoViews(topChildLayout);
		errorLayout = (LinearLayout) view.findViewById(R.id.main_weather_loading);

		errorTitleView = (TextView) errorLayout.findViewById(R.id.main_weather_loading_text1);
		errorSubtitleView = (TextView) errorLayout.findViewById(R.id.main_weather_loading_text2);

		weatherViewLayout = (LinearLayout) view.findViewById(R.id.main_weather_view);
		bottomLayout = (LinearLayout) view.findViewById(R.id.main_weather_top_middle);
		forecastLayout = (LinearLayout) view.findViewById(R.id.weather_forecast_layout);

		hour24Layout = (LinearLayout) view.findViewById(R.id.weather_24_layout);
		hour24Scroll = (HorizontalScrollView) view.findViewById(R.id.sv_hour_24);

		hour24View = (Hour24View) view.findViewById(R.id.hour_24_forecast_view);
		hour24FloatView = (Hour24FloatView) view.findViewById(R.id.hour_24_float_view);
		contentFrame = (FrameLayout) view.findViewById(R.id.ll_24hour_forecast);
		expandLayout = (RelativeLayout) view.findViewById(R.id.rl_hour_24_parent_height);
		expandTopLayout = (RelativeLayout) view.findViewById(R.id.rl_hour_wind_24_parent_height);
		hour24WindScroll = (HorizontalScrollView) view.findViewById(R.id.sv_hour_wind_24);
		hour24WindView = (Hour24WindView) view.findViewById(R.id.hour_wind_24_forecast_view);
		hour24WindFloatView = (Hour24WindFloatView) view.findViewById(R.id.hour_wind_24_float_view);
		headerLayout2 = (RelativeLayout) view.findViewById(R.id.weather_24_layout_switch);
		expandIcon = (RecycledNotImageView) view.findViewById(R.id.weather_24_arrow);
		tempTitleView = (TextView) view.findViewById(R.id.tv_temp_title);
		windTitleView = (TextView) view.findViewById(R.id.tv_wind_title);
		slideView = (RecycledNotImageView) view.findViewById(R.id.iv_switch_bg);
		// Both title tabs start disabled. The tab animations and the panel-restore methods enable
		// them.
		setTabsEnabled(false);

		tempLayout = ((LinearLayout) view.findViewById(R.id.temp_layout));
		// Field names and view IDs are offset. hundredsDigit holds temp_minus, tempDecadeIcon
		// holds temp_hundred, onesDigit holds temp_decade, centigradeSign holds temp_one and
		// tempUnitIcon holds temp_unit.
		hundredsDigit = ((RecycledNotImageView) view.findViewById(R.id.temp_minus));
		// minusIcon and hundredsDigit hold the same view, so the minus sign and a hundreds digit
		// share one image view.
		minusIcon = hundredsDigit;
		tempDecadeIcon = ((RecycledNotImageView) view.findViewById(R.id.temp_hundred));
		onesDigit = ((RecycledNotImageView) view.findViewById(R.id.temp_decade));
		centigradeSign = ((RecycledNotImageView) view.findViewById(R.id.temp_one));
		tempUnitIcon = (RecycledNotImageView) view.findViewById(R.id.temp_unit);

		view.findViewById(R.id.weather_now_high_light).setOnClickListener(this);
		this.descHighLightIcon = ((RecycledNotImageView) view.findViewById(R.id.weather_now_desc_high_light));
		this.avatarView = (AvatarView) view.findViewById(R.id.iv_avatar);
		this.popupView = (PopupView) view.findViewById(R.id.avatar_pop);
		this.cityNameView = ((TextView) view.findViewById(R.id.weather_now_desc));
		this.shortTimeEnterLayout = ((RelativeLayout) view.findViewById(R.id.btn_short_detail_enter));
		this.feedbackEnterLayout = ((RelativeLayout) view.findViewById(R.id.btn_weather_feedback_enter));

		this.airLayout = ((RelativeLayout) view.findViewById(R.id.rl_now_desc));
		todayLabel = ((TextView) view.findViewById(R.id.weather_today_lunar));
		// These views live inside the inflated wind/humidity panel, not inside the fragment view, so
		// they are looked up on windHumidityView.
		this.nowTempIntervalText = ((TextView) windHumidityView.findViewById(R.id.weather_now_temp_interval));

		this.windDirectionIcon = ((RecycledNotImageView) windHumidityView.findViewById(R.id.iv_wind_direction));

		this.windDescView = (TextView) windHumidityView.findViewById(R.id.weather_now_wind);
		this.humidityText = (TextView) windHumidityView.findViewById(R.id.weather_today_humidity);

		this.bottomContainer = ((LinearLayout) view.findViewById(R.id.weather_forecast_clickable));
		this.forecastDaysScroller = ((MyHorizontalScrollView) view.findViewById(R.id.scroller_forecast_days));
		this.daysForecastView = ((DaysForcastView) view.findViewById(R.id.weather_forecast_view));
		this.windLayout = ((LinearLayout) view.findViewById(R.id.ll_wind));
		this.badgeContainer = ((RelativeLayout) view.findViewById(R.id.fl_shop));
		this.badgeLayout = ((BadgeLayout) view.findViewById(R.id.bv_taobao));
		this.badgeLayout.setMarginValues(0, 1, 1, 0);
		BadgeUtil.setupBadge(this.badgeLayout, MessageEvent.TYPE.MESSAGE_NUM_TAOBAO, ALIGN_TYPE.RIGHT_TOP);
		this.shopAdView = ((ShopAdaptView) view.findViewById(R.id.btn_shop));
		this.shopAdView.setStatusChangeListener(new ShopStatusCallback(this));
		// On the new ad path the badge stays hidden until showCommonAd shows the
		// POS_VOICE_BROADCAST_UNDER ad. On the old path the badge shows only when the shop view
		// has a cached icon.
		if (NewAdUtil.shouldShowAd()) {
			this.badgeContainer.setVisibility(View.INVISIBLE);
		} else {
			String shopIcon = shopAdView.getCachedIcon();

			if (!TextUtils.isEmpty(shopIcon)) {
				ImageLoaderUtil.displayImage(this.shopAdView, shopIcon, ImageLoaderUtil.getDefaultDisplayOptions(getActivity()));
				this.badgeLayout.setVisibility(View.VISIBLE);
			} else {
				this.badgeLayout.setVisibility(View.INVISIBLE);
			}
		}

		this.voiceButton = ((RecycledNotImageView) view.findViewById(R.id.btn_voice));
		this.glimButton = ((ImagePressedView) view.findViewById(R.id.btn_glim));
		// The voice icon matches any playback already running, because playback is not tied to
		// this row.
		if (PlayerUtil.isPlaying()) {
			startVoiceAnimation();
		} else {
			stopVoiceAnimation();
		}

		this.currentLayout = (RelativeLayout) view.findViewById(R.id.rl_current);
		todayDescText = (TextView) view.findViewById(R.id.weather_today_desc);
		tomorrowLunarText = (TextView) view.findViewById(R.id.weather_tomorrow_lunar);
		tomorrowDescText = (TextView) view.findViewById(R.id.weather_tomorrow_desc);
		todayIcon = ((RecycledNotImageView) view.findViewById(R.id.weather_today_icon));
		tomorrowIcon = (RecycledNotImageView) view.findViewById(R.id.weather_tomorrow_icon);
		todayTempIntervalText = (TextView) view.findViewById(R.id.weather_today_temp_interval);
		tomorrowTempIntervalText = (TextView) view.findViewById(R.id.weather_tomorrow_temp_interval);
		sunTimeText = (TextView) view.findViewById(R.id.weather_sunrise_sunset);
		fadeView = (FrameLayout) view.findViewById(R.id.weather_now_24hour_title);
		hour24Text = (TextView) view.findViewById(R.id.weather_24hour_text);
		this.todayForecastLayout = ((RelativeLayout) view.findViewById(R.id.weather_today_forecast_layout));
		this.tomorrowForecastLayout = ((RelativeLayout) view.findViewById(R.id.weather_tomorrow_forecast_layout));
		todayAqiIcon = (RecycledNotImageView) view.findViewById(R.id.iv_today_aqi);
		tomorrowAqiIconView = (RecycledNotImageView) view.findViewById(R.id.iv_tomorrow_aqi);
		todayAqiText = (TextView) view.findViewById(R.id.tv_today_aqi);
		tomorrowAqiText = (TextView) view.findViewById(R.id.tv_tomorrow_aqi);
		tomorrowAqiLayout = (RelativeLayout) view.findViewById(R.id.weather_tomorrow_aqi);
		todayAqiLayout = (RelativeLayout) view.findViewById(R.id.weather_today_aqi);
		// These assignments give a second name to views found above, so each pair refers to one
		// view.
		tomorrowLabel = tomorrowLunarText;
		todayWeatherIcon = todayIcon;
		tomorrowWeatherIcon = tomorrowIcon;
		todayTempText = todayTempIntervalText;
		tomorrowTempText = tomorrowTempIntervalText;
		tomorrowAqiIcon = tomorrowAqiIconView;

		ad1Layout = ((LinearLayout) view.findViewById(R.id.weather_ad_1));
		ad2Layout = ((RelativeLayout) view.findViewById(R.id.weather_ad_2));
		this.bottomTencentLayout = ((RelativeLayout) view.findViewById(R.id.rl_third_ten_ad_2));
		this.bottomTencentContainer = (ViewGroup) view.findViewById(R.id.rl_third_ten_ad_can_2);
		this.bottomAdContentView = ((TextView) view.findViewById(R.id.tv_third_ten_ad_content_2));
		this.bottomAdTitleText = (TextView) view.findViewById(R.id.tv_third_ten_ad_title_2);

		this.bottomAdSlotLayout = ((RelativeLayout) view.findViewById(R.id.rl_third_ad_2));
		// bottomAdLayout and bottomAdSlotLayout name the same view, and ad code reads either one.
		this.bottomAdLayout = this.bottomAdSlotLayout;

		this.bottomTencentCloseIcon = ((RecycledNotImageView) view.findViewById(R.id.iv_third_ten_ad_close_2));

		this.bottomThirdCloseIcon = ((RecycledNotImageView) view.findViewById(R.id.iv_third_tao_ad_close_2));

		this.bottomThirdLayout = ((RelativeLayout) view.findViewById(R.id.rl_third_tao_ad_2));
		this.bottomAdContainer = (ViewGroup) view.findViewById(R.id.rl_third_tao_ad_can_2);
		this.bottomAdContent = (TextView) view.findViewById(R.id.tv_third_tao_ad_content_2);
		this.bottomAdTitle = (TextView) view.findViewById(R.id.tv_third_tao_ad_title_2);

		this.middleTencentLayout = ((LinearLayout) view.findViewById(R.id.rl_third_ten_ad_1));
		this.middleTencentContainer = (ViewGroup) view.findViewById(R.id.rl_third_ten_ad_can_1);
		this.middleAdContentView = ((TextView) view.findViewById(R.id.tv_third_ten_ad_content_1));
		this.middleAdTitleText = (TextView) view.findViewById(R.id.tv_third_ten_ad_title_1);

		this.middleAdLayout = ((RelativeLayout) view.findViewById(R.id.rl_third_ad_1));

		this.middleTencentCloseIcon = ((RecycledNotImageView) view.findViewById(R.id.iv_third_ten_ad_close_1));

		this.middleThirdCloseIcon = ((RecycledNotImageView) view.findViewById(R.id.iv_third_tao_ad_close_1));

		this.middleThirdLayout = ((LinearLayout) view.findViewById(R.id.rl_third_tao_ad_1));
		this.middleAdContainer = (ViewGroup) view.findViewById(R.id.rl_third_tao_ad_can_1);
		this.middleAdContent = (TextView) view.findViewById(R.id.tv_third_tao_ad_content_1);
		this.middleAdTitle = (TextView) view.findViewById(R.id.tv_third_tao_ad_title_1);

		this.ourAd2CloseIcon = (RecycledNotImageView) view.findViewById(R.id.iv_third_our_ad_close_2);
		this.ourAd2Layout = (RelativeLayout) view.findViewById(R.id.rl_third_our_ad_2);
		this.ourAdIcon = (RecycledNotImageView) view.findViewById(R.id.iv_our_ad);
		this.ourAd2Container = (ViewGroup) view.findViewById(R.id.rl_third_our_ad_can_2);
		this.ourAd2ContentText = (TextView) view.findViewById(R.id.tv_third_our_ad_content_2);
		this.ourAd2TitleText = (TextView) view.findViewById(R.id.tv_third_our_ad_title_2);

		this.middleTencentLayout = ((LinearLayout) view.findViewById(R.id.rl_third_ten_ad_1));
		this.middleTencentContainer = (ViewGroup) view.findViewById(R.id.rl_third_ten_ad_can_1);
		this.middleAdContentView = ((TextView) view.findViewById(R.id.tv_third_ten_ad_content_1));
		this.middleAdTitleText = (TextView) view.findViewById(R.id.tv_third_ten_ad_title_1);

		this.middleAdLayout = ((RelativeLayout) view.findViewById(R.id.rl_third_ad_1));

		this.middleTencentCloseIcon = ((RecycledNotImageView) view.findViewById(R.id.iv_third_ten_ad_close_1));

		this.middleThirdCloseIcon = ((RecycledNotImageView) view.findViewById(R.id.iv_third_tao_ad_close_1));

		this.middleThirdLayout = ((LinearLayout) view.findViewById(R.id.rl_third_tao_ad_1));
		this.middleAdContainer = (ViewGroup) view.findViewById(R.id.rl_third_tao_ad_can_1);
		this.middleAdContent = (TextView) view.findViewById(R.id.tv_third_tao_ad_content_1);
		this.middleAdTitle = (TextView) view.findViewById(R.id.tv_third_tao_ad_title_1);

		// 第一张oldAd的东西
		this.ad1PicIcon = ((RecycledNotImageView) view.findViewById(R.id.weather_ad_1_pic));

		this.ad1CloseIcon = ((RecycledNotImageView) view.findViewById(R.id.weather_ad_1_close));

		// 特殊天气
		this.specialWeatherLayout = ((LinearLayout) view.findViewById(R.id.special_weather_0_ll));
		this.specialWeatherIcon = (RecycledNotImageView) view.findViewById(R.id.special_weather_0_pic);
		this.specialWeatherDescText = (TextView) view.findViewById(R.id.special_weather_desc);

		this.specialWeatherBottomLayout = ((RelativeLayout) view.findViewById(R.id.special_weather_bottom_rl));
		this.specialWeatherRelLayout = ((RelativeLayout) view.findViewById(R.id.special_weather_rl));
		this.specialWeatherText = ((TextView) view.findViewById(R.id.special_weather_tv));

		// 新旧广告

		this.oldAdBottomLayout = ((RelativeLayout) view.findViewById(R.id.rl_old_ad_bottom));
		this.frontPageBottomLayout = ((RelativeLayout) view.findViewById(R.id.rl_new_ad_bottom));
		this.oldAdMiddleLayout = ((RelativeLayout) view.findViewById(R.id.rl_old_ad_middle));
		this.frontPageMiddleLayout = ((RelativeLayout) view.findViewById(R.id.rl_new_ad_middle));

		screenWidth = Util.getScreenWidth();
		indexView = ((WeatherIndexView) view.findViewById(R.id.index_view));
		// The index view gets the main handler so that its messages, such as 112, reach
		// MessageHandler.
		indexView.setHandler(handler);

		// 替换列表的footer
		this.listView.removeFooterView(this.feedFooter);
		this.emptyFooter.setBackgroundResource(R.color.transparent);
		this.listView.addFooterView(this.emptyFooter);

	}
	
	private void setRefreshListener() {
		listView.setonRefreshListener(new RefreshListener(this));
	}
	
	/**
	 * Starts a weather update for the city Gl reports as selected, which may differ from this
	 * page's cityIndex. It also re-requests the old-path third-party ads. The result comes back as
	 * WeatherUpdateEvent, where isAvatarRefreshPending makes it complete the list's refresh
	 * listener too.
	 */
	final void refreshByAvatarClick() {
		
		// isRefreshing blocks a second avatar click from starting another update while this one is
		// pending. Nothing happens without a network.
		if (!isRefreshing && Util.isNetworkAvailable(Gl.getAppContext())) {
			isRefreshing = true;

			isAvatarRefreshPending = true;
			MojiLog.info(TAG, "onRefreshBackground Started by avatar click");
			requestThirdAds();
			// reportUpdateTime measures the elapsed time from this stamp.
			lastRefreshTime = System.currentTimeMillis();

			if (cityInfo != null) {
				WeatherUpdater updater = WeatherUpdater.create();
				updater.setContext(null);
				updater.updateWeatherWithFlag(Gl.getCurrentCityIndex(), true, forceRefresh);
			}
		}
	}

	/**
	 * Gives the list a flat look with no dividers, fading edges, scrollbars, overscroll or
	 * selector, and sets fling friction to 0.02 from API 11 up. It inflates both footers and
	 * attaches feedAdapter and the scroll listener. initViews, showFeedFooter and updateFeedFooter
	 * switch between the two footers.
	 */
	@SuppressLint("NewApi")
	private void initListView() {

		LayoutInflater inflater = (LayoutInflater) getActivity().getSystemService(
				Context.LAYOUT_INFLATER_SERVICE);
		initSizes();

		feedFooter = (LinearLayout) inflater.inflate(R.layout.loading_view_feed,
				listView, false);

		emptyFooter = (LinearLayout) inflater.inflate(R.layout.feed_footer_empty,
				listView, false);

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

		if (feedAdapter == null) {
			feedAdapter = new WeatherAndFeedsAdapter<MainActivity>(
					(MainActivity) this.getActivity(), feedCards, true, this);
		}
		listView.setAdapter(feedAdapter);

		((MainActivity) getActivity()).setListener(new ForumGuideListener(this));
	}

	/**
	 * Example at density 3 with a 1920 px screen, a 144 px title bar and a 75 px status bar: 1920
	 * - 144 - 75 - 216 = 1485. A 126 px navigation bar leaves contentHeight 1359. With an
	 * avatarHeight of 900, belowAvatarHeight is 459.
	 */
	public void initSizes() {
		avatarHeight = (int) ResUtil.getDimension2(R.dimen.avatar_height);

		contentHeight = (int) (Math.ceil(UiUtil.getScreenHeight()
				- getResources().getDimension(R.dimen.title_bar_height)
				- Gl.getStatusBarHeight()
				- 72.0f * ResUtil.getDensity()));

		// From API 20 up, a present navigation bar is subtracted. Otherwise, Util's extra bottom
		// height is subtracted instead.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT_WATCH &&
				UiUtil.hasNavigationBar(getActivity()))
			contentHeight -= UiUtil.getNavigationBarHeight(getActivity());
		else
			contentHeight -= Util.getExtraBottomHeight();

		belowAvatarHeight = contentHeight - avatarHeight;
	}

	/**
	 * Must run after initViews, since every view it touches is found there. The hourly, wind and
	 * days scrollers get their own touch and scroll-change listeners, the shop and avatar views
	 * get dedicated click listeners, and all other views route to onClick.
	 */
	private void bindClickListeners() {

		if (hour24Scroll.getViewTreeObserver() != null) {
			hour24Scroll.getViewTreeObserver().addOnScrollChangedListener(
					new HorizontalScrollListener(this));
		}

		hour24Scroll.setOnTouchListener(new SlideTouchListener(this));

		if (forecastDaysScroller != null)
			forecastDaysScroller.setOnTouchListener(new ForecastSlideTouchListener(this));

		if (hour24WindScroll.getViewTreeObserver() != null) {
			hour24WindScroll.getViewTreeObserver().addOnScrollChangedListener(
					new ForecastScrollListener(this));
		}
		hour24WindScroll.setOnTouchListener(new HourlySlideTouchListener(this));

		tempUnitIcon.setOnClickListener(this);
		voiceButton.setOnClickListener(this);
		shopAdView.setOnClickListener(new ShopClickListener(this));
		contentLayout.setOnClickListener(this);
		// The list's touch listener is onTouch, which always returns false, so the list still
		// scrolls and flings itself.
		listView.setOnTouchListener(this);

		currentLayout.setOnClickListener(this);
		avatarView.setOnClickListener(new AvatarClickListener(this));
		headerLayout2.setOnClickListener(this);
		expandIcon.setOnClickListener(this);

		windTitleView.setOnClickListener(this);
		tempTitleView.setOnClickListener(this);
		cityNameView.setOnClickListener(this);
		airLayout.setOnClickListener(this);
		shortTimeEnterLayout.setOnClickListener(this);
		feedbackEnterLayout.setOnClickListener(this);
		adFlipper.setOnClickListener(this);
		mShortTimeCloseIcon.setOnClickListener(this);
		todayLabel.setOnClickListener(this);
		nowTempIntervalText.setOnClickListener(this);
		windDescView.setOnClickListener(this);
		humidityText.setOnClickListener(this);
		ad0CloseIcon.setOnClickListener(this);
		ad1CloseIcon.setOnClickListener(this);
		bottomTencentCloseIcon.setOnClickListener(this);
		bottomThirdCloseIcon.setOnClickListener(this);
		ourAd2CloseIcon.setOnClickListener(this);
		middleTencentCloseIcon.setOnClickListener(this);
		middleThirdCloseIcon.setOnClickListener(this);
		backgroundGif.setOnClickListener(this);
		footerIcon.setOnClickListener(this);
	}

	/**
	 * Receives the snap distance from onTouch and from message 104. While a finger is down it
	 * clears isScrolling and returns before anything else.
	 */
	private void scrollList(int top) {
		if (isTouching) {
			MojiLog.debug(TAG, "isTouch return");
			isScrolling = false;
			return;
		} else {
			MojiLog.debug(TAG, "scrollList: height = " + top);
		}
	}

	/**
	 * Tracks vertical velocity for the gesture. On release it logs which section a fling headed
	 * for and passes a snap distance to scrollList. It returns false in every case and does
	 * nothing while the parent pager is mid-swipe.
	 */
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
				// smoothScrollBy(0, 0) stops any fling still running when a new touch lands.
				listView.smoothScrollBy(0, 0);
				MojiLog.debug(TAG, "ACTION_DOWN");
				velocityY = 0;

				mActivePointerId = event.getPointerId(0);
				break;
			}
			case MotionEvent.ACTION_CANCEL:
			case MotionEvent.ACTION_UP:
				MojiLog.debug(TAG, "ACTION_CANCEL || ACTION_UP");
				isTouching = false;

				if (listView.getChildCount() > 0) {
					// Velocity is computed in pixels per second (units of 1000 ms), and the Y
					// component is read for the pointer recorded at ACTION_DOWN.
					mVelocityTracker.computeCurrentVelocity(1000, mLastMotionX);
					velocityY = mVelocityTracker.getYVelocity(mActivePointerId);

					MojiLog.debug(TAG, "velocityY = " + velocityY);
					MojiLog.debug(TAG, "mMinimumVelocity = " + minFlingVelocity);

					int item = listView.getFirstVisiblePosition();
					// top is the first child's top plus mContentOffset. With first position 1 and
					// |top| < contentHeight, the weather header is only partly scrolled.
					int top = listView.getChildAt(0).getTop() + mContentOffset;
					MojiLog.debug(TAG, "top = " + top + ", item = " + item);

					// A positive velocity (finger moving down) above the minimum counts as a fling
					// back toward the header. A negative one between -4000 px/s and the minimum
					// counts as a fling onward. Faster upward flings skip both branches.
					if (velocityY > minFlingVelocity) {
						if (item == 1 && Math.abs(top) < contentHeight) {

							int topFinnal = top;
							if (isRefreshing) {
								topFinnal -= listView.getHeaderContentHeight();
							}

							scrollList(topFinnal);
							StatUtil.eventBoth(STAT_TAG.weather_slide_to_weather);
						} else if (item == 1) {

							StatUtil.eventBoth(STAT_TAG.weather_slide_to_forecast);
						}
					} else if (velocityY < -minFlingVelocity && velocityY > -4000) {
						if (item == 1 && Math.abs(top) < contentHeight) {
							scrollList(contentHeight - Math.abs(top));
						} else {
							EventManager.getInstance().logEvent(EVENT_TAG.WEATHER_SLIDE_TO_INDEX);
						}
					}

					// A release slower than a fling with a partly scrolled header snaps to the
					// nearer side. With contentHeight 1359, half is 679, so top -500 scrolls by
					// -500 and top -800 scrolls by 1359 - 800 = 559.
					if (flyState == 0) {
						if (Math.abs(velocityY) < minFlingVelocity
								&& Math.abs(top) < contentHeight) {
							MojiLog.debug(TAG, "Math.abs(velocityY) < mMinimumVelocity");
							if (item == 1) {
								if (Math.abs(top) < contentHeight / 2) {

									int topFinnal = top;
									if (isRefreshing) {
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

					// The tracker is recycled only when the list had children. Otherwise the same
					// tracker carries into the next gesture.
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

	/**
	 * Receives every city's update result. Results for other cities only end the list's refresh
	 * state. For this city, the refresh completes with success or failure, and the code picks the
	 * message: 2 location failure, 5 registration, 9 missing permission, 3 cancelled, 7 parse
	 * error, 11 location off, 0 success, and anything else network or no data.
	 */
	public void onEventMainThread(WeatherUpdateEvent e) {

		boolean stopRefreshImmeditely = false;

		WeatherUpdater.Result result = e.getResult();
		CityWeatherInfo cityWeatherInfo = WeatherData.getCityInfo(result.cityIndex);
		MojiLog.debug(TAG, "更新完毕," + result.cityIndex);

		PullToRefreshListView.OnRefreshListener onRefreshListener = null;

		// isAvatarRefreshPending is set only by refreshByAvatarClick and is consumed by the first result that
		// arrives. Only that result also completes the pull-refresh listener.
		if (isAvatarRefreshPending) {

			onRefreshListener = listView.getRefreshListener();

			stopRefreshImmeditely = onRefreshListener != null;

			isAvatarRefreshPending = false;
		}

		// A result belongs to this page only when its city ID equals cityInfo's. A null activity
		// means the fragment is detached, so only the refresh state is ended.
		if (getActivity() == null || cityInfo == null || cityWeatherInfo.m_cityID != cityInfo.m_cityID) {
			MojiLog.debug(TAG, "onRefreshComplete 4");
			listView.onRefreshComplete(false);

			if (stopRefreshImmeditely) {
				onRefreshListener.onRefreshComplete(false);
			}
			return;
		}

		MojiLog.debug(TAG, "mCityInfo.hash=" + cityInfo.m_cityID + ",temp.hash=" + cityWeatherInfo.m_cityID);

		if (result.code == 0) {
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

			// On failure the pull header's status line shows the refresh-failed text. On success
			// the header text is left to the list.
			listView.headerText.setText(R.string.refresh_fail);
		}

		switch (result.code) {
		case 2: {// 定位失败
			StatUtil.eventBothWithValue(STAT_TAG.weather_update_failed, "LOCATION_FAIL");
			try {
				// Builds the message from the location-failed string without its last character,
				// the error-code label and result.message. If building it throws, the bare message
				// is shown instead.
				String errorCodeString = getString(R.string.sns_photo_location_failed).substring(0, getString(R.string.sns_photo_location_failed).length() - 1) + getString(R.string.share_to_blog_error_code) + result.message;
				showLoadError(errorCodeString, getString(R.string.please_try_to_pull_refresh));
			} catch (Exception ex) {
				showLoadError(result.message.toString(), getString(R.string.please_try_to_pull_refresh));
			}

			// For the selected city, when it is the location city, the GPS check replaces the
			// first message. With GPS on, "no location info" is shown plus a long toast. With GPS
			// off, a dialog offers the location settings.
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
							.setNegativeButton(R.string.cancel, new WeatherDialogDismissListener(this))
							.setPositiveButton(R.string.gps_open, new LocationSettingsDialogListener(this))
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

			// Posting PermDeniedEvent lets other components react to the missing location
			// permission.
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
					.setNegativeButton(R.string.cancel, new WeatherDialogDismissListener(this))
					.setPositiveButton(R.string.manual_locate, new AddCityDialogListener(this))
					.create().show();
			break;
		}
		case 0: {// success
			lastResult = result;
			break;
		}
		default:
			StatUtil.eventBothWithValue(STAT_TAG.weather_update_failed, "UPDATE_FAIL");
			if (!Util.isNetworkAvailable(getActivity())) {
				showLoadError(getString(R.string.no_internet_connection), getString(R.string.please_check_your_network));
			} else {

				showLoadError(getString(R.string.no_weather_data), getString(R.string.try_later));
				// The long toast is added only when the city has never had data (timestamp 0).
				// showLoadError then shows the in-page error view, not a toast.
				if (cityInfo == null || cityInfo.mWeatherMainInfo == null || cityInfo.mWeatherMainInfo.mTimeStamp == 0)
					Toast.makeText(getActivity(), getString(R.string.no_weather_data) + "," + getString(R.string.try_later), Toast.LENGTH_LONG).show();
			}
			break;
		}
	}

	/**
	 * When the city already has data (mTimeStamp != 0), only a short toast with the title appears
	 * and the old weather stays on screen. Otherwise the error layout replaces the weather and
	 * content views, and only in that case is the subtitle shown.
	 */
	void showLoadError(String title, String subTitle) {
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
			weatherViewLayout.setVisibility(View.GONE);
			contentLayout.setVisibility(View.GONE);
		}
	}

	/**
	 * A position other than -1 scrolls the matching strip back to the start if it is not there
	 * already. Position -1 schedules message 109 (hourly) or 111 (wind) after 200 ms, and those
	 * scroll the strip to the "now" point.
	 */
	public void onEventMainThread(CurveScrollEvent e) {
		if (e.mType == CurveDrawer.TYPE.HOUR24) {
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
	 * Returns every stored city except unset slots (ST_NOSET) and entries with city ID 0, in
	 * storage order. The list is empty when no city qualifies.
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
		// Example: 23 s after lastRefreshTime gives 23000 / 1000 / 5 = 4, reported as "4". 70 s
		// gives 14, reported as "10".
		StatUtil.eventUmengWithValue("weather_update_time", String.valueOf(index > 10 ? 10 : index));
	}

    /**
     * Handles the same two codes as WeatherHandler, through the same weak reference. Any other
     * code is ignored.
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
                    case MSG_SHOW_ALL_VIEW:
                        fragment.playSlideInAnimation();
                        break;
                    case MSG_HIDE_ALL_VIEW:
                        fragment.playSlideOutAnimation();
                        break;
                    default:
                        break;
                }
            }
        }
    }

    /**
     * Logs old-path exposures on resume and page show. The avatar ad counts when its top is below
     * the screen top, and weather_0 when its top is above the screen bottom. The others count when
     * half their height lies between the title bar and the screen bottom. Unlike the idle scroll
     * handler, this logs on every call regardless of the banner flags.
     */
    private void checkAdExposure() {
        if (avatarView != null && avatarView.getVisibility() == View.VISIBLE) {
            int[] location = new int[2];
            avatarView.getLocationOnScreen(location);
            if (location[1] > 0 && cityInfo != null && cityInfo.mAdvertisement != null
                    && cityInfo.mAdvertisement.avatar != null
                    && cityInfo.mAdvertisement.avatar.layers != null
                    && !cityInfo.mAdvertisement.avatar.layers.isEmpty()) {
                EventManager.getInstance().logEventWithParams(EVENT_TAG.AVATAR_AD_SHOW,
                        cityInfo.mAdvertisement.avatar.layers.get(0).callback);
            }
        }
        if (MainFragment.fragmentInstance != null && MainFragment.fragmentInstance.titleBar != null) {
            int height = MainFragment.fragmentInstance.titleBar.getHeight();
            if (ad0Layout != null && ad0Layout.getVisibility() == View.VISIBLE) {
                int[] location = new int[2];
                ad0Layout.getLocationOnScreen(location);
                if (location[1] < UiUtil.getScreenHeight() && cityInfo != null
                        && cityInfo.mAdvertisement.getAdInfo("weather_0") != null
                        && cityInfo.mAdvertisement.getAdInfo("weather_0").item != null
                        && cityInfo.mAdvertisement.getAdInfo("weather_0").item.image != null) {
                    banner0Shown = true;
                    EventManager.getInstance()
                            .logEventWithParamsAndObject(EVENT_TAG.AD_BANNER_SHOW, "" + adBanner1StartTime,
                                    new EventParams().setRTParams(7, adBanner1StartTime, RT_EVENT_TYPE.SHOW, 1));
                    EventManager.getInstance()
                            .logEventWithParams(EVENT_TAG.WEATHER_BANNER0_SHOW,
                                    cityInfo.mAdvertisement.getAdInfo("weather_0").item.image.callback);
                }
            }
            if (ad1Layout != null && ad1Layout.getVisibility() == View.VISIBLE) {
                int[] location = new int[2];
                ad1Layout.getLocationOnScreen(location);
                // Example: with a 1920 px screen, a 300 px banner and a 144 px title bar, the
                // banner counts for tops where 144 - 150 = -6 < top < 1920 - 150 = 1770.
                if (location[1] < UiUtil.getScreenHeight() - ad1Layout.getHeight() / 2
                        && location[1] > height - ad1Layout.getHeight() / 2 && cityInfo != null
                        && cityInfo.mAdvertisement.getAdInfo("weather_1") != null
                        && cityInfo.mAdvertisement.getAdInfo("weather_1").item != null
                        && cityInfo.mAdvertisement.getAdInfo("weather_1").item.image != null) {
                    banner1Shown = true;
                    EventManager.getInstance()
                            .logEventWithParams(EVENT_TAG.WEATHER_BANNER1_SHOW,
                                    cityInfo.mAdvertisement.getAdInfo("weather_1").item.image.callback);
                    EventManager.getInstance()
                            .logEventWithParamsAndObject(EVENT_TAG.AD_BANNER2_SHOW, "" + adBanner2StartTime,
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
                            .logEventWithParams(EVENT_TAG.WEATHER_BANNER2_SHOW,
                                    cityInfo.mAdvertisement.getAdInfo("weather_2").item.image.callback);
                    EventManager.getInstance()
                            .logEventWithParamsAndObject(EVENT_TAG.AD_BANNER3_SHOW, "" + adBanner3StartTime,
                                    new EventParams().setRTParams(9, adBanner3StartTime, RT_EVENT_TYPE.CLOSE, 1));
                }
            }
            if (middleAdLayout != null && middleAdLayout.getVisibility() == View.VISIBLE) {
                int[] location = new int[2];
                middleAdLayout.getLocationOnScreen(location);
                // Third-party slots need only ad data to count. Clearing isMiddleAdRecorded and
                // bottomAdShown stops the idle scroll handler from logging the same show again
                // until the slot leaves the band.
                if (location[1] < UiUtil.getScreenHeight() - middleAdLayout.getHeight() / 2
                        && location[1] > height - middleAdLayout.getHeight() / 2
                        && AdEventUtil.getThirdAdInfo(middleAdType) != null) {
                    isMiddleAdRecorded = false;
                    EventManager.getInstance().logEventWithParams(EVENT_TAG.AD_BANNER2_SHOW, "0");
                }
            }
            if (bottomAdLayout != null && bottomAdLayout.getVisibility() == View.VISIBLE) {
                int[] location = new int[2];
                bottomAdLayout.getLocationOnScreen(location);
                if (location[1] < UiUtil.getScreenHeight() - bottomAdLayout.getHeight() / 2
                        && location[1] > height - bottomAdLayout.getHeight() / 2) {
                    MojiLog.debug(TAG, "isRecordThirdAd2");
                    if (AdEventUtil.getThirdAdInfo(bottomAdType) != null) {
                        bottomAdShown = false;
                        EventManager.getInstance().logEventWithParams(EVENT_TAG.AD_BANNER3_SHOW, "0");
                    }
                }
            }
        }
    }

    /**
     * Called when this page becomes the visible one. It re-enables avatar updates and records
     * exposure on the active ad path. If an hourly panel is open, it switches this page to the
     * temperature panel and collapses the panels on the other pages. It then resumes third-party
     * animated ads.
     */
    public void logViewName() {
        isResumed = true;
        depthReportPending = true;
        if (avatarView != null) {
            avatarView.enableUpdate();
        }
        if (NewAdUtil.shouldShowAd()) {
            recordVisibleAds();
        } else {
            checkAdExposure();
            if (shopAdView != null && shopAdView.getVisibility() == View.VISIBLE) {
                int[] location = new int[2];
                shopAdView.getLocationOnScreen(location);
                if (location[1] < UiUtil.getScreenHeight() && location[1] > 0) {
                    shopAdView.recordExposure();
                }
            }
        }
        if (expandTopLayout != null && expandLayout != null) {
            if (expandTopLayout.getVisibility() == View.VISIBLE
                    || expandLayout.getVisibility() == View.VISIBLE) {
                // The other pages are collapsed first, then slideToHour24 opens this page's
                // temperature panel.
                updateOtherFragments24Hour(false);
                updateOtherFragmentsWind24Hour(false);
                expanded = false;
                slideToHour24(false);
                expandIcon.setImageResource(R.drawable.ic_expand_down_selector);
                // The same down-arrow image is rotated 180 degrees to point up while a panel is
                // open, and reset to 0 otherwise.
                expandIcon.setRotation(180);
            } else {
                expandIcon.setImageResource(R.drawable.ic_expand_down_selector);
                expandIcon.setRotation(0);
            }
        }

        updateThirdAdShow(true);

    }

    /**
     * Counterpart of logViewName: it closes the avatar popup, stops avatar updates and pauses
     * third-party animated ads. Clearing depthReportPending means reportScrollDepth reports
     * nothing until the page is shown again.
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

    /**
     * Plays or pauses animated ads: feed ad cards through updateCrystalAdPlay, and the new-path
     * bottom slot when its third-party ad has priority, comes from the partner checked below and
     * carries a crystal ad.
     */
    private void updateThirdAdShow(boolean play) {
        if (FeedThirdAdUtil.getInstance().feedAdLoaded && feedCards.size() > 1) {
            updateCrystalAdPlay(play);
        }

        if (NewAdUtil.shouldShowAd() && frontPageBottomLayout != null
                && frontPageBottomLayout.getVisibility() == View.VISIBLE && adOthersByPosition != null) {
            AdOthers adOthers = adOthersByPosition.get(MojiAdPosition.POS_WEATHER_FRONT_PAGE_BOTTOM);
            if (adOthers != null && adOthers.isThirdSdkPriority() &&
                    adOthers.thirdAd != null && adOthers.thirdAd.partner == (ThirdAdPartener.PARTENER_ICLICK)
                    && adOthers.thirdAd.crystalAd != null) {
                // Playback needs all of these: this page is the selected city, play is true, and
                // the slot's top lies between the title bar height minus the slot height and the
                // screen bottom. Otherwise it stops. With a 144 px title and a 400 px slot, tops
                // above -256 count.
                int[] location = new int[2];
                frontPageBottomLayout.getLocationOnScreen(location);
                int height = 0;
                if (MainFragment.fragmentInstance != null && MainFragment.fragmentInstance.titleBar != null) {
                    height = MainFragment.fragmentInstance.titleBar.getHeight();
                }
                // 当前显示的城市，而且在显示范围
                if (Gl.getCurrentCityIndex() == cityIndex && play &&
                        location[1] < UiUtil.getScreenHeight() && location[1] > (height - frontPageBottomLayout.getHeight())) {
                    AdRecord.getInstance().recordShow(adOthers.thirdAd);
                    adOthers.thirdAd.crystalAd.play();
                } else {
                    adOthers.thirdAd.crystalAd.stop();
                }
            }
        }
    }

    /**
     * When play is false, every AD feed card's crystal ad is paused. When play is true, only cards
     * outside feedStartIndex..feedEndIndex are paused, and the last in-range card found is the one
     * shown.
     */
    private void updateCrystalAdPlay(boolean play) {
        CrystalAd crystalAd = null;
        for (int i = 0; i < feedCards.size(); i++) {
            FeedCardBase card = feedCards.get(i);

            if (card.card_type == FeedType.AD.flag) {
                FeedCrystalAdCard crystalAdCard = (FeedCrystalAdCard) card;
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

    /**
     * Records a new-ad show for each NORMAL or STREAM card with showAd set whose index satisfies
     * feedStartIndex <= i < feedEndIndex. The card's list index is passed to FeedThirdAdUtil.
     */
    private void recordFeedAdShow() {
        for (int i = 0; i < feedCards.size(); i++) {
            FeedCardBase card = feedCards.get(i);
            if (card.card_type == FeedType.NORMAL.flag || card.card_type == FeedType.STREAM.flag) {
                if (feedStartIndex <= i && i < feedEndIndex) {
                    FeedCard feedCard = ((FeedCard) card);
                    if (feedCard.showAd) {
                        FeedThirdAdUtil.getInstance().recordNewAd(i);
                    }
                }
            }
        }
    }

    /**
     * Checks whether anything changed while the page was away: avatar, voice language, any unit,
     * or the city's forceUpdate flag. If so, it forces a refresh, which only the selected city's
     * page requests at once. Otherwise it resets the hourly views and the publish time. The daily
     * feed reload check and the ad resume follow.
     */
    @Override
    public void onResume() {
        // Clearing these lets the weather_1 and weather_2 shows be logged again on this visit.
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
            if (cityInfo != null) {
                // Setting forceUpdate on the city lets requestWeatherUpdate's check pass. Pages
                // that are not selected keep the flag without requesting now.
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
        // The reload needs all of these: not already requested since the app last left the
        // foreground, feeds enabled, feed cards present, and Util.isNotToday true for the stored
        // first-feed time. The current time is then saved as the new first-feed time.
        if (!feedRequested && !feedLoaded && feedCards != null && feedCards.size() > 1 && Util.isNotToday(Gl.getFirstGetFeedTime())) {
            reloadFeed();
            feedRequested = true;
            Gl.saveFirstGetFeedTime(System.currentTimeMillis());
            MojiLog.debug("FeedDebug", "getWeatherFragment");
        }
        updateThirdAdShow(true);
    }

    /**
     * Clears all cards and puts the DEFAULT card back first. When feeds are enabled it restarts
     * from page 1 and clears hasLoadedFeed, so scroll-triggered loading works again.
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

    /**
     * Schedules message 100, which pulls the list's refresh, 800 ms ahead. The conditions are: the
     * city is flagged as needing an update, its data is older than Gl's interval, avatars are on
     * while the avatar is in its default state, or forceUpdate is set. Pending 100s are removed
     * first, so several calls within 800 ms produce one refresh.
     */
    public void requestWeatherUpdate() {
        if (cityInfo == null) {
            return;
        }

        // update interval is given in hours
        long dateInval = (long) (Gl.getUpdateInterval() * 3600.0F * 1000.0F);
        boolean isExpried = false;
        long now = System.currentTimeMillis();

        // With an interval of 0.5 h, dateInval is 1,800,000 ms, so data last updated 31 minutes
        // ago counts as expired.
        if (now - cityInfo.mLastUpdateTimeStamp > dateInval) {
            isExpried = true;
        }
        if (avatarView != null && Gl.getAvatarSwitchState() && cityInfo != null
                && AvatarView.AvatarState.defaultState == avatarView.getAvatarState()) {
            isExpried = true;
        }
        if (cityInfo.mShowType == CityWeatherInfo.ShowType.ST_NEED_BE_UPDATE || isExpried || cityInfo.forceUpdate) {
            updatePending = true;
            // forceUpdate is used up here, so the same flag does not trigger a second refresh.
            cityInfo.forceUpdate = false;
            handler.removeMessages(100);
            handler.sendEmptyMessageDelayed(100, 800);
        }
    }

    /**
     * Finds the point whose X label equals the localized "now" string and scrolls the strip to
     * that point's x. A missing label or any lookup failure is logged and the strip stays where it
     * is.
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
     * Detaches drawable callbacks from the ad images, the avatar and the list background so those
     * drawables no longer reference these views. It then empties the list, unregisters the
     * receiver and reports scroll depth. getActivity() must still be attached for
     * unregisterReceiver.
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
        reportScrollDepth();
        super.onDestroy();
    }

    /**
     * feedRequested is cleared only when the whole app has left the foreground, so the daily
     * reload check in onResume can run again on return.
     */
    @Override
    public void onStop() {
        super.onStop();
        if (!Util.isAppInForeground(getActivity())) {
            feedRequested = false;
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
    }

    /**
     * Removes the EventBus registration made in onCreateView, so no events reach a fragment whose
     * views are gone.
     */
    @Override
    public void onDestroyView() {
        EventBus.getDefault().unregister(this);
        super.onDestroyView();
    }

    /**
     * Picks the wind icon. The breeze and no-fixed-direction strings give the generic icon, and
     * the rotate string gives the rotating icon. Otherwise a per-direction icon comes from
     * getWindIconRes unless Util.useSimpleWindIcon() is true, and missing main info gives the
     * no-wind icon. Every branch makes the icon visible.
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
            windDirectionIcon.setImageResource(R.drawable.main_icon_wind);
            windDirectionIcon.setVisibility(View.VISIBLE);
        } else if (cityInfo.mWeatherMainInfo != null
                && getActivity().getResources().getString(R.string.trend_wind_rotate)
                .equals(cityInfo.mWeatherMainInfo.mWindDirection)) {
            windDirectionIcon.setImageResource(R.drawable.main_icon_wind_rotate);
            windDirectionIcon.setVisibility(View.VISIBLE);
        } else if (!Util.useSimpleWindIcon()) {
            if (cityInfo.mWeatherMainInfo != null) {
                String windDirection = cityInfo.mWeatherMainInfo.mWindDirection;
                int iconRes = getWindIconRes(windDirection, getActivity());
                windDirectionIcon.setImageResource(iconRes);

            } else {
                windDirectionIcon.setImageResource(R.drawable.main_icon_wind_no);
            }
            windDirectionIcon.setVisibility(View.VISIBLE);
        } else {
            windDirectionIcon.setImageResource(R.drawable.main_icon_wind);
            windDirectionIcon.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Matches the direction text against the eight trend_wind strings in order. Null, empty or
     * unmatched text falls back to trend_wind_1.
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

	/**
	 * Rebinds the content row for a city. On the old ad path it fills the shop, third-party,
	 * weather_0/1/2, glim and coupon slots from cityInfo.mAdvertisement. On the new path it loads
	 * avatar and common ads when this is the selected city. Special weather, hourly curves,
	 * current conditions, forecast and index follow, several in their own try blocks, and message
	 * 106 is posted after 1 s.
	 */
	private void updateCityWeather(CityWeatherInfo cityInfo) {
		// Clearing isDataReady means createItemView does not rebind a recycled row again until
		// message 0 reports new data.
		this.isDataReady = false;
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

				// An item showType of 3 hides the close icon, so this banner offers no dismiss
				// button.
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
				// The own weather_1 banner takes the middle area. The third-party middle views are
				// hidden and isAdSlidable is cleared, so updateAdViews will not draw over it.
				if (!AdEventUtil.isAdClosed(this.middleAdType)) {
					this.middleTencentContainer.setVisibility(View.GONE);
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
				// The own weather_2 banner takes the bottom area in the same way, clearing
				// canRefresh so the third-party bottom slot stays hidden.
				if (!AdEventUtil.isAdClosed(this.bottomAdType)) {
					this.bottomTencentContainer.setVisibility(View.GONE);
					this.bottomAdSlotLayout.setVisibility(View.GONE);
					this.canRefresh = false;
					this.ad2Layout.setVisibility(View.VISIBLE);
					try {
						if (Util.isNotEmpty(adInfo2.item.url)) {
							MojiLog.debug(TAG, "mWeatherAd2 url2:" + adInfo2.item.url);
							Uri weatherUri = Uri.parse(adInfo2.item.url);
							if (weatherUri != null) {
								String operation = weatherUri.getQueryParameter("operation");
								// A banner URL with the query parameter operation=1 hides
								// ourAdIcon. A URL that fails to parse is logged and ignored.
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
					// A new image view is created on each bind and swapped into ourAd2Container in
					// place of the previous one. The extra argument reserves twice the side
					// margin.
					RecycledNotImageView ad2Image = new RecycledNotImageView(
							getActivity());
					
					adInfo2.item.setImageView(ad2Image, (int)ResUtil.getDimension2(R.dimen.weather_third_ad_margin_left) * 2);
					if (this.ourAd2Image != null) {
						this.ourAd2Container.removeView(this.ourAd2Image);
					}
					this.ourAd2Image = ad2Image;
					this.ourAd2Container.addView(ad2Image);
					if (adInfo2.item.showType == 3) {
						this.ourAd2CloseIcon.setVisibility(View.GONE);
					}
				} else {
					this.ad2Layout.setVisibility(View.GONE);
				}
			} else {
				// A weather_2 ad that exists but is not to be shown sets canRefresh again,
				// provided the bottom slot was not closed, so a third-party bottom ad may use the
				// slot.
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
				// The glim button shows only when needShow() passes and an image URL is present.
				// Its show is logged right away with the item's callback, and a tap goes to
				// WeatherAdClickListener.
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
			try {
				updateCouponAd(cityInfo);
			} catch (Exception e) {
				MojiLog.errorWithObjectException(this, "", e);
			}

		} else {
			this.oldAdBottomLayout.setVisibility(View.GONE);
			this.oldAdMiddleLayout.setVisibility(View.GONE);
			// On the new path only the selected city's page requests ads now. Other pages clear
			// the avatar ad info when the avatar ad type is 1, and bind the avatar without ad
			// data.
			if (Gl.getCurrentCityIndex() == this.cityIndex) {
				if (Gl.getUsingAvatarADType() == 1) {
					loadAvatarAd(cityInfo);
				} else {
					this.avatarView.setAvatarData(cityInfo, null, this.cityIndex);
					this.popupView.bindData(cityInfo, null);
				}
				loadCommonAds(false);
			} else {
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
				// When both hourly panels are hidden, the curves are not rebuilt now. expanded
				// marks them so the next panel open rebuilds them.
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
						hour24View.startScroll();
					}
					if ((this.expandTopLayout != null)
							&& (this.expandTopLayout.getVisibility() == View.VISIBLE)
							&& (this.hour24WindView != null)) {
						hour24WindView.startAnimation();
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
				// The first bind builds the forecast views on a background task, and later binds
				// refresh them in place through updateForecast.
				if (this.forecastViewContainer.forcastViewList.size() == 0) {
					initForecastContainer();
				} else
					updateForecast();
			} catch (Exception e) {
				e.printStackTrace();
			}

			indexView.updateIndexForCity(cityInfo, cityIndex);
			// Message 106 notifies the main screen only when this page's city is the selected one.
			Message msg = this.handler
					.obtainMessage(106);
			this.handler
					.sendMessageDelayed(
							msg,
							1000L);
		} catch (Exception e) {
			MojiLog.errorWithException(TAG, "", e);
		}
	}

	/**
	 * Rebuilds the forecast strip with one click view and one wind cell per day, reusing the views
	 * kept in forecastViewContainer. Past days are dimmed, and today shows night wind after dark.
	 * The strip fits six days per screen width. With a 1080 px screen, 15 days and 1 dp = 3 px,
	 * width is 1080 * 15 / 6 - 3 = 2697 and each click cell is round(2697 / 15) = 180 px.
	 */
	private void updateForecast() {
		MojiLog.debug(TAG, "updateForcast");

		long begin = System.currentTimeMillis();
		if ((forecastViewContainer == null) || (trendInfos == null)
				|| (cityInfo == null))
			return;
		synchronized (forecastViewContainer) {
			this.bottomContainer.removeAllViewsInLayout();
			this.windLayout.removeAllViews();
			int size = this.trendInfos.size();
			// An empty trend list returns after both strips have already been emptied.
			if (size == 0) {
				return;
			}
			int width = (int) ((float) (UiUtil.getScreenWidth() * size) / 6)
					- UiUtil.dpToPx(1.0F);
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
					// Each entry's date is parsed and formatted as M/d in the city's time zone and
					// compared with today's M/d. A bad date is logged and skipped. If nothing
					// matches, todayIndex stays 0 and no day is dimmed.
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
				// Existing views are detached from their old parent before being added again,
				// since a view may have only one parent.
				if (i < forecastViewContainer.clickViewList.size()) {
					clickView = forecastViewContainer.clickViewList.get(i);
					if (clickView.getParent() != null) {
						ViewGroup viewGroup = (ViewGroup) clickView.getParent();
						viewGroup.removeView(clickView);
					}
				} else {
					clickView = new View(getActivity());
					// Each new click view captures its own day index i, which also matches its
					// position in clickViewList.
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
							.inflate(R.layout.layout_wind_item, windLayout,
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
					// For today after dark (UiUtil.isDay false), the low-temperature wind
					// direction, level and night speed are shown. All other days use the
					// high-temperature fields and day speed.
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

				// Days before today get text alpha 100 out of 255, the rest full opacity.
				if (i < todayIndex) {
					UiUtil.setTextAlpha(forcastView.windName, 100);
					UiUtil.setTextAlpha(forcastView.windLevel, 100);
				} else {
					UiUtil.setTextAlpha(forcastView.windName, 255);
					UiUtil.setTextAlpha(forcastView.windLevel, 255);
				}
				windLayout.addView(forcastView.layout);
			}

			if (cityInfo != null) {
				daysForecastView.setData(this.trendInfos,
						this.cityInfo.mWeatherMainInfo.mTimezone, this.cityIndex);
			}

			// daysForecastView, the click strip and the wind strip all get the same total width,
			// so their columns line up.
			ViewGroup.LayoutParams daysForcastLayoutParams = daysForecastView
					.getLayoutParams();
			daysForcastLayoutParams.width = width;
			daysForecastView.setLayoutParams(daysForcastLayoutParams);
			daysForecastView.getParent().requestLayout();
			daysForecastView.setVisibility(View.VISIBLE);
			ViewGroup.LayoutParams bottomContainerLayoutParams = bottomContainer
					.getLayoutParams();
			bottomContainerLayoutParams.width = width;
			bottomContainer.setLayoutParams(bottomContainerLayoutParams);
			bottomContainer.getParent().requestLayout();
			ViewGroup.LayoutParams windLayoutParams = windLayout
					.getLayoutParams();
			windLayoutParams.width = width;
			windLayout.setLayoutParams(windLayoutParams);
			windLayout.getParent().requestLayout();
		}

		long end = System.currentTimeMillis();
		MojiLog.debug(TAG, "updateForcast time : " + (end - begin));
	}

	/**
	 * Starts ForecastContainerInitTask on a new thread and sets isDayMode first. Without a
	 * container or trend data it returns and leaves the flag clear, so a later call can still
	 * start the task.
	 */
	private void initForecastContainer() {
		MojiLog.debug(TAG, "initForcastContainer");
		if (isDayMode)
			return;
		if ((forecastViewContainer == null) || (trendInfos == null))
			return;
		MojiLog.debug(TAG, "begin initForcastContainer");
		isDayMode = true;
		ForecastContainerInitTask task = new ForecastContainerInitTask(this);
		new Thread(task).start();
	}

	/**
	 * When coupon_0 applies, the icon is decoded from a local file named after the icon URL's last
	 * path segment plus ".png"; an icon URL ending in /a1 loads WEATHER_AD_COUPON + "a1.png".
	 * Otherwise coupon_1 shows a remote icon while in its show time. The tag records which is
	 * shown, and onClick reads it.
	 */
	private void updateCouponAd(CityWeatherInfo cityInfo) {
		if (Util.hasCouponAd(cityInfo)) {
			this.backgroundGif.setVisibility(View.VISIBLE);
			StatUtil.eventBoth(STAT_TAG.ad_cupon_show);

			Advertisement.AdInfo adInfo = cityInfo.mAdvertisement
					.getAdInfo("coupon_0");
			String iconName = new File(adInfo.item.icon).getName() + ".png";
			Bitmap bitmap = BitmapFactory.decodeFile(Constants.WEATHER_AD_COUPON
					+ iconName);
			this.backgroundGif.setImageBitmap(bitmap);
			this.backgroundGif.setTag("coupon_0");
		} else {
			Advertisement.AdInfo ad = cityInfo.mAdvertisement
					.getAdInfo("coupon_1");
			if ((ad == null) || (ad.item == null) || (!ad.inShowTime())
					|| TextUtils.isEmpty(ad.item.icon)) {
				this.backgroundGif.setTag("empty");
				this.backgroundGif.setVisibility(View.GONE);
			} else {
				this.backgroundGif.setVisibility(View.VISIBLE);
				ImageLoaderUtil.displayImage(this.backgroundGif, ad.item.icon);
				this.backgroundGif.setTag("coupon_1");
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

	/**
	 * Builds temperature points from the hourly list with sunrise and sunset labels, sizes the
	 * curve and gives the same points to the float view. When the first forecast hour is later
	 * than today's sunrise or sunset, the next day's time from getSunTimeText is used for that
	 * label. Nothing changes without hourly data.
	 */
	private void update24HourCurve(CityWeatherInfo cityInfo) {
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
			// Each point gets 51 dp; at density 3, 24 points give 153 * 24 = 3672 px.
			int width = UiUtil.dpToPx(51.0F) * points.size();
			params.width = width;
			this.hour24View.setLayoutParams(params);

			hour24FloatView.setType(CurveDrawer.TYPE.HOUR24);
			hour24FloatView.setExtarDataPoints(points);
		}
	}
	
	/**
	 * 设置24小时风速图
	 * @param info
	 */
	private void updateHourWind(CityWeatherInfo info) {
		// 设置24小时风速
		if (hour24WindView != null) {
			// Null info or an empty hourly list leaves the previous wind data in place.
			if (info != null) {
				if (info.m24HourForecastList == null) {
					return;
				}
				if (info.m24HourForecastList.size() == 0) {
					return;
				}
				
				String timezone = info.mWeatherMainInfo.mTimezone;
				Date startDate = getSunTime(info, timezone, true);
				Date endDate = getSunTime(info, timezone, false);
				TimeZone timeZone = TimeZone.getTimeZone(timezone);
				String format = "HH:mm";
				MojiDateUtil.applyTimeZone(timeZone, format);
				String startTime = MojiDateUtil.formatDate(startDate, "HH:mm");
				String endTime = MojiDateUtil.formatDate(endDate, "HH:mm");
				
				// 如果第一个小时的时间晚于日出日落时间，则改用次日的日出日落时间
				long firstHour = info.m24HourForecastList.get(0).mPredictDate;
				boolean isAfterNow;
				
				// 判断first hour是否大于日出时间
				isAfterNow = isAfterNow(startDate, firstHour, timeZone);
				
				if (isAfterNow) {
					startTime = getSunTimeText(info, timezone, true);
				}
				
				// 判断first hour是否大于日落时间
				isAfterNow = isAfterNow(endDate, firstHour, timeZone);
				
				if (isAfterNow) {
					endTime = getSunTimeText(info, timezone, false);
				}
				
				Vector<DataPoint> vector = DataPointsConvertor.toWindPoints(info.mWeatherMainInfo, info.m24HourForecastList, startTime, endTime , timezone );
				hour24WindView.setDataToView(vector);
				
				// 调整24小时风速的宽度
				ViewGroup.LayoutParams layoutParams = hour24WindView.getLayoutParams();
				// The wind strip gets 51 dp per point plus the speed icon size, so it is slightly
				// wider than the temperature curve for the same points.
				layoutParams.width = UiUtil.dpToPx(51.0F) * vector.size() + UiUtil.getSpeedIconSize();
				hour24WindView.setLayoutParams(layoutParams);
				
				hour24WindFloatView.setType(CurveDrawer.TYPE.WIND);
				hour24WindFloatView.setExtarDataPoints(vector);
			}
		}
	}

	/**
	 * 判断指定时间是否晚于日出日落时间，参数为空时返回true
	 */
	private boolean isAfterNow(Date sunTime, long compareTime, TimeZone timeZone) {
		// Returns true when compareTime is strictly later than sunTime, and also when either the
		// time or the zone is null. Equal times count as not after.
		boolean result = true;
		if ( sunTime != null && timeZone != null ) {
			Calendar calendar = Calendar.getInstance(timeZone);
			calendar.setTime(sunTime);
			long time = calendar.getTimeInMillis();
			if ( compareTime <= time ) {
				result = false;				
			} 
			else {
				result = true;
			}
		} 
		return result;
	}

	/**
	 * Formats the sunrise or sunset of the entry after the one matched as today. With no list, or
	 * when that entry is the last, it returns "06:00" or "18:00". If no entry matches today, the
	 * index stays 0 and the second entry is used.
	 */
	private String getSunTimeText(CityWeatherInfo info, String timezone, boolean isSunrise) {
		
		List<WeatherDayDetailInfo> list = info.mWeatherDayDetailInfoList;
		int index = 0;
		if (list != null) {
			// 找到今天的位置
			for (int i = 0; i < list.size(); i++) {
				WeatherDayDetailInfo weather = list.get(i);
				Date predictDate = new Date(weather.mPredictDate);
				boolean isToday = MojiDateUtil.isToday(predictDate, timezone);
				if (isToday) {
					index = i;
					break;
				}
			}
			
			if (index < list.size() - 1) {
				if (isSunrise) {
					return MojiDateUtil.formatDate(new Date(list.get(index+1).mSunRise), "HH:mm");
				} else {
					return MojiDateUtil.formatDate(new Date(list.get(index+1).mSunSet), "HH:mm");
				}
			}
		}
		
		if (isSunrise) {
			return "06:00";
		} else {
			return "18:00";
		}
		
	}
	/**
	 * Returns today's sunrise or sunset from the day-detail list. It falls back to the main info's
	 * values when the list is null or today's entry is the last. If no entry matches today, the
	 * first entry is used.
	 */
	private Date getSunTime(CityWeatherInfo info, String timezone, boolean isSunrise) {
		Date date = null;
		List<WeatherDayDetailInfo> list = info.mWeatherDayDetailInfoList;
		int index = 0;
		if (list != null) {
			// 找到今天的位置
			for (int i = 0; i < list.size(); i++) {
				WeatherDayDetailInfo weather = list.get(i);
				Date predictDate = new Date(weather.mPredictDate);
				boolean isToday = MojiDateUtil.isToday(predictDate, timezone);
				if (isToday) {
					index = i;
					break;
				}
			}
			
			if (index < list.size() -1) {
				if (isSunrise) {
					date = new Date(list.get(index).mSunRise);
				} else {
					date = new Date(list.get(index).mSunSet);
				}
			}
		}
		
		if (date == null) {
			if (isSunrise) {
				date = new Date(info.mWeatherMainInfo.mSunRise);
			} else {
				date = new Date(info.mWeatherMainInfo.mSunSet);
			}
		}

		return date;
	}
	
    
    
	/**
	 * 刷新当前主界面的数据
	 */
	private void updateWeatherViews(CityWeatherInfo info) {

		// 当前温度
		centigradeSign.setVisibility(View.GONE);
		// All five glyph views start hidden. Only the ones needed for the characters in the
		// formatted temperature are shown again below.
		tempDecadeIcon.setVisibility(View.GONE);
		hundredsDigit.setVisibility(View.GONE);
		minusIcon.setVisibility(View.GONE);
		onesDigit.setVisibility(View.GONE);
		
		// Every temperature glyph opens today's detail through one shared listener.
		TodayDetailOpenListener tempClickListener = new TodayDetailOpenListener(this);
		onesDigit.setOnClickListener(tempClickListener);
		tempDecadeIcon.setOnClickListener(tempClickListener);
		hundredsDigit.setOnClickListener(tempClickListener);
		minusIcon.setOnClickListener(tempClickListener);
		centigradeSign.setOnClickListener(tempClickListener);

		// -100 marks a missing current temperature and is drawn as a single minus glyph in the
		// ones slot.
		if (info.mWeatherMainInfo.mCurrentTemperature != -100) {
			String curTemp = UNIT_TEMP.getValueStringByCurrentUnitTemp(info.mWeatherMainInfo.mCurrentTemperature, false);
			tempLayout.setContentDescription(curTemp + ResUtil.getString2(R.string.talkback_tempretrue));
			// The formatted value is read from its last character backwards. The last three digit
			// positions fill the ones, tens and hundreds slots, and a '-' shows the minus view.
			// "23" uses ones (t3) and tens (t2). "-5" uses ones (t5) plus the minus view.
			for (int i = curTemp.length() - 1; i >= 0; i--) {
				char c = curTemp.charAt(i);
				if (c >= '0' && c <= '9') {
					if (i == curTemp.length() - 1) {
						onesDigit.setVisibility(View.VISIBLE);
						int index = ResourceUtil.getInstance().tIconIds.get("t" + c);
						onesDigit.setImageResource(index);
					} else if (i == curTemp.length() - 2) {
						tempDecadeIcon.setVisibility(View.VISIBLE);
						int index = ResourceUtil.getInstance().tIconIds.get("t" + c);
						tempDecadeIcon.setImageResource(index);
					} else if (i == curTemp.length() - 3) {
						hundredsDigit.setVisibility(View.VISIBLE);
						int index = ResourceUtil.getInstance().tIconIds.get("t" + c);
						hundredsDigit.setImageResource(index);
					}
				}
				if (c == '-') {
					minusIcon.setVisibility(View.VISIBLE);
				}
			}
		} else {
			minusIcon.setVisibility(View.VISIBLE);
			onesDigit.setVisibility(View.VISIBLE);
			onesDigit.setImageResource(R.drawable.minus);
		}
		centigradeSign.setVisibility(View.VISIBLE);
		centigradeSign.setImageResource(R.drawable.centigrade);
		refreshShortTimeBanner(info);

		// 最低温度~最高温度
		String lowString = "--";
		// -274 marks a missing low and 100 a missing high. Either shows as "--" in the
		// accessibility description.
		if (info.mWeatherMainInfo.mLowTemperature != -274) {
			lowString = UNIT_TEMP.getValueStringByCurrentUnitTemp(info.mWeatherMainInfo.mLowTemperature, false);
		}
		String highString = "--";
		if (info.mWeatherMainInfo.mHighTemperature != 100) {
			highString = UNIT_TEMP.getValueStringByCurrentUnitTemp(info.mWeatherMainInfo.mHighTemperature, false);

		}
		nowTempIntervalText.setContentDescription(ResUtil.getString2(R.string.talkback_tempretrue_diff) + lowString + ResUtil.getString2(R.string.talkback_tempretrue_diff_dot)
				+ highString + UNIT_TEMP.getSymbolByCurrentUnitTemp());

		// 风力、湿度
		updateWindIcon(info);

		// An unparseable pressure or real-feel string leaves 0, which is then formatted as a real
		// value.
		int pressure = 0,realFeel=0;
		try {
			pressure = Integer.parseInt(info.mWeatherMainInfo.mAirPressure);
		} catch (NumberFormatException e) {
		}
		try {
			realFeel = Integer.parseInt(info.mWeatherMainInfo.mRealFeel);
		} catch (NumberFormatException e) {
		}
		windDescView.setText(UNIT_SPEED.getWindDescription(info.mWeatherMainInfo.mWindLevel, info.mWeatherMainInfo.mWindSpeeds));
		pressureText.setText(UNIT_PRESSURE.getValueStringByCurrentUnitPressure(pressure, true));
		realFeelText.setText(UNIT_TEMP.getValueStringByCurrentUnitTemp(realFeel, true));
		// 特殊天气：
		if (!"".equals(info.mWeatherMainInfo.mTips.trim())) {
			MojiLog.debugWithObject(TAG,"tips="+info.mWeatherMainInfo.mTips);
			String[]s=info.mWeatherMainInfo.mTips.split("\\|\\|");				
			if(!"".equals(s[0])){
				if(info.mWeatherMainInfo.mIsSpecialWeather){
					if(!this.isShortTimeBannerShown){
						nowTempIntervalText.setText(s[0]);
						nowTempIntervalText.setVisibility(View.VISIBLE);
						humidityText.setVisibility(View.GONE);
					}else{
						nowTempIntervalText.setVisibility(View.GONE);
						humidityText.setVisibility(View.VISIBLE);
						humidityText.setText((int)info.mWeatherMainInfo.mHumidity+"%");
					}
				}else{
					nowTempIntervalText.setVisibility(View.GONE);
					humidityText.setVisibility(View.VISIBLE);
					humidityText.setText((int)info.mWeatherMainInfo.mHumidity+"%");
				}
			}else{
				nowTempIntervalText.setVisibility(View.GONE);
				humidityText.setVisibility(View.VISIBLE);
				humidityText.setText((int)info.mWeatherMainInfo.mHumidity+"%");
			}	
		} else {
			nowTempIntervalText.setVisibility(View.GONE);
			humidityText.setVisibility(View.VISIBLE);
			humidityText.setText((int)info.mWeatherMainInfo.mHumidity+"%");
		}
		
		
		// 今日预告
		// 明日预告
		int index = 0;
		List<WeatherTrendInfo> list = info.mWeatherTrendInfoList;

		if (list != null) {
			// Today is the entry whose yyyy/MM/dd date equals now in the city's time zone. The
			// loop keeps the last match. If none matches, index stays 0.
			for (int i = 0; i < list.size(); i++) {
				WeatherTrendInfo weather = list.get(i);

				SimpleDateFormat format = new SimpleDateFormat("yyyy/MM/dd", Locale.getDefault());
				format.setTimeZone(TimeZone.getTimeZone(info.mWeatherMainInfo.mTimezone));
				String today = format.format(new Date());
				if (today.equals(weather.mDate)) {
					index = i;
				}
			}

			

			// 今天、明天文字
			todayLabel.setText(getString(R.string.today)); // 今天
			// Tomorrow's description, icon, AQI and temperature are filled only when an entry
			// follows today. Otherwise tomorrow's views keep their previous content.
			tomorrowLabel.setText(getString(R.string.tomorrow)); // 明天

			// 有明日数据时显示明日预告
			if (index < list.size() - 1) {
				if (list.get(index+1).mHighTempDes.equals(list.get(index+1).mLowTempDes)) {
					tomorrowDescText.setText(list.get(index+1).mHighTempDes);
				} else {
					tomorrowDescText.setText(list.get(index+1).mHighTempDes + getString(R.string.to) +list.get(index+1).mLowTempDes);
				}

				// 明天的天气图标
				tomorrowWeatherIcon.setImageResource(UiUtil.getWeatherIcon(list.get(index+1).mHightWeatherID, true));
				
				// A description containing 污染 has that substring removed, and the exact text 非常不良
				// is replaced by 很差. Any other text is shown as is, and the level picks the icon.
				// An empty description hides the AQI block.
				if(list.get(index+1).mAqiDescription!=null&&list.get(index+1).mAqiDescription.length()!=0){
					tomorrowAqiLayout.setVisibility(View.VISIBLE);
					if(list.get(index+1).mAqiDescription.contains("污染")){
						tomorrowAqiText.setText(list.get(index+1).mAqiDescription.replace("污染", ""));
					}else if(list.get(index+1).mAqiDescription.equals("非常不良")){
						tomorrowAqiText.setText("很差");
					}else{
						tomorrowAqiText.setText(list.get(index+1).mAqiDescription);
					}
					tomorrowAqiIcon.setImageDrawable(getAqiDrawable(list.get(index+1).mAqiLevel));
				}else{
					tomorrowAqiLayout.setVisibility(View.GONE);
				}

				// 当天（白天、夜晚）的天气
				Date sunrise = new Date(info.mWeatherMainInfo.mSunRise);
				Date sunset = new Date(info.mWeatherMainInfo.mSunSet);
				TimeZone timeZone = TimeZone.getTimeZone(info.mWeatherMainInfo.mTimezone);
				Calendar calendar = Calendar.getInstance(timeZone);
				// Between sunrise and sunset, today's icon uses the daytime weather ID with day
				// icons. Otherwise it uses the low (night) weather ID with night icons. The
				// temperature and description text are the same in both branches.
				if (calendar.getTimeInMillis() > sunrise.getTime() && calendar.getTimeInMillis() < sunset.getTime()) {
					// 日出 < 现在 < 日落

					todayTempText.setText(UNIT_TEMP.getValueStringByCurrentUnitTemp(list.get(index).mHighTemperature, false) + "/"
							+ UNIT_TEMP.getValueStringByCurrentUnitTemp(list.get(index).mLowTemperature, true));

					if (list.get(index).mHighTempDes.equals(list.get(index).mLowTempDes)) {
						todayDescText.setText(list.get(index).mHighTempDes);
					} else {
						todayDescText.setText(list.get(index).mHighTempDes + getString(R.string.to) +list.get(index).mLowTempDes);
					}

					// 今天的天气图标
					todayWeatherIcon.setImageResource(UiUtil.getWeatherIcon(list.get(index).mHightWeatherID, true));
					
					if(list.get(index).mAqiDescription!=null&&list.get(index).mAqiDescription.length()!=0){
						todayAqiLayout.setVisibility(View.VISIBLE);
						if(list.get(index).mAqiDescription.contains("污染")){
							todayAqiText.setText(list.get(index).mAqiDescription.replace("污染", ""));
						}else if(list.get(index).mAqiDescription.equals("非常不良")){
							todayAqiText.setText("很差");
						}else{
							todayAqiText.setText(list.get(index).mAqiDescription);
						}
						todayAqiIcon.setImageDrawable(getAqiDrawable(list.get(index).mAqiLevel));
					}else{
						todayAqiLayout.setVisibility(View.GONE);
					}
					
				} else {

					// 日落之后或日出之前
					todayTempText.setText(UNIT_TEMP.getValueStringByCurrentUnitTemp(list.get(index).mHighTemperature, false) + "/"
							+ UNIT_TEMP.getValueStringByCurrentUnitTemp(list.get(index).mLowTemperature, true));

					if (list.get(index).mHighTempDes.equals(list.get(index).mLowTempDes)) {
						todayDescText.setText(list.get(index).mHighTempDes);
					} else {
						todayDescText.setText(list.get(index).mHighTempDes + getString(R.string.to) +list.get(index).mLowTempDes);
					}

					todayWeatherIcon.setImageResource(UiUtil.getWeatherIcon(list.get(index).mLowWeatherID, false));
					
					if(list.get(index).mAqiDescription!=null&&list.get(index).mAqiDescription.length()!=0){
						todayAqiLayout.setVisibility(View.VISIBLE);
						if(list.get(index).mAqiDescription.contains("污染")){
							todayAqiText.setText(list.get(index).mAqiDescription.replace("污染", ""));
						}else if(list.get(index).mAqiDescription.equals("非常不良")){
							todayAqiText.setText("很差");
						}else{
							todayAqiText.setText(list.get(index).mAqiDescription);
						}
						todayAqiIcon.setImageDrawable(getAqiDrawable(list.get(index).mAqiLevel));
					}else{
						todayAqiLayout.setVisibility(View.GONE);
					}
					
				}

				try {
					tomorrowTempText.setText(UNIT_TEMP.getValueStringByCurrentUnitTemp(list.get(index+1).mHighTemperature, false) + "/"
							+ UNIT_TEMP.getValueStringByCurrentUnitTemp(list.get(index+1).mLowTemperature, true));
				} catch (Exception e) {
					e.printStackTrace();
				}

			}
		}
		
		Date sunrise = new Date(info.mWeatherMainInfo.mSunRise);
		Date sunset = new Date(info.mWeatherMainInfo.mSunSet);
		TimeZone timeZone = TimeZone.getTimeZone(info.mWeatherMainInfo.mTimezone);
		String format = "HH:mm";
		MojiDateUtil.applyTimeZone(timeZone, format);
		Calendar calendar = Calendar.getInstance(TimeZone.getTimeZone(info.mWeatherMainInfo.mTimezone));
		// During daylight the label shows today's sunset. Otherwise it shows the next day's
		// sunrise, using the same index as the trend list. The label is left unchanged when that
		// entry is missing.
		if (calendar.getTimeInMillis() > sunrise.getTime() && calendar.getTimeInMillis() < sunset.getTime()) {
			sunTimeText.setText(getString(R.string.sunset) +" " + MojiDateUtil.formatDate(sunset, "HH:mm"));
		} else {
			List<WeatherDayDetailInfo> dayDetailList = info.mWeatherDayDetailInfoList;
			if (dayDetailList != null && index +1 <= dayDetailList.size()-1) {
				Date sunriseDate = new Date(dayDetailList.get(index+1).mSunRise);
				sunTimeText.setText(getString(R.string.sunrise) +" " +  MojiDateUtil.formatDate(sunriseDate, "HH:mm"));
			}
		}

		// 今日
		todayForecastLayout.setOnClickListener(new ForecastClickListener(index));
		// Today's row opens the day at index. The tomorrow row is rebound to index + 1 only when a
		// list exists and today is not its last entry.
		if(list!=null&&index!=list.size()-1){
		// 明日
		tomorrowForecastLayout.setOnClickListener(new ForecastClickListener(index+1));
		}
	    
	    updatePublishTime(info); 	    
	}

    /**
     * Saves a dismissal. On the new path a top close is recorded against the third-party or common
     * ad and its close time saved. On the old path close events are logged, close times are saved
     * under weather_0/1/2 with the matching third-party type, and the slot views are hidden.
     * onClick forwards close taps to MainFragment.closeAd rather than calling this directly.
     */
    public void closeAdvertisement(int id) {
        switch (id) {
            case R.id.weather_ad_0_close:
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
            // weather_ad_1_close only logs the close event here. The middle views are hidden by
            // the third-party close IDs below.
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

            case R.id.iv_third_ten_ad_close_1:
            case R.id.iv_third_tao_ad_close_1:

                if (ad1Layout != null) {
                    ad1Layout.setVisibility(View.GONE);
                }
                if (cityInfo != null && cityInfo.mAdvertisement != null) {
                    cityInfo.mAdvertisement.saveAdCloseTime("weather_1", middleAdType);
                }
                if (middleAdLayout != null) {
                    middleAdLayout.setVisibility(View.GONE);
                }
                if (middleTencentContainer != null) {
                    middleTencentContainer.setVisibility(View.GONE);
                }
                break;
            case R.id.iv_third_ten_ad_close_2:
            case R.id.iv_third_tao_ad_close_2:
                if (ad2Layout != null) {
                    ad2Layout.setVisibility(View.GONE);
                }
                if (cityInfo != null && cityInfo.mAdvertisement != null) {
                    cityInfo.mAdvertisement.saveAdCloseTime("weather_2", bottomAdType);
                }
                if (bottomAdSlotLayout != null) {
                    bottomAdSlotLayout.setVisibility(View.GONE);
                }
                if (bottomTencentContainer != null) {
                    bottomTencentContainer.setVisibility(View.GONE);
                }

            default:
                break;
        }
    }

    /**
     * Shows the short-time entry only for the city with ID -99, when Gl holds a short-time list
     * with a non-empty radar banner. rain == 1 also shows the text flipper and the close icon.
     * Without a banner, the feedback entry shows for that city and hides for all others. It also
     * writes a non-empty weather description into cityNameView.
     */
    private void refreshShortTimeBanner(CityWeatherInfo cityInfo) {
        // isShortTimeBannerShown is reset first and set true only when a banner is shown, so a
        // city without banner data cannot keep the previous city's true. Clicks on the short-time
        // and now-description views check this flag.
        isShortTimeBannerShown = false;
        boolean myLocation = cityInfo.m_cityID == -99;

        if (Gl.haveShortTimeList() && myLocation) {
            ShortForecast shortForecastInfo = Gl.getShortTimeList();

            if (shortForecastInfo != null && shortForecastInfo.radarData != null
                    && Util.isNotEmpty(shortForecastInfo.radarData.banner)) {
                shortTimeEnterLayout.setVisibility(View.VISIBLE);
                feedbackEnterLayout.setVisibility(View.GONE);
                EventManager.getInstance().logEvent(EVENT_TAG.SHORT_SHOWER_BANNER_SHOW);
                isShortTimeBannerShown = true;

                if (shortForecastInfo.radarData.rain == 1) {

                    mShortTimeCloseIcon.setVisibility(View.VISIBLE);
                    mShortTimeCloseIcon.setClickable(true);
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

                        // A 16-character banner becomes characters 0-9 on the first line and 10-15
                        // on the second.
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

        if (!isShortTimeBannerShown) {
            shortTimeEnterLayout.setVisibility(View.GONE);
            adFlipper.setVisibility(View.GONE);

            mShortTimeCloseIcon.setClickable(false);
            mShortTimeCloseIcon.setVisibility(View.GONE);

            if (myLocation) {
                feedbackEnterLayout.setVisibility(View.VISIBLE);
            } else {
                feedbackEnterLayout.setVisibility(View.GONE);
            }
        }

        if (Util.isNotEmpty(cityInfo.mWeatherMainInfo.mWeatherDescription)) {
            cityNameView.setText(cityInfo.mWeatherMainInfo.mWeatherDescription);
        }
    }

    /**
     * Logs the search box tap with type "2" and the city ID from SnsMgr.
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
     * Taps are debounced by Util.canClick, and the avatar popup is closed first. A tap on the
     * content or current-weather block scrolls the list, unless the popup is already open. Other
     * views are handled by ID. isExpanded is read once from Gl and tells whether the wind panel
     * was the last one opened.
     */
    @Override
    public void onClick(View v) {
        if (Util.canClick()) {
            dismissPopup();
            final boolean isExpanded = Gl.getIsWind();

            if (v.equals(contentLayout) || v.equals(currentLayout)) {
                if (avatarView != null && popupView != null && popupView.isPopupVisible()) {
                    return;
                }

                // Scroll so the content block lands at the top. When isRefreshing is set, the header
                // content height is added to the distance. The duration is max(200, |top| /
                // density) ms. For example, top = -900 px at density 3 gives 300 ms, while top =
                // -300 px at density 3 gives 100, so the 200 ms floor applies.
                int top = listView.getChildAt(0).getTop();

                if (isRefreshing) {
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
                            // A tab tap acts only when its panel is hidden, so tapping the
                            // selected tab does nothing. The other pages are switched to the same
                            // panel.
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
                        if (isShortTimeBannerShown) {
                            getActivity().startActivity(
                                    new Intent(getActivity(), ShortTimeForecastActivity.class));
                            EventManager.getInstance().logEvent(EVENT_TAG.SHORT_SHOWER_BANNER_CLICK);
                        }
                        break;
                    case R.id.weather_now_desc:
                    case R.id.rl_now_desc:
                    case R.id.weather_now_desc_high_light:
                        if (isShortTimeBannerShown) {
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
                    // searchKeyword is whatever the last keyword request returned, and may still
                    // be null.
                    case R.id.search_lay:
                        Intent searchII = new Intent(getActivity(), SearchWeatherActivity.class);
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
                        if (!NewAdUtil.shouldShowAd()) {
                            String target = null;
                            Advertisement.AdInfo adInfo = null;
                            try {
                                // The tag set by updateCouponAd picks the ad. coupon_1 fills
                                // weather placeholders in its URL, and coupon_0 fills city
                                // parameters. Item type 0 opens the in-app browser, and any other
                                // type sends an ACTION_VIEW intent. Any failure is only logged.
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

                                    adInfo = cityInfo.mAdvertisement.getAdInfo("coupon_0");
                                    if ((adInfo != null) && (adInfo.item != null)) {
                                        target = UrlUtil.fillCityParams(adInfo.item.url, cityInfo);
                                    }
                                }

                                if (target != null) {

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
                        listView.setSelection(0);
                        listView.smoothScrollToPosition(0);
                        setAlpha(1.0f);
                        break;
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
                            // Curves that updateCityWeather skipped while both panels were hidden
                            // are rebuilt before a panel opens.
                            if (expanded) {
                                MojiLog.debug("weather24", "mIsNeedUpdate24HourDate = " + expanded);
                                update24HourCurve(cityInfo);
                                updateHourWind(cityInfo);
                                expanded = false;
                            }
                            // With both panels hidden, the panel last used (isExpanded) is opened
                            // here. The same panel is restored on every other page, and the open
                            // is logged with "2" for wind or "1" for temperature.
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
                    // The arrow opens like the switch when both panels are hidden. Otherwise it
                    // closes whichever panel is open and collapses that panel on the other pages.
                    case R.id.weather_24_arrow:
                        try {
                            if (expanded) {
                                MojiLog.debug("weather24", "mIsNeedUpdate24HourDate = " + expanded);
                                update24HourCurve(cityInfo);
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
     * Applies this page's temperature-panel state to every other page in MainFragment's pager,
     * telling pages apart by their contentFrame instance. MainFragment.fragmentInstance must be
     * set, and every non-null pager item must be a WeatherFragment.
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
     * Wind-panel counterpart of updateOtherFragments24Hour. Showing restores the wind panel and
     * its titles on the other pages, and hiding collapses them.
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

    /**
     * Puts the broadcasting frame animation on the voice icon view (tempUnitIcon) and starts it.
     * stopVoiceAnimation puts main_voice_selector back. Failures are only logged.
     */
    public void startVoiceAnimation() {
        MojiLog.debug(TAG, "startVoiceAnimation");
        try {
            if (tempUnitIcon != null) {
                MojiLog.debug(TAG, "startVoiceAnimation");
                tempUnitIcon.setImageResource(R.drawable.broadcasting_anim);
                final AnimationDrawable frameAnimation = (AnimationDrawable) tempUnitIcon
                        .getDrawable();
                frameAnimation.start();
            }
        } catch (Exception e) {
            MojiLog.debug(this, "", e);
        }
    }

    /**
     * The frame animation is stopped only when the current drawable is one, so this is harmless
     * when nothing is animating.
     */
    public void stopVoiceAnimation() {
        try {
            if (tempUnitIcon != null) {
                if (tempUnitIcon.getDrawable() instanceof AnimationDrawable) {
                    final AnimationDrawable frameAnimation = (AnimationDrawable) tempUnitIcon
                            .getDrawable();
                    frameAnimation.stop();
                }
                tempUnitIcon.setImageResource(R.drawable.main_voice_selector);

            }
        } catch (Exception e) {
            MojiLog.debug(this, "", e);
        }
    }

	/**
	 * When the computed offset reaches mMaxFlingHeight, the days forecast animation starts and the
	 * open hourly panel's animation replays while the other panel is hidden. Gl's wind flag
	 * decides which panel is checked. A non-positive threshold or an empty list does nothing.
	 */
	private void collapseHourViewsOnScroll(int mMaxFlingHeight) {
		if (listView != null && listView.getChildCount() > 0 && mMaxFlingHeight > 0) {
			int firstPos = 0;
			int scrollY = -(listView.getChildAt(firstPos).getTop() + headerOffset);
			if (scrollY >= mMaxFlingHeight) {
				if (daysForecastView != null) {
					daysForecastView.startAnim();
				}
				if (Gl.getIsWind()) {
					if (expandTopLayout != null && expandTopLayout.getVisibility() == View.VISIBLE
									&& hour24WindView != null) {
						hour24WindView.startAnimation();
						if (expandLayout != null) {
							expandLayout.setVisibility(View.GONE);
						}
					}
				} else {
					if (expandLayout != null && expandLayout.getVisibility() == View.VISIBLE
									&& hour24View != null) {
						hour24View.startScroll();
						if (expandTopLayout != null) {
							expandTopLayout.setVisibility(View.GONE);
						}

					}
				}
			}
		}
	}

	/**
	 * Runs the check above with contentHeight as the threshold. onResume and the idle scroll
	 * handler call it.
	 */
	public void updateScrollState() {
		collapseHourViewsOnScroll(contentHeight);
	}

	/**
	 * Resets the days forecast and replays the open hourly panel's animation while hiding the
	 * other panel. onResume uses it when no refresh is needed.
	 */
	public void hideHourViews() {
		if (daysForecastView != null) {
			daysForecastView.reset();
		}
		if (Gl.getIsWind()) {
			if (expandTopLayout != null && expandTopLayout.getVisibility() == View.VISIBLE
							&& hour24WindView != null) {
				hour24WindView.startAnimation();
				if (expandLayout != null) {
					expandLayout.setVisibility(View.GONE);
				}
			}
		} else {
			if (expandLayout != null && expandLayout.getVisibility() == View.VISIBLE
							&& hour24View != null) {
				hour24View.startScroll();
				if (expandTopLayout != null) {
					expandTopLayout.setVisibility(View.GONE);
				}

			}
		}
	}

	/**
	 * Opens the temperature panel by letting its block wrap content. On the next pre-draw the list
	 * is scrolled by minus the height gained. Below API 11 only the arrow image changes. Gl's wind
	 * flag is set false.
	 */
	public void expand24Hours(final ViewGroup hourForecastBlock) {
		final int before = hourForecastBlock.getHeight();
		hourForecastBlock.getLayoutParams().height = ViewGroup.LayoutParams.WRAP_CONTENT;
		expandLayout.setVisibility(View.VISIBLE);

		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
			final ViewTreeObserver viewTreeObserver = listView.getViewTreeObserver();
			viewTreeObserver.addOnPreDrawListener(new ViewTreeObserver.OnPreDrawListener() {
				@Override
				public boolean onPreDraw() {
					// Removing itself first makes the adjustment run once. Returning false cancels
					// the current draw pass, so the frame is drawn again after the scroll.
					viewTreeObserver.removeOnPreDrawListener(this);
					int mHeight = hourForecastBlock.getHeight();
					int delta = mHeight - before;
					listView.scrollListBy(-delta);
					return false;
				}
			});
		} else {// 2.3以下处理
			expandIcon.setImageResource(R.drawable.ic_expand_up_selector);
		}
		// Gl's wind flag records that the temperature panel was opened last. onClick reads it as
		// isExpanded.
		Gl.setIsWind(false);
	}

	/**
	 * Wind counterpart of expand24Hours. It sets Gl's wind flag true.
	 */
	public void expand24HoursWind(final ViewGroup hourForecastBlockWind) {
		final int before = hourForecastBlockWind.getHeight();
		hourForecastBlockWind.getLayoutParams().height = ViewGroup.LayoutParams.WRAP_CONTENT;
		expandTopLayout.setVisibility(View.VISIBLE);
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
			final ViewTreeObserver viewTreeObserver = listView.getViewTreeObserver();
			viewTreeObserver.addOnPreDrawListener(new ViewTreeObserver.OnPreDrawListener() {

				@Override
				public boolean onPreDraw() {
					viewTreeObserver.removeOnPreDrawListener(this);
					int mHeight = hourForecastBlockWind.getHeight();
					int delta = mHeight - before;
					listView.scrollListBy(-delta);
					return false;
				}
			});
		} else {// 2.3以下处理
			expandIcon.setImageResource(R.drawable.ic_expand_up_selector);
		}
		Gl.setIsWind(true);
	}

	/**
	 * Hides the temperature panel. On the next pre-draw it scrolls the list by the height lost;
	 * delta is negative, so the scroll amount is positive. Below API 11 only the arrow image
	 * changes.
	 */
	public void collapse24Hours(final ViewGroup hourForecastBlock) {
		final int before = hourForecastBlock.getHeight();
		expandLayout.setVisibility(View.GONE);
		// 2.3没有动画效果
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
			final ViewTreeObserver viewTreeObserver = listView.getViewTreeObserver();

			if (viewTreeObserver != null) {
				viewTreeObserver.addOnPreDrawListener(new ViewTreeObserver.OnPreDrawListener() {

					@Override
					public boolean onPreDraw() {
						viewTreeObserver.removeOnPreDrawListener(this);
						int delta = hourForecastBlock.getHeight() - before;
						listView.scrollListBy(-delta);
						return false;
					}
				});
			}
		} else {// 2.3以下处理版本
			expandIcon.setImageResource(R.drawable.ic_expand_down_selector);
			expandLayout.setVisibility(View.GONE);
		}

	}

	/**
	 * Switches from the temperature panel to the wind panel: it resets the hourly curve, shows and
	 * animates the wind curve, and slides the tab indicator into place over 300 ms. The tabs are
	 * disabled during the slide, and the wind tab is selected when it ends.
	 */
	private void slideToWind(final boolean showSlide) {
		expandLayout.setVisibility(View.GONE);

		if (hour24View != null) {
			hour24View.resetScroll();
			hour24View.postInvalidate();
		}
		expandTopLayout.setVisibility(View.VISIBLE);
		if (hour24WindView != null) {
			hour24WindView.startAnimation();
		}
		TranslateAnimation translateAnimation;
		if (showSlide) {
			// A 200 px temperature tab at density 3 gives a start offset of -(200 + 54) = -254 px.
			translateAnimation =
							new TranslateAnimation(Animation.ABSOLUTE, -(tempTitleView.getWidth()
											+ ResUtil.getDensity() * 18f), Animation.ABSOLUTE, 0, Animation.RELATIVE_TO_SELF,
											0, Animation.RELATIVE_TO_SELF, 0);
		} else {
			translateAnimation =
							new TranslateAnimation(Animation.ABSOLUTE, -(tempTitleView.getWidth()
											+ ResUtil.getDensity() * 18f), Animation.ABSOLUTE, 0,
											Animation.RELATIVE_TO_SELF, 0, Animation.RELATIVE_TO_SELF, 0);
		}
		translateAnimation.setAnimationListener(new Animation.AnimationListener() {
			@Override
			public void onAnimationStart(Animation animation) {
				setTabsEnabled(false);
			}

			@Override
			public void onAnimationRepeat(Animation animation) {
			}

			@Override
			public void onAnimationEnd(Animation animation) {
				// 切换
				tempTitleView.setSelected(false);
				windTitleView.setSelected(true);
				setTabsEnabled(true);
			}

		});
		translateAnimation.setFillEnabled(true);
		translateAnimation.setFillAfter(true); // 动画结束后保持状态
		translateAnimation.setDuration(300);

		translateAnimation.setInterpolator(new LinearInterpolator());
		if (slideView != null) {
			slideView.startAnimation(translateAnimation);
		}
		Gl.setIsWind(true);

	}

	/**
	 * Clears or restores the enabled and clickable state on both title tabs. Only the temperature
	 * tab's focusable state is toggled.
	 */
	private void setTabsEnabled(boolean b) {
		if (tempTitleView != null) {
			tempTitleView.setEnabled(b);
			tempTitleView.setFocusable(b);
			tempTitleView.setClickable(b);
		}
		if (windTitleView != null) {
			windTitleView.setEnabled(b);
			windTitleView.setClickable(b);
		}
	}

	/**
	 * True moves the slider to the wind position and selects the wind tab. False moves it back
	 * and selects the temperature tab.
	 */
	private void animateTitleSlide(final boolean showSlide) {
		TranslateAnimation translateAnimation;
		if (showSlide) {
			translateAnimation =
							new TranslateAnimation(Animation.ABSOLUTE, -(tempTitleView.getWidth() + 18f
											* ResUtil.getDensity()), Animation.ABSOLUTE, 0, Animation.RELATIVE_TO_SELF,
											0, Animation.RELATIVE_TO_SELF, 0);
		} else {
			translateAnimation =
							new TranslateAnimation(Animation.ABSOLUTE, 0, Animation.ABSOLUTE,
											-(tempTitleView.getWidth() + 18f * ResUtil.getDensity()),
											Animation.RELATIVE_TO_SELF, 0, Animation.RELATIVE_TO_SELF, 0);
		}
		translateAnimation.setAnimationListener(new Animation.AnimationListener() {
			@Override
			public void onAnimationStart(Animation animation) {
				setTabsEnabled(false);
			}

			@Override
			public void onAnimationRepeat(Animation animation) {
			}

			@Override
			public void onAnimationEnd(Animation animation) {
				// 切换
				tempTitleView.setSelected(!showSlide);
				windTitleView.setSelected(showSlide);
				setTabsEnabled(true);
			}

		});
		translateAnimation.setFillEnabled(true);
		translateAnimation.setFillAfter(true); // 动画结束后保持状态
		// A 1 ms duration makes this an immediate jump, unlike the 300 ms slides used when
		// switching tabs.
		translateAnimation.setDuration(1);

		translateAnimation.setInterpolator(new LinearInterpolator());
		if (slideView != null) {
			slideView.startAnimation(translateAnimation);
		}
	}

	/**
	 * Mirror of slideToWind. It hides and resets the wind panel, shows and scrolls the temperature
	 * curve, and slides the indicator from 0 to minus one tab width plus 18 dp. The temperature
	 * tab is selected when the slide ends.
	 */
	private void slideToHour24(final boolean showSlide) {
		expandTopLayout.setVisibility(View.GONE);
		if (hour24WindView != null) {
			hour24WindView.resetScroll();
			hour24WindView.postInvalidate();
		}
		expandLayout.setVisibility(View.VISIBLE);
		if (hour24View != null) {
			hour24View.startScroll();
		}
		TranslateAnimation translateAnimation;
		if (showSlide) {
			translateAnimation =
							new TranslateAnimation(Animation.ABSOLUTE, 0, Animation.ABSOLUTE,
											-(tempTitleView.getWidth() + 18f * ResUtil.getDensity()),
											Animation.RELATIVE_TO_SELF, 0, Animation.RELATIVE_TO_SELF, 0);
		} else {
			translateAnimation =
							new TranslateAnimation(Animation.ABSOLUTE, 0, Animation.ABSOLUTE,
											-(tempTitleView.getWidth() + 18f * ResUtil.getDensity()),
											Animation.RELATIVE_TO_SELF, 0, Animation.RELATIVE_TO_SELF, 0);
		}
		translateAnimation.setAnimationListener(new Animation.AnimationListener() {

			@Override
			public void onAnimationStart(Animation animation) {
				setTabsEnabled(false);
			}

			@Override
			public void onAnimationRepeat(Animation animation) {
			}

			@Override
			public void onAnimationEnd(Animation animation) {
				// 切换
				tempTitleView.setSelected(true);
				windTitleView.setSelected(false);
				setTabsEnabled(true);
			}

		});
		translateAnimation.setFillEnabled(true);
		translateAnimation.setFillAfter(true); // 动画结束后保持状态
		translateAnimation.setDuration(300);

		translateAnimation.setInterpolator(new LinearInterpolator());
		if (slideView != null) {
			slideView.startAnimation(translateAnimation);
		}
		Gl.setIsWind(false);
	}

	/**
	 * 折叠风力图
	 * 
	 * @param hourForecastBlock
	 */
	public void collapse24HoursWind(final ViewGroup hourForecastBlock) {
		// Hides the wind panel with the same pre-draw scroll adjustment as collapse24Hours.
		final int before = hourForecastBlock.getHeight();
		expandTopLayout.setVisibility(View.GONE);
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
			final ViewTreeObserver viewTreeObserver = listView.getViewTreeObserver();
			if (viewTreeObserver != null) {
				viewTreeObserver.addOnPreDrawListener(new ViewTreeObserver.OnPreDrawListener() {

					@Override
					public boolean onPreDraw() {
						viewTreeObserver.removeOnPreDrawListener(this);
						int delta = hourForecastBlock.getHeight() - before;
						listView.scrollListBy(-delta);
						return false;
					}
				});
			}
		} else {// 2.3以下版本处理
			expandIcon.setImageResource(R.drawable.ic_expand_down_selector);
			expandTopLayout.setVisibility(View.GONE);
		}
	}

	/**
	 * 恢复小时预报折叠
	 */
	public void restoreHour24Layout() {
		// Called on other pages by updateOtherFragments24Hour, and by message 113. It reverses
		// collapseHour24Layout's zero height and negative margin, shows the temperature panel and
		// re-enables the tabs. Failures are only logged.
		try {
			if (expandLayout != null && expandTopLayout != null) {
				expandLayout.setVisibility(View.VISIBLE);
				expandTopLayout.setVisibility(View.GONE);
			}
			contentFrame.getLayoutParams().height = ViewGroup.LayoutParams.WRAP_CONTENT;
			// 恢复到0
			if (expandTopLayout != null) {
				((FrameLayout.LayoutParams) expandLayout.getLayoutParams()).setMargins(0, 0, 0, 0);
			}
			contentFrame.requestLayout();
			expandIcon.setImageResource(R.drawable.ic_expand_up_selector);
			setTabsEnabled(true);
			// Restoring the hourly view must also move the slider back to the temperature tab.
			animateTitleSlide(false);
		} catch (Exception e) {
			MojiLog.debug(this, e);
		}
	}

	/**
	 * 恢复风力显示
	 */
	public void restoreWindLayout() {
		try {
			if (expandLayout != null && expandTopLayout != null) {
				expandTopLayout.setVisibility(View.VISIBLE);
				expandLayout.setVisibility(View.GONE);
			}
			contentFrame.getLayoutParams().height = ViewGroup.LayoutParams.WRAP_CONTENT;
			// 恢复到0
			if (expandTopLayout != null) {
				FrameLayout.LayoutParams topParam =
								(FrameLayout.LayoutParams) expandTopLayout.getLayoutParams();
				topParam.setMargins(0, 0, 0, 0);
			}
			contentFrame.requestLayout();
			expandIcon.setImageResource(R.drawable.ic_expand_up_selector);
			setTabsEnabled(true);
			animateTitleSlide(true);
		} catch (Exception e) {
			MojiLog.debug(this, e);
		}
	}

	/**
	 * 小时预报折叠
	 */
	public void collapseHour24Layout() {

		// Hides the temperature panel at once by setting the frame height to 0 and moving the
		// panel up by the old frame height plus 1 px. A 450 px frame gives a top margin of -451.
		// The tabs are disabled while it is collapsed.
		int offset = contentFrame.getHeight() + 1;
		contentFrame.getLayoutParams().height = 0;
		((FrameLayout.LayoutParams) expandLayout.getLayoutParams())
						.setMargins(0, -offset, 0, 0);
		expandLayout.setVisibility(View.GONE);
		contentFrame.requestLayout();
		expandIcon.setImageResource(R.drawable.ic_expand_down_selector);
		setTabsEnabled(false);
	}

	/**
	 * 风力布局折叠
	 */
	public void collapseWindLayout() {

		// Wind counterpart of collapseHour24Layout, using expandTopLayout's margin.
		int offset = contentFrame.getHeight() + 1;
		contentFrame.getLayoutParams().height = 0;
		((FrameLayout.LayoutParams) expandTopLayout.getLayoutParams())
						.setMargins(0, -offset, 0, 0);
		expandTopLayout.setVisibility(View.GONE);
		contentFrame.requestLayout();
		expandIcon.setImageResource(R.drawable.ic_expand_down_selector);
		setTabsEnabled(false);
	}

	/**
	 * 点展开时交换查看
	 */
	public void crossFadeTitles() {
		// Fades the sunrise/sunset and 24-hour labels out over 300 ms while fadeView fades in,
		// then enables the tabs. In compat mode the fade-out does not hold its end state, and the
		// end listener hides the labels anyway.
		AlphaAnimation gone = new AlphaAnimation(1f, 0f);
		if (!Util.isCompatMode()) {
			gone.setFillEnabled(true);
			gone.setFillAfter(true);
		}
		gone.setDuration(300);
		gone.setAnimationListener(new Animation.AnimationListener() {

			@Override
			public void onAnimationStart(Animation animation) {
			}

			@Override
			public void onAnimationRepeat(Animation animation) {
			}

			@Override
			public void onAnimationEnd(Animation animation) {
				if (sunTimeText != null) {
					sunTimeText.setVisibility(View.GONE);
				}
				if (hour24Text != null) {
					hour24Text.setVisibility(View.GONE);
				}
			}
		});
		if (sunTimeText != null) {
			sunTimeText.startAnimation(gone);
		}
		if (hour24Text != null) {
			hour24Text.startAnimation(gone);
		}
		AlphaAnimation appear = new AlphaAnimation(0f, 1f);
		appear.setFillEnabled(true);
		appear.setFillAfter(true);
		appear.setDuration(300);
		appear.setAnimationListener(new Animation.AnimationListener() {

			@Override
			public void onAnimationStart(Animation animation) {
			}

			@Override
			public void onAnimationRepeat(Animation animation) {
			}

			@Override
			public void onAnimationEnd(Animation animation) {
				fadeView.setVisibility(View.VISIBLE);
			}
		});

		if (fadeView != null) {
			// A view left GONE is never drawn, so its fade would never run or end.
			fadeView.setVisibility(View.VISIBLE);
			fadeView.startAnimation(appear);
		}
		setTabsEnabled(true);
	}

	/**
	 * Reverse of crossFadeTitles after a 100 ms start delay. The labels fade in, fadeView fades
	 * out and is hidden when done, and the tabs are disabled.
	 */
	public void crossFadeBack() {
		AlphaAnimation fadeIn = new AlphaAnimation(0f, 1f);
		fadeIn.setFillEnabled(true);
		fadeIn.setFillAfter(true);
		fadeIn.setStartOffset(100);
		fadeIn.setDuration(300);
		fadeIn.setAnimationListener(new Animation.AnimationListener() {
			@Override
			public void onAnimationStart(Animation animation) {
			}

			@Override
			public void onAnimationRepeat(Animation animation) {
			}

			@Override
			public void onAnimationEnd(Animation animation) {
				sunTimeText.setVisibility(View.VISIBLE);
				hour24Text.setVisibility(View.VISIBLE);
			}
		});
		sunTimeText.setVisibility(View.VISIBLE);
		hour24Text.setVisibility(View.VISIBLE);
		sunTimeText.startAnimation(fadeIn);
		hour24Text.startAnimation(fadeIn);

		AlphaAnimation fadeOut = new AlphaAnimation(1f, 0f);
		fadeOut.setFillEnabled(true);
		fadeOut.setFillAfter(true);
		fadeOut.setStartOffset(100);
		fadeOut.setDuration(300);
		fadeOut.setAnimationListener(new Animation.AnimationListener() {

			@Override
			public void onAnimationStart(Animation animation) {
			}

			@Override
			public void onAnimationRepeat(Animation animation) {
			}

			@Override
			public void onAnimationEnd(Animation animation) {
				fadeView.setVisibility(View.GONE);
			}
		});
		fadeView.startAnimation(fadeOut);
		setTabsEnabled(false);
	}

	/**
	 * When this page's city is refreshing or flagged for update and nothing is playing, shows a
	 * waiting dialog 55% of screen width on each side (594 px on a 1080 px screen). Otherwise it
	 * acts on the selected city. An unset city shows dialogManager's dialog, playing audio stops,
	 * and playback starts only under the conditions below.
	 */
	final void toggleVoicePlay() {
		MojiLog.debug(TAG, "doBroadcast");
		if (cityInfo != null) {
			MojiLog.debug(TAG, "mIsRefreshing = " + isRefreshing + ", mCityInfo.forceUpdate = " + cityInfo.forceUpdate);
		}
		if (cityInfo != null && (isRefreshing || cityInfo.forceUpdate)
						&& !PlayerUtil.isPlaying()) {
			isUpdateDialogShown = true;
			LayoutInflater inflater = LayoutInflater.from(getActivity());
			View load = inflater.inflate(
							R.layout.dialog_download_voice_file, null);
			TextView progress = (TextView) load.findViewById(R.id.process_tv);
			progress.setText(ResUtil.getString(R.string.weather_is_updating));
			dialog = new Dialog(getActivity(), R.style.dialog);
			dialog.setContentView(load);
			dialog.setCanceledOnTouchOutside(false);
			dialog.getWindow().getAttributes().width =
							(int) (UiUtil.getScreenWidth() * .55f);
			dialog.getWindow().getAttributes().height =
							(int) (UiUtil.getScreenWidth() * .55f);
			dialog.show();
		} else {
			CityWeatherInfo info =
							WeatherData.getCityInfo(Gl.getCurrentCityIndex());
			int voiceState = Util.getVoiceState();
			boolean isDay = UiUtil.isDay(info);
			if (info.mShowType == CityWeatherInfo.ShowType.ST_NOSET) {
				EventBus.getDefault().post(new VoiceAnimationEvent(false));
				dialogManager.showDialog();
			} else if (PlayerUtil.isPlaying()) {
				StatUtil.logEvent("voice_play_manual", "stop");
				EventBus.getDefault().post(new VoiceAnimationEvent(false));
				PlayerUtil.stopVoiceByMain(getActivity());
			} else {
				// Playback needs current data, a voice state from 1 to 5, and daylight when the
				// state is 5. State 5 at night therefore gets the update toast, and state 3 plays
				// at any hour. Missing storage shows an error toast instead.
				if (info.mShowType != CityWeatherInfo.ShowType.ST_NEED_BE_UPDATE
								&& voiceState >= 1
								&& voiceState <= 5
								&& (voiceState != 5 || isDay)) {
					if (Util.isSdCardAvailable()) {
						StatUtil.logEvent("voice_play_manual", "play");
						PlayerUtil.playVoiceWithDialog(getActivity(), dialogManager, new VoiceFinishedListener(this));
					} else {
						EventBus.getDefault().post(new VoiceAnimationEvent(false));
						Toast.makeText(getActivity(), R.string.voice_message_load_sd_error, Toast.LENGTH_SHORT)
										.show();
					}
				} else {
					StatUtil.logEvent("voice_play_manual", "needUpdate");
					EventBus.getDefault().post(new VoiceAnimationEvent(false));
					Toast.makeText(getActivity(), R.string.dialog_widget_update,
									Toast.LENGTH_SHORT).show();
				}
			}
		}
	}

	/**
	 * The adapter calls this for the weather row. The first call, with view null, inflates and
	 * binds the row, wires the listeners, fills it and requests the background ad. A recycled row
	 * is refilled only when isDataReady is set. The error layout replaces the content unless the
	 * show type is ST_OK.
	 */
	public View createItemView(int position, View view, ViewGroup parent) {
		MojiLog.info(TAG, "-------天气主页的第一个item！");
		// 这部分只在第一次创建View的时候才执行
		if (view == null) {
			view = getActivity().getLayoutInflater().inflate(
							R.layout.layout_weather_content, parent, false);
			initViews(view);
			bindClickListeners();
			updateCityWeather(cityInfo);
			loadBackgroundAd();
		} else if (isDataReady) {
			updateCityWeather(cityInfo);
		}
		if (cityInfo.mShowType == CityWeatherInfo.ShowType.ST_OK) {
			errorLayout.setVisibility(View.GONE);
			weatherViewLayout.setVisibility(View.VISIBLE);
			contentLayout.setVisibility(View.VISIBLE);
		} else {
			errorLayout.setVisibility(View.VISIBLE);
			weatherViewLayout.setVisibility(View.GONE);
			contentLayout.setVisibility(View.GONE);
		}
		return view;
	}

	/**
	 * True at the end of the list when the given height exceeds 500 dp or feed cards exist. With
	 * 10 items, first 7 and 3 visible, 7 + 3 >= 10 passes.
	 */
	private boolean shouldLoadMoreFeeds(int firstVisibleItem,
					int visibleItemCount, int totalItemCount, int contentHeight) {
		return totalItemCount != 0
						&& firstVisibleItem + visibleItemCount >= totalItemCount
						&& (contentHeight > 500f * ResUtil.getDensity() || feedCards.size() > 1);
	}

	/**
	 * 是否滑动到底部
	 */
	private boolean shouldLoadMore(int firstVisibleItem, int visibleItemCount, int totalItemCount) {
		// Needs more than three items and the last visible item at or past the second-to-last.
		// With 20 items, first 15 and 4 visible, 19 >= 19 passes.
		return totalItemCount > 3
						&& (firstVisibleItem + visibleItemCount >= totalItemCount - 1);
	}

	/**
	 * Appends a fetched page, skipping DEFAULT cards so the weather row is not doubled, then lets
	 * FeedThirdAdUtil insert pending ads. A pageNo of 0 also appends the MANAGER card and sets
	 * hasLoadedFeed, which stops fling-triggered loading.
	 */
	void addFeedCards(ArrayList<FeedCardBase> pageCards, int pageNo,
					WeatherAndFeedsAdapter adapter) {

		for (FeedCardBase feedCardBase : pageCards) {
			if (feedCardBase.card_type != FeedType.DEFAULT.flag)
				feedCards.add(feedCardBase);
		}
		FeedThirdAdUtil.getInstance().insertPendingAds(feedCards, adapter);
		if (pageNo == 0) {
			addManagerCard();
			hasLoadedFeed = true;
		}

	}

	/**
	 * 加载信息首页feed流
	 */
	private void loadFeeds() {
		// Sends page feedLoadCount with the astro category and the city ID, and swaps in the
		// loading footer. isFeedLoading is set so the fling trigger does not start a second
		// request. A JSON error is logged and the request still goes out with the fields already
		// set.
		isFeedLoading = true;
		JSONObject requestJson = new JSONObject();
		try {
			requestJson.put("page_no", feedLoadCount);
			requestJson.put("category_id", Gl.getAstroID());
			requestJson.put("city_id", cityInfo.mWeatherMainInfo.mCityId);
		}
		catch (Exception e)
		{
			MojiLog.error(this, e);
		}
		showFeedFooter();
		FeedAsynClient.requestRecommend(requestJson, new FeedResponseHandler(this, getActivity()));
	}

	private void showFeedFooter() {
		listView.removeFooterView(emptyFooter);
		listView.addFooterView(feedFooter);
	}

	/**
	 * Replaces the loading footer. With no feed cards and feeds disabled, a transparent empty
	 * footer is added. With no feed cards but feeds enabled, no footer is added. With feed cards,
	 * the empty footer is added on the common_black_35 background.
	 */
	final void updateFeedFooter() {
		if (listView != null && feedFooter != null && emptyFooter != null
						&& feedCards != null) {
			listView.removeFooterView(feedFooter);
			if (feedCards.size() <= 1 && feedLoaded) {
				emptyFooter.setBackgroundResource(R.color.transparent);
				listView.addFooterView(emptyFooter);
			} else if (feedCards.size() <= 1) {
				emptyFooter.setBackgroundResource(R.color.transparent);
			} else {
				emptyFooter.setBackgroundResource(R.color.common_black_35);
				listView.addFooterView(emptyFooter);
			}
		}
	}

	/**
	 * 添加管理卡片
	 */
	private void addManagerCard() {
		FeedCard feedCard = new FeedCard();
		feedCard.card_type = FeedType.MANAGER.flag;
		feedCards.add(feedCard);
	}

	/**
	 * 设置背景alpha
	 * 
	 * @param f
	 */
	public void setAlpha(float f) {

		// Negative values are clamped to 0. The title background gets alpha (1 - f) times 255 when
		// its image has loaded, otherwise times 128; f = 0.4 gives 153 or 76. The blur image gets
		// 255 - f*255, and the avatar f*255.
		f = f < 0 ? 0 : f;

		if (MainFragment.fragmentInstance != null
						&& MainFragment.fragmentInstance.titleBackground != null) {

			if (MainFragment.fragmentInstance.titleImageLoaded)
				MainFragment.fragmentInstance.titleBackground.setImageAlpha((int) ((1 - f) * 255));

			else
				MainFragment.fragmentInstance.titleBackground.setImageAlpha((int) ((1 - f) * 128));
		}

		if (android.os.Build.VERSION.SDK_INT >= 11) {

			if (MainActivity.instance != null && MainActivity.instance.mBlurImage != null
							&& MainActivity.instance.mBlurImage.getDrawable() != null)
				MainActivity.instance.mBlurImage.setAlpha(255 - (int) (f * 255));

			if (avatarView != null) {
				avatarView.setAlpha((int) (f * 255));
			}

		}

	}

	/*
	 * 给城市放发布时间
	 * 
	 * @param cityWeatherInfo
	 */
	private void updatePublishTime(CityWeatherInfo cityWeatherInfo) {
		// Writes the publish time into the pull header. The out-of-date text (ago_publish_out) is
		// shown alone with the flag true. Any other text gets the publish suffix, and empty text
		// clears the line.
		if (cityWeatherInfo != null && listView != null) {
			String enableText =
							Util.formatPublishTime(cityWeatherInfo.mWeatherMainInfo.mUpdateTimeMillis,
											cityWeatherInfo.mWeatherMainInfo.mTimezone);
			// 视图还没创建的时候不显示
			if (enableText != null && enableText.length() > 0) {
				if (enableText.equals(ResUtil.getString(R.string.ago_publish_out))) {
					listView.setStatusMessage(enableText, true);
				} else {
					listView.setStatusMessage(enableText
									+ ResUtil.getString(R.string.publish), false);
				}
			} else {
				listView.setStatusMessage("", false);
			}
		}
	}

	/**
	 * 加载直播view
	 */
	public void loadLiveView() {
		// Requests profile messages with position 12, page length 0 and offset 0.
		// BadgeResponseHandler receives the result.
		JSONObject jsonObject = new JSONObject();
		try {
			jsonObject.put("position", "12");
			jsonObject.put("page_length", "0");
			jsonObject.put("page_past", "0");
		} catch (JSONException e) {
			e.printStackTrace();
		}
		LiveViewAsynClient.getProfileMessages(getActivity(),
						jsonObject, new BadgeResponseHandler(this, getActivity()));
	}

	/**
	 * Old path only. The first matching event redraws the bottom third-party slot while isActive
	 * is set. The middle slot is redrawn once per requestThirdAds. Closed slots are skipped, and
	 * every event is also passed to FeedThirdAdUtil for the feed cards.
	 */
	public void onEventMainThread(AdDataGotEvent event) {
		if (NewAdUtil.shouldShowAd()) {
			return;
		}
		if (isActive && event != null
						&& event.getAdType() == bottomAdType
						&& !AdEventUtil.isAdClosed(bottomAdType)) {
			isActive = false;
			updateAdViews(bottomAdType, AdEventUtil.getAdData(bottomAdType));

		}
		if (middleAdRequested && event != null
						&& event.getAdType() == middleAdType
						&& !AdEventUtil.isAdClosed(middleAdType)) {
			middleAdRequested = false;
			updateAdViews(middleAdType, AdEventUtil.getAdData(middleAdType));
		}
		FeedThirdAdUtil.getInstance().onEventMain(event, feedCards, feedAdapter);
	}

	/**
	 * Draws an old-path third-party ad into the bottom or middle slot, chosen by type. A closed or
	 * invalid ad hides the slot. The bottom draws only while canRefresh and the middle only while
	 * isAdSlidable, flags cleared when the own weather_2 or weather_1 banner holds the area. The
	 * partner picks which of the two sub-layouts shows.
	 */
	private void updateAdViews(AD_TYPE type, AdData ad) {
		if (headerLayout2 != null && bottomAdContainer != null && bottomAdSlotLayout != null && type == bottomAdType) {
			if (AdEventUtil.isAdClosed(bottomAdType) || !AdData.isValid(ad)) {
				bottomAdSlotLayout.setVisibility(View.GONE);
			} else if (canRefresh) {
				if (ad.mPartner == AD_PARTNER.TENCENT) {
					bottomThirdLayout.setVisibility(View.GONE);
					bottomTencentLayout.setVisibility(View.VISIBLE);
					if (Util.isNotEmpty(ad.mTitle)) {
						bottomAdTitleText.setText(ad.mTitle);
					} else {
			            bottomAdTitleText.setText(R.string.below_content_from_third);
					}

					if (Util.isNotEmpty(ad.mContent)) {
						bottomAdContentView.setVisibility(View.VISIBLE);
						bottomAdContentView.setText(ad.mContent);
					}else{
						bottomAdContentView.setVisibility(View.GONE);
					}
					// Ad width is the screen width minus twice the side margin: 1080 px with a 36
					// px margin gives 1008 px.
					AdEventUtil.showAd(getActivity(), headerLayout2, bottomAdSlotLayout, bottomAdType, (int) (Util.getScreenWidth() - ResUtil.getDimension2(R.dimen.weather_third_ad_margin_left) * 2.0F));
				} else if (ad.mPartner != AD_PARTNER.TENCENT) {
					ad2Layout.setVisibility(View.GONE);
					bottomTencentLayout.setVisibility(View.GONE);
					bottomThirdLayout.setVisibility(View.VISIBLE);
					bottomThirdCloseIcon.setVisibility(View.VISIBLE);
					if (Util.isNotEmpty(ad.mTitle)) {
						bottomAdTitle.setText(ad.mTitle);
					} else {
						bottomAdTitle.setText(R.string.below_content_from_third);
					}

					if (Util.isNotEmpty(ad.mContent)) {
						bottomAdContent.setVisibility(View.VISIBLE);
						bottomAdContent.setText(ad.mContent);
					}else{
						bottomAdContent.setVisibility(View.GONE);
					}
					AdEventUtil.showAd(getActivity(), bottomAdContainer, bottomAdSlotLayout, bottomAdType, (int)(Util.getScreenWidth()-ResUtil.getDimension2(R.dimen.weather_third_ad_margin_left) * 2.0F));
				}
				bottomAdShown = true;
			}
		}
		MojiLog.debug(TAG, "thirdAd--1");
		if (middleTencentContainer != null && middleAdContainer != null && middleAdLayout != null && type == middleAdType) {
			if (AdEventUtil.isAdClosed(middleAdType) || !AdData.isValid(ad)) {
				middleAdLayout.setVisibility(View.GONE);
			} else if (isAdSlidable) {
				if (ad.mPartner == AD_PARTNER.TENCENT) {
					MojiLog.debug(TAG, "thirdAd--2");

					middleThirdLayout.setVisibility(View.GONE);
					middleTencentLayout.setVisibility(View.VISIBLE);
					if (Util.isNotEmpty(ad.mTitle)) {
						middleAdTitleText.setText(ad.mTitle);
					} else {
			            middleAdTitleText.setText(R.string.below_content_from_third);
					}

					if (Util.isNotEmpty(ad.mContent)) {
						middleAdContentView.setVisibility(View.VISIBLE);
						middleAdContentView.setText(ad.mContent);
					}else{
						middleAdContentView.setVisibility(View.GONE);
					}
					AdEventUtil.showAd(getActivity(), middleTencentContainer, middleAdLayout, middleAdType, (int)ResUtil.getDimension2(R.dimen.weather_third_ad_height), true);
				} else if (ad.mPartner != AD_PARTNER.TENCENT) {
					middleTencentLayout.setVisibility(View.GONE);
					middleThirdLayout.setVisibility(View.VISIBLE);
					if (Util.isNotEmpty(ad.mTitle)) {
						middleAdTitle.setText(ad.mTitle);
					} else {
						middleAdTitle.setText(R.string.below_content_from_third);
					}

					if (Util.isNotEmpty(ad.mContent)) {
						middleAdContent.setVisibility(View.VISIBLE);
						middleAdContent.setText(ad.mContent);
					}else{
						middleAdContent.setVisibility(View.GONE);
					}
					AdEventUtil.showAd(getActivity(), middleAdContainer, middleAdLayout, middleAdType, (int)ResUtil.getDimension2(R.dimen.weather_third_ad_height), true);
				}
				isMiddleAdRecorded = true;
			}
		}
	}

	/**
	 * Levels 1 to 6 each have their own icon. Any other value, including 0, gets aqi_main_other.
	 */
	private Drawable getAqiDrawable(int aqiLevel) {
		int drawableId;
		switch (aqiLevel) {
		case 1:
			drawableId = R.drawable.aqi_main_best;
			break;
		case 2:
			drawableId = R.drawable.aqi_main_good;
			break;
		case 3:
			drawableId = R.drawable.aqi_main_mild;
			break;
		case 4:
			drawableId = R.drawable.aqi_main_moderate;
			break;
		case 5:
			drawableId = R.drawable.aqi_main_severe;
			break;
		case 6:
			drawableId = R.drawable.aqi_main_bad;
			break;
		default:
			drawableId = R.drawable.aqi_main_other;
			break;
		}
		return getResources().getDrawable(drawableId);
	}

	/**
	 * Old path only, for the bottom and middle types in turn. A slot the user closed is hidden.
	 * Otherwise a new ad is requested and the flags are re-armed so the next AdDataGotEvent can
	 * draw it.
	 */
	final void requestThirdAds() {
		if (!NewAdUtil.shouldShowAd()) {
			if (AdEventUtil.isAdClosed(bottomAdType)) {
				if (bottomAdSlotLayout != null) {
					bottomAdSlotLayout.setVisibility(View.GONE);
				}
			} else {
				bottomAdRequested = true;
				AdEventUtil.requestAd(getActivity(), bottomAdType);
				if (this != null) {
					this.canRefresh = true;
				}
			}
			if (AdEventUtil.isAdClosed(middleAdType)) {
				if (middleAdLayout != null) {
					middleAdLayout.setVisibility(View.GONE);
				}
			} else {
				middleAdRequested = true;
				AdEventUtil.requestAd(getActivity(), middleAdType);
				if (this != null) {
					this.isAdSlidable = true;
				}
			}
		}
	}

	public void resetHorizontalScroll() {
		if (horizontalScrollView != null) {
			horizontalScrollView.smoothScrollTo(0, 0);
		}
	}

	/**
	 * FlipAnimationListener is attached after the start call. The animation runs on later frames,
	 * so its callbacks still arrive.
	 */
	void playSlideInAnimation() {
		headerLayout.setAnimation(headerAnimation);
		headerLayout.startAnimation(headerAnimation);
		headerAnimation.setAnimationListener(new FlipAnimationListener(this));
	}

	/**
	 * Runs only while isFlipperShowing, and clears any running flipper animation before starting
	 * the new one.
	 */
	void playSlideOutAnimation() {
		if (isFlipperShowing) {
			adFlipper.clearAnimation();
			adFlipper.setAnimation(flipperAnimation);
			adFlipper.startAnimation(flipperAnimation);
			flipperAnimation.setAnimationListener(new FlipperAnimationListener(this));
		}
	}

	public void dismissPopup() {
		if (popupView != null) {
			popupView.hidePopup();
		}
	}

	/**
	 * For the city with ID -99 and avatars enabled, schedules the popup (message 114) after 1 s.
	 * On the first run with the list at the top, it also shows the short-time guide when hidden
	 * and saves the guide version.
	 */
	public void onEventMainThread(AvatarPopEvent event) {
		if (cityInfo != null && -99 == cityInfo.m_cityID) {
			if (Gl.getAvatarSwitchState()) {
				handler.sendEmptyMessageDelayed(114, 1000);
                if(Gl.getIsFirstRunForGuideShort() && listView != null && listView.getFirstVisiblePosition() == 0 && getActivity() != null && getActivity() instanceof MainActivity){
                    MainActivity mainActivity = (MainActivity)getActivity();
                    if(mainActivity != null && mainActivity.mUserInstructionShort != null && mainActivity.mUserInstructionShort.getVisibility() == View.GONE){
                        mainActivity.mUserInstructionShort.setVisibility(View.VISIBLE);
                        Gl.saveOldVersionForGuideShort(1005091802L);
                    }
                }
			}
		}
	}

	/**
	 * For this city, pending popups are cancelled and rescheduled. Time -2 while an ad popup shows
	 * waits 5 s. A non-negative time, with avatars on, waits that many milliseconds and allows the
	 * popup. Anything else sets avatarPlanPending, which blocks the popup.
	 */
	public void onEventMainThread(AvatarPlanEvent event) {
		if (event.type != null) {
			if (event.type.equals("avatar_card")) {
				avatarCardShown = true;
			}
		}
		if (event.city_id != 0 && cityInfo != null && cityInfo.getCityID() == event.city_id) {
			handler.removeMessages(114);
			if (event.time == -2 && popupView.adShowing) {
				handler.sendEmptyMessageDelayed(114, 5000);
			} else if (cityInfo != null && Gl.getAvatarSwitchState() && event.time >= 0) {
				avatarPlanPending = false;
				handler.sendEmptyMessageDelayed(114, event.time);
			} else {
				avatarPlanPending = true;
			}
		}
	}

	/**
	 * Only type 14 events for the city with ID -99 act here. They rebuild the short-time banner
	 * and, with avatars on, add the forecast line to the popup.
	 */
	public void onEventMainThread(ShortForecastEvent event) {
		if (cityInfo != null && -99 == cityInfo.m_cityID) {
			if (event.getType() == 14) {
				refreshShortTimeBanner(cityInfo);	
				if(Gl.getAvatarSwitchState()){
					popupView.addShortForecastWord();
				}
				
			}
		}
	}

	/**
	 * Makes the avatar reload and, unless a refresh is already running, starts one through
	 * refreshByAvatarClick and flags the city for a forced update.
	 */
	public void onEventMainThread(AvatarChangeEvent event) {
		if (avatarView != null) {
			avatarView.setForceUpdate(true);
		}
		if (!isRefreshing) {
			refreshByAvatarClick();
			forceRefresh = true;
			if (cityInfo != null) {
				cityInfo.forceUpdate = true;
			}
		}
	}

	// Reports how far the user scrolled through the weather page, then resets the counters.
	private void reportScrollDepth() {
		if (depthReportPending) {
			depthReportPending = false;
			String depth = null;
			// More than two pages scrolled, or depthLevel 2, gives "3". depthLevel 1 gives "1"
			// when scrollDepth is under one screen height and "2" otherwise. Level 0 gives "0",
			// and any other level sends a null value.
			if (scrollPageCount > 2) {
				depth = String.valueOf(3);
			} else {
				switch (depthLevel) {
				case 0:
					depth = String.valueOf(0);
					break;
				case 1:
					depth = scrollDepth < UiUtil.getScreenHeight() ? String.valueOf(1) : String.valueOf(2);
					break;
				case 2:
					depth = String.valueOf(3);
					break;
				default:
					break;
				}
			}
			EventManager.getInstance().logEventWithParams(EVENT_TAG.WEATHER_DEPTH, depth);
			scrollDepth = 0;
			depthLevel = 0;
			scrollPageCount = 0;
		}
	}

	/**
	 * Needs the new ad path, the default-background switch off, and both sun times known. Message
	 * 110 applies the same test and otherwise changes the city background directly.
	 */
	private void loadBackgroundAd() {
		if (NewAdUtil.shouldShowAd() && !Gl.getDefaultBgSwitch() && cityInfo.mWeatherMainInfo.mSunRise != 0L
				&& cityInfo.mWeatherMainInfo.mSunSet != 0L) {
			new AdBackgroundRequest().loadWeatherBgAd(new WeatherBackgroundAdCallback(this));
		}
	}

	/**
	 * Requests all six new-path positions in one call. Only the constructor is called, and
	 * CommonAdCallback receives the ads along with isScrollToTop.
	 */
	private void loadCommonAds(boolean isScrollToTop) {
		List<AdCommonInterface.AdPosition> positions = new ArrayList<>();
		positions.add(AdCommonInterface.AdPosition.POS_WEATHER_FRONT_PAGE_TOP);
		positions.add(AdCommonInterface.AdPosition.POS_WEATHER_FRONT_PAGE_MIDDLE);
		positions.add(AdCommonInterface.AdPosition.POS_WEATHER_FRONT_PAGE_BOTTOM);
		positions.add(AdCommonInterface.AdPosition.POS_VOICE_BROADCAST_ABOVE);
		positions.add(AdCommonInterface.AdPosition.POS_VOICE_BROADCAST_UNDER);
		positions.add(AdCommonInterface.AdPosition.POS_DISCOUNT_ENTRY);
		new AdCommonRequest(positions, new CommonAdCallback(this, isScrollToTop));
	}

	/**
	 * A null ad hides every new-path slot. Otherwise only the slot for common.position changes.
	 * Top, discount and voice-above shows are recorded at once and their flags cleared. The
	 * voice-under position shows the shop view and badge and clears shopAdRecorded. Middle and
	 * bottom only get their default view.
	 */
	void showCommonAd(AdCommon common) {
		if (common == null) {
			if (ad0Layout != null && ad0Layout.getVisibility() == View.VISIBLE) {
				ad0Layout.setVisibility(View.GONE);
			}
			if (frontPageMiddleLayout != null && frontPageMiddleLayout.getVisibility() == View.VISIBLE) {
				frontPageMiddleLayout.setVisibility(View.GONE);
			}
			if (frontPageBottomLayout != null && frontPageBottomLayout.getVisibility() == View.VISIBLE) {
				frontPageBottomLayout.setVisibility(View.GONE);
			}
			if (glimButton != null && glimButton.getVisibility() == View.VISIBLE) {
				glimButton.setVisibility(View.GONE);
			}
			if (backgroundGif != null && backgroundGif.getVisibility() == View.VISIBLE) {
				backgroundGif.setVisibility(View.GONE);
			}
			if (shopAdView != null && shopAdView.getVisibility() == View.VISIBLE) {
				shopAdView.setVisibility(View.GONE);
			}
			if (badgeContainer != null && badgeContainer.getVisibility() == View.VISIBLE) {
				badgeContainer.setVisibility(View.INVISIBLE);
			}
		} else {
			switch (common.position) {
			case POS_WEATHER_FRONT_PAGE_TOP:
				if (common.image_info != null && common.isNeedShowAd()) {
					if (ad0Layout != null && ad0Layout.getVisibility() == View.GONE) {
						ad0Layout.setVisibility(View.VISIBLE);
					}
					common.setImageView(ad0PicIcon);
					AdRecord.getInstance().recordShow(common);
					topAdRecordable = false;
					break;
				}
				if (ad0Layout != null && ad0Layout.getVisibility() == View.VISIBLE) {
					ad0Layout.setVisibility(View.GONE);
				}
				break;
			case POS_WEATHER_FRONT_PAGE_MIDDLE:
				if (common.image_info != null && common.isNeedShowAd()) {
					common.setDefaultView(frontPageMiddleLayout, layoutInflater);
					break;
				}
				if (frontPageMiddleLayout != null && frontPageMiddleLayout.getVisibility() == View.VISIBLE) {
					frontPageMiddleLayout.setVisibility(View.GONE);
				}
				break;
			case POS_WEATHER_FRONT_PAGE_BOTTOM:
				if (common.image_info != null && common.isNeedShowAd()) {
					common.setDefaultView(frontPageBottomLayout, layoutInflater);
					break;
				}
				if (frontPageBottomLayout != null && frontPageBottomLayout.getVisibility() == View.VISIBLE) {
					frontPageBottomLayout.setVisibility(View.GONE);
				}
				break;
			case POS_DISCOUNT_ENTRY:
				if (common.icon_info != null && Util.isNotEmpty(common.icon_info.iconUrl) && common.isNeedShowAd()) {
					if (backgroundGif != null && backgroundGif.getVisibility() == View.GONE) {
						backgroundGif.setVisibility(View.VISIBLE);
					}
					common.setGifIconView(backgroundGif);
					AdRecord.getInstance().recordShow(common);
					discountAdRecorded = false;
					break;
				}
				if (backgroundGif != null && backgroundGif.getVisibility() == View.VISIBLE) {
					backgroundGif.setVisibility(View.GONE);
				}
				break;
			case POS_VOICE_BROADCAST_ABOVE:
				if (common.icon_info != null && Util.isNotEmpty(common.icon_info.iconUrl) && common.isNeedShowAd()) {
					if (glimButton != null && glimButton.getVisibility() == View.GONE) {
						glimButton.setVisibility(View.VISIBLE);
					}
					common.setIconView(glimButton);
					AdRecord.getInstance().recordShow(common);
					voiceAboveRecordable = false;
					break;
				}
				if (glimButton != null && glimButton.getVisibility() == View.VISIBLE) {
					glimButton.setVisibility(View.GONE);
				}
				break;
			case POS_VOICE_BROADCAST_UNDER:
				if (common.icon_info != null && Util.isNotEmpty(common.icon_info.iconUrl) && common.isNeedShowAd()) {
					if (shopAdView != null) {
						if (shopAdView.getVisibility() == View.GONE) {
							shopAdView.setVisibility(View.VISIBLE);
						}
						shopAdView.setAdCommon(common);
					}
					if (badgeContainer != null && badgeContainer.getVisibility() == View.INVISIBLE) {
						badgeContainer.setVisibility(View.VISIBLE);
					}
					shopAdRecorded = false;
					break;
				}
				if (badgeContainer != null && badgeContainer.getVisibility() == View.VISIBLE) {
					badgeContainer.setVisibility(View.INVISIBLE);
				}
				if (shopAdView != null && shopAdView.getVisibility() == View.VISIBLE) {
					shopAdView.setVisibility(View.GONE);
				}
				break;
			default:
				break;
			}
		}
	}

	/**
	 * Only the middle and bottom positions load third-party content. The bottom callback also gets
	 * the activity and isScrollToTop.
	 */
	void loadThirdAd(ThirdAdData thirdData, boolean isScrollToTop) {
		if (thirdData != null) {
			switch (thirdData.position) {
			case POS_WEATHER_FRONT_PAGE_MIDDLE:
				thirdData.asyncLoadAdDataForView(false, new ThirdAdCallback(this));
				break;
			case POS_WEATHER_FRONT_PAGE_BOTTOM:
				thirdData.asyncLoadAdDataForView(getActivity(), false, new ThirdAdPartnerCallback(this, isScrollToTop));
				break;
			default:
				break;
			}
		}
	}

	/**
	 * Gives the city a fresh avatar info, or a whole Advertisement if it had none, before
	 * requesting. AvatarAdCallback receives the result together with the city.
	 */
	private void loadAvatarAd(final CityWeatherInfo city) {
		if (city.mAdvertisement == null) {
			city.mAdvertisement = new Advertisement();
		} else {
			city.mAdvertisement.avatar = new WeatherAvatarInfo();
		}
		new AdAvatarRequest(new AvatarAdCallback(this, city));
	}

	final void loadPlaneAd() {
		new AdPlaneRequest(new PlaneAdCallback(this));
	}

	/**
	 * Records the background ad when the list comes to rest at position 0. Resting at any other
	 * position re-arms it, so each return to the top records once.
	 */
	private void recordBackgroundShow(int subPageIndex) {
		if (subPageIndex == 0 && backgroundRecordable) {
			AdRecord.getInstance().recordShow(adWeatherBackground);
			backgroundRecordable = false;
		}
		if (subPageIndex != 0 && !backgroundRecordable) {
			backgroundRecordable = true;
		}
	}

	/**
	 * Logs a search box show when its top lies on screen, once per appearance. Moving the box off
	 * screen re-arms the log.
	 */
	final void checkSearchBoxVisible() {
		if (searchBoxLayout != null && searchBoxLayout.getVisibility() == View.VISIBLE) {
			int[] location = new int[2];
			searchBoxLayout.getLocationOnScreen(location);
			if (location[1] < UiUtil.getScreenHeight() && location[1] > 0) {
				if (searchBoxRecordable) {
					searchBoxRecordable = false;
					reportSearchBoxShow(searchKeyword);
				}
			} else {
				searchBoxRecordable = true;
			}
		}
	}

	/**
	 * The type is the keyword's key_word_type when it is 0 or 1, sent with the keyword id.
	 * Otherwise the type is -1 and no id is sent.
	 */
	private void reportSearchBoxShow(SearchKeyword key) {
		int type = -1;
		try {
			JSONObject jsonObj = new JSONObject();
			if (key != null && (key.key_word_type == 0 || key.key_word_type == 1)) {
				jsonObj.put("property1", key.id);
				type = key.key_word_type;
			}
			jsonObj.put("city_id", SnsMgr.getCityId());
			EventManager.getInstance().logEventWithParamsAndJson(EVENT_TAG.WEATHER_SEARCH_BOX_SHOW, "" + type, jsonObj);
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

    // 记录当前在屏幕上可见的各个广告位的展示
    private void recordVisibleAds() {
        // The avatar, top, shop, voice-above and discount slots count when the view's top is on
        // screen. The middle and index slots, and bottom common ads, use the half-height band
        // between the title bar and the screen bottom. A 400 px middle slot with a 144 px title
        // counts for tops between -56 and 1720 on a 1920 px screen.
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
            // A third-party middle ad is recorded through the matching partner's own impression
            // call. middleAdRecorded is cleared only when that partner's data is present; for the
            // last partner its return code must also be 200.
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
                    // For the bottom third-party ad with a crystal ad, leaving view stops playback
                    // and re-arms recording.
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
        // Ads in the index block are recorded together, once per appearance of the block.
        if (indexView != null && indexView.lifeLayout != null && indexView.lifeLayout.getVisibility() == View.VISIBLE && adOthersList != null && !adOthersList.isEmpty()) {
            int[] screenLoc = new int[2];
            indexView.lifeLayout.getLocationOnScreen(screenLoc);
            if (screenLoc[1] < UiUtil.getScreenHeight() - indexView.lifeLayout.getHeight() / 2 && screenLoc[1] > titleHeight - indexView.lifeLayout.getHeight() / 2) {
                if (indexAdRecorded) {
                    indexAdRecorded = false;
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

    /**
     * When the pager settles on this page on the new ad path, with city data present and no forced
     * refresh running, reloads the avatar, common and index ads. The reload happens at most once
     * per 90 s.
     */
    public void onEventMainThread(final ScrollCityEvent event) {
        if (popupView != null && avatarView != null) {
            popupView.hidePopup();
        }

        if (event != null && event.position == cityIndex && NewAdUtil.shouldShowAd() && cityInfo != null && !forceRefresh) {
            long countForScrollEventTime = System.currentTimeMillis();
            if (countForScrollEventTime - lastScrollEventTime > 90 * 1000.0) {
                lastScrollEventTime = countForScrollEventTime;

                int adAvatarState = Gl.getUsingAvatarADType();
                if (adAvatarState == 1){
                    loadAvatarAd(cityInfo);
                }
                loadCommonAds(true);
                indexView.reloadIndexDataOnCityScrollEvent(cityInfo);
            }

        }
    }

    /***********************************
     * 公共方法
     * ***************************************/

    @Override
    public void onPause() {
        // Pauses animated third-party ads. onResume resumes them.
        super.onPause();
        updateThirdAdShow(false);
    }

    /**
     * A position of 0 means the search box is hidden and nothing is requested. Otherwise this page
     * sends at most one request per 12 hours. The time is stamped before sending, so a failed
     * request also waits out the window.
     */
    public void requestSearchKeyword(String cityId, final int position) {
        if (position != 0) {
            long countForCacheTime = System.currentTimeMillis();
            // A call 5 hours (18,000,000 ms) after the last request is skipped. A call 13 hours
            // after it is sent.
            if(cacheTimeD != 0 && (countForCacheTime - cacheTimeD) < 43200000L){
                MojiLog.debug("getSearchKeyword", "上次请求时间 = " + cacheTimeD + " 小于12小时，不请求关键词");
            } else {
                cacheTimeD = countForCacheTime;
                MojiLog.debug("getSearchKeyword", "上次请求时间 = " + cacheTimeD + " 大于12小时，执行关键词请求");
                JSONObject params = new JSONObject();
                try {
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
				// Same handling as WeatherHandler, with the codes written as the literals 1 and 2.
				switch (message.what) {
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

	/**
	 * listview 滑动时间监听
	 */
	class ListScrollListener implements AbsListView.OnScrollListener {
		final WeatherFragment fragment = WeatherFragment.this;
		/**
		 * True only while the latest state is FLING. Fling-triggered feed loading requires it.
		 */
		private boolean isFlinging;
		/**
		 * Re-armed whenever the forecast block leaves view, so WEATHER_15DAYS_SHOW is logged once
		 * per appearance.
		 */
		private boolean is15DaysVisible = true;

		@SuppressLint("NewApi")
		@Override
		public void onScrollStateChanged(AbsListView view,
				int scrollState) {

			// Most work runs when the list comes to rest (IDLE): exposure logs, section-reach
			// events, header snapping, syncing the other pages and guides. Feed loading and the
			// search box check also run on FLING.
			MojiLog.debug(TAG, "scrollState = " + scrollState);
			flingState = scrollState;
			isFlinging = scrollState == AbsListView.OnScrollListener.SCROLL_STATE_FLING;

			if (scrollState == AbsListView.OnScrollListener.SCROLL_STATE_IDLE) {
				
				View bodyTopView = null;
				// Without the title bar there is no reference line, so the method returns and
				// skips everything below, including feed loading.
				if (MainFragment.fragmentInstance != null
						&& MainFragment.fragmentInstance.titleBar != null) {
					bodyTopView = MainFragment.fragmentInstance.titleBar;
				}else{
					return;
				}

				int titleTop = bodyTopView.getHeight();
				if(NewAdUtil.shouldShowAd()){
					recordVisibleAds();
				}else{
				
	
					if (ad0Layout != null && ad0Layout.getVisibility() == View.VISIBLE) {
						int[] listviewArr = new int[2];
						ad0Layout.getLocationOnScreen(listviewArr);
						// Old-path banners log only when their flag goes from false to true, and
						// the flag resets when the banner leaves the band.
						if (listviewArr[1] < UiUtil.getScreenHeight()
								&& cityInfo.mAdvertisement.getAdInfo("weather_0")!=null&&
								cityInfo.mAdvertisement.getAdInfo("weather_0").item!=null&&
								cityInfo.mAdvertisement.getAdInfo("weather_0").item.image!=null) {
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
	
					if (MainFragment.fragmentInstance != null && bottomAdSlotLayout != null && bottomAdSlotLayout.getVisibility() == View.VISIBLE) {
						AdData middleAd = null;
						int[] listviewArr = new int[2];
						bottomAdSlotLayout.getLocationOnScreen(listviewArr);
						if (listviewArr[1] < UiUtil.getScreenHeight()-bottomAdSlotLayout.getHeight()/2 && listviewArr[1] > titleTop-bottomAdSlotLayout.getHeight()/2) {
							MojiLog.debug(TAG,"isRecordThirdAd1");
							middleAd = AdEventUtil.getAdData(middleAdType);
							if (middleAd != null && isMiddleAdRecorded) {
								EventManager.getInstance().logEventWithParams(EVENT_TAG.AD_BANNER2_SHOW, "0");
								if (middleAd.mPartner == AD_PARTNER.BAIDU) {
									if (middleAd.baiduAd != null) {
										MainFragment.fragmentInstance.adBottomEnabled = false;
										isMiddleAdRecorded = false;
										AdEventUtil.statAdShow(middleAdType, middleAd.mPartner);
										middleAd.baiduAd.recordImpression(bottomAdSlotLayout);
									}
								} else if (middleAd.mPartner == AD_PARTNER.TENCENT) {
									if (middleAd.tencentAd != null) {
										MainFragment.fragmentInstance.adBottomEnabled = false;
										isMiddleAdRecorded = false;
										middleAd.tencentAd.onExposured(bottomAdSlotLayout);
											AdEventUtil.statAdShow(middleAdType,middleAd.mPartner);
									}
								} else if (middleAd.mPartner == AD_PARTNER.MADHOUSE) {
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
				
				// The 24-hour, forecast and index blocks each log a reach event once when half of
				// the block is inside the band between the title bar and the screen bottom.
				// isUpwardScroll picks the tag.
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
				if (forecastLayout!=null&&forecastLayout.getVisibility()==View.VISIBLE){
					int[] viewLocation = new int[2];
					forecastLayout.getLocationOnScreen(viewLocation);
					// The 15-day show uses a looser test: any part of the block below the title
					// bar and its top above 80% of the screen height.
					if((titleTop< viewLocation[1] + forecastLayout.getHeight() && viewLocation[1]<UiUtil.getScreenHeight()*0.8f)) {
						if (is15DaysVisible) {
							is15DaysVisible = false;
							EventManager.getInstance().logEvent(EVENT_TAG.WEATHER_15DAYS_SHOW);
						}
					}else{
						is15DaysVisible = true;
					}
					if(viewLocation[1]< UiUtil.getScreenHeight()-forecastLayout.getHeight()/2 && viewLocation[1] > titleTop-forecastLayout.getHeight()/2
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
				if (indexView.lifeLayout!=null&&indexView.lifeLayout.getVisibility()==View.VISIBLE){
					int[] viewLocation = new int[2];
					indexView.lifeLayout.getLocationOnScreen(viewLocation);
					 if(viewLocation[1]< UiUtil.getScreenHeight()-indexView.lifeLayout.getHeight()/2 && viewLocation[1] > titleTop-indexView.lifeLayout.getHeight()/2
							 && isSlideToIndexRecorded){
						 isSlideToIndexRecorded = false;
						 if (isUpwardScroll) {
							 EventManager.getInstance().logEventWithParams(EVENT_TAG.WEATHER_SLIDE_TO_DOWN, "3");
						 } else {
							 EventManager.getInstance().logEventWithParams(EVENT_TAG.WEATHER_SLIDE_TO_UP, "4");
						 }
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
				
				int firstVisiblePosition = view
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
			
				// Reaching first visible position 2 logs the feed reach, re-arms the section
				// events and switches to the return-direction tags. A later return to position 0
				// switches them back.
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

				// Every rest hides the avatar popup and sets avatarPlanPending, which blocks
				// message 114 until an AvatarPlanEvent clears it.
				if (popupView != null) {
					avatarPlanPending = true;
					popupView.hidePopup();
					popupView.resetIndex();
				}

				int currentHeight = -view.getChildAt(0).getTop();
				int scrollOffset = currentHeight - headerOffset;
				updateScrollState();

				if (!Util.isGuideDisabled()
						&& MainActivity.instance != null) {
					// The 24-hour guide is shown when the offset equals contentHeight, on first
					// run, while the guide is hidden and the weather tab is active. The version is
					// saved whenever the first three conditions hold.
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
						// The feed guide needs more than 500 dp scrolled or feed cards present,
						// plus the first-run flag.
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

				// Only the selected city's page snaps or logs the bottom reach, and only while no
				// snap (message 104) is in progress.
				if (MainFragment.fragmentInstance != null
						&& MainFragment.fragmentInstance.pagerAdapter != null
						&& MainFragment.fragmentInstance.pagerAdapter
								.getItem(Gl.getCurrentCityIndex()) != null
						&& Gl.getCurrentCityIndex() == cityIndex
						&& !isScrolling) {
					// The bottom-reach event fires at an offset of 1000 px or more and re-arms
					// only when the offset is back at 0.
					if(scrollOffset >= 1000&&!hasSlidToBottom) {
					    StatUtil.eventBoth(STAT_TAG.weather_slide_to_bottom);
						hasSlidToBottom = true;
					} else if(scrollOffset == 0) {
						hasSlidToBottom = false;
					}
					
					
					// While the header is partly scrolled, message 104 snaps it fully open or
					// closed. A negative arg1 scrolls back; contentHeight minus the offset scrolls
					// on. E.g. contentHeight 600, offset 200 gives 400. Touch direction decides
					// first; otherwise the side of belowAvatarHeight/2 decides.
					if (firstVisiblePosition == 1
							&& Math.abs(scrollOffset) < contentHeight) {
						activeIndex = 0;
						if (velocityY > minFlingVelocity) {
							MojiLog.debug(TAG, "Message 3");
							Message message = handler.obtainMessage();
							message.what = 104;
							message.arg1 = -(isRefreshing ? scrollOffset
									+ listView.getHeaderContentHeight() : scrollOffset);
							handler.sendMessageAtFrontOfQueue(message);
						} else if (velocityY < -minFlingVelocity) {
							MojiLog.debug(TAG, "Message 4");
							Message message = handler.obtainMessage();
							message.what = 104;
							message.arg1 = contentHeight - Math.abs(scrollOffset);
							handler.sendMessageAtFrontOfQueue(message);
						} else {
							if (Math.abs(scrollOffset) < Math.abs(belowAvatarHeight / 2)) {
								MojiLog.debug(TAG, "Message 5");
								Message message = handler.obtainMessage();
								message.what = 104;
								message.arg1 = -(isRefreshing ? scrollOffset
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
						if (firstVisiblePosition == 0 && isRefreshing) {
							Message message = handler.obtainMessage();
							message.what = 104;
							message.arg1 = -scrollOffset;
							handler.sendMessageAtFrontOfQueue(message);
						}
					}
				}

				MojiLog.debugObject(this, "scrollState = " + scrollState + ",item = "
						+ firstVisiblePosition);

				if (Build.VERSION.SDK_INT >= 11
						&& (firstVisiblePosition <= 1 )) {
					if (MainActivity.instance != null
							&& 
									MainActivity.instance.mBlurImage != null
							&& MainActivity.instance.mBlurImage.getDrawable() != null) {
						if (view.getChildAt(0).getTop() == 0) {
							setAlpha(1f);
						}
					}
				}

				// Copies this list's first position and offset to every other page, so each page
				// shows the same scroll position, and restores their avatar alpha.
				for(int i=0;i<MainFragment.fragmentInstance.pagerAdapter.getCount();i++) {
					if(MainFragment.fragmentInstance.pagerAdapter.getItem(i) == null
							|| ((WeatherFragment)MainFragment.fragmentInstance.pagerAdapter.getItem(i)).scrollListener.equals(this)
							|| ((WeatherFragment)MainFragment.fragmentInstance.pagerAdapter.getItem(i)).listView == null)
						continue;
					int top = view.getChildAt(0).getTop();
					WeatherFragment weatherFragment= ((WeatherFragment)MainFragment.fragmentInstance.pagerAdapter.getItem(i));
					if (weatherFragment!=null){
						// A page with isRefreshing is sent to row 0 instead when this list rests
						// exactly at the top of row 1.
						if(firstVisiblePosition == 1
								&& top == 0
								&& weatherFragment.isRefreshing) {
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

				// Seeing the last position after the feed has loaded, or outside CN, runs the
				// WATCH_ALL_FEEDS credit task.
				if ((hasLoadedFeed || !isChineseLanguage)
						&& view.getLastVisiblePosition()-1 == feedAdapter.getCount()) {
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
				
				// Keeps the largest first position, last position and scroll height seen so far.
				if (firstVisiblePosition > depthState) {
					depthState = firstVisiblePosition;
				}
				
				int lastVisiblePos = view.getLastVisiblePosition();
				if (lastVisiblePos > depthSteps) {
					depthSteps = lastVisiblePos;
				}
				
				if (currentHeight > depthY) {
					depthY = currentHeight;
				}
			}
			
			// Fling-triggered loading needs feeds enabled, no request in progress and page 0 not
			// yet loaded.
			if (scrollState == AbsListView.OnScrollListener.SCROLL_STATE_IDLE
					|| scrollState == AbsListView.OnScrollListener.SCROLL_STATE_FLING) {
				if (!feedLoaded && isFlinging && !isFeedLoading && !hasLoadedFeed)
					loadFeeds();
				checkSearchBoxVisible();
			}
		}

		@Override
		public void onScroll(AbsListView view, int firstVisibleItemPosition, int visibleItemCount,
				int totalItemCount) {
			// headerOffset follows how far the first visible child has scrolled off the top: 0 at
			// rest and positive as it moves up.
			if (view.getChildAt(0) != null) {
				int top = view.getChildAt(0).getTop();
				headerOffset = (int) -top;
			}
			
			// Below API 9 the idle pass runs on every scroll callback.
			if (Build.VERSION.SDK_INT < 9) {
				MojiLog.debug(TAG, "no calling onScrollStateChanged");
				onScrollStateChanged(view,
						android.widget.AbsListView.OnScrollListener.SCROLL_STATE_IDLE);
			}
		}
	}

	class ForecastClickListener implements View.OnClickListener {
		/**
		 * Index into the trend list. It is passed to DailyDetailActivity under that class's simple
		 * name as the extra key.
		 */
		private int dayIndex;
		private int clickIndex = -1;

		public ForecastClickListener(int dayIndex) {
			this.dayIndex = dayIndex;
		}

		@Override
		public void onClick(View v) {
			if (Util.canClick()) {
				// The today and tomorrow rows log their own events, and forecast strip cells log
				// the day index.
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

    /**
     * Main message switch: 0 applies fresh data, 100 pulls to refresh, 104 snaps and 107 ends the
     * snap 500 ms later, 105 creates the adapter, 106 notifies the main screen, 108 checks for
     * updates, 109 and 111 scroll the strips to now, 110 changes the background, 112 refreshes the
     * index, 113 rebuilds the forecast and restores the hourly panel, and 114 repeats the avatar
     * popup. Exceptions are logged.
     */
    @SuppressLint("HandlerLeak")
    private class MessageHandler extends Handler {

        private final WeakReference<WeatherFragment> fragmentRef;

        public MessageHandler(WeatherFragment fragment) {
            this.fragmentRef = new WeakReference<>(fragment);
        }

        @Override
        public void handleMessage(android.os.Message msg) {
            try {
                WeatherFragment fragment = fragmentRef.get();
                if (fragment == null) {
                    return;
                }
                switch (msg.what) {
                    case 0:
                        fragment.forceRefresh = false;
                        fragment.isDataReady = true;
                        CityWeatherInfo city = fragment.cityInfo;
                        MojiLog.debug("hide_search_input", "city.mWeatherMainInfo.showSearch = " + city.mWeatherMainInfo.showSearch);
                        Gl.isDataChanged = true;
                        if (city != null && fragment.getActivity() != null) {
                            WeatherUpdater.Result result = (WeatherUpdater.Result) msg.obj;
                            CityWeatherInfo nextCity = WeatherData.getCityInfo(result.cityIndex);
                            // Fresh data is applied only when the result's city ID still matches
                            // this page's city. MainFragment receives it, the adapter is refreshed
                            // and the update broadcast is sent.
                            if (city.m_cityID == nextCity.m_cityID) {
                                MainFragment.fragmentInstance.sendCityData(nextCity);
                                fragment.feedAdapter.notifyDataSetChanged();
                                Util.sendUpdatedWeatherReceiver(fragment.getActivity());
                                if (MainActivity.instance != null) {
                                    // 更新的是当前城市时，刷新城市名并延时切换背景
                                    if (city.m_cityID == WeatherData.getCityInfo(Gl.getCurrentCityIndex()).m_cityID) {
                                        MojiLog.debug("chao", "weatherFragment:changeBg");
                                        MainFragment.fragmentInstance.setCityName(nextCity);
                                        // The background changes 50 ms later through message 110.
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
                        // The refresh time is stamped even when offline. Offline, isRefreshing is
                        // cleared and a toast is shown instead of refreshing.
                        fragment.lastRefreshTime = System.currentTimeMillis();
                        if (Util.isNetworkConnected(Gl.getAppContext())) {
                            fragment.listView.refresh();
                        } else {
                            fragment.isRefreshing = false;
                            Toast.makeText(fragment.getActivity(), R.string.network_connect_error, Toast.LENGTH_SHORT).show();
                        }
                        break;
                    case 104:
                        fragment.isScrolling = true;
                        fragment.scrollList(msg.arg1);
                        Message stopScroll = fragment.handler.obtainMessage();
                        stopScroll.what = 107;
                        fragment.handler.sendMessageDelayed(stopScroll, 500);
                        break;
                    case 105:
                        if (null == fragment.feedAdapter) {
                            fragment.feedAdapter = new WeatherAndFeedsAdapter<MainActivity>((MainActivity) fragment.getActivity(), fragment.feedCards, true, fragment);
                            fragment.listView.setAdapter(fragment.feedAdapter);// 初始化adapter
                        }
                        break;
                    case 106:
                        if (fragment.getActivity() == null)
                            break;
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
                        if (NewAdUtil.shouldShowAd() && !Gl.getDefaultBgSwitch() && fragment.cityInfo.mWeatherMainInfo.mSunRise != 0 && fragment.cityInfo.mWeatherMainInfo.mSunSet != 0) {// 触发加载背景图
                            fragment.loadBackgroundAd();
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
                        fragment.updateForecast();
                        fragment.restoreHour24Layout();
                        break;
                    case 114:
                        // Repeats every 3 s, or once after 5 s after an avatar card, until
                        // avatarPlanPending blocks it. Each run anchors the popup to the first
                        // list row and the avatar.
                        if (fragment.popupView != null && fragment.avatarView != null && !avatarPlanPending) {
                            handler.removeMessages(114);
                            if (avatarCardShown) {
                                handler.sendEmptyMessageDelayed(114, 5000);
                                avatarCardShown = false;
                            } else {
                                handler.sendEmptyMessageDelayed(114, 3000);
                            }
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
     * Applies counts from the broadcast to NORMAL feed cards whose first item's feed_id matches.
     * Missing extras default to 0, so a broadcast without counts sets them to 0 on the matched
     * card.
     */
    class CommentPraiseReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            if ("com.dradenix.mjweather.feed.sendprais.comment".equals(intent.getAction())) {
                int praiseNum = intent.getIntExtra("feed_detail_praise_for_intent", 0);
                int commentNum = intent.getIntExtra("feed_detail_comment_for_intent", 0);
                long feedId = intent.getLongExtra("feed_detail_feedid_for_intent", 0);
                for (FeedCardBase cardBase : feedCards) {
                    if (FeedType.NORMAL.flag == cardBase.card_type && cardBase instanceof FeedCard) {
                        FeedCard card = (FeedCard) cardBase;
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
                // The adapter is refreshed after every broadcast with this action, even when no
                // card changed.
                feedAdapter.notifyDataSetChanged();
            }
        }
    }
}
