/*
 * Refreshes the photo picker's media adapter whenever a touch-driven scroll begins, reading the
 * activity's state directly and ignoring ongoing scroll positions.
 */
package com.dradenix.mjweather.activity.forum;

import android.widget.AbsListView;

import com.dradenix.mjweather.util.log.MojiLog;

class ChoicePhotosScrollListener implements AbsListView.OnScrollListener {

    final ChoicePhotosActivity activity;
    ChoicePhotosScrollListener(ChoicePhotosActivity activity) {
        this.activity = activity;
    }

	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
        // No refresh happens before mInitialized is true, and flings or idle states never trigger
        // one.
        if(scrollState == AbsListView.OnScrollListener.SCROLL_STATE_TOUCH_SCROLL && activity.mInitialized) {
            MojiLog.debugWithObject(activity, "onScrollStateChanged :  notifyDataSetChanged");
            activity.mMediaAdapter.notifyDataSetChanged();
        }
	}

	@Override
	public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
		
	}
}
