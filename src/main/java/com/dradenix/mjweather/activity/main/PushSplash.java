/*
 * Shows a full-screen splash overlay inside a host view group, taking either an ad splash or a
 * pushed splash depending on NewAdUtil.shouldShowAd(). addSplashView inflates the layout and binds
 * its views, then loadSplash picks the data and either draws a cached image into the background or
 * launches PushSplashPlayerActivity for a video and removes the overlay at once. The caller then
 * starts the countdown, whose ticks update the seconds label and whose end starts an 800 ms fade.
 * The close, content and click listeners receive this object. The finished flag and the nulled
 * parent and activity fields make fadeOut and dismiss act at most once.
 */
package com.dradenix.mjweather.activity.main;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.CountDownTimer;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.view.animation.AlphaAnimation;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dradenix.mjweather.Gl;
import com.dradenix.mjweather.R;
import com.dradenix.mjweather.ad.AdSharedPref;
import com.dradenix.mjweather.ad.data.AdRecord;
import com.dradenix.mjweather.ad.data.enumdata.MojiAdPositionStat;
import com.dradenix.mjweather.ad.data.enumdata.MojiAdShowType;
import com.dradenix.mjweather.ad.data.splash.AdSplash;
import com.dradenix.mjweather.ad.data.splash.AdSplashMoji;
import com.dradenix.mjweather.ad.util.NewAdUtil;
import com.dradenix.mjweather.data.Constants;
import com.dradenix.mjweather.data.weather.SplashData;
import com.dradenix.mjweather.data.weather.WeatherData;
import com.dradenix.mjweather.event.EVENT_RECEIVER;
import com.dradenix.mjweather.event.EVENT_TAG;
import com.dradenix.mjweather.event.EventManager;
import com.dradenix.mjweather.event.EventParams;
import com.dradenix.mjweather.event.RT_EVENT_TYPE;
import com.dradenix.mjweather.util.SplashShowUtil;
import com.dradenix.mjweather.util.Util;
import com.dradenix.mjweather.util.log.MojiLog;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.io.File;
import java.util.List;

public class PushSplash
{
	/**
	 * Called from dismiss before the overlay's views are removed, then cleared, so it fires at
	 * most once.
	 */
	public interface OnFinishListener
	{
		void onFinish();
	}

	class SplashCountdown extends CountDownTimer
	{
		public SplashCountdown(long millisInFuture, long countDownInterval)
		{
			super(millisInFuture, countDownInterval);
		}

		@Override
		public void onFinish()
		{
			timeText.setText("1s");
			fadeOut();
		}

		@Override
		public void onTick(long millisUntilFinished)
		{
			// Rounds the remaining time up to whole seconds, so 2950 ms shows "3s" and 999 ms
			// shows "1s".
			long secondNum = millisUntilFinished / 1000 + 1;
			MojiLog.debug("splash_debug", "secondNum = " + secondNum + ", millisUntilFinished = " + millisUntilFinished);
			timeText.setText(secondNum + "s");
		}
	}
	
	private static final String TAG = PushSplash.class.getSimpleName();

	private OnFinishListener finishListener;
	/**
	 * Starting value of showTime, in milliseconds; a chosen ad or push splash replaces it in
	 * loadSplash.
	 */
	private long defaultDuration = 3000;

	Activity activity;

	private RelativeLayout splashView;
	private RelativeLayout skipLayout;
	private RelativeLayout clickView;
	private RelativeLayout bottomLayout;
	private LinearLayout contentLayout;
	private ViewGroup parent;
	private ImageView logoImage;
	private ImageView backgroundImage;
	private TextView timeText;
	private SplashCountdown countDownTimer;
	private RelativeLayout splashRoot;

	private boolean finished;
	private long showTime;
	SplashData.Splash splash;
	String clickUrl = "";
	AdSplashMoji adSplash;
	private Bitmap bitmap;
	/**
	 * Percentage of the content height given to the clickable area, with the rest going to the
	 * bottom layout; 70 is used until the splash data supplies a value.
	 */
	private int clickArea = 70;
	private MediaType mediaType = MediaType.MEDIA_TYPE_PICTURE;

