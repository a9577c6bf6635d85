/*
 * One-shot pre-draw hook that runs a 250 ms row animation over the measured height difference. It
 * makes the expand area and a fully opaque repeat text visible. AlarmExpandUpdateListener then
 * moves height, margin, arrow and fade on each frame, and AlarmExpandAnimatorListener hides the
 * expand area when the animation ends.
 */
package com.dradenix.mjweather.activity.settings;

import android.animation.ValueAnimator;
import android.annotation.SuppressLint;
import android.view.View;
import android.view.ViewTreeObserver;

class AlarmExpandPreDrawListener implements ViewTreeObserver.OnPreDrawListener {
    final VoiceSettingActivity.AlarmTimeAdapter adapter;
    final ViewTreeObserver observer;
    final VoiceSettingActivity.AlarmTimeAdapter.ItemHolder holder;
    final int baseHeight;

	AlarmExpandPreDrawListener(VoiceSettingActivity.AlarmTimeAdapter a, ViewTreeObserver o, VoiceSettingActivity.AlarmTimeAdapter.ItemHolder h, int i) {
		adapter = a;
		observer = o;
		holder = h;
		baseHeight = i;
	}

	@SuppressLint("NewApi")
	@Override
	public boolean onPreDraw() {
        // Detaching keeps the hook one-shot; removing from a dead observer would throw.
        if (observer.isAlive()) {
            observer.removeOnPreDrawListener(this);
        }
        // Measured the same way as in the collapse hook, so a 260 px row with baseHeight 100
        // yields 160. The height is not pinned here, so the first frame sets it.
        int distance = holder.backgroundLayout.getHeight() - baseHeight;
        holder.expandArea.setVisibility(View.VISIBLE);
        holder.repeatText.setVisibility(View.VISIBLE);
        holder.repeatText.setAlpha(1.0F);
        ValueAnimator anim = ValueAnimator.ofFloat(0.0F, 1.0F).setDuration(250L);
        anim.addUpdateListener(new AlarmExpandUpdateListener(this, distance));
        anim.setInterpolator(adapter.activity.hideInterpolator);
        anim.addListener(new AlarmExpandAnimatorListener(this));
        anim.start();
        // false cancels this pass, so the frame before the first animation update is never drawn.
        return false;
	}
}
