/*
 * Shows short messages and a top banner. Each toast method reuses one static Toast: the first call
 * creates it with the given context, and later calls only change its text and duration, so a new
 * message replaces the one on screen. showBanner keeps one banner at a time in bannerView and
 * counts shown banners in bannerCount. It hands the view and window params to the caller's
 * listener and starts a BannerDismissTask that calls dismissBanner after three seconds. The show
 * and dismiss methods are synchronized on the class.
 */
package com.dradenix.mjweather.util.airnut;

import android.content.Context;
import android.os.SystemClock;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager.LayoutParams;
import android.widget.Toast;

import com.dradenix.mjweather.util.MojiAsyncTask;
import com.dradenix.mjweather.util.ResUtil;
import com.dradenix.mjweather.util.log.MojiLog;

import java.lang.reflect.Field;
import java.util.concurrent.atomic.AtomicInteger;

public class ToastUtil {
    /**
     * Created on the first show call and never reset, so later calls keep the context that was
     * given first.
     */
    private static Toast toast = null;
    private static View bannerView = null;
    /**
     * Incremented for each shown banner and decremented for each successful removal; bannerView is
     * cleared only when the count reaches zero.
     */
    private static AtomicInteger bannerCount = new AtomicInteger(0);

    public static synchronized void showToast(final Context context, final String message,
            final int time) {
        if (toast == null) {
            toast = Toast.makeText(context, message, time);
        } else {
            toast.setText(message);
            toast.setDuration(time);
        }
        toast.show();
    }

    public static synchronized void showToastRes(final Context context, final int id,
            final int time) {
        if (toast == null) {
            toast = Toast.makeText(context, ResUtil.getString2(id), time);
        } else {
            toast.setText(ResUtil.getString2(id));
            toast.setDuration(time);
        }
        toast.show();
    }


    public static synchronized void showToastShort(final Context context, final String message) {
        if (toast == null) {
            toast = Toast.makeText(context, message, Toast.LENGTH_SHORT);
        } else {
            toast.setText(message);
            toast.setDuration(Toast.LENGTH_SHORT);
        }
        toast.show();
    }

    public static synchronized void showToastResShort(final Context context, final int id) {
        if (toast == null) {
            toast = Toast.makeText(context, ResUtil.getString2(id), Toast.LENGTH_SHORT);
        } else {
            toast.setText(ResUtil.getString2(id));
            toast.setDuration(Toast.LENGTH_SHORT);
        }
        toast.show();
    }

    /**
     * 设置toast是否响应触摸事件
     */
    public static void setToastTouchable(Toast toast, boolean touchable) {
        if (toast == null) {
            return;
        }
        // Reaches the toast's private mTN object and its mParams window params by reflection, then
        // sets or clears FLAG_NOT_TOUCHABLE in place. If a field lookup or cast fails, the
        // exception is only logged.
        try {
            Field mTN = toast.getClass().getDeclaredField("mTN");
            mTN.setAccessible(true);// 看不到私有的属性,要设置暴力反射
            Field mParams = mTN.get(toast).getClass().getDeclaredField("mParams");
            mParams.setAccessible(true);// 同上
            LayoutParams params = (LayoutParams) mParams.get(mTN.get(toast));
            if (touchable) {
                params.flags &= ~LayoutParams.FLAG_NOT_TOUCHABLE;
            } else {
                params.flags |= LayoutParams.FLAG_NOT_TOUCHABLE;
            }
            mParams.set(mTN.get(toast), params);
        } catch (Exception e) {
            MojiLog.errorWithException("ToastUtils", "setToastTouchable failed", e);
        }
    }

    public static synchronized void showBanner(final View view,
            final AddViewListener addViewListener) {
        // A null listener makes the call do nothing, since the listener is what receives the view
        // to attach.
        if (addViewListener != null) {
            try {
                LayoutParams params = new LayoutParams();
                // Gravity.TOP | Gravity.FILL_HORIZONTAL
                params.gravity = 55;
                params.flags = -1;
                params.width = -1;
                params.height = LayoutParams.WRAP_CONTENT;
                params.x = 0;
                params.y = 0;
                //只允许显示一个banner
                dismissBanner(bannerView);
                // Trace: showing A sets the count to 1. Showing B removes A (count 0, bannerView
                // null), then stores B and sets the count to 1. A's delayed task later finds A
                // without a parent, so the removal throws and is only logged, and the count stays
                // at 1 until B's task removes B.
                bannerView = null;
                bannerView = view;
                bannerCount.incrementAndGet();
                //系统正常dismiss
                new BannerDismissTask(view)
                        .executeOnExecutor(MojiAsyncTask.THREAD_POOL_EXECUTOR);
                // dismissBanner later removes the view from whatever parent it has by then, so the
                // listener must attach it for that removal to count.
                addViewListener.onBannerPrepared(view, params);
            } catch (Exception e) {
                MojiLog.errorWithException("ToastUtils", "showBannerToastLowSDK failed", e);
            }
        }
    }

    public static synchronized void dismissBanner(View view) {
        if (view != null) {
            try {
                ((ViewGroup) view.getParent()).removeView(view);
                if (bannerCount.decrementAndGet() == 0) {
                    bannerView = null;
                }
            } catch (Exception e) {
                MojiLog.info("ToastUtils", "bannerDialog dismiss");
            }
        }
    }

    public interface AddViewListener {
        public void onBannerPrepared(View view, LayoutParams params);
    }

    private static class BannerDismissTask extends MojiAsyncTask<Void, Void, Void> {
        private View view;

        public BannerDismissTask(View view) {
            super();
            this.view = view;
        }

        @Override
        protected Void doInBackground(final Void... params) {
            // Blocks its worker for three seconds; this fixed pause alone decides when the banner
            // is removed.
            SystemClock.sleep(3 * 1000);
            return null;
        }

        @Override
        protected void onPostExecute(final Void result) {
            dismissBanner(view);
            super.onPostExecute(result);
        }
    }
}