	public PushSplash(Activity mActivity)
	{
		activity = mActivity;
	}

	public void setOnFinishListener(OnFinishListener l)
	{
		finishListener = l;
	}

	/**
	 * Needs a non-null activity; it must run before startCountdown, which returns early while
	 * parent or splashView is null.
	 */
	public void addSplashView(ViewGroup viewGroup)
	{
		if (activity == null)
		{
			return;
		}
		parent = viewGroup;
		Gl.setDrawingAnim(false);

		splashView = (RelativeLayout) LayoutInflater.from(activity).inflate(R.layout.layout_push_splash, parent, false);
		parent.addView(splashView);

		skipLayout = (RelativeLayout) splashView.findViewById(R.id.layout_skip);
		backgroundImage = (ImageView) splashView.findViewById(R.id.imageView_bg);
		clickView = (RelativeLayout) splashView.findViewById(R.id.click_view);
		contentLayout = (LinearLayout) splashView.findViewById(R.id.layout_content);
		bottomLayout = (RelativeLayout) splashView.findViewById(R.id.layout_bottom);
		splashRoot = (RelativeLayout) splashView.findViewById(R.id.splash_root);
		timeText = (TextView) splashView.findViewById(R.id.tv_time);
		logoImage = (ImageView) splashView.findViewById(R.id.iv_splash_logo);
		// Sizes the logo to about 24% of the screen height, roughly 464 px on a 1920 px tall
		// display.
		adjustLogoHeight();

		// Kept in the field that dismiss reads, so the push splash id is consumed even when the ad
		// path ends up being shown.
		splash = findPushSplash();
		showTime = defaultDuration;

		loadSplash();

		skipLayout.setOnClickListener(new SplashCloseClickListener(this));

		contentLayout.setOnClickListener(new SplashContentClickListener(this));

		clickView.setOnClickListener(new SplashClickListener(this));
	}

	private void adjustLogoHeight()
	{
		int height = activity.getResources().getDisplayMetrics().heightPixels;
		ViewGroup.LayoutParams layoutParams = logoImage.getLayoutParams();
		layoutParams.height = (int) (height * 0.24166666F);
		logoImage.setLayoutParams(layoutParams);
	}

	private void loadSplash()
	{
		if (NewAdUtil.shouldShowAd())
		{
			AdSplash adSplashData = AdSharedPref.getInstance().getSplashAdData();
			if (adSplashData == null)
			{
				MojiLog.info(TAG, "------- splash data error");
				dismiss();
				return;
			}

			// Only the self-priority and third-party-API-priority states continue; any other state
			// removes the overlay without showing anything.
			if (adSplashData.adPositionStat != MojiAdPositionStat.AD_SELF_PRIORITY && adSplashData.adPositionStat != MojiAdPositionStat.AD_THIRD_API_PRIORITY)
			{
				dismiss();
				return;
			}

			adSplash = adSplashData.findValidSplash();
			if (adSplash != null)
			{
				showTime = adSplash.show_time;
				clickUrl = adSplash.click_url;

				// The show time and id are saved before the media is displayed, so they are stored
				// even if loading the image then fails.
				AdSharedPref.getInstance().saveLastSplashShowTime(System.currentTimeMillis());
				AdSharedPref.getInstance().saveLastSplashShowId(adSplash.id);

				if (adSplash.show_type == MojiAdShowType.SPLASH_IMAGE)
				{
					showAdImage();
				} else if (adSplash.show_type == MojiAdShowType.SPLASH_VIDEO)
				{
					startAdVideoPlayer();
				}
			} else
			{
				dismiss();
				return;
			}
		} else
		{
			splash = findPushSplash();
			if (splash == null)
			{
				MojiLog.info(TAG, "------- splash data error");
				dismiss();
				return;
			}
			showTime = splash.duration;
			clickUrl = splash.url;

			String imageUrl = splash.image.image;
			if (!Util.isEmpty(imageUrl))
			{
				// Only a ".mp4" suffix switches to video; an empty URL or any other suffix is
				// treated as a picture.
				if (imageUrl.endsWith(".mp4"))
				{
					mediaType = MediaType.MEDIA_TYPE_VIDEO;
				}
			}
			if (MediaType.MEDIA_TYPE_PICTURE == mediaType)
			{
				showPushImage();
			} else
			{
				startPushVideoPlayer();
			}
		}
	}

