/*
 * Plays a cached splash video full screen for either an ad splash or a push splash, as launched by
 * PushSplash with the splash object under SPLASH_DATA. initData decides from
 * NewAdUtil.shouldShowAd() which type to read, sizes the click area and points the video view at
 * the local file. It uses the views bound in initView. Playback and a countdown both start once
 * the video surface exists. The countdown ending, the video completing, the skip button and a
 * handled click each finish the activity.
 */
package com.dradenix.mjweather.activity.main;

import android.content.Intent;
import android.media.MediaPlayer;
import android.os.Build;
import android.os.CountDownTimer;
import android.text.TextUtils;
import android.view.SurfaceHolder;
import android.view.View;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dradenix.mjweather.R;
import com.dradenix.mjweather.activity.BaseFragmentActivity;
import com.dradenix.mjweather.activity.feed.FeedNormalForH5Activity;
import com.dradenix.mjweather.ad.data.AdRecord;
import com.dradenix.mjweather.ad.data.splash.AdSplashMoji;
import com.dradenix.mjweather.ad.util.NewAdUtil;
import com.dradenix.mjweather.data.Constants;
import com.dradenix.mjweather.data.weather.SplashData;
import com.dradenix.mjweather.event.EVENT_RECEIVER;
import com.dradenix.mjweather.event.EVENT_TAG;
import com.dradenix.mjweather.event.EventManager;
import com.dradenix.mjweather.event.EventParams;
import com.dradenix.mjweather.event.RT_EVENT_TYPE;
import com.dradenix.mjweather.util.Util;
import com.dradenix.mjweather.util.log.MojiLog;
import com.dradenix.mjweather.view.FullScreenVideoView;
import com.dradenix.mjweather.x5webview.BrowserActivity;

import java.io.File;

