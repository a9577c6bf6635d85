package com.dradenix.mjweather.activity.main;
import android.app.Dialog;
import android.os.Build;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.VelocityTracker;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.view.animation.TranslateAnimation;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;
import com.dradenix.mjweather.Gl;
import com.dradenix.mjweather.R;
import com.dradenix.mjweather.activity.feed.WeatherAndFeedsAdapter;
import com.dradenix.mjweather.ad.util.NewAdUtil;
import com.dradenix.mjweather.data.enumdata.AD_TYPE;
import com.dradenix.mjweather.data.event.AdDataGotEvent;
import com.dradenix.mjweather.data.event.VoiceAnimationEvent;
import com.dradenix.mjweather.data.feed.FeedCard;
import com.dradenix.mjweather.data.feed.FeedCardBase;
import com.dradenix.mjweather.data.feed.FeedType;
import com.dradenix.mjweather.data.weather.CityWeatherInfo;
import com.dradenix.mjweather.data.weather.WeatherData;
import com.dradenix.mjweather.data.weather.WeatherTrendInfo;
import com.dradenix.mjweather.fragment.BaseFragment;
import com.dradenix.mjweather.network.FeedAsynClient;
import com.dradenix.mjweather.network.LiveViewAsynClient;
import com.dradenix.mjweather.util.AdEventUtil;
import com.dradenix.mjweather.util.CDialogManager;
import com.dradenix.mjweather.util.ResUtil;
import com.dradenix.mjweather.util.StatUtil;
import com.dradenix.mjweather.util.UiUtil;
import com.dradenix.mjweather.util.Util;
import com.dradenix.mjweather.util.feed.FeedThirdAdUtil;
import com.dradenix.mjweather.util.log.MojiLog;
import com.dradenix.mjweather.view.DaysForcastView;
import com.dradenix.mjweather.view.Hour24View;
import com.dradenix.mjweather.view.Hour24WindView;
import com.dradenix.mjweather.view.PullToRefreshListView;
import com.dradenix.mjweather.view.avatar.AvatarView;
import com.dradenix.mjweather.voice.PlayerUtil;
import com.dradenix.mjweather.widget.RecycledNotImageView;

