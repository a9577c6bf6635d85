/*
 * Hosts the app's main screen: three tabs (weather, live view and the user's own page), a weather
 * scene behind them, and the startup work that runs when the screen opens. onCreate builds the
 * scene, the message handler, the home-key receiver and the EventBus subscription. The first
 * onStart runs loadInitialData, which fetches ad, app-store and version data, starts push setup,
 * picks between a push splash and the add-city flow, and routes the launching intent. Later
 * intents go through onNewIntent to the same routing. A weak-reference Handler delivers delayed
 * messages that set the scene-animation flag, start the splash countdown and upload usage
 * statistics. onDestroy removes fragments, drops view and drawable references, and on some closes
 * kills the process.
 */
package com.dradenix.mjweather.activity.main;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.StateListDrawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.text.TextUtils;
import android.util.Base64;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TabHost;
import android.widget.TextView;
import android.widget.Toast;

import com.baidu.bottom.erised.Erised;
import com.loopj.android.http.AsyncHttpClient;
import com.dradenix.mjweather.Gl;
import com.dradenix.mjweather.R;
import com.dradenix.mjweather.activity.BaseFragmentActivity;
import com.dradenix.mjweather.activity.credit.CreditTaskHelper;
import com.dradenix.mjweather.activity.customshop.CustomShopActivity;
import com.dradenix.mjweather.activity.feed.FeedNormalActivity;
import com.dradenix.mjweather.activity.liveview.OwnerHomePageFragment;
import com.dradenix.mjweather.activity.liveview.SnsMgr;
import com.dradenix.mjweather.activity.liveview.waterfall.LiveViewMainFragment;
import com.dradenix.mjweather.activity.settings.EveryDayDialogActivity;
import com.dradenix.mjweather.activity.settings.MessageNotificationSettingActivity;
import com.dradenix.mjweather.activity.settings.UnusualDialogActivity;
import com.dradenix.mjweather.ad.AdSharedPref;
import com.dradenix.mjweather.ad.data.enumdata.MojiAdPositionStat;
import com.dradenix.mjweather.ad.data.splash.AdSplash;
import com.dradenix.mjweather.ad.data.splash.AdSplashMoji;
import com.dradenix.mjweather.ad.data.tab.AdTabDescription;
import com.dradenix.mjweather.ad.data.tab.event.UpdateTabEvent;
import com.dradenix.mjweather.ad.data.tab.event.UpdateTopTabEvent;
import com.dradenix.mjweather.ad.network.AdSocketManager;
import com.dradenix.mjweather.ad.network.tab.AdTabDownLoadTask;
import com.dradenix.mjweather.ad.network.tab.AdTabRequest;
import com.dradenix.mjweather.ad.util.NewAdUtil;
import com.dradenix.mjweather.animation.SceneSurfaceView;
import com.dradenix.mjweather.data.Constants;
import com.dradenix.mjweather.data.ad.AdItem;
import com.dradenix.mjweather.data.ad.MenuItem;
import com.dradenix.mjweather.data.enumdata.LANGUAGE;
import com.dradenix.mjweather.data.enumdata.PUSH_TYPE;
import com.dradenix.mjweather.data.enumdata.STAT_TAG;
import com.dradenix.mjweather.data.event.CloseEvent;
import com.dradenix.mjweather.data.event.CreditEvent;
import com.dradenix.mjweather.data.event.MessageEvent;
import com.dradenix.mjweather.data.event.PermDeniedEvent;
import com.dradenix.mjweather.data.event.UnusualWeathersEvent;
import com.dradenix.mjweather.data.event.UpdateAdInfo;
import com.dradenix.mjweather.data.event.WarnWeatherFlag;
import com.dradenix.mjweather.data.forum.CreditTaskType;
import com.dradenix.mjweather.data.liveview.MsgMgr;
import com.dradenix.mjweather.data.liveview.OpenGame;
import com.dradenix.mjweather.data.liveview.UserInfo;
import com.dradenix.mjweather.data.weather.CityWeatherInfo;
import com.dradenix.mjweather.data.weather.SplashData;
import com.dradenix.mjweather.data.weather.VersionData;
import com.dradenix.mjweather.data.weather.WeatherData;
import com.dradenix.mjweather.event.EVENT_TAG;
import com.dradenix.mjweather.event.EventManager;
import com.dradenix.mjweather.network.AdAsyncClient;
import com.dradenix.mjweather.network.LiveViewAsynClient;
import com.dradenix.mjweather.network.MjServerApiImpl;
import com.dradenix.mjweather.receiver.HomeWatcherReceiver;
import com.dradenix.mjweather.service.ScreenService;
import com.dradenix.mjweather.service.WeatherUpdateService;
import com.dradenix.mjweather.util.AdEventUtil;
import com.dradenix.mjweather.util.BadgeUtil;
import com.dradenix.mjweather.util.CDialogManager;
import com.dradenix.mjweather.util.GeTuiUtil;
import com.dradenix.mjweather.util.MD5Util;
import com.dradenix.mjweather.util.MojiAsyncTask;
import com.dradenix.mjweather.util.MojiDateUtil;
import com.dradenix.mjweather.util.NotificationUtil;
import com.dradenix.mjweather.util.ResUtil;
import com.dradenix.mjweather.util.SmartBarUtils;
import com.dradenix.mjweather.util.SplashShowUtil;
import com.dradenix.mjweather.util.StatUtil;
import com.dradenix.mjweather.util.UiUtil;
import com.dradenix.mjweather.util.Util;
import com.dradenix.mjweather.util.airnut.AirNutIntentUtil;
import com.dradenix.mjweather.util.draw.CurveDrawer;
import com.dradenix.mjweather.util.http.HttpUtil;
import com.dradenix.mjweather.util.http.MojiJsonHttpResponseHandler;
import com.dradenix.mjweather.util.image.ImageLoaderUtil;
import com.dradenix.mjweather.util.log.AppAndCrashLog;
import com.dradenix.mjweather.util.log.InstalledAppTrackerSDK;
import com.dradenix.mjweather.util.log.MojiLog;
import com.dradenix.mjweather.util.log.MojiLogUtil;
import com.dradenix.mjweather.util.openpage.OpenNewPage;
import com.dradenix.mjweather.util.task.AsyncCheckPushTask;
import com.dradenix.mjweather.view.BadgeView;
import com.dradenix.mjweather.view.CustomDialog;
import com.dradenix.mjweather.view.MojiFragmentTabHost;
import com.dradenix.mjweather.view.TabImageView;
import com.dradenix.mjweather.view.avatar.AvatarImageUtil;
import com.dradenix.mjweather.widget.EWidgetSize;
import com.dradenix.mjweather.widget.MJAppWidgetProvider;
import com.dradenix.mjweather.widget.MJWidgetManager;
import com.dradenix.mjweather.widget.RecycledNotImageView;
import com.dradenix.mjweather.x5webview.BrowserActivity;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.assist.ImageSize;
import com.tencent.smtt.sdk.QbSdk;
import com.umeng.analytics.MobclickAgent;

import de.greenrobot.event.EventBus;

import java.io.ByteArrayOutputStream;
import java.io.ObjectOutputStream;
import java.lang.ref.WeakReference;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Set;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Main activity; some state is static so it lives across instances in one process: instance,
 * killCounter, the home-watcher receiver and the click flags.
 */
@SuppressLint("HandlerLeak")
public class MainActivity extends BaseFragmentActivity {
	public static final String SCHEME = "package";

	/**
	 * 调用系统InstalledAppDetails界面所需的Extra名称
	 */
	public static final String APP_PKG_NAME_21 = "com.android.settings.ApplicationPkgName";

	/**
	 * 调用系统InstalledAppDetails界面所需的Extra名称
	 */
	public static final String APP_PKG_NAME_22 = "pkg";

	/**
	 * InstalledAppDetails所在包名
	 */
	public static final String APP_DETAILS_PACKAGE_NAME = "com.android.settings";

	/**
	 * InstalledAppDetails类名
	 */
	public static final String APP_DETAILS_CLASS_NAME = "com.android.settings.InstalledAppDetails";
	public static final String UMENG_SLOTID = "YOUR_UMENG_SLOT_ID";
	/**
	 * Request code for the forum user guide; when a result comes back with it, the registered
	 * Listener is called once and then cleared.
	 */
	public static final int FORUM_USER_GUIDE = 188;
	/**
	 * Request code for the push splash; when it returns, onActivityResult plays the city
	 * background "enter" change.
	 */
	public static final int CODE_REQUEST_PUSH_SPLASH = 101;

	/**
	 * Delay in milliseconds before the handler sets Gl.setIsTabWeather(true) again after
	 * setSceneAnimationDelay.
	 */
	public static final int HANDLER_ANIMATION_DELAY_TIME = 500;

	public boolean isStartAddCity = false;
	private boolean sdkPreInited = false;//x5内核SDK是否初始化;

	public MojiFragmentTabHost mTabHost;
	public boolean isActive; // 是否打开
	/**
	 * Static, so it keeps its value across activity instances; onDestroy sets it back to true.
	 */
	public static boolean misClickTeach = true;
	/**
	 * Static flag read once in onResume: when true the city background enter change plays and the
	 * flag is cleared, so it takes effect a single time.
	 */
	public static boolean mIsClickAnima = false; // 是否打开动画
	/**
	 * Tracks whether the tab bar is visible, so hideTabHost and showTabHost only act when the
	 * state actually changes.
	 */
	private boolean tabHostShown = true;
	public ViewGroup mNat;
	public RelativeLayout mUserInstruction24Hour;
	public RelativeLayout mUserInstructionFeed;
	public RelativeLayout mUserInstructionToday;
	public RelativeLayout mUserInstructionShort;
	public RelativeLayout mUserInstructionTomorrow;
	public RelativeLayout mUserInstructionForecast;
	public RelativeLayout mUserInstructionForumIn;
	private RelativeLayout rootLayout;

	/**
	 * Created in showSplashOrSetup when a push splash is shown; the START_SPLASH handler message
	 * starts its countdown.
	 */
	private PushSplash pushSplash;
	/**
	 * Set when the splash view is added; the next onWindowFocusChanged clears it and posts the
	 * countdown start, so the countdown starts after the window has focus.
	 */
	private boolean splashShowing;
	/**
	 * Set in initWindow and cleared in onDestroy, so other code sees null while no MainActivity is
	 * live.
	 */
	public static MainActivity instance;
	public SceneSurfaceView mWeatherBkg;
	public RecycledNotImageView mBlurImage;
	/**
	 * Static, so a newer activity instance overwrites the receiver reference that
	 * unregisterHomeWatcher later removes.
	 */
	private static HomeWatcherReceiver homeWatcherReceiver = null;
	static final String TAG = MainActivity.class.getSimpleName();
	/**
	 * May still be null after initView; ensureWeatherFragment repeats the lookup by the
	 * "tab_weather" tag before use.
	 */
	MainFragment weatherFragment;
	private RecycledNotImageView appStoreNewIcon;
	public static boolean MeFistRun = true;// "我"界面是否第一次启动
	private boolean fromSplash = false;
	private LayoutInflater inflater;
	TextView weatherTabText;
	TextView liveViewTabText;
	TextView myTabText;
	TabImageView weatherTabIcon;
	TabImageView liveViewTabIcon;
	TabImageView myTabIcon;
	private BadgeView myTabBadge;

	private ImageView bottomTabImage;

	/**
	 * Static counter of destroys not caused by CloseEvent; onDestroy kills the process when it
	 * reaches a multiple of 5.
	 */
	private static int killCounter = 1;
	private Handler handler;
	private CDialogManager dialogManager;
	public RecycledNotImageView mIvHasMessagesInMore;
	public RecycledNotImageView mIvUserInstructionForumIn;

	OpenGame openGame;

	private Toast exitToast;
	/**
	 * Set at the start of onCreate; checkAppUseTimes compares against it to decide whether the
	 * 44-second threshold has passed.
	 */
	private long startTime;
	/**
	 * False until the first onStart, which runs loadInitialData once; later onStart calls only
	 * re-check for a missing city.
	 */
	private boolean started; // 是否启动了
	private MojiJsonHttpResponseHandler userInfoHandler;
	/**
	 * Lets onWindowFocusChanged post the delayed avatar and stats message only on the first focus
	 * change.
	 */
	private boolean firstFocus = true;
	public boolean isFirst = true;

	/**
	 * Listens for ACTION_CLOSE_SYSTEM_DIALOGS, which the system sends when system dialogs are
	 * closed, for example after a home or recents key press; the receiver goes into the static
	 * field so onDestroy can unregister it.
	 */
	private void registerHomeWatcher(Context context)
	{
		homeWatcherReceiver = new HomeWatcherReceiver();
		IntentFilter homeFilter = new IntentFilter(Intent.ACTION_CLOSE_SYSTEM_DIALOGS);
		context.registerReceiver(homeWatcherReceiver, homeFilter);
	}

