/*
 * Shows an air-quality screen for one city: a header with China and US index cards, a forecast
 * grid and hint text, and a comment list under it that can hold one ad entry. The init hooks find
 * the city and wire views and listeners. onCreate starts three requests: AQI detail, city rank and
 * forecast. Their response handler classes read the JSON with parsePmInfo and parseCityRank and
 * draw it with showPmInfo. Comments and ads share the comments list; an ad is a Comment with is_ad
 * set, inserted at thirdAdPos. Impressions are counted only when list row thirdAdPos + 1 falls
 * inside the visible range held in firstVisibleItem and visibleItemCount.
 */
package com.dradenix.mjweather.activity.main;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.loopj.android.http.JsonHttpResponseHandler;
import com.dradenix.launchserver.AdCommonInterface;
import com.dradenix.mjweather.Gl;
import com.dradenix.mjweather.R;
import com.dradenix.mjweather.activity.BaseFragmentActivity;
import com.dradenix.mjweather.activity.account.SnsLoginActivity;
import com.dradenix.mjweather.activity.liveview.HomePageActivity;
import com.dradenix.mjweather.activity.share.SharePlatformDialog;
import com.dradenix.mjweather.ad.data.AdOthers;
import com.dradenix.mjweather.ad.data.AdRecord;
import com.dradenix.mjweather.ad.data.common.AdCommon;
import com.dradenix.mjweather.ad.data.enumdata.MojiAdPositionStat;
import com.dradenix.mjweather.ad.data.third.ThirdAdData;
import com.dradenix.mjweather.ad.data.third.ThirdAdPartener;
import com.dradenix.mjweather.ad.network.common.AdCommonRequest;
import com.dradenix.mjweather.ad.util.NewAdUtil;
import com.dradenix.mjweather.data.ShareData;
import com.dradenix.mjweather.data.ad.AdData;
import com.dradenix.mjweather.data.enumdata.AD_PARTNER;
import com.dradenix.mjweather.data.enumdata.AD_TYPE;
import com.dradenix.mjweather.data.enumdata.STAT_TAG;
import com.dradenix.mjweather.data.event.AdDataGotEvent;
import com.dradenix.mjweather.data.event.AdItemGotEvent;
import com.dradenix.mjweather.data.liveview.Comments;
import com.dradenix.mjweather.data.liveview.SnsUserInfo;
import com.dradenix.mjweather.data.skin.SkinUtil;
import com.dradenix.mjweather.data.weather.Advertisement;
import com.dradenix.mjweather.data.weather.AqiForecastData;
import com.dradenix.mjweather.data.weather.CityWeatherInfo;
import com.dradenix.mjweather.data.weather.PMInfo;
import com.dradenix.mjweather.data.weather.WeatherData;
import com.dradenix.mjweather.data.weather.WeatherMainInfo;
import com.dradenix.mjweather.event.EVENT_RECEIVER;
import com.dradenix.mjweather.event.EVENT_TAG;
import com.dradenix.mjweather.event.EventManager;
import com.dradenix.mjweather.event.EventParams;
import com.dradenix.mjweather.event.RT_EVENT_TYPE;
import com.dradenix.mjweather.location.AmapLocationManager;
import com.dradenix.mjweather.location.MJLocationListener;
import com.dradenix.mjweather.network.MojiAsynClient;
import com.dradenix.mjweather.util.AdEventUtil;
import com.dradenix.mjweather.util.AndroidBug5497Workaround;
import com.dradenix.mjweather.util.MojiDateUtil;
import com.dradenix.mjweather.util.MojiTextUtil;
import com.dradenix.mjweather.util.ResUtil;
import com.dradenix.mjweather.util.StatUtil;
import com.dradenix.mjweather.util.UiUtil;
import com.dradenix.mjweather.util.Util;
import com.dradenix.mjweather.util.blogs.ShareMicroBlogUtil;
import com.dradenix.mjweather.util.image.BitmapUtil;
import com.dradenix.mjweather.util.image.ImageLoaderUtil;
import com.dradenix.mjweather.util.log.MojiLog;
import com.dradenix.mjweather.util.task.AsyncLoadAdReportTask;
import com.dradenix.mjweather.util.timer.Interfaces;
import com.dradenix.mjweather.view.MojiImageViewAware;
import com.dradenix.mjweather.view.liveview.EmotionFragment;
import com.dradenix.mjweather.view.liveview.RemoteImageView;
import com.dradenix.mjweather.view.liveview.RoundImageView;
import com.dradenix.mjweather.x5webview.BrowserActivity;
import com.nostra13.universalimageloader.core.DisplayImageOptions;

import cz.msebera.android.httpclient.Header;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Random;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Acts as its own TextWatcher, which enables the send button while text is present, and as the
 * single click listener for every button, avatar and reply icon. OnTimerTick has an empty body.
 */
