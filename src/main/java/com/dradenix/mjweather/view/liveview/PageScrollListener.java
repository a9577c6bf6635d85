package com.dradenix.mjweather.view.liveview;

import com.dradenix.mjweather.view.HorizontalScroller;

/**
 * Moves the page indicator of the emotion panel to the page the face scroller stops on.
 */
class PageScrollListener implements HorizontalScroller.OnScrollListener {

	final EmotionFragment fragment;

	PageScrollListener(EmotionFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onScrollFinished(int currentPage) {
		fragment.faceControl.selectIndex(fragment.faceChooser.getChildCount(), currentPage);
	}
}
