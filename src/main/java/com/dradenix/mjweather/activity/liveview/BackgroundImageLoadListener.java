/*
 * Image-loading callbacks for a header image that only log progress and, on failure, fall back to
 * a default drawable.
 */
package com.dradenix.mjweather.activity.liveview;

import android.graphics.Bitmap;
import android.view.View;
import android.widget.ImageView;

import com.dradenix.mjweather.R;
import com.dradenix.mjweather.util.log.MojiLog;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;

class BackgroundImageLoadListener implements ImageLoadingListener {

    final OwnerHomePageFragment fragment;

    /**
     * The view that gets the fallback is fixed at construction rather than taken from the
     * callback's view argument.
     */
    final ImageView imageView;

    BackgroundImageLoadListener(OwnerHomePageFragment pageFragment, ImageView view) {
        fragment = pageFragment;
        imageView = view;
    }

    public void onLoadingCancelled(String imageUri, View view) {
        MojiLog.debug("chao", "onLoadingCancelled");
    }

    public void onLoadingComplete(String imageUri, View view, Bitmap bitmap) {
    }

    public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
        // This sets the background, not the image source, so anything the view already displays is
        // drawn in front of this default drawable.
        imageView.setBackgroundResource(R.drawable.clear_app_icon_default);
        MojiLog.debug("chao", "onLoadingFailed");
    }

    public void onLoadingStarted(String imageUri, View view) {
        MojiLog.debug("chao", "onLoadingStarted");
    }
}