import de.greenrobot.event.EventBus;
import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class WeatherFragment extends BaseFragment implements View.OnClickListener,
		View.OnTouchListener {

	private final static AD_TYPE bottomAdType = AD_TYPE.AD_MAIN_BOTTOM;
	private final static AD_TYPE middleAdType = AD_TYPE.AD_MAIN_MIDDLE;
	static final String TAG = WeatherFragment.class.getSimpleName();
	public static boolean globalFlag = false;
	public float scale = 2.0f;

	private static final int MSG_SHOW_ALL_VIEW = 1;

	private static final int MSG_HIDE_ALL_VIEW = 2;
	CityWeatherInfo cityInfo = null;
	public RelativeLayout bannerLayout3;
	public PullToRefreshListView listView;
	private int headerOffset = -1;

	public RelativeLayout headerLayout2;
	boolean isDayMode;
	public LinearLayout bottomContainer2;

	private LinearLayout contentLayout;

	private CDialogManager dialogManager;

	private boolean isPaused = false;

	ArrayList<FeedCardBase> feedCards = new ArrayList<>();

	private boolean feedLoaded = false;

	WeatherAndFeedsAdapter<MainActivity> feedAdapter = null;

	public boolean firstEnter = true;

	public boolean firstResume = true;

	boolean isUpdateDialogShown = false;

	public ListScrollListener scrollListener = new ListScrollListener();

	int feedLoadCount = 1;

	/**
	 * Holds the fragment only weakly, so queued slide messages do not keep it alive; a message
	 * that arrives after the fragment is collected is dropped.
	 */
	static class WeatherHandler extends Handler {

		private WeakReference<WeatherFragment> weakReference;

		public WeatherHandler(WeatherFragment f) {
			weakReference = new WeakReference<WeatherFragment>(f);
		}

		@Override
		public void handleMessage(Message msg) {
			WeatherFragment f = weakReference.get();
			if (f != null) {
				switch (msg.what) {

				case MSG_SHOW_ALL_VIEW:
					f.playSlideInAnimation();
					break;
				case MSG_HIDE_ALL_VIEW:
					f.playSlideOutAnimation();
					break;

				default:
					break;
				}
			}
		}

	}

	public LinearLayout bottomLayout;

	// 小时预报布局
	public FrameLayout contentFrame;

	public boolean isPaused2;

	private LinearLayout contentLayout2;

	private DaysForcastView daysForecastView;

	/**
	 * Loading failed hint
	 */
	private LinearLayout errorLayout;
	/**
	 * Hour24 的View
	 */
	Hour24View hour24View;
	TextView sunTimeText;
	TextView hour24Text;
	RelativeLayout expandLayout;
	RecycledNotImageView expandIcon;
	FrameLayout fadeView;
	private boolean isDragging;
	private float lastTouchY;
	private int contentHeight;
	private VelocityTracker velocityTracker;

	public ViewGroup contentGroup;
	Hour24WindView hour24WindView;
	TextView dayTitleView;
	TextView nightTitleView;
	RelativeLayout expandTopLayout;
	List<WeatherTrendInfo> trendInfos;

	boolean forceRefresh;

	Dialog dialog;

	/** 是否正在获取信息流 **/
	boolean isFeedLoading;
	private RecycledNotImageView slideView;
	/** 是否获取信息流 **/
	private boolean hasLoadedFeed;
	private LinearLayout feedFooter;
	private LinearLayout emptyFooter;
	private boolean isDataReady;

	public AvatarView avatarView;

	private void collapseHourViewsOnScroll(int mMaxFlingHeight) {
		// Does nothing while the list has no children or when the threshold is 0 or less. This
		// happens, for example, while contentHeight is still 0.
		if (listView != null && listView.getChildCount() > 0 && mMaxFlingHeight > 0) {
			int firstPos = 0;
			// Scroll distance of the header item. With a first child top of -300 and headerOffset
			// at its initial -1, scrollY is -(-300 + -1) = 301.
			int scrollY = -(listView.getChildAt(firstPos).getTop() + headerOffset);
			// Once scrolled past the threshold, only the chart currently flagged in Gl (wind or
			// hourly) plays its animation. The other chart's container is hidden.
			if (scrollY >= mMaxFlingHeight) {
				if (daysForecastView != null) {
					daysForecastView.playAnimation();
				}
				if (Gl.getIsWind()) {
					if (expandTopLayout != null && expandTopLayout.getVisibility() == View.VISIBLE
									&& hour24WindView != null) {
						hour24WindView.playAnimation();
						if (expandLayout != null) {
							expandLayout.setVisibility(View.GONE);
						}
					}
				} else {
					if (expandLayout != null && expandLayout.getVisibility() == View.VISIBLE
									&& hour24View != null) {
						hour24View.playAnimation();
						if (expandTopLayout != null) {
							expandTopLayout.setVisibility(View.GONE);
						}

					}
				}
			}
		}
	}

	public void updateScrollState() {
		collapseHourViewsOnScroll(contentHeight);
	}

	public void hideHourViews() {
		if (daysForecastView != null) {
			daysForecastView.resetAnimation();
		}
		if (Gl.getIsWind()) {
			if (expandTopLayout != null && expandTopLayout.getVisibility() == View.VISIBLE
							&& hour24WindView != null) {
				hour24WindView.playAnimation();
				if (expandLayout != null) {
					expandLayout.setVisibility(View.GONE);
				}
			}
		} else {
			if (expandLayout != null && expandLayout.getVisibility() == View.VISIBLE
							&& hour24View != null) {
				hour24View.playAnimation();
				if (expandTopLayout != null) {
					expandTopLayout.setVisibility(View.GONE);
				}

			}
		}
	}

	public void expand24Hours(final ViewGroup hourForecastBlock) {
		// Height must be read before switching to WRAP_CONTENT, because the pre-draw listener
		// compares against it.
		final int before = hourForecastBlock.getHeight();
		hourForecastBlock.getLayoutParams().height = ViewGroup.LayoutParams.WRAP_CONTENT;
		expandLayout.setVisibility(View.VISIBLE);

		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
			final ViewTreeObserver viewTreeObserver = listView.getViewTreeObserver();
			viewTreeObserver.addOnPreDrawListener(new ViewTreeObserver.OnPreDrawListener() {
				@Override
				public boolean onPreDraw() {
					// The listener removes itself so the scroll correction runs only once, on the
					// first layout after the height change.
					viewTreeObserver.removeOnPreDrawListener(this);
					int mHeight = hourForecastBlock.getHeight();
					int delta = mHeight - before;
					// Scrolls the list back by the growth so the block stays anchored on screen.
					// For example, growing from 200 to 520 px scrolls by -320.
					listView.scrollListBy(-delta);
					// Returning false cancels this frame, so the list is drawn only at the
					// corrected position.
					return false;
				}
			});
		} else {// 2.3以下处理
			expandIcon.setImageResource(R.drawable.ic_expand_up_selector);
		}
		// Records that the hourly chart is active. collapseHourViewsOnScroll and hideHourViews
		// branch on this flag.
		Gl.setIsWind(false);
	}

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
		// Records that the wind chart is active. Later scroll and hide handling follows this flag.
		Gl.setIsWind(true);
	}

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
	 * Switches the shared block to the wind chart. The hourly chart is reset first so it replays
	 * its animation when shown again.
	 */
	private void slideToWind(final boolean showSlide) {
		expandLayout.setVisibility(View.GONE);

		if (hour24View != null) {
			hour24View.resetAnimation();
			hour24View.postInvalidate();
		}
		expandTopLayout.setVisibility(View.VISIBLE);
		if (hour24WindView != null) {
			hour24WindView.playAnimation();
		}
		TranslateAnimation translateAnimation;
		if (showSlide) {
			// Starts the slider one title width plus 18 dp to the left and moves it to 0. With a
			// 100 px title at density 2, it starts at -136 px.
			translateAnimation =
							new TranslateAnimation(Animation.ABSOLUTE, -(dayTitleView.getWidth()
											+ ResUtil.getDensity() * 18f), Animation.ABSOLUTE, 0, Animation.RELATIVE_TO_SELF,
											0, Animation.RELATIVE_TO_SELF, 0);
		} else {
			translateAnimation =
							new TranslateAnimation(Animation.ABSOLUTE, -(dayTitleView.getWidth()
											+ ResUtil.getDensity() * 18f), Animation.ABSOLUTE, 0,
											Animation.RELATIVE_TO_SELF, 0, Animation.RELATIVE_TO_SELF, 0);
		}
		translateAnimation.setAnimationListener(new Animation.AnimationListener() {
			@Override
			public void onAnimationStart(Animation animation) {
				// Tabs stay disabled while the slider moves so a second switch cannot start
				// mid-animation. onAnimationEnd re-enables them.
				setTabsEnabled(false);
			}

			@Override
			public void onAnimationRepeat(Animation animation) {
			}

			@Override
			public void onAnimationEnd(Animation animation) {
				// 切换
				dayTitleView.setSelected(false);
				nightTitleView.setSelected(true);
				setTabsEnabled(true);
			}

		});
		translateAnimation.setFillEnabled(true);
		// Without fill-after, the slider would jump back to its layout position when the animation
		// ends.
		translateAnimation.setFillAfter(true); // 动画结束后保持状态
		translateAnimation.setDuration(300);

		translateAnimation.setInterpolator(new LinearInterpolator());
		if (slideView != null) {
			slideView.startAnimation(translateAnimation);
		}
		Gl.setIsWind(true);

	}

	/**
	 * Clears or restores the enabled and clickable state on both title tabs. Only the day tab's
	 * focusable state is toggled.
	 */
	private void setTabsEnabled(boolean b) {
		if (dayTitleView != null) {
			dayTitleView.setEnabled(b);
			dayTitleView.setFocusable(b);
			dayTitleView.setClickable(b);
		}
		if (nightTitleView != null) {
			nightTitleView.setEnabled(b);
			nightTitleView.setClickable(b);
		}
	}

	/**
	 * True moves the slider to the wind position and selects the night tab. False moves it back
	 * and selects the day tab.
	 */
	private void animateTitleSlide(final boolean showSlide) {
		TranslateAnimation translateAnimation;
		if (showSlide) {
			translateAnimation =
							new TranslateAnimation(Animation.ABSOLUTE, -(dayTitleView.getWidth() + 18f
											* ResUtil.getDensity()), Animation.ABSOLUTE, 0, Animation.RELATIVE_TO_SELF,
											0, Animation.RELATIVE_TO_SELF, 0);
		} else {
			translateAnimation =
							new TranslateAnimation(Animation.ABSOLUTE, 0, Animation.ABSOLUTE,
											-(dayTitleView.getWidth() + 18f * ResUtil.getDensity()),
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
				dayTitleView.setSelected(!showSlide);
				nightTitleView.setSelected(showSlide);
				setTabsEnabled(true);
			}

		});
		translateAnimation.setFillEnabled(true);
		translateAnimation.setFillAfter(true); // 动画结束后保持状态
		// A 1 ms duration places the slider at its end position with no visible motion. The
		// restore methods rely on this.
		translateAnimation.setDuration(1);

		translateAnimation.setInterpolator(new LinearInterpolator());
		if (slideView != null) {
			slideView.startAnimation(translateAnimation);
		}
	}

	private void slideToHour24(final boolean showSlide) {
		// Mirror of slideToWind. The wind chart is reset and the hourly chart replays.
		expandTopLayout.setVisibility(View.GONE);
		if (hour24WindView != null) {
			hour24WindView.resetAnimation();
			hour24WindView.postInvalidate();
		}
		expandLayout.setVisibility(View.VISIBLE);
		if (hour24View != null) {
			hour24View.playAnimation();
		}
		TranslateAnimation translateAnimation;
		if (showSlide) {
			translateAnimation =
							new TranslateAnimation(Animation.ABSOLUTE, 0, Animation.ABSOLUTE,
											-(dayTitleView.getWidth() + 18f * ResUtil.getDensity()),
											Animation.RELATIVE_TO_SELF, 0, Animation.RELATIVE_TO_SELF, 0);
		} else {
			translateAnimation =
							new TranslateAnimation(Animation.ABSOLUTE, 0, Animation.ABSOLUTE,
											-(dayTitleView.getWidth() + 18f * ResUtil.getDensity()),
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
				dayTitleView.setSelected(true);
				nightTitleView.setSelected(false);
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
		try {
			if (expandLayout != null && expandTopLayout != null) {
				expandLayout.setVisibility(View.VISIBLE);
				expandTopLayout.setVisibility(View.GONE);
			}
			// Undoes the zero height and negative margin set by collapseHour24Layout and
			// collapseWindLayout.
			contentFrame.getLayoutParams().height = ViewGroup.LayoutParams.WRAP_CONTENT;
			// 恢复到0
			if (expandTopLayout != null) {
				((FrameLayout.LayoutParams) expandLayout.getLayoutParams()).setMargins(0, 0, 0, 0);
			}
			contentFrame.requestLayout();
			expandIcon.setImageResource(R.drawable.ic_expand_up_selector);
			setTabsEnabled(true);
			// Restoring the hourly view must also move the slider back to the day tab.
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
			// Restoring the wind view must also move the slider to the wind tab.
			animateTitleSlide(true);
		} catch (Exception e) {
			MojiLog.debug(this, e);
		}
	}

	/**
	 * 小时预报折叠
	 */
	public void collapseHour24Layout() {

		// The extra pixel pushes the layout fully out of the zero-height frame. A 240 px frame
		// gives a top margin of -241.
		int offset = contentFrame.getHeight() + 1;
		contentFrame.getLayoutParams().height = 0;
		((FrameLayout.LayoutParams) expandLayout.getLayoutParams())
						.setMargins(0, -offset, 0, 0);
		expandLayout.setVisibility(View.GONE);
		contentFrame.requestLayout();
		expandIcon.setImageResource(R.drawable.ic_expand_down_selector);
		// Tabs stay disabled while the block is collapsed. restoreHour24Layout and
		// restoreWindLayout enable them again.
		setTabsEnabled(false);
	}

	/**
	 * 风力布局折叠
	 */
	public void collapseWindLayout() {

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
		AlphaAnimation gone = new AlphaAnimation(1f, 0f);
		// In compat mode the fade is not held at alpha 0. The end listener still sets both texts
		// to GONE.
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
				// Fill-after keeps alpha at 1. Visibility is changed only after the fade
				// completes.
				fadeView.setVisibility(View.VISIBLE);
			}
		});

		if (fadeView != null) {
			fadeView.startAnimation(appear);
		}
		setTabsEnabled(true);
	}

	public void crossFadeBack() {
		AlphaAnimation fadeIn = new AlphaAnimation(0f, 1f);
		fadeIn.setFillEnabled(true);
		fadeIn.setFillAfter(true);
		// Both fades wait 100 ms, so the swap finishes about 400 ms after the call.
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

	final void toggleVoicePlay() {
		MojiLog.debug(TAG, "doBroadcast");
		if (cityInfo != null) {
			MojiLog.debug(TAG, "mIsRefreshing = " + isPaused2 + ", mCityInfo.forceUpdate = " + cityInfo.forceUpdate);
		}
		// A "weather is updating" dialog is shown instead of playing when a refresh is running or
		// a forced update is pending, and only if nothing is playing already.
		if (cityInfo != null && (isPaused2 || cityInfo.forceUpdate)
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
			// The dialog is square, sized from the screen width. At 1080 px wide it is 594 x 594.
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
			// A city with no data opens the manager dialog. A second tap while audio is playing
			// stops it.
			if (info.mShowType == CityWeatherInfo.ShowType.ST_NOSET) {
				EventBus.getDefault().post(new VoiceAnimationEvent(false));
				dialogManager.showDialog();
			} else if (PlayerUtil.isPlaying()) {
				StatUtil.logEvent("voice_play_manual", "stop");
				EventBus.getDefault().post(new VoiceAnimationEvent(false));
				PlayerUtil.stopVoiceByMain(getActivity());
			} else {
				// Playback needs a voice state from 1 to 5, and state 5 plays only in the daytime.
				if (info.mShowType != CityWeatherInfo.ShowType.ST_NEED_BE_UPDATE
								&& voiceState >= 1
								&& voiceState <= 5
								&& (voiceState != 5 || isDay)) {
					if (Util.isSdCardAvailable()) {
						StatUtil.logEvent("voice_play_manual", "play");
						PlayerUtil.playVoice(getActivity(), dialogManager, new VoiceHandler());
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

	public View createItemView(int position, View view, ViewGroup parent) {
		MojiLog.info(TAG, "-------天气主页的第一个item！");
		// 这部分只在第一次创建View的时候才执行
		if (view == null) {
			view = getActivity().getLayoutInflater().inflate(
							R.layout.layout_weather_content, parent, false);
			initViews(view);
			bindClickListeners();
			fillWeatherData(cityInfo);
			loadWeatherBgAd2();
		} else if (isDataReady) {
			fillWeatherData(cityInfo);
		}
		// cityInfo must be non-null here. Any show type other than ST_OK shows the error layout
		// and hides both content layouts.
		if (cityInfo.mShowType == CityWeatherInfo.ShowType.ST_OK) {
			errorLayout.setVisibility(View.GONE);
			contentLayout2.setVisibility(View.VISIBLE);
			contentLayout.setVisibility(View.VISIBLE);
		} else {
			errorLayout.setVisibility(View.VISIBLE);
			contentLayout2.setVisibility(View.GONE);
			contentLayout.setVisibility(View.GONE);
		}
		return view;
	}

	private boolean shouldLoadMoreFeeds(int firstVisibleItem,
					int visibleItemCount, int totalItemCount, int contentHeight) {
		// Requires a non-empty list scrolled to its last item, and either content taller than 500
		// dp (1500 px at density 3) or more than one feed card.
		return totalItemCount != 0
						&& firstVisibleItem + visibleItemCount >= totalItemCount
						&& (contentHeight > 500f * ResUtil.getDensity() || feedCards.size() > 1);
	}

	/**
	 * 是否滑动到底部
	 */
	private boolean shouldLoadMore(int firstVisibleItem, int visibleItemCount, int totalItemCount) {
		// Triggers when more than 3 items exist and the last visible item is within one of the
		// end.
		return totalItemCount > 3
						&& (firstVisibleItem + visibleItemCount >= totalItemCount - 1);
	}

	private void addFeedCards(ArrayList<FeedCardBase> feedCards2, int pageNo,
					WeatherAndFeedsAdapter adapter) {

		for (FeedCardBase feedCardBase : feedCards2) {
			// Cards of the DEFAULT type are never added to the list.
			if (feedCardBase.card_type != FeedType.DEFAULT.flag)
				feedCards.add(feedCardBase);
		}
		// Pending third-party ads are merged after each page's cards are appended.
		FeedThirdAdUtil.getInstance().insertPendingAds(feedCards, adapter);
		// The manager card is appended only for page 0, so it follows that page's cards.
		if (pageNo == 0) {
			addManagerCard();
			hasLoadedFeed = true;
		}

	}

	/**
	 * 加载信息首页feed流
	 */
	private void loadFeeds() {
		isFeedLoading = true;
		JSONObject requestJson = new JSONObject();
		try {
			// feedLoadCount starts at 1, which is the first value sent as page_no.
			requestJson.put("page_no", feedLoadCount);
			requestJson.put("category_id", Gl.getAstroID());
			requestJson.put("city_id", cityInfo.mWeatherMainInfo.mCityId);
		}
		catch (Exception e)
		{
			// A JSON failure is only logged; the request is still sent with whatever fields were
			// already set.
			MojiLog.error(this, e);
		}
		showFeedFooter();
		FeedAsynClient.buildJsonEntity(requestJson, new FeedHandler(getActivity()));
	}

	private void showFeedFooter() {
		// The empty footer is removed first so the list shows only the loading footer.
		listView.removeFooterView(emptyFooter);
		listView.addFooterView(feedFooter);
	}

	final void updateFeedFooter() {
		if (listView != null && feedFooter != null && emptyFooter != null
						&& feedCards != null) {
			listView.removeFooterView(feedFooter);
			// One card or fewer counts as no real feed content. Once loading has finished, a
			// transparent footer is added; before that, no footer is added.
			if (feedCards.size() <= 1 && feedLoaded) {
				emptyFooter.setBackgroundResource(R.color.transparent);
				listView.addFooterView(emptyFooter);
			} else if (feedCards.size() <= 1) {
				emptyFooter.setBackgroundResource(R.color.transparent);
			} else {
				// With real cards, the footer gets a dark background to match the feed.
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

		// Negative values are clamped to 0; there is no upper clamp. At f = 0.4, the title alpha
		// is 153 (or 76 before the title image loads), the blur alpha is 153, and the avatar alpha
		// is 102.
		f = f < 0 ? 0 : f;

		if (MainFragment.fragmentInstance != null
						&& MainFragment.fragmentInstance.titleBackground != null) {

			if (MainFragment.fragmentInstance.titleImageLoaded)
				MainFragment.fragmentInstance.titleBackground.setImageAlpha((int) ((1 - f) * 255));

			else
				MainFragment.fragmentInstance.titleBackground.setImageAlpha((int) ((1 - f) * 128));
		}

		// The blur and avatar alpha are updated only on API 11 and above.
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
		if (cityWeatherInfo != null && listView != null) {
			String enableText =
							Util.formatPublishTime(cityWeatherInfo.mWeatherMainInfo.mUpdateTimeMillis,
											cityWeatherInfo.mWeatherMainInfo.mTimezone);
			// 视图还没创建的时候不显示
			if (enableText != null && enableText.length() > 0) {
				// The "out of date" text is shown flagged as true and without the publish suffix.
				// An empty result clears the status message.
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
		JSONObject jsonObject = new JSONObject();
		try {
			// All values are sent as strings. page_length and page_past are both "0".
			jsonObject.put("position", "12");
			jsonObject.put("page_length", "0");
			jsonObject.put("page_past", "0");
		} catch (JSONException e) {
			e.printStackTrace();
		}
		LiveViewAsynClient.getProfileMessages(getActivity(),
						jsonObject, new LiveHandler(getActivity()));
	}

	private boolean middleAdRequested = true;

	private boolean isActive = true;

	public void onEventMainThread(AdDataGotEvent event) {
		// Returns before handling any ad slot when NewAdUtil.shouldShowAd() is true, including the
		// third-party feed ads.
		if (NewAdUtil.shouldShowAd()) {
			return;
		}
		if (isActive && event != null
						&& event.getAdType() == bottomAdType
						&& !AdEventUtil.isAdClosed(bottomAdType)) {
			// isActive and middleAdRequested each allow one update per fragment instance. Later
			// events for the same slot are ignored.
			isActive = false;
			updateAdViews(bottomAdType, AdEventUtil.getAdData(bottomAdType));

		}
		if (middleAdRequested && event != null
						&& event.getAdType() == middleAdType
						&& !AdEventUtil.isAdClosed(middleAdType)) {
			middleAdRequested = false;
			updateAdViews(middleAdType, AdEventUtil.getAdData(middleAdType));
		}
		// Third-party feed ads receive every event that passes the first check, whatever its slot.
		FeedThirdAdUtil.getInstance().onEventMain(event, feedCards, feedAdapter);
	}
}
