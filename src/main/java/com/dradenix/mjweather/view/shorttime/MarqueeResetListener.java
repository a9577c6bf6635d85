/*
 * Listener for the marquee's second animation: on end it notifies the marquee, then restarts the
 * whole marquee cycle unless the marquee has been stopped.
 */
package com.dradenix.mjweather.view.shorttime;

import android.view.animation.Animation;

class MarqueeResetListener implements Animation.AnimationListener {
	final MarqueeView marquee;


	MarqueeResetListener(MarqueeView marqueeView) {
		this.marquee = marqueeView;
	}


	public void onAnimationEnd(Animation animation) {
		this.marquee.onSecondAnimationEnd();
		if (!this.marquee.stopped)
			this.marquee.startMarquee();
	}


	public void onAnimationRepeat(Animation animation) {
	}


	public void onAnimationStart(Animation animation) {
	}
}
