/*
 * Drives the "Me" tab: a collapsing header with the user's avatar and nickname that switches
 * between logged-in and logged-out looks, above a ListView whose single adapter row inflates the
 * menu entries (settings, skins, shop, game, nut, share, memory clean, life-ad menu and ad
 * banner). onCreate registers with EventBus and a draft broadcast receiver. onCreateView then runs
 * initViews, bindClickListeners and initData, which builds the list header and adapter and fires
 * the profile, unread-count, game and ad requests. Badge counts arrive as EventBus events and go
 * into badge fields that getView reassigns on each pass, so those fields follow the latest
 * inflated row. Memory cleaning runs in stages: MemorySizeTask measures on resume, a click starts
 * AsyncClearCacheTask, LocalClearListener shows a toast or a dialog offering an app, and the
 * dialog's clear button binds an optimize service whose progress FragmentHandler messages write
 * into static dialog views.
 */
package com.dradenix.mjweather.activity.liveview;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.ServiceConnection;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.RectF;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.FragmentActivity;
import android.text.TextUtils;
import android.util.Base64;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.dradenix.launchserver.AdCommonInterface;
import com.dradenix.mjweather.Gl;
import com.dradenix.mjweather.R;
import com.dradenix.mjweather.activity.account.SnsLoginActivity;
import com.dradenix.mjweather.activity.activity.ActivityCenterActivity;
import com.dradenix.mjweather.activity.appstore.AppStoreSelectorActivity;
import com.dradenix.mjweather.activity.customshop.CustomShopActivity;
import com.dradenix.mjweather.activity.forum.ForumRootActivity;
import com.dradenix.mjweather.activity.liveview.friend.FriendDynamicActivity;
import com.dradenix.mjweather.activity.main.MainActivity;
import com.dradenix.mjweather.activity.main.WeatherSettingActivity;
import com.dradenix.mjweather.activity.settings.ShareAccountActivity;
import com.dradenix.mjweather.activity.skinshop.SkinSelectorActivity;
import com.dradenix.mjweather.activity.tutorial.LiveViewTutorialActivity;
import com.dradenix.mjweather.ad.data.AdOthers;
import com.dradenix.mjweather.ad.data.common.AdCommon;
import com.dradenix.mjweather.ad.data.enumdata.MojiAdPosition;
import com.dradenix.mjweather.ad.data.enumdata.MojiAdPositionStat;
import com.dradenix.mjweather.ad.data.third.ThirdAdData;
import com.dradenix.mjweather.ad.network.common.AdCommonRequest;
import com.dradenix.mjweather.ad.util.NewAdUtil;
import com.dradenix.mjweather.ad.view.OwnerHomeAdView;
import com.dradenix.mjweather.data.Constants;
import com.dradenix.mjweather.data.ad.AdData;
import com.dradenix.mjweather.data.ad.AdItem;
import com.dradenix.mjweather.data.ad.ClearAppInfo;
import com.dradenix.mjweather.data.ad.MenuItem;
import com.dradenix.mjweather.data.appstore.GameDownloadInfo;
import com.dradenix.mjweather.data.enumdata.AD_PARTNER;
import com.dradenix.mjweather.data.enumdata.AD_TYPE;
import com.dradenix.mjweather.data.enumdata.ALIGN_TYPE;
import com.dradenix.mjweather.data.enumdata.LANGUAGE;
import com.dradenix.mjweather.data.enumdata.STAT_TAG;
import com.dradenix.mjweather.data.event.AdDataGotEvent;
import com.dradenix.mjweather.data.event.AdItemGotEvent;
import com.dradenix.mjweather.data.event.ChangeEvent;
import com.dradenix.mjweather.data.event.ClearMemoryEvent;
import com.dradenix.mjweather.data.event.MessageEvent;
import com.dradenix.mjweather.data.event.MessageEvent.TYPE;
import com.dradenix.mjweather.data.event.UpdateAdInfo;
import com.dradenix.mjweather.data.liveview.DraftMsg;
import com.dradenix.mjweather.data.liveview.OpenGame;
import com.dradenix.mjweather.data.liveview.SnsUserInfo;
import com.dradenix.mjweather.data.liveview.UserInfo;
import com.dradenix.mjweather.data.skin.SkinUtil;
import com.dradenix.mjweather.data.weather.WeatherData;
import com.dradenix.mjweather.event.EVENT_TAG;
import com.dradenix.mjweather.event.EventManager;
import com.dradenix.mjweather.event.EventParams;
import com.dradenix.mjweather.event.RT_EVENT_TYPE;
import com.dradenix.mjweather.fragment.BaseFragment;
import com.dradenix.mjweather.network.AdAsyncClient;
import com.dradenix.mjweather.network.LiveViewAsynClient;
import com.dradenix.mjweather.util.AdEventUtil;
import com.dradenix.mjweather.util.BadgeUtil;
import com.dradenix.mjweather.util.CustomerAnimationUtil;
import com.dradenix.mjweather.util.ImmersiveStatusBar;
import com.dradenix.mjweather.util.LifeTypeMessageUtil;
import com.dradenix.mjweather.util.MD5Util;
import com.dradenix.mjweather.util.MojiAsyncTask;
import com.dradenix.mjweather.util.ResUtil;
import com.dradenix.mjweather.util.ResourceUtil;
import com.dradenix.mjweather.util.SmartBarUtils;
import com.dradenix.mjweather.util.StatUtil;
import com.dradenix.mjweather.util.UiUtil;
import com.dradenix.mjweather.util.Util;
import com.dradenix.mjweather.util.airnut.AirNutIntentUtil;
import com.dradenix.mjweather.util.appstore.OpenGameDownloadMgr;
import com.dradenix.mjweather.util.db.SnsDraftSqliteManager;
import com.dradenix.mjweather.util.http.MojiJsonHttpResponseHandler;
import com.dradenix.mjweather.util.image.BitmapDiskCache;
import com.dradenix.mjweather.util.image.ImageLoaderUtil;
import com.dradenix.mjweather.util.log.AppAndCrashLog;
import com.dradenix.mjweather.util.log.MojiLog;
import com.dradenix.mjweather.util.task.AsyncClearCacheTask;
import com.dradenix.mjweather.util.task.AsyncLoadAdReportTask;
import com.dradenix.mjweather.view.BadgeLayout;
import com.dradenix.mjweather.view.BadgeView;
import com.dradenix.mjweather.view.CustomDialog;
import com.dradenix.mjweather.view.FullBannerPullToFreshContainer;
import com.dradenix.mjweather.view.WaveView;
import com.dradenix.mjweather.view.liveview.RoundImageView;
import com.dradenix.mjweather.x5webview.BrowserActivity;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.tencent.tmsecurelite.commom.ITmsCallback;
import com.tencent.tmsecurelite.commom.ServiceManager;
import com.tencent.tmsecurelite.optimize.IRubbishScanListener;
import com.tencent.tmsecurelite.optimize.ISystemOptimize;

import de.greenrobot.event.EventBus;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.lang.ref.WeakReference;
import java.nio.charset.Charset;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 「我」页面Tab
 *
 */
@SuppressLint("NewApi")
public class OwnerHomePageFragment extends BaseFragment implements View.OnClickListener {

	/**
	 * Set in onCreate and cleared in onDestroy, so it points at a live fragment only between those
	 * two calls and may be null at other times.
	 */
	public static OwnerHomePageFragment instance = null;
	/**
	 * The single legacy ad type this page loads and checks; requestAdEvent, the AdDataGotEvent
	 * handler, getView and updateMyBadge all compare against it.
	 */
	static final AD_TYPE adMenuType = AD_TYPE.AD_MY_MENU;
	/**
	 * Scratch rectangles reused by applyTransition; toRect overwrites them on each call, so the
	 * transition allocates no new rectangles.
	 */
	private final RectF startRect = new RectF();
	private final RectF endRect = new RectF();
	/**
	 * Receives the scroll and clean-dialog messages whose codes FragmentHandler.handleMessage
	 * switches on.
	 */
	Handler handler = new FragmentHandler(this);
	/**
	 * True from the clean-item click until LocalClearListener.onClearFinished, which keeps a
	 * second AsyncClearCacheTask from starting while one is running.
	 */
	private boolean clearing = false;
	/**
	 * Package names handed to the optimize service by startScan; the list is emptied right after a
	 * hand-off that does not throw, so each package is submitted once.
	 */
	ArrayList<String> pendingPackages = new ArrayList<String>();
	/**
	 * Four banner avatars; getView picks one with rand.nextInt(4), so that bound must match this
	 * array's length if images are added or removed.
	 */
	private int[] adIcons = new int[] { R.drawable.adert_icon1, R.drawable.adert_icon2, R.drawable.adert_icon3, R.drawable.adert_icon4 };
	/**
	 * Latest ad for each page position, filled by handleAdCommon and the third-party callbacks and
	 * drawn by showAdMenus; an ad whose toString equals the stored one does not trigger a redraw.
	 */
	Map<MojiAdPosition, AdOthers> adOthersMap = new HashMap<MojiAdPosition, AdOthers>();
	/** 是否显示用户帮助 */
	RelativeLayout topicGuideLayout;
	/** 用户帮助图 */
	private ImageView userGuideKnow;
	public SnsUserInfo snsUserInfo;
	private ListView listView;
	/**
	 * 头部占位的view
	 */
	private View headerPlaceholder;

	/**
	 * Pixel offset restored by FragmentHandler message 3 through setSelectionFromTop(0,
	 * savedPosition).
	 */
	int savedPosition;
	Myadapter listAdapter;
	/** 「应用」页面 */
	private BadgeLayout  appBadge;
	/** 「头像」页面 */
	private BadgeLayout  dressBadge;
	/** 「设置」页面 */
	private BadgeLayout  settingBadge;
	/** 「商城」页面 */
	private BadgeLayout shopBadge;
	/** 「游戏」页面 */
	private BadgeLayout gameBadge;
	/** 「分享」页面 */
	private BadgeLayout  shareBadge;
	/** 消息角标 */
	private BadgeView  envelopeBadge;
	/**广告角标*/
	private BadgeView  advertBadge;
	/**
	 * 堅果
	 */
	private BadgeLayout  nutBadge;

	private LinearLayout myHomePageLayout, myLayout,  activityLayout;// 我的社区，我的页面,主题页面
	private RelativeLayout nutLayout;// 堅果
	RelativeLayout headerLogoLayout;
	TextView smallHeaderName, headerOwnerName;
	ImageView friendArrow, messageArrow;

	/**
	 * Gap between the header background and the status bar; onCreate adds the status bar height to
	 * it when no immersive status bar is used, and getView adds it into the bottom-padding
	 * calculation.
	 */
	private int  headerPadding;
	/**
	 * 初始收缩时偏移量
	 */
	int scrollThreshold;

	RelativeLayout headerLayout;
	ImageView headerPicture;
	public ImageView headerPictureGlass;
	/**
	 * Current header scroll distance; FragmentHandler messages 1 and 2 scroll the list back by
	 * this amount, message 2 also by scrollThreshold.
	 */
	int scrollOffset;
	private RoundImageView headerLogo;
	ImageView headerLogoBlack;
	private ImageView myFriendIcon, messageIcon;
	/** 「我的动态」 */
	private LinearLayout trendsMenu;
	private LinearLayout adMenuLayout;
	private LinearLayout trendsMenuNew;
	private LayoutInflater layoutInflater;
	/** 「生活广告」 */
	private LinearLayout adLayout;
	private ImageView adLine1;
	private ImageView adLine2;
	UserInfo  ownerInfo;
	OpenGame openGame;
	private DraftChangeReceiver draftReceiver;
	/** 「草稿」图标 */
	private ImageView draftNotice;

	/**
	 * 是否需要重新refresh
	 */
	boolean needsRefresh = true;
	/**
	 * When true, the next getView pass recomputes the row's bottom padding; login, logout and a
	 * smart-bar resume set it again.
	 */
	private boolean needsRelayout = true;
	private ImageView forumGuideImage;

	/**
	 * Time of the last requestAdPositions triggered by UpdateAdInfo, used to allow that path at
	 * most once per 90 seconds.
	 */
	private long lastAdRequestTime;

	/**
	 * Last accepted AdDataGotEvent; getView draws the legacy ad banner only when this is set and
	 * carries adMenuType.
	 */
	private AdDataGotEvent adDataEvent;
	RelativeLayout myFriendLayout;// 我的好友
	RelativeLayout messageLayout;// 消息
	private BadgeView  fansNumBadge;
	private BadgeView  dynamicBadge;

	/** 定义列表重刷的View */
	protected FullBannerPullToFreshContainer pullToRefresh;
	/**
	 * Static so that the static showClearDoneToast and FragmentHandler can reach the clean
	 * dialog's spinner and percent views; showClearDialog replaces them each time it builds a
	 * dialog.
	 */
	private static ImageView clearCircleIcon_s;
	private static TextView memoryPercentText_s;
	/**
	 * Freed size that showClearDoneToast formats with UiUtil.formatFileSize.
	 */
	static long levelAvg_s = 0;

	/** 清理内存 */
	private RelativeLayout clearLayout;
	private ImageView clearCircle;
	private TextView clearPercent, clearTitle;
	public TextView memorySizeText;
	/** 内存大小 */
	public long memorySize;
	private ImageView clearBackground;
	private WaveView waveView;
	/**
	 * Directory under the external storage root, handed to AsyncClearCacheTask when a clean
	 * starts.
	 */
	private File moJiDir;
	/**
	 * waitingAdData is set when a legacy ad load starts and consumed by the first matching
	 * AdDataGotEvent; recordThirdAd then asks getView to record one impression for that data.
	 */
	private boolean waitingAdData;
	private boolean recordThirdAd;
	TextView aboutUsText;

	private boolean isFirstShow = true;
	/**
	 * 获取草稿管理类
	 */
	private SnsDraftSqliteManager draftManager;

	/** 是否开启堅果商城 */
	boolean nutShopEnabled;

	/**
	 * Ad rows drawn by showAdMenus, keyed by the message type their badge listens to, so
	 * updateAdBadge can find the row for an incoming MessageEvent.
	 */
	private Map<MessageEvent.TYPE, OwnerHomeAdView> adViewMap = new HashMap<MessageEvent.TYPE, OwnerHomeAdView>();

	private LinearLayout gameLayout, adBannerLayout;
	private ImageView gameLine, gameIcon, gamePic;
	private TextView gameTitle, gameDes;
	private OpenGame currentOpenGame;
	private ResourceUtil resourceUtil;
	/**
	 * Badges of the life-menu rows in display order; index i belongs to
	 * LifeTypeMessageUtil.getLifeMessageType(i), which onEventMainThread(MessageEvent) relies on
	 * when matching events.
	 */
	private ArrayList<BadgeLayout> lifeBadges = new ArrayList<BadgeLayout>();
	private ColorDrawable placeholderDrawable;// 用于默认底图等占位
	private ImageView adertLine, adertAvatar, appNews, appNewsBottom;
	private TextView adertName;
	private DisplayImageOptions backgroundOptions;
	private static DisplayImageOptions imageOptions;

	/**
	 * App offered in the post-clean dialog; static so showClearDoneToast can read its icon.
	 */
	static ClearAppInfo clearAppInfo;
	private static Dialog clearMemoryDialog_s;

	/**
	 * scanStarted is checked before starting a rubbish scan from the clear button or handler
	 * message 8, so a second scan is not launched.
	 */
	static boolean scanStarted = false;
	static boolean clearFlag = false;
	/**
	 * scanCallback is passed with the package list in startScan and scanListener when a rubbish
	 * scan starts; both hold this fragment.
	 */
	private ITmsCallback scanCallback = new ScanResultCallback(this);
	private IRubbishScanListener scanListener = new RubbishScanCallback(this);