	/**
	 * Unregistering a receiver that is not registered throws IllegalArgumentException; the try
	 * block logs that case or any other failure instead of letting onDestroy crash.
	 */
	private void unregisterHomeWatcher(Context context)
	{
		try
		{
			if (homeWatcherReceiver != null)
			{
				context.unregisterReceiver(homeWatcherReceiver);
			}
		} catch (Exception e)
		{
			MojiLog.errorWithObjectException(this, "", e);
		}
	}

	/**
	 * Startup order matters: the splash marker and start time are recorded before super.onCreate
	 * so the timing and log suffix cover base-class setup as well.
	 */
	@Override
	public void onCreate(Bundle savedInstanceState) {
		SplashShowUtil.markMainStarted();
		startTime = System.currentTimeMillis();
		AppAndCrashLog.logSuffix = "" + startTime;
		super.onCreate(savedInstanceState);
		// With app news turned off, the new-apps message type is disabled before any badge can use
		// it.
		if (Constants.IS_NOT_NEED_APP_NEWS) {
			Gl.disableMessageType(MessageEvent.TYPE.MESSAGE_NEW_APPS);
		}
		// initBkg dereferences mWeatherBkg without a null check, so the scene view must already be
		// bound when this line runs.
		initBkg();
		// The handler must exist before setSceneAnimationDelay, which removes and posts messages
		// on it.
		handler = new ActivityHandler(this);
		setSceneAnimationDelay();
		registerHomeWatcher(this);
		EventBus.getDefault().register(this);
		MainActivity.MeFistRun = true;
		requestOpenGame();
		setWeatherAlarmIfNeeded();
	}

	/**
	 * Arms the weather alarm only when both weather warnings and push are enabled and the launch
	 * was not itself an "everyday_weather" or "unusual_weather" notification; a null intent or a
	 * missing intenttype counts as an ordinary launch and arms it.
	 */
	private void setWeatherAlarmIfNeeded() {
		Intent i = getIntent();
		if (Gl.getWeatherWarnEnable()
				&& Gl.getPushEnable()
				&& (i == null || TextUtils.isEmpty(i.getStringExtra("intenttype")) || (!i
						.getStringExtra("intenttype").equals("everyday_weather") && !i.getStringExtra("intenttype").equals("unusual_weather")))) {
			MessageNotificationSettingActivity.setAlarm(true);
		}
	}

	/**
	 * Clears the tab-weather flag, drops any pending START_ANMATION message and posts a fresh one
	 * 500 ms later, so repeated calls push the moment the flag turns true back rather than
	 * stacking timers.
	 */
	public void setSceneAnimationDelay() {
		Gl.setIsTabWeather(false);
		handler.removeMessages(MESSAGEWHAT_START_ANMATION);
		handler.sendMessageDelayed(handler.obtainMessage(MESSAGEWHAT_START_ANMATION), MainActivity.HANDLER_ANIMATION_DELAY_TIME);
	}

	@Override
	protected void initActionBar() {
	}

	@Override
	protected void initArgs() {
	}

	/**
	 * Updates the badge on the "my" tab from any posted MessageEvent; EventBus calls this on the
	 * main thread.
	 */
	public void onEventMainThread(MessageEvent event) {
		BadgeUtil.updateBadge(this.myTabBadge, event);
	}

	/**
	 * closedByEvent makes onDestroy skip the kill counter, so finishing and starting a new
	 * MainActivity restarts the screen without killing the process.
	 */
	public void onEventMainThread(CloseEvent event) {
		MainActivity.this.closedByEvent = true;
		MainActivity.this.finish();
		MainActivity.this.startActivity(new Intent(MainActivity.this, MainActivity.class));
	}

	/**
	 * Only type 11 events are kept, and a newer one replaces an older one; onResume consumes the
	 * pending event and runs the share-weather credit task.
	 */
	public void onEventMainThread(CreditEvent event) {
		if (11 == event.getType()) {
			pendingCreditEvent = event;
		}
	}

	public void onEventMainThread(UnusualWeathersEvent event) {
		EventBus.getDefault().post(new WarnWeatherFlag("unusual_weather"));
		startActivity(new Intent(MainActivity.this, UnusualDialogActivity.class));
	}

	/**
	 * Keeps the dialog in a field so onResume can dismiss it if it is still showing when the user
	 * returns, for example from the permission settings.
	 */
	public void onEventMainThread(PermDeniedEvent event) {
		StatUtil.eventBothWithValue(STAT_TAG.weather_update_failed, "LOCATION_FAIL");
		permissionDialog = new CustomDialog.Builder(this)
				.setTitle3(ResUtil.getString2(R.string.no_location_permission))
				.setMessage(ResUtil.getString2(R.string.no_location_permission_notice))
				.setPositiveButton(R.string.cancel, new DialogDismissClickListener(this))
				.setNegativeButton(R.string.open_location_permission, new PermissionDialogClickListener(this)).create();
		permissionDialog.show();
	}

	/**
	 * Sets the content view and the static instance; the soft keyboard stays hidden and the window
	 * background is removed.
	 */
	@Override
	protected void initWindow() {
		setContentView(R.layout.activity_main);
		this.getWindow().setSoftInputMode(
				WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
		this.getWindow().setBackgroundDrawable(null);
		SmartBarUtils.hide(getWindow().getDecorView());
		instance = this;
	}

	/**
	 * initTabHost must run first because it adds the tab whose fragment is then looked up by the
	 * "tab_weather" tag; the lookup can still return null if the fragment has not been attached
	 * yet.
	 */
	@Override
	protected void initView() {
		initTabHost();
		weatherFragment = (MainFragment) this.getSupportFragmentManager().findFragmentByTag("tab_weather");
		mWeatherBkg = (SceneSurfaceView) this.findViewById(R.id.weather_bkg);
		mBlurImage = (RecycledNotImageView) this.findViewById(R.id.weather_blur_bkg);
		mNat = (ViewGroup) this.findViewById(R.id.nat);
		rootLayout = (RelativeLayout) this.findViewById(R.id.rl_root);
		mUserInstructionShort = (RelativeLayout) this.findViewById(R.id.tv_overflow_help0);
		mUserInstructionToday = (RelativeLayout) this.findViewById(R.id.tv_overflow_help1);
		mUserInstructionTomorrow = (RelativeLayout) this.findViewById(R.id.tv_overflow_help2);
		mUserInstruction24Hour = (RelativeLayout) this.findViewById(R.id.tv_overflow_help3);
		mUserInstructionFeed = (RelativeLayout) this.findViewById(R.id.tv_overflow_help4);
		mUserInstructionForecast = (RelativeLayout) this.findViewById(R.id.tv_overflow_help5);
		mUserInstructionForumIn = (RelativeLayout) this.findViewById(R.id.tv_overflow_help6);
		mIvUserInstructionForumIn = (RecycledNotImageView) this.findViewById(R.id.iv_forum_in_user_guide);
	}

	/**
	 * Guide overlays get touch listeners only when guides are enabled; otherwise they get no
	 * listener here.
	 */
	@SuppressLint("NewApi")
	@Override
	protected void initEvent() {
		if (!Util.isGuideDisabled()) {
			mUserInstructionShort.setOnTouchListener(new ShortInstructionTouchListener(this));
			mUserInstructionToday.setOnTouchListener(new TodayInstructionTouchListener(this));
			mUserInstructionTomorrow.setOnTouchListener(new TomorrowInstructionTouchListener(this));
			mUserInstruction24Hour.setOnTouchListener(new Hour24InstructionTouchListener(this));
			mUserInstructionFeed.setOnTouchListener(new FeedInstructionTouchListener(this));
			mUserInstructionForecast.setOnTouchListener(new ForecastInstructionTouchListener(this));
			mUserInstructionForumIn.setOnTouchListener(new ForumInstructionTouchListener(this));
		}
		Uri uri = getIntent().getData();
		// A data Uri whose string contains "ids" has its query string passed to OpenNewPage;
		// onNewIntent applies the same rule to later intents.
		if (null != uri && uri.toString().contains("ids")) {
			String paramStr = uri.getQuery();
			MojiLog.debug("kai", paramStr);
			new OpenNewPage().jumpToNewPageFromOut(paramStr);
		}
	}

	/**
	 * The start-up task runs on a new plain thread, so ValidTaskInitRunnable must not touch views
	 * directly.
	 */
	@Override
	protected void initData() {
		new Thread(new ValidTaskInitRunnable(this)).start();
	}

	/**
	 * Runs once from the first onStart: ad data, version check, app-store info, background push
	 * setup, unread messages, then splash or add-city, install location, and the launch intent
	 * last.
	 */
	private void loadInitialData() {
		Erised.init(getApplicationContext(), Gl.getRegCode());
		// The init event is logged at most once per calendar day, tracked by the saved init time.
		if (!MojiDateUtil.isToday(new Date(Gl.getBaiduPortraitInitTime()))) {
			EventManager.getInstance().logEventWithParams(EVENT_TAG.BAIDU_PORTRAIT_INIT_UID, Gl.getRegCode());
			Gl.saveBaiduPortraitInitTime(System.currentTimeMillis());
		}
		// With the newer ad path off, the older ad table is handled here: for a non-Chinese
		// language it is cleared; otherwise it is refetched if the last update is over 900000 ms
		// (15 minutes) old, else refilled from the cached items. Example: last update 10 minutes
		// ago, so the cached list is used.
		if (!NewAdUtil.shouldShowAd()) {
			if (Gl.getCurrentLanguage(false) != LANGUAGE.CN) {
				AdEventUtil.clearAdItemTable();
			} else if (System.currentTimeMillis() - Gl.getLastAdUpdateTime() > 900000L) {
				requestAdItems(null);
			} else {
				requestAdItems(Gl.getAdItems());
			}
		}
		AvatarImageUtil.preloadUsingAvatar();
		// Snapshot of the current city id; onStop compares against it to decide whether widgets
		// need refreshing and the client id needs sending.
		Gl.tempCityID = WeatherData.getCurrentCityID();
		checkVersionAlert();
		requestAppStoreInfo();
		startBackgroundInit();
		// The unread personal-message count is fetched only for a logged-in user who has a
		// registration code.
		if (!TextUtils.isEmpty(Gl.getRegCode()) && Gl.isSnsLogin()) {
			MsgMgr.getInstance().excuteGetPersonalMsgCountTask(this);
		}
		// The splash or setup decision comes before handleLaunchIntent, so a push target activity
		// opens above the splash or add-city screen.
		showSplashOrSetup();
		checkInstallLocation();
		handleLaunchIntent(getIntent());
	}

	/**
	 * 为空时请求广告数据，否则更新广告表
	 */
	private void requestAdItems(List<AdItem> adItems) {
		// Null means the cached list is unusable: a cooperation request with an empty JSON body is
		// sent and failures are only logged; a non-null list is written straight into the ad
		// table.
		if (adItems == null) {
			try {
				AdAsyncClient.requestCooperation(this, new JSONObject(), new AdListResponseHandler(this, this));
			} catch (Exception e) {
				MojiLog.debug("AD_DEBUG", e.getMessage());
			}
		} else {
			AdEventUtil.updateAdItemTable(adItems);
		}
	}

	/**
	 * Push-service setup runs on its own plain thread so it does not block the main thread.
	 */
	private void startBackgroundInit() {
		new Thread(new PushServiceRunnable(this)).start();
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Request code 456 starts photo sharing on every Android release except "4.1.1"; this
		// check is separate from the switch below.
		if (!"4.1.1".equals(Build.VERSION.RELEASE) && requestCode == 456) {
			SnsMgr.getInstance().intent2PhotoShare(this);
		}
		switch (requestCode) {
			case CODE_REQUEST_PUSH_SPLASH:
				changeCityBg(true);
				break;
			case FORUM_USER_GUIDE:
				// The listener is called once and then cleared, so one registration covers a
				// single completed forum guide.
				if (listener != null) {
					listener.onCompleted();
					listener = null;
				}
				break;
		}
	}

	/**
	 * One-shot callback that the forum guide result completes; set through setListener and cleared
	 * after use.
	 */
	private Listener listener = null;

	/**
	 * Callback for callers that need to know when the forum user guide activity has returned.
	 */
	public interface Listener {
		void onCompleted();
	}

	public void setListener(Listener listener) {
		this.listener = listener;
	}

	@Override
	public void onAttachedToWindow() {
		super.onAttachedToWindow();
		MojiLog.debug(TAG, "onAttachedToWindow");
	}

	@Override
	public void onPostCreate(Bundle savedInstanceState) {
		MojiLog.debug(TAG, "onPostCreate");
		super.onPostCreate(savedInstanceState);
	}

	@Override
	protected void onPostResume() {
		MojiLog.debug(TAG, "onPostResume");
		super.onPostResume();
	}

	/**
	 * Logs the time since the last onResume as a function-time event under recordFragmentName,
	 * then resets the start to 0 so a second onPause without a resume logs nothing.
	 */
	@Override
	protected void onPause() {
		MojiLog.debug(TAG, "onPause");
		super.onPause();
		if (fragmentResumeTime != 0) {
			MojiLog.info("mRecordFragmentName", "mRecordFragmentName:" + recordFragmentName);
			EventManager.getInstance().logEventWithDuration(EVENT_TAG.FUNCTION_TIME, recordFragmentName,
					System.currentTimeMillis() - fragmentResumeTime);
			fragmentResumeTime = 0;
		}
	}

	@Override
	protected void onStop() {
		MojiLog.debug(TAG, "onStop");
		super.onStop();
		// 发送 widget refresh request
		if ((Gl.tempCityID != (WeatherData.getCurrentCityID())
				&& (Gl.tempCityID != -1)) || Gl.isDataChanged) {
			MJWidgetManager.startUpdateService(getApplicationContext(), 1);
		}
		// The client id is sent only on a city change, and the snapshot then moves forward so the
		// same change is not reported twice.
		if ((Gl.tempCityID != (WeatherData.getCurrentCityID())
				&& (Gl.tempCityID != -1))) {
			Gl.sendCliendIdHttp();
			Gl.tempCityID = WeatherData.getCurrentCityID();
		}
		// On moving to the background the ad socket error count is set to 4 and the socket
		// disconnected, isActive is cleared so the next onResume runs its foreground block, and
		// the time since resume is logged once with resumeTime reset to 0.
		if (!Util.isAppOnForeground(this)) {
			AdSocketManager.getInstance().errorCount = 4;
			AdSocketManager.getInstance().disconnect();
			isActive = false;
			long waitTime = System.currentTimeMillis() - resumeTime;
			resumeTime = 0;
			MojiLog.info(TAG,"MainActivity前台进入后台。。。。。");
			EventManager.getInstance().logEventWithParams(EVENT_TAG.START_UP_TIME, waitTime + "");
		}
	}

	/**
	 * Routes the new intent the same way as at launch; getIntent() is not replaced here, so
	 * checkSplashIntent and setWeatherAlarmIfNeeded still read the first intent.
	 */
	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		MojiLog.debug(TAG, "onNewIntent");
		handleLaunchIntent(intent);
		Uri uri = intent.getData();
		if (null != uri && uri.toString().contains("ids")) {
			String paramStr = uri.getQuery();
			MojiLog.debug("kai", paramStr);
			new OpenNewPage().jumpToNewPageFromOut(paramStr);
		}
	}

