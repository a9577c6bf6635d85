package com.dradenix.mjweather.activity.main;

import android.annotation.SuppressLint;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.FrameLayout;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.ViewFlipper;
import com.dradenix.mjweather.R;
import com.dradenix.mjweather.ad.util.NewAdUtil;
import com.dradenix.mjweather.data.enumdata.ALIGN_TYPE;
import com.dradenix.mjweather.data.event.MessageEvent;
import com.dradenix.mjweather.data.weather.CityWeatherInfo;
import com.dradenix.mjweather.fragment.BaseFragment;
import com.dradenix.mjweather.util.BadgeUtil;
import com.dradenix.mjweather.util.Util;
import com.dradenix.mjweather.util.image.ImageLoaderUtil;
import com.dradenix.mjweather.util.log.MojiLog;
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
import com.dradenix.mjweather.voice.PlayerUtil;
import com.dradenix.mjweather.widget.RecycledNotImageView;
import java.lang.ref.WeakReference;

/**
 * Weather page for one city. It is its own click listener for the search box, the alert and PM
 * panels and the current-weather highlight.
 */
public class WeatherFragment extends BaseFragment implements View.OnClickListener, View.OnTouchListener {

	/**
	 * Static, so one value is shared by every instance.
	 */
	public static boolean debugEnabled = false;
	private CityWeatherInfoView cityWeatherInfoView;
	private LinearLayout contentLayout;
	WeatherIndexView indexView;
	/** 当前天气信息区域 */
	private RelativeLayout currentLayout;
	RelativeLayout headerLayout;
	private LinearLayout bottomContainer;
	private RecycledNotImageView headerImage;
	private int activePointerId;
	private RecycledNotImageView hundredsDigit;
	private LinearLayout ad1Layout;
	private RecycledNotImageView ad0PicIcon;
	private RecycledNotImageView ad1PicIcon;
	private RecycledNotImageView ad0CloseIcon;
	private RecycledNotImageView ad1CloseIcon;
	private MyHorizontalScrollView forecastDaysScroller;
	RelativeLayout expandLayout;
	private LinearLayout hour24Layout;
	private TextView todayDescText;
	private TextView tomorrowLunarText;
	private TextView tomorrowDescText;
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
	private DaysForcastView daysForecastView;
	private LinearLayout tempLayout;
	private LinearLayout errorLayout;
	private TextView errorTitleView;
	private TextView errorSubtitleView;
	private RecycledNotImageView tempDecadeIcon;
	private RecycledNotImageView onesDigit;
	private RecycledNotImageView centigradeSign;
	private RecycledNotImageView headerImage2;
	private RecycledNotImageView voiceButton;
	ImagePressedView glimButton;
	/** 用户头像的批注 */
	PopupView popupView;
	private TextView cityNameView;
	private TextView nowTempIntervalText;
	private TextView todayLabel;
	private TextView humidityView;
	private TextView humidityText;
	private TextView mShortTimeContent1;
	private TextView mShortTimeContent2;
	private RelativeLayout indexLayout;
	private RelativeLayout feedbackEnterLayout;
	private RelativeLayout airLayout;
	private RecycledNotImageView icon2;
	/** 箭头图标 */
	RecycledNotImageView expandIcon;
	Hour24View hour24View;
	Hour24FloatView hour24FloatView;
	Hour24WindView hour24WindView;
	Hour24WindFloatView hour24WindFloatView;
	HorizontalScrollView hour24Scroll;
	RelativeLayout ad0Layout;
	private RelativeLayout ad2Layout;
	GifView backgroundGif;
	private View windHumidityView;
	private View realfeelPressureView;
	/** 用作动画的ViewFlipper */
	ViewFlipper nowFlipper;
	ViewFlipper adFlipper;
	/** 渐隐渐淡效果Animation */
	Animation fadeInAnimation;
	Animation fadeInAnimation2;
	private Animation fadeOutAnimation;
	private Animation fadeOutAnimation2;
	private TextView realFeelText;
	private TextView pressureText;
	private ViewGroup bottomAdContainer;
	private TextView bottomAdContent;
	private TextView bottomAdTitle;
	private RelativeLayout bottomTencentLayout;
	private RelativeLayout bottomThirdLayout;
	private ViewGroup middleAdContainer;
	private TextView middleAdContent;
	private TextView middleAdTitle;
	private LinearLayout middleTencentLayout;
	private LinearLayout middleThirdLayout;
	private RecycledNotImageView bottomIcon;
	private RelativeLayout ourAd2Layout;
	/** ad2的内容布局 */
	private ViewGroup ourAd2Container;
	/** ad2的内容文字 */
	private TextView ourAd2ContentText;
	private LinearLayout contentLayout2;
	BadgeLayout badgeLayout;
	RelativeLayout badgeContainer;
	private LinearLayout feedFooter;
	private LinearLayout emptyFooter;
	RelativeLayout expandTopLayout;
	HorizontalScrollView hour24WindScroll;
	FrameLayout fadeView;
	TextView dayTitleView;
	TextView nightTitleView;
	private RecycledNotImageView slideView;
	private RelativeLayout oldAdMiddleLayout;
	RelativeLayout frontPageMiddleLayout;
	private RelativeLayout searchBoxLayout;
	TextView searchKeywordText;
	ShopAdaptView shopAdView;
	LinearLayout shopLayout;
	private RecycledNotImageView cardIconOne;
	private RecycledNotImageView bottomThirdImageView;
	private RecycledNotImageView cardIconThree;
	private RecycledNotImageView cardIconFour;
	/** ad2的title文字 */
	private TextView ourAd2TitleText;
	private RecycledNotImageView ourAdIcon;
	/** 今日aqi */
	private RecycledNotImageView todayAqiIcon;
	private RecycledNotImageView todayAqiIcon2;
	private RelativeLayout tomorrowAqiLayout;
	private RelativeLayout todayAqiLayout;
	private TextView todayAqiText;
	private TextView tomorrowAqiText;
	/** 特殊天气 */
	private LinearLayout specialWeatherLayout;
	private TextView specialWeatherDescText;
	private TextView specialWeatherText;
	private RecycledNotImageView specialWeatherIcon;
	private RelativeLayout specialWeatherRelLayout;
	private RelativeLayout specialWeatherBottomLayout;
	/**
	 * Not created at declaration. It must be assigned before initViews, which sends message 1
	 * through it.
	 */
	WeatherHandler weakHandler;
	private RelativeLayout oldAdBottomLayout;
	RelativeLayout frontPageBottomLayout;
	private TextView bottomAdTitleView;
	private TextView bottomAdTitleText;
	private TextView middleAdContentView;
	private TextView middleAdTitleText;
	public PullToRefreshListView listView;
	public AvatarView avatarView;
	public RelativeLayout headerLayout2;
	public FrameLayout contentFrame;
	public LinearLayout bottomContainer2;
	public LinearLayout bottomLayout;
	public ViewGroup footerContainer;
	public RelativeLayout bannerLayout3;
	public ViewGroup contentGroup;
	public RelativeLayout middleAdLayout;
	public float scale = 2.0F;
	/**
	 * Null until city data is supplied. The search keyword request is skipped while it is null.
	 */
	CityWeatherInfo cityInfo = null;
	public int selectedIndex = 0;
	/**
	 * Read once in initViews to decide the search box state. It defaults to 0, which hides the
	 * box.
	 */
	private int showSearch = 0;
	/**
	 * Bound to this fragment when the fragment is constructed, and passed to the index view in
	 * initViews.
	 */
	Handler handler = new MainHandler(this);
	private boolean isActive = true;

