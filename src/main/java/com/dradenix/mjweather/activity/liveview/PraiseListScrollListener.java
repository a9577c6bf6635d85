package com.dradenix.mjweather.activity.liveview;

import android.widget.AbsListView;

import com.dradenix.mjweather.util.Util;

/**
 * Loads the next page of a subject's praise list when the list is scrolled to its end. The
 * picture praise list has one page only.
 */
class PraiseListScrollListener implements AbsListView.OnScrollListener {

    final PraiseActivity activity;

    PraiseListScrollListener(PraiseActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
        if (scrollState == SCROLL_STATE_IDLE && view.getLastVisiblePosition() >= view.getCount() - 1
                && Util.isNotEmpty(activity.praiseForm)
                && activity.praiseForm.equals(SubjectActivity.class.getSimpleName())) {
            activity.subjectPraiseHttp(false);
        }
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
    }
}
