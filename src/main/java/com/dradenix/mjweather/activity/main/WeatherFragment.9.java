package com.dradenix.mjweather.activity.main;

import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.VelocityTracker;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.ViewFlipper;

import com.dradenix.launchserver.AdCommonInterface;
import com.dradenix.mjweather.Gl;
import com.dradenix.mjweather.R;
import com.dradenix.mjweather.activity.liveview.SnsMgr;
import com.dradenix.mjweather.ad.data.AdRecord;
import com.dradenix.mjweather.ad.data.AdWeatherBackground;
import com.dradenix.mjweather.ad.data.common.AdCommon;
import com.dradenix.mjweather.ad.data.third.ThirdAdData;
import com.dradenix.mjweather.ad.network.avatar.AdAvatarRequest;
import com.dradenix.mjweather.ad.network.background.AdBackgroundRequest;
import com.dradenix.mjweather.ad.network.common.AdCommonRequest;
import com.dradenix.mjweather.ad.network.plane.AdPlaneRequest;
import com.dradenix.mjweather.ad.util.NewAdUtil;
import com.dradenix.mjweather.data.SearchKeyword;
import com.dradenix.mjweather.data.ad.AdData;
import com.dradenix.mjweather.data.enumdata.AD_PARTNER;
import com.dradenix.mjweather.data.enumdata.AD_TYPE;
import com.dradenix.mjweather.data.enumdata.VOICE_LANGUAGE;
import com.dradenix.mjweather.data.event.AvatarChangeEvent;
import com.dradenix.mjweather.data.event.AvatarPlanEvent;
import com.dradenix.mjweather.data.event.AvatarPopEvent;
import com.dradenix.mjweather.data.event.ShortForecastEvent;
import com.dradenix.mjweather.data.weather.Advertisement;
import com.dradenix.mjweather.data.weather.CityWeatherInfo;
import com.dradenix.mjweather.data.weather.WeatherAvatarInfo;
import com.dradenix.mjweather.event.EVENT_TAG;
import com.dradenix.mjweather.event.EventManager;
import com.dradenix.mjweather.fragment.BaseFragment;
import com.dradenix.mjweather.util.AdEventUtil;
import com.dradenix.mjweather.util.ResUtil;
import com.dradenix.mjweather.util.UiUtil;
import com.dradenix.mjweather.util.Util;
import com.dradenix.mjweather.util.log.MojiLog;
import com.dradenix.mjweather.view.ImagePressedView;
import com.dradenix.mjweather.view.MyHorizontalScrollView;
import com.dradenix.mjweather.view.PopupView;
import com.dradenix.mjweather.view.PullToRefreshListView;
import com.dradenix.mjweather.view.ShopAdaptView;
import com.dradenix.mjweather.view.avatar.AvatarView;
import com.dradenix.mjweather.view.gifview.GifView;
import com.dradenix.mjweather.widget.RecycledNotImageView;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Main weather page. It places the ad slots, records ad shows once per appearance, and reacts to
 * avatar and short-forecast events.
 */
public class WeatherFragment extends BaseFragment implements View.OnClickListener, View.OnTouchListener {

	/* ad */
	static final String TAG = WeatherFragment.class.getSimpleName();
	private static final AD_TYPE bottomAdType = AD_TYPE.AD_MAIN_BOTTOM;
	private static final AD_TYPE middleAdType = AD_TYPE.AD_MAIN_MIDDLE;
	private RecycledNotImageView ad0PicIcon;
	ImagePressedView glimButton;
	GifView backgroundGif;
	ShopAdaptView shopAdView;

	int avatarId;
	
	RelativeLayout ad0Layout;
	private RelativeLayout ad2Layout;
	private LinearLayout middleThirdLayout;
	private RelativeLayout bottomThirdLayout;
	// tencent ad
	private RelativeLayout bottomTencentLayout;
	private TextView bottomAdTitleText;
	private TextView bottomAdTitleView;
	private LinearLayout middleTencentLayout;
	private TextView middleAdTitleText;
	private TextView middleAdContentView;
	RelativeLayout frontPageMiddleLayout, frontPageBottomLayout;
	private boolean bottomAdShown;

