package com.dradenix.mjweather.activity.forum.topiclistadapter;

import android.graphics.Bitmap;
import android.view.View;
import android.widget.ImageView;

import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;

/**
 * A topic thumbnail's tag holds the path it shows, and a bind with the same path skips loading.
 * When the load fails the tag is cleared, so the next bind tries again.
 */
class ImageViewLoadListener implements ImageLoadingListener {

    final TopicListAdapter adapter;
    final ImageView view;

    ImageViewLoadListener(TopicListAdapter adapter, ImageView view) {
        this.adapter = adapter;
        this.view = view;
    }

    @Override
    public void onLoadingStarted(String imageUri, View v) {
    }

    @Override
    public void onLoadingFailed(String imageUri, View v, FailReason failReason) {
        view.setTag(null);
    }

    @Override
    public void onLoadingComplete(String imageUri, View v, Bitmap bitmap) {
    }

    @Override
    public void onLoadingCancelled(String imageUri, View v) {
        view.setTag(null);
    }
}