	/**
	 * Holds the fragment only weakly, so messages still queued after the fragment is gone do not
	 * keep it in memory. Such messages are dropped when the reference has been cleared. what 1
	 * plays the slide-in animation, 2 plays the slide-out, and any other code is ignored.
	 */
	static class WeatherHandler extends Handler {

		private WeakReference<WeatherFragment> mWeatherFragment;

		public WeatherHandler(WeatherFragment weatherFragment) {
			mWeatherFragment = new WeakReference<WeatherFragment>(weatherFragment);
		}

		@Override
		public void handleMessage(Message msg) {
			WeatherFragment fragment = mWeatherFragment.get();
			// Null once the fragment has been garbage-collected. Skipping the message here avoids
			// touching a fragment that no longer exists.
			if (fragment != null) {
				switch (msg.what) {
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
	 * Binds every view field from the inflated root and sets initial visibility, click listeners
	 * and animations. Fields used elsewhere are null until this has run.
	 */
	@SuppressLint("NewApi")
	private void initViews(View paramView) {
		this.contentLayout = (LinearLayout) paramView.findViewById(R.id.topLayout);
		initSizes();
		MojiLog.debug("aaa", "============" + this.contentLayout.getLayoutParams());

		// Inflated with a null parent, so the root layout params from the XML are not applied. The
		// flipper's own params decide the size.
		View localView1 = LayoutInflater.from(getActivity()).inflate(R.layout.item_weather_now_wind_humidity, null);
		windHumidityView = localView1;
		localView1 = LayoutInflater.from(getActivity()).inflate(R.layout.item_weather_now_realfeel_pressure, null);
		realfeelPressureView = localView1;
		realFeelText = (TextView) localView1.findViewById(R.id.tv_weather_now_realfeel);
		pressureText = (TextView) localView1.findViewById(R.id.tv_weather_now_pressure);
		nowFlipper = (ViewFlipper) getActivity().getLayoutInflater().inflate(R.layout.flipper_weather_now, null);
		// Child order is display order: the wind/humidity panel is shown first and the
		// realfeel/pressure panel second.
		nowFlipper.addView(windHumidityView);
		nowFlipper.addView(realfeelPressureView);
		// nowFlipper is created from its own layout and placed inside this container, rather than
		// being found in paramView.
		this.headerLayout = ((RelativeLayout) paramView.findViewById(R.id.rl_weather_now_wind));
		// Added as the last child, so the flipper is drawn above the children already in the
		// header.
		headerLayout.addView(nowFlipper);
		// This flipper comes from the layout itself, so its two text views are looked up under it.
		this.adFlipper = ((ViewFlipper) paramView.findViewById(R.id.rl_short_time_text));
		this.mShortTimeContent1 = ((TextView) this.adFlipper.findViewById(R.id.tv_short_time_content1));
		this.mShortTimeContent2 = ((TextView) this.adFlipper.findViewById(R.id.tv_short_time_content2));
		// Each fade is loaded twice, so the two pairs are separate Animation objects. Two views
		// can then run the same fade without sharing one animation's timing state.
		fadeInAnimation = AnimationUtils.loadAnimation(getActivity(), R.anim.now_weather_alpha_in);
		fadeOutAnimation = AnimationUtils.loadAnimation(getActivity(), R.anim.now_weather_alpha_out);
		fadeInAnimation2 = AnimationUtils.loadAnimation(getActivity(), R.anim.now_weather_alpha_in);
		fadeOutAnimation2 = AnimationUtils.loadAnimation(getActivity(), R.anim.now_weather_alpha_out);
		// The slide-in runs later, on the handler's thread, after initViews has returned and every
		// view below is bound. weakHandler is not created in this method, so it must be assigned
		// before initViews runs or this line throws.
		weakHandler.sendEmptyMessage(1);
		LinearLayout tempLayout2 = (LinearLayout) paramView.findViewById(R.id.top_child);
		// The height of top_child, in pixels, comes from selectedIndex. Its field default is 0,
		// which gives this block zero height unless selectedIndex is set before initViews.
		tempLayout2.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, selectedIndex));
		this.searchBoxLayout = ((RelativeLayout) tempLayout2.findViewById(R.id.search_lay));
		this.searchBoxLayout.setOnClickListener(this);

		this.searchKeywordText = ((TextView) tempLayout2.findViewById(R.id.tv_search_keyword_recommended));
		// Only 1 shows the search box and requests keywords, and only 0 hides it. Any other value
		// leaves the box with the visibility it was inflated with.
		if (showSearch == 1) {
			this.searchBoxLayout.setVisibility(View.VISIBLE);
			// Without city info the box stays visible, but no keyword request is made.
			if (cityInfo != null) {
				MojiLog.debug("getSearchKeywordTest", "mShowSearch == 1 mCityInfo.m_cityID = " + cityInfo.m_cityID);
				// The city ID is turned into a string by concatenation before the request.
				requestSearchKeyword("" + cityInfo.m_cityID, showSearch);
			} else {
				MojiLog.debug("getSearchKeywordTest", "mShowSearch == 1 mCityInfo == null ");
			}
		} else if (showSearch == 0) {
			this.searchBoxLayout.setVisibility(View.GONE);
			MojiLog.debug("getSearchKeywordTest", "mShowSearch == 0 ");
		}
		this.ad0Layout = ((RelativeLayout) tempLayout2.findViewById(R.id.weather_ad_0));
		this.ad0PicIcon = ((RecycledNotImageView) tempLayout2.findViewById(R.id.weather_ad_0_pic));

		this.ad0CloseIcon = ((RecycledNotImageView) tempLayout2.findViewById(R.id.weather_ad_0_close));

		LinearLayout layPm = (LinearLayout) tempLayout2.findViewById(R.id.cityview_pm);
		LinearLayout layAlert = (LinearLayout) tempLayout2.findViewById(R.id.cityview_alert);
		backgroundGif = ((GifView) tempLayout2.findViewById(R.id.iv_sprite_icon));
		// Both panels send clicks to this fragment's onClick. The fragment keeps no field for
		// either one.
		layAlert.setOnClickListener(this);
		layPm.setOnClickListener(this);
		// The existing holder is reused when the view is created again. The next call rebinds it
		// to the newly inflated views.
		if (cityWeatherInfoView == null) {
			cityWeatherInfoView = new CityWeatherInfoView();
		}
		cityWeatherInfoView.findCityWeatherInfoViews(tempLayout2);
		errorLayout = (LinearLayout) paramView.findViewById(R.id.main_weather_loading);

		errorTitleView = (TextView) errorLayout.findViewById(R.id.main_weather_loading_text1);
		errorSubtitleView = (TextView) errorLayout.findViewById(R.id.main_weather_loading_text2);

		contentLayout2 = (LinearLayout) paramView.findViewById(R.id.main_weather_view);
		bottomLayout = (LinearLayout) paramView.findViewById(R.id.main_weather_top_middle);
		bottomContainer2 = (LinearLayout) paramView.findViewById(R.id.weather_forecast_layout);

		hour24Layout = (LinearLayout) paramView.findViewById(R.id.weather_24_layout);
		hour24Scroll = (HorizontalScrollView) paramView.findViewById(R.id.sv_hour_24);

		hour24View = (Hour24View) paramView.findViewById(R.id.hour_24_forecast_view);
		hour24FloatView = (Hour24FloatView) paramView.findViewById(R.id.hour_24_float_view);
		contentFrame = (FrameLayout) paramView.findViewById(R.id.ll_24hour_forecast);
		expandLayout = (RelativeLayout) paramView.findViewById(R.id.rl_hour_24_parent_height);
		expandTopLayout = (RelativeLayout) paramView.findViewById(R.id.rl_hour_wind_24_parent_height);
		hour24WindScroll = (HorizontalScrollView) paramView.findViewById(R.id.sv_hour_wind_24);
		hour24WindView = (Hour24WindView) paramView.findViewById(R.id.hour_wind_24_forecast_view);
		hour24WindFloatView = (Hour24WindFloatView) paramView.findViewById(R.id.hour_wind_24_float_view);
		headerLayout2 = (RelativeLayout) paramView.findViewById(R.id.weather_24_layout_switch);
		expandIcon = (RecycledNotImageView) paramView.findViewById(R.id.weather_24_arrow);
		dayTitleView = (TextView) paramView.findViewById(R.id.tv_temp_title);
		nightTitleView = (TextView) paramView.findViewById(R.id.tv_wind_title);
		slideView = (RecycledNotImageView) paramView.findViewById(R.id.iv_switch_bg);
		setTabsEnabled(false);

		tempLayout = ((LinearLayout) paramView.findViewById(R.id.temp_layout));
		// Field names and view IDs are offset. hundredsDigit holds temp_minus, tempDecadeIcon
		// holds temp_hundred, onesDigit holds temp_decade, centigradeSign holds temp_one and
		// headerImage2 holds temp_unit.
		hundredsDigit = ((RecycledNotImageView) paramView.findViewById(R.id.temp_minus));
		tempDecadeIcon = ((RecycledNotImageView) paramView.findViewById(R.id.temp_hundred));
		onesDigit = ((RecycledNotImageView) paramView.findViewById(R.id.temp_decade));
		centigradeSign = ((RecycledNotImageView) paramView.findViewById(R.id.temp_one));
		headerImage2 = (RecycledNotImageView) paramView.findViewById(R.id.temp_unit);

		// The click target is not kept in a field. Only its click listener is set, routing to this
		// fragment.
		paramView.findViewById(R.id.weather_now_high_light).setOnClickListener(this);
		this.icon2 = ((RecycledNotImageView) paramView.findViewById(R.id.weather_now_desc_high_light));
		this.avatarView = (AvatarView) paramView.findViewById(R.id.iv_avatar);
		this.popupView = (PopupView) paramView.findViewById(R.id.avatar_pop);
		this.cityNameView = ((TextView) paramView.findViewById(R.id.weather_now_desc));
		this.indexLayout = ((RelativeLayout) paramView.findViewById(R.id.btn_short_detail_enter));
		this.feedbackEnterLayout = ((RelativeLayout) paramView.findViewById(R.id.btn_weather_feedback_enter));

		this.airLayout = ((RelativeLayout) paramView.findViewById(R.id.rl_now_desc));
		todayLabel = ((TextView) paramView.findViewById(R.id.weather_today_lunar));
		// These views live inside the inflated wind/humidity panel, not inside paramView, so they
		// are looked up on windHumidityView.
		this.nowTempIntervalText = ((TextView) windHumidityView.findViewById(R.id.weather_now_temp_interval));

		this.headerImage = ((RecycledNotImageView) windHumidityView.findViewById(R.id.iv_wind_direction));

		this.humidityView = (TextView) windHumidityView.findViewById(R.id.weather_now_wind);
		this.humidityText = (TextView) windHumidityView.findViewById(R.id.weather_today_humidity);

		this.bottomContainer = ((LinearLayout) paramView.findViewById(R.id.weather_forecast_clickable));
		this.forecastDaysScroller = ((MyHorizontalScrollView) paramView.findViewById(R.id.scroller_forecast_days));
		this.daysForecastView = ((DaysForcastView) paramView.findViewById(R.id.weather_forecast_view));
		this.shopLayout = ((LinearLayout) paramView.findViewById(R.id.ll_wind));
		this.badgeContainer = ((RelativeLayout) paramView.findViewById(R.id.fl_shop));
		this.badgeLayout = ((BadgeLayout) paramView.findViewById(R.id.bv_taobao));
		this.badgeLayout.setMarginValues(0, 1, 1, 0);
		// The badge is tied to the Taobao message count and anchored to its top-right corner.
		BadgeUtil.setupBadge(this.badgeLayout, MessageEvent.TYPE.MESSAGE_NUM_TAOBAO, ALIGN_TYPE.RIGHT_TOP);
		this.shopAdView = ((ShopAdaptView) paramView.findViewById(R.id.btn_shop));
		this.shopAdView.setStatusChangeListener(new ShopStatusCallback(this));
		// While ads are shown, the shop badge area is hidden but keeps its space, because
		// INVISIBLE still takes part in layout.
		if (NewAdUtil.shouldShowAd()) {
			this.badgeContainer.setVisibility(View.INVISIBLE);
		} else {
			String shopIcon = shopAdView.getCachedIcon();

			// A null or empty cached icon both count as no icon. In that case the badge is hidden
			// and the shop image is left untouched.
			if (!TextUtils.isEmpty(shopIcon)) {
				showShopImage(this.shopAdView, shopIcon, ImageLoaderUtil.getDefaultDisplayOptions(getActivity()));
				this.badgeLayout.setVisibility(View.VISIBLE);
			} else {
				this.badgeLayout.setVisibility(View.INVISIBLE);
			}
		}

		this.voiceButton = ((RecycledNotImageView) paramView.findViewById(R.id.btn_voice));
		this.glimButton = ((ImagePressedView) paramView.findViewById(R.id.btn_glim));
		// Matches the voice button animation to the current playback state each time the views are
		// built, so a recreated view does not show a stale state.
		if (PlayerUtil.isPlaying()) {
			startVoiceAnimation();
		} else {
			stopVoiceAnimation();
		}

		this.currentLayout = (RelativeLayout) paramView.findViewById(R.id.rl_current);
		todayDescText = (TextView) paramView.findViewById(R.id.weather_today_desc);
		tomorrowLunarText = (TextView) paramView.findViewById(R.id.weather_tomorrow_lunar);
		tomorrowDescText = (TextView) paramView.findViewById(R.id.weather_tomorrow_desc);
		todayIcon = ((RecycledNotImageView) paramView.findViewById(R.id.weather_today_icon));
		tomorrowIcon = (RecycledNotImageView) paramView.findViewById(R.id.weather_tomorrow_icon);
		todayTempIntervalText = (TextView) paramView.findViewById(R.id.weather_today_temp_interval);
		tomorrowTempIntervalText = (TextView) paramView.findViewById(R.id.weather_tomorrow_temp_interval);
		sunTimeText = (TextView) paramView.findViewById(R.id.weather_sunrise_sunset);
		fadeView = (FrameLayout) paramView.findViewById(R.id.weather_now_24hour_title);
		hour24Text = (TextView) paramView.findViewById(R.id.weather_24hour_text);
		this.todayForecastLayout = ((RelativeLayout) paramView.findViewById(R.id.weather_today_forecast_layout));
		this.tomorrowForecastLayout = ((RelativeLayout) paramView.findViewById(R.id.weather_tomorrow_forecast_layout));
		todayAqiIcon = (RecycledNotImageView) paramView.findViewById(R.id.iv_today_aqi);
		todayAqiIcon2 = (RecycledNotImageView) paramView.findViewById(R.id.iv_tomorrow_aqi);
		todayAqiText = (TextView) paramView.findViewById(R.id.tv_today_aqi);
		tomorrowAqiText = (TextView) paramView.findViewById(R.id.tv_tomorrow_aqi);
		tomorrowAqiLayout = (RelativeLayout) paramView.findViewById(R.id.weather_tomorrow_aqi);
		todayAqiLayout = (RelativeLayout) paramView.findViewById(R.id.weather_today_aqi);

		ad1Layout = ((LinearLayout) paramView.findViewById(R.id.weather_ad_1));
		ad2Layout = ((RelativeLayout) paramView.findViewById(R.id.weather_ad_2));
		this.bottomTencentLayout = ((RelativeLayout) paramView.findViewById(R.id.rl_third_ten_ad_2));
		this.footerContainer = (ViewGroup) paramView.findViewById(R.id.rl_third_ten_ad_can_2);
		this.bottomAdTitleView = ((TextView) paramView.findViewById(R.id.tv_third_ten_ad_content_2));
		this.bottomAdTitleText = (TextView) paramView.findViewById(R.id.tv_third_ten_ad_title_2);

		this.bannerLayout3 = ((RelativeLayout) paramView.findViewById(R.id.rl_third_ad_2));

		this.cardIconOne = ((RecycledNotImageView) paramView.findViewById(R.id.iv_third_ten_ad_close_2));

		this.bottomThirdImageView = ((RecycledNotImageView) paramView.findViewById(R.id.iv_third_tao_ad_close_2));

		this.bottomThirdLayout = ((RelativeLayout) paramView.findViewById(R.id.rl_third_tao_ad_2));
		this.bottomAdContainer = (ViewGroup) paramView.findViewById(R.id.rl_third_tao_ad_can_2);
		this.bottomAdContent = (TextView) paramView.findViewById(R.id.tv_third_tao_ad_content_2);
		this.bottomAdTitle = (TextView) paramView.findViewById(R.id.tv_third_tao_ad_title_2);

		this.middleTencentLayout = ((LinearLayout) paramView.findViewById(R.id.rl_third_ten_ad_1));
		this.contentGroup = (ViewGroup) paramView.findViewById(R.id.rl_third_ten_ad_can_1);
		this.middleAdContentView = ((TextView) paramView.findViewById(R.id.tv_third_ten_ad_content_1));
		this.middleAdTitleText = (TextView) paramView.findViewById(R.id.tv_third_ten_ad_title_1);

		this.middleAdLayout = ((RelativeLayout) paramView.findViewById(R.id.rl_third_ad_1));

		this.cardIconThree = ((RecycledNotImageView) paramView.findViewById(R.id.iv_third_ten_ad_close_1));

		this.cardIconFour = ((RecycledNotImageView) paramView.findViewById(R.id.iv_third_tao_ad_close_1));

		this.middleThirdLayout = ((LinearLayout) paramView.findViewById(R.id.rl_third_tao_ad_1));
		this.middleAdContainer = (ViewGroup) paramView.findViewById(R.id.rl_third_tao_ad_can_1);
		this.middleAdContent = (TextView) paramView.findViewById(R.id.tv_third_tao_ad_content_1);
		this.middleAdTitle = (TextView) paramView.findViewById(R.id.tv_third_tao_ad_title_1);

		this.bottomIcon = (RecycledNotImageView) paramView.findViewById(R.id.iv_third_our_ad_close_2);
		this.ourAd2Layout = (RelativeLayout) paramView.findViewById(R.id.rl_third_our_ad_2);
		this.ourAdIcon = (RecycledNotImageView) paramView.findViewById(R.id.iv_our_ad);
		this.ourAd2Container = (ViewGroup) paramView.findViewById(R.id.rl_third_our_ad_can_2);
		this.ourAd2ContentText = (TextView) paramView.findViewById(R.id.tv_third_our_ad_content_2);
		this.ourAd2TitleText = (TextView) paramView.findViewById(R.id.tv_third_our_ad_title_2);

		this.middleTencentLayout = ((LinearLayout) paramView.findViewById(R.id.rl_third_ten_ad_1));
		this.contentGroup = (ViewGroup) paramView.findViewById(R.id.rl_third_ten_ad_can_1);
		this.middleAdContentView = ((TextView) paramView.findViewById(R.id.tv_third_ten_ad_content_1));
		this.middleAdTitleText = (TextView) paramView.findViewById(R.id.tv_third_ten_ad_title_1);

		this.middleAdLayout = ((RelativeLayout) paramView.findViewById(R.id.rl_third_ad_1));

		this.cardIconThree = ((RecycledNotImageView) paramView.findViewById(R.id.iv_third_ten_ad_close_1));

		this.cardIconFour = ((RecycledNotImageView) paramView.findViewById(R.id.iv_third_tao_ad_close_1));

		this.middleThirdLayout = ((LinearLayout) paramView.findViewById(R.id.rl_third_tao_ad_1));
		this.middleAdContainer = (ViewGroup) paramView.findViewById(R.id.rl_third_tao_ad_can_1);
		this.middleAdContent = (TextView) paramView.findViewById(R.id.tv_third_tao_ad_content_1);
		this.middleAdTitle = (TextView) paramView.findViewById(R.id.tv_third_tao_ad_title_1);

		// 第一张oldAd的东西
		this.ad1PicIcon = ((RecycledNotImageView) paramView.findViewById(R.id.weather_ad_1_pic));

		this.ad1CloseIcon = ((RecycledNotImageView) paramView.findViewById(R.id.weather_ad_1_close));

		// 特殊天气
		this.specialWeatherLayout = ((LinearLayout) paramView.findViewById(R.id.special_weather_0_ll));
		this.specialWeatherIcon = (RecycledNotImageView) paramView.findViewById(R.id.special_weather_0_pic);
		this.specialWeatherDescText = (TextView) paramView.findViewById(R.id.special_weather_desc);

		this.specialWeatherBottomLayout = ((RelativeLayout) paramView.findViewById(R.id.special_weather_bottom_rl));
		this.specialWeatherRelLayout = ((RelativeLayout) paramView.findViewById(R.id.special_weather_rl));
		this.specialWeatherText = ((TextView) paramView.findViewById(R.id.special_weather_tv));

		// 新旧广告

		this.oldAdBottomLayout = ((RelativeLayout) paramView.findViewById(R.id.rl_old_ad_bottom));
		this.frontPageBottomLayout = ((RelativeLayout) paramView.findViewById(R.id.rl_new_ad_bottom));
		this.oldAdMiddleLayout = ((RelativeLayout) paramView.findViewById(R.id.rl_old_ad_middle));
		this.frontPageMiddleLayout = ((RelativeLayout) paramView.findViewById(R.id.rl_new_ad_middle));

		activePointerId = Util.getScreenWidth();
		indexView = ((WeatherIndexView) paramView.findViewById(R.id.index_view));
		// The index view posts to the MainHandler built at construction, not to weakHandler. Its
		// messages are handled there.
		indexView.setHandler(handler);

		// 替换列表的footer
		this.listView.removeFooterView(this.feedFooter);
		this.emptyFooter.setBackgroundResource(R.color.transparent);
		this.listView.addFooterView(this.emptyFooter);

	}

}
