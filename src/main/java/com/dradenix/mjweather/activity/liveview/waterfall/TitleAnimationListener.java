/*
 * Shows the new-message bar with a solid blue background while the title-out animation runs. When
 * the animation ends, the bar is hidden and its background reset to transparent. The bar is
 * reached through the handler's fragment.
 */
package com.dradenix.mjweather.activity.liveview.waterfall;

import android.view.View;
import android.view.animation.Animation;

import com.dradenix.mjweather.R;
import com.dradenix.mjweather.util.ResUtil;

class TitleAnimationListener implements Animation.AnimationListener {

    final WaterfallMessageHandler handler;

    TitleAnimationListener(WaterfallMessageHandler handler) {
        this.handler = handler;
    }

    @Override
    public void onAnimationStart(Animation animation) {
        handler.fragment.newMsgView.setVisibility(View.VISIBLE);
        handler.fragment.newMsgView.setBackgroundColor(0xFF0097E0);
    }

    @Override
    public void onAnimationRepeat(Animation animation) {
    }

    @Override
    public void onAnimationEnd(Animation animation) {
        handler.fragment.newMsgView.setVisibility(View.GONE);
        handler.fragment.newMsgView.setBackgroundColor(ResUtil.getColor2(R.color.transparent));
    }

}
