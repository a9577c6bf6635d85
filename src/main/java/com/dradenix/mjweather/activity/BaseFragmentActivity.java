/*
 * Base for the app's screens: onCreate runs a fixed sequence of hooks, some of which subclasses
 * must implement, and then applies the status bar style. It also offers title-bar setup, image
 * loading through ImageLoaderUtil, and two cached loading dialogs. The lifecycle methods work as a
 * pair. onResume starts timers, reports any pending wear counters to MobclickAgent and registers a
 * WearReceiver. onPause unregisters that receiver and logs how long the screen stayed resumed.
 * getActivityDrawCache captures the window below the status bar as a bitmap.
 */
package com.dradenix.mjweather.activity;

import android.Manifest;
import android.app.ActivityManager;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.SystemClock;
import android.support.v4.app.FragmentActivity;
import android.support.v4.content.ContextCompat;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.intowow.sdk.I2WAPI;
import com.dradenix.mjweather.Gl;
import com.dradenix.mjweather.R;
import com.dradenix.mjweather.event.EVENT_TAG;
import com.dradenix.mjweather.event.EventManager;
import com.dradenix.mjweather.receiver.WearReceiver;
import com.dradenix.mjweather.util.ImmersiveStatusBar;
import com.dradenix.mjweather.util.ResUtil;
import com.dradenix.mjweather.util.StatUtil;
import com.dradenix.mjweather.util.Util;
import com.dradenix.mjweather.util.image.ImageLoaderUtil;
import com.dradenix.mjweather.util.log.MojiLog;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.imageaware.ImageAware;
import com.umeng.analytics.MobclickAgent;

import java.util.List;

public abstract class BaseFragmentActivity extends FragmentActivity {
    /**
     * Sentinel for mStartTime: it holds this value whenever the activity is not resumed, because
     * onResume sets an uptime and onPause resets it.
     */
    public static final long NO_TIME = -1L;
    /**
     * A new instance is created and registered in each onResume and unregistered in the matching
     * onPause.
     */
    private WearReceiver mWearReceiver;// 穿戴设备接收者
    /**
     * 标题栏控件
     */
    public RelativeLayout mTitleBar;
    public TextView mTitleName;
    /**
     * 返回键
     */
    protected ImageView mBackIv;
    protected long mStartTime = NO_TIME;
    /**
     * Wall-clock time of the last onResume; zero means there is no pending FUNCTION_TIME duration
     * to log.
     */
    private long mRecordStartTime;

    /**
     * Both dialogs are created lazily, reused across show calls, and set to null on dismiss so the
     * next show builds a fresh one.
     */
    private Dialog mLoadDialog;

