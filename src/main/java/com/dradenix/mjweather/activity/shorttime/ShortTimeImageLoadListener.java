/*
 * Image-loading listener that toggles the dialog activity's load-failed view. The view is shown
 * when loading fails or is cancelled, hidden when loading completes, and left as it is when
 * loading starts.
 */
package com.dradenix.mjweather.activity.shorttime;

import android.graphics.Bitmap;
import android.view.View;

import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;

class ShortTimeImageLoadListener implements ImageLoadingListener {
    final ShortTimeEventDialogActivity activity;

    ShortTimeImageLoadListener(ShortTimeEventDialogActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onLoadingStarted(String imageUri, View view) {
    }

    @Override
    public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
        activity.loadFailedView.setVisibility(View.VISIBLE);
    }

    @Override
    public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
        activity.loadFailedView.setVisibility(View.GONE);
    }

    @Override
    public void onLoadingCancelled(String imageUri, View view) {
        // A cancelled load is treated like a failure, so the load-failed view stays visible.
        activity.loadFailedView.setVisibility(View.VISIBLE);
    }
}