	private boolean middleAdRequested = true;

	private boolean isMiddleAdRecorded;

	private RecycledNotImageView bottomThirdImageView;

	private TextView bottomAdTitle;
	private TextView bottomAdContent;

	private TextView middleAdTitle;
	private TextView middleAdContent;

	public RelativeLayout middleAdLayout;
	public ViewGroup contentGroup;

	RelativeLayout badgeContainer;

	RelativeLayout headerLayout;
	public ViewGroup headerLayout2;
	public RelativeLayout bannerLayout3;

	public LinearLayout bottomContainer2;
	public boolean isPaused2;
	public LinearLayout bottomLayout;
	public PullToRefreshListView listView;
	public AvatarView avatarView;

	LayoutInflater layoutInflater;

	ViewFlipper adFlipper;

	public boolean isAdSlidable = true;

	private boolean topAdRecordable = true;
	private boolean shopAdRecorded = true;
	private boolean voiceAboveRecordable = true;
	private boolean discountAdRecorded = true;
	private boolean backgroundRecordable = true;
	private boolean searchBoxRecordable = true;

	private boolean bottomAdRequested = true;

	public static int pageIndex = 0;
	boolean forceRefresh;
	private VelocityTracker velocityTracker;
	private int touchSlop;
	private int minimumVelocity;
	private int maximumVelocity;
	private int lastMotionX;
	private int lastMotionY;
	private VOICE_LANGUAGE voiceLanguage;
	private MyHorizontalScrollView horizontalScrollView;
	PopupView popupView;
	private Animation headerAnimation;
	private Animation flipperAnimation;
	private ViewGroup bottomAdContainer;
	private ViewGroup middleAdContainer;
	public int cityIndex;
	AdWeatherBackground adWeatherBackground;
	private RelativeLayout searchBoxLayout;
	SearchKeyword searchKeyword;
	private boolean depthReportPending;
	public RelativeLayout mainLayout;
	public float scaleRatio = 2.0F;
	CityWeatherInfo cityInfo = null;
	public int currentScrollY = 0;
	boolean isFlipperShowing = false;
	Handler handler = new WeatherHandler(this);
	public boolean canRefresh = true;
	boolean avatarPlanPending = false;
	private boolean avatarCardShown = false;
	private int scrollPageCount = 0;
	private int depthLevel = 0;
	private int scrollDepth = 0;

