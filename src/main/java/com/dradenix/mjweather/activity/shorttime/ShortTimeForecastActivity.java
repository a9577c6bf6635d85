/*
 * Shows a minute-by-minute precipitation forecast for either a located point or a point picked on
 * a radar map, along with a weather summary, service ad buttons, a coupon icon, a feedback area
 * and a share action. A location fix (onLocated) or a map marker (onMarkerChanged) goes through
 * requestShortForecast into ForecastTask, which resolves a city ID and then fetches the forecast
 * off the main thread. onForecastResult switches between the data and no-data layouts, and
 * bindForecast fills the views and then chains the service, coupon and event requests. A static
 * ActivityHandler carries delayed messages for a 15 second no-data timeout, for service parsing
 * and for re-enabling the graph's update dot. Static fields are shared by every instance, and the
 * views looked up in initView must exist before initData, initEvent or any callback runs.
 */
package com.dradenix.mjweather.activity.shorttime;

import android.animation.ObjectAnimator;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.format.DateFormat;
import android.text.style.ImageSpan;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.amap.api.location.AMapLocation;
import com.amap.api.maps2d.model.LatLng;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.dradenix.mjweather.Gl;
import com.dradenix.mjweather.R;
import com.dradenix.mjweather.activity.BaseFragmentActivity;
import com.dradenix.mjweather.activity.share.SharePlatformDialog;
import com.dradenix.mjweather.data.ShareData;
import com.dradenix.mjweather.data.draw.DataPoint;
import com.dradenix.mjweather.data.event.ShortForecastEvent;
import com.dradenix.mjweather.data.skin.SkinUtil;
import com.dradenix.mjweather.data.weather.CityWeatherInfo;
import com.dradenix.mjweather.data.weather.Coupon;
import com.dradenix.mjweather.data.weather.ShortEvent;
import com.dradenix.mjweather.data.weather.ShortForecast;
import com.dradenix.mjweather.data.weather.ShortService;
import com.dradenix.mjweather.data.weather.WeatherData;
import com.dradenix.mjweather.data.weather.WeatherTrendInfo;
import com.dradenix.mjweather.event.EVENT_TAG;
import com.dradenix.mjweather.event.EventManager;
import com.dradenix.mjweather.location.AmapLocationManager;
import com.dradenix.mjweather.location.MJLocationListener;
import com.dradenix.mjweather.network.MojiAsynClient;
import com.dradenix.mjweather.shorttime.RadarMapView;
import com.dradenix.mjweather.util.ImmersiveStatusBar;
import com.dradenix.mjweather.util.JsonUtils;
import com.dradenix.mjweather.util.MojiAsyncTask;
import com.dradenix.mjweather.util.MojiSharedPref;
import com.dradenix.mjweather.util.ResUtil;
import com.dradenix.mjweather.util.ShortForecastUtil;
import com.dradenix.mjweather.util.UiUtil;
import com.dradenix.mjweather.util.Util;
import com.dradenix.mjweather.util.airnut.ToastUtil;
import com.dradenix.mjweather.util.blogs.ShareMicroBlogUtil;
import com.dradenix.mjweather.util.http.HttpUtil;
import com.dradenix.mjweather.util.http.MojiJsonHttpResponseHandler;
import com.dradenix.mjweather.util.image.ImageLoaderUtil;
import com.dradenix.mjweather.util.log.MojiLog;
import com.dradenix.mjweather.view.PullRefresher;
import com.dradenix.mjweather.view.PullToFreshContainer;
import com.dradenix.mjweather.view.shorttime.ShortRelativeLayout;
import com.dradenix.mjweather.view.shorttime.ShortTimeFloatView;
import com.dradenix.mjweather.view.shorttime.ShortTimeView;
import com.dradenix.mjweather.x5webview.BrowserActivity;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;
import com.sdu.didi.openapi.DiDiWebActivity;

import cz.msebera.android.httpclient.util.TextUtils;

import de.greenrobot.event.EventBus;

import java.lang.ref.WeakReference;
import java.lang.reflect.Type;
import java.math.BigDecimal;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.TimeZone;
import java.util.Vector;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 分钟级预报布局
 */
