/*
 * Posted task that tells the fragment's picture adapter its data changed, so the list redraws when
 * the task runs.
 */
package com.dradenix.mjweather.activity.liveview.waterfall;

class NotifyAdapterRunnable implements Runnable {

    final BaseMoreLiveViewFragment fragment;

    NotifyAdapterRunnable(BaseMoreLiveViewFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void run() {
        fragment.t_pictureAdapter.notifyDataSetChanged();
    }

}