	@SuppressLint("NewApi")
	@Override
	protected void onDestroy() {
		// A non-zero resumeTime means onStop did not log this session's duration, so it is logged
		// here.
		if (resumeTime != 0) {
			long waitTime = System.currentTimeMillis() - resumeTime;
			EventManager.getInstance().logEventWithParams(EVENT_TAG.START_UP_TIME, waitTime + "");
		}
		MojiLog.debug(TAG, "onDestroy");
		unregisterHomeWatcher(this);
		Fragment fragment = null;
		try {
			// If the current tab is the owner's home page, its clear service is unbound before the
			// tab host is torn down; failures are logged.
			fragment = this.mTabHost.getCurrentFragment();
			if (fragment != null && fragment instanceof OwnerHomePageFragment) {
				OwnerHomePageFragment ohpf = (OwnerHomePageFragment) fragment;
				if (ohpf != null) {
					ohpf.unbindClearService();
				}
			}
		} catch (Exception e1) {
			MojiLog.errorWithObjectException(this, "", e1);
		}
		instance = null;
		MainActivity.misClickTeach = true;

		// Removes every fragment except MainFragment; commitAllowingStateLoss is needed because
		// state may already be saved at this point, and executePendingTransactions applies the
		// removal at once.
		try {
			List<Fragment> list = this.getSupportFragmentManager().getFragments();
			FragmentTransaction fragmentTransaction = this.getSupportFragmentManager().beginTransaction();
			for (Fragment f : list) {
				if (f != null && !f.getClass().getSimpleName().equals(MainFragment.class.getSimpleName())) {
					fragmentTransaction.remove(f);
				}
				if (f != null) {
					MojiLog.debug(TAG, "fragment=" + f.getClass().getSimpleName());
				}
			}
			fragmentTransaction.commitAllowingStateLoss();
			this.getSupportFragmentManager().executePendingTransactions();
		} catch (Exception e) {
			MojiLog.warnObjectThrowable(this, e);
		}
		// Unregistered before the views are dropped so no event handler runs against fields nulled
		// below.
		EventBus.getDefault().unregister(this);
		mTabHost.setOnTabChangedListener(null);
		mTabHost.clearAllTabs();
		super.onDestroy();
		AdEventUtil.releaseOldAdData();
		// Clearing drawable callbacks and images removes references from drawables back to views,
		// letting the old view tree be freed once the activity is gone.
		if (mBlurImage != null && mBlurImage.getDrawable() != null) {
			mBlurImage.getDrawable().setCallback(null);
			mBlurImage.setImageDrawable(null);
			mBlurImage = null;
		}
		if (mWeatherBkg != null) {
			mWeatherBkg.stopRendering();
		}
		if (mUserInstructionToday != null) {
			mUserInstructionToday.removeAllViews();
			if (mUserInstructionToday.getBackground() != null) {
				mUserInstructionToday.getBackground().setCallback(null);
				if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.JELLY_BEAN) {
					mUserInstructionToday.setBackground(null);
				} else {
					mUserInstructionToday.setBackgroundDrawable(null);
				}
			}
			mUserInstructionToday = null;
		}
		if (mUserInstructionShort != null) {
			mUserInstructionShort.removeAllViews();
			if (mUserInstructionShort.getBackground() != null) {
				mUserInstructionShort.getBackground().setCallback(null);
				if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.JELLY_BEAN) {
					mUserInstructionShort.setBackground(null);
				} else {
					mUserInstructionShort.setBackgroundDrawable(null);
				}
			}
			mUserInstructionShort = null;
		}
		if (mUserInstructionTomorrow != null) {
			mUserInstructionTomorrow.removeAllViews();
			if (mUserInstructionTomorrow.getBackground() != null) {
				mUserInstructionTomorrow.getBackground().setCallback(null);
				if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.JELLY_BEAN) {
					mUserInstructionTomorrow.setBackground(null);
				} else {
					mUserInstructionTomorrow.setBackgroundDrawable(null);
				}
			}
			mUserInstructionTomorrow = null;
		}
		if (mUserInstruction24Hour != null) {
			mUserInstruction24Hour.removeAllViews();
			if (mUserInstruction24Hour.getBackground() != null) {
				mUserInstruction24Hour.getBackground().setCallback(null);
				if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.JELLY_BEAN) {
					mUserInstruction24Hour.setBackground(null);
				} else {
					mUserInstruction24Hour.setBackgroundDrawable(null);
				}
			}
			mUserInstruction24Hour = null;
		}
		if (mUserInstructionFeed != null) {
			mUserInstructionFeed.removeAllViews();
			if (mUserInstructionFeed.getBackground() != null) {
				mUserInstructionFeed.getBackground().setCallback(null);
				if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.JELLY_BEAN) {
					mUserInstructionFeed.setBackground(null);
				} else {
					mUserInstructionFeed.setBackgroundDrawable(null);
				}
			}
			mUserInstructionFeed = null;
		}
		if (mUserInstructionForecast != null) {
			mUserInstructionForecast.removeAllViews();
			if (mUserInstructionForecast.getBackground() != null) {
				mUserInstructionForecast.getBackground().setCallback(null);
				if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.JELLY_BEAN) {
					mUserInstructionForecast.setBackground(null);
				} else {
					mUserInstructionForecast.setBackgroundDrawable(null);
				}
			}
			mUserInstructionForecast = null;
		}
		((ViewGroup) getWindow().getDecorView()).removeAllViews();
		// setBackground exists from API 16 (JELLY_BEAN); older releases need the deprecated
		// setBackgroundDrawable.
		if (getWindow().getDecorView().getBackground() != null) {
			getWindow().getDecorView().getBackground().setCallback(null);
			if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.JELLY_BEAN) {
				getWindow().getDecorView().setBackground(null);
			} else {
				getWindow().getDecorView().setBackgroundDrawable(null);
			}
		}
		weatherFragment = null;
		mTabHost = null;

		ImageLoaderUtil.clearCache();

		AppAndCrashLog.logDebug(TAG, "program end");
		try {
			AppAndCrashLog.trimOldLogs();
		} catch (Exception e) {
			MojiLog.debug(TAG, e.getMessage());
		}

		// Process kill every fifth ordinary destroy: killCounter goes 1, 2, 3, 4 across destroys;
		// at the fifth destroy it is 5, 5 % 5 == 0, and the process is killed after the analytics
		// agent is told. CloseEvent restarts never count.
		if (!closedByEvent) {
			if (killCounter % 5 == 0) {
				MobclickAgent.onKillProcess(this.getApplicationContext());
				android.os.Process.killProcess(android.os.Process.myPid());
			}
			killCounter++;
		}
		userInfoHandler = null;
	}

	private long resumeTime = 0;
	private boolean closedByEvent = false;

	/**
	 * Runs on every resume; the block guarded by isActive runs only on the first resume and after
	 * onStop saw the app go to the background.
	 */
	@Override
	protected void onResume() {
		super.onResume();
		// Start of the timed span that onPause logs for recordFragmentName.
		fragmentResumeTime = System.currentTimeMillis();
		if (!isActive) {
			if (NewAdUtil.shouldShowAd()) {
				EventBus.getDefault().post(new UpdateAdInfo(recordFragmentName));
			}

			// A splash can show again on return to the foreground once the splash interval has
			// expired.
			if (AdSharedPref.getInstance().isSplashIntervalExpired()) {
				showSplashOrSetup();
			}

			isActive = true;
			CurveDrawer.initPaints();
			getUserInfoHttp();
			MojiLog.debug(TAG, "MainActivity后台进入前台。。。。。");
		}
		// The tracker SDK is initialised on each resume unless the partner id is "5029" or the
		// package checked by isGooglePlayInstalled is present; failures are only logged.
		if (!"5029".equals(Gl.getPartnerID()) && !isGooglePlayInstalled()) {
			try {
				InstalledAppTrackerSDK.init(this, "YOUR_TRACKER_APP_KEY", "1038");
			} catch (Exception e) {
				MojiLog.warnWithException(TAG, "", e);
			}
		}
		// Either restarts the delayed scene-animation flag or sets it straight away, depending on
		// Util.needSceneAnimationDelay.
		if (Util.needSceneAnimationDelay()) {
			setSceneAnimationDelay();
		} else {
			Gl.setIsTabWeather(true);
		}

		if (mIsClickAnima) {
			changeCityBg(true);
			mIsClickAnima = false;
		}

		// The background is initialised only when the weather fragment can be found; otherwise
		// this step is skipped.
		if (ensureWeatherFragment()) {
			weatherFragment.initBkgWhenEmpty();
		}

		updateAppStoreBadge();

		MsgMgr.getInstance().setMsgVisibleState();
		MsgMgr.getInstance().setAvatarMsgState();

		if (permissionDialog != null && permissionDialog.isShowing()) {
			permissionDialog.dismiss();
		}

		// The two guides are hidden on every resume; the try block covers these fields being null
		// after onDestroy.
		try {
			if (mUserInstruction24Hour.getVisibility() == View.VISIBLE) {
				mUserInstruction24Hour.setVisibility(View.GONE);
			}
			if (mUserInstructionFeed.getVisibility() == View.VISIBLE) {
				mUserInstructionFeed.setVisibility(View.GONE);
			}
		} catch (Exception e) {
			MojiLog.errorWithObjectException(this, "", e);
		}

		// The unusual-weather flag is turned into a single broadcast and then cleared, so it fires
		// once per stored alert.
		if (Gl.getUnusualWeather()) {
			this.sendBroadcast(new Intent("com.dradenix.mjweather.UNUSUAL_WEATHER_ALERT"));
			Gl.saveUnusualWeather(false);
		}
		resumeTime = System.currentTimeMillis();
		// A type-11 credit event held since it arrived runs its share task now, with the event
		// object's text, and is then dropped.
		if (pendingCreditEvent != null && 11 == pendingCreditEvent.getType()) {
			String obj_content = pendingCreditEvent.getObj().toString();
			CreditTaskHelper.executeTaskWithText(CreditTaskType.SHARE_WEATHER, new ToastViewListener(this), Util.isNotEmpty(obj_content), obj_content);
			pendingCreditEvent = null;
		}
	}

	/**
	 * Returns true when the package manager finds the named package; NameNotFoundException leaves
	 * info null, giving false.
	 */
	private boolean isGooglePlayInstalled() {
		PackageInfo info = null;
		try {
			info = Gl.Ct().getPackageManager().getPackageInfo("com.android.vending", 0);
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}
		return (info != null);
	}

	@Override
	protected void onStart() {
		super.onStart();
		// The first start loads initial data; later starts only re-check that a first city exists.
		if (!started) {
			loadInitialData();
			started = true;
		} else {
			showAddCityIfNoCity();
		}
	}

	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
	}

	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
	}

	@Override
	protected void onRestoreInstanceState(Bundle savedInstanceState) {
		super.onRestoreInstanceState(savedInstanceState);
	}

	@Override
	protected void onRestart() {
		super.onRestart();
	}

	/**
	 * Back key order: hide the guide1 view, else the guide2 view, else exit if the previous press
	 * was under 1500 ms ago, else show the exit toast or a widget recommendation. Example: press
	 * at 0 ms shows the toast, a press at 1200 ms exits, a press at 1600 ms shows the toast again.
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			MojiLog.debug(TAG, "keycode back");
			ViewGroup root = ((ViewGroup) getWindow().getDecorView());
			View viewGuide = root.findViewWithTag("guide1");
			if (viewGuide != null && viewGuide.getVisibility() == View.VISIBLE) {
				viewGuide.setVisibility(View.GONE);
				return true;
			} else if (root.findViewWithTag("guide2") != null &&
					root.findViewWithTag("guide2").getVisibility() == View.VISIBLE) {
				root.findViewWithTag("guide2").setVisibility(View.GONE);
				return true;
			} else if (System.currentTimeMillis() - lastBackPressTime < 1500) {
				if (exitToast != null) {
					exitToast.cancel();
				}
				// Exit stops auto update, flushes the log and finishes; the memory-clear switch
				// may also kill the process, and notifications with ids 9100 to 9199 are
				// cancelled.
				WeatherUpdateService.stopAutoUpdate();
				MojiLogUtil.getInstance().flush();
				this.finish();
				if (Gl.getClearMemorySwitch()) {
					logDeviceInfoAndKill();
				}
				NotificationManager manager = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
				for (int i = 9100; i < 9200; i++) {
					manager.cancel(i);  //清除通知
				}
				return true;
			} else {
				// When checkAppUseTimes shows the widget recommendation the toast is skipped, but
				// the press time is still recorded, so a second press within 1500 ms exits.
				if (!checkAppUseTimes(this)) {
					exitToast = Toast.makeText(this, R.string.press_again_to_exit, Toast.LENGTH_SHORT);
					exitToast.show();
				}
				lastBackPressTime = System.currentTimeMillis();
				return true;
			}
		}
		return super.onKeyDown(keyCode, event);
	}

	/**
	 * Acts only when the app store is enabled (show flag 1) and the icon view exists: the
	 * new-items mark shows when there are new items and the last click is older than the server
	 * timestamp, otherwise it is hidden but keeps its space.
	 */
	private void updateAppStoreBadge() {
		if (Gl.getShowApp() == 1 && appStoreNewIcon != null) {
			if (Gl.getAppStoreNewCount() > 0 && Gl.getAppStoreNewTimeStampClick() < Gl.getAppStoreNewTimeStamp()) {
				appStoreNewIcon.setVisibility(View.VISIBLE);
			} else {
				appStoreNewIcon.setVisibility(View.INVISIBLE);
			}
		}
	}

	/**
	 * Both app-store tasks run only when Util.needCheckAppStore says so, and the check date is
	 * saved at once so a repeat call on the same day does not start them again.
	 */
	private void requestAppStoreInfo() {
		if (Util.needCheckAppStore()) {
			new AppStoreInfoTask().execute(new Void[0]);
			new AppStoreCountTask().execute(new Void[0]);
			Gl.saveLastCheckNewAppDate(MojiDateUtil.getCurrentDate());
		}
	}

	public boolean isFromSplash() {
		return fromSplash;
	}

	public void setFromSplash(boolean fromSplash) {
		this.fromSplash = fromSplash;
	}

	/**
	 * Dialog size is 91% by 78% of the screen; the example image fills the width minus 11 dp
	 * padding on each side, with height at a 576:257 ratio. Example: a 1080 px wide screen at
	 * density 3 gives 982.8 − 66 = 916 px wide and 916 × 257 / 576 = 408 px high.
	 */
	private void showSkinDialog() {
		final View layout = View.inflate(this, R.layout.layout_skin_dialog, null);
		final Dialog dialog = new Dialog(this, R.style.Daily_datail_windws);
		dialog.setContentView(layout);
		dialog.setCanceledOnTouchOutside(true);
		dialog.getWindow().setLayout(
				(int) (UiUtil.getScreenWidth() * 0.91),
				(int) (UiUtil.getScreenHeight() * 0.78));
		int padding = 11;
		int width = (int) (UiUtil.getScreenWidth() * 0.91 - padding * 2 * ResUtil.getDensity());
		int height = width * 257 / 576;
		RecycledNotImageView image = (RecycledNotImageView) layout.findViewById(R.id.iv_skin_example);
		ViewGroup.LayoutParams params = image.getLayoutParams();
		params.height = height;
		params.width = width;
		image.setLayoutParams(params);
		dialog.show();

		Button okBtn = (Button) layout.findViewById(R.id.skin_layout_button1);
		Button cancelBtn = (Button) layout.findViewById(R.id.skin_layout_button2);

		// The first button gets the dialog-close listener and the second the skin-selector
		// listener.
		okBtn.setOnClickListener(new DialogCloseClickListener(this, dialog));
		cancelBtn.setOnClickListener(new SkinSelectorClickListener(this, dialog));
	}


	/**
	 * Called from loadInitialData and from onResume when the splash interval has expired. A push
	 * splash shows only if the first city is set, a splash file is ready and the launch came from
	 * the splash screen; fromSplash is then cleared so it needs a new splash launch. Otherwise the
	 * add-city check and the push use-count run.
	 */
	private void showSplashOrSetup() {
		if (!NewAdUtil.shouldShowAd()) {
			SplashShowUtil.updateSplashIds(WeatherData.splashData.splashs);
		}
		checkSplashIntent();
		if (WeatherData.getCityInfo(0).mShowType != CityWeatherInfo.ShowType.ST_NOSET && needDisplayPushSplash() && isFromSplash()) {
			pushSplash = new PushSplash(this);
			pushSplash.addSplashView(rootLayout);
			pushSplash.setOnFinishListener(new SplashFinishListener(this));
			splashShowing = true;
			setFromSplash(false);
		} else {
			showAddCityIfNoCity();
			checkUseTimesForPush();
		}
		Util.afterSplashCheck();
	}

	/**
	 * The QbSdk preInit runs once per activity on the first focus change.
	 */
	@Override
	public void onWindowFocusChanged(boolean hasFocus) {
		super.onWindowFocusChanged(hasFocus);
		if (!sdkPreInited) {
			sdkPreInited = true;
			QbSdk.preInit(getApplicationContext());
		}

		// The countdown starts 100 ms after focus arrives, not when the splash view is added.
		if (splashShowing) {
			splashShowing = false;
			handler.sendMessageDelayed(handler.obtainMessage(MESSAGEWHAT_START_SPLASH), 100);
		}

		// Avatar and settings statistics are posted once, 1000 ms after the first focus change.
		if (firstFocus) {
			firstFocus = false;
			handler.sendMessageDelayed(handler.obtainMessage(MESSAGEWHAT_AvatarEvent), 1000);
		}

		// Runs on every focus change, gained or lost.
		checkSkinDayCount();
	}

	/**
	 * Counts days of use to decide when to ask about push. Below 3, it increments only if the last
	 * push-check date was yesterday, else it resets to 1; reaching 3 shows the push dialog. From 3
	 * to 6 it increments on every call with no date check, and reaching 6 shows the dialog again.
	 * At 7 or more it does nothing. Example: count 5 becomes 6 and the dialog shows.
	 */
	final void checkUseTimesForPush() {
		int useTime = Gl.getUseTimes();
		if (useTime < 3) {
			Calendar yesterday = Calendar.getInstance();
			yesterday.add(Calendar.DAY_OF_YEAR, -1);
			String yesterdayStr = MojiDateUtil.getDateString(yesterday.getTime());
			if (yesterdayStr.equals(Gl.getLastCheckPushDate())) {
				useTime++;
				Gl.saveUseTimes(useTime);
				if (useTime == 3) {
					CDialogManager dm = getDialogManager();
					dm.showPushDialog();
				}
			} else {
				Gl.saveUseTimes(1);
			}
		} else if (useTime < 7) {
			useTime++;
			Gl.saveUseTimes(useTime);
			if (useTime == 6) {
				CDialogManager dm = getDialogManager();
				dm.showPushDialog();
			}
		}
	}

	/**
	 * Counts days on which no home-screen widget is placed, up to 4: if the last push-check date
	 * was yesterday and no widget is in use, the count goes up and reaching 4 opens the skin
	 * dialog; a date other than yesterday resets it to 0; with a widget in use the count stays
	 * unchanged.
	 */
	private void checkSkinDayCount() {
		int skinDayCount = Gl.getSkinDayCount();
		if (skinDayCount < 4) {
			Calendar yesterday = Calendar.getInstance();
			yesterday.add(Calendar.DAY_OF_YEAR, -1);
			String yesterdayStr = MojiDateUtil.getDateString(yesterday.getTime());
			if (yesterdayStr.equals(Gl.getLastCheckPushDate())) {
				Set<String> set = MJAppWidgetProvider.getUsingWidgetArr();
				if (set.isEmpty()) {
					skinDayCount++;
					Gl.saveSkinDayCount(skinDayCount);
					if (skinDayCount == 4) {
						showSkinDialog();
					}
				}
			} else {
				skinDayCount = 0;
				Gl.saveSkinDayCount(skinDayCount);
			}
		}
	}

	/**
	 * Repeats the tag lookup only while the cached fragment is null; returns false if the fragment
	 * still cannot be found.
	 */
	private boolean ensureWeatherFragment() {
		if (weatherFragment == null) {
			weatherFragment = (MainFragment) this.getSupportFragmentManager().findFragmentByTag("tab_weather");
			if (weatherFragment == null) {
				return false;
			}
		}
		return true;
	}

	private CustomDialog permissionDialog;

	/**
	 * Order: inflate the three tab views (which fills the text and icon fields), apply cached ad
	 * icons over the defaults, hook the badge, then add tabs whose tags "tab_weather",
	 * "tab_liveview" and "tab_my" are used for fragment lookups elsewhere. A fresh ad-tab request
	 * with callback runs at the end.
	 */
	private void initTabHost() {
		inflater = LayoutInflater.from(this);
		bottomTabImage = (ImageView) this.findViewById(R.id.iv_tab);
		mTabHost = (MojiFragmentTabHost) this.findViewById(android.R.id.tabhost);
		mTabHost.setup(this, this.getSupportFragmentManager(), R.id.realtabcontent);
		AdTabDescription adTabDescription = AdSharedPref.getInstance().getTabAdData();
		View weatherTabView = createTabView(0);
		View shijingTabView = createTabView(1);
		View myTabView = createTabView(2);
		// 界面ICON
		applyTabIcons(adTabDescription);
		myTabBadge = (BadgeView) myTabView.findViewWithTag("BadgeLayout");
		BadgeUtil.initBadge(myTabBadge, MessageEvent.TYPE.MESSAGE_NUM_MY);
		TabHost.TabSpec tabWeather = mTabHost.newTabSpec("tab_weather").setIndicator(weatherTabView);
		TabHost.TabSpec tabLiveView = mTabHost.newTabSpec("tab_liveview").setIndicator(shijingTabView);
		TabHost.TabSpec tabMy = mTabHost.newTabSpec("tab_my").setIndicator(myTabView);
		mTabHost.addTab(tabWeather, MainFragment.class, null);
		mTabHost.addTab(tabLiveView, LiveViewMainFragment.class, null);
		mTabHost.addTab(tabMy, OwnerHomePageFragment.class, null);
		mTabHost.setOnTabChangedListener(new TabChangeListener(this, adTabDescription));
		mTabHost.getTabWidget().setDividerDrawable(null);
		requestAdTab(true);
	}

	/**
	 * Inflates the same item layout for each tab; the position picks which field pair is filled,
	 * and each label gets its own id (radio1 to radio3) so the three copies do not share an id.
	 * Other positions return the view unfilled.
	 */
	private View createTabView(int position) {
		View view = inflater.inflate(R.layout.main_tab_item_view, null);
		switch (position) {
			case 0:
				weatherTabText = (TextView) view.findViewById(R.id.radio_weather);
				weatherTabIcon = (TabImageView) view.findViewById(R.id.iv_tab);
				weatherTabIcon.setImageResource(R.drawable.tab_weather_selector);
				weatherTabText.setText(R.string.weather);
				weatherTabText.setId(R.id.radio1);
				weatherTabText.setVisibility(View.VISIBLE);

				break;
			case 1:
				liveViewTabText = (TextView) view.findViewById(R.id.radio_weather);
				liveViewTabIcon = (TabImageView) view.findViewById(R.id.iv_tab);
				liveViewTabIcon.setImageResource(R.drawable.tab_shijing_selector);
				liveViewTabText.setText(R.string.live_view);
				liveViewTabText.setId(R.id.radio2);
				liveViewTabText.setVisibility(View.VISIBLE);
				break;

			case 2:
				myTabText = (TextView) view.findViewById(R.id.radio_weather);
				myTabIcon = (TabImageView) view.findViewById(R.id.iv_tab);
				myTabIcon.setImageResource(R.drawable.tab_my_selector);
				myTabText.setText(R.string.my);
				myTabText.setId(R.id.radio3);
				myTabText.setVisibility(View.VISIBLE);
				break;
		}
		return view;
	}

	/**
	 * Prefix that turns a cache-directory path into a file URI for the image loader.
	 */
	private static final String FILE_URL_HEAD = "file://";

	/**
	 * Loads each cached tab image synchronously from the image cache dir, the file named by the
	 * MD5 of its URL, decoded at half the supplied width and height converted from dp to pixels.
	 * Example: a width of 96 becomes 48 dp. Each tab gets selected and unselected drawables, and
	 * then all three icons are replaced and the labels hidden together.
	 */
	private void applyTabIcons(AdTabDescription adTabDescription) {

		StateListDrawable weatherTabIconList = null;
		StateListDrawable liveViewTabIconList = null;
		StateListDrawable myTabIconList = null;

		if (adTabDescription != null && adTabDescription.isTabIconValid()) {
			BitmapDrawable iconDrawableBtnWeatherUnSelected = new BitmapDrawable(getResources(),
					ImageLoader.getInstance().loadImageSync(FILE_URL_HEAD + Constants.sUgcImgCacheDir + MD5Util.md5(adTabDescription.tabHome.image_url),
					new ImageSize(UiUtil.dpToPx(adTabDescription.tabHome.width / 2.0f),
							UiUtil.dpToPx(adTabDescription.tabHome.height / 2.0f)), ImageLoaderUtil.createStretchedOptionsBuilder().build()));
			BitmapDrawable iconDrawableBtnWeatherSelected = new BitmapDrawable(getResources(),
					ImageLoader.getInstance().loadImageSync(FILE_URL_HEAD + Constants.sUgcImgCacheDir + MD5Util.md5(adTabDescription.tabHomeSelect.image_url),
					new ImageSize(UiUtil.dpToPx(adTabDescription.tabHomeSelect.width / 2.0f),
							UiUtil.dpToPx(adTabDescription.tabHomeSelect.height / 2.0f)), ImageLoaderUtil.createStretchedOptionsBuilder().build()));
			if (iconDrawableBtnWeatherUnSelected != null && iconDrawableBtnWeatherSelected != null) {
				weatherTabIconList = new StateListDrawable();
				// StateListDrawable uses the first state set that matches, so the selected entry
				// must stay ahead of the not-focused, not-selected, not-pressed entry.
				weatherTabIconList.addState(new int[]{
						android.R.attr.state_selected}, iconDrawableBtnWeatherSelected);
				weatherTabIconList.addState(new int[]{-android.R.attr.state_focused,
						-android.R.attr.state_selected, -android.R.attr.state_pressed}, iconDrawableBtnWeatherUnSelected);
			}



			BitmapDrawable iconDrawableBtnliveViewUnSelected = new BitmapDrawable(getResources(), ImageLoader.getInstance().loadImageSync(FILE_URL_HEAD + Constants.sUgcImgCacheDir + MD5Util.md5(adTabDescription.tabLive.image_url),
					new ImageSize(UiUtil.dpToPx(adTabDescription.tabLive.width / 2.0f),
							UiUtil.dpToPx(adTabDescription.tabLive.height / 2.0f)), ImageLoaderUtil.createStretchedOptionsBuilder().build()));
			BitmapDrawable iconDrawableBtnliveViewSelected = new BitmapDrawable(getResources(),
					ImageLoader.getInstance().loadImageSync(FILE_URL_HEAD + Constants.sUgcImgCacheDir + MD5Util.md5(adTabDescription.tabLiveSelect.image_url),
					new ImageSize(UiUtil.dpToPx(adTabDescription.tabLiveSelect.width / 2.0f),
							UiUtil.dpToPx(adTabDescription.tabLiveSelect.height / 2.0f)), ImageLoaderUtil.createStretchedOptionsBuilder().build()));
			if (iconDrawableBtnliveViewUnSelected != null && iconDrawableBtnliveViewSelected != null) {
				liveViewTabIconList = new StateListDrawable();
				liveViewTabIconList.addState(new int[]{
						android.R.attr.state_selected}, iconDrawableBtnliveViewSelected);
				liveViewTabIconList.addState(new int[]{-android.R.attr.state_focused,
						-android.R.attr.state_selected, -android.R.attr.state_pressed}, iconDrawableBtnliveViewUnSelected);
			}


			BitmapDrawable iconDrawableBtnMyUnSelected = new BitmapDrawable(getResources(), ImageLoader.getInstance().loadImageSync(FILE_URL_HEAD + Constants
					.sUgcImgCacheDir + MD5Util.md5(adTabDescription.tabMy.image_url),
					new ImageSize(UiUtil.dpToPx(adTabDescription.tabMy.width / 2.0f),
							UiUtil.dpToPx(adTabDescription.tabMy.height / 2.0f)), ImageLoaderUtil.createStretchedOptionsBuilder().build()));
			BitmapDrawable iconDrawableBtnMySelected = new BitmapDrawable(getResources(), ImageLoader.getInstance().loadImageSync(FILE_URL_HEAD + Constants
					.sUgcImgCacheDir + MD5Util.md5(adTabDescription.tabMySelect.image_url),
					new ImageSize(UiUtil.dpToPx(adTabDescription.tabMySelect.width / 2.0f),
							UiUtil.dpToPx(adTabDescription.tabMySelect.height / 2.0f)), ImageLoaderUtil.createStretchedOptionsBuilder().build()));
			if (iconDrawableBtnMyUnSelected != null && iconDrawableBtnMySelected != null) {
				myTabIconList = new StateListDrawable();
				myTabIconList.addState(new int[]{
						android.R.attr.state_selected}, iconDrawableBtnMySelected);
				myTabIconList.addState(new int[]{-android.R.attr.state_focused,
						-android.R.attr.state_selected, -android.R.attr.state_pressed}, iconDrawableBtnMyUnSelected);
			}
			if (myTabIconList != null && liveViewTabIconList != null && weatherTabIconList != null) {
				//设置动态ICON
				if (weatherTabText != null) {
					weatherTabText.setVisibility(View.GONE);

				}
				if (weatherTabIcon != null) {
					weatherTabIcon.setImageDrawable(weatherTabIconList);
				}
				if (liveViewTabIcon != null) {

					liveViewTabIcon.setImageDrawable(liveViewTabIconList);
				}
				if (liveViewTabText != null) {
					liveViewTabText.setVisibility(View.GONE);
				}
				if (myTabIcon != null) {
					myTabIcon.setImageDrawable(myTabIconList);
				}
				if (myTabText != null) {
					myTabText.setVisibility(View.GONE);
				}
			}


		}
		// The bottom bar image loads with power-of-2 sampling here, unlike the later update in
		// applyTabDescription.
		if (adTabDescription != null && adTabDescription.isTabBottomValid()) {
			if (bottomTabImage != null) {
				loadImage(bottomTabImage, adTabDescription.tabBottom.image_url,
						ImageLoaderUtil.createStretchedOptionsBuilder().imageScaleType(ImageScaleType.IN_SAMPLE_POWER_OF_2).build());
			}
		}
	}

	/**
	 * Restores the built-in selector icons and makes the labels visible again; used when no valid
	 * ad icons are available.
	 */
	final void resetTabIcons() {
		if (weatherTabIcon != null) {
			weatherTabIcon.setImageResource(R.drawable.tab_weather_selector);
		}
		if (weatherTabText != null) {
			weatherTabText.setVisibility(View.VISIBLE);
		}
		if (liveViewTabIcon != null) {
			liveViewTabIcon.setImageResource(R.drawable.tab_shijing_selector);
		}
		if (liveViewTabText != null) {
			liveViewTabText.setVisibility(View.VISIBLE);
		}

		if (myTabIcon != null) {
			myTabIcon.setImageResource(R.drawable.tab_my_selector);
		}
		if (myTabText != null) {
			myTabText.setVisibility(View.VISIBLE);
		}

	}

	/**
	 * Posts an UpdateTopTabEvent with an empty URL, the value applyTabDescription sends when there
	 * is no valid top tab.
	 */
	final void postEmptyTopTab() {
		EventBus.getDefault().post(new UpdateTopTabEvent(""));
	}

	final void showDefaultBottomTab() {
		if (bottomTabImage != null) {
			bottomTabImage.setImageResource(R.drawable.main_tab_black_75p);
		}
	}

	/**
	 * Handles three parts separately: valid icons start an async download whose listener later
	 * passes the drawables back, otherwise the defaults are restored; the top tab gets its image
	 * URL or the empty one; the bottom bar gets its image or the default drawable.
	 */
	void applyTabDescription(AdTabDescription description) {
		if (description != null && description.isTabIconValid()) {
			AdTabDownLoadTask adTabDownLoadTask = new AdTabDownLoadTask(this, description, new AdTabDownloadListener(this));
			adTabDownLoadTask.execute(new Void[0]);
		} else {
			resetTabIcons();
		}
		if (description != null && description.isTabTopValid()) {
			EventBus.getDefault().post(new UpdateTopTabEvent(description.tabTop.image_url));
		} else {
			postEmptyTopTab();
		}
		if (description != null && description.isTabBottomValid()) {
			if (bottomTabImage != null) {
				loadImage(bottomTabImage, description.tabBottom.image_url,
						ImageLoaderUtil.createStretchedOptionsBuilder().build());
			}
		} else {
			showDefaultBottomTab();
		}
	}

	/**
	 * Needs at least three drawables, in order weather, live view, my; with fewer or null it
	 * changes nothing.
	 */
	void applyTabDrawables(List<StateListDrawable> drawables) {
		if (drawables != null && drawables.size() >= 3) {
			if (weatherTabText != null) {
				weatherTabText.setVisibility(View.GONE);
			}
			if (weatherTabIcon != null) {
				weatherTabIcon.setImageDrawable(drawables.get(0));
				weatherTabIcon.setVisibility(View.VISIBLE);
			}
			if (liveViewTabIcon != null) {
				liveViewTabIcon.setImageDrawable(drawables.get(1));
				liveViewTabIcon.setVisibility(View.VISIBLE);
			}

			if (liveViewTabText != null) {
				liveViewTabText.setVisibility(View.GONE);
			}

			if (myTabIcon != null) {
				myTabIcon.setImageDrawable(drawables.get(2));
				myTabIcon.setVisibility(View.VISIBLE);
			}
			if (myTabText != null) {
				myTabText.setVisibility(View.GONE);
			}

		}
	}

	/**
	 * 请求广告数据
	 */
	void requestAdTab(boolean needCallback) {

		// Creating the request is what sends it; initTabHost passes true and an UpdateTabEvent
		// passes false, and the callback receives that choice.
		new AdTabRequest(new MainAdTabRequestCallback(this, needCallback));

	}

	/**
	 * Reloads the weather scene and hides the blur overlay by setting its alpha to 0 when it has
	 * an image.
	 */
	public void initBkg() {
		mWeatherBkg.reloadScene();
		if (mBlurImage != null && mBlurImage.getDrawable() != null) {
			mBlurImage.setAlpha(0);
		}
	}

	/**
	 * Forwards to the scene view and is skipped when the view is null.
	 */
	public void changeCityBg(Boolean isEnter) {
		if (mWeatherBkg != null) {
			mWeatherBkg.changeCityBg(isEnter);
		}
	}

	/**
	 * Holds a type-11 credit event until the next onResume, which consumes it and clears it.
	 */
	private CreditEvent pendingCreditEvent = null;

	/**
	 * Opens the add-city screen for slot 0, with location display turned off, only while the first
	 * city slot is unset.
	 */
	private void showAddCityIfNoCity() {
		if (WeatherData.getCityInfo(0).mShowType == CityWeatherInfo.ShowType.ST_NOSET) {
			Intent intent = new Intent(this, AddCityFragmentActivity.class);
			Bundle bundle = new Bundle();
			bundle.putInt("cityindex", 0);
			bundle.putBoolean("isNoDisplayLocation", true);
			intent.putExtras(bundle);
			startActivity(intent);
		}
	}

	/**
	 * Only sets fromSplash to true when the "first_splash" extra equals "from_splash"; it never
	 * clears it, which showSplashOrSetup does after showing.
	 */
	public void checkSplashIntent() {
		Bundle bundle = getIntent().getExtras(); //判断是否从spalsh跳转过来的
		String stringbundle = "";
		if (bundle != null) {
			stringbundle = bundle.getString("first_splash");
			if ("from_splash".equals(stringbundle)) {
				setFromSplash(true);
			}
		}
	}

	/**
	 * With the newer ads, true only when the splash ad has self or third-party API priority and
	 * any entry of type 1 has its file present and is within its time window. With the older data,
	 * the current splash id must be found and its file ready; if the file is not ready the id is
	 * consumed so the next check moves on. Any exception gives false.
	 */
	private boolean needDisplayPushSplash() {
		try {
			if (NewAdUtil.shouldShowAd()) {
				AdSplash adSplash = AdSharedPref.getInstance().getSplashAdData();
				if (adSplash == null) {
					return false;
				}

				MojiAdPositionStat displayType = adSplash.adPositionStat;
				if (displayType == MojiAdPositionStat.AD_SELF_PRIORITY
						|| displayType == MojiAdPositionStat.AD_THIRD_API_PRIORITY) {
					if (adSplash.splashMojis == null || adSplash.splashMojis.isEmpty()) {
						return false;
					}

					for (AdSplashMoji moji : adSplash.splashMojis) {
						if (moji.type == 1 && moji.isSplashFileExistsAndInTime()) {
							MojiLog.info(TAG, "needDisplayPushSplash ERROR" + "true");
							return true;
						} else {
							MojiLog.info(TAG, "needDisplayPushSplash ERROR" + "false" + moji.type);
						}
					}
				}
			} else {
				SplashData splashData = WeatherData.splashData;
				if (splashData == null || splashData.splashs == null || splashData.splashs.isEmpty()) {
					return false;
				}
				long id = SplashShowUtil.getCurrentSplashId();
				if (id >= 0) {
					for (SplashData.Splash splash : splashData.splashs) {
						if (splash.id == id) {
							if (SplashShowUtil.isSplashFileReady(splash)) {
								return true;
							} else {
								SplashShowUtil.consumeCurrentSplashId(id);
								return false;
							}
						}
					}
				}
			}
			return false;
		} catch (Exception e) {
			MojiLog.debugWithException(TAG, "needDisplayPushSplash ERROR", e);
			return false;
		}
	}

	private void handleLaunchIntent(Intent intent) {
		if (null == intent) {
			return;
		}
		// Everyday and unusual weather are checked separately; each posts its warning flag, logs a
		// click and opens its dialog, the unusual one carrying the city, weather and description
		// extras.
		if (intent != null && !TextUtils.isEmpty(intent.getStringExtra("intenttype"))
				&& intent.getStringExtra("intenttype").equals("everyday_weather")) {
			EventBus.getDefault().post(new WarnWeatherFlag("everyday_weather"));
			Intent everyDayIntemt = new Intent(MainActivity.this, EveryDayDialogActivity.class);
			startActivity(everyDayIntemt);
			EventManager.getInstance().logEvent(EVENT_TAG.EVERYDAY_PUSH_CLICK);
		}
		if (intent != null && !TextUtils.isEmpty(intent.getStringExtra("intenttype"))
				&& intent.getStringExtra("intenttype").equals("unusual_weather")) {
			EventBus.getDefault().post(new WarnWeatherFlag("unusual_weather"));
			EventManager.getInstance().logEvent(EVENT_TAG.UNUSUAL_WEATHER_PUSH_CLICK);
			Intent unusualItent = new Intent(MainActivity.this, UnusualDialogActivity.class);
			unusualItent.putExtra("city", intent.getStringExtra("city"));
			unusualItent.putExtra("weather", intent.getStringExtra("weather"));
			unusualItent.putExtra("describe", intent.getStringExtra("describe"));
			startActivity(unusualItent);
		}
		String tabTypeStr = intent.getStringExtra("Intent_From");
		if (!TextUtils.isEmpty(tabTypeStr)) {
			EventManager.getInstance().logEventWithParams(EVENT_TAG.MAIN_ENTRY_FROM, tabTypeStr);
		}
		// "TAB_INTENT_TYPE_HOT_AREA" switches to tab 1 (live view) and skips push handling;
		// otherwise an extras bundle with "Push_Type_Name" goes to handlePushBundle.
		if ("TAB_INTENT_TYPE_HOT_AREA".equals(tabTypeStr)) {
			if (mTabHost != null) {
				mTabHost.setCurrentTab(1);
			}
		} else {
			Bundle bundle = intent.getExtras();
			if (bundle != null) {
				if (bundle.containsKey("Push_Type_Name")) {
					handlePushBundle(bundle);
				} else if (!bundle.getBoolean("isNeedCheckNotify")) {
					MojiLog.debug(TAG, "not need check notify to show");
				}
			}
		}

	}

	/**
	 * Reads the push type and optional extras, logs the open, clears the notification, then
	 * handles alert, version and skin pushes on their own and returns; short-forecast and
	 * avatar-shop pushes log their events and go on to target routing.
	 */
	private void handlePushBundle(Bundle bundle) {
		Bundle pushBundle = null;
		if (bundle != null && bundle.containsKey("Push_Type_Name")) {
			String typeStr = bundle.getString("Push_Type_Name");
			if (!Util.isEmpty(typeStr)) {
				PUSH_TYPE type = PUSH_TYPE.valueOf(typeStr);
				if (type != null) {

					String push_is_ope = "";
					String push_task_id = "";
					String push_message_id = "";
					String target_url = "";
					long feedId = 0;
					String feedType = "";
					if (bundle.containsKey("Notification_Extra_Parameters")) {
						pushBundle = bundle.getBundle("Notification_Extra_Parameters");
						if (pushBundle != null) {
							if (pushBundle.containsKey("push_is_ope")) {
								push_is_ope = pushBundle.getString("push_is_ope");
							}
							if (pushBundle.containsKey("push_task_id")) {
								push_task_id = pushBundle.getString("push_task_id");
							}
							if (pushBundle.containsKey("push_message_id")) {
								push_message_id = pushBundle.getString("push_message_id");
							}
							if (pushBundle.containsKey("target_url")) {
								target_url = pushBundle.getString("target_url");
							}
							// A feed id that is missing, empty or not a number leaves feedId at 0.
							if (pushBundle.containsKey("feedid")) {
								String feedIdStr = (pushBundle.getString("feedid"));
								if (!TextUtils.isEmpty(feedIdStr)) {
									try {
										feedId = Long.parseLong(feedIdStr);
									} catch (Exception e) {
									}
								}
							}
							if (pushBundle.containsKey("feedtype")) {
								feedType = pushBundle.getString("feedtype");
							}
						}
					}

					// The stats tag is the type tag alone, or the tag plus "&" and push_is_ope
					// when that is present. Example: tag "X" with push_is_ope "1" gives "X&1".
					StatUtil.feedbackGeTuiWithFlag(STAT_TAG.push_open, Util.isEmpty(push_is_ope) ? type.getTag() : type.getTag() + "&" + push_is_ope, push_task_id, push_message_id, false);
					EventManager.getInstance().logEventWithParams(EVENT_TAG.PUSH_OPEN, Util.isEmpty(push_is_ope) ? type.getTag() : type.getTag() + "&" + push_is_ope);
					/*
					 * clear push
					 */
					int notifyId = -1;
					if (bundle.containsKey("Notification_Id")) {
						notifyId = bundle.getInt("Notification_Id");
					}
					// A missing "Notification_Id" leaves -1, so no notification is cleared.
					if (notifyId >= 0) {
						NotificationUtil.clearNotification(notifyId);
					}
					/*
					 * 清除预警
					 */
					if (type == PUSH_TYPE.ALERT) {

						NotificationUtil.clearAlertNotification();//清除预警推送信息
						NotificationUtil.clearWeatherChangeNotification();//清除通知页通知信息
						showNewAlertDialog(pushBundle);
						return;
					} else if (type == PUSH_TYPE.NEW_VERSION || type == PUSH_TYPE.NEW_VERSION_FORCE) {
						checkVersionAlert();
						return;
					} else if (type == PUSH_TYPE.SKIN) {
						if (pushBundle != null) {
							String fileurl = pushBundle.getString("Notification_File_Url");
							GeTuiUtil.getInstance().downloadGeTuiContent(fileurl);
						}
						return;
					} else if (PUSH_TYPE.SHORT_FORECAST == type) {
						NotificationUtil.clearShortForecastNotification();// 清除下阵雨推送信息
						Gl.setsIsPushShortForecast(true);
						EventManager.getInstance().logEvent(EVENT_TAG.SHORT_SHOWER_NOTIFY_OPEN);
					} else if (PUSH_TYPE.AVATAR_SHOP == type) {
						EventManager.getInstance().logEvent(EVENT_TAG.AVATAR_PUSH_OPEN);
					}
					// Routes by the resolved class name: two special names go to the air-quality
					// jump, the browser class and a web marker open the browser with target_url,
					// the custom shop opens directly, and any other name opens by class name with
					// the push extras (plus feed_id for the feed page). An empty name falls back
					// to the weather tab.
					String targetClassName = NotificationUtil.getPushTargetClassName(type, target_url, feedType, pushBundle);
					if (Util.isNotEmpty(targetClassName)) {
						if (targetClassName.equals("com.airnut.improvedetail") || targetClassName.equals("com.airnut.stationhome")) {
							new AirNutIntentUtil(this, AirNutIntentUtil.JumpType.FROM_PUSH_MSG);
						} else if (targetClassName.equals(BrowserActivity.class.getName())) {
							Intent mainIntent = new Intent(this, BrowserActivity.class);
							mainIntent.putExtra("target_url", target_url);
							startActivity(mainIntent);
						} else if (targetClassName.equals("IS_MO_MESSAGE_WebViewActivity")) {
							Intent mainIntent = new Intent(this, BrowserActivity.class);
							mainIntent.putExtra("target_url", target_url);
							startActivity(mainIntent);
						} else if (targetClassName.equals(CustomShopActivity.class.getName())) {
							startActivity(new Intent(this, CustomShopActivity.class));
						} else {
							Intent targetActivityIntent = new Intent();
							targetActivityIntent.setClassName(this, targetClassName);
							if (pushBundle != null) {
								targetActivityIntent.putExtras(pushBundle);
							}
							if (targetClassName.equals(FeedNormalActivity.class.getName())) {
								targetActivityIntent.putExtra("feed_id", feedId);
							}
							startActivity(targetActivityIntent);
						}
					} else {
						selectWeatherTab();
					}
				}
			}
		}
	}

	/**
	 * Switches to tab 0 only while the tab-weather flag is false.
	 */
	private void selectWeatherTab() {
		if (!Gl.getIsTabWeather()) {
			if (mTabHost != null) {
				mTabHost.setCurrentTab(0);
			}
		}
	}

	/**
	 * 检测版本
	 */
	private void checkVersionAlert() {
		// Shows the update dialog only for a version code above the fixed threshold that differs
		// from the last alerted version; the version notification is cleared first, then the push
		// check task runs with "1".
		VersionData versionData = WeatherData.versionData;
		if (versionData != null && versionData.code > 1005091802L && Gl.getLastAlertPushVersion() != versionData.code) {
			NotificationUtil.clearNewVersionNotification();
			CDialogManager dm = getDialogManager();
			dm.showSmartPushDialog(versionData);
			new AsyncCheckPushTask().execute(new String[]{"1"});
		}
	}

	/**
	 * Does nothing for a city id other than the current city's; shows a network toast if offline;
	 * otherwise fetches the alert file at an encoded "/data/xml/newalert/" path, with the response
	 * handler handling the result.
	 */
	private void showNewAlertDialog(Bundle bundle) {
		String cityId = bundle.getString("Notification_City_Id");
		String fileUrl = bundle.getString("Notification_File_Url");
		CityWeatherInfo cityInfo = WeatherData.getCityInfo(Gl.getCurrentCityIndex());

		if (!Util.isNetworkAvailable()) {
			Toast.makeText(this, R.string.network_exception, Toast.LENGTH_SHORT).show();
		} else if (String.valueOf(cityInfo.getCityID()).equals(cityId)) {
			try {
				String path = "/data/xml/newalert/" + fileUrl;
				String key = HttpUtil.encodePath(path, "");
				String url = "http://cdn.weather.example/" + key;
				AsyncHttpClient clt = new AsyncHttpClient();
				clt.get(url, new WeatherAlertResponseHandler(this));
			} catch (Exception e) {
				MojiLog.debugWithThrowable(TAG, e);
			}
		}
	}

	/**
	 * Creates the dialog manager on first use and reuses that instance afterwards.
	 */
	private CDialogManager getDialogManager() {
		if (dialogManager == null) {
			dialogManager = new CDialogManager(this);
		}
		return dialogManager;
	}

	/**
	 * Only with a city set and no delayed check pending does the external-storage install check
	 * run now.
	 */
	private void checkInstallLocation() {
		if (WeatherData.isSetCity()) {
			if (!Gl.getNeedDelayCheckInstall()) {
				checkIsInstalledInSD(this);
			}
		}
	}

	/**
	 * Static so callers outside this activity can run it. Flag 1 is GET_ACTIVITIES;
	 * FLAG_EXTERNAL_STORAGE in the application flags means the app is installed on external
	 * storage, which brings up a dialog offering settings or "do not show again". Exceptions are
	 * logged.
	 */
	public static void checkIsInstalledInSD(Context context) {
		if (Gl.getNeedInstallCheck()) {
			PackageManager pm = context.getPackageManager();
			PackageInfo packageInfo;
			try {
				packageInfo = pm.getPackageInfo(context.getPackageName(), 1);
				int flags = packageInfo.applicationInfo.flags;
				if ((flags & ApplicationInfo.FLAG_EXTERNAL_STORAGE) == ApplicationInfo.FLAG_EXTERNAL_STORAGE) {
					new CustomDialog.Builder(context)
							.setMessage(R.string.installed_to_sd_notification)
							.setPositiveButton(R.string.settings, new InstallCheckSettingsListener(context))
							.setNegativeButton(R.string.do_not_show_again, new InstallCheckDisableListener())
							.create().show();
				}
			} catch (Exception e) {
				MojiLog.errorWithException(TAG, "", e);
			}
		}
	}

	/**
	 * Cancels notifications 400 to 499, then kills the process unless the device model contains
	 * one of the listed model strings; exceptions are logged.
	 */
	private void logDeviceInfoAndKill() {
		try {
			String device = "Product: " + Build.PRODUCT; // 名称
			device += ", CPU_ABI: " + Build.CPU_ABI;
			device += ", TAGS: " + Build.TAGS; // 描述build的标签
			device += ", VERSION_CODES.BASE: " + Build.VERSION_CODES.BASE;
			device += ", MODEL: " + Build.MODEL; // 型号
			device += ", SDK: " + Build.VERSION.SDK_INT; // 版本信息
			device += ", VERSION.RELEASE: " + Build.VERSION.RELEASE;
			device += ", DEVICE: " + Build.DEVICE;
			device += ", DISPLAY: " + Build.DISPLAY;
			device += ", BRAND: " + Build.BRAND;
			device += ", BOARD: " + Build.BOARD;
			device += ", FINGERPRINT: " + Build.FINGERPRINT;
			device += ", ID: " + Build.ID;
			device += ", MANUFACTURER: " + Build.MANUFACTURER;
			device += ", USER: " + Build.USER;

			NotificationManager manager = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
			for (int i = 400; i < 500; i++) {
				manager.cancel(i);  //清除通知
			}
			String model = Build.MODEL;
			String[] include = {"MEIZU MX", "GT-I9100"};
			for (String check : include) {
				if (model.contains(check)) {
					return;
				}
			}
			android.os.Process.killProcess(android.os.Process.myPid());
		} catch (Exception e) {
			MojiLog.error(TAG, e.getMessage());
			e.printStackTrace();
		}

	}


	/**
	 * Sends the unread-count request with position "0" and, when life ad items exist, a menu_param
	 * array of their ids, tip ids and dot times. A JSON error is printed and the request still
	 * goes out with what was built. The handler is kept in a field with toasts disabled; onDestroy
	 * nulls it.
	 */
	public void getUserInfoHttp() {
		JSONObject cooperationJson = new JSONObject();
		try {
			cooperationJson.put("position", "0");
			List<MenuItem> appList = Gl.getLifeAdItems();
			if (appList != null && appList.size() > 0) {
				JSONArray array = new JSONArray();
				for (int i = 0; i < appList.size(); i++) {
					JSONObject menuObject = new JSONObject();
					MenuItem item = appList.get(i);
					menuObject.put("menu_id", item.getMenu_id());
					menuObject.put("menu_tip_id", item.getApp_tip_id());
					menuObject.put("menu_dot_time", item.getApp_dot_time());
					array.put(menuObject);
				}
				cooperationJson.put("menu_param", array);
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		userInfoHandler = new UserInfoResponseHandler(this, this);
		userInfoHandler.disableToast();
		LiveViewAsynClient.getUnreadCount(this, cooperationJson, userInfoHandler);
	}

	/**
	 * True when any item has an app count above zero; null or empty gives false.
	 */
	boolean hasAppWithCount(List<MenuItem> data) {
		if (data != null && data.size() > 0) {
			for (int i = 0; i < data.size(); i++) {
				if (data.get(i).getApp_count() > 0) {
					return true;
				}
			}
		}
		return false;
	}

	/**
	 * Stores the user info as Java-serialised bytes encoded in Base64; a class that cannot be
	 * serialised throws NotSerializableException, which is caught and logged.
	 */
	void saveOwnerUserInfo(UserInfo ownerInfo) {
		ByteArrayOutputStream baos = new ByteArrayOutputStream();
		ObjectOutputStream oos;
		try {
			oos = new ObjectOutputStream(baos);
			oos.writeObject(ownerInfo);
			String str = Base64.encodeToString(baos.toByteArray(),
					Base64.DEFAULT);
			baos.close();
			oos.close();
			Gl.saveOwnerUserInfo(str);
		} catch (Exception e) {
			MojiLog.errorWithObjectException(this, "", e);
		}
	}

	/**
	 * The stored game id is either "0" or "@"-separated fields; "0" sends "0" as both game_id and
	 * dot_time, otherwise the first two fields are sent.
	 */
	private void requestOpenGame() {
		JSONObject jsonObject = new JSONObject();
		try {
			String ids = Gl.getOpenGameId();
			if ("0".equals(ids)) {
				jsonObject.put("game_id", Gl.getOpenGameId());
				jsonObject.put("dot_time", Gl.getOpenGameId());
			} else {
				String[] game = ids.split("@");
				jsonObject.put("game_id", game[0]);
				jsonObject.put("dot_time", game[1]);

			}
		} catch (JSONException e) {
			MojiLog.errorWithObjectException(this, "", e);
		}
		LiveViewAsynClient.getOpeGame(this, jsonObject, new OpenGameResponseHandler(this, this));
	}

	/**
	 * The stored id is reset to "0" only when the game id, name and URL all differ from the
	 * received content.
	 */
	void clearOpenGameIfChanged(OpenGame content) {
		String ids = Gl.getOpenGameId();
		String[] c = ids.split("@");
		if (!"0".equals(ids)) {
			if (!c[0].equals(content.game_id) && !c[2].equals(content.spespecific_name) && !c[3].equals(content.spespecific_url)) {
				Gl.setOpenGameId("0");
			}
		}
	}

	/**
	 * Same Base64-of-serialised-object storage as saveOwnerUserInfo, applied to the open-game
	 * data.
	 */
	void saveOpenGameInfo(OpenGame openGame) {
		ByteArrayOutputStream baos = new ByteArrayOutputStream();
		ObjectOutputStream oos;
		try {
			oos = new ObjectOutputStream(baos);
			oos.writeObject(openGame);
			String str = Base64.encodeToString(baos.toByteArray(),
					Base64.DEFAULT);
			baos.close();
			oos.close();
			Gl.saveOpenGameInfo(str);
		} catch (Exception e) {
			MojiLog.errorWithObjectException(this, "", e);
		}
	}

	/**
	 * A count of 1 sets the new-game badge to -65535 if it is not already that, and sets the "my"
	 * badge to -65535 only while that badge is 0; any other count sets the new-game badge to 0.
	 * Null content changes nothing.
	 */
	void updateGameBadge(OpenGame content) {
		if (content != null) {
			if (content.ope_game_count == 1) {
				if (Gl.getMessageNumByType(MessageEvent.TYPE.MESSAGE_NEW_GAME) != -65535) {
					BadgeUtil.setMessageNum(MessageEvent.TYPE.MESSAGE_NEW_GAME, -65535);
				}
				if (Gl.getMessageNumByType(MessageEvent.TYPE.MESSAGE_NUM_MY) == 0) {
					BadgeUtil.setMessageNum(MessageEvent.TYPE.MESSAGE_NUM_MY, -65535);
				}

			} else {
				if (!(Gl.getMessageNumByType(MessageEvent.TYPE.MESSAGE_NEW_GAME) == 0)) {
					BadgeUtil.setMessageNum(MessageEvent.TYPE.MESSAGE_NEW_GAME, 0);
				}
			}
		}
	}

	/**
	 * Requests profile messages with position "7" and paging values "0"; the avatar badge handler
	 * receives the result.
	 */
	public void getMsgHttp() {
		JSONObject jsonObject = new JSONObject();
		try {
			jsonObject.put("position", "7");
			jsonObject.put("page_length", "0");
			jsonObject.put("page_past", "0");
		} catch (JSONException e) {
			e.printStackTrace();
		}
		LiveViewAsynClient.getProfileMessages(this, jsonObject, new AvatarBadgeResponseHandler(MainActivity.this, this));
	}

	private void showWidgetRecommend(Context context) {
		context.startActivity(new Intent(context, WidgetRecommendAlertActivity.class));
	}

	/**
	 * Returns true when the widget recommendation is shown, which makes the back handler skip its
	 * toast. With no widget in use: past 44 s since onCreate, with the one-time flag set and the
	 * counter at 0 or more, the counter goes to 0, the flag is turned off and the recommendation
	 * shows. Otherwise the first open of a day raises a counter of 0 or more by one (-2 becomes
	 * 1), and 3 or more shows it. With widgets, the counter is set to -1.
	 */
	private boolean checkAppUseTimes(Context context) {
		Set<String> set = MJAppWidgetProvider.getUsingWidgetArr();
		if (set.isEmpty()) {
			if (System.currentTimeMillis() - startTime > 44 * 1000L && Gl.get44Available() && Gl.getAppUseTimes() >= 0) {
				Gl.saveAppUseTimes(0);
				Gl.save44Available(false);  // 当前状态首次
				showWidgetRecommend(context);
				return true;
			}

			if (isFirstOpenToday()) {
				if (Gl.getAppUseTimes() >= 0) {
					Gl.saveAppUseTimes(Gl.getAppUseTimes() + 1);
				} else if (Gl.getAppUseTimes() == -2) {
					Gl.saveAppUseTimes(1);
				}
			}

			if (Gl.getAppUseTimes() >= 3) {
				showWidgetRecommend(context);
				return true;
			}
		} else {
			Gl.saveAppUseTimes(-1);
		}
		return false;
	}

	/**
	 * 今天是否第一次打开应用
	 */
	@SuppressLint("SimpleDateFormat")
	private boolean isFirstOpenToday() {
		// 判断保存时间和当前时间
		boolean isFirstOpenToday;
		// 取出保存 最后使用日期
		String lastDate = Gl.getLastOpenDateForAlert();
		// Dates are compared as month-day numbers; "0305" parses to 305. A null saved date counts
		// as the first open and is saved; a changed date is saved and counts as first.
		String currentDateStr = MojiDateUtil.formatDate(new Date(), "MMdd");
		// 当第一次启动时 创建 时间 月日
		if (lastDate == null) {
			Gl.saveLastOpenDateForAlert(currentDateStr);
			isFirstOpenToday = true;
		} else {
			int currentDate = Integer.valueOf(currentDateStr);
			int nowDate = Integer.valueOf(lastDate);
			if (currentDate != nowDate) {
				isFirstOpenToday = true;
				Gl.saveLastOpenDateForAlert(currentDateStr);
			} else {
				isFirstOpenToday = false;
			}
		}
		return isFirstOpenToday;
	}

	/**
	 * Joins the sizes in use with "&" in the fixed order 4x1, 4x2, 5x1, 5x2; other sizes are
	 * ignored. Example: {ST_5x2, ST_4x2} gives "4x2&5x2". Returns null when none of these are
	 * present.
	 */
	private String getUsingWidgetSizes() {
		Set<String> set = MJAppWidgetProvider.getUsingWidgetArr();
		if (set == null || set.isEmpty()) {
			return null;
		}
		StringBuffer sbf = null;
		if (set.contains(EWidgetSize.ST_4x1.name()) && sbf == null) {
			sbf = new StringBuffer("4x1");
		}

		if (set.contains(EWidgetSize.ST_4x2.name())) {
			if (sbf == null) {
				sbf = new StringBuffer("4x2");
			} else {
				sbf.append("&4x2");
			}
		}

		if (set.contains(EWidgetSize.ST_5x1.name())) {
			if (sbf == null) {
				sbf = new StringBuffer("5x1");
			} else {
				sbf.append("&5x1");
			}
		}

		if (set.contains(EWidgetSize.ST_5x2.name())) {
			if (sbf == null) {
				sbf = new StringBuffer("5x2");
			} else {
				sbf.append("&5x2");
			}
		}

		if (sbf == null) {
			return null;
		}
		return sbf.toString();
	}

	/**
	 * Hides the tab bar and the live-view photo button together, only while the bar is shown.
	 */
	public void hideTabHost() {
		if (mTabHost != null && tabHostShown) {
			tabHostShown = false;
			mTabHost.hideTabWidget();
			hidePhotoView();
		}

	}

	/**
	 * Shows the tab bar again and restarts the photo button animation, only while the bar is
	 * hidden.
	 */
	public void showTabHost() {
		if (mTabHost != null && !tabHostShown) {
			tabHostShown = true;
			mTabHost.showTabWidget();
			showPhotoView();
		}

	}

	/**
	 * Acts only when the "tab_liveview" fragment exists and is a LiveViewMainFragment.
	 */
	public void hidePhotoView() {
		Fragment fragment = this.getSupportFragmentManager().findFragmentByTag("tab_liveview");
		if (fragment != null && fragment instanceof LiveViewMainFragment) {
			((LiveViewMainFragment) fragment).hideTakePhotoButton();

		}
	}

	public void showPhotoView() {
		Fragment fragment = this.getSupportFragmentManager().findFragmentByTag("tab_liveview");
		if (fragment != null && fragment instanceof LiveViewMainFragment) {
			((LiveViewMainFragment) fragment).showTakePhotoButton();
			((LiveViewMainFragment) fragment).startTakePhotoAnimation();
		}
	}

	/**
	 * Starts the screen service, ignoring any failure, then logs the avatar switch as "1" for on
	 * and "2" for off.
	 */
	private void reportAvatarSwitch() {
		try {
			startService(new Intent(MainActivity.this, ScreenService.class));
		} catch (Exception e) {
		}

		EventManager.getInstance().logEventWithParams(EVENT_TAG.AVATAR_SWITCH, Gl.getAvatarSwitchState() ? "1" : "2");
		MojiLog.debugWithObject(this, "uploadLog");
	}

	/**
	 * 使用统计
	 */
	private void reportSettingStats() {
		reportWidgetStats();
		reportWallpaperUse();
		reportAvatarAndCityCount();

		EventManager.getInstance().logEventWithParams(EVENT_TAG.SET_NOTIFY, Gl.getNotifyWeatherSwitch() ? "1" : "0");
		EventManager.getInstance().logEventWithParams(EVENT_TAG.SET_WEATHER_SHARE, Gl.getEnableAutoShare() ? "1" : "0");
		EventManager.getInstance().logEventWithParams(EVENT_TAG.SET_WEATHER_UPDATE, Gl.getAutoUpdate() ? "1" : "0");
		EventManager.getInstance().logEventWithParams(EVENT_TAG.SETTINGS_ANIMATION, Gl.getClockAimationEnable() ? "1" : "0");

		EventManager.getInstance().logEventWithParams(EVENT_TAG.SET_MESSAGE_FRIENDS, Gl.getFriendDynamicEnable() ? "1" : "0");
		EventManager.getInstance().logEventWithParams(EVENT_TAG.SET_WEATHER, Gl.getWeatherWarnEnable() ? "1" : "0");
		EventManager.getInstance().logEventWithParams(EVENT_TAG.SET_MESSAGE_DND, Gl.getNightModelEnable() ? "1" : "0");
		EventManager.getInstance().logEventWithParams(EVENT_TAG.SET_MESSAGE_COMMENT, Gl.getCommentMessageEnable() ? "1" : "0");
		EventManager.getInstance().logEventWithParams(EVENT_TAG.SET_MESSAGE_ALERT, Gl.getAlertNotificationEnable() ? "1" : "0");
		EventManager.getInstance().logEventWithParams(EVENT_TAG.SET_MESSAGE_AIR, Gl.getAqiNotificationEnable() ? "1" : "0");

		EventManager.getInstance().logEventWithParams(EVENT_TAG.SET_PUSH_TOTAL, Gl.getPushEnable() ? "1" : "0");
		EventManager.getInstance().logEventWithParams(EVENT_TAG.SET_GPS, Gl.getGpsSwitchState() ? "1" : "0");
		EventManager.getInstance().logEventWithParams(EVENT_TAG.SET_DEFAULT_BG_OPEN, Gl.getDefaultBgSwitch() ? "1" : "0");
		EventManager.getInstance().logEventWithParams(EVENT_TAG.SET_ANIMATION, Gl.getAnimSwitchState() ? "1" : "0");


	}

	private void reportAvatarAndCityCount() {
		// Logs the avatar switch as "true" or "false" text and the number of configured cities.
		EventManager.getInstance().logEventWithParams(EVENT_TAG.AVATAR_USE_SCALE, Gl.getAvatarSwitchState() + "");
		EventManager.getInstance().logEventWithParams(EVENT_TAG.CITY_NUM_USE_SCALE, WeatherData.getCityCount() + "");
		EventManager.getInstance().logEventWithParams(EVENT_TAG.AVATAR_USE_SCALE, Gl.getAvatarSwitchState() + "");
		EventManager.getInstance().logEventWithParams(EVENT_TAG.CITY_NUM_USE_SCALE, WeatherData.getCityCount() + "");
	}

	/**
	 * With no widget, only "false" is logged. Otherwise it logs the widget sizes and the skin:
	 * "ORG" is logged as "1"; any other skin drops "skin" and logs the number if only digits
	 * remain, else "0". Example: "skin12" logs "12".
	 */
	private void reportWidgetStats() {
		Set<String> set = MJAppWidgetProvider.getUsingWidgetArr();
		if (set.isEmpty()) {
			StatUtil.eventBothWithValue(STAT_TAG.widget_plugin_use_scale, "false");
		} else {
			EventManager.getInstance().logEventWithParams(EVENT_TAG.WIDGET_CREATED, String.valueOf(1));
			String s = getUsingWidgetSizes();
			if (s != null) {
				StatUtil.eventBothWithValue(STAT_TAG.widget_use_size, s);
			}

			StatUtil.eventBothWithValue(STAT_TAG.widget_plugin_use_scale, "true");
			String skinStr = Gl.getCurrentSkinDir();
			if ("ORG".equals(skinStr)) {
				EventManager.getInstance().logEventWithParams(EVENT_TAG.SKIN_USED, "1");
				StatUtil.eventBothWithValue(STAT_TAG.widget_default_skin_use, "true");
			} else {
				StatUtil.eventBothWithValue(STAT_TAG.widget_default_skin_use, "false");
				String skinNumber = skinStr.replace("skin", "");
				if (TextUtils.isDigitsOnly(skinNumber)) {
					EventManager.getInstance().logEventWithParams(EVENT_TAG.SKIN_USED, skinNumber);
				} else {
					EventManager.getInstance().logEventWithParams(EVENT_TAG.SKIN_USED, "0");
				}
			}
		}
	}

	private void reportWallpaperUse() {
		try {
			// createPackageContext throws NameNotFoundException when the package is not installed,
			// which is logged as "false".
			Context context = Gl.Ct().createPackageContext("com.dradenix.wallpaper", Context.CONTEXT_IGNORE_SECURITY);
			if (context != null) {
				StatUtil.eventBothWithValue(STAT_TAG.wallpaper_use_scale, "true");
			} else {
				StatUtil.eventBothWithValue(STAT_TAG.wallpaper_use_scale, "false");
			}
		} catch (PackageManager.NameNotFoundException e) {
			StatUtil.eventBothWithValue(STAT_TAG.wallpaper_use_scale, "false");
		}
	}

	/**
	 * Only for one partner id: starts a service in another app's package by explicit class name
	 * with startType 1000; any failure, such as a missing package, is ignored.
	 */
	private void startQihooService() {
		if ("5068".equals(Gl.getPartnerID())) {
			try {
				Intent mInvokeIntent = new Intent();
				mInvokeIntent.setClassName("com.qihoo.appstore", "com.qihoo.express.mini.service.DaemonCoreService");
				mInvokeIntent.putExtra("startType", 1000);
				startService(mInvokeIntent);
			} catch (Exception e) {
			}
		}
	}

	/**
	 * Static and holding only a weak reference, so delayed messages do not keep a destroyed
	 * activity alive; messages that arrive after the activity is collected are dropped.
	 */
	static class ActivityHandler extends Handler {
		private WeakReference<MainActivity> activityRef;

		public ActivityHandler(MainActivity activity) {
			activityRef = new WeakReference<>(activity);
		}

		@Override
		public void handleMessage(Message msg) {
			MainActivity activity = activityRef.get();
			if (activity == null) {
				return;
			}
			switch (msg.what) {
				// The avatar switch is reported on every first focus, while the settings
				// statistics and the partner service wait until the upload interval allows them.
				case MESSAGEWHAT_AvatarEvent:
					activity.reportAvatarSwitch();
					if (Util.isTimeToUpload("last_upload_time")) {
						activity.reportSettingStats();
						activity.startQihooService();
					}
					break;
				case MESSAGEWHAT_START_ANMATION:
					Gl.setIsTabWeather(true);
					break;
				case MESSAGEWHAT_START_SPLASH:
					if (activity.pushSplash != null) {
						activity.pushSplash.startCountdown();
					}
					break;
				default:
					break;
			}
		}
	}// end class

	/**
	 * Static nested task: fetches the app-store config in the background and stores its show flag
	 * and display time on the main thread.
	 */
	private static class AppStoreInfoTask extends MojiAsyncTask {

		@Override
		protected Object doInBackground(Object... params) {

			return fetchAppStoreInfo((Void[]) params);
		}

		@Override
		protected void onPostExecute(Object result) {
			applyAppStoreInfo((String) result);
		}

		protected String fetchAppStoreInfo(Void... params) {
			String result = null;
			try {
				String jsonResult = MjServerApiImpl.getInstance().getAppStoreConfig();
				if (!Util.isEmpty(jsonResult)) {
					result = jsonResult;
				}
			} catch (Exception e) {
				MojiLog.errorWithException(TAG, "", e);
			}
			return result;
		}

		/**
		 * Code 0 saves the show flag, display time and check date; a non-zero code or a parse
		 * failure resets the date and display time; an empty response resets only the check date.
		 */
		protected void applyAppStoreInfo(String result) {
			super.onPostExecute(result);
			if (!Util.isEmpty(result)) {
				try {
					JSONObject jobj = new JSONObject(result);
					if (isResultOk(jobj)) {
						JSONObject jdata = jobj.getJSONObject("data");
						int as = jdata.optInt("as");
						int show = jdata.optInt("show");
						Gl.saveShowApp(show);
						Gl.saveAppStoreDisplayTime(as);
						Gl.saveLastCheckAppStoreDate(MojiDateUtil.getCurrentDay());
					} else {
						Gl.resetLastCheckAppStoreDate();
						Gl.resetAppStoreDisplayTime();
					}
				} catch (Exception e) {
					e.printStackTrace();
					Gl.resetAppStoreDisplayTime();
					Gl.resetLastCheckAppStoreDate();
				}
			} else {
				Gl.resetLastCheckAppStoreDate();
			}
		}

		/**
		 * False when the object is null, has no "result" object, or its code is not 0.
		 */
		private boolean isResultOk(JSONObject jobj) {
			boolean isOk = false;
			if (jobj != null) {
				try {
					JSONObject result = jobj.getJSONObject("result");
					if (result != null) {
						int code = result.optInt("code");
						if (code == 0) {
							isOk = true;
						}
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
			return isOk;
		}
	}

	/**
	 * Inner, not static, so it can call updateAppStoreBadge after saving the new-item count and
	 * timestamp.
	 */
	private class AppStoreCountTask extends MojiAsyncTask {

		@Override
		protected Object doInBackground(Object... params) {

			return fetchAppStoreCount((Void[]) params);
		}

		@Override
		protected void onPostExecute(Object result) {
			applyAppStoreCount((String) result);
		}

		protected String fetchAppStoreCount(Void... params) {
			String result = null;
			try {
				String jsonResult = MjServerApiImpl.getInstance().getAppStoreNewInfo();
				if (!Util.isEmpty(jsonResult)) {
					result = jsonResult;
				}
			} catch (Exception e) {
				MojiLog.errorWithException(TAG, "", e);
			}
			return result;
		}

		/**
		 * Success saves the count, timestamp and check date and refreshes the badge; an empty
		 * result, a non-zero code or a parse failure resets all three stored values.
		 */
		protected void applyAppStoreCount(String result) {
			super.onPostExecute(result);
			if (!Util.isEmpty(result)) {
				try {
					JSONObject jobj = new JSONObject(result);
					if (isResultOk(jobj)) {
						if (jobj != null) {
							JSONObject jdata = jobj.getJSONObject("data");
							int message = jdata.optInt("message");
							long timestamp = jdata.optLong("timestamp");
							Gl.saveAppStoreNewCount(message);
							Gl.saveAppStoreNewTimeStamp(timestamp);
							Gl.saveLastCheckNewAppDate(MojiDateUtil.getCurrentDate());
							updateAppStoreBadge();
						}
					} else {
						Gl.resetAppStoreNewCount();
						Gl.resetAppStoreNewTimeStampe();
						Gl.resetLastCheckNewAppDate();
					}
				} catch (Exception e) {
					e.printStackTrace();
					Gl.resetAppStoreNewCount();
					Gl.resetAppStoreNewTimeStampe();
					Gl.resetLastCheckNewAppDate();
				}
			} else {
				Gl.resetAppStoreNewCount();
				Gl.resetAppStoreNewTimeStampe();
				Gl.resetLastCheckNewAppDate();
			}
		}

		private boolean isResultOk(JSONObject jobj) {
			boolean isOk = false;
			if (jobj != null) {
				try {
					JSONObject result = jobj.getJSONObject("result");
					if (result != null) {
						int code = result.optInt("code");
						if (code == 0) {
							isOk = true;
						}
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
			return isOk;
		}
	}

	/**
	 * A tab-update event triggers a new ad-tab request with needCallback false.
	 */
	public void onEventMainThread(
			UpdateTabEvent updateTabEvent) {
		if (updateTabEvent != null) {
			requestAdTab(false);
		}
	}

	/**
	 * Message codes for ActivityHandler; they must stay distinct because the handler's switch
	 * tells messages apart by these values.
	 */
	private static final int MESSAGEWHAT_AvatarEvent = 13;
	private static final int MESSAGEWHAT_START_ANMATION = 11;
	private static final int MESSAGEWHAT_START_SPLASH = 12;
	/**
	 * Start time of the current timed span; 0 means onPause has nothing to log.
	 */
	long fragmentResumeTime;

	/**
	 * Name logged by onPause and sent with UpdateAdInfo; it starts as the weather tab.
	 */
	String recordFragmentName = "tab_weather";

	/**
	 * Time of the last back press that did not exit; onKeyDown compares against it with the 1500
	 * ms window.
	 */
	private long lastBackPressTime = 0l;
}
