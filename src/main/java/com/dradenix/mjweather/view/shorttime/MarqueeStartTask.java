/*
 * Runnable that starts the first animation on the marquee content, beginning the chain that the
 * two marquee listeners continue.
 */
package com.dradenix.mjweather.view.shorttime;

class MarqueeStartTask implements Runnable {
	final MarqueeView marquee;


	MarqueeStartTask(MarqueeView marqueeView) {
		this.marquee = marqueeView;
	}


	public void run() {
		this.marquee.marqueeContent.startAnimation(this.marquee.firstAnimation);
	}
}
