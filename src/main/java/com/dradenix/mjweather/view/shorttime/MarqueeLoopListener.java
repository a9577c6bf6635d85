/*
 * Listener for the marquee's first animation: its start notifies the marquee, and its end chains
 * straight into the second animation unless the marquee has been stopped.
 */
package com.dradenix.mjweather.view.shorttime;

import android.view.animation.Animation;

class MarqueeLoopListener implements Animation.AnimationListener {
	final MarqueeView marquee;


	MarqueeLoopListener(MarqueeView marqueeView) {
		this.marquee = marqueeView;
	}


	public void onAnimationEnd(Animation animation) {
		if (!this.marquee.stopped)
			this.marquee.marqueeContent.startAnimation(this.marquee.secondAnimation);
	}


	public void onAnimationRepeat(Animation animation) {
	}


	public void onAnimationStart(Animation animation) {
		this.marquee.onFirstAnimationStart();
	}
}