	/** 用清理服务清理待处理的应用 */
	public void startScan(){
		// Any failure here, including a null systemOptimize when no service is bound, is caught,
		// logged and followed by dismissing the clean dialog.
		try {
			systemOptimize.a(scanCallback, pendingPackages);
			pendingPackages.clear();
		}catch (Exception e){
			MojiLog.errorWithObjectException(this,"",e);
			dismissClearDialog();
		}
	}


	/**
	 * Checks both existence and visibility of the shared static dialog, so calling it when no
	 * dialog is up does nothing.
	 */
	private void dismissClearDialog() {
		if (clearMemoryDialog_s != null && clearMemoryDialog_s.isShowing()){
			clearMemoryDialog_s.dismiss();
		}
	}

	/**
	 * Measures the cleanable memory size off the main thread and writes it into the fragment. A
	 * weak reference keeps the task from holding a destroyed fragment, and the result is dropped
	 * when the fragment is gone, detached or its list row has not been inflated yet.
	 */
	public static class MemorySizeTask extends MojiAsyncTask{
		private WeakReference<OwnerHomePageFragment> fragmentRef;

		public MemorySizeTask(OwnerHomePageFragment fragment){
			fragmentRef = new WeakReference<OwnerHomePageFragment>(fragment);
		}

		public interface MemorySizeListener{
			void memorySizeGet(long memSize);
		}


		@Override
		protected Object doInBackground(Object[] params) {
			return computeMemorySize((Void[])params);
		}

		@Override
		protected void onPostExecute(Object mem) {
			onMemorySize((Long)mem);
		}

		protected void onMemorySize(Long memSize){
			OwnerHomePageFragment fragment = fragmentRef.get();
			// memorySizeText is assigned only in Myadapter.getView, so null means the list row
			// does not exist yet and updateClearProgressView would have no views to update.
			if(fragment != null && !fragment.isDetached() && fragment.memorySizeText != null){
				fragment.memorySize = memSize;
				fragment.updateClearProgressView();
			}

			// The reference is dropped after one delivery; each task is single-use, and onResume
			// creates a new one on every resume.
			fragmentRef.clear();
			fragmentRef = null;

			super.onPostExecute(memSize);

		}

		protected Long computeMemorySize(Void... params){
			long mem = Gl.getMemorySizeSync();
			return mem;
		}
	}

	/**
	 * Derives the collapse threshold and header padding before any view exists, then registers for
	 * EventBus events and draft broadcasts; both registrations are undone in onDestroy.
	 */
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		instance = this;
		snsUserInfo = Gl.getUserInfo();
		interpolator = new AccelerateDecelerateInterpolator();
		// 设置初始收缩时偏移量
		int headerHeight = getResources().getDimensionPixelSize(R.dimen.owner_header_height);
		int smallHeaderHeight = getResources().getDimensionPixelSize(R.dimen.owner_small_header_height);

		headerPadding = (int) ResUtil.getDimension2(R.dimen.owner_full_banner_margintop);// 头部背景与状态栏之间的间距;
		int statusBarHeightTransparent = Gl.getStatusBarHeightTransparent();
		// A stored height of 0 is taken as not yet measured, so it is measured from the activity
		// and saved; initViews and initHeaderPlaceholder repeat the same check.
		if (statusBarHeightTransparent == 0) {
			statusBarHeightTransparent = ImmersiveStatusBar.getStatusBarHeight(getActivity());
			Gl.saveStatusBarHeightTransparent(statusBarHeightTransparent);
		}
		// Without an immersive status bar only the padding grows by the status bar height; with
		// one, both header heights include it instead.
		if (!Gl.isMIUIV6() && !Util.supportsImmersiveStatusBar()) {
			headerPadding = statusBarHeightTransparent + headerPadding;
		} else {
			smallHeaderHeight = smallHeaderHeight + statusBarHeightTransparent;
			headerHeight = headerHeight + statusBarHeightTransparent;
		}
		headerHeightBottom = getResources().getDimensionPixelSize(R.dimen.owner_header_height_bottom);
		// Negative distance the list scrolls before the header is fully collapsed. Example: header
		// 600, small header 150, bottom 100 gives -350; in the immersive branch the status bar
		// height added to both heights cancels out.
		scrollThreshold = -(headerHeight) + smallHeaderHeight + headerHeightBottom;
		EventBus.getDefault().register(this);
		// Restricted builds hide the nut shop, the small header name and the nut menu rows; this
		// flag is read in many places below.
		nutShopEnabled = !Util.isRestrictedVersion();
		try {
			if (null != MainActivity.instance) {
				MainActivity.instance.isFirst = false;
			}
		} catch (Exception e) {
			MojiLog.warnObjectThrowable(this, e);
		}

