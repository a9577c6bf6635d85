/*
 * Image-loading callback for comment images; the adapter passed to the constructor is not kept, so
 * the listener carries no state and acts only on the view handed to each callback.
 */
package com.dradenix.mjweather.activity.liveview;

import android.graphics.Bitmap;
import android.view.View;
import android.widget.BaseAdapter;

import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;

/**
 * Takes the loading background off a comment image once its picture is shown.
 */
class CommentImageLoadListener implements ImageLoadingListener {

    CommentImageLoadListener(BaseAdapter adapter) {
    }

    @Override
    public void onLoadingStarted(String imageUri, View view) {
    }

    @Override
    public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
    }

    @Override
    public void onLoadingComplete(String imageUri, View view, Bitmap bitmap) {
        // Without a bitmap the background is left in place.
        if (view != null && bitmap != null) {
            view.setBackgroundDrawable(null);
        }
    }

    @Override
    public void onLoadingCancelled(String imageUri, View view) {
    }
}
