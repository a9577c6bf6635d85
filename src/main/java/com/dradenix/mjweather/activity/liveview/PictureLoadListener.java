/*
 * Universal Image Loader drives one load of a page's photo through these callbacks. Start shows
 * the fragment's loading layout, and failure, cancel or completion hide it again. Completion also
 * puts the bitmap into the fragment's image view. The fragment's fields are read at the moment
 * each callback runs.
 */
package com.dradenix.mjweather.activity.liveview;

import android.graphics.Bitmap;
import android.view.View;

import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;

/**
 * Shows the loaded photo on its page and takes the loading indicator away.
 */
class PictureLoadListener implements ImageLoadingListener {

    final PictureFragment fragment;

    PictureLoadListener(PictureFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onLoadingStarted(String imageUri, View view) {
        if (fragment.loadingLayout != null) {
            fragment.loadingLayout.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
        if (fragment.loadingLayout != null) {
            fragment.loadingLayout.setVisibility(View.GONE);
        }
    }

    @Override
    public void onLoadingComplete(String imageUri, View view, Bitmap bitmap) {
        // A page that is destroyed or has no image view takes no result, so a late load leaves its
        // views alone.
        if (fragment.destroyed || fragment.pictureImageView == null) {
            return;
        }
        fragment.loadingLayout.setVisibility(View.GONE);
        // A null bitmap still hides the indicator but keeps the view's current image.
        if (bitmap != null) {
            fragment.pictureImageView.setImageBitmap(bitmap);
        }
    }

    @Override
    public void onLoadingCancelled(String imageUri, View view) {
        if (fragment.loadingLayout != null) {
            fragment.loadingLayout.setVisibility(View.GONE);
        }
    }
}
