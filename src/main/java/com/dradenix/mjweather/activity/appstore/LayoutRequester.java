/*
 * Runnable whose only job is to call requestLayout on the horizontal list view when it runs.
 */
package com.dradenix.mjweather.activity.appstore;

class LayoutRequester implements Runnable {

    final AppStoreHorizontalListView listView;

    LayoutRequester(AppStoreHorizontalListView listView) {
        this.listView = listView;
    }

    @Override
    public void run() {
        listView.requestLayout();
    }

}