	/**
	 * Returns null when the current id is negative or any exception occurs, such as a missing
	 * list. If several entries match the id and have their files ready, the last one in the list
	 * wins.
	 */
	private SplashData.Splash findPushSplash()
	{
		try
		{
			SplashData.Splash curSplash = null;
			List<SplashData.Splash> splashs = WeatherData.splashData.splashs;
			MojiLog.debug("splash_debug", "splash num : " + splashs.size());
			long splashId = SplashShowUtil.getCurrentSplashId();
			if (splashId < 0)
			{
				return null;
			}

			for (SplashData.Splash splash : splashs)
			{
				if (splash.id == splashId && SplashShowUtil.isSplashFileReady(splash))
				{
					curSplash = splash;
				}
			}
			return curSplash;
		} catch (Exception e)
		{
			MojiLog.errorWithObjectException(this, "getPushSplashInfo ERROR", e);
		}
		return null;
	}

	public void startCountdown()
	{
		MojiLog.debug("splash_debug", "time = " + showTime);
		if (activity == null || parent == null || splashView == null)
		{
			return;
		}

		// Ticks every 100 ms so the seconds label changes promptly after each whole second passes.
		countDownTimer = new SplashCountdown(showTime, 100);
		countDownTimer.start();
	}

	private void showAdImage()
	{
		if (adSplash == null || backgroundImage == null || contentLayout == null || clickView == null || bottomLayout == null)
		{
			return;
		}

		try
		{
			// The cached file name comes from the last path segment; a name holding both "md5" and
			// "?" loses its query, so "a_md5x.jpg?v=2" becomes "a_md5x.jpg" and is stored under
			// the ad id prefix, such as "12a_md5x.jpg".
			File file = new File(adSplash.image_info.image_url);
			String fileName = file.getName();

			if (!TextUtils.isEmpty(fileName) && fileName.contains("md5") && fileName.contains("?"))
			{
				int index = fileName.indexOf("?");
				fileName = fileName.substring(0, index);
			}

			String imagePath = Constants.PATH_NEW_PUSH_SPLASH + adSplash.id + fileName;
			clickArea = adSplash.click_area;

			try
			{
				// A bitmap that is still live is reused instead of loaded again.
				if (bitmap == null || bitmap.isRecycled())
				{
					bitmap = ImageLoader.getInstance().loadImageSync("file://" + imagePath);
				}
			} catch (OutOfMemoryError e)
			{
				MojiLog.warnObjectThrowable(this, e);
				// After an out-of-memory error the bitmap stays null, so the check below calls
				// dismiss again; that second call returns early because parent is already null.
				dismiss();
			}
			if (bitmap == null || bitmap.isRecycled())
			{
				dismiss();
				return;
			} else
			{
				backgroundImage.setImageBitmap(bitmap);
			}

			// Values outside 1..100 keep the layout file's weights; 70 gives the click view weight
			// 70 and the bottom layout 30.
			if (clickArea > 0 && clickArea <= 100)
			{
				clickView.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 0, clickArea));
				bottomLayout.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 0, 100 - clickArea));
			}
			contentLayout.requestLayout();

			// Today's shown ids and the show record are written only after the image is on screen.
			adSplash.saveTodyShowSplashIds();

			AdRecord.getInstance().recordShow(adSplash);
		} catch (Exception e)
		{
			MojiLog.warnObjectThrowable(this, e);
			dismiss();
		}
	}

	/**
	 * Works like showAdImage, but the path is PATH_PUSH_SPLASH plus the plain file name with no
	 * query stripping, the ratio comes from the image, and a SPLASH_SHOW event with the image
	 * callback is logged.
	 */
	private void showPushImage()
	{
		if (splash == null || backgroundImage == null || contentLayout == null || clickView == null || bottomLayout == null)
		{
			return;
		}

		try
		{
			File imageFile = new File(splash.image.image);
			String fileName = imageFile.getName();
			String imagePath = Constants.PATH_PUSH_SPLASH + fileName;
			clickArea = splash.image.ratio;

			try
			{
				if (bitmap == null || bitmap.isRecycled())
				{
					bitmap = ImageLoader.getInstance().loadImageSync("file://" + imagePath);
				}
			} catch (OutOfMemoryError e)
			{
				MojiLog.warnObjectThrowable(this, e);
				dismiss();
			}
			if (bitmap == null || bitmap.isRecycled())
			{
				dismiss();
				return;
			} else
			{
				backgroundImage.setImageBitmap(bitmap);
			}

			if (clickArea > 0 && clickArea <= 100)
			{
				clickView.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 0, clickArea));
				bottomLayout.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 0, 100 - clickArea));
			}
			contentLayout.requestLayout();

			EventManager.getInstance().logEventWithParamsAndObject(EVENT_TAG.SPLASH_SHOW, splash.id + "",
					new EventParams().setParams(EVENT_RECEIVER.MIAOZHEN, splash.imgcallback)
							.setRTParams(1, splash.id, RT_EVENT_TYPE.SHOW, 1));
		} catch (Exception e)
		{
			MojiLog.warnObjectThrowable(this, e);
			dismiss();
		}
	}

	private void startAdVideoPlayer()
	{
		if (activity == null)
		{
			return;
		}
		Intent intent = new Intent();
		intent.setClass(activity, PushSplashPlayerActivity.class);
		// The player activity reads this extra back and casts it to the ad or push type, again
		// depending on shouldShowAd().
		intent.putExtra(PushSplashPlayerActivity.SPLASH_DATA, adSplash);
		activity.startActivity(intent);

		adSplash.saveTodyShowSplashIds();
		// The overlay is removed right away, so a later startCountdown call does nothing because
		// parent is null.
		dismiss();
	}
	
	private void startPushVideoPlayer()
	{
		if (activity == null)
		{
			return;
		}
		Intent intent = new Intent();
		intent.setClass(activity, PushSplashPlayerActivity.class);
		intent.putExtra(PushSplashPlayerActivity.SPLASH_DATA, splash);
		activity.startActivity(intent);

		dismiss();
	}

	enum MediaType
	{
		// 图片
		MEDIA_TYPE_PICTURE,

		// 视频
		MEDIA_TYPE_VIDEO
	}

	/**
	 * Later calls return at the guard because parent and activity are nulled here. The listener
	 * runs before the views are detached.
	 */
	final void dismiss()
	{
		if (activity == null || parent == null || splashView == null)
		{
			return;
		}

		if (finishListener != null)
		{
			finishListener.onFinish();
		}
		finishListener = null;

		finished = true;
		splashView.removeAllViews();
		parent.removeView(splashView);
		parent = null;
		activity = null;

		if (bitmap != null)
		{
			if (!bitmap.isRecycled())
			{
				bitmap.recycle();
			}
			bitmap = null;
		}

		if (splash != null)
		{
			// This runs whenever splash was found in addSplashView, whichever path was shown.
			SplashShowUtil.consumeCurrentSplashId(splash.id);
		}
	}

	/**
	 * The finished flag stops a second fade and also blocks a fade after dismiss. fillAfter keeps
	 * the view transparent until the animation listener acts.
	 */
	final void fadeOut()
	{
		if (finished || splashView == null || activity == null)
		{
			return;
		}
		finished = true;

		AlphaAnimation fade = new AlphaAnimation(1, 0);
		fade.setDuration(800);
		fade.setFillAfter(true);
		fade.setAnimationListener(new SplashAnimationListener(this));
		splashView.startAnimation(fade);
	}
}
