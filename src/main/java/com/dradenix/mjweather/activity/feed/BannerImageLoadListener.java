/*
 * Image-load callback for the topic banner in which only a completed load has any effect, setting
 * two flags on the activity; start, failure and cancellation are ignored, so a failed load leaves
 * both flags as they were.
 */
package com.dradenix.mjweather.activity.feed;

import android.graphics.Bitmap;
import android.view.View;

import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;

/**
 * Marks the topic banner loaded once its image is shown, so later header refreshes keep it.
 */
class BannerImageLoadListener implements ImageLoadingListener {

    final FeedTopicActivity activity;

    BannerImageLoadListener(FeedTopicActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onLoadingStarted(String imageUri, View view) {
    }

    @Override
    public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
    }

    @Override
    public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
        // Both flags are set together and nothing here resets them, so one successful load is
        // enough for the activity to treat the header as having an image.
        activity.bannerLoaded = true;
        activity.mHasHeaderImage = true;
    }

    @Override
    public void onLoadingCancelled(String imageUri, View view) {
    }
}