public class ShortTimeForecastActivity extends BaseFragmentActivity implements View.OnClickListener, MJLocationListener,
        RadarMapView.onMapEventOutListener, PullRefresher.OnContainerRefreshListener {
    /**
     * Services whose name contains this text open through DiDiWebActivity instead of the in-app
     * browser, and parseServices calls registerDidi for them.
     */
    public static final String DIDI_AD_NAME = "滴滴";
    /**
     * Fifteen minutes in milliseconds (15 × 60 × 1000 = 900000). buildDidiParams only reuses the
     * saved last location when the last fix is younger than this and no fresh fix is held.
     */
    public static final long DIDI_LOCATION_TIMEOUT = 15 * 60 * 1000;
    static final String TAG = ShortTimeForecastActivity.class.getSimpleName();
    /**
     * Static so the nested ActivityHandler can reach it. initData replaces it with a handler that
     * holds a weak reference to the newest instance.
     */
    static Handler mHandler;
    /**
     * Time of the last accepted canTriggerAfter call. It is static, so the throttle window is
     * shared across instances.
     */
    private static long lastThrottleTime = 0L;
    /**
     * Cleared while a forecast is awaited and set by onForecastResult. The delayed message 12
     * shows the no-data page only while this is still false.
     */
    private static boolean dataShown = false;
    /**
     * 0 while the list view is shown and 1 after enterMapMode. onPause and onResume pause or
     * resume the map only when it is non-zero, and showCoupon makes the coupon icon visible only
     * when it is 0.
     */
    static int mapMode = 0;

    /**
     * The forecast currently on screen. bindForecast takes the fresh result when it carries radar
     * data and otherwise falls back to the cached list from Gl.
     */
    private ShortForecast forecast;
    /**
     * Last non-empty service list from parseServices. onClick opens entry 0 for the taxi button
     * and entry 1 for the bus button.
     */
    private ShortService shortService;
    /**
     * City used for service, coupon and event requests. initArgs sets it from the short-forecast
     * city, or from the current city when that is 0.
     */
    private int cityId;
    /**
     * Set only by a successful fix in onLocated. buildDidiParams prefers its coordinates over the
     * saved last location.
     */
    private JSONObject locationJson;
    /**
     * Latest event delivered to ShortEventCallback. It is handed to the feedback page and to the
     * event dialog.
     */
    private ShortEvent shortEvent;
    private ShortEventCallback eventCallback;
    private Bundle savedState;
    private ObjectAnimator expandAnimator;
    private ObjectAnimator collapseAnimator;
    /**
     * True when parseServices showed at least one service button. shareForecast then hides those
     * buttons while the screenshot is taken.
     */
    private boolean hasService = false;
    /**
     * registerDidi starts a location request only while this is false and then sets it, so further
     * Didi services do not start another one.
     */
    private boolean locationStarted = false;
    /**
     * When true, the next onLocated result becomes a forecast request. onContainerRefresh and
     * exitFixedMode set it before locating, and onLocated clears it.
     */
    private boolean refreshing = false;
    private RelativeLayout textContainer;
    private RelativeLayout fixContainer;
    /**
     * In pixels: status bar plus title bar under a translucent status bar, otherwise the title bar
     * alone.
     */
    int titleBarHeight;
    FrameLayout contentFrame;
    /**
     * enterFixedMode subtracts the map height from this pixel height to size the compact layout.
     */
    int availableHeight;
    /**
     * True between enterFixedMode and exitFixedMode. parseServices discards service results while
     * it is set, so no buttons reappear in the compact layout.
     */
    boolean compactMode;
    /**
     * bindForecast schedules its retry only while this is 0. The post-increment makes every later
     * failure skip the retry.
     */
    private int retryCount = 0;
    private MojiJsonHttpResponseHandler jsonHandler;
    /**
     * Address of the last request, used as the start of the shared text. shareForecast replaces it
     * with the city name when it is empty or a single space.
     */
    private String shareAddress;
    /**
     * One point per forecast minute, rebuilt by bindContent and handed to the graph together with
     * the float view.
     */
    private Vector<DataPoint> dataPoints = new Vector<DataPoint>();

    //Control
    private ShortTimeView timeView;
    private ShortTimeFloatView floatView;
    private TextView tvContent;
    private TextView tvCurrentSimple;
    private TextView tvAddressSimple;
    private TextView tvAddressDetail;
    private TextView tvPubTime;
    private ImageButton btnShare;
    private ImageView ivWeather;
    private RelativeLayout dataLayout;
    private RelativeLayout serviceLayout;
    private RelativeLayout contentLayout;
    private RelativeLayout noDataLayout;
    private Button btnTaxi;
    private Button btnBus;
    private ImageView ivRedPocket;
    private TextView tvService;
    /**
     * Set when a cached coupon was found for the city in loadCityData.
     */
    boolean couponShown = false;
    /**
     * Set by onMarkerChanged. bindAddress keeps the location icon on marker results only when this
     * is true.
     */
    private boolean hasAd = false;
    private String[] rainLevels = Gl.Ct().getResources().getStringArray(R.array.rain_level);
    private LinearLayout llGood;
    private LinearLayout llBad;
    RelativeLayout bottomContent;
    RelativeLayout centerContent;
    private RelativeLayout feedbackEventLayout;
    private TextView tvEventText;
    TextView tvFeedbackHint;
    private Button mapBigButton;//伸缩按钮
    RadarMapView radarMap;
    ShortRelativeLayout mapContainer;//子容器
    private PullToFreshContainer refreshLayout;

    
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Kept because initView passes it to the map's onOuterActivityCreate. It is assigned
        // before super.onCreate runs.
        savedState = savedInstanceState;
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void onDestroy() {
        // Releases the float view's resources, stops EventBus delivery to onEventMainThread and
        // destroys the radar map.
        super.onDestroy();
    	if (floatView != null) {
    		floatView.recycle();
    	}
        EventBus.getDefault().unregister(this);
        radarMap.destroyMap();
    }

    @Override
    protected void initActionBar() {
        // Inflates the custom title bar with the share button and the two address lines, then
        // installs it with a clear background.
        View v = LayoutInflater.from(this).inflate(R.layout.shorttime_forecast_menu, mTitleBar, false);
        btnShare = (ImageButton) v.findViewById(R.id.btn_share);
        btnShare.setOnClickListener(this);
        // Sharing stays off and hidden until setDataVisible(true) enables and shows the button.
        btnShare.setEnabled(false);
        btnShare.setVisibility(View.INVISIBLE);
        tvAddressSimple = (TextView) v.findViewById(R.id.tv_short_time_address_simple);
        // Selection is what lets a single-line TextView scroll its text as a marquee.
        tvAddressSimple.setSelected(true);//设置字符串跑马灯
        tvAddressDetail = (TextView) v.findViewById(R.id.tv_short_time_address_detail);
        tvAddressDetail.setSelected(true);//设置字符串跑马灯
        initTitleBar();
        mTitleBar.setBackgroundResource(R.drawable.clear);
        setCustomView(v);
    }

    @Override
    protected void initWindow() {
        setContentView(R.layout.activity_short_time_forecast);
    }

    @Override
    protected void initView() {
        // Logs the page view, blurs the background and binds every view the later callbacks
        // dereference without null checks.
        EventManager.getInstance().logEvent(EVENT_TAG.SHORT_SHOWER_DETAIL_SHOW);
        Util.setBkgToBlurWeather(this);
        timeView = (ShortTimeView) findViewById(R.id.stv_short_time_view);
        floatView = (ShortTimeFloatView) findViewById(R.id.stfv_short_time_float_view);
        tvContent = (TextView) findViewById(R.id.tv_short_time_content);
        ivWeather = (ImageView) findViewById(R.id.iv_short_time_weather);
        dataLayout = (RelativeLayout) findViewById(R.id.ll_short_data);
        serviceLayout = (RelativeLayout) findViewById(R.id.rl_short_time_service);
        tvCurrentSimple = (TextView) findViewById(R.id.tv_short_time_current_simple);
        noDataLayout = (RelativeLayout) findViewById(R.id.rl_short_time_nodata);
        btnTaxi = (Button) findViewById(R.id.btn_short_time_taxi);
        btnBus = (Button) findViewById(R.id.btn_short_time_bus);
        ivRedPocket = (ImageView) findViewById(R.id.iv_short_time_red_pocket);
        tvService = (TextView) findViewById(R.id.tv_short_time_service);
        contentLayout = (RelativeLayout) findViewById(R.id.ll_short_time_content);
        tvPubTime = (TextView) findViewById(R.id.short_time_pub_time);
        llGood = (LinearLayout) findViewById(R.id.ll_good);
        llBad = (LinearLayout) findViewById(R.id.ll_bad);
        bottomContent = (RelativeLayout) findViewById(R.id.short_time_bottom_content);
        centerContent = (RelativeLayout) findViewById(R.id.short_time_center_content);
        mapContainer = (ShortRelativeLayout) findViewById(R.id.short_time_map_content);
        radarMap = (RadarMapView) findViewById(R.id.short_time_map_view);
        mapBigButton = (Button) findViewById(R.id.short_time_btn_map_big);
        // Hidden below API 18. bindContent makes it visible again whenever it binds a list-view
        // forecast.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN_MR2) {
            mapBigButton.setVisibility(View.INVISIBLE);
        }
        refreshLayout = (PullToFreshContainer) findViewById(R.id.short_time_refresh_layout);
        feedbackEventLayout = (RelativeLayout) findViewById(R.id.short_time_feedback_event);
        tvEventText = (TextView) findViewById(R.id.short_time_feedback_event_txt);
        tvFeedbackHint = (TextView) findViewById(R.id.short_time_feedback_hint);
        refreshLayout.setRefreshTextID(R.string.activity_refresh_title_text);
        refreshLayout.setPullToRefreshText(ResUtil.getString(R.string.refresh_pull_down));
        refreshLayout.setTextColor(ResUtil.getColor(R.color.white));
        refreshLayout.setShowHeaderText(true);
        textContainer = (RelativeLayout) findViewById(R.id.rl_short_text_content);
        fixContainer = (RelativeLayout) findViewById(R.id.rl_short_time_fix_content);
        contentFrame = (FrameLayout) findViewById(R.id.fl_short_time_content);
        // Outside the push flow the data layout is shown at once, because initData binds the
        // cached forecast immediately.
        if (!Gl.issIsPushShortForecast()) {
            setDataVisible(true, false);
        }
        try {
            // With a translucent status bar, the refresh container's top margin must cover both
            // the status bar and the title bar.
            if (Gl.isMIUIV6() || Util.isTranslucentStatusBar()) {
                int statusBarHeight = Gl.getStatusBarHeightTransparent();
                // A cached value of 0 means the height was never measured, so it is read from the
                // window and saved through Gl for later use.
                if (statusBarHeight == 0) {
                    statusBarHeight = ImmersiveStatusBar.getStatusBarHeight(this);
                    Gl.saveStatusBarHeightTransparent(statusBarHeight);
                }
                FrameLayout.LayoutParams params = (android.widget.FrameLayout.LayoutParams) refreshLayout
                        .getLayoutParams();
                // For example, a 50 px status bar and a 96 px title bar give a 146 px top margin
                // for the refresh container.
                titleBarHeight = statusBarHeight
                        + Float.valueOf(ResUtil.getDimension(R.dimen.title_bar_height)).intValue();
                params.setMargins(params.leftMargin, titleBarHeight, params.rightMargin, params.bottomMargin);
                refreshLayout.setLayoutParams(params);
                if (refreshLayout.getParent() != null) {
                    refreshLayout.getParent().requestLayout();
                }
            } else {
                titleBarHeight = Float.valueOf(ResUtil.getDimension(R.dimen.title_bar_height)).intValue();
            }
            // Posted so that both updaters run after the first layout pass, when view sizes are
            // known.
            contentFrame.post(new BottomOffsetUpdater(this));
            centerContent.post(new LayoutHeightUpdater(this));//刷新控件的高度.
        } catch (Exception e) {
            MojiLog.errorObjectThrowable(TAG, e);
        }
        // Reset because mapMode is static and may still hold 1 from an earlier instance.
        mapMode = 0;
        // The map view needs the saved state forwarded at creation, just as onSaveInstanceState
        // forwards it when saving.
        radarMap.onOuterActivityCreate(savedState);
    }


    @Override
    protected void onSaveInstanceState(Bundle outState) {
        //需要在Activity的onSaveIntanceState时绑定地图状态。此方法为必须重写
        radarMap.onOuterActivitySaveInstanceState(outState);
        super.onSaveInstanceState(outState);
    }

    @Override
    protected void initEvent() {
        // Each button routes to onClick by view ID. The map container gets its own touch listener
        // so that dragging the map does not trigger pull-to-refresh.
        btnTaxi.setOnClickListener(this);
        btnBus.setOnClickListener(this);
        ivRedPocket.setOnClickListener(this);
        llGood.setOnClickListener(this);
        llBad.setOnClickListener(this);
        refreshLayout.setOnRefreshListener(this);
        mapBigButton.setOnClickListener(this);
        MapTouchListener mapTouchListener = new MapTouchListener();
        mapContainer.setOnTouchListener(mapTouchListener);
        tvService.setOnClickListener(this);
    }


    @Override
    protected void initArgs() {
        super.initArgs();
        // 0 means no short-forecast city was saved, so the current city's ID is used instead.
        cityId = Gl.getShortForecastCityID();
        if (cityId == 0) {
            cityId = WeatherData.getCityInfo(Gl.getCurrentCityIndex()).getCityID();
        }
    }

    @Override
    protected void initData() {
        // A new handler replaces any earlier static one, so delayed messages from now on reach
        // this instance.
        mHandler = new ActivityHandler(this);
        eventCallback = new ShortEventCallback();
        // When opened from a push, no cached data is bound. The page waits for a forecast and
        // shows the no-data page after a 15 second timeout.
        if (Gl.issIsPushShortForecast()) {
            dataShown = false;
            // 从push进入，如果网络异常，不触发location定位
            if (Util.isNetworkConnected()) {
                // If no forecast has been shown within 15000 ms, message 12 makes the handler show
                // the no-data page.
                mHandler.sendEmptyMessageDelayed(12, 15000);
                retryCount = 0;
                refreshLayout.stopRefresh();
            } else {
                // Without a network, the cached list is wiped and the no-data page with a toast
                // appears immediately, instead of waiting for the timeout.
                Gl.saveShortTimeList(null);
                onForecastResult(false, null, null, null, false);
                ToastUtil.showToastRes(getApplicationContext(), R.string.network_connect_error, Toast.LENGTH_SHORT);
            }
        } else {
            // Binds the cached forecast with the saved road and address right away. The trailing
            // space matches the address format used elsewhere.
            bindForecast(Gl.getShortTimeList(), Gl.getShortForecastRoadName(), Gl.getShortTimeAddres() + ' ', false);
            // A fresh fix is requested only when the current city's ID is -99 and the last fix
            // lies more than 30 minutes (1,800,000 ms) away; Math.abs also catches a clock set
            // backwards.
            if (WeatherData.getCityInfo(Gl.getCurrentCityIndex()).m_cityID == -99
                    && Math.abs(System.currentTimeMillis() - Gl.getShortForecastLastLocationTime()) > 30 * 60
                    * 1000) {
                AmapLocationManager locationManager = new AmapLocationManager();
                locationManager.startLocation(this);
                locationStarted = true;
            }
        }
        // Registering lets onEventMainThread receive ShortForecastEvent posts. onDestroy
        // unregisters.
        EventBus.getDefault().register(this);
        // Needs mapContainer from initView, because both animators target it.
        initAnimators();
        radarMap.setOnMapEventOutListener(this);
    }

    @Override
    public void onClick(View v) {
        // Util.canClick rate-limits clicks; when it refuses, the click is dropped.
        if (!Util.canClick()) {
            return;
        }
        switch (v.getId()) {
            case R.id.btn_short_time_taxi:
                // The taxi button maps to entry 0 of the service list. It opens only when the
                // entry's url, name and adCode are all non-empty.
                if (shortService != null && shortService.list != null && shortService.list.size() > 0) {
                    ShortService.ServiceData sData = shortService.list.get(0);
                    if (sData != null && Util.isNotEmpty(sData.url) && Util.isNotEmpty(sData.name)
                            && Util.isNotEmpty(sData.adCode)) {
                        openServiceLink(sData.url, sData.name, sData.adCode);
                    }
                }
                break;
            case R.id.btn_short_time_bus:
                // The bus button maps to entry 1, so the list needs at least two entries.
                if (shortService != null && shortService.list != null && shortService.list.size() > 1) {
                    ShortService.ServiceData busData = shortService.list.get(1);
                    if (busData != null && Util.isNotEmpty(busData.url) && Util.isNotEmpty(busData.name)
                            && Util.isNotEmpty(busData.adCode)) {
                        openServiceLink(busData.url, busData.name, busData.adCode);
                    }
                }
                break;
            case R.id.iv_short_time_red_pocket:
                // to webview activity
                Intent intent = new Intent(this, BrowserActivity.class);
                // showCoupon stores the Coupon as the view tag. Without a tag, the click only logs
                // an error.
                if (v.getTag() instanceof Coupon) {
                    EventManager.getInstance().logEvent(EVENT_TAG.SHORT_SHOWER_REDPACKCT_CLICK);
                    Coupon coupon = (Coupon) v.getTag();
                    intent.putExtra("target_url", coupon.url);
                    startActivity(intent);
                } else {
                    MojiLog.error("error_short_time", " data type is wrong");
                }
                break;
            case R.id.short_time_btn_map_big:
                enterMapMode();
                break;
            case R.id.ll_good:
                onFeedbackGood();
                break;
            case R.id.ll_bad:
                openFeedbackPage();
                break;
            case R.id.btn_share:
            // Both the title-bar share button and this other share ID lead to the same share flow.
            case R.id.alert_tell_friends:
                onShareClick();
                break;
            default:
                break;
        }
    }

    @Override
    public void onContainerRefresh() {
        // Pull-to-refresh only starts locating. Because refreshing is set, onLocated turns the fix
        // into a forecast request.
        refreshing = true;
        AmapLocationManager locationManager = new AmapLocationManager();
        locationManager.startLocation(this);
    }

    @Override
    public void onRefreshComplete() {
    }

    private void openFeedbackPage() {
        EventManager.getInstance().logEvent(EVENT_TAG.SHORT_SHOWER_FEEDBACK_MORE_CLICK);
        // When ShortForecastUtil refuses another upload, a toast explains instead of opening the
        // page.
        if (!ShortForecastUtil.shouldUploadFeedback()) {
            Toast.makeText(getApplicationContext(), R.string.short_time_refeedback_not_alowed, Toast.LENGTH_LONG)
                    .show();
        } else {
            Intent refreshIntent = new Intent(getApplicationContext(), WeatherFeedbackActivity.class);
            // The feedback page receives the caller value 11 and the current short event as
            // extras.
            refreshIntent.putExtra("caller", 11);
            refreshIntent.putExtra("short_event", shortEvent);
            startActivity(refreshIntent);
            overridePendingTransition(R.anim.dialog_bottom_in, R.anim.dialog_bottom_out);
        }
    }

    private void openServiceLink(String url, String name, String adCode) {
        // Didi services open the DiDi SDK page with the start location from buildDidiParams. Every
        // other service opens in BrowserActivity with url, title and ad code. Both paths log the
        // click with the ad code.
        if (Util.isNotEmpty(name) && name.contains(DIDI_AD_NAME)) {
            EventManager.getInstance().logEventWithParams(EVENT_TAG.SHORT_SHOWER_AD_CLICK, adCode);
            DiDiWebActivity.showDDPage(getApplicationContext(), buildDidiParams());
        } else {
            Intent dd = new Intent(this, BrowserActivity.class);
            Bundle bd = new Bundle();
            bd.putString("target_url", url);
            bd.putString("title", name);
            dd.putExtras(bd);
            dd.putExtra("from_state", adCode);
            startActivity(dd);
            EventManager.getInstance().logEventWithParams(EVENT_TAG.SHORT_SHOWER_AD_CLICK, adCode);
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        // The map is paused only when map mode was entered; in list mode it is never resumed here.
        if (mapMode != 0) {
            radarMap.pauseMap();
        }
    }

    @Override
    protected void onResume() {
        // Resumes the map before super.onResume, matching the pause in onPause.
        if (mapMode != 0) {
            radarMap.resumeMap();
        }
        super.onResume();
    }

    private boolean isZero(double d) {
        // Compares through BigDecimal, so 0.0 and -0.0 count as zero while a tiny value such as
        // 1e-9 does not.
        return new BigDecimal(0).compareTo(new BigDecimal(d)) == 0;
    }

    private void requestShortForecast(double latitude, double longitude, String roadName, String address,
                                      boolean fromMarker) {
        // Stored before any check so that sharing uses the address of the latest request, even a
        // failed one.
        this.shareAddress = address;
        // onLocated leaves both coordinates at 0 after a failed fix. Such input shows the no-data
        // page and a network error toast, and no request is sent.
        if ((isZero(latitude) ||
                isZero(longitude))) {
            setDataVisible(false, false);
            ToastUtil.showToastRes(getApplicationContext(), R.string.network_connect_error, Toast.LENGTH_SHORT);
            refreshLayout.startRefresh();
        } else {
            // Runs on the shared thread pool, so it does not wait behind other serial tasks. The
            // result comes back in onPostExecute on the main thread.
            new ForecastTask(latitude, longitude, roadName, address, fromMarker)
                    .executeOnExecutor(MojiAsyncTask.THREAD_POOL_EXECUTOR);
        }

    }

    private void bindForecast(ShortForecast shortTime, String roadName, String address, boolean fromMarker) {
        CityWeatherInfo weatherInfo = WeatherData.getCityInfo(Gl.getCurrentCityIndex());
        // A result without radar data is replaced by the cached list from Gl. forecast may still
        // end up null when nothing is cached.
        if (shortTime != null && shortTime.radarData != null) {
            forecast = shortTime;
        } else {
            forecast = Gl.getShortTimeList();
        }
        resetForecast(forecast);
        // Empty addresses fall back to a saved or city name followed by a space. A null
        // weatherInfo leaves the address empty.
        if (Util.isEmpty(address)) {
            if (weatherInfo != null) {
                // When the current city's ID is -99 and a short-time address is saved, that
                // address is used; otherwise the city name is used.
                if (weatherInfo.m_cityID == -99 && Util.isNotEmpty(Gl.getShortTimeAddres())) {
                    address = Gl.getShortTimeAddres() + " ";
                } else {
                    address = weatherInfo.mCityName + " ";
                }
            }
        }
        if (forecast != null && forecast.radarData != null) {
            // The radar's own icon and text are used only when both the day and the night
            // condition strings exist. Otherwise the daily trend supplies them.
            if (forecast.radarData.iconConvention != null
                    && Util.isNotEmpty(forecast.radarData.iconConvention.conditionDay)
                    && Util.isNotEmpty(forecast.radarData.iconConvention.conditionNight)) {
                bindRadarIcon(forecast);
            } else {
                bindTrendTemp(weatherInfo);
            }
        } else {
            //当服务端返回出错，可以显示出来
            //弹框再refresh, 只做一次
            if (!Gl.issIsPushShortForecast() && retryCount++ < 1) {
                dataShown = false;
                // 如果网络异常，不触发location定位
                if (Util.isNetworkConnected()) {
                    mHandler.sendEmptyMessageDelayed(12, 15000);
                    refreshLayout.stopRefresh();
                } else {
                    Gl.saveShortTimeList(null);
                    onForecastResult(false, null, null, null, false);
                    ToastUtil.showToastRes(getApplicationContext(), R.string.network_connect_error, Toast.LENGTH_SHORT);
                }
            }
        }
 
        // Content, service and event requests run even when no forecast exists. bindContent then
        // hides the data views.
        bindContent(roadName, address, fromMarker);
        loadWeatherIcon();
        fetchShortEvent(cityId);
    }

    private void loadCityData(int cityId) {
        // A coupon cached in preferences under the city ID is shown at once. The network request
        // then refreshes it through CouponResponseHandler.
        Coupon coupon = loadCoupon(cityId + "");
        if (coupon != null) {
            couponShown = true;
            showCoupon(coupon);
        }
        JSONObject json = new JSONObject();
        try {
            json.put("cityID", cityId);
        } catch (JSONException e) {
            MojiLog.errorObjectThrowable(TAG, e);
        }
        MojiAsynClient.getCoupon(this, json, new CouponResponseHandler(this, this, cityId));
    }

    void showCoupon(Coupon coupon) {
        // A missing coupon, or one outside its start–end window, hides the icon.
        if (coupon == null) {
            hideRedPocket();
        } else if (isCouponExpired(coupon)) {
            hideRedPocket();
        } else {
            // In map mode the icon stays hidden but still receives the image and tag, so it is
            // ready when the map collapses.
            if (mapMode == 0) {
                ivRedPocket.setVisibility(View.VISIBLE);
            }
            ImageLoaderUtil.loadImage(ivRedPocket, coupon.icon);
            ivRedPocket.setTag(coupon);
        }
    }

    final void hideRedPocket() {
        ivRedPocket.setVisibility(View.INVISIBLE);
    }

    private boolean isCouponExpired(Coupon coupon) {
        // start and end are epoch milliseconds stored as strings. For example, start "1000", end
        // "2000" and a clock of 1500 give not expired. Any unparsable value counts as expired.
        boolean couponExpired = true;
        long start, end;
        try {
            start = Long.parseLong(coupon.start);
            end = Long.parseLong(coupon.end);
        } catch (NumberFormatException e) {
            MojiLog.errorObjectThrowable("NumberFormatException", e);
            return couponExpired;
        }
        // Both bounds are inclusive.
        if (System.currentTimeMillis() >= start && System.currentTimeMillis() <= end) {
            couponExpired = false;
            MojiLog.debug("coupon", "沒有過期");
        } else {
            MojiLog.debug("coupon", "過期");
        }
        return couponExpired;
    }

    private void bindTrendTemp(CityWeatherInfo weatherInfo) {
        // The gate checks the day detail list, while the data is read from the trend list.
        if (weatherInfo != null && weatherInfo.mWeatherDayDetailInfoList != null
                && weatherInfo.mWeatherDayDetailInfoList.size() > 1) {
            List<WeatherTrendInfo> weatherTrendInfos = weatherInfo.mWeatherTrendInfoList;
            WeatherTrendInfo todayTrendInfo = null;
            if (weatherTrendInfos != null) {
                SimpleDateFormat sdf = new SimpleDateFormat("yyyy/MM/dd", Locale.getDefault());
                // Today's date is formatted in the city's own time zone, so it matches trend dates
                // for cities in other zones.
                sdf.setTimeZone(TimeZone.getTimeZone(weatherInfo.mWeatherMainInfo.mTimezone));
                String today = sdf.format(new Date());
                int index = -1;
                for (int i = 0; i < weatherTrendInfos.size(); ++i) {
                    WeatherTrendInfo trendInfo = weatherTrendInfos.get(i);
                    if (today.equals(trendInfo.mDate)) {
                        index = i;
                        break;
                    }
                }
                // no entry for today: fall back to the second one
                if (index == -1) {
                    index = 1;
                }
                // Protects the fallback index 1 when the list has fewer than two entries;
                // todayTrendInfo then stays null and nothing is bound.
                if (index < weatherTrendInfos.size()) {
                    todayTrendInfo = weatherTrendInfos.get(index);
                }
            }

            if (todayTrendInfo != null) {
                // Daytime shows the high temperature text followed by a newline and the daytime
                // icon. Night shows the low temperature and the night icon. An empty text leaves
                // the previous icon and text untouched.
                if (ShortForecastUtil.isDayTime()) {
                    if (Util.isNotEmpty(todayTrendInfo.mHighTempDes)) {
                        tvCurrentSimple.setText(todayTrendInfo.mHighTempDes);
                        tvCurrentSimple.append("\n");
                        ivWeather.setImageResource(UiUtil.getWeatherIconRes(todayTrendInfo.mHightWeatherID, true));
                    }
                } else {
                    if (Util.isNotEmpty(todayTrendInfo.mLowTempDes)) {
                        tvCurrentSimple.setText(todayTrendInfo.mLowTempDes);
                        ivWeather.setImageResource(UiUtil.getWeatherIconRes(todayTrendInfo.mLowWeatherID, true));
                    }
                }
            }
        }
    }

    private void bindRadarIcon(ShortForecast shortTime) {
        // This reads iconConvention without null checks, so callers must have checked it and both
        // condition strings first, as bindForecast does.
        if (ShortForecastUtil.isDayTime()) {
            ivWeather.setImageResource(UiUtil.getRadarIconRes(shortTime.radarData.iconConvention.iconDay));
            tvCurrentSimple
                    .setText(shortTime.radarData.iconConvention.conditionDay);
        } else {
            ivWeather.setImageResource(UiUtil.getRadarIconRes(shortTime.radarData.iconConvention.iconNight));
            tvCurrentSimple
                    .setText(shortTime.radarData.iconConvention.conditionNight);
        }
    }

    private void onForecastResult(boolean showResult, ShortForecast result, String roadName,
                                  String address, boolean fromMarker) {
        // stop refresh
        refreshLayout.startRefresh();

        // bind layout show/hide
        setDataVisible(showResult, fromMarker);
        // Only a shown result fills missing road and address from the values onLocated saved, then
        // binds the views.
        if (showResult) {

            // 加载数据到界面
            if (Util.isEmpty(roadName)) {
                roadName = Gl.getShortForecastRoadName();
            }
            if (Util.isEmpty(address)) {
                address = Gl.getShortTimeAddres() + ' ';
            }
            bindForecast(result, roadName, address, fromMarker);
        }
        // Leaving the push flow lets bindForecast use its one-time retry later. Removing message
        // 12 cancels the pending no-data timeout.
        Gl.setsIsPushShortForecast(false);
        dataShown = true;
        mHandler.removeMessages(12);
    }

    /**
     * Showing data also enables sharing. Hiding it for a marker request changes nothing, so a
     * failed map pick keeps the current content on screen.
     */
    private void setDataVisible(boolean show, boolean fromMarker) {
        if (show) {
            noDataLayout.setVisibility(View.GONE);
            contentLayout.setVisibility(View.VISIBLE);
            if (btnShare != null) {
                btnShare.setEnabled(true);
                btnShare.setVisibility(View.VISIBLE);
            }
        } else {
            if (!fromMarker) {
                noDataLayout.setVisibility(View.VISIBLE);
                contentLayout.setVisibility(View.GONE);
                if (btnShare != null) {
                    btnShare.setEnabled(false);
                    btnShare.setVisibility(View.INVISIBLE);
                }
            }
        }
    }

    /**
     * EventBus delivers these on the main thread. Type 3 rebinds the address from the values saved
     * in Gl, and type 10 starts sharing.
     */
    public void onEventMainThread(ShortForecastEvent event) {
        switch (event.getType()) {
            case 3:
                bindAddress(Gl.getShortForecastRoadName(), Gl.getShortTimeAddres() + ' ', false);
                break;
            case 10:
                shareForecast();
                break;
            default:
                break;
        }
    }


    private void bindAddress(String roadName, String address, boolean fromMarker) {
        // With a road name, the title shows the road and the subtitle shows the rest of the
        // address. Without one, only the address or the city name is shown.
        boolean hasRoadName = false;
        if (Util.isNotEmpty(roadName)) {
            hasRoadName = true;
        }
        if (hasRoadName) {
            // The two leading spaces leave room for the location icon, which replaces character 0.
            // For example, road "X" becomes "  X    ".
            SpannableString ss = new SpannableString("  " + roadName + "    ");
            // The icon is shown for located results, and for marker results only when the marker
            // is an ad.
            if (!fromMarker || hasAd) {
                Drawable d = ResUtil.getDrawable(R.drawable.city_item_location);
                d.setBounds(0, 0, d.getIntrinsicWidth(), d.getIntrinsicHeight());
                ss.setSpan(new ImageSpan(d, ImageSpan.ALIGN_BASELINE), 0, 1,
                        Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            }
            tvAddressSimple.setText(ss);
            tvAddressDetail.setVisibility(View.VISIBLE);
            // Removes the road from the detail line. For example, address "AB X " with road "X"
            // shows "AB  ".
            if (address.contains(roadName)) {
                tvAddressDetail.setText(address.replace(roadName, ""));
            } else {
                tvAddressDetail.setText(address);
            }
        } else {
            // A lone space counts as empty, because callers append a space to an empty saved
            // address.
            if (Util.isNotEmpty(address) && !(" ".equals(address))) {
                tvAddressSimple.setText(address);
            } else {
                CityWeatherInfo weatherInfo = WeatherData.getCityInfo(Gl.getCurrentCityIndex());
                String cityName = weatherInfo.mCityName;
                tvAddressSimple.setText(cityName);
            }
            tvAddressDetail.setText("");
            tvAddressDetail.setVisibility(View.GONE);
        }
    }

    private void onShareClick() {
        // Without a bound forecast there is nothing to share, so only a toast is shown.
        if (forecast != null) {
            shareForecast();
        } else {
            Toast.makeText(this, ResUtil.getString(R.string.aqi_sort_share_noinfo), Toast.LENGTH_SHORT).show();
        }
    }

    private void shareForecast() {
        // -1 marks a visibility that was never read, so the restore step at the end touches only
        // buttons it hid.
        int taxiVisibility = -1, busVisibility = -1, tvServiceVisibility = -1;
        if (hasService) {
            taxiVisibility = btnTaxi.getVisibility();
            busVisibility = btnBus.getVisibility();
            tvServiceVisibility = tvService.getVisibility();
            btnTaxi.setVisibility(View.INVISIBLE);
            if (busVisibility == View.VISIBLE) {
                btnBus.setVisibility(View.INVISIBLE);
            }
            tvService.setVisibility(View.INVISIBLE);
        }

        String shareTitle = ResUtil.getString(R.string.short_time_forecast);
        String shareText = shareTitle;
        // With radar data, the share text is the address, a fixed connector string and the
        // forecast content. Otherwise it is the page title alone.
        if (forecast != null && forecast.radarData != null) {
            if (Util.isEmpty(shareAddress) || " ".equals(shareAddress)) {
                shareAddress = WeatherData.getCityInfo(Gl.getCurrentCityIndex()).mCityName;
            }
            shareText = shareAddress + ResUtil.getString(R.string.short_time_friend)
                    + forecast.radarData.content;
        }
        ShareData share_data = new ShareData();
        share_data.setMms_content(shareText);
        String actionBarShareTitle = ResUtil.getString(R.string.short_time_forecast);
        share_data.setActionBarTitle(actionBarShareTitle);
        share_data.setQq_title(actionBarShareTitle);
        // Every share channel points at the same JPG in the app's private files directory, which
        // is written below.
        share_data.setQq_imageUrl(Gl.Ct().getFilesDir().getPath() + "/picture_to_short_forecast.jpg");
        share_data.setWx_image_url(Gl.Ct().getFilesDir().getPath() + "/picture_to_short_forecast.jpg");
        share_data.setWx_only_pic(1);
        share_data.setWx_timeline_only_pic(1);
        share_data.setBlog_content(shareText);
        share_data.setBlog_pic_url(Gl.Ct().getFilesDir().getPath() + "/picture_to_short_forecast.jpg");

        // The screenshot is taken while the service buttons are hidden. When no capture is
        // available, the app icon is saved to the same file instead.
        Bitmap shareBitmap = getActivityDrawCache();
        if (shareBitmap != null) {
            SkinUtil.saveBitmapToPrivateDirForJPG(Gl.Ct(), "picture_to_short_forecast.jpg", shareBitmap);
        } else {
            SkinUtil.saveBitmapToPrivateDirForJPG(Gl.Ct(), "picture_to_short_forecast.jpg",
                    ResUtil.getBitmap(R.drawable.icon));
        }
        share_data.setShare_act_type(ShareMicroBlogUtil.ShareActivityType.ShortTime.ordinal());
        Intent share = new Intent(Gl.Ct(), SharePlatformDialog.class);
        share.putExtra(ShareData.class.getSimpleName(), share_data);
        startActivity(share);
        EventManager.getInstance().logEvent(EVENT_TAG.SHORT_SHOWER_DETAIL_SHARE_CLICK);
        // Restores exactly the visibilities saved before the capture.
        if (hasService) {
            if (tvServiceVisibility != -1) {
                tvService.setVisibility(tvServiceVisibility);
            }
            if (taxiVisibility != -1) {
                btnTaxi.setVisibility(taxiVisibility);
            }
            if (busVisibility != -1) {
                btnBus.setVisibility(busVisibility);
            }
        }
    }

    private void resetForecast(ShortForecast shortTime) {
    }

    private void bindContent(String roadName, String address, boolean fromMarker) {
        // The points vector is cleared before rebuilding, so nothing from an earlier forecast
        // remains.
        if (dataPoints != null) {
            dataPoints.clear();
        } else {
            dataPoints = new Vector<DataPoint>();
        }
        try {
            if (forecast != null && forecast.radarData != null) {
                tvContent.setText(forecast.radarData.content);
                bindAddress(roadName, address, fromMarker);
                // A located forecast returns the page to list mode: graph and bottom area visible,
                // map hidden, mapMode reset. A marker result keeps the map as it is.
                if (!fromMarker) {
                    int height = UiUtil.getMapHeight();
                    dataLayout.setVisibility(View.VISIBLE);
                    mapBigButton.setVisibility(View.VISIBLE);
                    mapContainer.setVisibility(View.GONE);
                    bottomContent.setVisibility(View.VISIBLE);
                    mapMode = 0;
                    // Posted to the view's queue, so HeightThread.run executes on the main thread
                    // once the map view is laid out.
                    radarMap.post(new HeightThread(height));
                }
                // Without per-minute values, the graph and bottom area are hidden even though the
                // text stays.
                if ((forecast.radarData.percent != null)
                        && (forecast.radarData.percent.size() > 0)) {
                    long time = forecast.radarData.timestamp;
                    int index = 0;
                    SimpleDateFormat sdf;
                    if (DateFormat.is24HourFormat(getApplicationContext())) {
                        sdf = new SimpleDateFormat("HH:mm", Locale.getDefault());
                    } else {
                        sdf = new SimpleDateFormat("h:mm", Locale.getDefault());
                    }
                    // Minute i is labelled timestamp + i × 60000 ms. For example, index 5 after a
                    // 14:00 timestamp reads "14:05" in 24-hour mode or "2:05" otherwise.
                    for (ShortForecast.Percent per : forecast.radarData.percent) {
                        DataPoint dataPoint = new DataPoint(index, per.percent);
                        String timeStr = sdf.format(new Date(time + index * 60 * 1000L));
                        dataPoint.setXContent(timeStr);
                        dataPoint.setDataContent(per.desc);
                        dataPoint.setExtraContent(timeStr + " " + per.desc);
                        dataPoint.setShortIcon(per.icon);
                        dataPoint.setTime(time + index * 60 * 1000L);
                        dataPoints.add(dataPoint);
                        ++index;
                    }
                    // The float view is passed in with the points so it can follow the graph.
                    timeView.setData(dataPoints, floatView);
                    timeView.startAnimation();
                    String timePre =  ResUtil.getString(R.string.updated);
                    // Shows the update prefix and the forecast timestamp in the same 12/24-hour
                    // format as the graph labels.
                    tvPubTime.setText(timePre + sdf
                            .format(new Date(forecast.radarData.timestamp)));
                } else {
                    dataLayout.setVisibility(View.GONE);
                    bottomContent.setVisibility(View.GONE);
                }

            } else {
                dataLayout.setVisibility(View.GONE);
                bottomContent.setVisibility(View.GONE);
            }
        } catch (Exception e) {
            MojiLog.errorObjectThrowable(TAG, e);
            dataLayout.setVisibility(View.GONE);
            bottomContent.setVisibility(View.GONE);
        }
    }

    // 分钟预报

    @Override
    public void onLocated(AMapLocation amapLocation) {
        // Coordinates stay 0 unless the fix succeeds. requestShortForecast then treats them as no
        // location.
        double latitude = 0;
        double longitude = 0;
        String roadName = null, address = null;
        if (amapLocation != null) {
            if (amapLocation.getErrorCode() == 0) {
                // Location succeeded
                locationJson = new JSONObject();
                try {
                    longitude = amapLocation.getLongitude();
                    latitude = amapLocation.getLatitude();
                    locationJson.put("latitude", latitude);
                    locationJson.put("longitude", longitude);
                    locationJson.put("location", amapLocation.getAddress());
                    // The fix is also saved in locationJson for buildDidiParams and reported with
                    // the city ID to ShortForecastUtil.
                    locationJson.put("coordinate_system", 2);
                    MojiLog.debug(TAG, "SF Location success");
                    // The fix time read by initData's 30 minute check and by buildDidiParams' 15
                    // minute window.
                    Gl.setShortForecastLastLocationTime(System.currentTimeMillis());
                    
                    // City, district and street are joined without separators. An empty result
                    // saves an empty address.
                    StringBuilder detailedAddress = new StringBuilder();
                    if (Util.isNotEmpty(amapLocation.getCity())) {
                        detailedAddress.append(amapLocation.getCity());
                    }
                    if (Util.isNotEmpty(amapLocation.getDistrict())) {
                        detailedAddress.append(amapLocation.getDistrict());
                    }
                    // The street alone becomes the road name. Without one, the saved road name is
                    // cleared so bindAddress falls back to the address.
                    if (Util.isNotEmpty(amapLocation.getStreet())) {
                        detailedAddress.append(amapLocation.getStreet());
                        Gl.setShortForecastRoadName(amapLocation.getStreet());
                        roadName = amapLocation.getStreet();
                    } else {
                        Gl.setShortForecastRoadName("");
                    }
                    if (Util.isNotEmpty(detailedAddress.toString())) {
                        Gl.saveShortTimeAddress(detailedAddress.toString());
                        address = detailedAddress.toString();
                    } else {
                        Gl.saveShortTimeAddress("");
                    }
                    // 向服务端补报
                    ShortForecastUtil.reportShortToken(locationJson, cityId);
                } catch (Exception e) {
                    MojiLog.errorObjectThrowable(TAG, e);
                }

            } else {
                MojiLog.warn(TAG, "location Error, ErrCode:" + amapLocation.getErrorCode() + ", errInfo:"
                        + amapLocation.getErrorInfo());
            }
        } else {
            MojiLog.warn(TAG, "location Error, onLocationChanged but location: null");
        }
        // Only fixes started for a refresh trigger a forecast. Fixes from initData or registerDidi
        // just update the saved location.
        if (refreshing) {
            refreshing = false;
            requestShortForecast(latitude, longitude, roadName, address, false);
        }
    }

    private void initAnimators() {
        // Both animators scale mapContainer vertically over 300 ms. Their listeners finish the map
        // mode switch once the animation ends.
        expandAnimator = ObjectAnimator.ofFloat(mapContainer, "ScaleY", 0f, 1f);
        expandAnimator.setDuration(300);
        expandAnimator.addListener(new ExpandAnimationListener(this));
        collapseAnimator = ObjectAnimator.ofFloat(mapContainer, "ScaleY", 1f, 0f);
        collapseAnimator.setDuration(300);
        collapseAnimator.addListener(new CollapseAnimationListener(this));
    }

    final void enterFixedMode() {
        // Sizes the list view from the space left above the map. All sizes scale with heightDpi,
        // while exitFixedMode restores fixed values.
        compactMode = true;
        loadWeatherIcon();
        timeView.setUpdateDot(false);
        // 调整控件高度
        DisplayMetrics metrics = getResources().getDisplayMetrics();
        // For example, 1600 px available, an 800 px map and density 2 give 400 dp, a graph of 400
        // / 1.5 ≈ 267 dp, a text block of 400 / 2.2 ≈ 182 dp and an icon of 100 dp.
        float heightDpi = (availableHeight - UiUtil.getMapHeight()) / metrics.density;

        // With heightDpi 400, the publish time gets about 18 dip.
        tvPubTime.setTextSize(TypedValue.COMPLEX_UNIT_DIP, heightDpi / 22f);
        RelativeLayout.LayoutParams timeParams = (RelativeLayout.LayoutParams) timeView.getLayoutParams();
        timeParams.height = UiUtil.dpToPx(heightDpi / 1.5f);
        timeView.setLayoutParams(timeParams);
        RelativeLayout.LayoutParams floatParams = (RelativeLayout.LayoutParams) floatView.getLayoutParams();
        floatParams.height = UiUtil.dpToPx(heightDpi / 1.5f);
        floatView.setLayoutParams(floatParams);

        RelativeLayout.LayoutParams textParams = (RelativeLayout.LayoutParams) textContainer.getLayoutParams();
        textParams.height = UiUtil.dpToPx(heightDpi / 2.2f);
        textParams.setMargins(0, 0, 0, 0);
        textContainer.setLayoutParams(textParams);
        ViewGroup.LayoutParams iconParams = ivWeather.getLayoutParams();
        iconParams.height = UiUtil.dpToPx(heightDpi / 4f);
        iconParams.width = UiUtil.dpToPx(heightDpi / 4f);
        ivWeather.setLayoutParams(iconParams);
        RelativeLayout.LayoutParams mapParams = (RelativeLayout.LayoutParams) centerContent.getLayoutParams();
        mapParams.setMargins(0, getResources().getDimensionPixelSize(R.dimen.short_time_top_margin_small), 0, 0);
        centerContent.setLayoutParams(mapParams);

        // Without a unit, these sizes are in sp: 400 / 12 ≈ 33 and 400 / 15 ≈ 27 for heightDpi
        // 400.
        tvCurrentSimple.setTextSize(heightDpi / 12f);
        tvContent.setTextSize(heightDpi / 15f);
        // The update dot is off during the resize. Message 21 turns it back on 300 ms later.
        mHandler.sendEmptyMessageDelayed(21, 300);
        // Pull-to-refresh is locked while the layout is compact. Services and the coupon are
        // hidden, and parseServices skips results.
        refreshLayout.setCanScroll(false);
        serviceLayout.setVisibility(View.GONE);
        ivRedPocket.setVisibility(View.INVISIBLE);
    }

    final void exitFixedMode() {
        // Restores the fixed sizes: 150 dp text block with a 35 dp bottom margin, 80 dp icon, 160
        // dp graph and 21/16/13 dip text.
        compactMode = false;
        timeView.setUpdateDot(false);
        RelativeLayout.LayoutParams mapParams = (RelativeLayout.LayoutParams) centerContent.getLayoutParams();
        mapParams.setMargins(0, getResources().getDimensionPixelSize(R.dimen.short_time_top_margin), 0, 0);
        centerContent.setLayoutParams(mapParams);
        RelativeLayout.LayoutParams textParams = (RelativeLayout.LayoutParams) textContainer.getLayoutParams();
        textParams.height = UiUtil.dpToPx(150.0F);
        textParams.setMargins(0, 0, 0, UiUtil.dpToPx(35.0F));
        textContainer.setLayoutParams(textParams);
        ViewGroup.LayoutParams iconParams = ivWeather.getLayoutParams();
        iconParams.height = UiUtil.dpToPx(80.0F);
        iconParams.width = UiUtil.dpToPx(80.0F);
        ivWeather.setLayoutParams(iconParams);
        tvCurrentSimple.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 21f);
        tvContent.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 16f);
        tvPubTime.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 13f);
        RelativeLayout.LayoutParams timeParams = (RelativeLayout.LayoutParams) timeView.getLayoutParams();
        timeParams.height = UiUtil.dpToPx(160.0F);
        timeView.setLayoutParams(timeParams);
        RelativeLayout.LayoutParams floatParams = (RelativeLayout.LayoutParams) floatView.getLayoutParams();
        floatParams.height = UiUtil.dpToPx(160.0F);
        floatView.setLayoutParams(floatParams);
        mHandler.sendEmptyMessageDelayed(21, 300);
        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) fixContainer.getLayoutParams();
        // Passing 0 as the anchor removes the CENTER_VERTICAL rule from fixContainer.
        params.addRule(RelativeLayout.CENTER_VERTICAL, 0);
        fixContainer.setLayoutParams(params);
        refreshLayout.setCanScroll(true);
        // Leaving compact mode also relocates. With refreshing set, onLocated requests a fresh
        // forecast.
        refreshing = true;
        AmapLocationManager locationManager = new AmapLocationManager();
        locationManager.startLocation(this);
    }

    /**
     * 进入地图模式
     */
    private void enterMapMode() {
        EventManager.getInstance().logEvent(EVENT_TAG.SHOWER_MAP_ENTRANCE_CLICK);
        // mapMode becomes 1 before the animation, so showCoupon keeps the coupon icon hidden from
        // now on.
        mapMode = 1;
        expandAnimator.start();
        // Keeps the refresh container from stealing gestures while the map is open.
        // onUnExpandIVClicked releases it.
        refreshLayout.requestDisallowInterceptTouchEvent(true);
    }

    @Override
    public void onStart() {
        super.onStart();
    }

    @Override
    public void onStop() {
        super.onStop();
    }

    @Override
    public void onMarkerChanged(LatLng point, String roadName, String address, boolean fromMarker, boolean isAd) {
        // The request always passes fromMarker true, so a failure shows default data instead of
        // the no-data page.
        this.hasAd = isAd;
        requestShortForecast(point.latitude, point.longitude, roadName, address, true);
    }

    @Override
    public void onUnExpandIVClicked() {
        // Reverses map mode: collapse animation, bottom area shown, mapMode back to 0 and touch
        // interception allowed again.
        collapseAnimator.start();
        bottomContent.setVisibility(View.VISIBLE);
        mapMode = 0;
        refreshLayout.requestDisallowInterceptTouchEvent(false);
    }

    private void loadWeatherIcon() {
        // Services are requested only while the map is not on screen. Message 19 is queued 20 s
        // ahead alongside the request.
        if (!radarMap.isShown()) {
            mHandler.sendEmptyMessageDelayed(19, 20000);
            try {
                // Needs a real city (not 0 or -99) and radar data. The weatherIcon parameter is
                // 0x03 when the forecast's rain flag is 1 and 0 otherwise.
                if (cityId != 0 && cityId != -99 && forecast != null
                        && forecast.radarData != null) {
                    JSONObject json = new JSONObject();
                    json.put("cityID", cityId);
                    if (forecast.radarData.rain == 1) {
                        json.put("weatherIcon", 0x03);
                    } else {
                        json.put("weatherIcon", 0);
                    }
                    jsonHandler = new ShortServiceResponseHandler(this, this);
                    MojiAsynClient.getServices(this, json, jsonHandler);
                }
            } catch (Exception e) {
                MojiLog.errorObjectThrowable(TAG, e);
            }
        }
    }

    private synchronized void parseServices(String jsonRes) {
        // Results arriving in compact mode are dropped entirely, so loadCityData is not called
        // either.
        if (compactMode) {
            return;
        }
        ShortService shortService = null;
        if (Util.isNotEmpty(jsonRes)) {
            try {
                Gson gson = new GsonBuilder().enableComplexMapKeySerialization().create();
                // ShortServiceTypeToken supplies the generic type Gson needs to build
                // ShortService. Parse errors only log and leave shortService null.
                Type type = new ShortServiceTypeToken(this).getType();
                shortService = gson.fromJson(jsonRes, type);
            } catch (Exception e) {
                MojiLog.errorObjectThrowable(TAG, e);
            }
        }
        // An empty or failed list hides both buttons and the service label but keeps the previous
        // this.shortService.
        if (shortService != null && shortService.list != null && shortService.list.size() > 0) {
            this.shortService = shortService;
            String adImg = null;
            // Reset, then set again by each non-null entry. The label shows only if at least one
            // button was filled.
            hasService = false;
            ShortService.ServiceData sData = shortService.list.get(0);
            if (sData != null) {
                adImg = sData.btnIcon;
                btnTaxi.setText(sData.shortName);
                btnTaxi.setVisibility(View.VISIBLE);
                // The button's icon loads asynchronously. AdImageListener adds it on success and
                // fades the button in either way.
                ImageLoader.getInstance().loadImage(adImg, new AdImageListener(btnTaxi, getResources(), sData.adCode));
                hasService = true;
                if (sData.name != null && sData.name.contains(DIDI_AD_NAME)) {
                    registerDidi();
                }
            } else {
                btnTaxi.setVisibility(View.GONE);
            }

            ShortService.ServiceData busData = null;
            // A single-entry list leaves busData null and hides the bus button.
            if (shortService.list.size() > 1) {
                busData = shortService.list.get(1);
            }
            if (busData != null) {
                hasService = true;
                btnBus.setText(busData.shortName);
                btnBus.setVisibility(View.VISIBLE);
                ImageLoader.getInstance().loadImage(busData.btnIcon,
                        new AdImageListener(btnBus, getResources(), busData.adCode));
                if (busData.name != null && busData.name.contains(DIDI_AD_NAME)) {
                    registerDidi();
                }
            } else {
                btnBus.setVisibility(View.GONE);
            }

            if (hasService) {
                serviceLayout.setVisibility(View.VISIBLE);
                tvService.setVisibility(View.VISIBLE);
            } else {
                tvService.setVisibility(View.GONE);
            }
        } else {
            btnTaxi.setVisibility(View.GONE);
            btnBus.setVisibility(View.GONE);
            tvService.setVisibility(View.GONE);
        }
        // Coupons load after every parsed response, whether or not services were found.
        loadCityData(cityId);
    }

    /**
     * Holds the activity weakly, so queued delayed messages do not keep a destroyed activity
     * alive. Messages arriving after collection are ignored.
     */
    static class ActivityHandler extends Handler {
        WeakReference<ShortTimeForecastActivity> activityWeakReference;

        public ActivityHandler(ShortTimeForecastActivity myActivity) {
            activityWeakReference = new WeakReference<ShortTimeForecastActivity>(myActivity);
        }

        @Override
        public void handleMessage(Message msg) {
            ShortTimeForecastActivity activity = activityWeakReference.get();
            if (null != activity) {
                switch (msg.what) {
                    case 12:
                        // Timeout for a forecast: the no-data page appears only if
                        // onForecastResult has not run since the wait began.
                        if (!dataShown) {
                            activity.onForecastResult(false, null, null, null, false);
                        }
                        break;
                    case 18:
                        // Message 18 cancels the queued message 19 and then falls through to share
                        // its parsing path.
                        mHandler.removeMessages(19);
                    case 19:
                        // canTriggerAfter runs first and resets the 500 ms window even when
                        // msg.obj is null, so a second message within 500 ms is skipped.
                        if (canTriggerAfter(500) && msg.obj != null) {
                            activity.parseServices(msg.obj.toString());
                        }
                        break;
                    case 21:
                        // Turns the graph's update dot back on after a layout change.
                        activity.timeView.setUpdateDot(true);
                        break;
                }
            }
        }
    }

    /**
     * Receives the result of fetchShortEvent and shows or hides the event banner above the
     * feedback hint.
     */
    class ShortEventCallback implements ShortForecastUtil.ShortTimeEventListener {
        final ShortTimeForecastActivity activity = ShortTimeForecastActivity.this;

        private ShortEventCallback() {
        }

        @Override
        public void onEventGet(ShortEvent event) {
            int margin = 0;
            shortEvent = event;
            boolean show = false;
            // The banner appears only for an active event with a non-empty url. Any other case
            // hides it.
            if (event != null && ShortForecastUtil.isEventActive(event)) {
                if (Util.isNotEmpty(event.url)) {
                    tvEventText.setText(event.content);
                    feedbackEventLayout.setVisibility(View.VISIBLE);
                    show = true;
                }
            }
            // Without the banner, the feedback hint gets a 10 dp bottom margin. With it, the
            // margin is 0.
            if (!show) {
                margin = UiUtil.dpToPx(10.0F);
                feedbackEventLayout.setVisibility(View.GONE);
            }
            // Posted so the margin is applied on the hint's message queue after the banner's
            // visibility change.
            tvFeedbackHint.post(new BottomMarginRunnable(this, margin));
        }
    }

    // Keeps the pull-to-refresh container from intercepting touches on the map
    private class MapTouchListener implements View.OnTouchListener {

        @Override
        public boolean onTouch(View v, MotionEvent event) {
            // DOWN blocks interception and UP or CANCEL restores it, so a map drag never turns
            // into a pull-to-refresh.
            switch (event.getAction()) {
                case MotionEvent.ACTION_DOWN: {
                    refreshLayout.requestDisallowInterceptTouchEvent(true);
                    break;
                }
                case MotionEvent.ACTION_UP: {
                    refreshLayout.requestDisallowInterceptTouchEvent(false);
                    break;
                }
                case MotionEvent.ACTION_CANCEL:
                    refreshLayout.requestDisallowInterceptTouchEvent(false);
                    break;
            }
            // Returning false leaves the event unconsumed, so the map still handles the gesture.
            return false;
        }
    }

    /**
     * Carries a pixel height for mapContainer. It is posted with View.post, so run() executes on
     * the main thread.
     */
    private class HeightThread extends Thread {
        private int height;

        public HeightThread(int height) {
            this.height = height;
        }

        @Override
        public void run() {
            // A non-positive height from UiUtil.getMapHeight leaves the layout's own height
            // unchanged.
            if (this.height > 0) {
                RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) mapContainer
                        .getLayoutParams();
                params.height = height;
                mapContainer.setLayoutParams(params);
            }
        }
    }

    /**
     * Loads a service button's icon and fades the button in. It holds the button and resources
     * weakly so a pending image load does not keep the views alive.
     */
    private static class AdImageListener implements Animation.AnimationListener, ImageLoadingListener {

        private WeakReference<Button> buttonRef;
        private WeakReference<Resources> resourcesRef;
        private String adCode;

        public AdImageListener(Button btn, Resources res, String code) {
            buttonRef = new WeakReference<Button>(btn);
            resourcesRef = new WeakReference<Resources>(res);
            adCode = code;
        }

        @Override
        public void onAnimationStart(Animation animation) {
        }

        @Override
        public void onAnimationEnd(Animation animation) {
            Button button = buttonRef.get();
            if (button != null) {
                button.clearAnimation();
                button.setVisibility(View.VISIBLE);
                // References are cleared once the fade ends, so later callbacks on this listener
                // find no button and do nothing.
                buttonRef.clear();
                resourcesRef.clear();
            }
        }

        @Override
        public void onAnimationRepeat(Animation animation) {
        }

        private void showAdButton() {
            Button button = buttonRef.get();
            if (button != null) {
                // Fades in over 500 ms. The ad-show event is logged whenever a button and an ad
                // code exist, even if the animation could not load.
                Animation anim = AnimationUtils.loadAnimation(Gl.Ct(), R.anim.fade_in);
                if (anim != null) {
                    anim.setAnimationListener(this);
                    anim.setDuration(500);
                    button.startAnimation(anim);
                    button.setVisibility(View.VISIBLE);
                }
                if (Util.isNotEmpty(adCode)) {
                    EventManager.getInstance().logEventWithParams(EVENT_TAG.SHORT_SHOWER_AD_SHOW, adCode);
                }
            }
        }

        @Override
        public void onLoadingStarted(String imageUri, View view) {
        }

        @Override
        public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
            // A failed or cancelled icon load still shows the button, just without an icon.
            showAdButton();
        }

        @Override
        public void onLoadingComplete(String imageUri, View view, Bitmap image) {
            try {
                // Recycled or null bitmaps are skipped, and the button then stays as parseServices
                // left it.
                if (image != null && !image.isRecycled()) {
                    Resources resource = resourcesRef.get();
                    Button button = buttonRef.get();
                    if (button != null) {
                        Drawable drawable = null;
                        if (resource != null) {
                            drawable = new BitmapDrawable(resource, image);
                        } else {
                            drawable = new BitmapDrawable(image);
                        }
                        if (drawable != null) {
                            // The icon is drawn at a fixed 19 × 18 dp to the left of the button
                            // text.
                            drawable.setBounds(0, 0, UiUtil.dpToPx(19.0F), UiUtil.dpToPx(18.0F));
                            button.setCompoundDrawables(drawable, null, null, null);
                            showAdButton();
                        }
                    }
                }
            } catch (Exception e) {
                MojiLog.errorObjectThrowable(TAG, e);
            } catch (OutOfMemoryError o) {
                MojiLog.errorObjectThrowable(TAG, o);
            }
        }

        @Override
        public void onLoadingCancelled(String imageUri, View view) {
            showAdButton();
        }

    }

    /**
     * Captures the request parameters. doInBackground runs the two network calls and onPostExecute
     * hands the result to onForecastResult.
     */
    private class ForecastTask extends MojiAsyncTask<Void, Void, ShortForecast> {

        private double latitude, longitude;
        private String roadName, address;
        private boolean fromMarker;

        public ForecastTask(double latitude, double longitude, String roadName, String address,
                            boolean fromMarker) {
            this.latitude = latitude;
            this.longitude = longitude;
            this.roadName = roadName;
            this.address = address;
            this.fromMarker = fromMarker;
        }

        @Override
        protected ShortForecast doInBackground(Void... v) {
            ShortForecast forecast = null;
            try {
                int currCityId = 0;
                JSONObject location = new JSONObject();
                location.put("latitude", latitude);
                location.put("longitude", longitude);
                location.put("coordinate_system", 2);
                location.put("location", address);
                HttpUtil.RequestResult result = MojiAsynClient.queryLocation(location);
                // First step: the server maps the coordinates to a city ID. A non-200 or null
                // response stops here with a null forecast.
                if (result != null && result.statusCode == 200) {
                    String json = Util.responseToString(result.body);
                    JSONObject jsonObject = new JSONObject(json);
                    JSONObject object = jsonObject.optJSONObject("rc");
                    // A missing rc block or an rc code of 0 both count as success.
                    if (object == null || object.optInt("c") == 0) {
                        JSONObject resultObject = jsonObject.optJSONObject("result");
                        if (resultObject != null) {
                            currCityId = resultObject.optInt("city_id");
                        }
                        // A city ID of 0 means the location lookup failed, and no forecast is
                        // requested.
                        if (currCityId == 0) {
                            MojiLog.warn(TAG, "server location failed in short forecast, city ID:" + currCityId);
                        } else {
                            JSONObject params = new JSONObject();
                            params.put("city", currCityId);
                            // Zero coordinates are replaced from the saved last location, stored
                            // as "lat@lon". Parse errors leave the zeros in place.
                            if (isZero(latitude) || isZero(longitude)) {
                                String lastLocation = Gl.getShortForecastLastLocation();
                                if (Util.isNotEmpty(lastLocation) && lastLocation.contains("@")) {
                                    String[] lastLocationArray = lastLocation.split("@");
                                    try {
                                        latitude = Double.parseDouble(lastLocationArray[0]);
                                        longitude = Double.parseDouble(lastLocationArray[1]);
                                    } catch (Exception e) {
                                        MojiLog.errorObjectThrowable(TAG, e);
                                    }
                                }
                            }
                            params.put("lon", longitude);
                            params.put("lat", latitude);
                            result = MojiAsynClient.getShortForecast(params);
                            if (result != null && result.statusCode == 200) {
                                json = Util.responseToString(result.body);
                                JSONObject forecastObject = new JSONObject(json);
                                JSONObject rcObject = forecastObject.optJSONObject("rc");
                                // A non-zero rc code from the forecast call is a failure, logged
                                // with its message.
                                if (rcObject != null && rcObject.optInt("c") != 0) {
                                    MojiLog.warn(TAG, "get short forecast failed:" + rcObject.optString("p"));
                                } else {
                                    forecast = (ShortForecast) JsonUtils.fromJson(json, ShortForecast.class);
                                    // A parsed forecast without radar data is treated as no
                                    // forecast, because every view binder needs radarData.
                                    if (forecast == null || forecast.radarData == null) {
                                        MojiLog.warn(TAG, "get  short forecast failed: short forecast null");
                                        forecast = null;
                                    }
                                }
                            } else {
                                if (result != null) {
                                    MojiLog.warn(TAG, "get short forecast failed, responseCode:"
                                            + result.statusCode);
                                }
                            }
                        }
                    } else {
                        MojiLog.warn(TAG, "server location failed in short forecast:" + object.optString("p"));
                    }
                } else {
                    MojiLog.warn(TAG, "server location failed in short forecast, responseCode:"
                            + (result == null ? "null" : String.valueOf(result.statusCode)));
                }
            } catch (Exception e) {
                MojiLog.errorObjectThrowable(TAG, e);
                return null;
            }
            return forecast;
        }

        @Override
        protected void onPostExecute(ShortForecast result) {
            super.onPostExecute(result);

            // 显示短时预报数据
            if (result != null && result.radarData != null) {
                onForecastResult(true, result, roadName, address, fromMarker);
            } else {
                // 如果不是定位显示短时列表, 显示缺省数据
                if (fromMarker) {
                    // Marker requests fall back to a default forecast stored as a JSON string
                    // resource, so the map pick still shows a graph.
                    ShortForecast dc = (ShortForecast) JsonUtils
                            .fromJson(getString(R.string.short_data_default),
                                    ShortForecast.class);
                    // The default data is stamped with the current time, so its minute labels
                    // start from now.
                    dc.radarData.timestamp = System.currentTimeMillis();
                    onForecastResult(true, dc, roadName, address, fromMarker);
                } else {
                    onForecastResult(false, null, null, null, false);
                }
            }
        }
    }

    private void fetchShortEvent(int cityId) {
        // Results arrive through eventCallback, created in initData.
        ShortForecastUtil.queryShortEvent(cityId, eventCallback);
    }


    private void registerDidi() {
        // Registers the DiDi SDK with the app ID and secret read from the manifest meta-data. A
        // missing package entry only logs.
        try {
            DiDiWebActivity.registerApp(getPackageManager().getApplicationInfo(getPackageName(),
                    PackageManager.GET_META_DATA).metaData.getString("DIDI_APPID"),
                    getPackageManager().getApplicationInfo(getPackageName(),
                            PackageManager.GET_META_DATA).metaData.getString("DIDI_SECRET"));
            // A Didi service needs a start location for buildDidiParams, so one fix is requested
            // if none was started yet.
            if (!locationStarted) {
                AmapLocationManager locationManager = new AmapLocationManager();
                locationManager.startLocation(this);
                locationStarted = true;
            }

        } catch (PackageManager.NameNotFoundException e) {
            MojiLog.errorObjectThrowable(TAG, e);
        }
    }

    private HashMap<String, String> buildDidiParams() {
        HashMap<String, String> params = new HashMap<String, String>();
        long lastLocationTime = Gl.getShortForecastLastLocationTime();
        // A fix from this session wins. locationJson then holds latitude, longitude and more, so
        // its length exceeds 1.
        if (locationJson != null && locationJson.length() > 1) {
            try {
                params.put("fromlat", locationJson.get("latitude").toString());
                params.put("fromlng", locationJson.get("longitude").toString());
                params.put("fromaddr", Gl.getShortTimeAddres());
                params.put("maptype", "soso");
            } catch (Exception e) {
                MojiLog.errorObjectThrowable(TAG, e);
            }
        } else {
            // Otherwise the saved "lat@lon" is used only if the last fix is under 15 minutes old.
            // An unparsable string sends 0, 0. Older fixes leave the map empty.
            if (Math.abs(System.currentTimeMillis() - lastLocationTime) < DIDI_LOCATION_TIMEOUT) {
                double latitude, longitude;
                latitude = longitude = 0;
                String location = Gl.getShortForecastLastLocation();
                if (Util.isNotEmpty(location) && location.contains("@")) {
                    String[] strs = location.split("@");
                    try {
                        latitude = Double.parseDouble(strs[0]);
                        longitude = Double.parseDouble(strs[1]);
                    } catch (Exception e) {
                        MojiLog.errorObjectThrowable(TAG, e);
                    }
                }
                params.put("fromlat", String.valueOf(latitude));
                params.put("fromlng", String.valueOf(longitude));
                params.put("fromaddr", Gl.getShortTimeAddres());
                params.put("maptype", "soso");
            }
        }
        return params;
    }

    private void submitFeedback() {
        new ShortTimeRefreshTask(this).execute();
    }

    /**
     * Logs the confirmation. When feedback is allowed, it submits and then shows the event dialog
     * if an active event banner is visible, or a thank-you toast if not.
     */
    private void onFeedbackGood() {
        EventManager.getInstance().logEvent(EVENT_TAG.SHORT_SHOWER_FEEDBACK_CONFIRM);
        if (!ShortForecastUtil.shouldUploadFeedback()) {
            Toast.makeText(getApplicationContext(), R.string.short_time_feedback_good_again, Toast.LENGTH_LONG).show();
        } else {
            submitFeedback();
            if (feedbackEventLayout.getVisibility() == View.VISIBLE && shortEvent != null
                    && ShortForecastUtil.isEventActive(shortEvent)) {
                Intent dIntent = new Intent(this, ShortTimeEventDialogActivity.class);
                dIntent.putExtra("eventExtra", shortEvent);
                startActivity(dIntent);
            } else {
                Toast.makeText(getApplicationContext(), R.string.short_time_feedback_good, Toast.LENGTH_SHORT).show();
            }
        }
    }

    void reportLocationFeedback(boolean good) {
        // Sends the saved last location with the short-forecast city and a right flag of "1" for
        // good or "0" for bad. A missing location or city ID 0 sends nothing.
        try {
            String location = Gl.getShortForecastLastLocation();
            double latitude, longitude;
            latitude = longitude = -1;
            if (Util.isNotEmpty(location)) {
                String[] strs = location.split("@");
                // Exactly two "@"-separated parts are required. Otherwise both coordinates stay at
                // -1 and the send is skipped.
                if (strs.length == 2) {
                    latitude = Double.valueOf(strs[0]);
                    longitude = Double.valueOf(strs[1]);
                }
            }
            if (latitude != -1 && longitude != -1) {
                int cityId = Gl.getShortForecastCityID();
                if (cityId != 0) {
                    JSONObject param = new JSONObject();
                    param.put("city", cityId);
                    param.put("lon", longitude);
                    param.put("lat", latitude);
                    if (good) {
                        param.put("right", "1");
                    } else {
                        param.put("right", "0");
                    }
                    MojiAsynClient.sendFeedback(param);
                }
            }
        } catch (Exception e) {
            MojiLog.errorObjectThrowable(TAG, e);
        }
    }

    /**
     * Accepts a call only when more than duration ms passed since the last accepted one, and then
     * records the time. For example, with a 500 ms window and the last accept at 1000, a call at
     * 1400 is refused and one at 1600 is accepted.
     */
    private static boolean canTriggerAfter(long duration) {
        boolean result = false;
        if (Math.abs(System.currentTimeMillis() - lastThrottleTime) > duration) {
            result = true;
            lastThrottleTime = System.currentTimeMillis();
        }
        return result;
    }

    /**
     * Writes the coupon into the preference file named by fileID, one string key per field.
     * loadCoupon reads the same keys back.
     */
    void saveCoupon(Coupon coupon, String fileID) {
        MojiSharedPref sharedPref = MojiSharedPref.getInstance();
        sharedPref.init(this, fileID);
        sharedPref.putString("content", coupon.content);
        sharedPref.putString("icon", coupon.icon);
        sharedPref.putString("id", coupon.platform);
        sharedPref.putString("end", coupon.end);
        sharedPref.putString("start", coupon.start);
        sharedPref.putString("title", coupon.title);
        sharedPref.putString("platform", coupon.platform);
        sharedPref.putString("url", coupon.url);
    }

    private Coupon loadCoupon(String fileID) {
        MojiSharedPref sharePref = MojiSharedPref.getInstance();
        sharePref.init(this, fileID);
        // Every field defaults to an empty string when its key is absent.
        String couContent = sharePref.getString("content", ""), couIcon = sharePref.getString("icon", ""), couID = sharePref
                .getString("id", ""), couEnd = sharePref.getString("end", ""), couStart = sharePref.getString("start", "");
        String couTitle = sharePref.getString("title", ""), couUrl = sharePref.getString("url", ""), couPlatform = sharePref
                .getString("platform", "");
        Coupon couponCache = null;
        // Returns null only when all eight fields are empty. Any single stored field is enough to
        // rebuild a Coupon.
        if (!TextUtils.isEmpty(couContent) || !TextUtils.isEmpty(couIcon) || !TextUtils.isEmpty(couID)
                || !TextUtils.isEmpty(couEnd) || !TextUtils.isEmpty(couUrl) || !TextUtils.isEmpty(couTitle)
                || !TextUtils.isEmpty(couPlatform) || !TextUtils.isEmpty(couStart)) {
            couponCache = new Coupon(couContent, couIcon, couID, couPlatform, couEnd, couStart,
                    couTitle, couUrl);
        }
        return couponCache;
    }

    /**
     * Empties the preference file for this ID, so loadCoupon returns null for it afterwards.
     */
    void clearCouponPref(String fileId) {
        MojiSharedPref sharePref = MojiSharedPref.getInstance();
        sharePref.init(this, fileId);
        sharePref.clear();
    }

}
