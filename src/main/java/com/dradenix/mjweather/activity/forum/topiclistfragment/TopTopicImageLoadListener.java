/*
 * Universal Image Loader listener tied to one ImageView: a failed load makes that view invisible
 * and a completed load makes it visible, while start and cancel leave its visibility unchanged.
 */
package com.dradenix.mjweather.activity.forum.topiclistfragment;

import android.graphics.Bitmap;
import android.view.View;
import android.widget.ImageView;

import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;

/**
 * Load listener of a top topic's picture: the picture slot is shown only with a loaded picture.
 */
class TopTopicImageLoadListener implements ImageLoadingListener {

    final BaseTopicListFragment fragment;
    final ImageView image;

    TopTopicImageLoadListener(BaseTopicListFragment fragment, ImageView image) {
        this.fragment = fragment;
        this.image = image;
    }

    @Override
    public void onLoadingStarted(String imageUri, View view) {
    }

    @Override
    public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
        // INVISIBLE rather than GONE keeps the slot's layout space, so the surrounding row does
        // not reflow when a picture fails.
        image.setVisibility(View.INVISIBLE);
    }

    @Override
    public void onLoadingComplete(String imageUri, View view, Bitmap bitmap) {
        image.setVisibility(View.VISIBLE);
    }

    @Override
    public void onLoadingCancelled(String imageUri, View view) {
    }
}
