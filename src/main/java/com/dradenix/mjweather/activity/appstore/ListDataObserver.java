/*
 * Keeps the horizontal list view in step with its adapter: a change sets dataChanged, while an
 * invalidation calls reset() instead. Both clear loadMoreNotified and the touch state, then redraw
 * and request layout.
 */
package com.dradenix.mjweather.activity.appstore;

import android.database.DataSetObserver;

class ListDataObserver extends DataSetObserver {

    final AppStoreHorizontalListView listView;

    ListDataObserver(AppStoreHorizontalListView listView) {
        this.listView = listView;
    }

    @Override
    public void onChanged() {
        listView.dataChanged = true;
        listView.loadMoreNotified = false;
        listView.resetTouchState();
        listView.invalidate();
        listView.requestLayout();
    }

    @Override
    public void onInvalidated() {
        listView.loadMoreNotified = false;
        listView.resetTouchState();
        listView.reset();
        listView.invalidate();
        listView.requestLayout();
    }

}