		AppAndCrashLog.logDebug("HomePageFragment", "onCreate");
		// 初始化城市列表资源
		resourceUtil = ResourceUtil.getInstance();
		resourceUtil.loadCityNames();
		moJiDir = new File(Environment.getExternalStorageDirectory().getPath() + "/moji");
		MainActivity.MeFistRun = false;
		this.draftManager = SnsDraftSqliteManager.getInstance(getActivity());
		registerDraftReceiver();
	}



	private ServiceConnection serviceConnection = new SystemOptimizeConnection(this);
	static ISystemOptimize systemOptimize;

	/**
	 * systemOptimize is static, so the binding is shared across fragment instances; it is unbound
	 * only when set and then nulled so bindClearService can bind again.
	 */
	public void unbindClearService() {
		if (systemOptimize != null) {
			getActivity().unbindService(serviceConnection);
			systemOptimize = null;
		}
	}

	/**
	 * Binds only when no service is held; the result is delivered to serviceConnection.
	 */
	public void bindClearService() {
		if (systemOptimize == null) {
			Intent i = ServiceManager.a(0);
			getActivity().bindService(i, serviceConnection, Context.BIND_AUTO_CREATE);
		}
	}


	/**
	 * Runs on the main thread through EventBus. Every badge field is handed the event;
	 * friend-dynamic, new-fans and matching life-menu events also invalidate the list so the row
	 * is rebound. listAdapter is first created in initHeaderPlaceholder, so this expects
	 * onCreateView to have run.
	 */
	public void onEventMainThread(MessageEvent event) {
		// 更新 我角标提示
		BadgeUtil.refreshBadge(appBadge, event);
		BadgeUtil.refreshBadge(settingBadge, event);
		BadgeUtil.refreshBadge(dressBadge, event);
		BadgeUtil.refreshBadge(shopBadge, event);
		BadgeUtil.refreshBadge(nutBadge, event);
		BadgeUtil.refreshBadge(shareBadge,event);
		BadgeUtil.refreshBadge(envelopeBadge,event);
		BadgeUtil.refreshBadge(advertBadge,event);
		BadgeUtil.refreshBadge(fansNumBadge,event);
		BadgeUtil.refreshBadge(dynamicBadge,event);
		BadgeUtil.refreshBadge(gameBadge,event);
		if(event.getType() == TYPE.MESSAGE_FRIEND_NEW_DYNAMIC || event.getType() == TYPE.MESSAGE_NUM_NEW_FANS)
		{
			listAdapter.notifyDataSetInvalidated();
		}
		if(event.getType() == TYPE.MESSAGE_NUM_ENVELOPE && messageLayout!=null && messageLayout.getParent()!=null)
		{
			messageLayout.getParent().requestLayout();
		}
		// Life-menu badges are matched by position: the i-th badge was bound by showLifeMenu with
		// LifeTypeMessageUtil.getLifeMessageType(i), the same mapping used here.
		for(int i = 0; i < lifeBadges.size(); i++){
			if(event.getType() == LifeTypeMessageUtil.getLifeMessageType(i)){
				BadgeUtil.refreshBadge(lifeBadges.get(i),event);
				listAdapter.notifyDataSetInvalidated();
			}
		}

		// Ad rows built by showAdMenus keep their own badges, refreshed separately after the fixed
		// badges.
		updateAdBadge(event);
	}

 	public void onEventMainThread(AdItemGotEvent event){
		requestAdEvent();
	}

	/**
	 * Legacy ad path, taken only when the new ad system is off and the user has not closed this
	 * ad. waitingAdData marks that the next AdDataGotEvent for adMenuType answers this request.
	 */
	private void requestAdEvent() {
		if(!NewAdUtil.shouldShowAd() && !AdEventUtil.isAdClosed(adMenuType)){
			waitingAdData = true;
			AdEventUtil.loadAd(getActivity(),adMenuType);
		}
	}

	/**
	 * Ignores data it did not ask for or of another type. Accepting it sets recordThirdAd so the
	 * next getView records one impression, then invalidates the list to draw the banner.
	 */
	public void onEventMainThread(AdDataGotEvent event){
		if(waitingAdData && event.getAdType() == adMenuType){
			waitingAdData = false;
			recordThirdAd = true;
			adDataEvent = event;
			listAdapter.notifyDataSetInvalidated();
		}
	}

	/**
	 * Only runs under the new ad system and for the "tab_my" record name. Requests are throttled:
	 * after one at time t, a signal at t+60 s is ignored and one at t+95 s sends a new request.
	 */
	public void onEventMainThread(UpdateAdInfo updateAdInfo) {
		if(!NewAdUtil.shouldShowAd())
			return;
		if (updateAdInfo != null) {
			if (updateAdInfo.mRecordFragmentName.equals("tab_my")) {
				long now = System.currentTimeMillis();
				if ((now - lastAdRequestTime) > 90*1000) {
					lastAdRequestTime = now;
					requestAdPositions();
				}
			}
		}
	}

	/**
	 * Progress updates from the clean task: each event shows the freed size, percent and wave
	 * level, and progress 0 switches the row to its finished look with percent, spinner and wave
	 * hidden and the done background shown. It uses row views that only getView assigns.
	 */
	public void onEventMainThread(ClearMemoryEvent event){
		clearBackground.setVisibility(View.INVISIBLE);
		memorySizeText.setTextColor(ResUtil.getColor2(R.color.clear_memory_size));
		memorySizeText.setText(ResUtil.getString2(R.string.owner_home_clear_size) + "" + UiUtil.formatFileSize(event.getValueProgress()));
		clearPercent.setVisibility(View.VISIBLE);
		clearPercent.setText(event.getPercent());
		waveView.setProgress(event.getProgress());
		if (event.getProgress() == 0) {
			clearPercent.setVisibility(View.INVISIBLE);
			memorySizeText.setTextColor(ResUtil.getColor2(R.color.owner_title));
			memorySizeText.setText(R.string.owner_home_clear_title_done);
			clearCircle.setVisibility(View.INVISIBLE);
			clearCircle.clearAnimation();
			clearBackground.setVisibility(View.VISIBLE);
			waveView.setVisibility(View.INVISIBLE);
			clearBackground.setBackgroundResource(R.drawable.clear_memory_done);

		}
	}

	/**
	 * Login and logout reset badges, redraw the header and force a relayout; login also shows the
	 * nut row when enabled and posts handler message 1 to scroll back by scrollOffset. Both clear
	 * loginInProgress, which onClick checks before launching login or the home page.
	 */
	public void onEventMainThread(ChangeEvent event) {
		if (ChangeEvent.EventMessage.LOGIN.equals(event.getMessage())) {
			needsRefresh = true;
			BadgeUtil.resetBadges();
			if (nutShopEnabled) {
				nutLayout.setVisibility(View.VISIBLE);
			}
			showLoggedInHeader();
		    needsRelayout = true;
			listAdapter.notifyDataSetInvalidated();
			Message msg = new Message();
			msg.what = 1;
			handler.sendMessage(msg);
			loginInProgress = false;

		}
		if (ChangeEvent.EventMessage.LOGOUT.equals(event.getMessage())) {
			needsRefresh = true;
			BadgeUtil.resetBadges();
			nutLayout.setVisibility(View.GONE);
			showLoggedOutHeader();
			needsRelayout = true;
			listAdapter.notifyDataSetInvalidated();

			loginInProgress = false;
		}
		if (ChangeEvent.EventMessage.CHANGE_BACKGROUND.equals(event.getMessage())) {

			// A changed custom background is reloaded from its stored URL through loadHeaderImage.
			String url = Gl.getPersonalBgUrl();

			loadHeaderImage(headerPicture, url);

		}
		if (ChangeEvent.EventMessage.UPDATE_NICK_FACE.equals(event.getMessage())) {
			// Reads the stored user again rather than the snsUserInfo field, which is only filled
			// in onCreate.
			SnsUserInfo snsUserInfo = Gl.getUserInfo();
			if (snsUserInfo != null) {
				smallHeaderName.setText(snsUserInfo.nickName);
				headerOwnerName.setText(snsUserInfo.nickName);
				displayImageWithResId(headerLogo, snsUserInfo.faceImageUrl, R.drawable.sns_face_home_page);
			}

		}
	}

	/**
	 * Uses backgroundOptions, which initViews sets, so this must run after onCreateView; the
	 * listener also receives the URL.
	 */
	void loadHeaderImage(final ImageView view, final String url) {
		displayImageWithListener(view, url, backgroundOptions, new HeaderImageLoadListener(this, url));
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		instance = null;
		EventBus.getDefault().unregister(this);
		unregisterDraftReceiver();
	}

	@Override
	public void onStop() {
		super.onStop();
		AppAndCrashLog.logDebug("HomePageFragment", "onStop");
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.fragment_owner_home_page, container, false);
		initViews(view);
		bindClickListeners();
		initData();
		return view;
	}

	/**
	 * Created lazily and reused, so every load that uses imageOptions shares one drawable.
	 */
	public Drawable getPlaceholderDrawable() {
		if (placeholderDrawable == null) {
			placeholderDrawable = new ColorDrawable(0xFFF2F4F8);
		}
		return placeholderDrawable;
	}

	private void initViews(View view) {

		// Picks the festive background drawable on New Year days and the regular one otherwise;
		// showLoggedInHeader and showLoggedOutHeader make the same choice.
		if (Util.isNewYear()) {
			backgroundOptions = createImageOptionsBuilder().c(0).b(R.drawable.personal_back_new_year).a(R.drawable.personal_back_new_year).a();
		} else {

			backgroundOptions = createImageOptionsBuilder().c(0).b(R.drawable.personal_back).a(R.drawable.personal_back).a();
		}

		imageOptions = createImageOptionsBuilder().a(getPlaceholderDrawable()).a();

		pullToRefresh = (FullBannerPullToFreshContainer) view.findViewById(R.id.pulltofresh);
		pullToRefresh.setRefreshTextID(R.string.hot_picture_refreshing);
		// Pull-to-refresh head height is 80% of the banner top margin, so a 50 px margin gives 40
		// px; Math.abs keeps both values non-negative.
		int headOffset = (int) (0.8F * ResUtil.getDimension2(R.dimen.owner_full_banner_margintop));
		pullToRefresh.setHeadViewHeight(Math.abs(headOffset));
		pullToRefresh.setRefreshViewTop((int) (Math.abs(ResUtil.getDimension2(R.dimen.owner_full_banner_margintop))));
		pullToRefresh.setShowHeaderText(false);
		aboutUsText = (TextView) view.findViewById(R.id.tv_about_us);
		envelopeBadge = (BadgeView) view.findViewById(R.id.bv_owner_msg_num);
		BadgeUtil.bindBadgeView(envelopeBadge,TYPE.MESSAGE_NUM_ENVELOPE);
		fansNumBadge = (BadgeView) view.findViewById(R.id.bv_my_friend_fans_num);
		BadgeUtil.bindBadgeView(fansNumBadge,TYPE.MESSAGE_NUM_NEW_FANS);
		dynamicBadge = (BadgeView) view.findViewById(R.id.bv_my_friend_dynamic);
		BadgeUtil.bindBadgeView(dynamicBadge,TYPE.MESSAGE_FRIEND_NEW_DYNAMIC);
		headerLogoLayout = (RelativeLayout) view.findViewById(R.id.rl_header_logo);

		smallHeaderName = (TextView) view.findViewById(R.id.tv_small_header_name);
		headerOwnerName = (TextView) view.findViewById(R.id.tv_header_owner_name);
		friendArrow = (ImageView) view.findViewById(R.id.iv_my_friend_right);
		messageArrow = (ImageView) view.findViewById(R.id.iv_owner_message_right);

		listView = (ListView) view.findViewById(R.id.ilv_owner_home_page_list_view);

		headerLayout = (RelativeLayout) view.findViewById(R.id.fl_owner_header);
		headerPicture = (ImageView) view.findViewById(R.id.iv_header_picture);
		headerPictureGlass = (ImageView) view.findViewById(R.id.iv_header_picture_glass);

		RelativeLayout  headTop = (RelativeLayout) view.findViewById(R.id.rl_header_top);
		topicGuideLayout = (RelativeLayout) view.findViewById(R.id.rl_topic_user_guide_homepage);
		forumGuideImage = (ImageView) view.findViewById(R.id.iv_forum_guide_image);
		userGuideKnow = (ImageView) view.findViewById(R.id.iv_user_guide_know);
		// With an immersive status bar the header top, the header picture and its glass overlay,
		// the about-us text and the small name are grown or pushed down by the status bar height
		// so they sit below it, and each parent is asked to relayout.
		if (Gl.isMIUIV6() || Util.supportsImmersiveStatusBar()) {
			int statusBarHeightTransparent = Gl.getStatusBarHeightTransparent();
			if (statusBarHeightTransparent == 0) {
				statusBarHeightTransparent = ImmersiveStatusBar.getStatusBarHeight(getActivity());
				Gl.saveStatusBarHeightTransparent(statusBarHeightTransparent);
			}
			RelativeLayout.LayoutParams	layoutParams = (RelativeLayout.LayoutParams) headTop.getLayoutParams();
			layoutParams.height = (int) ResUtil.getDimension2(R.dimen.owner_header_height_top) + statusBarHeightTransparent;
			layoutParams.setMargins(layoutParams.leftMargin, (int) ResUtil.getDimension2(R.dimen.owner_banner_margintop) +statusBarHeightTransparent,
					layoutParams.rightMargin, layoutParams.bottomMargin);
			if(headTop.getParent()!=null)
			{
				headTop.getParent().requestLayout();
			}
			layoutParams = (RelativeLayout.LayoutParams) headerPicture.getLayoutParams();
			layoutParams.height = (int) ResUtil.getDimension2(R.dimen.owner_header_height_top_big) + statusBarHeightTransparent;
			if(headerPicture.getParent()!=null)
			{
				headerPicture.getParent().requestLayout();
			}
			layoutParams = (RelativeLayout.LayoutParams) headerPictureGlass.getLayoutParams();
			layoutParams.height = (int) ResUtil.getDimension2(R.dimen.owner_header_height_top_big) + statusBarHeightTransparent;
			if(headerPictureGlass.getParent()!=null)
			{
				headerPictureGlass.getParent().requestLayout();
			}
			layoutParams = (RelativeLayout.LayoutParams) aboutUsText.getLayoutParams();
			layoutParams.setMargins(layoutParams.leftMargin, (int) ResUtil.getDimension2(R.dimen.owner_about_us_magintop)+statusBarHeightTransparent,
					layoutParams.rightMargin, layoutParams.bottomMargin);
			if(aboutUsText.getParent()!=null)
			{
				aboutUsText.getParent().requestLayout();
			}
			layoutParams = (RelativeLayout.LayoutParams) smallHeaderName.getLayoutParams();
			layoutParams.setMargins(layoutParams.leftMargin, layoutParams.topMargin, layoutParams.rightMargin, statusBarHeightTransparent+(int) ResUtil.getDimension2(R.dimen.owner_left_header_name_bottom));
			if(smallHeaderName.getParent()!=null){
				smallHeaderName.getParent().requestLayout();
			}
		}

		headerLogo = (RoundImageView) view.findViewById(R.id.riv_header_logo);

		headerLogoBlack = (ImageView) view.findViewById(R.id.riv_header_logo_black);

		myFriendIcon = (ImageView) view.findViewById(R.id.iv_my_friend);
		myFriendLayout = (RelativeLayout) view.findViewById(R.id.rl_my_friend);

		messageIcon = (ImageView) view.findViewById(R.id.riv_owner_message);
		messageLayout = (RelativeLayout) view.findViewById(R.id.rl_owner_message);
		draftNotice = (ImageView) view.findViewById(R.id.iv_draft_notice);
		// The draft icon shows only when some draft has a save type other than "3"; an empty table
		// skips the scan that hasDraft would do.
		if (draftManager.getAllDrafts().size() == 0) {
			draftNotice.setVisibility(View.GONE);
		} else if(hasDraft()) {
			draftNotice.setVisibility(View.VISIBLE);
		} else{
			draftNotice.setVisibility(View.GONE);
		}
		// Shown only in Chinese and only while Gl.isShowHomePageUserGuide returns true;
		// Gl.saveHomeUserGuide is called before the overlay is made visible.
		if (Gl.isShowHomePageUserGuide() && LANGUAGE.CN == Gl.getCurrentLanguage(false)) {
			Gl.saveHomeUserGuide();
			topicGuideLayout.setVisibility(View.VISIBLE);
			topicGuideLayout.setOnClickListener(new EmptyClickListener(this));
			userGuideKnow.setImageResource(R.drawable.topic_user_guide_collect_know);
			userGuideKnow.setOnClickListener(new HideViewClickListener(this));
		}
	}

	/**
	 * Only header views are bound here; menu clicks are bound in Myadapter.getView because those
	 * views exist only once the row is inflated.
	 */
	private void bindClickListeners() {

		myFriendIcon.setOnClickListener(this);
		messageIcon.setOnClickListener(this);
		headerLogoBlack.setOnClickListener(this);


		headerOwnerName.setOnClickListener(this);
		smallHeaderName.setOnClickListener(this);

		aboutUsText.setOnClickListener(this);
		pullToRefresh.setOnRefreshListener(new ContainerRefreshListener(this));
	}

	/**
	 * Adds the list header and adapter, then draws the header for the current login state; it is
	 * called only from initData, so the placeholder header is added once.
	 */
	private void   refreshHeader(){
		initHeaderPlaceholder();
		if (Gl.isSnsLogin()) {// 设置已登录状态
			showLoggedInHeader();

		} else {// 设置未登录状态
			showLoggedOutHeader();

		}
	}

	/**
	 * 登经登录进来的效果
	 * */
	private void showLoggedInHeader(){

		// A disk-cached copy of the custom background, keyed by the MD5 of its URL, is used first;
		// only when decoding it yields null is the image loaded from the URL.
		if (Util.isNotEmpty(Gl.getPersonalBgUrl())) {
			String cacheFileName = SkinUtil.sUgcImgCacheDir + BitmapDiskCache.md5Key(Gl.getPersonalBgUrl());

			Bitmap bitmap = BitmapDiskCache.getInstance().decodeSampledBitmap(cacheFileName, 0, 0);
			if (bitmap != null) {
				headerPicture.setImageBitmap(bitmap);
			} else {
				displayImageWithOptions(headerPicture, Gl.getPersonalBgUrl(), backgroundOptions);
			}
		} else {
			if (Util.isNewYear()) {
				headerPicture.setImageDrawable(ResUtil.getDrawable2(R.drawable.personal_back_new_year));
			} else {
				headerPicture.setImageDrawable(ResUtil.getDrawable2(R.drawable.personal_back));
			}
		}

		headerPictureGlass.setImageDrawable(ResUtil.getDrawable2(R.drawable.clear));
		myFriendIcon.setVisibility(View.VISIBLE);
		// Logged-in users fetch profile, unread counts and game info; the nickname and face come
		// from the stored user.
		requestUserLiveInfo();
		requestAdMenu();
		requestGameInfo();
		SnsUserInfo userInfo = Gl.getUserInfo();
		if (userInfo != null) {

			smallHeaderName.setText(userInfo.nickName);
			headerOwnerName.setText(userInfo.nickName);

			// Same cache-first load as the background, falling back to the default face when no
			// face URL is set.
			if (userInfo.faceImageUrl != null) {

				String cacheFileName = SkinUtil.sUgcImgCacheDir + BitmapDiskCache.md5Key(userInfo.faceImageUrl);
				Bitmap bitmap = BitmapDiskCache.getInstance().decodeSampledBitmap(cacheFileName, 0, 0);
				if (bitmap != null) {
					headerLogo.setImageBitmap(bitmap);
				} else {
					displayImageWithResId(headerLogo, userInfo.faceImageUrl, R.drawable.sns_face_home_page);
				}

			} else {
				headerLogo.setImageDrawable(ResUtil.getDrawable2(R.drawable.sns_face_home_page));
			}

		}

	}

	/**
	 * Resets the forum badge to 0, still refreshes the game and ad menus, hides the friend icon
	 * and shows the login prompt with default images.
	 */
	private void showLoggedOutHeader(){

		BadgeUtil.setMessageNum(TYPE.MESSAGE_NUM_FORUM_INSIDE, 0);
		requestGameInfo();
		requestAdMenu();
		myFriendIcon.setVisibility(View.GONE);
		smallHeaderName.setText(R.string.login);
		headerOwnerName.setText(R.string.login);
		headerLogo.setImageDrawable(ResUtil.getDrawable2(R.drawable.sns_face_home_page));
		if (Util.isNewYear()) {
			headerPicture.setImageDrawable(ResUtil.getDrawable2(R.drawable.personal_back_new_year));
		} else {
			headerPicture.setImageDrawable(ResUtil.getDrawable2(R.drawable.personal_back));
		}
		headerPictureGlass.setImageDrawable(ResUtil.getDrawable2(R.drawable.clear));
	}

	/**
	 * The version label takes the first four characters of versionName, so "6.02.1" shows as
	 * "V6.02"; a missing package is only logged.
	 */
	private void initData() {
		PackageManager pm = getActivity().getPackageManager();
		PackageInfo pi;
		try {
			pi = pm.getPackageInfo(getActivity().getPackageName(), 0);
			aboutUsText.setText("V" + pi.versionName.substring(0, 4));
		} catch (PackageManager.NameNotFoundException e) {
			MojiLog.debugWithException("HomePageFragment", "NameNotFoundException" , e);
		}

		// A non-numeric stored count leaves friendTrendsCount at its default 0.
		try {
			friendTrendsCount = Integer.parseInt(Gl.getFriendtrendsCount());
		} catch (Exception e) {
			e.printStackTrace();
		}
		faceUrl = Gl.getFaceUrl();
		refreshHeader();
		if (!nutShopEnabled) {
			smallHeaderName.setVisibility(View.GONE);
		}
		// Starts whichever ad path is active: requestAdEvent returns early under the new system,
		// and requestAdPositions runs only under it.
		requestAdEvent();
		if(NewAdUtil.shouldShowAd()){
			requestAdPositions();//请求广告
		}

	}

	/**
	 * 初始化头部背景View
	 */
	private void initHeaderPlaceholder() {

		// Inflates the placeholder that reserves room for the header inside the list, then creates
		// the adapter; listAdapter first becomes non-null here, and the event handlers and
		// onResume call into it afterwards.
		headerPlaceholder = getActivity().getLayoutInflater().inflate(R.layout.view_header_placeholder, listView, false);
		ImageView headerPlaceholderView = (ImageView) headerPlaceholder.findViewById(R.id.iv_imageView_top);
		if (Gl.isMIUIV6() || Util.supportsImmersiveStatusBar()) {
			int statusBarHeightTransparent = Gl.getStatusBarHeightTransparent();
			if (statusBarHeightTransparent == 0) {
				statusBarHeightTransparent = ImmersiveStatusBar.getStatusBarHeight(getActivity());
				Gl.saveStatusBarHeightTransparent(statusBarHeightTransparent);
			}
			LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) headerPlaceholderView.getLayoutParams();
			layoutParams.height = statusBarHeightTransparent + (int) ResUtil.getDimension2(R.dimen.owner_header_height_top_big);
			if(headerPlaceholderView.getParent()!=null)
			{
				headerPlaceholderView.getParent().requestLayout();
			}
		}
		listView.addHeaderView(headerPlaceholder);
		// Item count 1: the whole menu lives in one row.
		listAdapter = new Myadapter(getActivity(), 1);
		listAdapter.setFace(faceUrl);
		listView.setItemsCanFocus(false);
		listView.setAdapter(listAdapter);
		listView.setOnScrollListener(new ScrollStateListener(this));
	}

	/**
	 * Rebuilds currentOpenGame from the Base64 Java-serialized copy written by saveOpenGame. An
	 * empty or unreadable copy leaves it null, and showOpenGame then hides the game row.
	 */
	void loadOpenGame(boolean isFromUnreadCount) {
		currentOpenGame = null;
		String openGameStr = Gl.getOpenGameInfo();
		if (!Util.isEmpty(openGameStr)) {
			try {
				byte[] base64 = Base64.decode(openGameStr.getBytes(Charset.forName("UTF-8")), Base64.DEFAULT);
				ByteArrayInputStream bais = new ByteArrayInputStream(base64);
				ObjectInputStream ois = new ObjectInputStream(bais);
				currentOpenGame = (OpenGame) ois.readObject();
				bais.close();
				ois.close();
			} catch (Exception e) {
				MojiLog.errorWithObjectException(this, "", e);
			}
		}
		showOpenGame(currentOpenGame, isFromUnreadCount);
	}



	/**
	 * 获取ListView的高度
	 */
	private int measureListHeight(ListView listView) {
		// Measures each row with unspecified specs and adds one divider between neighbours: rows
		// of 400 and 600 px with a 2 px divider give 1002. Returns 0 for no list, no adapter or
		// any failure, and getView skips the extra padding when the result is 0.
		if (listView == null) {
			return 0;
		}
		ListAdapter adapter = listView.getAdapter();
		if (adapter == null) {
			return 0;
		}
		int totalHeight = 0;
		try {
			for (int i = 0; i < adapter.getCount(); i++) {
				// Calls getView with no convert view, so each measurement inflates a fresh row;
				// getView clears needsRelayout before calling in here, which stops it measuring
				// again from inside this loop.
				View listItem = adapter.getView(i, null, listView);
				listItem.measure(View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED),
						View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
				// 计算子项View 的宽高
				totalHeight += listItem.getMeasuredHeight();
				// 统计所有子项的总高度
				MojiLog.info("HEIGHT"+i,String.valueOf(totalHeight));
			}
			int dividerHeight = listView.getDividerHeight();
			return (totalHeight + dividerHeight * (adapter.getCount() - 1));
		} catch (Exception e) {
			e.printStackTrace();
		}
		return 0;
	}


	int  headerHeightBottom;
	/**
	 * 记录好友动态数量
	 */
	public int friendTrendsCount = 0;
	boolean loginInProgress;


	String faceUrl;

	AccelerateDecelerateInterpolator interpolator;

	/**
	 * Example: clamp(1.4, 0, 1) is 1 and clamp(-2, 0, 1) is 0.
	 */
	public static float clamp(float value, float min, float max) {
		return Math.max(Math.min(value, max), min);
	}

	/**
	 * Scales and moves headerPicture part of the way from its own bounds towards headerBox's:
	 * progress 0 leaves it unchanged and 1 matches headerBox. Example: start 0,0,100,100, end
	 * 200,0,250,50, progress 0.5 gives scale 0.75, tx 87.5 and ty -12.5, before headerLayout's own
	 * vertical translation is subtracted.
	 */
	void applyTransition(View headerPicture, View headerBox, float progress) {

		toRect(startRect, headerPicture);
		toRect(endRect, headerBox);

		// A view not yet laid out has zero size; returning here avoids dividing by zero in the
		// scale factors.
		if (startRect.width() == 0 || startRect.height() == 0) {
			return;
		}
		float sx = (endRect.width() / startRect.width() - 1) * progress + 1;
		float sy = (endRect.height() / startRect.height() - 1) * progress + 1;
		float tx = (((endRect.left + endRect.right)) - (startRect.left + startRect.right)) * progress * 0.5f;
		float ty = (((endRect.top + endRect.bottom)) - (startRect.top + startRect.bottom)) * progress * 0.5f;
		headerPicture.setTranslationX(tx);
		headerPicture.setTranslationY(ty - headerLayout.getTranslationY());
		headerPicture.setScaleX(sx);
		headerPicture.setScaleY(sy);
	}

	private RectF toRect(RectF rect, View view) {
		rect.set(view.getLeft(), view.getTop(), view.getRight(), view.getBottom());
		return rect;
	}
	
	/**
	 * Approximates the scroll distance by treating every row as tall as the first visible child
	 * and adding the placeholder's height once it has scrolled off. Example: first position 2,
	 * child top -50, child height 300, header 400 gives 50 + 600 + 400 = 1050; position 0 with top
	 * -120 gives 120. No child gives 0.
	 */
	public int getHeaderScrollOffset(){
        View c = listView.getChildAt(0);
        if( c == null ) return 0;
        
        int firstVisiblePosition = listView.getFirstVisiblePosition();
        int top = c.getTop();
        
        int headerHeight = 0;
        if( firstVisiblePosition >= 1 ) {
            headerHeight = headerPlaceholder.getHeight();
        } 
        
        return -top + firstVisiblePosition * c.getHeight() + headerHeight;
	}




	@Override
	public void onClick(View v) {
		// The switch runs only when Util.canClick() returns true.
		if (Util.canClick()) {

			switch (v.getId()) {
				// Tapping the name opens login for guests or the home page for logged-in users,
				// neither while loginInProgress is set; every login launch in this switch uses
				// request code 110.
				case R.id.tv_small_header_name:
					if (!Gl.isSnsLogin() && !loginInProgress) {
						Intent intent = new Intent();
						Bundle bundle = new Bundle();
						bundle.putBoolean("need_toast", false);
						bundle.putString("coast_content", "");
						intent.putExtras(bundle);
						intent.setClass(getActivity(), SnsLoginActivity.class);
						startActivityForResult(intent, 110);
					} else if (!loginInProgress) {
						Intent intent = new Intent(getActivity(), HomePageActivity.class);
						intent.putExtra("from_camera", false);
						startActivity(intent);
					}
					break;

				// Same choice as the name, with three analytics events logged before opening the
				// home page.
				case R.id.riv_header_logo_black:

					if (Gl.isSnsLogin() && !loginInProgress) {
						EventManager.getInstance().logEvent(EVENT_TAG.ME_MYLIVEVIEW);
						StatUtil.eventBoth(STAT_TAG.me_myliveview);
						EventManager.getInstance().logEvent(EVENT_TAG.HOMEPAGE_CLICK);

						Intent intent = new Intent();
						intent.setClass(getActivity(), HomePageActivity.class);
						intent.putExtra("from_camera", false);
						startActivity(intent);
					} else if (!loginInProgress) {

						Intent intent = new Intent();
						Bundle bundle = new Bundle();
						bundle.putBoolean("need_toast", false);
						bundle.putString("coast_content", "");
						intent.putExtras(bundle);
						intent.setClass(getActivity(), SnsLoginActivity.class);
						startActivityForResult(intent, 110);
					}
					break;

				// The friend screen gets the stored trend count and this account's id; see_fans is
				// added only when the new-fan count is non-zero, and guests are sent to login
				// instead.
				case R.id.iv_my_friend:

					if (Gl.isSnsLogin()) {
						EventManager.getInstance().logEvent(EVENT_TAG.ME_FRIENDS);
						EventManager.getInstance().logEvent(EVENT_TAG.NEW_LIVEVIEW_FRIEND__CLICK);
						Intent intent = new Intent(getActivity(), FriendDynamicActivity.class);
						intent.putExtra("is_other_people", false);
						intent.putExtra("FriendDynamicNum", friendTrendsCount);
						intent.putExtra("otherSnsId", Gl.getSnsID());
						int messageNewFansCount = Gl.getMessageNumByType(MessageEvent.TYPE.MESSAGE_NUM_NEW_FANS);
						if (messageNewFansCount != 0) {
							intent.putExtra("see_fans", true);

						}
						startActivity(intent);
					} else {
						Intent intent = new Intent();
						intent.setClass(getActivity(), SnsLoginActivity.class);
						startActivityForResult(intent, 110);
					}
					break;

				// Guests get the message detail screen with OwnerMessageTypes "1" instead of the
				// message center, and each case logs its own event.
				case R.id.riv_owner_message:
					if(Gl.isSnsLogin()){
						EventManager.getInstance().logEvent(EVENT_TAG.ME_MSG);
					}else{
						EventManager.getInstance().logEvent(EVENT_TAG.ME_MSG_NOTLAND);
					}
					if (Gl.isSnsLogin()) {
						startActivity(new Intent(getActivity(), OwnerMessageCenterActivity.class));
					} else {
						Intent intent =new Intent(getActivity(), MessageDetailActivity.class);
						intent.putExtra("OwnerMessageTypes", "1");
						startActivity(intent);
					}
					break;

				case R.id.tv_header_owner_name:

					if (!Gl.isSnsLogin() && !loginInProgress) {
						Intent intent = new Intent();
						Bundle bundle = new Bundle();
						bundle.putBoolean("need_toast", false);
						bundle.putString("coast_content", "");
						intent.putExtras(bundle);
						intent.setClass(getActivity(), SnsLoginActivity.class);
						startActivityForResult(intent, 110);
					} else if (!loginInProgress) {
						Intent intent = new Intent(getActivity(), HomePageActivity.class);
						intent.putExtra("from_camera", false);
						startActivity(intent);
					}
					break;
				case R.id.tv_about_us:
					if (!loginInProgress) {
						StatUtil.eventUmeng("settings_about");
						startActivity(new Intent(getActivity(), LiveViewTutorialActivity.class));
					}
					break;
				// Cancel button of the clean dialog; each cancel counts toward the weekly limit
				// checked by shouldShowClearDialog.
				case R.id.btn_clear_cancle:
					MojiLog.debug("chao", "cancle:" + clearMemoryDialog_s.isShowing());
					if(clearMemoryDialog_s != null && clearMemoryDialog_s.isShowing()){
						clearMemoryDialog_s.dismiss();
						recordCleanCancel();
					}

					break;
				// If the offered app is installed, shows the spinner and binds the service when
				// none is held, or starts the rubbish scan when one is held and no scan has
				// started; if it is not installed, handleClearApp downloads or installs it.
				case R.id.btn_clear_clear:

					if(clearAppInfo != null && clearAppInfo.app != null){
						boolean isAppInstalled = Util.isAppInstalled(getActivity(), clearAppInfo.app.pkgName);
						if(isAppInstalled){
							try{
								memoryPercentText_s.setVisibility(View.VISIBLE);
								clearCircleIcon_s.setVisibility(View.VISIBLE);
								CustomerAnimationUtil.showRotateAnimation(clearCircleIcon_s);
								MojiLog.debug("chao","clearAppInfo:Installed" + systemOptimize);
								if(systemOptimize == null){
									bindClearService();
								}else{
									if(!scanStarted){
										MojiLog.debug("chao","scanclick:" + systemOptimize.a(scanListener));
									}
								}
							}catch (Exception e){
								MojiLog.errorWithObjectException(this,"",e);
								dismissClearDialog();
							}
						}else{
							handleClearApp();
						}
					}

					break;
				case R.id.ll_owner_my_home_page:
					//圈 子
					EventManager.getInstance().logEvent(EVENT_TAG.CIRCLECITY_CLICK);
					startActivity(new Intent(getActivity(), ForumRootActivity.class));
					break;
				case R.id.ll_owner_home_pager_activity:
					//主 题
					EventManager.getInstance().logEvent(EVENT_TAG.ME_ACTIVITY_CLICK);
					startActivity(new Intent(getActivity(), ActivityCenterActivity.class));
					break;
				case R.id.ll_owner_home_pager_widget:
					//皮 肤
					EventManager.getInstance().logEvent(EVENT_TAG.ME_SKIN);
					startActivity(new Intent(getActivity(), SkinSelectorActivity.class));
					break;
				case R.id.ll_owner_home_pager_dress:
					//头 像
					EventManager.getInstance().logEvent(EVENT_TAG.ME_AVATAR);
					Gl.saveAvatarNewMessageTimeClick(System.currentTimeMillis());
					startActivity(new Intent(getActivity(), CustomShopActivity.class));
					break;
				case R.id.ll_owner_home_pager_app:
					EventManager.getInstance().logEvent(EVENT_TAG.ME_APP);
					Gl.resetAppStoreNewCount();
					Gl.saveAppStoreNewTimeStampClick(System.currentTimeMillis());
					startActivity(new Intent(getActivity(), AppStoreSelectorActivity.class));
					break;
				// Logs a click with the numeric game id when it parses, opens the game URL with
				// city parameters added, then records the click so the stored id, badge and game
				// row update.
				case R.id.ll_owner_home_pager_game:
					if(currentOpenGame != null){
						try{
							long rtID = Long.parseLong(currentOpenGame.game_id);
							EventManager.getInstance().logEventWithParamsAndObject(EVENT_TAG.ME_GAME_CLICK, currentOpenGame.game_id,
									new EventParams().setRTParams(26,rtID, RT_EVENT_TYPE.CLICK, 1));
						}catch (Exception e){

						}
						Intent intent = new Intent(getActivity(),BrowserActivity.class);
						Bundle bundle = new Bundle();
						String url=appendCityParams(currentOpenGame.game_url);
						bundle.putString("title", currentOpenGame.enter_name);
						bundle.putString("target_url", url);
						intent.putExtras(bundle);
						startActivity(intent);
						//游 戏
						handleGameUpdate(currentOpenGame);
					}
					break;
				// Passes the current mall badge count to the browser under the CLEAR extra.
				case R.id.ll_owner_home_pager_shop:
					//商 城
					EventManager.getInstance().logEvent(EVENT_TAG.ME_MALL);
					Intent mallIntent =new Intent(getActivity(), BrowserActivity.class);
					mallIntent.putExtra("title", ResUtil.getString2(R.string.moji_mall));
					mallIntent.putExtra("target_url", "http://mall.shop.example/?appkey=client");
					int mallCount = Gl.getMessageNumByType(MessageEvent.TYPE.MESSAGE_NUM_MALL);
					mallIntent.putExtra("CLEAR" , mallCount);
					startActivity(mallIntent);
					break;

				case R.id.ll_owner_home_pager_nut:
					//堅 果
					if(Gl.isSnsLogin()){
						new AirNutIntentUtil(getActivity(), AirNutIntentUtil.JumpType.FROM_OWNER_PAGE);
					}else{
						startActivityForResult(new Intent(getActivity(), SnsLoginActivity.class), 110);
					}
					break;
				case R.id.ll_owner_home_pager_share:
					// 共享账户
					EventManager.getInstance().logEvent(EVENT_TAG.ME_SHAREACCOUNT);
					startActivity(new Intent(getActivity(), ShareAccountActivity.class));
					break;
				case R.id.ll_owner_home_pager_setting:
					// 设 置
					EventManager.getInstance().logEvent(EVENT_TAG.ME_SET);
					Intent intent = new Intent(getActivity(), WeatherSettingActivity.class);
					int feedBackNum = Gl.getMessageNumByType(MessageEvent.TYPE.MESSAGE_NEW_VERSION);
					intent.putExtra("feedBackNum", feedBackNum);
					startActivity(intent);
					break;
				// clearing stays true until LocalClearListener.onClearFinished, so repeated taps
				// start only one task.
				case R.id.ll_owner_home_pager_clear:
					// 清理内存
					EventManager.getInstance().logEvent(EVENT_TAG.SET_CLEAR_CACHE);
					if (!clearing) {
						startCacheClear();
						clearing = true;
					}
					break;
				default:
					break;
			}
	}
	}

	/**
	 * Counts the cancel; when the count reaches 1 the current time starts the seven-day window
	 * used by shouldShowClearDialog.
	 */
	private void recordCleanCancel() {
		int cancleCount = Gl.getCleanMemoryCancleCount() + 1;
		if(cancleCount == 1){
			Gl.saveFirstCleanTime(System.currentTimeMillis());
		}
		MojiLog.debug("chao","cancle:count:" + cancleCount);
		Gl.saveCleanMemoryCancleCount(cancleCount);
	}

	/**
	 * Returns true when no window has started. Within seven days of the first cancel it allows the
	 * dialog only while fewer than 5 cancels were made; once the week has passed it resets the
	 * count to 0 and allows it, so the next cancel starts a new window; a current time not after
	 * the first cancel gives false. Example: five cancels by Wednesday after a Monday start
	 * suppress the dialog until the next Monday.
	 */
	public boolean shouldShowClearDialog(){

		boolean shouldShowDialog = true;
		if(Gl.getFirstCleanTime() != -1){
			Calendar firstDayCalendar = Calendar.getInstance();
			firstDayCalendar.setTimeInMillis(Gl.getFirstCleanTime());
			Calendar firstDayAdd7Calendar = Calendar.getInstance();
			firstDayAdd7Calendar.setTimeInMillis(Gl.getFirstCleanTime());
			firstDayAdd7Calendar.add(Calendar.DAY_OF_MONTH, 7);
			Calendar nowCalendar = Calendar.getInstance();
			if(nowCalendar.after(firstDayCalendar) && nowCalendar.before(firstDayAdd7Calendar)){
				//在一周内
				if(Gl.getCleanMemoryCancleCount() < 5){
					//显示
					shouldShowDialog = true;
				}else{
					shouldShowDialog = false;
				}
			}else if(nowCalendar.after(firstDayAdd7Calendar)){
				// 超过一周，重置取消次数
				Gl.saveCleanMemoryCancleCount(0);
			}else{
				shouldShowDialog = false;
			}
		}
		return shouldShowDialog;
	}


	/**
	 * Downloads or installs the offered app through the shared download manager, and does nothing
	 * unless the nut shop is enabled and the URL ends in .apk. Downloads are keyed by the MD5 of
	 * the URL, and the local file name is the URL's last path segment with the package name
	 * appended: a URL ending /dl/b.apk with package com.x gives b.apkcom.x.
	 */
	private void handleClearApp() {

		String gameUrl = clearAppInfo.app.url;

		final String pkg = clearAppInfo.app.pkgName;
		if (!nutShopEnabled || !gameUrl.endsWith(".apk")) {
			return;
		}
		String key = MD5Util.md5(gameUrl);
		String filename = new File(gameUrl).getName()+pkg;

		OpenGameDownloadMgr downloadMgr = OpenGameDownloadMgr.getInstance();
		HashMap gameInfo = OpenGameDownloadMgr.downloadInfos;
		MojiLog.debug("chao", "gameInfo" + gameInfo);
		if (gameInfo == null) {
			return;
		}
		// Offline taps only show a toast.
		if (!Util.isNetworkAvailable()) {
			Toast.makeText(getActivity(), R.string.network_exception, Toast.LENGTH_SHORT).show();
			return;
		}
		// Unknown key: install an existing file directly, otherwise register a fresh
		// GameDownloadInfo under the key and start downloading.
		if (!gameInfo.containsKey(key)) {
			MojiLog.debug("chao", "NewGame");

			if (new File(Constants.PATH_SD_DOWNLOAD_FILE, filename).exists()) {
				Intent intent = new Intent(Intent.ACTION_VIEW);
				intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
				intent.setDataAndType(Uri.fromFile(new File(Constants.PATH_SD_DOWNLOAD_FILE, filename)), "application/vnd.android.package-archive");
				startActivity(intent);
			} else {
				GameDownloadInfo gameDownloadInfo = new GameDownloadInfo();
				gameInfo.put(key, gameDownloadInfo);
				DownloadClearAppListener listener = new DownloadClearAppListener();
				downloadMgr.startDownload(getActivity(), gameUrl, 0L, gameDownloadInfo, listener , pkg);
			}

			return;
		}
		GameDownloadInfo gameDownloadInfo = (GameDownloadInfo) gameInfo.get(key);
		DownloadClearAppListener listener = new DownloadClearAppListener();
		// Known key: failed or new downloads restart, finished ones install if the file is still
		// present and download again if not, and a running one only shows a toast.
		switch (gameDownloadInfo.gameState) {
			case DOWNLOADFAIL:// 下载失败或未下载
			case START:
				MojiLog.debug("chao", "DOWNLOADFAIL");
				downloadMgr.startDownload(getActivity(), gameUrl, 0L, gameDownloadInfo, listener , pkg);
				break;
			case DOWNLOADED:

				MojiLog.debug("chao", "DOWNLOADED");
				if (new File(Constants.PATH_SD_DOWNLOAD_FILE, filename).exists()) {
					Intent intent = new Intent(Intent.ACTION_VIEW);
					intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
					intent.setDataAndType(Uri.fromFile(new File(Constants.PATH_SD_DOWNLOAD_FILE, filename)), "application/vnd.android.package-archive");
					startActivity(intent);
				} else {
					downloadMgr.startDownload(getActivity(), gameUrl, 0L, gameDownloadInfo, listener , pkg);
				}

				break;
			case DOWNLOADING:
				Toast.makeText(getActivity(), R.string.open_game_downing, Toast.LENGTH_SHORT).show();
				return;
			default:
				MojiLog.debug("chao", "default");
				downloadMgr.startDownload(getActivity(), gameUrl, 0L, gameDownloadInfo, listener , pkg);
				break;
		}
	}



	/**
	 * Only onDownloadClick and onDownloadSuccess do work, each sending an analytics event; the
	 * other hooks are empty.
	 */
	public class DownloadClearAppListener{
		public void onDownloadClick(){
			StatUtil.eventBoth(STAT_TAG.clear_download_click);
		}

		public void onDownloadStart(){
		}

		public void onProgressUpdate(int progress){

		}

		public void onDownloadSuccess(){

			StatUtil.eventBoth(STAT_TAG.clear_download_success);
		}
	}

	public class LocalClearListener{

		/**
		 * Re-enables the clean item, then chooses between dialog and toast. The dialog needs an
		 * offered app within its time range, no dialog already showing, the nut shop enabled and
		 * shouldShowClearDialog; otherwise a toast reports memorySize as the freed amount and the
		 * size is reset to 0.
		 */
		public void onClearFinished(){

			clearing = false;

			if(clearAppInfo != null && clearAppInfo.app != null && Util.isInTimeRange(clearAppInfo.app.startTime, clearAppInfo.app.endTime) && (clearMemoryDialog_s == null || !clearMemoryDialog_s.isShowing()) && nutShopEnabled && shouldShowClearDialog()){
				try{
					showClearDialog();
				}catch (Exception e){
					MojiLog.errorWithObjectException(OwnerHomePageFragment.this, "", e);
				}
			}else{
				if (getActivity() != null) {
					Toast.makeText(getActivity(), ResUtil.getString2(R.string.owner_home_clear_sucess_toast_pre) +
							UiUtil.formatFileSize(memorySize) + ResUtil.getString2(R.string.owner_home_clear_sucess_toast_last), Toast.LENGTH_SHORT).show();
				}
				memorySize = 0L;
			}


		}


		public void onClearIdle() {
		}
	}


	/**
	 * Fixed-count adapter whose single row holds the whole menu. Items report themselves disabled,
	 * so taps are handled only by the child views' listeners, and getView reassigns the outer view
	 * fields to the row it returns.
	 */
	public class Myadapter extends BaseAdapter {
		final OwnerHomePageFragment fragment = OwnerHomePageFragment.this;


		private final Context context;

		private final int itemCount;
		private String faceUrl;

		@Override
		public boolean areAllItemsEnabled() {
			return false;
		}

		@Override
		public boolean isEnabled(int position) {
			return false;
		}

		public Myadapter(Context context, int itemCount) {
			this.context = context;
			this.itemCount = itemCount;
		}

		public void setFace(String faceUrl) {
			this.faceUrl = faceUrl;
		}

		@Override
		public int getCount() {
			return itemCount;
		}

		@Override
		public Object getItem(int position) {
			return null;
		}

		@Override
		public long getItemId(int position) {
			return 0;
		}

		private void bindGameItems(View rootView) {

			gameLayout = (LinearLayout) rootView.findViewById(R.id.ll_owner_home_pager_game);
			gameBadge = (BadgeLayout) rootView.findViewById(R.id.bl_owner_home_pager_game);
			gameLine = (ImageView) rootView.findViewById(R.id.iv_owner_home_game_line);
			gameIcon = (ImageView) rootView.findViewById(R.id.iv_game_icon);
			gameTitle = (TextView) rootView.findViewById(R.id.tv_game_title);
			gameDes = (TextView) rootView.findViewById(R.id.tv_game_des);
			gamePic = (ImageView) rootView.findViewById(R.id.iv_game_pic);

		}

		private void bindGameClick() {
			BadgeUtil.bindBadgeLayout(gameBadge, TYPE.MESSAGE_NEW_GAME, ALIGN_TYPE.RIGHT_TOP);
			gameBadge.setMarginValues(0, 13, 5, 0);
			gameLayout.setOnClickListener(OwnerHomePageFragment.this);

		}
		/**
		 * The life menu is redrawn from ownerInfo only when it has items; otherwise the row keeps
		 * its layout's default.
		 */
		private void bindLifeMenu(View view){
			adLayout = (LinearLayout) view.findViewById(R.id.ll_ad);
			adLine1 = (ImageView) view.findViewById(R.id.iv_ad_line1);
			adLine2 = (ImageView) view.findViewById(R.id.iv_ad_line2);

			if(ownerInfo != null && ownerInfo.menu_list != null && ownerInfo.menu_list.size() >0){
				showLifeMenu(ownerInfo.menu_list);
			}
		}

		/**
		 * Resets the clean row to its idle look for the current memorySize, with the wave level
		 * from computeClearProgress.
		 */
		private void bindClearItems(View rootView){
			clearLayout = (RelativeLayout) rootView.findViewById(R.id.ll_owner_home_pager_clear);
			clearBackground = (ImageView) rootView.findViewById(R.id.iv_background);
			clearCircle = (ImageView) rootView.findViewById(R.id.iv_circle);
			clearPercent = (TextView) rootView.findViewById(R.id.tv_memory_percent);
			clearTitle = (TextView) rootView.findViewById(R.id.tv_clear_title);
			memorySizeText = (TextView) rootView.findViewById(R.id.tv_memory_size);
			waveView = (WaveView) rootView.findViewById(R.id.wave_view);
			waveView.setProgress(computeClearProgress());
			waveView.startWave();


			clearCircle.setVisibility(View.INVISIBLE);
			clearPercent.setVisibility(View.INVISIBLE);
			clearBackground.setBackgroundResource(R.drawable.clear_memory_bg);
			clearTitle.setText(R.string.owner_home_clear_title);
			memorySizeText.setTextColor(ResUtil.getColor2(R.color.clear_memory_size));
			memorySizeText.setText(ResUtil.getString2(R.string.owner_home_clear_size) + UiUtil.formatFileSize(memorySize));

		}

		private void bindClearClick(){
			clearLayout.setOnClickListener(OwnerHomePageFragment.this);

		}


		@Override
		public View getView(int position, View convertView, ViewGroup parent) {

			View rootView = convertView;

			if (convertView == null) {
				rootView = LayoutInflater.from(context).inflate(R.layout.owner_home_pager_list_item, parent, false);
			}
			// Only the first pass after needsRelayout is set adjusts padding, and only in
			// unrestricted builds; clearing the flag first matters because measureListHeight calls
			// getView again. Example: list 1500, screen 1920, threshold -350, padding 60 gives
			// diff -710, so bottom padding grows by 710 to leave room for the header to collapse.
			if(needsRelayout && nutShopEnabled)
			{
			    needsRelayout = false;
				int listHeight = measureListHeight(listView);
				int diff = listHeight - Util.getScreenHeight() +scrollThreshold+headerPadding ;
				MojiLog.info("HomePageFragment","diff:" + diff);
				if (diff < 0 && listHeight !=0)
				{
					rootView.setPadding(rootView.getPaddingLeft(), rootView.getPaddingTop(), rootView.getPaddingRight(), (int) ResUtil.getDimension2(R.dimen.owner_header_padding_bottom)-diff);
				}
				else
				{
					rootView.setPadding(rootView.getPaddingLeft(), rootView.getPaddingTop(), rootView.getPaddingRight(),  (int) ResUtil.getDimension2(R.dimen.owner_header_padding_bottom));
				}
			}
			// 我的动态
			trendsMenu = (LinearLayout) rootView.findViewById(R.id.ll_trends_menu);
			trendsMenuNew = (LinearLayout) rootView.findViewById(R.id.ll_trends_menu_new);
			adMenuLayout = (LinearLayout) rootView.findViewById(R.id.ll_ad_menu);
			LinearLayout settingLayout = (LinearLayout) rootView.findViewById(R.id.ll_owner_home_pager_setting);// 设置
			myHomePageLayout = (LinearLayout) rootView.findViewById(R.id.ll_owner_my_home_page); //圈子

			activityLayout = (LinearLayout) rootView.findViewById(R.id.ll_owner_home_pager_activity);

			myLayout = (LinearLayout) rootView.findViewById(R.id.ll_owner_my);

			LinearLayout dressLayout = (LinearLayout) rootView.findViewById(R.id.ll_owner_home_pager_dress);

			LinearLayout widgetLayout = (LinearLayout) rootView.findViewById(R.id.ll_owner_home_pager_widget);

			LinearLayout shopLayout = (LinearLayout) rootView.findViewById(R.id.ll_owner_home_pager_shop);

			LinearLayout nutShopLayout = (LinearLayout) rootView.findViewById(R.id.ll_nut_shop);
			adBannerLayout=(LinearLayout) rootView.findViewById(R.id.ll_advert);
			adertLine =(ImageView) rootView.findViewById(R.id.iv_advert_line);
			ImageView nutLine1 =(ImageView) rootView.findViewById(R.id.iv_nut_shop_line1);
			ImageView nutLine2 = (ImageView) rootView.findViewById(R.id.iv_nut_shop_line2);
			adertName =(TextView) rootView.findViewById(R.id.tv_adert_name);
			adertAvatar=(ImageView) rootView.findViewById(R.id.iv_adert_avater);
			LinearLayout appNewsLayout = (LinearLayout) rootView.findViewById(R.id.ll_owner_home_pager_app);
			appNews = (ImageView) rootView.findViewById(R.id.iv_app_news);
			appNewsBottom = (ImageView) rootView.findViewById(R.id.iv_app_news_bottom);
			// IS_NOT_NEED_APP_NEWS hides the app entry and its separators.
			if(Constants.IS_NOT_NEED_APP_NEWS){
				appNewsBottom.setVisibility(View.GONE);
				appNews.setVisibility(View.GONE);
				appNewsLayout.setVisibility(View.GONE);
			}
			if(Util.isRestrictedVersion()){
				nutShopLayout.setVisibility(View.GONE);
				nutLine1.setVisibility(View.GONE);
				nutLine2.setVisibility(View.GONE);
			}
			// Under the new ad system the legacy trends menu is hidden; otherwise the legacy
			// banner shows only for valid, unclosed data of adMenuType and is hidden in every
			// other case.
			if(NewAdUtil.shouldShowAd()){
				trendsMenu.setVisibility(View.GONE);
			}else{
				trendsMenuNew.setVisibility(View.GONE);
				trendsMenu.setVisibility(View.VISIBLE);
				if(adBannerLayout != null && adDataEvent != null && (adDataEvent.getAdType() == adMenuType)&& !AdEventUtil.isAdClosed(adMenuType)) {
					AdData adData = AdEventUtil.getAdData(adMenuType);
					if (AdData.isValid(adData)) {
						appNewsBottom.setVisibility(View.VISIBLE);
						appNews.setVisibility(View.VISIBLE);
						if (Constants.IS_NOT_NEED_APP_NEWS) {
							adertLine.setVisibility(View.GONE);
						} else {
							adertLine.setVisibility(View.VISIBLE);
						}
					// The game separator follows the game row's visibility.
					if (gameLayout != null && gameLayout.getVisibility() == View.VISIBLE && gameLine != null) {
							gameLine.setVisibility(View.VISIBLE);
						} else if (gameLine != null) {
							gameLine.setVisibility(View.GONE);
						}

						// At most one impression per accepted AdDataGotEvent: recordThirdAd is
						// cleared only inside a partner branch that actually reports, so it stays
						// set while the partner data is absent, and the third branch also needs a
						// return code of 200.
						if (recordThirdAd) {
							MojiLog.debug("HomePageFragment","OwnerHomePageFragment  isRecordThirdAd");
							if (adData.mPartner == AD_PARTNER.BAIDU) {
							if (adData.baiduAd != null) {
								recordThirdAd = false;
								AdEventUtil.statAdShow(adMenuType,adData.mPartner);
								adData.baiduAd.recordImpression(adBannerLayout);
								}
							} else if (adData.mPartner == AD_PARTNER.TENCENT) {
							if (adData.tencentAd != null) {
									recordThirdAd = false;
									AdEventUtil.statAdShow(adMenuType,adData.mPartner);
									adData.tencentAd.onExposured(adBannerLayout);
								}
							} else if(adData.mPartner == AD_PARTNER.MADHOUSE){
								if(adData.madHouseData!=null&&adData.madHouseData.returncode==200){
									recordThirdAd = false;
									AdEventUtil.statAdShow(adMenuType, adData.mPartner);//更新广告门控展示
									new AsyncLoadAdReportTask(getActivity(), 3, adData, adMenuType, null).execute(new Void[0]);
								}
							}
						}

						// The banner avatar is chosen at random from adIcons each time the row is
						// bound.
						if (adData.mTitle != null) {
							Random rand = new Random();
							adertName.setText(adData.mTitle);
							adertAvatar.setImageResource(adIcons[rand.nextInt(4)]);
						}
						adBannerLayout.setOnClickListener(new AdClickListener(this,adData));
					}else{
						adBannerLayout.setVisibility(View.GONE);
					}
				}else{
					adBannerLayout.setVisibility(View.GONE);
				}
			}


			// Badge and nut fields are reassigned from the new row on every call, so later events
			// update the views currently on screen.
			OwnerHomePageFragment.this.nutLayout = (RelativeLayout) rootView.findViewById(R.id.ll_owner_home_pager_nut); // 堅果
			LinearLayout shareLayout = (LinearLayout) rootView.findViewById(R.id.ll_owner_home_pager_share); // 共享

			bindClearItems(rootView);

			OwnerHomePageFragment.this.settingBadge = (BadgeLayout) rootView.findViewById(R.id.bl_owner_home_pager_setting);
			OwnerHomePageFragment.this.dressBadge = (BadgeLayout) rootView.findViewById(R.id.bl_owner_home_pager_dress);
			OwnerHomePageFragment.this.shopBadge = (BadgeLayout) rootView.findViewById(R.id.bl_owner_home_pager_shop);
			OwnerHomePageFragment.this.nutBadge = (BadgeLayout) rootView.findViewById(R.id.bl_owner_home_pager_nut);
			OwnerHomePageFragment.this.appBadge = (BadgeLayout) rootView.findViewById(R.id.bl_owner_home_pager_app);
			OwnerHomePageFragment.this.shareBadge = (BadgeLayout) rootView.findViewById(R.id.bl_owner_home_pager_share);
			OwnerHomePageFragment.this.advertBadge = (BadgeView) rootView.findViewById(R.id.bv_owner_home_pager_advert);
			bindGameItems(rootView);
			bindLifeMenu(rootView);

			if (nutShopEnabled) {
				OwnerHomePageFragment.this.nutLayout.setVisibility(View.VISIBLE);
			} else
				OwnerHomePageFragment.this.nutLayout.setVisibility(View.GONE);

			BadgeUtil.bindBadgeLayout(OwnerHomePageFragment.this.settingBadge, TYPE.MESSAGE_NEW_VERSION, ALIGN_TYPE.RIGHT_CENTER);
			BadgeUtil.bindBadgeLayout(OwnerHomePageFragment.this.dressBadge, TYPE.MESSAGE_NEW_AVATAR, ALIGN_TYPE.RIGHT_CENTER);
			BadgeUtil.bindBadgeLayout(OwnerHomePageFragment.this.shopBadge, TYPE.MESSAGE_NUM_MALL, ALIGN_TYPE.RIGHT_CENTER);
			BadgeUtil.bindBadgeLayout(OwnerHomePageFragment.this.nutBadge, TYPE.MESSAGE_AIRNUT_NEW_ALARM, ALIGN_TYPE.RIGHT_TOP);
			BadgeUtil.bindBadgeLayout(OwnerHomePageFragment.this.appBadge, TYPE.MESSAGE_NEW_APPS, ALIGN_TYPE.RIGHT_CENTER);
			BadgeUtil.bindBadgeView(OwnerHomePageFragment.this.advertBadge,TYPE.MESSAGE_NUM_AD);

			settingLayout.setOnClickListener(OwnerHomePageFragment.this);

			myHomePageLayout.setOnClickListener(OwnerHomePageFragment.this);
			activityLayout.setOnClickListener(OwnerHomePageFragment.this);
			dressLayout.setOnClickListener(OwnerHomePageFragment.this);
			widgetLayout.setOnClickListener(OwnerHomePageFragment.this);
			shopLayout.setOnClickListener(OwnerHomePageFragment.this);
			nutLayout.setOnClickListener(OwnerHomePageFragment.this);
			appNewsLayout.setOnClickListener(OwnerHomePageFragment.this);
			shareLayout.setOnClickListener(OwnerHomePageFragment.this);
			bindGameClick();
			bindClearClick();
			// The game row is filled from the saved OpenGame on each bind; passing false keeps the
			// show event from being logged here.
			loadOpenGame(false);
			// Languages other than Chinese drop the forum section.
			if(LANGUAGE.CN != Gl.getCurrentLanguage(false)){
				//非中文，无圈子
				View forumRoot =  rootView.findViewById(R.id.forum_container);
				forumRoot.setVisibility(View.GONE);
			}
			return rootView;
		}
	}


	/**
	 * Builds the post-clean dialog into static fields so the static done toast and FragmentHandler
	 * can reach its views. Content is set after show() because AlertDialog installs its own layout
	 * when first shown. Width is the screen minus 100 dp, e.g. 1080 px at density 3 gives 780 px.
	 * The description embeds memorySize, which is then reset to 0.
	 */
	private void showClearDialog() {
			if(getActivity() == null){
				return;
			}
			LayoutInflater inflater = LayoutInflater.from(getActivity());
			View dialogView = inflater.inflate(R.layout.layout_clear_memory_dialog, null);
			clearMemoryDialog_s = new AlertDialog.Builder(getActivity()).create();
			clearMemoryDialog_s.show();

			clearMemoryDialog_s.setContentView(dialogView);
			WindowManager.LayoutParams params = clearMemoryDialog_s.getWindow().getAttributes(); // 获取对话框当前的参数值
			params.width = UiUtil.getScreenWidth() - (int)(100.0F * ResUtil.getDensity());
			clearMemoryDialog_s.getWindow().setAttributes(params); // 设置生效

			StatUtil.eventBoth(STAT_TAG.clear_dialog_show);

			clearMemoryDialog_s.setOnDismissListener(new ClearDialogDismissListener(this));

			TextView cancleText = (TextView) dialogView.findViewById(R.id.btn_clear_cancle);
			//标题
			TextView titleText = (TextView) dialogView.findViewById(R.id.tv_title);
			TextView clearText = (TextView) dialogView.findViewById(R.id.btn_clear_clear);
			ImageView iconBackground = (ImageView) dialogView.findViewById(R.id.iv_icon_background);
			clearCircleIcon_s = (ImageView) dialogView.findViewById(R.id.iv_icon_circle);
			memoryPercentText_s = (TextView) dialogView.findViewById(R.id.tv_icon_memory_percent);
			memoryPercentText_s.setVisibility(View.INVISIBLE);

			TextView describeText = (TextView) dialogView.findViewById(R.id.tv_describe);
			describeText.setText(ResUtil.getString2(R.string.clear_app_dialog_des_pre) + UiUtil.formatFileSize(memorySize) + ResUtil.getString2(R.string.clear_app_dialog_des_last));

			cancleText.setOnClickListener(this);
			clearText.setOnClickListener(this);

			ImageLoaderUtil.displayImage(iconBackground, clearAppInfo.app.icon, imageOptions , new BackgroundImageLoadListener(this,iconBackground));
			memorySize = 0;
	}

	/**
	 * Static, so it needs no fragment; builds a custom-view Toast with the offered app's icon and
	 * levelAvg_s, using the same screen-minus-100-dp width as the dialog.
	 */
	private static void showClearDoneToast() {

		//加载布局文件
		LayoutInflater inflater = LayoutInflater.from(Gl.Ct());
		View dialogView = inflater.inflate(R.layout.layout_clear_memory_done_dialog, null);
		TextView describeText = (TextView) dialogView.findViewById(R.id.tv_describe);
		ImageView iconBackground = (ImageView) dialogView.findViewById(R.id.iv_done_icon_background);
		LinearLayout topLayout = (LinearLayout) dialogView.findViewById(R.id.ll_dialog_top);
		if(clearAppInfo != null && clearAppInfo.app != null ){
			ImageLoaderUtil.displayImage(iconBackground, clearAppInfo.app.icon, imageOptions);
		}
		describeText.setText(ResUtil.getString2(R.string.clear_app_done_dialog_des) + UiUtil.formatFileSize(levelAvg_s) + ResUtil.getString2(R.string.clear_app_done_dialog_des_last));
		
		RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams
				(UiUtil.getScreenWidth() - (int)(ResUtil.getDensity() * 100.0F),RelativeLayout.LayoutParams.WRAP_CONTENT);

		int width = (int)(ResUtil.getDensity() * 100.0F);
		params.width = UiUtil.getScreenWidth() - width;
		topLayout.setLayoutParams(params);
		
		Toast toast = new Toast(Gl.Ct());
		toast.setGravity(Gravity.CENTER, 0, 0);
		toast.setDuration(Toast.LENGTH_SHORT);
		toast.setView(dialogView);
		toast.show();
	}

	/**
	 * Returns the clean row to idle: spinner and percent hidden, wave shown at the computed level,
	 * and a negative memorySize shown as 0.
	 */
	public void updateClearProgressView(){
		clearCircle.setVisibility(View.INVISIBLE);
		clearPercent.setVisibility(View.INVISIBLE);
		waveView.setVisibility(View.VISIBLE);
		waveView.setProgress(computeClearProgress());
		clearBackground.setBackgroundResource(R.drawable.clear_memory_bg);
		clearTitle.setText(R.string.owner_home_clear_title);
		long mem = memorySize;
		if(mem < 0){
			mem = 0;
		}
		memorySizeText.setTextColor(ResUtil.getColor2(R.color.clear_memory_size));
		memorySizeText.setText(ResUtil.getString2(R.string.owner_home_clear_size) + UiUtil.formatFileSize(mem));

	}

	/**
	 * Maps memorySize to a wave level: sizes up to 2,800,000 scale linearly against 3,145,728, so
	 * 1,572,864 gives 50 and 2,800,000 gives 89, while larger sizes stay at 90.
	 */
	private int computeClearProgress() {
		int progress = 90;
		if(memorySize <= (long)(2800000)){
			MojiLog.debug("chao","projljkdjfd1:" +  (int)((memorySize / (float)(3145728) * (float)100)));
			MojiLog.debug("chao", "projljkdjfd1:" + (memorySize / (float)(3145728) * (float)100));
			progress= (int)((memorySize / (float)(3145728) * (float)100));
		}
		return progress;
	}

	/**
	 * Refreshes the idle view, then hands the row's views, the current size and a
	 * LocalClearListener to AsyncClearCacheTask; that listener's onClearFinished is what resets
	 * clearing.
	 */
	private void startCacheClear() {
		MojiLog.debug("chao","clearCVahe:" + memorySize);
		LocalClearListener listener = new LocalClearListener();

		updateClearProgressView();
		StatUtil.eventBoth(STAT_TAG.clear_owner_item_click);
		AsyncClearCacheTask task = new AsyncClearCacheTask(moJiDir, getActivity(),  memorySizeText, clearPercent, clearTitle, clearCircle, clearBackground, memorySize, listener , waveView);

		task.execute();
	}

	private String appendCityParams(String game_url) {
		String citypramas=Gl.getOpenGameParams();
		if(game_url.contains("housing.partner.example")) {
			try {
				String cityName=WeatherData.getCityInfo(Gl.getCurrentCityIndex()).mCityName;
				if(!Util.isEmpty(citypramas)&&WeatherData.hasLocationCity()){
					String[] latAndLon=citypramas.split("@");
					game_url=game_url+"&lat="+Double.parseDouble(latAndLon[0])+"&lng="+Double.parseDouble(latAndLon[1]);
				}else if(resourceUtil != null && !ResourceUtil.cityNames.isEmpty()){
					String cityCode=ResourceUtil.cityNames.get(cityName);
					MojiLog.debug("chao","cityName:L"+cityName+":"+cityCode+":"+ResourceUtil.cityNames.containsKey("北京"));
					if(!Util.isEmpty(cityCode))
						game_url=game_url.replace("local",cityCode);
				}
				MojiLog.debug("chao", "conrtainUrl:" + game_url);
			}catch (Exception e){
				MojiLog.errorWithObjectException(this,"",e);
			}

		}
		return game_url;
	}


	/* 改变我提示*/
	private void updateMyBadge(){
		// Clears the aggregate MESSAGE_NUM_MY badge only when it holds -65535 and nothing feeds
		// it: every stored count empty or "0" (friend trends also pass when that type is disabled,
		// the ad menu count when its ad item is invalid) and no life message. Without stored user
		// info it is cleared under the same -65535 check.
		UserInfo userInfo = readOwnerInfo();
		if(userInfo != null){
			if((Util.isEmpty(userInfo.feedback_count) || userInfo.feedback_count.equals("0")) &&
			   (Util.isEmpty(userInfo.shop_product_count) || userInfo.shop_product_count.equals("0"))&&
			   (Util.isEmpty(userInfo.friendtrends_count) || userInfo.friendtrends_count.equals("0") || Gl.isMessageTypeDisabled(TYPE.MESSAGE_FRIEND_NEW_DYNAMIC))&&
			   (Util.isEmpty(userInfo.ad_memenu_count) || userInfo.ad_memenu_count.equals("0") || !AdItem.isValid(AdEventUtil.getAdItem(adMenuType)))&&
			   (Util.isEmpty(userInfo.ad_memenu_v1_count) || userInfo.ad_memenu_v1_count.equals("0")) &&
					!LifeTypeMessageUtil.hasAnyLifeMessage()
					){
				if(Gl.getMessageNumByType(TYPE.MESSAGE_NUM_MY) == -65535){
					BadgeUtil.setMessageNum(TYPE.MESSAGE_NUM_MY, 0);
				}
			}
		}else{
			if(Gl.getMessageNumByType(TYPE.MESSAGE_NUM_MY) == -65535){
				BadgeUtil.setMessageNum(TYPE.MESSAGE_NUM_MY, 0);
			}
		}
	}

	/**
	 * Stores the clicked game as game_id@dot_time@name@url, the format that requestGameInfo,
	 * clearGameIdIfChanged and showGameItem split on "@", then clears the game badge, saves click
	 * info and redraws the game row.
	 */
	private void handleGameUpdate(OpenGame game) {
		Gl.setOpenGameId(game.game_id + "@" + game.dot_time+ "@" + game.spespecific_name+ "@" + game.spespecific_url);
		if (Gl.getMessageNumByType(TYPE.MESSAGE_NEW_GAME) != 0) {
			BadgeUtil.setMessageNum(TYPE.MESSAGE_NEW_GAME, 0);
		}
		prepareGameClick(game);
		loadOpenGame(false);
	}

	private void prepareGameClick(OpenGame game) {
		game.setClickInfo();
		saveOpenGame(game);
	}

	/**
	 * Account fields are sent only when logged in; PersonalInfoHandler takes the reply with toasts
	 * disabled.
	 */
	public void requestUserLiveInfo() {
		JSONObject object = new JSONObject();
		try {
			object.put("position", "0");
			if (Gl.isSnsLogin()) {
				object.put("account", Gl.getSnsMojiAccount());
				object.put("user_type", "0");
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		MojiJsonHttpResponseHandler responseHandler = new PersonalInfoHandler(this, getActivity());
		responseHandler.disableToast();
		LiveViewAsynClient.getProfileInfo(getActivity(), object, responseHandler);
	}

	/**
	 * 「我」页请求生活广告菜单以及条数
	 */
	public void requestAdMenu(){
		// Sends each stored life-menu item's id, tip id and dot time under menu_param, which is
		// omitted when none are stored; OwnerInfoResponseHandler takes the reply.
		JSONObject object = new JSONObject();
		try {
			object.put("position", "0");
			List<MenuItem> menuItems = Gl.getLifeAdItems();
			if(menuItems != null && menuItems.size() > 0){
				JSONArray menuArray = new JSONArray();
				for(int i = 0;i < menuItems.size(); i++){
					JSONObject menuObject = new JSONObject();
					MenuItem menuItem = menuItems.get(i);
					menuObject.put("menu_id",menuItem.getMenu_id());
					menuObject.put("menu_tip_id",menuItem.getApp_tip_id());
					menuObject.put("menu_dot_time",menuItem.getApp_dot_time());
					menuArray.put(menuObject);
				}
				object.put("menu_param",menuArray);
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}

		MojiJsonHttpResponseHandler responseHandler = new OwnerInfoResponseHandler(this, getActivity());
		responseHandler.disableToast();
		LiveViewAsynClient.getUnreadCount(getActivity(), object, responseHandler);
	}

	/**
	 * True if any item has an app count above 0; null or empty lists give false.
	 */
	boolean hasAppCount(List<MenuItem> lifeAds){
		boolean flag = false;
		if(lifeAds != null && lifeAds.size() >0){
			for(int i = 0;i < lifeAds.size(); i++){
				if(lifeAds.get(i).getApp_count() > 0) {
					flag = true;
					break;
				}
			}
		}
		return flag;
	}

	/**
	 * Rebuilds the life-menu rows from scratch: old views and badges are cleared, then one row per
	 * item is inflated with a show event, icon, optional tip picture and click listener, and the
	 * last row's divider is hidden. Items with an app count of at least 1 get a badge: centred
	 * with -65534 when there is neither tip icon nor tip title, top-right with -65535 otherwise.
	 */
	void showLifeMenu(List<MenuItem> lifeAds){
		if(getActivity() == null){
			return;
		}
		if(adLayout != null) {
			adLayout.removeAllViews();
		}
		if(lifeBadges != null){
			lifeBadges.clear();
		}
		layoutInflater = getActivity().getLayoutInflater();
		int count = lifeAds.size();

		if(adLayout != null && count > 0){
			adLayout.setVisibility(View.VISIBLE);
			adLine2.setVisibility(View.VISIBLE);
			adLine1.setVisibility(View.VISIBLE);
		}
		for(int i = 0;i < count;i++){

			// The badge type depends only on position i, the same lookup
			// onEventMainThread(MessageEvent) uses.
			MessageEvent.TYPE type = LifeTypeMessageUtil.getLifeMessageType(i);
			final MenuItem menuItem = lifeAds.get(i);
			EventManager.getInstance().logEventWithParamsAndObject(EVENT_TAG.ME_LIFE_SHOW,
					menuItem.getMenu_id()+"",new EventParams().setRTParams(25, menuItem.getMenu_id(), RT_EVENT_TYPE.SHOW, 1));
			LinearLayout lifeAdItem = (LinearLayout) layoutInflater.inflate(R.layout.owner_home_pager_ad_item,null);

			TextView adTitle = (TextView) lifeAdItem.findViewById(R.id.tv_ad_title);
			ImageView adIcon = (ImageView) lifeAdItem.findViewById(R.id.iv_ad_icon);
			TextView adDes = (TextView) lifeAdItem.findViewById(R.id.tv_ad_des);
			ImageView adPic = (ImageView) lifeAdItem.findViewById(R.id.iv_ad_pic);
			BadgeLayout lifeBadge = (BadgeLayout) lifeAdItem.findViewById(R.id.bl_life_item);
			ImageView adLine = (ImageView) lifeAdItem.findViewById(R.id.ad_item_line);
			adTitle.setText(menuItem.getMenu_name());
			adDes.setText(menuItem.getTip_title());
			DisplayImageOptions adOptions = createImageOptionsBuilder().a(R.drawable.me_life_ad).a();
			if(Util.isEmpty(menuItem.getMenu_icon())){
				adIcon.setImageResource(R.drawable.me_life_ad);
			}else {
				displayImageWithOptions(adIcon, menuItem.getMenu_icon(), adOptions);
			}
			DisplayImageOptions tipOptions = createImageOptionsBuilder().a(R.drawable.common_default_img_round).a();
			if(Util.isEmpty(menuItem.getTip_icon())){
				adPic.setVisibility(View.GONE);
			}else{
				displayImageWithListener(adPic, menuItem.getTip_icon(), tipOptions, new TipImageLoadListener(this, adPic));
			}
			if(i == (count - 1)){
				adLine.setVisibility(View.GONE);
			}
			lifeAdItem.setOnClickListener(new MenuItemClickListener(this,menuItem));
			if(menuItem.getApp_count()>=1) {
				if (Util.isEmpty(menuItem.getTip_icon()) && Util.isEmpty(menuItem.getTip_title())) {
					BadgeUtil.bindBadgeLayout(lifeBadge, type, ALIGN_TYPE.RIGHT_CENTER);
					BadgeUtil.setMessageNum(type,-65534);
				} else {
					BadgeUtil.bindBadgeLayout(lifeBadge, type, ALIGN_TYPE.RIGHT_TOP);
					BadgeUtil.setMessageNum(type,-65535);
				}
			}
			LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT , LinearLayout.LayoutParams.WRAP_CONTENT);
			if(lifeBadges != null){
				lifeBadges.add(lifeBadge);
			}
			adLayout.addView(lifeAdItem , params);
		}
	}

	/**
	 * Asks whether to open an already installed package; the positive button gets
	 * InstallAppClickListener with pkg and the negative one DismissDialogListener.
	 */
	void showInstalledDialog(final String pkg, String name) {
		CustomDialog.Builder builder = new CustomDialog.Builder(getActivity());
		builder.setMessage(ResUtil.getString2(R.string.installed) + name + ResUtil.getString2(R.string.launch_sure))
				.setTitle2(R.string.hint)
				.setPositiveButton(R.string.open, new InstallAppClickListener(this, pkg))
				.setNegativeButton(R.string.cancel, new DismissDialogListener(this)).show();

	}

	/**
	 * Sends the stored game id and dot time taken from the "@"-joined record; "12@t1@n@u" sends
	 * game_id 12 and dot_time t1.
	 */
	private void requestGameInfo() {
		JSONObject openGameInfo = new JSONObject();
		try {
			String gameInfo = Gl.getOpenGameId();
			// A stored "0" is sent as both fields; any other value is expected to hold at least
			// two "@"-separated parts.
			if ("0".equals(gameInfo)) {
				openGameInfo.put("game_id", Gl.getOpenGameId());
				openGameInfo.put("dot_time", Gl.getOpenGameId());
			} else {
				String[] split = gameInfo.split("@");
				openGameInfo.put("game_id", split[0]);
				openGameInfo.put("dot_time", split[1]);
			}

		} catch (JSONException e) {
			MojiLog.errorWithObjectException(getActivity(), "", e);
		}
		LiveViewAsynClient.getOpeGame(getActivity(), openGameInfo, new OpenGameResponseHandler(this,getActivity()));
	}

	/**
	 * Inverse of saveOwnerInfo: Base64 decoding then Java deserialization, with an empty or
	 * unreadable record giving null.
	 */
	private UserInfo readOwnerInfo(){
		String info = Gl.getOwnerUserInfo();
		UserInfo ownerInfo = null;
		if(!Util.isEmpty(info)){
			try {
				byte[] base64Data = Base64.decode(info.getBytes(Charset.forName("UTF-8")), Base64.DEFAULT);
				ByteArrayInputStream bais = new ByteArrayInputStream(base64Data);
				ObjectInputStream ois = new ObjectInputStream(bais);
				ownerInfo = (UserInfo)ois.readObject();
				bais.close();
				ois.close();
			} catch (Exception e) {
				MojiLog.errorWithObjectException(this, "", e);
			}
		}
		return ownerInfo;
	}

	/**
	 * Resets the stored record to "0" only when it is set and differs from openGame in id, name
	 * and url all at once; split with -1 keeps trailing empty fields, so "12@t1@@" still gives
	 * four parts.
	 */
	void clearGameIdIfChanged(OpenGame openGame){
		String gameId = Gl.getOpenGameId();
		String[] split=gameId.split("@", -1);
		if (!"0".equals(gameId) && !split[0].equals(openGame.game_id) && !split[2].equals(openGame.spespecific_name) && !split[3].equals(openGame.spespecific_url)) {
			Gl.setOpenGameId("0");
		}
	}

	/**
	 * Stores the game Java-serialized and Base64-encoded for loadOpenGame to read back; a failure
	 * is only logged and the earlier copy stays.
	 */
	final void saveOpenGame(OpenGame openGame){

		ByteArrayOutputStream baos = new ByteArrayOutputStream();
		try {
			ObjectOutputStream oos = new ObjectOutputStream(baos);
			oos.writeObject(openGame);
			String str = Base64.encodeToString(baos.toByteArray(), Base64.DEFAULT);
			baos.close();
			oos.close();
			Gl.saveOpenGameInfo(str);
		} catch (Exception e) {
			MojiLog.errorWithObjectException(this, "", e);
		}
	}

	/**
	 * Same Base64 serialized form that readOwnerInfo decodes.
	 */
	void saveOwnerInfo(UserInfo userData){
		ByteArrayOutputStream baos = new ByteArrayOutputStream();
		try {
			ObjectOutputStream oos = new ObjectOutputStream(baos);
			oos.writeObject(userData);
			String str = Base64.encodeToString(baos.toByteArray(), Base64.DEFAULT);
			baos.close();
			oos.close();
			Gl.saveOwnerUserInfo(str);
		} catch (Exception e) {
			MojiLog.errorWithObjectException(this, "", e);
		}
	}

	/**
	 * ope_game_count of 1 sets the game badge to -65535 and any other value sets it to 0, writing
	 * only when the stored value differs; the aggregate badge is then recomputed. A null game does
	 * nothing.
	 */
	final void updateGameBadge(OpenGame openGame) {
		if(openGame != null)
		{
			if (openGame.ope_game_count == 1) {
				// 设置游戏中心显示红点提醒
				if (Gl.getMessageNumByType(TYPE.MESSAGE_NEW_GAME) != -65535) {
					BadgeUtil.setMessageNum(TYPE.MESSAGE_NEW_GAME, -65535);
				}

			} else {
				if (Gl.getMessageNumByType(TYPE.MESSAGE_NEW_GAME) != 0) {
					BadgeUtil.setMessageNum(TYPE.MESSAGE_NEW_GAME, 0);
				}
			}

			updateMyBadge();

		}

	}


	/**
	 * Only for games without a picture URL: the description gets a 15 dp right margin when
	 * ope_game_count is 1 and 8 dp otherwise, centred vertically.
	 */
	private void updateGameParams(OpenGame openGame) {
		LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.MATCH_PARENT);
		if (Util.isEmpty(openGame.spespecific_url)) {
			if (openGame.ope_game_count == 1) {
				params.setMargins(0, 0, UiUtil.dpToPx(15.0F), 0);
				gameDes.setLayoutParams(params);
				gameDes.setGravity(Gravity.CENTER_VERTICAL);
			} else {

				params.setMargins(0, 0, UiUtil.dpToPx(8.0F), 0);
				gameDes.setLayoutParams(params);
				gameDes.setGravity(Gravity.CENTER_VERTICAL);

			}
		}
	}


	/**
	 * Hides picture and description when ope_game_count is 0 and the stored record already matches
	 * this game's name and url. Otherwise shows them, and when enter_name is empty or at most 4
	 * characters the description is cut to 10 characters plus "..." without a picture or 8 with
	 * one, so a 12-character name keeps its first 10; a longer enter_name hides the description.
	 */
	private void showGameItem(OpenGame subOpenGame){

		String gameId = Gl.getOpenGameId();
		String[] split=gameId.split("@", -1);
		DisplayImageOptions options = createImageOptionsBuilder().a(R.drawable.common_default_img_round).a();
		if ( subOpenGame.ope_game_count==0&&!"0".equals(gameId) && split[2].equals(subOpenGame.spespecific_name)&&split[3].equals(subOpenGame.spespecific_url)) {
			gamePic.setVisibility(View.GONE);
			gameDes.setVisibility(View.GONE);
		} else {
			gamePic.setVisibility(View.VISIBLE);
			gameDes.setVisibility(View.VISIBLE);

			if (!Util.isEmpty(subOpenGame.spespecific_name)) {
				gameDes.setText(subOpenGame.spespecific_name);
			} else {
				gameDes.setText("");
			}
			if (Util.isEmpty(subOpenGame.spespecific_url)) {//没有辅种
				gamePic.setVisibility(View.GONE);
			} else {
				gamePic.setVisibility(View.VISIBLE);
				displayImageWithOptions(gamePic, subOpenGame.spespecific_url, options);
			}
			if (Util.isEmpty(subOpenGame.enter_name) || subOpenGame.enter_name.length() <= 4) {
				gameDes.setVisibility(View.VISIBLE);
				String str = subOpenGame.spespecific_name;
				if (Util.isEmpty(subOpenGame.spespecific_url)) {//没有辅种
					if (!Util.isEmpty(subOpenGame.spespecific_name) && subOpenGame.spespecific_name.length() > 10) {
						str = str.substring(0, 10) + "...";
					}
					gameDes.setText(str);

				} else {
					if (!Util.isEmpty(subOpenGame.spespecific_name) && subOpenGame.spespecific_name.length() > 8) {
						str = str.substring(0, 8) + "...";
					}
					gameDes.setText(str);

				}
			} else {
				gameDes.setVisibility(View.GONE);
			}
			updateGameParams(subOpenGame);
		}
	}

	/**
	 * No game or an empty id hides the game row. Otherwise the row is shown, a show event is
	 * logged only for unread-count refreshes on the legacy ad path, and separator, icon and title
	 * are set with defaults before showGameItem fills the details; the view checks cover calls
	 * made before getView has run.
	 */
	private void showOpenGame(OpenGame openGame, boolean isFromUnreadCount) {
		DisplayImageOptions options = createImageOptionsBuilder().a(R.drawable.owner_open_game).a();
		if (openGame == null || Util.isEmpty(openGame.game_id)) {
			if(gameLayout!=null)
			{
				gameLayout.setVisibility(View.GONE);
			}
			if(gameLine!=null)
			{
				gameLine.setVisibility(View.GONE);
			}
		} else {
			if (isFromUnreadCount && !NewAdUtil.shouldShowAd()) {
				try{
					long rtID = Long.parseLong(openGame.game_id);
					EventManager.getInstance().logEventWithParamsAndObject(EVENT_TAG.ME_GAME_SHOW, openGame.game_id,
							new EventParams().setRTParams(26,rtID, RT_EVENT_TYPE.SHOW, 1));
				}catch (Exception e){

				}
			}
			if(gameLayout!=null)
			{
				gameLayout.setVisibility(View.VISIBLE);
				if(appNews!=null && appNewsBottom!=null){
					appNews.setVisibility(View.VISIBLE);
					appNewsBottom.setVisibility(View.VISIBLE);
				}
			}
			// The separator is shown unless app news is disabled and the ad banner is not visible.
			if((!Constants.IS_NOT_NEED_APP_NEWS ||  (adBannerLayout !=null && adBannerLayout.getVisibility() == View.VISIBLE))  && gameLine != null){
				gameLine.setVisibility(View.VISIBLE);
			}else if(gameLine!=null) {
				gameLine.setVisibility(View.GONE);
			}

			if (gameIcon != null) {
				if (Util.isEmpty(openGame.icon_url)) {
					gameIcon.setImageResource(R.drawable.owner_open_game);
				} else {
					displayImageWithOptions(gameIcon, openGame.icon_url, options);
				}
			}
			if (gameTitle != null) {
				if (Util.isEmpty(openGame.enter_name)) {
					gameTitle.setText(R.string.appstore_selector_game);
				} else {
					gameTitle.setText(openGame.enter_name);
				}
			}
			showGameItem(openGame);
		}
	}

	@Override
	public void onResume() {
		super.onResume();
		if (SmartBarUtils.hasSmartBar()) {
			needsRelayout = true;
			listAdapter.notifyDataSetInvalidated();

			Message msg = new Message();
			msg.what = 3;
			handler.sendMessage(msg);
		}
		requestAdList();
		MemorySizeTask memTask = new MemorySizeTask(this);
		memTask.executeOnExecutor(MojiAsyncTask.THREAD_POOL_EXECUTOR, new Void[0]);
	}

	/**
	 * Sends an empty body; ClearAppInfoResponseHandler takes the reply.
	 */
	private void requestAdList() {
		JSONObject object = new JSONObject();
		AdAsyncClient.requestAppList(getActivity(), object, new ClearAppInfoResponseHandler(this, getActivity()));
	}

	/**
	 * The position 7 and position 14 queries differ only in position and in the response handler.
	 */
	public void requestPosition7Items() {
		JSONObject object = new JSONObject();
		try {
			object.put("position", "7");
			object.put("page_length", "0");
			object.put("page_past", "0");

		} catch (JSONException e) {
			e.printStackTrace();
		}
		LiveViewAsynClient.getProfileMessages(getActivity(), object, new AvatarBadgeResponseHandler(this, getActivity()));
	}

	final void requestPosition14Items() {
		JSONObject object = new JSONObject();
		try {
			object.put("position", "14");
			object.put("page_length", "0");
			object.put("page_past", "0");
		} catch (JSONException e) {
			e.printStackTrace();
		}
		LiveViewAsynClient.getProfileMessages(getActivity(), object, new MyBadgeResponseHandler(this, getActivity()));
	}


	/**
	 * Registers at most once, on the activity; onDestroy unregisters it.
	 */
	public void registerDraftReceiver() {
		if (draftReceiver == null) {
			IntentFilter intentFilter = new IntentFilter();
			intentFilter.addAction("com.dradenix.mjweather.sns.change_draft");
			draftReceiver = new DraftChangeReceiver();
			getActivity().registerReceiver(draftReceiver, intentFilter);
		}
	}

	public void unregisterDraftReceiver() {
		if (draftReceiver != null) {

			getActivity().unregisterReceiver(draftReceiver);
			draftReceiver = null;
		}
	}


	/**
	 * Re-evaluates the draft icon on each change broadcast with the same rule as initViews; errors
	 * are printed and the icon left as it was.
	 */
	class DraftChangeReceiver extends BroadcastReceiver {
		@Override
		public void onReceive(Context c, Intent i) {
			String action = i.getAction();
			if ("com.dradenix.mjweather.sns.change_draft".equals(action)) {
				try {
					if (draftManager.getAllDrafts().size() == 0) {
						draftNotice.setVisibility(View.GONE);
					} else if(hasDraft()) {
						draftNotice.setVisibility(View.VISIBLE);
					} else{
						draftNotice.setVisibility(View.GONE);
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}

	}
	/**
	 * True when any draft has a save type other than "3"; the draft manager is fetched first if
	 * still null.
	 */
	public boolean hasDraft(){
		boolean hasDraft = false;
		if(draftManager==null){
			draftManager = SnsDraftSqliteManager.getInstance(getActivity());
		}
		List<DraftMsg> draftMsgList = draftManager.getAllDrafts();
		for(DraftMsg draftMsg:draftMsgList){
			if(!draftMsg.getSaveType().equals("3")){
				hasDraft = true;
				break;
			}
		}
		return hasDraft;
	}

	/**
	 * Asks for the three positions this page draws; AdListCallback receives the results.
	 */
	private void requestAdPositions() {
		List<AdCommonInterface.AdPosition> positions = new ArrayList<AdCommonInterface.AdPosition>();
		positions.add(AdCommonInterface.AdPosition.POS_MY_PAGE_DYNAMIC_MENU);
		positions.add(AdCommonInterface.AdPosition.POS_MY_PAGE_FIND_APP);
		positions.add(AdCommonInterface.AdPosition.POS_MY_PAGE_DYNAMIC_MENU_TWO);
		new AdCommonRequest(positions,new AdListCallback(this));
	}

	/**
	 * Wraps a first-party ad for its position. Each position follows the same rule: when an entry
	 * exists and both toStrings are equal and non-empty nothing changes, otherwise the entry is
	 * replaced and all ad rows are redrawn. Other positions are ignored.
	 */
	void handleAdCommon(AdCommon adCommon) {
		if(adCommon != null){
			AdOthers adOthers = new AdOthers();
			adOthers.commonAd = adCommon;
			adOthers.positionStat = adCommon.adPositionStat;
			adOthers.thirdAd = null;
			switch (adCommon.position) {
				case POS_MY_PAGE_DYNAMIC_MENU_TWO:
					adOthers.position = MojiAdPosition.POS_MY_PAGE_DYNAMIC_MENU_TWO;
					if(adOthersMap.containsKey(MojiAdPosition.POS_MY_PAGE_DYNAMIC_MENU_TWO)){
						AdOthers tem = adOthersMap.get(MojiAdPosition.POS_MY_PAGE_DYNAMIC_MENU_TWO);
						if(adOthers != null && tem != null && !TextUtils.isEmpty(adOthers.toString()) && adOthers.toString().equals(tem.toString())){

						}else{
							adOthersMap.put(MojiAdPosition.POS_MY_PAGE_DYNAMIC_MENU_TWO,adOthers);
							showAdMenus(adOthersMap);
						}
					}else{
						adOthersMap.put(MojiAdPosition.POS_MY_PAGE_DYNAMIC_MENU_TWO,adOthers);
						showAdMenus(adOthersMap);
					}
					break;
				case POS_MY_PAGE_DYNAMIC_MENU:
					adOthers.position = MojiAdPosition.POS_MY_PAGE_DYNAMIC_MENU;
					if(adOthersMap.containsKey(MojiAdPosition.POS_MY_PAGE_DYNAMIC_MENU)){
						AdOthers tem = adOthersMap.get(MojiAdPosition.POS_MY_PAGE_DYNAMIC_MENU);
						if(adOthers != null && tem != null && !TextUtils.isEmpty(adOthers.toString()) && adOthers.toString().equals(tem.toString())){

						}else{
							adOthersMap.put(MojiAdPosition.POS_MY_PAGE_DYNAMIC_MENU,adOthers);
							showAdMenus(adOthersMap);
						}
					}else{
						adOthersMap.put(MojiAdPosition.POS_MY_PAGE_DYNAMIC_MENU,adOthers);
						showAdMenus(adOthersMap);
					}
					break;
				case POS_MY_PAGE_FIND_APP:
					adOthers.position = MojiAdPosition.POS_MY_PAGE_FIND_APP;
					if(adOthersMap.containsKey(MojiAdPosition.POS_MY_PAGE_FIND_APP)) {
						AdOthers tem = adOthersMap.get(MojiAdPosition.POS_MY_PAGE_FIND_APP);
						if (adOthers != null && tem != null && !TextUtils.isEmpty(adOthers.toString()) && adOthers.toString().equals(tem.toString())) {

						} else {
							adOthersMap.put(MojiAdPosition.POS_MY_PAGE_FIND_APP, adOthers);
							showAdMenus(adOthersMap);
						}
					}else{
						adOthersMap.put(MojiAdPosition.POS_MY_PAGE_FIND_APP,adOthers);
						showAdMenus(adOthersMap);
					}
					break;
				default:
					break;

			}
		}
	}

	/**
	 * Loads third-party data for the two dynamic menu positions into a fresh AdOthers marked
	 * third-party; other positions, including find-app, are ignored.
	 */
	void handleThirdAd(ThirdAdData thirdAd) {
		if(thirdAd != null) {
			AdOthers adOthers = new AdOthers();
			adOthers.commonAd = null;
			adOthers.positionStat = MojiAdPositionStat.AD_THIRD_SDK_PRIORITY;
			switch (thirdAd.position) {
				case POS_MY_PAGE_DYNAMIC_MENU:
					thirdAd.asyncLoadAdDataForView(false, new MenuThirdAdCallback(this, adOthers));
					break;
				case POS_MY_PAGE_DYNAMIC_MENU_TWO:
					thirdAd.asyncLoadAdDataForView(false, new MenuTwoThirdAdCallback(this, adOthers));
					break;
				default:
					break;
			}
		}
	}

	/**
	 * Rebuilds the ad rows in fixed order: find-app, dynamic menu, dynamic menu two. A row hides
	 * its divider when no later row exists, so with only find-app and dynamic menu present,
	 * find-app keeps its line and dynamic menu hides it. Returns early until getView has created
	 * the containers.
	 */
	void showAdMenus(Map<MojiAdPosition, AdOthers> adOthersMap) {
		if( trendsMenuNew == null || adMenuLayout == null){
			return;
		}
		if(adMenuLayout != null){
			adMenuLayout.removeAllViews();
		}
		// No ads at all hides the whole new trends menu.
		if(adOthersMap == null || adOthersMap.isEmpty()){
			trendsMenuNew.setVisibility(View.GONE);
			trendsMenuNew.requestLayout();
			return;
		}
		trendsMenuNew.setVisibility(View.VISIBLE);
		trendsMenuNew.requestLayout();
		FragmentActivity activity = getActivity();
		if (adOthersMap.containsKey(MojiAdPosition.POS_MY_PAGE_FIND_APP)) {
			final AdOthers adOthers = adOthersMap.get(MojiAdPosition.POS_MY_PAGE_FIND_APP);
			OwnerHomeAdView ownerHomeAdView = new OwnerHomeAdView(activity, adOthers, TYPE.MESSAGE_NEW_APPS);
			if (!adOthersMap.containsKey(MojiAdPosition.POS_MY_PAGE_DYNAMIC_MENU) && !adOthersMap.containsKey(MojiAdPosition.POS_MY_PAGE_DYNAMIC_MENU_TWO)){
				ownerHomeAdView.hideLine();
			}
			if(adMenuLayout != null && ownerHomeAdView != null && ownerHomeAdView.rootView != null ) {
				adMenuLayout.addView(ownerHomeAdView.rootView);
				adMenuLayout.requestLayout();
				adViewMap.put(TYPE.MESSAGE_NEW_APPS, ownerHomeAdView);
			}
		}

		if (adOthersMap.containsKey(MojiAdPosition.POS_MY_PAGE_DYNAMIC_MENU)) {
			final AdOthers adOthers = adOthersMap.get(MojiAdPosition.POS_MY_PAGE_DYNAMIC_MENU);
			OwnerHomeAdView ownerHomeAdView = new OwnerHomeAdView(activity, adOthers, TYPE.MESSAGE_NUM_AD);
			if (!adOthersMap.containsKey(MojiAdPosition.POS_MY_PAGE_DYNAMIC_MENU_TWO)){
				ownerHomeAdView.hideLine();
			}
			if(adMenuLayout != null && ownerHomeAdView != null && ownerHomeAdView.rootView != null ) {
				adMenuLayout.addView(ownerHomeAdView.rootView);
				adMenuLayout.requestLayout();
				adViewMap.put(TYPE.MESSAGE_NUM_AD, ownerHomeAdView);
			}
		}

		if (adOthersMap.containsKey(MojiAdPosition.POS_MY_PAGE_DYNAMIC_MENU_TWO)) {
			final AdOthers adOthers = adOthersMap.get(MojiAdPosition.POS_MY_PAGE_DYNAMIC_MENU_TWO);
			OwnerHomeAdView ownerHomeAdView = new OwnerHomeAdView(activity, adOthers, TYPE.MESSAGE_NUM_AD_TWO);
			ownerHomeAdView.hideLine();
			if(adMenuLayout != null && ownerHomeAdView != null && ownerHomeAdView.rootView != null ) {
				adMenuLayout.addView(ownerHomeAdView.rootView);
				adMenuLayout.requestLayout();
				adViewMap.put(TYPE.MESSAGE_NUM_AD_TWO, ownerHomeAdView);
			}
		}
	}

	/**
	 * Finds the ad row for the event type; when that row shows a description or a small icon and
	 * the stored count is -65534, it is set to -65535 before the badge is refreshed.
	 */
	private void updateAdBadge(MessageEvent messageEvent) {
		if(messageEvent != null && messageEvent.getType() != null && adViewMap.containsKey(messageEvent.getType())){
			OwnerHomeAdView adView = adViewMap.get(messageEvent.getType());
			if(adView != null && adView.rootView != null && adView.badgeLayout != null){
				boolean hasRedPoint = false;
				boolean hasSmallPic = false;
				if(adView.descView != null && adView.descView.getVisibility() == View.VISIBLE)
				{
					hasRedPoint = true;
				}
				if(adView.smallIconView != null && adView.smallIconView.getVisibility() == View.VISIBLE)
				{
					hasSmallPic = true;
				}
				if(hasRedPoint || hasSmallPic){
					if(Gl.getMessageNumByType(messageEvent.getType()) == -65534){
						BadgeUtil.setMessageNum(messageEvent.getType(),-65535);
					}
				}
				BadgeUtil.refreshBadge(adView.badgeLayout,messageEvent);
			}
		}
	}

	/** 处理列表滚动及清理弹窗的消息 */
	private class FragmentHandler extends Handler {
		private final WeakReference<OwnerHomePageFragment> fragmentRef;

		public FragmentHandler(OwnerHomePageFragment fragment) {
			fragmentRef = new WeakReference<OwnerHomePageFragment>(fragment);
		}

		/**
		 * Codes: 1 scrolls back by scrollOffset and 2 by scrollThreshold plus scrollOffset, both
		 * over 400 ms; 3 restores savedPosition; 4 shows arg1 as a percent; 5 stops the spinner at
		 * 100% and calls startScan; 6 starts the spinner; 7 closes the dialog and shows the done
		 * toast; 8 starts the rubbish scan unless one has started.
		 */
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			OwnerHomePageFragment fragment = fragmentRef.get();
			int arg1 = msg.arg1;
			if (fragment != null) {
				switch (msg.what) {
					case 1:
						fragment.listView.smoothScrollBy(-fragment.scrollOffset, 400);
						break;
					case 2:
						fragment.listView.smoothScrollBy(-fragment.scrollThreshold - fragment.scrollOffset, 400);
						break;
					case 3:
						fragment.listView.setSelectionFromTop(0, fragment.savedPosition);
						break;
					// Cases 4 to 8 use the static dialog views and dialog, so showClearDialog must
					// have run first.
					case 4:
						memoryPercentText_s.setText(arg1 + "%");
						break;
					case 5:
						clearCircleIcon_s.setVisibility(View.INVISIBLE);
						clearCircleIcon_s.clearAnimation();
						memoryPercentText_s.setText("100%");
						OwnerHomePageFragment.this.startScan();
						break;
					case 6:
						memoryPercentText_s.setVisibility(View.VISIBLE);
						clearCircleIcon_s.setVisibility(View.VISIBLE);
						CustomerAnimationUtil.showRotateAnimation(clearCircleIcon_s);
						break;
					case 7:
						clearMemoryDialog_s.dismiss();
						showClearDoneToast();
						break;
					case 8:
						try {
							if (!scanStarted) {
								MojiLog.debug("chao", "onServiceConnected" + systemOptimize.a(OwnerHomePageFragment.this.scanListener));
							}
						} catch (Exception e) {
							MojiLog.errorWithObjectException(this, "", e);
						}
						break;
					default:
						break;
				}
			}
		}
	}


}
