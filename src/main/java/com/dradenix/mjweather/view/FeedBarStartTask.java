package com.dradenix.mjweather.view;

import android.widget.TextView;

/**
 * Posted by FeedTranslateImageView.animateTo once the bar has its width: the share (0..1) is
 * turned into the split position, the two percentage views are attached, and the bar redraws.
 * An animated bar starts from the left end.
 */
class FeedBarStartTask implements Runnable {

	final FeedTranslateImageView view;
	final TextView praiseText;
	final TextView unpraiseText;
	final float share;

	FeedBarStartTask(FeedTranslateImageView view, TextView praiseText, TextView unpraiseText, float share) {
		this.view = view;
		this.praiseText = praiseText;
		this.unpraiseText = unpraiseText;
		this.share = share;
	}

	@Override
	public void run() {
		view.totalWidth = view.getWidth();
		view.targetWidth = view.totalWidth * share;
		view.currentWidth = 0;
		view.praiseText = praiseText;
		view.unpraiseText = unpraiseText;
		view.invalidate();
	}
}