public class AqiActivity extends BaseFragmentActivity implements TextWatcher,
		View.OnClickListener, Interfaces.OnTimerCallback {
	static final String TAG = AqiActivity.class.getSimpleName();
	/**
	 * The one ad slot this screen uses; every AdEventUtil lookup, load, close check and show stat
	 * here passes this type.
	 */
	static final AD_TYPE aqiAdType = AD_TYPE.AD_AQI_HINT_BOTTOM;
	@SuppressWarnings("unused")
	private final int initialPos = 0;
	/**
	 * Page length sent as page_length in every comment request built by getAqiComment.
	 */
	private final int pageSize = 20;
	/**
	 * Backs MyAqiCommentAdapter and holds both real comments and ad entries flagged is_ad.
	 * setCommentAdData inserts into it, and the share click removes the first ad entry from it.
	 */
	ArrayList<Comments.Comment> comments = new ArrayList<Comments.Comment>();
	/**
	 * Backs AQIForecastAdapter; the grid shows exactly the entries in this list.
	 */
	List<AqiForecastData> forecastList = new ArrayList<AqiForecastData>();
	AQIForecastAdapter forecastAdapter;
	/**
	 * The parsed AQI data last shown. It stays null until a detail response arrives, and the share
	 * and detail clicks check it before use.
	 */
	PMInfo.PMTotalInfo pmInfo;
	private CityWeatherInfo cityInfo;
	private String cityName;
	/**
	 * Set in initArgs and sent as the city key in the detail, rank, forecast, comment and
	 * rank-screen requests.
	 */
	private int cityId;
	public static final String MCITYID = "mcityid";
	private final Bitmap levelBitmap = null;
	private final Bitmap trendBitmap = null;
	/**
	 * When true, the next press of the emotion button opens the panel. toggleEmotion and the back
	 * key flip it.
	 */
	private boolean canShowEmotion = true;
	/**
	 * Stops getAqiComment from starting a second page request while one is in flight. It is reset
	 * to false here only when building the request throws.
	 */
	boolean commentLoading = false;
	private boolean sending = false;
	boolean commentsReady = false;
	/**
	 * True when the screen was opened with the "isItemClick" extra. The city then comes from the
	 * intent and not from the current city.
	 */
	private boolean isItemClick = false; // 是否为点击跳转
	/**
	 * -1 means no reply icon is marked; resetRecommentState restores this value together with
	 * mRecommentIgv.
	 */
	public int mRecommentTag = -1;
	public ImageView mRecommentIgv = null;
	MyAqiCommentAdapter commentAdapter;
	ListView commentList;
	public int position = 0;
	Comments.Comment replyComment;
	private String count;
	/**
	 * Static list shared by every instance of the screen; it holds callbacks that receive the rank
	 * array.
	 */
	public static final ArrayList<RankCallback> sRankPublisher = new ArrayList<AqiActivity.RankCallback>();
	/**
	 * Random 0 or 1, fixed for the life of the instance.
	 */
	private int randomSeed = new Random().nextInt(2);
	public LayoutInflater mLayoutInflater;
	
	
	public String getCount() {
		return count;
	}

	public void setCount(String count) {
		this.count = count;
	}

	public enum AqiApplyType {
		SendPraise, SendComment, JudgePraiseState, DeleteComment, ReportComment, ReComment
	};

	/**
	 * Chooses what the send button does: SendComment posts a new comment, any other value posts a
	 * reply to replyComment. cancelReply sets it back to SendComment.
	 */
	AqiApplyType applyType = AqiApplyType.SendComment;
	private final int commentPageSize = 20;
	/**
	 * Paging cursor sent as page_cursor with every request after the first page.
	 */
	String pageCursor = "";
	LinearLayout loadingLayout;

	TextView descText;
	RelativeLayout headerView;
	/**
	 * Reply clicks post message 1 to it after 200 ms, and the share path posts message 2 after 100
	 * ms. It is set to null in onDestroy.
	 */
	public Handler mHandler = new AqiReplyHandler(this);
	/**
	 * Holds whichever ad won the review-list position, a common ad or a third-party ad.
	 * handleCommonAd and handleThirdAd each clear the other one.
	 */
	AdOthers otherAds = new AdOthers();
	boolean canRecordAd = true;
	/**
	 * Armed whenever an ad entry is inserted. It is cleared once an impression is recorded, so
	 * each insertion reports at most one impression per visible period.
	 */
	private boolean thirdAdRecordable;
	/**
	 * Index of the ad entry in comments. Its ListView row is one higher, because the header view
	 * takes row 0.
	 */
	public int thirdAdPos;
	/**
	 * Visible range of the comment list, in ListView rows including the header. Every impression
	 * check tests thirdAdPos + 1 against first <= row < first + count.
	 */
	int firstVisibleItem;
	int visibleItemCount;

	public interface RankCallback {
		public void onResult(int[] rankArray);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		MojiLog.verbose(TAG, "onCreate");
		EventBus.getDefault().register(this);
		// With no network, none of the three requests is made. A toast appears and the empty view
		// replaces the header; tapping the empty view retries through onClick.
		if (Util.isNetworkConnected(this)) {
			loadCurrentCityAqi();
			loadCityInfo();
			loadForecast();
		} else {
			Toast.makeText(this, R.string.network_exception,
					Toast.LENGTH_SHORT).show();
			emptyView.setVisibility(View.VISIBLE);
			headerView.setVisibility(View.GONE);
		}
		// Avatar options for comment rows, with the default face drawable.
		// MyAqiCommentAdapter.getView reads this field for every real comment.
		avatarOptions = ImageLoaderUtil.createDefaultOptionsBuilder()
				.a(R.drawable.sns_face_default).a();
	}

	@Override
	protected void onStart() {
		super.onStart();
		MojiLog.verbose(TAG, "onStart");
	}

	private View actionBarView;

	private LinearLayout chinaDataLayout;

	private LinearLayout usDataLayout;

	private TextView chinaIndexText;

	private TextView usIndexText;

	private TextView chinaLevelText;

	private TextView usLevelText;

	private TextView chinaPublishText;

	private TextView usPublishText;

	private ImageView levelBackground;

	private ImageView airNutImage;

	LinearLayout emptyView, loadingView;
	LinearLayout footView;

	private FrameLayout loginLayout;

	private ImageButton shareButton;

	@Override
	protected void initActionBar() {
		actionBarView = LayoutInflater.from(this).inflate(
				R.layout.pm_index_menu, mTitleBar, false);
		shareButton = (ImageButton) actionBarView
				.findViewById(R.id.btn_share);
		shareButton.setOnClickListener(this);
		initTitleBar();
		mTitleBar.setBackgroundResource(R.drawable.clear);
		setCustomView(actionBarView);
		mTitleName.setText(cityName);
	}

	@Override
	protected void onBackBtnClick() {
		hideSoftKeyBoard();
		this.finish();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		mHandler = null;
		// release event bus
		EventBus.getDefault().unregister(this);
		MojiLog.verbose(TAG, "onDestroy");
		
		BitmapUtil.recycleBitmap(levelBitmap);
		BitmapUtil.recycleBitmap(trendBitmap);
	}

	TextView sortRankText;

	TextView adWapText;

	TextView emptyText;

	// Aqi forcast and hour trend list
	GridView forecastGrid;

	// Ranking
	RelativeLayout sortLayout;
	private ImageButton emoticonButton;
	// Reply bar
	public RelativeLayout mRlReplyBar;
	private ImageButton replyCancelButton;
	// comment
	EditText commentEdit;
	private EmotionFragment emotionFragment;
	private Button sendButton;
	private TextView publishDateText;
	private RemoteImageView mojiHeadImage;
	private InputMethodManager inputMethodManager;
	@SuppressLint("NewApi")
	@Override
	protected void initWindow() {
		setContentView(R.layout.layout_pm_index);
		if (Util.isTranslucentStatusBar() || Gl.isMIUIV6()) {
			if (!Gl.isMIUIV6() && Build.VERSION.RELEASE.equals("4.4.4")
					&& Util.shouldAdjustPan(this)) {
				getWindow().setSoftInputMode(
						WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);
			} else {
				AndroidBug5497Workaround.assistActivity(this);
			}
		}
	}

	/**
	 * Returns a black overlay whose alpha rises with the AQI band, drawn over the level
	 * background. Bands: 0–50 gives 0, 51–100 gives alpha 0x0D, 101–150 gives 0x1A, 151–200 gives
	 * 0x26, 201–300 gives 0x33, above 300 gives 0x40. A negative index gives 0, fully clear.
	 * Example: index 120 falls in 101–150, so the result is 0x1A000000, about 10% black.
	 */
	private int aqiColor(int index) {
		int color = 0;
		if (index < 0) {
		} else if (index <= 50) {
			color = 0;
		} else if (index > 50 && index <= 100) {
			color = 0x0D000000;
		} else if (index > 100 && index <= 150) {
			color = 0x1A000000;
		} else if (index > 150 && index <= 200) {
			color = 0x26000000;
		} else if (index > 200 && index <= 300) {
			color = 0x33000000;
		} else if (index > 300) {
			color = 0x40000000;
		}
		return color;
	}

	String showDesc;

	@Override
	protected void initView() {
		initCommentList();

		forecastGrid = (GridView) findViewById(R.id.gv_aqi_forecast_content);
		forecastAdapter = new AQIForecastAdapter();
		forecastGrid.setAdapter(forecastAdapter);
		levelBackground = (ImageView) findViewById(R.id.aqi_index_level_bkg);
		chinaDataLayout = (LinearLayout) findViewById(R.id.ll_china_data);
		chinaIndexText = (TextView) findViewById(R.id.tv_caqi_index);
		chinaLevelText = (TextView) findViewById(R.id.tv_caqi_level);
		chinaPublishText = (TextView) findViewById(R.id.tv_cpublish_time);
		usDataLayout = (LinearLayout) findViewById(R.id.ll_us_data);
		usIndexText = (TextView) findViewById(R.id.tv_usaqi_index);
		usLevelText = (TextView) findViewById(R.id.tv_usaqi_level);
		usPublishText = (TextView) findViewById(R.id.tv_uspublish_time);
		publishDateText = ((TextView) findViewById(R.id.tv_publish_date));
		descText = (TextView) findViewById(R.id.tv_aqi_desc);
		// 排名
		sortRankText = (TextView) findViewById(R.id.ll_aqi_sort_rank_tv);
		sortLayout = (RelativeLayout) findViewById(R.id.ll_aqi_sort_layout);
		adWapText = (TextView) findViewById(R.id.adWap);
		emptyView = (LinearLayout) findViewById(R.id.aqi_emptyView);
		emptyText = ((TextView) findViewById(R.id.aqi_emptyText));
		loadingLayout = (LinearLayout) findViewById(R.id.aqi_loadingIV);
		mojiHeadImage = (RemoteImageView) findViewById(R.id.aqi_moji);
		airNutImage = (ImageView) findViewById(R.id.iv_air_nut);
		mojiHeadImage.setCircle(true);
		mojiHeadImage.setImageDrawable(ResUtil
				.getDrawable2(R.drawable.aqi_moji_head));
		// 评论
		emoticonButton = (ImageButton) findViewById(R.id.btn_emoticon);
		mRlReplyBar = (RelativeLayout) findViewById(R.id.replyBar);
		replyText = (TextView) findViewById(R.id.replyText);
		replyCancelButton = (ImageButton) findViewById(R.id.replyCancleBtn);
		loginLayout = (FrameLayout) findViewById(R.id.fl_loginbtn);
		loginImage = (ImageView) findViewById(R.id.btn_login);
		sendButton = (Button) findViewById(R.id.btn_send);
		// The send button starts disabled and grey; onTextChanged turns it on as soon as the field
		// holds any character.
		sendButton.setClickable(false);
		sendButton.setEnabled(false);
		sendButton.setBackgroundResource(R.drawable.liveview_comment_gray_btn);
		commentEdit = (EditText) findViewById(R.id.edit_comment);
		emotionFragment = (EmotionFragment) getSupportFragmentManager()
				.findFragmentById(R.id.emoticonFragment);
		emotionFragment.setmEditComment(commentEdit);
		inputMethodManager = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
		commentEdit.clearFocus();
		// The input filter caps typed text at 100 characters.
		commentEdit.setFilters(new InputFilter[] { new InputFilter.LengthFilter(
				100) });
		chinaSourceText = (TextView) findViewById(R.id.tv_cpublic_source);
		usSourceText = (TextView) findViewById(R.id.tv_uspublic_source);
		// Starts the city-id lookup whose answer CityIdResponseHandler handles; shareAqi puts
		// shareCityId into the shared link.
		requestAqiByCity(cityId);
	}

	@Override
	protected void initEvent() {
		loginImage.setOnClickListener(this);
		sendButton.setOnClickListener(this);
		emoticonButton.setOnClickListener(this);
		replyCancelButton.setOnClickListener(this);
		sortRankText.setOnClickListener(this);
		sortLayout.setOnClickListener(this);
		commentEdit.addTextChangedListener(this);
		commentEdit.setOnClickListener(this);
		emptyView.setOnClickListener(this);
		chinaDataLayout.setOnClickListener(this);
		usDataLayout.setOnClickListener(this);
		airNutImage.setOnClickListener(this);
		commentList.setOnScrollListener(new AqiScrollListener(this));
		commentList.setOnItemLongClickListener(new CommentLongClickListener(this));
		airNutImage.setImageResource(R.drawable.aqi_air_nut);
		commentList.setAdapter(commentAdapter);
	}

	/**
	 * Records one impression for the ad from the AdEventUtil slot, and only while its row is on
	 * screen. Example: thirdAdPos 2 is list row 3; with firstVisibleItem 1 and visibleItemCount 4
	 * the visible rows are 1–4, so it counts. The row's child view is found at 3 -
	 * getFirstVisiblePosition(). The ad must not be closed, and comments at thirdAdPos must be an
	 * is_ad entry.
	 */
	final void recordThirdAd() {
		if (thirdAdRecordable && (thirdAdPos + 1 >= firstVisibleItem)
				&& (thirdAdPos + 1 < (firstVisibleItem + visibleItemCount))
				&& !AdEventUtil.isAdClosed(aqiAdType) && comments != null
				&& comments.size() > thirdAdPos
				&& comments.get(thirdAdPos) != null
				&& comments.get(thirdAdPos).is_ad) {
			AdData data = AdEventUtil.getAdData(aqiAdType);
			if (data != null) {
				MojiLog.debug("Aqiactivity", "Aqiactivity isRecordThirdAd");
				// The first two partner branches pass the ad's picture container in the on-screen
				// row to the partner SDK. They run only when that child view exists. Both flags
				// are cleared first, so the next scroll does not record the same impression again.
				if (data.mPartner == AD_PARTNER.BAIDU) {
					if (data.baiduAd != null && commentList != null
							&& commentList.getCount()>thirdAdPos+1 && commentList.getChildAt(thirdAdPos+1-commentList.getFirstVisiblePosition())!=null) {
						thirdAdRecordable = false;
						canRecordAd = false;
						AdEventUtil.statAdShow(aqiAdType, data.mPartner);
						data.baiduAd.recordImpression(commentList.getChildAt(thirdAdPos+1-commentList.getFirstVisiblePosition()).findViewById(
								R.id.rl_picture_taobao));
					}
				} else if (data.mPartner == AD_PARTNER.TENCENT) {
					if (data.tencentAd != null && commentList != null
							&& commentList.getCount()>thirdAdPos+1 && commentList.getChildAt(thirdAdPos+1-commentList.getFirstVisiblePosition())!=null) {
						thirdAdRecordable = false;
						canRecordAd = false;
						AdEventUtil.statAdShow(aqiAdType, data.mPartner);
						data.tencentAd.onExposured(commentList.getChildAt(thirdAdPos+1-commentList.getFirstVisiblePosition()).findViewById(
								R.id.rl_picture_taobao));
					}
				} else if (data.mPartner == AD_PARTNER.MADHOUSE) {
					// This partner has no view to pass. A returncode of 200 in its data is
					// required, and the show is then reported through AsyncLoadAdReportTask.
					if (data.madHouseData != null
							&& data.madHouseData.returncode == 200) {
						thirdAdRecordable = false;
						canRecordAd = false;
						AdEventUtil.statAdShow(aqiAdType, data.mPartner);
						new AsyncLoadAdReportTask(this, 3, data,
								aqiAdType, null).execute();
					}
				}
			}
		}
	}

	@Override
	protected void initData() {
		mLayoutInflater = getLayoutInflater();
	}

	@Override
	protected void initArgs() {
		super.initArgs();
		int cityIndex = Gl.getCurrentCityIndex();
		cityInfo = WeatherData.getCityInfo(cityIndex);
		WeatherMainInfo mWeatherMainInfo = cityInfo.mWeatherMainInfo;
		cityId = cityInfo.m_cityID;
		isItemClick = getIntent().getBooleanExtra("isItemClick", false);
		if (isItemClick) {
			cityId = getIntent().getIntExtra("cityid", 0);
			cityName = getIntent().getStringExtra("cityname");
		} else {
			cityId = cityInfo.m_cityID;
			cityName = cityInfo.mCityName;
			if (cityId == -99) {
				cityId = mWeatherMainInfo.mCityId;
				cityName = mWeatherMainInfo.mCityName;
			}
		}
	}
	private TextView usSourceText;
	private TextView chinaSourceText;

	/**
	 * Draws a parsed result into the header. It rewrites the China publish time from "yyyy-MM-dd
	 * HH:mm", the form parsePmInfo stores, into "yyyy/MM/dd"; a parse failure is only logged. The
	 * older hint-ad path runs only when NewAdUtil.shouldShowAd() is false. In that case an ad's
	 * description takes the place of the server's desc text.
	 */
	void showPmInfo(PMInfo.PMTotalInfo pmInfo) {
		if (pmInfo.ChineseAqiData.mPublishTime != null) {
			try {
				String publishTime = MojiDateUtil.formatDate(MojiDateUtil.parseDate(pmInfo.ChineseAqiData.mPublishTime, 
								"yyyy-MM-dd HH:mm"), 
								"yyyy/MM/dd");
				publishDateText.setText(publishTime);
			} catch (Exception e) {
				MojiLog.errorWithException(TAG, "", e);
			}
		}
		// The index digits use the font loaded from assets; the same Typeface object goes to both
		// cards.
		Typeface type = Typeface.createFromAsset(getAssets(), "fonts/CE38.otf");
		if (!NewAdUtil.shouldShowAd()) {
			Advertisement.AdInfo adInfo = cityInfo.mAdvertisement.getAdInfo("aqi_0");
			if (adInfo != null && adInfo.needShow()
					&& adInfo.item != null
					&& !Util.isEmpty(adInfo.item.url)) {
				if (adInfo.item.image != null) {
					EventManager
							.getInstance()
							.logEventWithParamsAndObject(
									EVENT_TAG.AD_AQI_MORE_SHOW,
									adInfo.item.url,
									new EventParams()
											.setParams(
													EVENT_RECEIVER.MIAOZHEN,
													adInfo.item.image.callback)
											.setRTParams(
													20,
													adInfo.item.id,
													RT_EVENT_TYPE.SHOW, 1));
				}
				adInfo.item.setView(adWapText);
				adWapText.setVisibility(View.VISIBLE);
			} else {
				adWapText.setVisibility(View.GONE);
			}
			showDesc = pmInfo.ChineseAqiData.mShowDesc;
			if (adInfo != null && adInfo.needShow() && adInfo.item != null
					&& !Util.isEmpty(adInfo.item.description)) {
				descText.setText(adInfo.item.description);
			} else {
				descText.setText(showDesc);
			}
		}
		// 中国
		chinaSourceText.setText(pmInfo.ChineseAqiData.mSource);
		showChinaAqi(pmInfo.ChineseAqiData, type);
		// The US card stays hidden unless a US item exists and its hourly trend has at least one
		// entry.
		if (pmInfo.USAqiData != null && pmInfo.aqiTrendOfUS.size() != 0) {
			showUsAqi(pmInfo.USAqiData, type);
		}
	}

	/**
	 * Fills the China card. The level label background comes from trendBackground, and the overlay
	 * alpha behind it comes from aqiColor using the same index.
	 */
	private void showChinaAqi(PMInfo.PMItem pmInfo, Typeface type) {
		chinaIndexText.setTypeface(type);
		chinaIndexText.setText(pmInfo.mQualityIndex + "");
		chinaLevelText.setText(pmInfo.mAqiGrade + "");
		chinaLevelText.setBackgroundDrawable(trendBackground(pmInfo.mColourLevel));

		levelBackground.setImageDrawable(new ColorDrawable(aqiColor(pmInfo.mQualityIndex)));
		chinaPublishText.setText(MojiDateUtil.formatPublishTime(pmInfo.mPublishTime)
				+ ResUtil.getString2(R.string.publish));
	}

	private void showUsAqi(PMInfo.PMItem item, Typeface type) {
		// The US layout is made visible only here, so a result without US data keeps it hidden.
		usDataLayout.setVisibility(View.VISIBLE);
		/**
		 * 更新美国aqi数据
		 */
		usIndexText.setTypeface(type);
		usIndexText.setText(item.mQualityIndex + "");
		usLevelText.setText(item.mAqiGrade + "");
		usLevelText.setBackgroundDrawable(trendBackground(item.mColourLevel));
		usSourceText.setText(item.mSource);
		usPublishText.setText(MojiDateUtil.formatPublishTime(item.mPublishTime)
				+ ResUtil.getString2(R.string.publish));
	}

	/**
	 * 初始化评论列表
	 */
	private void initCommentList() {
		LayoutInflater inflater = LayoutInflater.from(this);
		// set comment list
		commentList = (ListView) findViewById(R.id.aqi_comment_list);
		headerView = (RelativeLayout) LayoutInflater.from(this).inflate(
				R.layout.layout_aqi_head, commentList, false);
		LinearLayout layout = (LinearLayout) headerView
				.findViewById(R.id.ll_aqi_content);
		contentLayout = (LinearLayout) headerView
				.findViewById(R.id.ll_aqi_content);
		// Gives the header's content block a minimum height of screen height minus 406 dp minus
		// the status bar. Example: a 1920 px screen at density 3 with a 72 px status bar gives
		// 1920 - 1218 - 72 = 630 px.
		int contentHeight = Util.getScreenHeight()
				- Util.dip2px(this, 406.0F) - Gl.getStatusBarHeightTransparent();
		contentLayout.setMinimumHeight(contentHeight);
		layout.setBackgroundColor(ResUtil.getColor2(R.color.white));
		Util.setBkgToBlurWeather(this);
		loadingView = (LinearLayout) inflater.inflate(R.layout.loading_view,
				commentList, false);
		loadingView.setBackgroundResource(R.color.owner_white_bg);
		footView = (LinearLayout) inflater.inflate(
				R.layout.layout_sns_divider_footview, commentList, false);
		// The header becomes list row 0, which is why every ad row index elsewhere is thirdAdPos +
		// 1.
		commentList.addHeaderView(headerView);
		commentList.setDividerHeight(0);
		commentAdapter = new MyAqiCommentAdapter();
	}

	private LinearLayout contentLayout;

	String commentCount;

	/**
	 * Shows the input row only to a logged-in user and the login button otherwise. onResume calls
	 * it, so the bar updates after returning from the login screen.
	 */
	private void updateSnsViews() {
		if (!Gl.isSnsLogin()) {
			// 显示登录
			emoticonButton.setVisibility(View.GONE);
			commentEdit.setVisibility(View.GONE);
			sendButton.setVisibility(View.GONE);
			loginLayout.setVisibility(View.VISIBLE);
		} else {
			// 已经登录
			emoticonButton.setVisibility(View.VISIBLE);
			commentEdit.setVisibility(View.VISIBLE);
			sendButton.setVisibility(View.VISIBLE);
			loginLayout.setVisibility(View.GONE);
		}
	}

	int shareCityId = cityId;
	int totalCities = -1;
	int cityRank = -1;
	TextView replyText;
	private ImageView loginImage;

	@Override
	public void onClick(View v) {
		// Util.canClick is a shared debounce; a rejected tap is dropped before any branch runs.
		if (!Util.canClick()) {
			return;
		}
		switch (v.getId()) {
		case R.id.edit_comment:
			EventManager.getInstance().logEvent(
					EVENT_TAG.AQI_COMMENT_INPUT_CLICK);
			break;
		case R.id.btn_login:
			startActivityForResult(new Intent(this, SnsLoginActivity.class), 0);
			break;
		// The emotion button opens or closes the panel only for a logged-in user, and
		// canShowEmotion picks which. A logged-out user only gets the panel closed.
		case R.id.btn_emoticon:
			if (Gl.isSnsLogin()) {
				if (canShowEmotion) {
					StatUtil.eventBothWithValue(STAT_TAG.comment_emotion, "aqi");
					toggleEmotion(true);
				} else {
					toggleEmotion(false);
				}
			} else {
				toggleEmotion(false);
			}
			break;
		case R.id.btn_send:
			EventManager.getInstance().logEvent(
					EVENT_TAG.AQI_COMMENT_SEND_CLICK);
			// 关闭表情面板和键盘
			toggleEmotion(false);
			inputMethodManager.hideSoftInputFromWindow(
					commentEdit.getApplicationWindowToken(), 0);
			if (applyType == AqiApplyType.SendComment) {
				sendComment(AqiApplyType.SendComment);
			} else {
				sendComment(AqiApplyType.ReComment);
			}
			break;
		case R.id.replyCancleBtn:
			cancelReply();
			break;
		case R.id.ll_aqi_sort_layout:
		case R.id.ll_aqi_sort_rank_tv:
			if (Util.isNetworkConnected(this)) {
				// Opens the rank screen at most once per 500 ms, measured from the last accepted
				// open.
				if (Math.abs(System.currentTimeMillis() - lastSortClick) > 500) {
					lastSortClick = System.currentTimeMillis();
					EventManager.getInstance()
							.logEvent(EVENT_TAG.AQI_RAND_CLICK);
					Intent morecity = new Intent(this, AqiSortActivity.class);
					morecity.putExtra("mcityid", cityId);
					startActivity(morecity);
				}
			} else {
				showError(103, "");
			}

			break;
		case R.id.riv_item_face:
			try {
				// The avatar's tag is the Comment bound in getView. It counts as the user's own
				// comment when the nick ends with the user's nickname and the user's face URL ends
				// with the comment's face; that opens the user's own home page. Otherwise it needs
				// a non-empty sns_id, and uses the reg code when user_id is empty.
				Comments.Comment comment = (Comments.Comment) v.getTag();
				SnsUserInfo user = Gl.getUserInfo();
				if (user != null && user.nickName != null) {
					if (comment.nick != null
							&& comment.nick.endsWith(user.nickName)
							&& user.faceImageUrl.endsWith(comment.face)) {
						Intent intent = new Intent();
						intent.setClass(this, HomePageActivity.class);
						intent.putExtra("from_camera", false);
						startActivity(intent);
						return;
					}
				}
				if (!Util.isEmpty(comment.sns_id)) {
					HomePageActivity.redirectForIntent(this,
							HomePageActivity.getIntentUserInfo(
									comment.sns_id,
									Util.isEmpty(comment.user_id) ? Gl.getRegCode()
											: comment.user_id, comment.face,
									comment.nick));
				}
			} catch (Exception e) {
				MojiLog.errorWithObjectException(this, "", e);
			}
			break;
		case R.id.iv_reply:
			try {
				// Replying needs a login in the other process. The target is stored in
				// replyComment, and mHandler gets message 1 200 ms later; a logged-out user goes
				// to the login screen instead.
				final Comments.Comment reply = (Comments.Comment) v.getTag();
				if (Gl.isSnsLogin_otherProcess()) {
					EventManager.getInstance().logEventWithParams(
							EVENT_TAG.AQI_COMMENT_BOX_CLICK, "1");
					replyComment = reply;
					Message msg = mHandler.obtainMessage(1);
					mHandler.sendMessageDelayed(msg, 200);
				} else {
					Intent intent = new Intent(this, SnsLoginActivity.class);
					intent.putExtra("from_topic_login", true);
					startActivity(intent);
				}
			} catch (Exception ex) {
				MojiLog.errorWithObjectException(this, "", ex);
			}
			break;
		case R.id.btn_share:
			if (pmInfo != null) {
				// If the list still holds an ad entry and the ad is not closed, the share does not
				// run now. The first ad entry is removed, the list is refreshed, message 2 goes to
				// mHandler after 100 ms, and the switch is left. shareAqi takes a screenshot of
				// the activity, so this gives the list time to redraw without the ad. Only one
				// entry is removed, and removal inside the for-each is safe because the loop
				// breaks at once.
				if (comments != null && comments.size() > 0
						&& !AdEventUtil.isAdClosed(aqiAdType)) {
					boolean removeAd = false;
					for (Comments.Comment comment : comments) {
						if (comment.is_ad) {
							comments.remove(comment);
							removeAd = true;
							break;
						}
					}
					if (removeAd) {
						commentAdapter.notifyDataSetChanged();
						mHandler.sendMessageDelayed(
								mHandler.obtainMessage(2), 100);
						break;
					} else {
						shareAqi();
					}
				} else {
					shareAqi();
				}
			} else {
				Toast.makeText(this,
						ResUtil.getString2(R.string.aqi_sort_share_noinfo),
						Toast.LENGTH_SHORT).show();
			}
			break;
		case R.id.iv_air_nut:
			EventManager.getInstance().logEvent(
					EVENT_TAG.AQI_DETAIL_AIRNUT_BANNER);
			Intent airInforIntent = new Intent(this, BrowserActivity.class);
			airInforIntent.putExtra("target_url",
					"http://item.jd.com/2537619.html");
			startActivity(airInforIntent);
			break;
		case R.id.ll_china_data:
			EventManager.getInstance().logEventWithParams(
					EVENT_TAG.AQI_DETAIL_CLICK, "1");
			if (pmInfo != null) {
				// Both cards open the same detail screen with rank, total and the parsed data.
				// Only the "index" extra differs: the China card sends
				// ChineseAqiData.mSourceIndex, the US card sends USAqiData.mSourceIndex.
				Intent intent = new Intent(this, AqiDetailActivity.class);
				if (isItemClick) {
					intent.putExtra("isItemClick", true);
					intent.putExtra("cityname", cityName);
				}
				intent.putExtra("total", totalCities);
				intent.putExtra("rank", cityRank);
				intent.putExtra("pmInfo", pmInfo);
				intent.putExtra("index", pmInfo.ChineseAqiData.mSourceIndex);
				startActivity(intent);
			}
			break;
		case R.id.ll_us_data:
			EventManager.getInstance().logEventWithParams(
					EVENT_TAG.AQI_DETAIL_CLICK, "2");
			if (pmInfo != null) {
				Intent intent = new Intent(this, AqiDetailActivity.class);
				if (isItemClick) {
					intent.putExtra("isItemClick", true);
					intent.putExtra("cityname", cityName);
				}
				intent.putExtra("total", totalCities);
				intent.putExtra("rank", cityRank);
				intent.putExtra("pmInfo", pmInfo);
				intent.putExtra("index", pmInfo.USAqiData.mSourceIndex);
				startActivity(intent);
			}
			break;
		case R.id.aqi_emptyView:
			// Tapping the empty view retries the detail load only. The rank and forecast requests
			// from onCreate are not repeated.
			if (Util.isNetworkConnected(this)) {
				loadCurrentCityAqi();
			} else {
				Toast.makeText(this, R.string.network_exception,
						Toast.LENGTH_SHORT).show();
				emptyView.setVisibility(View.VISIBLE);
			}
			break;
		default:
			break;
		}
	}

	/**
	 * The lookup is asynchronous, so the value returned is shareCityId as it stood before any
	 * response arrived.
	 */
	private int requestAqiByCity(int cityId) {
		MojiAsynClient.fetchCityId(cityId, new CityIdResponseHandler(this));
		return shareCityId;
	}

	/**
	 * Builds one ShareData for every target from the China data. It holds a text, a title of the
	 * city name and the air-index label, and a link that carries shareCityId. The current activity
	 * drawing is saved as picture_to_share_aqi.jpg in the app's private files directory, and its
	 * path becomes the blog picture. The share dialog then opens.
	 */
	final void shareAqi() {
		MojiLog.debug("tl", "setShareDataAndIntent");
		ShareData share = new ShareData();
		String shareText = ShareMicroBlogUtil.buildPmShareText(pmInfo.ChineseAqiData);
		// 分享到微信或qq分享的链接
		String pmURL = "http://cdn.weather.example/html5/weather_app/aqi_forecast/"
				+ "index.html?cityid=" + shareCityId
				+ "&&channelno=8888&platform=weather";

		PMInfo.setAqiShareTxet(pmInfo.ChineseAqiData);

		String shareTitle = cityName
				+ ResUtil.getString2(R.string.notification_air_index);
		share.setActionBarTitle(ResUtil.getString2(R.string.share_aqi));
		share.setContent(shareText);
		share.setQq_title(shareTitle);
		share.setQq_summary(shareText);
		share.setQq_targetUrl(pmURL);
		share.setWx_timeline_title(cityName + "，" + shareText);
		share.setWx_timeline_content(shareText);
		share.setWx_title(shareTitle);
		share.setWx_content(shareText);
		share.setWx_link_url(pmURL);
		share.setBlog_content(ResUtil.getString2(R.string.aqi_broadcast) + " "
				+ cityName
				+ "，"
				+ ResUtil.getString2(R.string.notification_air_index_share)
				+ pmInfo.ChineseAqiData.mQualityIndex + "。" + shareText);
		share.setBlog_pic_url(Gl.Ct().getFilesDir().getPath()
				+ "/picture_to_share_aqi.jpg");
		share.blog_sina_link = pmURL;
		share.setShare_act_type(ShareMicroBlogUtil.ShareActivityType.AqiAct.ordinal());
		share.setMms_content(share.getBlog_content());
		SkinUtil.saveBitmapToPrivateDirForJPG(this,
				"picture_to_share_aqi.jpg", getActivityDrawCache());
		Intent intent = new Intent(this, SharePlatformDialog.class);
		intent.putExtra(ShareData.class.getSimpleName(), share);
		startActivity(intent);
	}

	@Override
	protected void onResume() {
		super.onResume();
		updateSnsViews();
		updateThirdAdState(true);
	}

	@Override
	protected void onPause() {
		super.onPause();
		updateThirdAdState(false);
	}

	/**
	 * Showing the panel hides the keyboard, and hiding the panel focuses the field and shows the
	 * keyboard. The two never stay open together, and canShowEmotion always holds the opposite of
	 * the panel's state.
	 */
	void toggleEmotion(boolean isShow) {
		if (isShow) {
			StatUtil.eventUmengWithValue("comment_expression_pageview",
					"aqi_comment");
			emotionFragment.setVisibility(View.VISIBLE);
			inputMethodManager.hideSoftInputFromWindow(
					commentEdit.getApplicationWindowToken(), 0);
			emoticonButton.setBackgroundResource(R.drawable.add_words);
			canShowEmotion = false;
		} else {
			emotionFragment.setVisibility(View.GONE);
			commentEdit.requestFocus();
			inputMethodManager.showSoftInput(commentEdit, 0);
			emoticonButton.setBackgroundResource(R.drawable.add_emotion);
			canShowEmotion = true;
		}
	}

	@Override
	public boolean dispatchKeyEvent(KeyEvent event) {
		boolean isDone = true;
		if (event.getAction() == KeyEvent.ACTION_DOWN) {
			// 按下键
			if (event.getKeyCode() == KeyEvent.KEYCODE_BACK) {
				if (emotionFragment.getRootVisibility() == View.VISIBLE) {
					emotionFragment.setVisibility(View.GONE);
					emoticonButton.setBackgroundResource(R.drawable.add_emotion);
					canShowEmotion = true;
				} else {
					isDone = super.dispatchKeyEvent(event);
				}
			} else {
				isDone = super.dispatchKeyEvent(event);
			}
		} else {
			isDone = super.dispatchKeyEvent(event);
		}
		return isDone;
	}

	final void cancelReply() {
		// Leaves reply mode only when logged in. It hides the reply bar, drops the target, clears
		// the marked reply icon and goes back to plain sends.
		if (Gl.isSnsLogin_otherProcess()) {
			mRlReplyBar.setVisibility(View.GONE);
			replyComment = null;
			resetRecommentState();
			applyType = AqiApplyType.SendComment;
		}
	}

	public void resetRecommentState() {
		// Sets the marked reply icon back to its normal drawable and clears both markers. Nothing
		// happens when no icon is marked.
		if (mRecommentIgv != null) {
			mRecommentIgv.setBackgroundResource(R.drawable.sns_recomment_sel);
			mRecommentIgv = null;
			mRecommentTag = -1;
		}
	}

	/**
	 * Maps a result code to a toast. Codes 1 and 2 give the error prefix, the code, and a
	 * comment-retry message or a praise message depending on applyType. Code 99 appends applyType
	 * itself. Codes 35, 40 and 50 share one id message. Example: code 2 with "SendComment" gives
	 * prefix + "2，" + the comment-failed-retry text. An unknown code with SendComment shows only
	 * the retry text.
	 */
	private void showError(int code, String applyType) {
		String msg = null;
		switch (code) {
		// 点赞评论错误码
		case 1:
		case 2:
			msg = ResUtil.getString2(R.string.str_mistake);
			msg += code + "，";
			if (applyType.equals(AqiApplyType.SendComment.toString())) {
				msg += ResUtil.getString2(R.string.comment_failed_retry);
			} else {
				msg += ResUtil.getString2(R.string.praise_not_reached);
			}
			break;
		case 99:
			msg = ResUtil.getString2(R.string.str_mistake);
			msg += code + "，" + applyType;
			break;
		case 50:
		case 40:
		case 35:
			msg = ResUtil.getString2(R.string.str_mistake);
			msg += code + "，" + ResUtil.getString2(R.string.str_id_envelop);
			break;
		case 7:
			msg = ResUtil.getString2(R.string.sns_reported);
			break;
		case 110:
			msg = ResUtil.getString2(R.string.comment_overl_ength);
			break;
		case 103:
			msg = ResUtil.getString2(R.string.network_exception);
			break;
		default:
			if (applyType.equals(AqiApplyType.SendComment.toString())) {
				msg = ResUtil.getString2(R.string.comment_failed_retry);
			} else {
				msg = ResUtil.getString2(R.string.str_mistake) + code;
			}
			break;
		}
		// 错误提示
		Toast.makeText(this, msg, Toast.LENGTH_SHORT).show();
	}

	/**
	 * Trims the text and then checks in order: network, length above 120, empty. Each failure
	 * shows a message and logs a comment_fail stat. A valid text is sent only when no other
	 * request has sending set. applyType decides between a new comment and a reply.
	 */
	private void sendComment(AqiApplyType applyType) {
		String str = commentEdit.getText().toString().trim();
		if (!Util.isNetworkConnected(this)) {
			showError(103, "");
			StatUtil.eventBothWithValue(STAT_TAG.comment_fail, "aqi");

		} else if (str != null && str.length() > 120) {
			showError(110, AqiApplyType.SendComment.toString());
			StatUtil.eventBothWithValue(STAT_TAG.comment_fail, "aqi");

		} else if (Util.isEmpty(str)) {
			Toast.makeText(this, "您还未输入任何内容！", Toast.LENGTH_SHORT).show();
			StatUtil.eventBothWithValue(STAT_TAG.comment_fail, "aqi");

		} else {
			if (!sending) {
				Comments.Comment comment = new Comments.Comment();
				comment.comment = str;
				CommentTask task = new CommentTask(comment, applyType);
				task.submitComment();
			}
		}
		MojiLog.debug("comment", str);
	}

	private long lastSortClick = 0;

	/**
	 * Wraps one send. For a ReComment, replyComment is copied at construction, so a cancelReply
	 * after that does not change which comment the reply targets.
	 */
	class CommentTask {

		final AqiActivity activity = AqiActivity.this;
		private final Comments.Comment comment;

		private final AqiApplyType applyType;

		private Comments.Comment replyTarget;

		public CommentTask(Comments.Comment comment, AqiApplyType applyType) {
			super();
			this.comment = comment;
			this.applyType = applyType;
			if (applyType == AqiApplyType.ReComment) {
				this.replyTarget = replyComment;
			}
		}

		/**
		 * 
		 * 例: { "comment_id":"1234",//若是发评论填“-1” "city_id":"1011", "comment":
		 * "评论内容" }
		 */
		private void submitComment() {
			// Builds the request body. comment_id is -1 for a new comment and the target's numeric
			// id for a reply. The input field is cleared as soon as the request is handed off, not
			// when the response comes back.
			try {
				JSONObject data = new JSONObject();
				data.put("city_id", cityId);
				if (applyType.equals(AqiApplyType.SendComment)) {
					data.put("comment_id", -1L);
				} else if (applyType.equals(AqiApplyType.ReComment)) {
					data.put("comment_id", Long.parseLong(replyTarget.id));
				}
				data.put("comment", comment.comment);

				sending = true;
				MojiAsynClient.addAqiComment(AqiActivity.this, data,
						new CommentSubmitResponseHandler(this, AqiActivity.this));
				sending = false;
				commentEdit.setText("");
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
	}

	class ReportTask {

		final AqiActivity activity = AqiActivity.this;
		private final Comments.Comment comment;

		public ReportTask(Comments.Comment comment) {
			super();
			this.comment = comment;
		}

		/**
		 * Reports a comment with its numeric id as source_id and type 3.
		 * CommentReportResponseHandler handles the answer.
		 */
		final void reportComment() {
			try {
				JSONObject data = new JSONObject();
				data.put("source_id", Long.parseLong(comment.id));
				data.put("type", 3);

				sending = true;
				MojiAsynClient.newLiveViewReport(AqiActivity.this, data,
						new CommentReportResponseHandler(this, AqiActivity.this));
				sending = false;
			} catch (Exception e) {
				MojiLog.errorObjectThrowable(this, e);
			}
		}
	}

	class DeleteCommentTask {

		final AqiActivity activity = AqiActivity.this;
		final Comments.Comment comment;

		public DeleteCommentTask(Comments.Comment comment) {
			super();
			this.comment = comment;
		}

		/**
		 * Asks the server to delete the comment by its numeric id; CommentDeleteResponseHandler
		 * handles the response.
		 */
		final void deleteComment() {
			try {
				JSONObject data = new JSONObject();
				data.put("comment_id", Long.parseLong(comment.id));
				sending = true;
				MojiAsynClient.deleteAqiComment(AqiActivity.this, data,
						new CommentDeleteResponseHandler(this, AqiActivity.this));
				sending = false;
			} catch (Exception e) {
				MojiLog.errorObjectThrowable(this, e);
			}
		}
	}

	public void hideSoftKeyBoard() {
		InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
		// The second hide runs only when the first call reports that it changed the keyboard
		// state.
		if (imm.hideSoftInputFromWindow(commentEdit.getWindowToken(), 0)) {
			imm.hideSoftInputFromWindow(commentEdit.getWindowToken(), 0); // 强制隐藏键盘
		}
	}
	/**
	 * 配置aqi走势颜色
	 */
	private Drawable trendBackground(int colorLevel) {
		if (colorLevel == 1) {
			return ResUtil.getDrawable2(R.drawable.aqi_background_trend0);
		} else if (colorLevel == 2) {
			return ResUtil.getDrawable2(R.drawable.aqi_background_trend1);
		} else if (colorLevel == 3) {
			return ResUtil.getDrawable2(R.drawable.aqi_background_trend2);
		} else if (colorLevel == 4) {
			return ResUtil.getDrawable2(R.drawable.aqi_background_trend3);
		} else if (colorLevel == 5) {
			return ResUtil.getDrawable2(R.drawable.aqi_background_trend4);
		} else if (colorLevel == 6) {
			return ResUtil.getDrawable2(R.drawable.aqi_background_trend5);
		} else {
			return ResUtil.getDrawable2(R.drawable.aqi_background_trend6);
		}
	}

	@Override
	public void OnTimerTick() {

	}

	@Override
	public void afterTextChanged(Editable s) {
	}

	@Override
	public void beforeTextChanged(CharSequence s, int start, int count,
			int after) {
	}

	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {
		// The button is live for any non-empty text, but sendComment still rejects text that is
		// empty after trimming.
		if (s.length() > 0) {
			sendButton.setClickable(true);
			sendButton.setEnabled(true);
			sendButton
					.setBackgroundResource(R.drawable.common_btn_corner_blue_selector);
		} else {
			sendButton.setClickable(false);
			sendButton.setEnabled(false);
			sendButton.setBackgroundResource(R.drawable.liveview_comment_gray_btn);
		}
	}

	/**
	 * 获取城市排行
	 * 
	 * @return 城市总数和当前城市的排名
	 */
	int[] parseCityRank(JSONObject json) {
		int[] rankMsg = new int[2];
		try {
			JSONArray rank = json.getJSONArray("result");
			for (int i = 0; i < rank.length(); i++) {
				JSONObject cityRankingData = rank.getJSONObject(i);
				// 如果该城市是当前城市
				if (cityRankingData.optInt("is_currentCity") == 1) {
					rankMsg[1] = i + 1;
					rankMsg[0] = rank.length();
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return rankMsg;
	}

	/**
	 * Grid adapter over forecastList; each cell shows month/day, weekday and level text, plus an
	 * icon chosen by colour level.
	 */
	public class AQIForecastAdapter extends BaseAdapter {
		@Override
		public int getCount() {
			return forecastList.size();
		}

		@Override
		public Object getItem(int position) {
			return forecastList.get(position);
		}

		@Override
		public long getItemId(int position) {
			return 0;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			ForecastViewHolder holder;
			if (convertView == null) {
				holder = new ForecastViewHolder();
				convertView = LayoutInflater.from(AqiActivity.this).inflate(
						R.layout.aqi_forecast_content, null);
				holder.date = (TextView) convertView
						.findViewById(R.id.tv_aqi_forecast_date);
				holder.content = (TextView) convertView
						.findViewById(R.id.tv_aqi_forecast_content);
				holder.icon = (ImageView) convertView
						.findViewById(R.id.iv_aqi_forecast_icon);
				holder.week = (TextView) convertView
						.findViewById(R.id.tv_aqi_forecast_week);
				convertView.setTag(holder);
			} else {
				holder = (ForecastViewHolder) convertView.getTag();
			}
			// forecast_time is epoch milliseconds as text. If it is not a number, the parse error
			// is swallowed and the cell shows the current date.
			final AqiForecastData data = forecastList.get(position);
			// date
			Calendar forecastDate = Calendar.getInstance();
			try {
				forecastDate.setTimeInMillis(Long.parseLong(data
						.getForecast_time()));
			} catch (NumberFormatException e) {

			}

			// 1 = Monday ... 7 = Sunday
			int todayWeek = forecastDate.get(Calendar.DAY_OF_WEEK) - 1;
			todayWeek = (todayWeek == 0) ? 7 : todayWeek;
			int month = forecastDate.get(Calendar.MONTH) + 1;
			int day = forecastDate.get(Calendar.DAY_OF_MONTH);
			holder.date.setText(month + "/" + day);
			// Shortens the server's level label: a label containing "污染" has that substring
			// removed, and the label "非常不良" is replaced with "很差". A null level is shown as it is.
			if (data.getLevel() != null && data.getLevel().contains("污染")) {
				holder.content.setText(data.getLevel().replace("污染", ""));
			} else if (data.getLevel() != null
					&& data.getLevel().equals("非常不良")) {
				holder.content.setText("很差");
			} else {
				holder.content.setText(data.getLevel());
			}
			int today = Calendar.getInstance().get(Calendar.DAY_OF_WEEK) - 1;
			today = (today == 0) ? 7 : today;
			// A forecast day whose weekday equals today's weekday is labelled as today; the others
			// get their weekday name.
			if (todayWeek == today) {
				holder.week.setText("今天");
			} else if (todayWeek == 1) {
				holder.week.setText("周一");
			} else if (todayWeek == 2) {
				holder.week.setText("周二");
			} else if (todayWeek == 3) {
				holder.week.setText("周三");
			} else if (todayWeek == 4) {
				holder.week.setText("周四");
			} else if (todayWeek == 5) {
				holder.week.setText("周五");
			} else if (todayWeek == 6) {
				holder.week.setText("周六");
			} else {
				holder.week.setText("周日");
			}

			int color = 0;
			try {
				// A non-numeric colour_level is swallowed, and the icon is not set for that cell.
				color = Integer.parseInt(data.getColour_level());
				holder.icon.setImageDrawable(forecastIcon(color));
			} catch (Exception e) {
			}
			return convertView;
		}

		class ForecastViewHolder {
			TextView date;
			TextView content;
			ImageView icon;
			TextView week;
		}
	}

	/**
	 * Same 1–6 scale as trendBackground, mapped to icons; any other value gets the last icon.
	 */
	private Drawable forecastIcon(float color) {
		if (color == 1.0f) {
			return ResUtil.getDrawable2(R.drawable.aqi_icon_green);
		} else if (color == 2.0f) {
			return ResUtil.getDrawable2(R.drawable.aqi_icon_yellow);
		} else if (color == 3.0f) {
			return ResUtil.getDrawable2(R.drawable.aqi_icon_orange);
		} else if (color == 4.0f) {
			return ResUtil.getDrawable2(R.drawable.aqi_icon_red);
		} else if (color == 5.0f) {
			return ResUtil.getDrawable2(R.drawable.aqi_icon_purple);
		} else if (color == 6.0f) {
			return ResUtil.getDrawable2(R.drawable.aqi_icon_maroon);
		} else {
			return ResUtil.getDrawable2(R.drawable.aqi_icon_brown);
		}
	}
	
	/**
	 * Sends the rank request for cityId; RankResponseHandler handles the result.
	 */
	private void loadCityInfo() {
		try {
			System.currentTimeMillis();

			JSONObject params = new JSONObject();
			params.put("cityId", cityId);

			MojiAsynClient.getAqiRank(this, params, new RankResponseHandler(this, this));
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Shows the loading indicator, then picks the request. An item click loads cityId directly. A
	 * current city with m_cityID -99 first starts a location request with locationListener. Any
	 * other city loads by its own id.
	 */
	private void loadCurrentCityAqi() {
		CityWeatherInfo cityInfo = WeatherData.getCityInfo(Gl
				.getCurrentCityIndex());
		loadingLayout.setVisibility(View.VISIBLE);
		if (isItemClick) { // 获取详情跳转
			loadAqiByCity(cityId, 0.0, 0.0);
		} else {
			if (cityInfo.m_cityID == -99) {
				new AmapLocationManager().startLocation(locationListener);
			} else {
				loadAqiByCity(cityInfo.m_cityID, 0.0, 0.0);
			}
		}
	}
	
	/**
	 * Hides the empty view and requests the detail for cityId. Latitude and longitude are added
	 * only when the current city is -99 and the screen was not opened by an item click, so the 0.0
	 * values from other callers are never sent.
	 */
	final void loadAqiByCity(int cityId, double latitude, double longitude) {
		emptyView.setVisibility(View.GONE);
		JSONObject params = new JSONObject();
		try {
			params.put("cityId", cityId);
			CityWeatherInfo cityInfo = WeatherData.getCityInfo(Gl
					.getCurrentCityIndex());
			if (cityInfo.m_cityID == -99 && !isItemClick) {
				// 默定位的时候用戶所在位置即为用户界面位置，把经纬度传给后台
				params.put("latitude", latitude);
				params.put("longitude", longitude);
			}
		} catch (JSONException e1) {
			e1.printStackTrace();
		}
		MojiAsynClient.getAqiDetail(this, params, new AqiDataResponseHandler(this, this));
	}

	/**
	 * 解析AQI详情信息
	 * 
	 * @param json
	 * @return
	 */
	PMInfo.PMTotalInfo parsePmInfo(JSONObject json) {
		PMInfo.PMTotalInfo pmInfo = new PMInfo.PMTotalInfo();
		try {
			PMInfo.PMItem pmItemChina = new PMInfo.PMItem();
			PMInfo.PMItem pmItemUS = new PMInfo.PMItem();
			JSONArray jsonArray = json.getJSONArray("result");
			for (int i = 0; i < jsonArray.length(); i++) {

				JSONObject jsonObj = (JSONObject) jsonArray.get(i);
				// 中国aqi数据
				if (jsonObj.optInt("index") == 0) {
					JSONArray observationArray = jsonObj
							.getJSONArray("point_aqi_list");
					for (int j = 0; j < observationArray.length(); j++) {
						JSONObject resultData = observationArray
								.getJSONObject(j);
						PMInfo.AqiObservationItem pmObservationItem = new PMInfo.AqiObservationItem();
						pmItemChina.observationItems.add(pmObservationItem);
						pmObservationItem.name = resultData.optString("name");
						pmObservationItem.aqi = resultData.optInt("value");
						pmObservationItem.desc = resultData.optString("level");
						pmObservationItem.primaryPolutant = resultData
								.optString("primary_pollutants");
						pmObservationItem.colorLevel = resultData
								.optInt("colour_level");
					}
					JSONArray trend_array = jsonObj.optJSONArray("trend_hour");
					if (trend_array != null) {
						for (int j = 0; j < trend_array.length(); j++) {
							PMInfo.AqiTrend24Hour trend24hour = new PMInfo.AqiTrend24Hour();
							JSONObject trendHour = trend_array.getJSONObject(j);
							// Each hour point keeps its value, the hour of day from public_time
							// plus the short-hour suffix string, and a formatted date. Example: a
							// time at 14:xx local becomes "14" + suffix.
							int aqi_value = trendHour.getInt("value");
							long public_time = trendHour
									.getLong("public_time");
							Calendar calendar = Calendar.getInstance();
							calendar.setTimeInMillis(public_time);
							int hour = calendar.get(Calendar.HOUR_OF_DAY);
							trend24hour.aqi = aqi_value;
							trend24hour.hour = hour
									+ getString(R.string.short_hour);
							trend24hour.date = MojiDateUtil
									.formatMillis(public_time);
							pmInfo.aqiTrendOfChina.add(trend24hour);
						}
					}
					JSONObject cAQIDetail = jsonObj.getJSONObject("city_aqi");
					JSONObject cAQI = cAQIDetail.getJSONObject("aqi");

					pmItemChina.mAqiUnit = cAQI.optString("unitsStr");
					pmItemChina.mPM10 = cAQI.optInt("pm10");
					pmItemChina.mPM2p5 = cAQI.optInt("pm25");
					pmItemChina.mNo2 = cAQI.optInt("no2");
					pmItemChina.mSo2 = cAQI.optInt("so2");
					pmItemChina.mO3 = cAQI.optInt("o3");
					pmItemChina.mCo = cAQI.optInt("co");

					pmItemChina.mQualityIndex = cAQIDetail.optInt("value");
					pmItemChina.mAqiGrade = cAQIDetail.optString("level");
					pmItemChina.mSource = jsonObj.optString("source");
					// The publish time is stored as "yyyy-MM-dd HH:mm" text; showPmInfo parses it
					// back in that form. A missing public_time becomes epoch 0.
					pmItemChina.mPublishTime = MojiDateUtil.formatDate(
							new Date(cAQIDetail.optLong("public_time")),
							"yyyy-MM-dd HH:mm");
					pmItemChina.mPmDescrition = cAQIDetail.optString("tips");
					pmItemChina.mSourceIndex = jsonObj.optInt("index");
					pmItemChina.mShowDesc = cAQIDetail.optString("desc");
					pmItemChina.mColourLevel = cAQIDetail.optInt("colour_level");

					pmInfo.ChineseAqiData = pmItemChina;
				} else {
					// 美国aqi数据
					JSONArray trend_array = jsonObj.getJSONArray("trend_hour");
					for (int j = 0; j < trend_array.length(); j++) {
						PMInfo.AqiTrend24Hour trend24hour = new PMInfo.AqiTrend24Hour();
						JSONObject trendHour = trend_array.getJSONObject(j);
						int aqi_value = trendHour.getInt("value");
						long public_time = trendHour.getLong("public_time");
						Calendar calendar = Calendar.getInstance();
						calendar.setTimeInMillis(public_time);
						int hour = calendar.get(Calendar.HOUR_OF_DAY);
						trend24hour.aqi = aqi_value;
						trend24hour.hour = hour
								+ getString(R.string.short_hour);
						trend24hour.date = MojiDateUtil
								.formatMillis(public_time);
						pmInfo.aqiTrendOfUS.add(trend24hour);
					}
					JSONObject cAQIDetail = jsonObj.getJSONObject("city_aqi");
					JSONObject cAQI = cAQIDetail.getJSONObject("aqi");

					pmItemUS.mAqiUnit = cAQI.optString("unitsStr");
					pmItemUS.mPM10 = cAQI.optInt("pm10");
					pmItemUS.mPM2p5 = cAQI.optInt("pm25");
					pmItemUS.mNo2 = cAQI.optInt("no2");
					pmItemUS.mSo2 = cAQI.optInt("so2");
					pmItemUS.mO3 = cAQI.optInt("o3");
					pmItemUS.mCo = cAQI.optInt("co");

					pmItemUS.mQualityIndex = cAQIDetail.optInt("value");
					pmItemUS.mAqiGrade = cAQIDetail.optString("level");
					pmItemUS.mSource = jsonObj.optString("source");
					pmItemUS.mPublishTime = MojiDateUtil.formatDate(
							new Date(cAQIDetail.optLong("public_time")),
							"yyyy-MM-dd HH:mm");
					pmItemUS.mShowDesc = cAQIDetail.optString("desc");
					pmItemUS.mPmDescrition = cAQIDetail.optString("tips");
					pmItemUS.mSourceIndex = jsonObj.optInt("index");
					pmItemUS.mColourLevel = cAQIDetail.optInt("colour_level");

					pmInfo.USAqiData = pmItemUS;
				}
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return pmInfo;
	}

	/******************************************** 评论 ***********************************************************************/
	private DisplayImageOptions avatarOptions;

	/* ======================================Adapter====================================================== */
	public static class ViewHolder {
		public MojiImageViewAware imageAware;
		public RoundImageView faceImage;
		public TextView nameText;
		public TextView timeText;
		public TextView contentText;
		public TextView commentCountText;
		public ImageView imageView;
		public ImageView replyButton;
		public RelativeLayout videoLayout;
		public TextView replyNameText;
		public TextView replyTimeText;
		public TextView replyContentText;
		public LinearLayout replyLayout;
		public int position;
		public ImageView rankIcon;
		public ImageView ownerIcon;
		public RelativeLayout replyBox;
		public ImageView adCloseIcon;
		public ImageView adLabelIcon;
	}

	/**
	 * Draws one row per entry in comments. getItem returns the position, not the Comment, so
	 * callers read comments directly.
	 */
	public class MyAqiCommentAdapter extends BaseAdapter {

		@Override
		public int getCount() {
			return comments != null ? comments.size() : 0;
		}

		@Override
		public Object getItem(int position) {
			return position;
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			ViewHolder viewHolder;
			if (convertView == null) {
				convertView = mLayoutInflater.inflate(R.layout.liveview_item,
						parent, false);
				viewHolder = new ViewHolder();
				viewHolder.replyLayout = (LinearLayout) convertView
						.findViewById(R.id.ll_item_reply_comment);
				viewHolder.replyContentText = (TextView) convertView
						.findViewById(R.id.tv_item_reply_content);
				viewHolder.replyNameText = (TextView) convertView
						.findViewById(R.id.tv_item_reply_name);
				viewHolder.faceImage = (RoundImageView) convertView
						.findViewById(R.id.riv_item_face);
				viewHolder.nameText = (TextView) convertView
						.findViewById(R.id.tv_item_name);
				viewHolder.timeText = (TextView) convertView
						.findViewById(R.id.tv_item_time);
				viewHolder.contentText = (TextView) convertView
						.findViewById(R.id.tv_item_content);
				viewHolder.imageView = (ImageView) convertView
						.findViewById(R.id.iv_item_image_1);
				viewHolder.videoLayout = (RelativeLayout) convertView
						.findViewById(R.id.rl_item_video_1);
				viewHolder.imageAware = new MojiImageViewAware(
						viewHolder.imageView);
				viewHolder.replyButton = (ImageView) convertView
						.findViewById(R.id.iv_reply);
				viewHolder.replyBox = (RelativeLayout) convertView
						.findViewById(R.id.rl_reply);
				viewHolder.replyTimeText = (TextView) convertView
						.findViewById(R.id.tv_item_reply_time);
				viewHolder.ownerIcon = (ImageView) convertView
						.findViewById(R.id.iv_item_reply_is_owner);
				viewHolder.rankIcon = (ImageView) convertView
						.findViewById(R.id.iv_item_rank_icon);
				viewHolder.adCloseIcon = (ImageView) convertView
						.findViewById(R.id.iv_ad_close);
				viewHolder.adLabelIcon = (ImageView) convertView
						.findViewById(R.id.iv_ad_lable);
				viewHolder.commentCountText = (TextView) convertView
						.findViewById(R.id.tv_comment_count);
				convertView.setTag(viewHolder);
			} else {
				viewHolder = (ViewHolder) convertView.getTag();
			}
			viewHolder.position = position;
			try {
				final Comments.Comment comment = comments.get(position);

				// Ad entries are bound by bindAdComment. Real comments get avatar, name,
				// emotion-parsed text and relative time, and their ad-only views are hidden,
				// because a recycled row may have shown an ad before.
				if (comment.is_ad) {
					bindAdComment(viewHolder, comment);
				} else {
					viewHolder.contentText.setVisibility(View.VISIBLE);
					viewHolder.adLabelIcon.setVisibility(View.GONE);
					viewHolder.replyBox.setVisibility(View.VISIBLE);
					// set comment data
					viewHolder.faceImage.setTag(comment);
					viewHolder.faceImage.setOnClickListener(AqiActivity.this);
					ImageLoaderUtil.displayImage(viewHolder.faceImage,
							comment.face, avatarOptions);
					viewHolder.nameText.setText(comment.nick);
					viewHolder.contentText.setText(MojiTextUtil
							.parseEmotionText(comment.comment));
					// create_time is epoch milliseconds as text; if it fails to parse, the row
					// shows the current time.
					long time = System.currentTimeMillis();
					try {
						time = Long.parseLong(comment.create_time);
					} catch (Exception e) {
						MojiLog.errorWithObjectException(AqiActivity.this, "",
								e);
					}
					viewHolder.replyButton.setVisibility(View.VISIBLE);
					viewHolder.timeText.setVisibility(View.VISIBLE);
					viewHolder.adCloseIcon.setVisibility(View.GONE);
					viewHolder.timeText.setText(MojiDateUtil
							.getTimeDescription(new Date(time)));
					viewHolder.replyButton.setTag(comment);
					viewHolder.replyButton.setOnClickListener(AqiActivity.this);

					// set imageView data
					viewHolder.imageView.setVisibility(View.GONE);
					viewHolder.videoLayout.setVisibility(View.GONE);
				}
				// The comment count appears only on row 0 of the adapter, and only when
				// commentCount is non-empty and not "0".
				if (Util.isNotEmpty(commentCount) && !commentCount.equals("0")
						&& position == 0) {
					viewHolder.commentCountText.setVisibility(View.VISIBLE);
					viewHolder.commentCountText.setText(commentCount);
				} else {
					viewHolder.commentCountText.setVisibility(View.GONE);
					viewHolder.commentCountText.setText(commentCount);
				}

				// classify comment has or has not quote
				// 是否有对别人的评论
				if (Util.isNotEmpty(comment.to_nick)) {
					viewHolder.replyLayout.setVisibility(View.VISIBLE);
					viewHolder.replyContentText.setText(MojiTextUtil
							.parseEmotionText(comment.comment));
					viewHolder.contentText.setVisibility(View.GONE);
					viewHolder.replyNameText.setText(comment.to_nick);

					Long to_time = System.currentTimeMillis();
					try {
						to_time = Long.parseLong(comment.to_createTime);
					} catch (Exception e) {
						MojiLog.errorWithObjectException(AqiActivity.this, "",
								e);
					}
					viewHolder.replyTimeText.setText(MojiDateUtil
							.getTimeDescription(new Date(to_time)));
					viewHolder.ownerIcon.setVisibility(View.GONE);
				} else {
					// 是否是广告，广告的话已经设定了显示
					if (!comment.is_ad)
						viewHolder.contentText.setVisibility(View.VISIBLE);
					viewHolder.replyLayout.setVisibility(View.GONE);
				}
				viewHolder.rankIcon.setVisibility(View.INVISIBLE);
			} catch (Exception e) {
				MojiLog.errorWithObjectException(AqiActivity.this, "", e);
			}
			return convertView;
		}
	}

	/**
	 * Binds an ad entry. Its avatar is tagged "ad" and loses the click listener, so onClick's
	 * avatar branch never sees it. The title goes in the name line, or a fixed label when the nick
	 * is empty, and the ad text goes in the time line. If the third-party ad wins and its partner
	 * is PARTENER_ICLICK, a video plays in videoLayout. Otherwise the image in to_comment is
	 * loaded into imageView.
	 */
	private void bindAdComment(ViewHolder viewHolder, Comments.Comment comment) {
		MojiLog.debug("chao", "setComentData:");
		if (comment != null) {
			AdData data = AdEventUtil.getAdData(aqiAdType);
			viewHolder.faceImage.setTag("ad");
			viewHolder.faceImage
					.setImageResource(R.drawable.adicon);
			viewHolder.faceImage.setOnClickListener(null);
			// 广告的时候关闭按钮
			viewHolder.adCloseIcon.setVisibility(View.VISIBLE);
			if (comment.is_show_ad_sign) {
				viewHolder.adLabelIcon.setVisibility(View.VISIBLE);
			} else {
				viewHolder.adLabelIcon.setVisibility(View.GONE);
			}
			viewHolder.timeText.setText(comment.face_comment);
			viewHolder.contentText.setVisibility(View.GONE);
			if (comment.is_ad && Util.isEmpty(comment.nick)) {
				viewHolder.nameText.setText(R.string.below_content_from_third);
			} else {
				viewHolder.nameText.setText(comment.nick);
			}

			if (otherAds.isThirdSdkPriority() && otherAds.getThirdAd() != null
					&& otherAds.getThirdAd().partner == ThirdAdPartener.PARTENER_ICLICK) {
				ThirdAdData thirdAd = otherAds.getThirdAd();
				viewHolder.videoLayout.setVisibility(View.VISIBLE);
				viewHolder.imageView.setVisibility(View.GONE);
				// The video gets the screen width minus twice the daily_ad_margin_right dimension
				// as its width.
				thirdAd.setContentToView(viewHolder.videoLayout,
						viewHolder.videoLayout, (int) (Util.getScreenWidth() - ResUtil
								.getDimension2(R.dimen.daily_ad_margin_right) * 2));
				thirdAd.crystalAd.play();
			} else if (!TextUtils.isEmpty(comment.to_comment)) {
				viewHolder.videoLayout.setVisibility(View.GONE);
				DisplayImageOptions options = ImageLoaderUtil
						.createDefaultOptionsBuilder()
						.c(0)
						.a(R.drawable.clear)
						.a();
				ImageLoaderUtil.loadImage(comment.to_comment, options,
						new AqiViewHolderImageListener(this, viewHolder));
				viewHolder.imageView.setVisibility(View.VISIBLE);
			}
			viewHolder.replyButton.setVisibility(View.GONE);
			viewHolder.replyBox.setVisibility(View.GONE);

			LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) viewHolder.imageView
					.getLayoutParams();
			// Sets a 10 dp bottom margin on the image; the close icon and image get listeners
			// built from this activity and the AdEventUtil ad data.
			layoutParams.bottomMargin = UiUtil.dpToPx(10.0F);
			viewHolder.imageView.setLayoutParams(layoutParams);
			viewHolder.adCloseIcon
					.setOnClickListener(new AqiReviewAdCloseListener(this));
			viewHolder.imageView.setOnClickListener(new AqiAdClickListener(this, data));
		}
	}

	/* ======================================Adapter====================================================== */
	public void getAqiComment(boolean isFirst, boolean isCursor) {
		try {
			if (!commentLoading) {
				commentLoading = true;
				JSONObject params = new JSONObject();
				params.put("city_id", cityId);
				if (isFirst) {
					params.put("page_past", "0");
				} else {
					params.put("page_past", "1");
					params.put("page_cursor", pageCursor);
				}
				params.put("page_length", pageSize);
				if (isFirst && footView != null) {
					commentList.addFooterView(footView);
				}
				if (!isFirst && loadingView != null) {
					commentList.addFooterView(loadingView);
				}
				MojiAsynClient.getAqiComment(this, params,
						new AqiCommentsResponseHandler(this, this, isFirst, isCursor));
			}

		} catch (Exception e) {
			MojiLog.warnThrowable(TAG, e);
			commentLoading = false;
		}
	}

	private boolean waitingAdData;

	/**
	 * Reacts to ad-item events only while the older ad path is active, that is when
	 * NewAdUtil.shouldShowAd() is false.
	 */
	public void onEventMainThread(AdItemGotEvent event) {
		MojiLog.debug(TAG, "mRlPictureTaobaoAd8");
		if (!NewAdUtil.shouldShowAd()) {
			loadAdData();
		}
	}

	/**
	 * Sets waitingAdData before loading, so only the AdDataGotEvent answering this request inserts
	 * an ad entry. Nothing loads if the slot was closed.
	 */
	public void loadAdData() {
		if (!AdEventUtil.isAdClosed(aqiAdType)) {
			waitingAdData = true;
			AdEventUtil.loadAd(this, aqiAdType);
		}
	}

	/**
	 * 将广告数据编程评论加入到集合里
	 */
	public void setCommentAdData() {
		AdData data = AdEventUtil.getAdData(aqiAdType);
		if (AdData.isValid(data)) {
			thirdAdRecordable = true;
			// default third ad pos
			thirdAdPos = 2; // aqi's ad was inserted into third pos
			if (comments.size() < 3 && comments.size() > 0) {
				thirdAdPos = comments.size() - 1;
			} else if (comments.isEmpty()) {
				thirdAdPos = 0;
			}
			Comments.Comment adComment = new Comments.Comment();
			adComment.nick = data.mTitle;
			adComment.face_comment = MojiTextUtil.parseEmotionText(data.mContent);
			adComment.is_ad = true;
			adComment.to_comment = data.mImageUrl;
			adComment.create_time = ResUtil.getString2(R.string.promotion);
			
			if (thirdAdPos <= comments.size()) {
				comments.add(thirdAdPos, adComment);
			}
			commentAdapter.notifyDataSetChanged();
		}
	}

	private void loadForecast() {
		try {
			JSONObject data = new JSONObject();
			data.put("cityId", cityId);
			MojiAsynClient.getAqiForecast(this, data, new AqiForecastResponseHandler(this, this));
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Accepts only the event for this slot while a load is pending and the slot is still open.
	 * waitingAdData is cleared first, so a repeated event does not insert a second entry.
	 */
	public void onEventMainThread(AdDataGotEvent event) {
		if (waitingAdData && event != null
				&& (event.getAdType() == aqiAdType)
				&& !AdEventUtil.isAdClosed(aqiAdType)) {
			waitingAdData = false;
			MojiLog.debug(TAG, "taobao-aqi");
			setCommentAdData();
		}
	}

	/**
	 * Asks for the tips position and the review-list position in one request; AqiAdCallback
	 * receives the results.
	 */
	final void requestAdPositions() {
		final List<AdCommonInterface.AdPosition> positions = new ArrayList<AdCommonInterface.AdPosition>();
		positions.add(AdCommonInterface.AdPosition.POS_LITTLE_INK_SISTER_TIPS);
		positions.add(AdCommonInterface.AdPosition.POS_AIR_INDEX_REVIEW_LIST);
		new AdCommonRequest(positions, new AqiAdCallback(this));
	}

	/**
	 * Review-list ad: marks self priority, drops any third-party ad, and inserts an entry when the
	 * ad should show and has an image. Tips ad: shows the text link and records a show only when
	 * there is a click URL. Its description replaces the hint text, or showDesc comes back.
	 */
	void handleCommonAd(AdCommon commonAd) {
		if (commonAd != null) {
			switch (commonAd.position) {
			case POS_AIR_INDEX_REVIEW_LIST:
				otherAds.positionStat = MojiAdPositionStat.AD_SELF_PRIORITY;
				otherAds.commonAd = commonAd;
				otherAds.thirdAd = null;
				if (commonAd != null && commonAd.isNeedShowAd() && commonAd.image_info != null) {
					setCommentAdData(commonAd.title, commonAd.description, commonAd.image_info.image_url, commonAd.show_ad_sign);
				}
				break;
			case POS_LITTLE_INK_SISTER_TIPS:
				if (!Util.isEmpty(commonAd.click_url)) {
					AdRecord.getInstance().recordShow(commonAd);
					commonAd.setViewOnClickListener(adWapText);
					adWapText.setVisibility(View.VISIBLE);
				} else {
					adWapText.setVisibility(View.GONE);
				}
				if (!Util.isEmpty(commonAd.description)) {
					descText.setText(commonAd.description);
				} else {
					descText.setText(showDesc);
				}
				break;
			}
		}
	}

	/**
	 * A third-party ad for the review list replaces any common ad and marks third-party priority.
	 * Its data loads asynchronously into AqiThirdAdCallback, and no entry is inserted here.
	 */
	void handleThirdAd(final ThirdAdData thirdAd) {
		switch (thirdAd.position) {
		case POS_AIR_INDEX_REVIEW_LIST:
			otherAds.positionStat = MojiAdPositionStat.AD_THIRD_SDK_PRIORITY;
			otherAds.thirdAd = thirdAd;
			otherAds.commonAd = null;
			thirdAd.asyncLoadAdDataForView(AqiActivity.this, false,
					new AqiThirdAdCallback(this));
			break;
		}
	}

	/**
	 * Same placement rule as the parameterless overload. Empty title, content or image fields are
	 * left unset on the entry, and showAdSign controls the ad label in bindAdComment.
	 */
	public void setCommentAdData(String title, String content, String imgUrl, boolean showAdSign) {
		thirdAdRecordable = true;
		// default third ad pos
		thirdAdPos = 2; // aqi's ad was inserted into third pos
		if (comments.size() < 3 && comments.size() > 0) {
			thirdAdPos = comments.size() - 1;
		} else if (comments.isEmpty()) {
			thirdAdPos = 0;
		}
		Comments.Comment adComment = new Comments.Comment();
		if (!TextUtils.isEmpty(title)) {
			adComment.nick = title;
		}
		if (!TextUtils.isEmpty(content)) {
			adComment.face_comment = MojiTextUtil.parseEmotionText(content);
		}
		adComment.is_ad = true;
		if (!TextUtils.isEmpty(imgUrl)) {
			adComment.to_comment = imgUrl;
		}
		adComment.is_show_ad_sign = showAdSign;
		adComment.create_time = ResUtil.getString2(R.string.promotion);

		if (thirdAdPos <= comments.size()) {
			comments.add(thirdAdPos, adComment);
		}
		commentAdapter.notifyDataSetChanged();
	}
	
	/**
	 * Uses the same visibility test as recordThirdAd. A visible third-party ad records one show
	 * through AdRecord and then clears thirdAdRecordable, except that a PARTENER_ICLICK video also
	 * plays. A visible common ad records on every call under self priority, and otherwise only
	 * once. When the row is off screen, a PARTENER_ICLICK video stops and the flag is re-armed, so
	 * its next appearance counts again.
	 */
	void recordAdImpression(AdOthers others) {
		if ((thirdAdPos + 1 >= firstVisibleItem)
				&& (thirdAdPos + 1 < (firstVisibleItem + visibleItemCount))
				&& comments != null && comments.size() > thirdAdPos
				&& comments.get(thirdAdPos) != null
				&& comments.get(thirdAdPos).is_ad) {
			if (thirdAdRecordable && (others != null)
					&& (others.getThirdAd() != null)
					&& (others.getThirdAd().isNeedShowAd())) {
				ThirdAdData data = others.getThirdAd();
				MojiLog.debug("Aqiactivity", "Aqiactivity isRecordThirdAd");
				if (data.partner == ThirdAdPartener.PARTENER_BAIDU) {
					if (data.baidu_ad != null && commentList != null
							&& commentList.getCount()>thirdAdPos+1 && commentList.getChildAt(thirdAdPos+1-commentList.getFirstVisiblePosition())!=null) {
						thirdAdRecordable = false;
						canRecordAd = false;
						AdRecord.getInstance().recordShow(data);
						data.baidu_ad.recordImpression(commentList.getChildAt(thirdAdPos+1-commentList.getFirstVisiblePosition()).findViewById(
								R.id.rl_picture_taobao));
					}
				} else if (data.partner == ThirdAdPartener.PARTENER_GDT) {
					if (data.tencent_ad != null && commentList != null
							 && commentList.getCount()>thirdAdPos+1 && commentList.getChildAt(thirdAdPos+1-commentList.getFirstVisiblePosition())!=null) {
						thirdAdRecordable = false;
						canRecordAd = false;
						AdRecord.getInstance().recordShow(data);
						data.tencent_ad.onExposured(commentList.getChildAt(thirdAdPos+1-commentList.getFirstVisiblePosition()).findViewById(
								R.id.rl_picture_taobao));
					}
				} else if (data.partner == ThirdAdPartener.PARTENER_MADHOUSE) {
					if (data.adhouse_data != null
							&& data.adhouse_data.returnCode == 200) {
						thirdAdRecordable = false;
						canRecordAd = false;
						AdRecord.getInstance().recordShow(data);
						new com.dradenix.mjweather.ad.network.third.AsyncLoadAdReportTask(0, data).execute();
					}
				} else if (data.partner == ThirdAdPartener.PARTENER_ICLICK) {
					thirdAdRecordable = false;
					AdRecord.getInstance().recordShow(data);
					if (data.crystalAd != null) {
						data.crystalAd.play();
					}
				}
			} else if (others != null
					&& (others.getCommonAd() != null)
					&& (others.getCommonAd().isNeedShowAd())) {
				if (others.getCommonAd().adPositionStat == MojiAdPositionStat.AD_SELF_PRIORITY) {
					AdRecord.getInstance().recordShow(others.getCommonAd());
				} else {
					if (thirdAdRecordable) {
						thirdAdRecordable = false;
						AdRecord.getInstance().recordShow(others.getCommonAd());
					}
				}
			}
		} else if (others != null) {
			ThirdAdData data = others.getThirdAd();
			if (data != null
					&& data.partner == ThirdAdPartener.PARTENER_ICLICK) {
				thirdAdRecordable = true;
				if (data.crystalAd != null) {
					data.crystalAd.stop();
				}
			}
		}
	}

	/**
	 * Runs only on the newer ad path and only while the ad row is visible. A PARTENER_ICLICK video
	 * plays on resume and stops on pause. For any other case, a common ad that should show records
	 * a show on both resume and pause.
	 */
	private void updateThirdAdState(boolean isPlay) {
		ThirdAdData data = otherAds.getThirdAd();
		if (NewAdUtil.shouldShowAd()) {
			if ((thirdAdPos + 1 >= firstVisibleItem)
					&& (thirdAdPos + 1 < (firstVisibleItem + visibleItemCount))
					&& comments != null && comments.size() > thirdAdPos
					&& comments.get(thirdAdPos) != null
					&& comments.get(thirdAdPos).is_ad) {
				if ((data != null)
						&& data.isNeedShowAd()
						&& (data.partner == ThirdAdPartener.PARTENER_ICLICK)) {
					if (data.crystalAd != null) {
						if (!isPlay) {
							data.crystalAd.stop();
						} else {
							data.crystalAd.play();
						}
					}
				} else if (otherAds != null) {
					AdCommon common = otherAds.getCommonAd();
					if (common != null && common.isNeedShowAd()) {
						AdRecord.getInstance().recordShow(common);
					}
				}
			}
		}
	}

	/**
	 * Passed to the location request in loadCurrentCityAqi when the current city has id -99.
	 */
	private final MJLocationListener locationListener = new AqiLocationListener(this);

	/**
	 * Shared base for the JSON response handlers; its onSuccess for a JSONObject only hands the
	 * response to the library's default handling.
	 */
	abstract class AqiJsonHandler extends JsonHttpResponseHandler {
		@Override
		public void onSuccess(int statusCode, Header[] headers,
				JSONObject response) {
			super.onSuccess(statusCode, headers, response);
		}
	}

};
