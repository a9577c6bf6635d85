/*
 * Each listener serves one tip view. Visibility changes go to the ImageView given at construction,
 * not to the view the loader passes in. Start and cancel leave visibility as it was.
 */
package com.dradenix.mjweather.activity.liveview;

import android.graphics.Bitmap;
import android.view.View;
import android.widget.ImageView;

import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;

/**
 * Shows a menu item's tip picture once it loaded; a tip that fails to load is hidden.
 */
class TipImageLoadListener implements ImageLoadingListener {

    final OwnerHomePageFragment fragment;
    final ImageView imageView;

    TipImageLoadListener(OwnerHomePageFragment fragment, ImageView imageView) {
        this.fragment = fragment;
        this.imageView = imageView;
    }

    @Override
    public void onLoadingStarted(String imageUri, View view) {
    }

    @Override
    public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
        imageView.setVisibility(View.GONE);
    }

    @Override
    public void onLoadingComplete(String imageUri, View view, Bitmap bitmap) {
        // The bitmap is not checked, so a completed load with a null bitmap still shows the view.
        imageView.setVisibility(View.VISIBLE);
    }

    @Override
    public void onLoadingCancelled(String imageUri, View view) {
    }
}
