/*
 * Hosts the animated weather scene: a transparent SurfaceView that shows a static background
 * bitmap, then hands a scene to a RenderThread that draws on the surface. Surface callbacks and
 * screen on/off broadcasts start and stop that thread. When it reports ready, SceneHandler records
 * the current weather id and background source, then starts the scene. changeCityBg,
 * changeWeatherBg and switchWeatherBg compare the new weather and the ad/lab background flags with
 * the recorded ones to decide between restarting the scene and queuing a delayed switch message.
 * updateBlurImage picks the blurred image shown by MainActivity from the same sources.
 */
package com.dradenix.mjweather.animation;

import android.annotation.SuppressLint;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.PixelFormat;
import android.graphics.drawable.BitmapDrawable;
import android.os.Build;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

import com.dradenix.mjweather.Gl;
import com.dradenix.mjweather.R;
import com.dradenix.mjweather.activity.main.MainActivity;
import com.dradenix.mjweather.activity.main.ScenePreviewActivity;
import com.dradenix.mjweather.ad.data.AdConstants;
import com.dradenix.mjweather.ad.data.AdWeatherBackground;
import com.dradenix.mjweather.ad.util.NewAdUtil;
import com.dradenix.mjweather.animation.util.AnimationUtil;
import com.dradenix.mjweather.animation.util.XMLSceneData;
import com.dradenix.mjweather.data.Constants;
import com.dradenix.mjweather.data.weather.CityWeatherInfo;
import com.dradenix.mjweather.data.weather.WeatherData;
import com.dradenix.mjweather.util.ResUtil;
import com.dradenix.mjweather.util.UiUtil;
import com.dradenix.mjweather.util.Util;
import com.dradenix.mjweather.util.image.BitmapUtil;
import com.dradenix.mjweather.util.log.MojiLog;
import com.tencent.bugly.crashreport.CrashReport;