	/**
	 * Fills either the bottom or the middle third-party slot, depending on type. A closed or
	 * invalid ad hides the whole slot. The bottom slot refreshes only while canRefresh is set, and
	 * the middle slot only while isAdSlidable is set.
	 */
	private void updateAdViews(AD_TYPE type, AdData ad) {
		if (headerLayout2 != null && bottomAdContainer != null && bannerLayout3 != null && type == bottomAdType) {
			if (AdEventUtil.isAdClosed(bottomAdType) || !AdData.isValid(ad)) {
				bannerLayout3.setVisibility(View.GONE);
			} else if (canRefresh) {
				if (ad.mPartner == AD_PARTNER.TENCENT) {
					bottomThirdLayout.setVisibility(View.GONE);
					bottomTencentLayout.setVisibility(View.VISIBLE);
					// An empty title falls back to the shared below_content_from_third string. The
					// content line is hidden rather than left blank.
					if (Util.isNotEmpty(ad.mTitle)) {
						bottomAdTitleText.setText(ad.mTitle);
					} else {
			            bottomAdTitleText.setText(R.string.below_content_from_third);
					}

					if (Util.isNotEmpty(ad.mContent)) {
						bottomAdTitleView.setVisibility(View.VISIBLE);
						bottomAdTitleView.setText(ad.mContent);
					}else{
						bottomAdTitleView.setVisibility(View.GONE);
					}
					// The Tencent bottom ad is attached to headerLayout2, while other partners use
					// bottomAdContainer. Its width is the screen width minus the left margin
					// twice, for example 1080 - 2 * 30 = 1020.
					AdEventUtil.showAd(getActivity(), headerLayout2, bannerLayout3, bottomAdType, (int) (Util.getScreenWidth() - ResUtil.getDimension2(R.dimen.weather_third_ad_margin_left) * 2.0F));
				} else if (ad.mPartner != AD_PARTNER.TENCENT) {
					ad2Layout.setVisibility(View.GONE);
					bottomTencentLayout.setVisibility(View.GONE);
					bottomThirdLayout.setVisibility(View.VISIBLE);
					bottomThirdImageView.setVisibility(View.VISIBLE);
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
					AdEventUtil.showAd(getActivity(), bottomAdContainer, bannerLayout3, bottomAdType, (int)(Util.getScreenWidth()-ResUtil.getDimension2(R.dimen.weather_third_ad_margin_left) * 2.0F));
				}
				// Set only when the bottom ad was actually filled, not when it was hidden.
				bottomAdShown = true;
			}
		}
		MojiLog.debug(TAG, "thirdAd--1");
		if (contentGroup != null && middleAdContainer != null && middleAdLayout != null && type == middleAdType) {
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
					// The middle slot uses a fixed height dimension instead of a width.
					AdEventUtil.showAd(getActivity(), contentGroup, middleAdLayout, middleAdType, (int)ResUtil.getDimension2(R.dimen.weather_third_ad_height), true);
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
				// Set only when the middle ad was actually filled.
				isMiddleAdRecorded = true;
			}
		}
	}

	private Drawable getAqiDrawable(int aqiLevel) {
		int drawableId;
		// Levels 1 to 6 each map to a drawable. Every other value, including 0 or a negative
		// number, gets aqi_main_other.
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

	final void requestThirdAds() {
		// Only the old ad path requests here. A closed position is hidden and never requested.
		if (!NewAdUtil.isNewAdEnabled()) {
			if (AdEventUtil.isAdClosed(bottomAdType)) {
				if (bannerLayout3 != null) {
					bannerLayout3.setVisibility(View.GONE);
				}
			} else {
				bottomAdRequested = true;
				AdEventUtil.requestAd(getActivity(), bottomAdType);
				// Re-enables the flag that gates updateAdViews on the fragment held by
				// MainFragment. A null reference skips it.
				if (MainFragment.weatherFragment != null) {
					MainFragment.weatherFragment.canRefresh = true;
				}
			}
			if (AdEventUtil.isAdClosed(middleAdType)) {
				if (middleAdLayout != null) {
					middleAdLayout.setVisibility(View.GONE);
				}
			} else {
				middleAdRequested = true;
				AdEventUtil.requestAd(getActivity(), middleAdType);
				if (MainFragment.weatherFragment != null) {
					MainFragment.weatherFragment.isAdSlidable = true;
				}
			}
		}
	}

	public void resetHorizontalScroll() {
		if (horizontalScrollView != null) {
			horizontalScrollView.smoothScrollTo(0, 0);
		}
	}

	private void startHeaderAnimation() {
		headerLayout.setAnimation(headerAnimation);
		headerLayout.startAnimation(headerAnimation);
		headerAnimation.setAnimationListener(new HeaderAnimationListener(this));
	}

	private void startFlipperAnimation() {
		// Runs only while the flipper is showing. Clearing first cancels a running animation so
		// the new one starts from its beginning.
		if (isFlipperShowing) {
			adFlipper.clearAnimation();
			adFlipper.setAnimation(flipperAnimation);
			adFlipper.startAnimation(flipperAnimation);
			flipperAnimation.setAnimationListener(new FlipperAnimationListener(this));
		}
	}

	public void dismissPopup() {
		if (popupView != null) {
			popupView.dismiss();
		}
	}

	public void onEventMainThread(AvatarPopEvent event) {
		// Acts only for city -99 with the avatar switch on, and posts message 114 after 1 s.
		if (cityInfo != null && -99 == cityInfo.m_cityID) {
			if (Gl.getAvatarSwitchState()) {
				handler.sendEmptyMessageDelayed(114, 1000);
                // The short guide is shown only on first run, with the list at its top, inside
                // MainActivity, and only if the guide is currently GONE.
                if(Gl.getIsFirstRunForGuideShort() && listView != null && listView.getFirstVisiblePosition() == 0 && getActivity() != null && getActivity() instanceof MainActivity){
                    MainActivity temp = (MainActivity)getActivity();
                    if(temp != null && temp.mUserInstructionShort != null && temp.mUserInstructionShort.getVisibility() == View.GONE){
                        temp.mUserInstructionShort.setVisibility(View.VISIBLE);
                        Gl.saveOldVersionForGuideShort(1005091802L);
                    }
                }
			}
		}
	}

	public void onEventMainThread(AvatarPlanEvent event) {
		if (event.type != null) {
			if (event.type.equals("avatar_card")) {
				avatarCardShown = true;
			}
		}
		// A city_id of 0, or one that differs from the current city, is ignored. The avatar_card
		// flag above is set regardless of city.
		if (event.city_id != 0 && cityInfo != null && cityInfo.getCityID() == event.city_id) {
			// Drops any earlier message 114, so only one avatar message is queued at a time.
			handler.removeMessages(114);
			// A -2 time while the popup shows an ad retries after 5 s. A non-negative time with
			// the avatar switch on schedules message 114 after that many ms. Anything else marks
			// the plan as pending.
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

	public void onEventMainThread(ShortForecastEvent event) {
		if (cityInfo != null && -99 == cityInfo.m_cityID) {
			// Only type 14 refreshes the short-time banner. The forecast word is added only with
			// the avatar switch on.
			if (event.getType() == 14) {
				refreshShortTimeBanner(cityInfo);	
				if(Gl.getAvatarSwitchState()){
					popupView.addShortForecastWord();
				}
				
			}
		}
	}

	public void onEventMainThread(AvatarChangeEvent event) {
		// The avatar is always marked for a forced update. The page refresh and forced city update
		// happen only while not paused.
		if (avatarView != null) {
			avatarView.setForceUpdate(true);
		}
		if (!isPaused2) {
			refreshByAvatarClick();
			forceRefresh = true;
			if (cityInfo != null) {
				cityInfo.forceUpdate = true;
			}
		}
	}

	// Reports how far the user scrolled through the weather page, then resets the counters.
	private void reportScrollDepth() {
		// The depth bucket is "3" once more than two pages were scrolled. Otherwise depthLevel
		// decides: 0 gives "0", 1 gives "1" below one screen height of scrolling and "2" from
		// there on, and 2 gives "3". For example, depthLevel 1 with scrollDepth 1500 on a 1920 px
		// screen reports "1". Any other level leaves depth null.
		if (depthReportPending) {
			// The flag is cleared first so each pending report is sent at most once.
			depthReportPending = false;
			String depth = null;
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
			// All three counters start again from zero, so the next report measures only the
			// scrolling done after this one.
			scrollDepth = 0;
			depthLevel = 0;
			scrollPageCount = 0;
		}
	}

	private void loadBackgroundAd() {
		// Needs the new ad path, the default-background switch off, and non-zero sunrise and
		// sunset times.
		if (NewAdUtil.isNewAdEnabled() && !Gl.getDefaultBgSwitch() && cityInfo.mWeatherMainInfo.mSunRise != 0L
				&& cityInfo.mWeatherMainInfo.mSunSet != 0L) {
			new AdBackgroundRequest().loadWeatherBgAd(new BackgroundAdCallback(this));
		}
	}

	private void loadCommonAds(boolean isScrollToTop) {
		// All six common positions go out in a single request. isScrollToTop is handed through to
		// the callback.
		List<AdCommonInterface.AdPosition> positions = new ArrayList<>();
		positions.add(AdCommonInterface.AdPosition.POS_WEATHER_FRONT_PAGE_TOP);
		positions.add(AdCommonInterface.AdPosition.POS_WEATHER_FRONT_PAGE_MIDDLE);
		positions.add(AdCommonInterface.AdPosition.POS_WEATHER_FRONT_PAGE_BOTTOM);
		positions.add(AdCommonInterface.AdPosition.POS_VOICE_BROADCAST_ABOVE);
		positions.add(AdCommonInterface.AdPosition.POS_VOICE_BROADCAST_UNDER);
		positions.add(AdCommonInterface.AdPosition.POS_DISCOUNT_ENTRY);
		new AdCommonRequest(positions, new CommonAdCallback(this, isScrollToTop));
	}

	private void showCommonAd(AdCommon common) {
		if (common == null) {
			// With no data, every common-ad view is hidden. The badge becomes INVISIBLE rather
			// than GONE, so its space is kept.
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
				// Each position is shown only with image or icon data and isNeedShowAd. Visibility
				// is toggled only from the opposite state.
				if (common.image_info != null && common.isNeedShowAd()) {
					if (ad0Layout != null && ad0Layout.getVisibility() == View.GONE) {
						ad0Layout.setVisibility(View.VISIBLE);
					}
					common.setImageView(ad0PicIcon);
					AdRecord.getInstance().recordShow(common);
					// Cleared once the show is recorded for this position.
					topAdRecordable = false;
					break;
				}
				if (ad0Layout != null && ad0Layout.getVisibility() == View.VISIBLE) {
					ad0Layout.setVisibility(View.GONE);
				}
				break;
			case POS_WEATHER_FRONT_PAGE_MIDDLE:
				if (common.image_info != null && common.isNeedShowAd()) {
					// The middle and bottom layouts are filled by the ad itself, and no show is
					// recorded here.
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

	class ForecastClickListener implements View.OnClickListener {
		private int clickIndex = -1;

		private int dayIndex;

		public ForecastClickListener(int index) {
			dayIndex = index;
		}

		@Override
		public void onClick(View v) {
			// Util.canClick gates repeated taps. The day index is sent as an extra keyed by
			// DailyDetailActivity's simple name.
			if(Util.canClick()){
				if (v.getId() == R.id.weather_today_forecast_layout) {
					EventManager.getInstance().logEvent(EVENT_TAG.WEATHER_TODAY_CLICK);
				} else if (v.getId() == R.id.weather_tomorrow_forecast_layout) {
					EventManager.getInstance().logEvent(EVENT_TAG.WEATHER_TOMORROW_CLICK);
				} else {
					EventManager.getInstance().logEventWithParams(EVENT_TAG.WEATHER_FORCAST_DETAIL, "" + dayIndex);
				}
				Intent dailyIntent = new Intent(getActivity(), DailyDetailActivity.class);
				dailyIntent.putExtra(DailyDetailActivity.class.getSimpleName(), this.dayIndex);
				startActivity(dailyIntent);
			}
		}
	}

	private void loadThirdAd(ThirdAdData thirdData, boolean isScrollToTop) {
		// A null value and positions other than middle and bottom are ignored. Only the bottom
		// load gets the activity and isScrollToTop.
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

	private void loadAvatarAd(final CityWeatherInfo city) {
		// Ensures mAdvertisement exists. An existing one gets a fresh avatar before the request.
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
	 * Records the background ad once each time sub-page 0 is entered. Any other page re-arms the
	 * flag, so visiting pages 0, 0, 1, 0 gives two records.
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
	 * Reports the search box once per entry onto the screen. The flag re-arms only when the box's
	 * top edge leaves the range between 0 and the screen height, both ends excluded. While the box
	 * is not VISIBLE the flag is left untouched.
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

	private void reportSearchBoxShow(SearchKeyword key) {
		// The type stays -1 and property1 is omitted unless the keyword type is 0 or 1. A
		// JSONException skips the event entirely.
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
}
