/*
 * Runs on every global layout pass and, only while the content field has focus, shows or hides the
 * emotion-add bar based on how much of the root view the anchor view does not fill.
 */
package com.dradenix.mjweather.activity.shop;

import android.view.View;
import android.view.ViewTreeObserver;

import com.dradenix.mjweather.util.UiUtil;

/**
 * Listener for keyboard layout changes to show/hide the emotion panel.
 */
class KeyboardLayoutListener implements ViewTreeObserver.OnGlobalLayoutListener {
    final ShopCommentActivity activity;
    final View anchorView;

    KeyboardLayoutListener(ShopCommentActivity activity, View anchorView) {
        this.activity = activity;
        this.anchorView = anchorView;
    }

    @Override
    public void onGlobalLayout() {
        int heightDiff = anchorView.getRootView().getHeight() - anchorView.getHeight();
        if (activity.contentFocused) {
            // A gap under 40% of the screen height with showEmotion set hides the bar, while every
            // other case shows it; for example, with a 2000px screen a 600px gap is under 800 and
            // hides it.
            if (heightDiff < UiUtil.getScreenHeight() * 0.4 && activity.showEmotion) {
                activity.emotionAddLayout.setVisibility(View.GONE);
            } else {
                activity.emotionAddLayout.setVisibility(View.VISIBLE);
            }
        }
    }
}
