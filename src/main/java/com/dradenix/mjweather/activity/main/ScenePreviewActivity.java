/*
 * Full-screen preview of weather scene animations, where horizontal swipes step through scene ids
 * and a delayed handler message applies each change. initView builds the layout in code: a
 * SceneSurfaceView under a title and a bottom hint text. onCreate marks the preview as showing in
 * AdSharedPref and publishes the static instance. onDestroy reverses those flags, clears the
 * global animation flags and stops rendering. The handler is built with this activity and receives
 * message 1 after each accepted swipe.
 */
package com.dradenix.mjweather.activity.main;

import android.annotation.SuppressLint;
import android.graphics.Color;
import android.graphics.PixelFormat;
import android.os.Bundle;
import android.os.Handler;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.Window;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.dradenix.mjweather.Gl;
import com.dradenix.mjweather.R;
import com.dradenix.mjweather.activity.BaseFragmentActivity;
import com.dradenix.mjweather.ad.AdSharedPref;
import com.dradenix.mjweather.animation.SceneSurfaceView;
import com.dradenix.mjweather.event.EVENT_TAG;
import com.dradenix.mjweather.event.EventManager;
import com.dradenix.mjweather.util.ImmersiveStatusBar;
import com.dradenix.mjweather.util.ResUtil;
import com.dradenix.mjweather.util.Util;
import com.dradenix.mjweather.util.log.MojiLog;

public class ScenePreviewActivity extends BaseFragmentActivity {
    private static final String TAG = ScenePreviewActivity.class.getSimpleName();
    /**
     * Set in onCreate and cleared in onDestroy, so it is null whenever no preview is alive.
     */
    public static ScenePreviewActivity instance;

    SceneSurfaceView sceneView;
    TextView titleText;
    String[] sceneNames;
    /**
     * Index of the scene being previewed. Starting from 0, swipes keep it between 0 and 32 and
     * never land on 19 or 20.
     */
    public int sceneId = 0;

    private final Handler handler = new ScenePreviewHandler(this);
    float swipeDeltaX = 0;
    float touchDownX = 0;

    @Override
    protected void initEvent() {

    }

    @Override
    protected void initData() {
    }
    
    @Override
    protected void initWindow() {
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFormat(PixelFormat.TRANSLUCENT);

        // MIUI V6 gets its dark status bar mode; other systems get a transparent status bar only
        // where it is supported.
        if (Gl.isMIUIV6()) {
            ImmersiveStatusBar.setMiuiStatusBarDarkMode(this, true);
        } else if (Util.supportsTransparentStatusBar()) {
            ImmersiveStatusBar.statusBarTransparent(this);
        }
    }
    
    @SuppressLint("RtlHardcoded")
    @Override
    protected void initView() {
        // Converts dp paddings to pixels, so with a density of 3 a 15 dp padding becomes 45 px.
        float density = getResources().getDisplayMetrics().density;

        // These global flags are set before the scene surface is created. onDestroy clears drawing
        // and scene switching, while the tab weather flag is cleared in onKeyUp.
        Gl.setIsTabWeather(true);
        Gl.setDrawingAnim(true);
        Gl.setSwitchingScene(true);

        FrameLayout rootView = new FrameLayout(this);
        FrameLayout.LayoutParams rootViewParams = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT,
                FrameLayout.LayoutParams.MATCH_PARENT);
        rootView.setLayoutParams(rootViewParams);

