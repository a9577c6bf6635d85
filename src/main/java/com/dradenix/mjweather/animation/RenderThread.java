/*
 * Runs a looper thread that drives an AnimationMgr. run initialises the manager, draws one frame,
 * notifies the creating handler with message 0, then handles RenderHandler messages that start the
 * animation loop, crossfade scenes, draw a paused frame or quit. Scene switches called from other
 * threads go straight to the manager, whose lock keeps them apart from drawing. Messages can only
 * be sent once run has created the handler, since getRenderHandler returns null until then.
 */
package com.dradenix.mjweather.animation;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.SurfaceHolder;

import com.dradenix.mjweather.Gl;
import com.dradenix.mjweather.activity.main.MainActivity;
import com.dradenix.mjweather.animation.util.AnimationUtil;
import com.dradenix.mjweather.animation.util.XMLSceneData;
import com.dradenix.mjweather.data.weather.WeatherData;
import com.dradenix.mjweather.util.UiUtil;
import com.dradenix.mjweather.util.log.MojiLog;

public final class RenderThread extends Thread {

    private final static String TAG = RenderThread.class.getName();
    private Handler handler;
    private RenderHandler renderHandler;
    private Context context;
    private XMLSceneData sceneData;
    private boolean firstFrame;
    private final boolean forceReload;

    /**
     * Created inside run after Looper.prepare, so its messages are handled on this thread;
     * messages 1 and 5 enter drawAnimationLoop, which occupies the thread until getDrawingAnim
     * returns false, and later messages wait in the queue.
     */
    public class RenderHandler extends Handler {

        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 1:
                    // The first message 1 only starts the loop, as there is no earlier scene to
                    // fade from; each later one crossfades first.
                    if (firstFrame) {
                        firstFrame = false;
                    } else {
                        if (animationMgr != null) {
                            animationMgr.fadeBetweenScenes();
                        }
                    }
                    if (animationMgr != null) {
                        animationMgr.drawAnimationLoop();
                    }
                    break;
                case 2:
                    if (animationMgr != null) {
                        animationMgr.fadeBetweenScenes();
                        // Re-checked because the field is volatile and shutdown can set it to null
                        // during the fade.
                        if (animationMgr != null) {
                            animationMgr.drawAndPause();
                        }
                    }
                    break;
                case 3:
                    // The manager is released only when the main activity is finishing; quitting
                    // the looper then lets run return.
                    if (MainActivity.instance != null && MainActivity.instance.isFinishing()) {
                        releaseManager();
                    }
                    Looper.myLooper().quit();
                    break;
                case 5:
                    refreshWeatherAnimation();
                    if (animationMgr != null) {
                        animationMgr.drawAnimationLoop();
                    }
                    break;
                case 6:
                    if (animationMgr != null) {
                        animationMgr.drawAndPause();
                    }
                    break;
                default:
                    break;
            }
        }
    }

    public RenderThread(Context context, SurfaceHolder holder, Handler h, XMLSceneData sceneData, boolean forceReload) {
        this.handler = h;
        this.firstFrame = true;
        this.animationMgr = new AnimationMgr(holder, sceneData, forceReload);
        this.context = context;
        this.sceneData = sceneData;
        this.forceReload = forceReload;
    }

    public void setScreenOff(boolean screenOff, boolean clearScene) {
        this.animationMgr.setScreenOff(screenOff, clearScene);
    }

    public RenderHandler getRenderHandler() {
        return renderHandler;
    }

    public void setWeatherScene(Context context, boolean snowFlakeAnim, int id, XMLSceneData sceneData) {
        MojiLog.debug(TAG, "setWeatherScene");
        this.animationMgr.setWeatherScene(context, snowFlakeAnim, id, sceneData);
    }

    public void setPreviewScene(Context context, boolean snowFlakeAnim, int id) {
        MojiLog.debug(TAG, "setPreviewWeatherScene");
        this.animationMgr.setPreviewScene(context, snowFlakeAnim, id);
    }

    public AnimationMgr getAnimationMgr() {
        return animationMgr;
    }

    /**
     * Volatile so the handler thread sees the null that shutdown writes from another thread.
     */
    private volatile AnimationMgr animationMgr;

    public void releaseManager() {
        if (animationMgr != null) {
            animationMgr.release();
        }
    }

    /**
     * Releases the manager, drops queued messages and the handler, and interrupts the thread;
     * afterwards getRenderHandler returns null.
     */
    public void shutdown() {
        if (animationMgr != null) {
            animationMgr.release();
            animationMgr = null;
        }
        if (renderHandler != null) {
            renderHandler.removeCallbacksAndMessages(null);
            renderHandler = null;
        }
        context = null;
        try {
            this.interrupt();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void run() {
        // If the surface is not ready the thread only logs and ends, and no handler is ever
        // created.
        if (!SceneSurfaceView.surfaceReady) {
            MojiLog.info(TAG, "-------- SceneSurfaceView isSurfaceViewCreated");
        } else {
            Looper.prepare();
            if (animationMgr != null) {
                animationMgr.init(context, sceneData);
            }
            renderHandler = new RenderHandler();
            if (animationMgr != null) {
                animationMgr.drawOneFrame();
            }
            // The constructor's handler is notified once with message 0 and then dropped.
            handler.sendMessageDelayed(handler.obtainMessage(0), 0);
            handler = null;
            Looper.loop();
        }
    }

    private void refreshWeatherAnimation() {
        boolean isDay = UiUtil.isDay(WeatherData.getCityInfo(Gl.getCurrentCityIndex()));
        int curWeatherIconIndex = UiUtil
                .getWeatherIconIndex(WeatherData
                        .getCityInfo(Gl.getCurrentCityIndex()).mWeatherMainInfo.mWeatherId, isDay);
        // Special weather ids keep their scene time through markDrawTime; all others restart it
        // through startScene.
        if (AnimationUtil.isSpecialWeatherId(curWeatherIconIndex)) {
            animationMgr.markDrawTime();
        } else {
            animationMgr.startScene();
        }
    }
}
