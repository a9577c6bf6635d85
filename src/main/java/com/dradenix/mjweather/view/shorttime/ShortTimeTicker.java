package com.dradenix.mjweather.view.shorttime;

import android.view.ViewTreeObserver;

/**
 * Waits for the first layout of a MarqueeView: then the marquee measures its text, and a view
 * set to autoStart starts scrolling when the text does not fit.
 */
class ShortTimeTicker implements ViewTreeObserver.OnGlobalLayoutListener {

	final MarqueeView owner;

	ShortTimeTicker(MarqueeView owner) {
		this.owner = owner;
	}

	@Override
	public void onGlobalLayout() {
		if (owner.getWidth() == 0) {
			return;
		}
		owner.getViewTreeObserver().removeOnGlobalLayoutListener(this);
		owner.prepare();
		owner.post(new ConditionalStartTask(this, owner.autoStart && owner.marqueeNeeded));
	}
}