        FrameLayout.LayoutParams surfaceViewParams = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT,
                FrameLayout.LayoutParams.MATCH_PARENT);
        sceneView = new SceneSurfaceView(this, true);
        sceneView.setLayoutParams(surfaceViewParams);
        rootView.addView(sceneView);

        FrameLayout.LayoutParams topTextParams = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT,
                FrameLayout.LayoutParams.WRAP_CONTENT, Gravity.TOP);

        // 加载屏幕顶部描述文字
        TextView topText = new TextView(this);
        topText.setLayoutParams(topTextParams);
        topText.setGravity(Gravity.LEFT);
        topText.setTextSize(13);
        topText.setTextColor(Color.WHITE);
        topText.setPadding((int) (15 * density), (int) (20 * density), 0, 0);

        // 加载中间标题文字
        FrameLayout.LayoutParams titleTextParams = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT,
                FrameLayout.LayoutParams.WRAP_CONTENT, Gravity.TOP);
        titleText = new TextView(this);
        titleText.setLayoutParams(titleTextParams);
        titleText.setGravity(Gravity.LEFT);
        titleText.setTextSize(46);
        titleText.setPadding((int) (10 * density), (int) (40 * density), 0, 0);
        titleText.setTextColor(Color.WHITE);

        // 底部描述文字
        FrameLayout.LayoutParams bottomTextParams = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT,
                FrameLayout.LayoutParams.WRAP_CONTENT, Gravity.BOTTOM);
        TextView bottomText = new TextView(this);
        bottomText.setLayoutParams(bottomTextParams);
        bottomText.setGravity(Gravity.CENTER_HORIZONTAL);
        bottomText.setTextSize(15);
        bottomText.setTextColor(Color.WHITE);
        bottomText.setText(ResUtil.getString2(R.string.scene_preview_change_bg_tips));

        sceneNames = getResources().getStringArray(R.array.scene_preview_name);
        // The title starts at the first name, matching the initial sceneId of 0.
        titleText.setText(sceneNames[0]);
        rootView.addView(titleText);

        // FrameLayout draws children in the order they are added, so both texts appear above the
        // scene surface.
        rootView.addView(bottomText);

        setContentView(rootView);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // 设置场景选择页正在显示
        AdSharedPref.getInstance().saveIsScenePreview(true);

        instance = this;
    }
    
    @Override
    public boolean onKeyUp(int keyCode, KeyEvent event) {
        switch (keyCode) {
            case KeyEvent.KEYCODE_BACK:
            case KeyEvent.KEYCODE_HOME:
                finish();

                Gl.setIsTabWeather(false);
                break;
        }
        return super.onKeyUp(keyCode, event);
    }

    @Override
    protected void onStop() {
        MojiLog.debug(TAG,"onStop");
        super.onStop();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        instance = null;
        MojiLog.debug(TAG, "onDestroy");

        // 设置场景选择页已销毁
        AdSharedPref.getInstance().saveIsScenePreview(false);

        // 关闭动画开关
        Gl.setDrawingAnim(false);
        Gl.setSwitchingScene(false);

        if (null != sceneView) {
            sceneView.stopRendering();
            sceneView = null;
        }
    }

    /**
     * Skips scenes 19 and 20: moving forward, 19 becomes 21 and 20 becomes 22; moving back, 19
     * becomes 17 and 20 becomes 18. For example, swiping on from 18 gives 19, then 21.
     */
    private int adjustSceneId(int mSceneId, boolean next)
    {
        int sceneId;

        sceneId = mSceneId;
        if(mSceneId == 19)
        {
            if (next)
            {
                sceneId = 21;
            }
            else
            {
                sceneId = 17;
            }
        }
        else if(mSceneId == 20)
        {
            if (next)
            {
                sceneId = 22;
            }
            else
            {
                sceneId = 18;
            }
        }

        return sceneId;
    }
    
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN: {
                touchDownX = event.getRawX();
                break;
            }

            case MotionEvent.ACTION_UP: {
                // Measured in raw screen pixels; a move of more than 20 px to the right goes to
                // the previous scene, and more than 20 px to the left goes to the next.
                swipeDeltaX = event.getRawX() - touchDownX;

                if (swipeDeltaX > 20 && sceneId > 0 && sceneId <= 33) {
                    EventManager.getInstance().logEvent(EVENT_TAG.SET_BG_RIGHT);
                    sceneId--;

                    // 跳过场景 19、20
                    boolean next = false;
                    sceneId = adjustSceneId(sceneId, next);

                    // Removing the pending message first means quick successive swipes restart the
                    // 500 ms delay, so only one message 1 is ever queued.
                    handler.removeMessages(1);
                    handler.sendMessageDelayed(handler.obtainMessage(1), 500);
                }

                // The upper bound 32 stops the id from going past 32, since adjustSceneId only
                // changes 19 and 20.
                if (swipeDeltaX < -20 && sceneId >= 0 && sceneId < 32) {
                    EventManager.getInstance().logEvent(EVENT_TAG.SET_BG_LEFT);
                    sceneId++;

                    // 跳过场景 19、20
                    boolean next = true;
                    sceneId = adjustSceneId(sceneId, next);

                    handler.removeMessages(1);
                    handler.sendMessageDelayed(handler.obtainMessage(1), 500);
                }
                break;
            }
        }
        return super.onTouchEvent(event);
    }
}