@SuppressLint("NewApi")
public class SceneSurfaceView extends SurfaceView implements
        SurfaceHolder.Callback {

    private static final String TAG = SceneSurfaceView.class.getSimpleName();

    /**
     * Static, so it is shared by every instance; it is true from surfaceCreated until
     * surfaceDestroyed.
     */
    public static boolean surfaceReady = false;

    private ScreenReceiver screenReceiver;

    public SurfaceHolder surfaceHolder;

    private Context appContext;

    /**
     * Scene description for the current weather; quitRenderThread sets it to null, and
     * startRendering reloads it when it is null.
     */
    private XMLSceneData sceneData;

    private RenderThread renderThread;

    /**
     * Handler of the render thread, taken lazily from renderThread because the thread may not have
     * created it yet when the view first needs it.
     */
    private RenderThread.RenderHandler renderHandler;

    /**
     * Receives the ready message from the render thread; a new one is created on each
     * startRendering and cleared in releaseHandler.
     */
    private Handler sceneHandler;

    /**
     * Last mapped weather id that the scene was started for, compared by changeWeatherBg and
     * switchWeatherBg to detect a change.
     */
    private int weatherId = 999;

    /**
     * Whether the scene was last started with the ad background (ad switch on, default background
     * off, file present).
     */
    private boolean isAdBg = false;

    /**
     * Whether the scene was last started with a lab background file.
     */
    private boolean isOrgBg = false;

    public boolean isPreview = false;

    public SceneSurfaceView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public SceneSurfaceView(Context context) {
        super(context);
        init(context);
    }

    public SceneSurfaceView(Context context, boolean isPreview) {
        super(context);
        init(context);
        // Set after init, so init and the constructor chain always see isPreview as false.
        this.isPreview = isPreview;
    }

    /**
     * 初始化
     */
    @SuppressWarnings("deprecation")
    private void init(Context context) {
        appContext = context.getApplicationContext();
        surfaceHolder = getHolder();
        surfaceHolder.addCallback(this);
        // A transparent format lets the view background show through wherever the render thread
        // has not drawn.
        surfaceHolder.setFormat(PixelFormat.TRANSPARENT);
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN) {
            setBackgroundDrawable(null);
        } else {
            setBackground(null);
        }
        MojiLog.info(TAG, "---------SceneSurfaceView");
    }

    /**
     * 当surface被创建
     */
    @Override
    public void surfaceCreated(SurfaceHolder holder) {
        MojiLog.debug(TAG, "surfaceCreated");
        surfaceReady = true;
        // The thread is only started once a surface exists, because it draws through
        // surfaceHolder.
        startRendering();
    }

    /**
     * 当surface被改变
     */
    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width,
                               int height) {
        MojiLog.debug(TAG, "surfaceChanged");
    }

    /**
     * 当surface被销毁
     */
    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
        MojiLog.debug(TAG, "surfaceDestroyed");
        surfaceReady = false;
        long start = System.currentTimeMillis();
        // The receiver is removed first, so a screen-on broadcast cannot restart rendering on a
        // surface that is going away.
        unregisterScreenReceiver();
        quitRenderThread();
        // Pending messages of sceneHandler are dropped, so a late ready message is not handled
        // after the thread is gone.
        releaseHandler();
        MojiLog.debug(TAG, "surfaceDestroed:"+(System.currentTimeMillis()-start));
    }

    private void releaseHandler() {
        if (sceneHandler != null) {
            sceneHandler.removeCallbacksAndMessages(null);
            sceneHandler = null;
        }
    }

    public void changeCityBg(boolean anim) {
        CityWeatherInfo cityInfo = WeatherData.getCityInfo(Gl
                .getCurrentCityIndex());
        //天气广告 开关
        if (!NewAdUtil.shouldShowAd()) {
            Constants.WEATHER_AD_BG = Gl.Ct()
                    .getFilesDir()
                    + "/WeatherBg"
                    + Gl.getWeatherBgAd(Gl.getCurrentCityIndex()) + "/";
        }
        boolean bAnimOn = Gl.getAnimSwitchState();
        boolean isDay = UiUtil.isDay(cityInfo);
        int weather = UiUtil.mapWeatherId(cityInfo.mWeatherMainInfo.mWeatherId, isDay);
        // The scene is reloaded before the change so that the ad and lab file checks in
        // changeWeatherBg and switchWeatherBg look at the new scene's background name.
        sceneData = AnimationUtil.getSceneData(appContext, -1);
        // With anim true a matching scene gets a delayed switch message; otherwise nothing is sent
        // unless the weather or background source changed.
        if (anim) {
            changeWeatherBg(weather, bAnimOn);
        } else {
            switchWeatherBg(weather, bAnimOn);
        }
        updateBlurImage();
    }

    public void reloadScene() {
        sceneData = AnimationUtil.getSceneData(appContext, -1);
        updateBlurImage();
    }

    public void updateBlurImage() {
        // Devices below Honeycomb never get a blur image.
        if (Build.VERSION.SDK_INT < android.os.Build.VERSION_CODES.HONEYCOMB) {
            return;
        }
        if (MainActivity.instance == null || MainActivity.instance.mBlurImage == null) {
            return;
        }
        // Both candidate bitmaps are loaded before the choice, so each call reads both files even
        // when only one is used.
        Bitmap bmAd = null;
        if (NewAdUtil.shouldShowAd()) {
            bmAd = AdWeatherBackground.loadBgAdBitmap(AdConstants.cacheDir);
        } else {
            bmAd = AnimationUtil.loadBitmapFromFile(Constants.WEATHER_AD_BG,
                    sceneData.getWeatherBlur(), ".jpg");
        }
        Bitmap bmOrg = AnimationUtil.loadBitmapFromFile(
                Constants.sWeatherBgOrg, sceneData.getWeatherBlur(),
                ".jpg");
        //背景广告
        if (Util.isBgAdOn() && !Gl.getDefaultBgSwitch()
                && Util.hasBgFile(sceneData.getWeatherBlur(),
                Constants.WEATHER_AD_BG, ".jpg") && bmAd != null) {
            MainActivity.instance.mBlurImage.setImageBitmap(bmAd);
        }
        // 背景实验室
        else if (Util.isBgOrgOn()
                && Util.hasBgFile(sceneData.getWeatherBlur(),
                Constants.sWeatherBgOrg, ".jpg") && bmOrg != null) {
            MainActivity.instance.mBlurImage.setImageBitmap(bmOrg);
        } else {
            int resId = ResUtil.getDrawableId(sceneData.getWeatherBlur());
            // ResUtil returns -1 when no drawable has that name, and bg_na is shown instead.
            if (resId == -1) {
                resId = R.drawable.bg_na;
            }
            MainActivity.instance.mBlurImage
                    .setImageResource(resId);
        }
    }

    /**
     * Stops the render thread when the screen goes off and starts a new one when it comes on;
     * preview views ignore both broadcasts.
     */
    class ScreenReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            MojiLog.debug(TAG, "misPreview:" + isPreview);
            if (!isPreview) {
                if (intent.getAction().equals(Intent.ACTION_SCREEN_OFF)) {
                    if (renderThread != null) { // 休眠中
                        // The thread is told about the screen state before shutdown.
                        renderThread.setScreenOff(true, false);
                        quitRenderThread();
                    }
                } else if (intent.getAction().equals(Intent.ACTION_SCREEN_ON)) {
                    // startRendering creates a new thread when the previous one was quit, so
                    // renderThread is set before setScreenOff is called.
                    startRendering();
                    renderThread.setScreenOff(false, false);
                }
            }
        }
    }

    /**
     * Releases the animation manager of a live thread and drops the reference without calling
     * shutdown; handler messages are cleared even when no thread is alive.
     */
    public synchronized void stopRendering() {
        if (renderThread != null && renderThread.isAlive()) {
            renderThread.getAnimationMgr().release();
            renderThread = null;
        }
        releaseHandler();
    }

    public synchronized void startRendering() {
        long startTime = System.currentTimeMillis();
        // A preview takes its scene from the preview activity; sceneId is offset by one, while -1
        // asks for the scene of the current weather.
        if (sceneData == null) {
            if (isPreview && ScenePreviewActivity.instance != null) {
                sceneData = AnimationUtil.getSceneData(appContext,
                        ScenePreviewActivity.instance.sceneId + 1);
            } else {
                sceneData = AnimationUtil.getSceneData(appContext, -1);
            }
        }
        // The static background is shown at once so the view is not empty while the render thread
        // starts.
        updateBackground();

        sceneHandler = new SceneHandler();
        // An existing live thread is reused; only a new thread also registers the screen receiver,
        // and registration happens at most once.
        if (renderThread == null || !renderThread.isAlive()) {
            renderThread = new RenderThread(appContext, surfaceHolder,
                    sceneHandler, sceneData, isPreview);
            renderThread.start();
            registerScreenReceiver();
        }
        MojiLog.debug(TAG, "------start:"+(System.currentTimeMillis()-startTime));
    }

    private void updateBackground() {
        // getDrawableId may give -1 here; loadBgBitmap receives the scene data and preview flag as
        // well as the id.
        int bgId = ResUtil.getDrawableId(sceneData.getWeatherBg());
        Bitmap bmp = AnimationUtil.loadBgBitmap(appContext, bgId, sceneData,
                isPreview);
        // An invalid bitmap leaves the previous background in place instead of setting a broken
        // drawable.
        if (BitmapUtil.isInvalid(bmp)) {
            MojiLog.info(TAG, "-------bg bitmap recycle!");
        } else {
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN) {
                setBackgroundDrawable(new BitmapDrawable(appContext.getResources(), bmp));
            } else {
                setBackground(new BitmapDrawable(appContext.getResources(), bmp));
            }
        }
    }

    @Override
    public void draw(Canvas canvas) {
        // Exceptions while drawing are logged and reported to Bugly instead of crashing the app.
        try {
            super.draw(canvas);
        } catch (Exception e) {
            MojiLog.e(TAG, "----------" + e);
            CrashReport.postCatchedException(e);
        }
    }

    class SceneHandler extends Handler {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                // render thread is ready
                case 0: {
                    try {
                        renderHandler = renderThread.getRenderHandler();
                        boolean isDay = UiUtil.isDay(WeatherData.getCityInfo(Gl
                                .getCurrentCityIndex()));
                        // The flags are recorded here so later calls to changeWeatherBg and
                        // switchWeatherBg compare against the state the scene actually started
                        // with.
                        weatherId = UiUtil
                                .mapWeatherId(WeatherData.getCityInfo(
                                        Gl.getCurrentCityIndex()).mWeatherMainInfo.mWeatherId,
                                        isDay);
                        isAdBg = Util.isBgAdOn() && !Gl.getDefaultBgSwitch()
                                && Util.hasBgFile(
                                sceneData.getWeatherBg(),
                                Constants.WEATHER_AD_BG,
                                ".jpg");
                        isOrgBg = Util.isBgOrgOn()
                                && Util.hasBgFile(
                                sceneData.getWeatherBg(),
                                Constants.sWeatherBgOrg,
                                ".jpg");
                        // Starts the first scene, animated only when the animation switch is on;
                        // any exception is logged and the scene is not started.
                        restartRenderThread(Gl.getAnimSwitchState(), -1, false);
                        updateBlurImage();
                    } catch (Exception e) {
                        MojiLog.e(TAG, e.getMessage());
                    }
                    break;
                }
            }
        }
    }

    public void changeWeatherBg(int newWeatherId, boolean withAnim) {
        // Example: recorded id 3, new id 3, ad and lab flags unchanged and ad switch off, so only
        // a delayed switch message is queued; id 44 on both sides, a changed flag or the ad switch
        // on restarts the scene.
        if (weatherId == newWeatherId
                && !(weatherId == 44 && newWeatherId == 44)
                && isAdBg == (Util.isBgAdOn()
                && !Gl.getDefaultBgSwitch() && Util.hasBgFile(
                sceneData.getWeatherBg(),
                Constants.WEATHER_AD_BG, ".jpg"))
                && isOrgBg == (Util.isBgOrgOn() && Util.hasBgFile(sceneData.getWeatherBg(),
                Constants.sWeatherBgOrg, ".jpg")) && !Util.isBgAdOn()) {
            sendSwitchMessageDelayed(newWeatherId, withAnim);
        } else {
            // The recorded state is updated before the restart so the next comparison sees the new
            // scene.
            weatherId = newWeatherId;
            isAdBg = Util.isBgAdOn() && !Gl.getDefaultBgSwitch()
                    && Util.hasBgFile(sceneData.getWeatherBg(),
                    Constants.WEATHER_AD_BG, ".jpg");
            isOrgBg = Util.isBgOrgOn()
                    && Util.hasBgFile(sceneData.getWeatherBg(),
                    Constants.sWeatherBgOrg, ".jpg");
            restartRenderThread(withAnim, -1, false);
        }
        //刷新 下天气通知栏
        Util.notifySwitch(appContext);
    }

    public void switchWeatherBg(int newWeatherId, boolean withAnim) {
        // Exactly the negation of the condition in changeWeatherBg: the scene restarts on any
        // change, on 44, or whenever the ad switch is on, and otherwise nothing is sent to the
        // render thread.
        if ((weatherId != newWeatherId || (weatherId == 44 && newWeatherId == 44))
                || isAdBg != (Util.isBgAdOn()
                && !Gl.getDefaultBgSwitch() && Util.hasBgFile(
                sceneData.getWeatherBg(),
                Constants.WEATHER_AD_BG, ".jpg"))
                || isOrgBg != (Util.isBgOrgOn() && Util.hasBgFile(sceneData.getWeatherBg(),
                Constants.sWeatherBgOrg, ".jpg"))
                || Util.isBgAdOn()) {
            weatherId = newWeatherId;
            isAdBg = Util.isBgAdOn() && !Gl.getDefaultBgSwitch()
                    && Util.hasBgFile(sceneData.getWeatherBg(),
                    Constants.WEATHER_AD_BG, ".jpg");
            isOrgBg = Util.isBgOrgOn()
                    && Util.hasBgFile(sceneData.getWeatherBg(),
                    Constants.sWeatherBgOrg, ".jpg");
            restartRenderThread(withAnim, -1, false);
        }
        //刷新 下天气通知栏
        Util.notifySwitch(appContext);
    }

    /**
     * Gives the thread a new scene, then sends message 1 to start it with animation or 2 without;
     * weatherScene and isPreloadOk are not read for the message, and nothing happens while no
     * thread exists.
     */
    public void restartRenderThread(boolean animSwitchState, int weatherScene,
                                    boolean isPreloadOk) {
        if (renderThread != null) {
            if (renderHandler == null) {
                renderHandler = renderThread.getRenderHandler();
            }
            // Both global drawing flags are reset before the new scene is set.
            Gl.setDrawingAnim(false);
            Gl.setSwitchingScene(false);
            if (renderThread != null) {
                if (isPreview && ScenePreviewActivity.instance != null) {
                    renderThread.setPreviewScene(getContext(),
                            animSwitchState,
                            ScenePreviewActivity.instance.sceneId + 1);
                } else {
                    renderThread.setWeatherScene(getContext(),
                            animSwitchState, weatherScene, sceneData);
                }
                // Pending start or delayed switch messages are dropped first, so an older queued
                // message cannot replace the scene set just above.
                removeSwitchMessages();

                try {
                    if (renderHandler != null) {
                        Message msg = renderHandler.obtainMessage();
                        if (animSwitchState) {
                            msg.what = 1;
                        } else {
                            msg.what = 2;
                        }
                        renderHandler.sendMessage(msg);
                    }
                } catch (Exception e) {
                    MojiLog.e(TAG, "--------" + e);
                }
            }
            // Once the thread has the scene, the static bitmap from updateBackground is removed
            // and only the surface drawing stays visible.
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN) {
                setBackgroundDrawable(null);
            } else {
                setBackground(null);
            }
        }
    }

    /**
     * Queues message 5 (animated) or 6 (static) 800 ms later; any earlier pending message of the
     * four switch kinds is removed first, so only the latest call is delivered.
     */
    public void sendSwitchMessageDelayed(int weather, boolean withAnim) {
        if (renderThread != null) {
            if (renderHandler == null) {
                renderHandler = renderThread.getRenderHandler();
            }
            Gl.setDrawingAnim(false);
            Gl.setSwitchingScene(false);
            removeSwitchMessages();
            if (renderHandler != null) {
                Message msg = renderHandler.obtainMessage();
                if (withAnim) {
                    msg.what = 5;
                } else {
                    msg.what = 6;
                }
                renderHandler.sendMessageDelayed(msg, 800);
            }
        }
    }

    /**
     * Covers every message kind this view sends to start or switch a scene (1, 2, 5, 6); message 3
     * for quitting is left alone.
     */
    private void removeSwitchMessages() {
        if (renderHandler != null) {
            renderHandler
                    .removeMessages(1);
            renderHandler
                    .removeMessages(2);
            renderHandler
                    .removeMessages(5);
            renderHandler
                    .removeMessages(6);
        }
    }

    public void quitRenderThread() {
        Gl.setDrawingAnim(false);
        Gl.setSwitchingScene(false);
        // The quit message goes only to a live thread; shutdown is called on every non-null thread
        // either way.
        if (renderHandler != null && renderThread != null
                && renderThread.isAlive()) {
            renderHandler
                    .sendMessage(renderHandler
                            .obtainMessage(3));
        }
        if (renderThread != null) {
            renderThread.shutdown();
            // renderHandler keeps its old value, so later calls may still post to the old thread's
            // handler until SceneHandler replaces it.
            renderThread = null;
        }
        sceneData = null;
        MojiLog.debug(TAG, "-----quit Render Thread -- end ");
    }

    private void registerScreenReceiver() {
        // Registered on the application context and guarded by null, so repeated starts do not add
        // duplicate receivers.
        if (screenReceiver == null) {
            IntentFilter filter = new IntentFilter();
            filter.addAction(Intent.ACTION_SCREEN_OFF);
            filter.addAction(Intent.ACTION_SCREEN_ON);
            screenReceiver = new ScreenReceiver();
            appContext.registerReceiver(screenReceiver, filter);
        }
    }

    private void unregisterScreenReceiver() {
        if (screenReceiver != null) {
            // Cleared after unregistering so a later registerScreenReceiver can register again.
            appContext.unregisterReceiver(screenReceiver);
            screenReceiver = null;
        }
    }
}