public class PushSplashPlayerActivity extends BaseFragmentActivity implements MediaPlayer.OnCompletionListener,
        MediaPlayer.OnErrorListener, MediaPlayer.OnPreparedListener, SurfaceHolder.Callback, View.OnClickListener {
    private static final String TAG = PushSplashPlayerActivity.class.getSimpleName();
    /**
     * Intent extra key; the value is read as a Serializable and cast to AdSplashMoji or
     * SplashData.Splash.
     */
    public static final String SPLASH_DATA = "splash_data";
    
    private RelativeLayout skipLayout;
    private TextView timeText;
    private FullScreenVideoView videoView;
    private RelativeLayout clickView;
    private RelativeLayout bottomLayout;
    private SplashData.Splash splash;
    private AdSplashMoji adSplash;
    private boolean isAd;
    /**
     * Fallback length in milliseconds, used when the splash object is missing or its duration is
     * negative.
     */
    private final int splashDuration = 3000;
    private final long tickInterval = 100;

    @Override
    protected void initData() {
        Intent intent = getIntent();
        if (intent == null) {
            finish();
            return;
        }

        if (NewAdUtil.shouldShowAd()) {
            isAd = true;
            adSplash = (AdSplashMoji) intent.getSerializableExtra(SPLASH_DATA);
            if (adSplash == null) {
                finish();
                return;
            }
        } else {
            isAd = false;
            splash = (SplashData.Splash) intent.getSerializableExtra(SPLASH_DATA);
            if (splash == null) {
                finish();
                return;
            }
        }

        applyClickArea();
        playVideo();
    }

    /**
     * Same split as the overlay: 60 gives the click view weight 60 and the bottom layout 40;
     * values outside 1..100 keep the layout file's weights.
     */
    private void applyClickArea() {
        int clickArea = 70;
        if (isAd) {
            if (adSplash != null) {
                clickArea = adSplash.click_area;
            }
        } else {
            if (splash.image != null) {
                clickArea = splash.image.ratio;
            }
        }

        if (clickArea > 0 && clickArea <= 100) {
            clickView.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 0, clickArea));
            bottomLayout.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 0, 100 - clickArea));
        }
    }

    private void playVideo() {
        String videoPath;
        if (isAd) {
            // Builds the same path PushSplash uses for cached ad media: the query is stripped from
            // names holding "md5" and "?", and the ad id is prefixed.
            File videoFile = new File(adSplash.image_info.image_url);
            String videoName = videoFile.getName();
            if (!TextUtils.isEmpty(videoName) && videoName.contains("md5") && videoName.contains("?")) {
                videoName = videoName.substring(0, videoName.indexOf("?"));
            }
            videoPath = Constants.PATH_NEW_PUSH_SPLASH + adSplash.id + videoName;
        } else {
            if (splash.image == null) {
                finish();
                return;
            }
            videoPath = Constants.PATH_PUSH_SPLASH + new File(splash.image.image).getName();
        }
        // A missing file closes the activity. Otherwise only the surface callback is registered,
        // so playback waits for surfaceCreated.
        if (!new File(videoPath).exists()) {
            MojiLog.info(TAG, "--------splash video file " + videoPath + " is not exists!");
            finish();
        } else {
            videoView.setVideoPath(videoPath);
            videoView.invalidate();
            videoView.getHolder().addCallback(this);
        }
    }

    @Override
    protected void initEvent() {
    }

    @Override
    protected void initView() {
        setContentView(R.layout.activity_push_splash_player);

        skipLayout = (RelativeLayout) findViewById(R.id.layout_skip);
        timeText = (TextView) findViewById(R.id.tv_time);
        videoView = (FullScreenVideoView) findViewById(R.id.vv_push_splash_video_view);
        clickView = (RelativeLayout) findViewById(R.id.click_view);
        bottomLayout = (RelativeLayout) findViewById(R.id.layout_bottom);

        skipLayout.setOnClickListener(this);
        clickView.setOnClickListener(this);

        // The static splash image covers the view until onPrepared clears it, hiding the blank
        // surface before the first frame.
        videoView.setBackgroundResource(R.drawable.splash);
    }

    @Override
    protected void initWindow() {
        requestWindowFeature(Window.FEATURE_NO_TITLE);
    }

    @Override
    public void onPrepared(MediaPlayer player) {
        // setBackground exists only from API 16, so older versions use the deprecated
        // setBackgroundDrawable.
        if (Build.VERSION.SDK_INT < 16) {
            videoView.setBackgroundDrawable(null);
        } else {
            videoView.setBackground(null);
        }
    }

    @Override
    public void onCompletion(MediaPlayer mp) {
        finish();
    }

    @Override
    public boolean onError(MediaPlayer mp, int what, int extra) {
        finish();
        return false;
    }

    @Override
    public void surfaceCreated(SurfaceHolder holder) {
        videoView.setOnCompletionListener(PushSplashPlayerActivity.this);
        videoView.setOnPreparedListener(PushSplashPlayerActivity.this);
        videoView.requestFocus();
        // The video and the countdown run side by side, and whichever ends first finishes the
        // activity; a duration of 0 ends it almost at once.
        videoView.start();
        
        int showTime = splashDuration;
        if (isAd) {
            // A negative show_time, for example -1, falls back to 3000 ms; the show is recorded
            // here because this is when the ad actually appears.
            showTime = (adSplash != null && adSplash.show_time >= 0) ? adSplash.show_time : splashDuration;

            // 进行展现记录
            AdRecord.getInstance().recordShow(adSplash);
        } else {
            showTime = (splash != null && splash.duration >= 0) ? splash.duration : splashDuration;
        }
        new PlayerCountdown(showTime, tickInterval).start();
    }
    
    class PlayerCountdown extends CountDownTimer {
        public PlayerCountdown(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);
        }

        @Override
        public void onFinish() {
            timeText.setText("1s");          
            finish();
        }

        @Override
        public void onTick(long millisUntilFinished) {
            // Same rounding as the overlay: 1500 ms remaining shows "2s".
            long secondNum = millisUntilFinished / 1000 + 1;
            MojiLog.debug("splash_debug", "secondNum = " + secondNum + ", millisUntilFinished = " + millisUntilFinished);
            timeText.setText(secondNum + "s");
        }
    }

    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
    }

    @Override
    public void onClick(final View v) {
        switch (v.getId()) {
            case R.id.layout_skip:
                // A close is recorded only when ads are enabled at the moment of the tap.
                if (NewAdUtil.shouldShowAd()) {
                    AdRecord.getInstance().recordClose(adSplash);
                }

                finish();
                break;
            case R.id.click_view:
                handleClick();
                break;
            default:
                break;
        }
    }

    private void handleClick() {
        String url;

        if (isAd) {
            url = adSplash.click_url;
        } else {
            url = splash.url;
        }
        // Empty URLs and URLs not starting with "http" are only logged, and the activity stays
        // open.
        if (!Util.isNotEmpty(url) || !url.startsWith("http")) {
            MojiLog.info(TAG, "--------splash url:" + url);
            return;
        }

        // Feed links open the feed screen with the whole URL as the feed id, and no click is
        // recorded on this path; other links open the browser and record an ad click or a
        // SPLASH_CLICK event.
        if (url.contains("opentype=feeds")) {
            Intent intent = new Intent(PushSplashPlayerActivity.this, FeedNormalForH5Activity.class);
            intent.putExtra("feed_id", url);
            intent.putExtra("feed_type", -2);
            intent.putExtra("actionbar_title", "");
            intent.putExtra("feed_url", "");
            intent.putExtra("feed_expand_capture", 1);
            intent.putExtra("feed_expand_url", "");
            startActivity(intent);
        } else {
            Intent intent = new Intent(this, BrowserActivity.class);
            intent.putExtra("target_url", url);
            startActivity(intent);
            // 上报统计
            if (isAd) {
                AdRecord.getInstance().recordClick(adSplash);
            } else {
                EventManager.getInstance().logEventWithParamsAndObject(EVENT_TAG.SPLASH_CLICK, splash.id + "",
                        new EventParams().setParams(EVENT_RECEIVER.MIAOZHEN, splash.callback)
                                .setRTParams(1, splash.id, RT_EVENT_TYPE.CLICK, 1));
            }
        }
        // Both link types close the player after the new screen is started.
        finish();
    }
}
