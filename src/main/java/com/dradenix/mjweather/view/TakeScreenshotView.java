/*
 * Shows a touchable toast with a share button, keeps it on screen by showing it again and again,
 * and removes it after a given delay. A Handler drives both timings: message 1 runs dismiss(), and
 * message 2 runs showToast(), which shows the toast again and queues the next message 2. An
 * optional listener is asked before each re-show whether the view should still be visible, and it
 * is told when the share button is pressed. dismiss() clears both kinds of pending message and the
 * toast, so a later show() builds a fresh one.
 */
package com.dradenix.mjweather.view;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.Toast;

import com.dradenix.mjweather.R;
import com.dradenix.mjweather.util.airnut.ToastUtil;

import java.lang.ref.WeakReference;

public class TakeScreenshotView implements View.OnClickListener {
    /**
     * Holds the view only through a weak reference, so queued messages do not keep it reachable;
     * once the view is collected, incoming messages are ignored.
     */
    static class ToastHandler extends Handler {
        private WeakReference<TakeScreenshotView> viewRef;

        public ToastHandler(TakeScreenshotView view) {
            this.viewRef = new WeakReference<>(view);
        }

        @Override
        public void handleMessage(Message msg) {
            TakeScreenshotView view = this.viewRef.get();
            if (view != null) {
                switch (msg.what) {
                    case 1:
                        view.dismiss();
                        break;
                    case 2:
                        view.showToast();
                        break;
                    default:
                        break;
                }
            }
        }
    }

    private Context context;
    private ToastHandler handler;
    private TakeScreenshotListener listener;
    private Toast toast;

    public interface TakeScreenshotListener {
        void clickShareBtn();

        boolean isShowTakeScreenshotView();
    }

    public TakeScreenshotView(Context context) {
        this.context = context;
        this.handler = new ToastHandler(this);
    }

    /**
     * Does nothing while a toast exists, so repeated calls neither stack toasts nor restart the
     * dismiss timer; gapTime is the delay in milliseconds before message 1 dismisses the toast.
     */
    public void show(long gapTime) {
        if (this.toast == null) {
            View view = LayoutInflater.from(this.context).inflate(R.layout.view_take_screen_shot, null);
            view.setSystemUiVisibility(View.SYSTEM_UI_FLAG_FULLSCREEN);
            ((Button) view.findViewById(R.id.btn_share_screen_shot)).setOnClickListener(this);
            AnimationSet animationSet = new AnimationSet(true);
            Animation alphaIn = AnimationUtils.loadAnimation(this.context, R.anim.dialog_bottom_in);
            Animation alphaOut = AnimationUtils.loadAnimation(this.context, R.anim.dialog_bottom_out);
            animationSet.addAnimation(alphaIn);
            animationSet.addAnimation(alphaOut);
            view.startAnimation(animationSet);
            this.toast = new Toast(this.context);
            this.toast.setGravity(55, 0, 0);
            this.toast.setView(view);
            ToastUtil.setToastTouchable(this.toast, true);
            // A single toast still expires, which is why showToast() keeps scheduling re-shows.
            this.toast.setDuration(Toast.LENGTH_LONG);
            showToast();
            Message msg = new Message();
            msg.what = 1;
            this.handler.sendMessageDelayed(msg, gapTime);
        }
    }

    // Re-shows the toast every 2 seconds so it stays visible until dismissed.
    private void showToast() {
        // With no listener the toast is always shown again; if the listener returns false, no
        // further re-show is queued, but the toast field stays set until dismiss() runs.
        if (this.toast != null && (this.listener == null || this.listener.isShowTakeScreenshotView())) {
            this.toast.show();
            Message msgHide = new Message();
            msgHide.what = 2;
            this.handler.sendMessageDelayed(msgHide, 2000);
        }
    }

    public void dismiss() {
        // Both message kinds are removed first, so a queued re-show cannot bring the toast back
        // after it is cancelled.
        this.handler.removeMessages(1);
        this.handler.removeMessages(2);
        if (this.toast != null) {
            this.toast.cancel();
            this.toast = null;
        }
    }

    public boolean isShowing() {
        return this.toast != null;
    }

    public void setDoTakeScreenshot(TakeScreenshotListener screenshotListener) {
        this.listener = screenshotListener;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_share_screen_shot:
                // The listener is notified before the toast is torn down.
                if (this.listener != null) {
                    this.listener.clickShareBtn();
                }
                dismiss();
                return;
            default:
                return;
        }
    }
}