    private ProgressDialog mLoadMsgDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The hooks run in this order, so a subclass's initView comes before initEvent and
        // initData, and the status bar is styled last.
        initWindow();
        initArgs();
        initActionBar();
        initView();
        initEvent();
        initData();
        initStartBarTransparent();
    }

    /**
     * 使用新的透明状态栏
     */
    private void initStartBarTransparent() {
        // Only one branch applies: the MIUI V6 check takes priority, and the generic transparent
        // status bar is used only when that check fails.
        if (Gl.isMIUIV6()) {
            ImmersiveStatusBar.setMiuiStatusBarDarkMode(this, true);
        } else if (Util.isTransparentStatusBarSupported()) {
            ImmersiveStatusBar.statusBarTransparent(this);
        }
    }

    protected abstract void initWindow();

    protected void initArgs() {

    }

    protected abstract void initEvent();

    protected abstract void initData();

    protected abstract void initView();

    protected void loadImageAnnimation(ImageView target, String uri, int draw) {
        ImageLoaderUtil.displayImage(target, uri, ImageLoaderUtil.getDisplayOptions(this, draw));
    }

    protected void loadImage(ImageView target, String uri) {
        ImageLoaderUtil.displayImage(target, uri);
    }

    public void loadImage(ImageView target, String uri, int loadingRes) {
        ImageLoaderUtil.displayImage(target, uri, loadingRes);
    }

    public void loadImage(ImageView target, String uri, Drawable loadBitmap) {
        ImageLoaderUtil.displayImage(target, uri, loadBitmap);
    }

    protected ImageLoaderUtil.OptionsBuilder getImageOptionBulider() {
        return ImageLoaderUtil.createDefaultOptionsBuilder();
    }

    public void loadImage(ImageView target, String uri, DisplayImageOptions option) {
        ImageLoaderUtil.displayImage(target, uri, option);
    }

    protected void loadImage(ImageAware target, String uri, DisplayImageOptions option) {
        ImageLoaderUtil.displayImage(target, uri, option);
    }

    protected void initInUIThread() {

    }

    /**
     * 初始化标题栏
     */
    protected void initActionBar() {

    }

    /**
     * onCreate does not call this; a subclass calls it once its layout with these ids is set.
     * Otherwise the lookups return null and no back listener is attached.
     */
    protected void initTitleBar() {
        mBackIv = (ImageView) findViewById(R.id.iv_title_back);
        mTitleName = (TextView) findViewById(R.id.tv_title_name);
        mTitleBar = (RelativeLayout) findViewById(R.id.rl_title_bar);
        if (mBackIv != null) {
            mBackIv.setOnClickListener(new BackButtonListener(this));
        }
    }

    /**
     * 回退事件，默认关闭当前页面，可在子类覆写
     */
    protected void onBackBtnClick() {
        finish();
    }

    protected void setCustomView(View barCustomView) {
        // The view wraps its content and is pinned to the title bar's bottom-right corner (-1 is
        // RelativeLayout.TRUE), with a minimum height of title_bar_height; it is dropped when
        // there is no title bar.
        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        layoutParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT, -1);
        layoutParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM, -1);
        barCustomView.setMinimumHeight((int) ResUtil.getDimension2(R.dimen.title_bar_height));
        if (mTitleBar != null) {
            mTitleBar.addView(barCustomView, layoutParams);
        }
    }

    protected void setCustomView(View barCustomView, ViewGroup.LayoutParams layoutParams) {
        if (mTitleBar != null) {
            mTitleBar.addView(barCustomView, layoutParams);
        }
    }

    public void showLoadDialogWithMsg(int resId) {
        showLoadDialogWithMsg(resId, true, null);
    }

    /**
     * A dismiss listener is only set when one is given, so passing null keeps any listener from an
     * earlier call on the reused dialog.
     */
    public void showLoadDialogWithMsg(int resId, boolean cancelOnTouchOutside, DialogInterface.OnDismissListener dismissListener) {
        // Nothing is shown while the activity is finishing, so no dialog window is attached to a
        // closing screen.
        if (!isFinishing()) {
            if (mLoadMsgDialog == null) {
                mLoadMsgDialog = new ProgressDialog(this);
            }
            mLoadMsgDialog.setCanceledOnTouchOutside(cancelOnTouchOutside);
            if (dismissListener != null) {
                mLoadMsgDialog.setOnDismissListener(dismissListener);
            }
            mLoadMsgDialog.setMessage(ResUtil.getString2(resId));
            mLoadMsgDialog.show();
        }
    }

    public void showLoadDialog() {
        if (!isFinishing()) {
            if (mLoadDialog == null) {
                mLoadDialog = new Dialog(this, R.style.myDialogTheme);
            }
            // The loading layout is inflated again on every call, even when the cached dialog is
            // reused.
            mLoadDialog.setContentView(View.inflate(this, R.layout.skin_appaly_loading_view, null));
            mLoadDialog.setCanceledOnTouchOutside(false);
            mLoadDialog.show();
        }
    }

    /**
     * Both dialogs are dismissed and released. While the activity is finishing this does nothing,
     * and the references stay set.
     */
    public void dismissLoadDialog() {
        if (!isFinishing()) {
            if (mLoadDialog != null) {
                mLoadDialog.dismiss();
                mLoadDialog = null;
            }

            if (mLoadMsgDialog != null) {
                mLoadMsgDialog.dismiss();
                mLoadMsgDialog = null;
            }
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // 返回FUNCTION_TIME
        mRecordStartTime = System.currentTimeMillis();

        mStartTime = SystemClock.uptimeMillis();
        StatUtil.eventPageStay(getClass(), -1L);

        MobclickAgent.onResume(this);

        // 穿戴设备数据统计
        eventWearData(this, "DAU");
        // Each key's counter is reported and cleared independently; keys with no positive count
        // are skipped.
        eventWearData(this, "ChangeCity");
        eventWearData(this, "SeeTrend");
        eventWearData(this, "MoreTrend");
        // 注册穿戴设备接收者
        mWearReceiver = new WearReceiver();
        IntentFilter filter = new IntentFilter();
        filter.addAction("com.dradenix.moweather.WearData");
        registerReceiver(mWearReceiver, filter);

        I2WAPI.onActivityResume(this);
    }

    @Override
    protected void onPause() {
        // 注销穿戴设备接收者
        unregisterReceiver(mWearReceiver);
        MobclickAgent.onPause(this);// Umeng SDK
        // Resets the uptime marker, so mStartTime reads NO_TIME until the next onResume.
        if (mStartTime != NO_TIME) {
            mStartTime = NO_TIME;
        }
        super.onPause();

        // 返回FUNCTION_TIME
        if (mRecordStartTime != 0) {
            MojiLog.info("FUNCTION_TIME", "FUNCTION_TIME");
            EventManager.getInstance().logEventWithDuration(EVENT_TAG.FUNCTION_TIME, getTopActivity(), System.currentTimeMillis() - mRecordStartTime);
            mRecordStartTime = 0;
        }
        I2WAPI.onActivityPause(this);
    }

    /**
     * 穿戴数据统计
     */
    private void eventWearData(Context context, String key) {
        // Stored counters are reported only when positive and then reset to 0, so each accumulated
        // count is sent once.
        long data = Gl.getWear(key);
        if (data > 0) {
            MobclickAgent.onEvent(context, key, String.valueOf(data));
            MojiLog.error("syf", key + ":" + data);// 查看穿戴数据
            // 推送统计后,清空数据
            Gl.setWear(key, 0L);
        }
    }

    @Override
    protected void onStop() {
        super.onStop();
    }

    protected Bitmap getActivityDrawCache() {
        View view = getWindow().getDecorView();
        Rect frame = new Rect();
        view.getWindowVisibleDisplayFrame(frame);
        int statusBarHeight = frame.top;

        // Turning the drawing cache off and back on discards any stale cache, so the rebuild
        // reflects the current screen.
        view.setDrawingCacheEnabled(false);
        view.setDrawingCacheEnabled(true);
        view.buildDrawingCache();
        Bitmap bitmap = view.getDrawingCache();
        Bitmap b = null;
        if (bitmap != null) {
            // Crops off the status bar rows: with a 1920-pixel-tall cache and frame.top of 72, the
            // result starts at row 72 and is 1848 pixels tall.
            b = Bitmap.createBitmap(bitmap, 0, statusBarHeight, bitmap.getWidth(), bitmap.getHeight() - statusBarHeight);
        } else {
            // If no drawing cache could be built, the app icon is returned so callers still get a
            // bitmap.
            b = ResUtil.loadBitmap(R.drawable.icon);
        }
        return b;
    }

    /**
     * Returns the short class name of the top activity in the most recent task, read only when
     * GET_TASKS is granted. Otherwise, or on any exception, it falls back to
     * "BaseFragmentActivity".
     */
    private String getTopActivity() {
        try {
            if (ContextCompat.checkSelfPermission(this, Manifest.permission.GET_TASKS) == PackageManager.PERMISSION_GRANTED) {
                ActivityManager am = (ActivityManager) this.getSystemService(Context.ACTIVITY_SERVICE);
                List<ActivityManager.RunningTaskInfo> runningTaskInfos = am.getRunningTasks(1);
                if (runningTaskInfos != null && runningTaskInfos.size() > 0)
                    return runningTaskInfos.get(0).topActivity.getShortClassName();
            }
        } catch (Exception e) {
            MojiLog.errorWithException("BaseFragmentActivity", "getTopActivity", e);
        }
        return BaseFragmentActivity.class.getSimpleName();
    }
}
