/*
 * Passes every touch on the view to the list view's gestureDetector and returns its result, so
 * only events the detector handles count as consumed.
 */
package com.dradenix.mjweather.activity.appstore;

import android.view.MotionEvent;
import android.view.View;

class HorizontalTouchListener implements View.OnTouchListener {

    final AppStoreHorizontalListView listView;

    HorizontalTouchListener(AppStoreHorizontalListView listView) {
        this.listView = listView;
    }

    @Override
    public boolean onTouch(View view, MotionEvent event) {
        return listView.gestureDetector.onTouchEvent(event);
    }
}
