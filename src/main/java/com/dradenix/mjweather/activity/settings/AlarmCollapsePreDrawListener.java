/*
 * One-shot pre-draw hook that measures an alarm row after its layout change and animates it from
 * baseHeight to that height over 300 ms. It pins the row at baseHeight and pulls the expand area
 * up by the measured difference. It then hands the distance and bottom padding to
 * AlarmCollapseUpdateListener for each frame and to AlarmCollapseAnimatorListener for the final
 * state.
 */
package com.dradenix.mjweather.activity.settings;

import android.animation.ValueAnimator;
import android.annotation.SuppressLint;
import android.view.ViewTreeObserver;
import android.widget.FrameLayout;

import com.dradenix.mjweather.util.log.MojiLog;

class AlarmCollapsePreDrawListener implements ViewTreeObserver.OnPreDrawListener {
    final VoiceSettingActivity.AlarmTimeAdapter adapter;
    final ViewTreeObserver observer;
    final VoiceSettingActivity.AlarmTimeAdapter.ItemHolder holder;
    final int baseHeight;

	AlarmCollapsePreDrawListener(VoiceSettingActivity.AlarmTimeAdapter a, ViewTreeObserver o, VoiceSettingActivity.AlarmTimeAdapter.ItemHolder h, int i) {
		adapter = a;
		observer = o;
		holder = h;
		baseHeight = i;
	}

	@SuppressLint("NewApi")
	@Override
	public boolean onPreDraw() {
        // Removing itself keeps the hook one-shot; the isAlive check avoids the
        // IllegalStateException that a dead observer throws on removal.
        if (observer.isAlive()) {
            observer.removeOnPreDrawListener(this);
        }
        // This is measured before the height is pinned. A 260 px row with baseHeight 100 gives
        // distance 160, and the expand area starts with top margin -160.
        int distance = holder.backgroundLayout.getHeight() - baseHeight;
        int bottomPadding = holder.collapseExpand.getHeight();
        holder.backgroundLayout.getLayoutParams().height = baseHeight;
        FrameLayout.LayoutParams lp = (FrameLayout.LayoutParams) holder.expandArea.getLayoutParams();
        lp.setMargins(0, -distance, 0, bottomPadding);
        MojiLog.debug("tonglei", "distance = " + distance);
        holder.backgroundLayout.requestLayout();
        ValueAnimator anim = ValueAnimator.ofFloat(0.0F, 1.0F).setDuration(300L);
        anim.setInterpolator(adapter.activity.showInterpolator);
        anim.addUpdateListener(new AlarmCollapseUpdateListener(this, distance, bottomPadding));
        anim.addListener(new AlarmCollapseAnimatorListener(this));
        anim.start();
        // Returning false cancels this draw pass, so the unanimated measured layout is never
        // shown; the animator drives the following frames.
        return false;
	}
}
