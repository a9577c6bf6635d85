/*
 * Sizes a comment image after it loads. The image view is made as wide as the screen minus 16dp on
 * each side, and as tall as the bitmap's aspect ratio requires. Load start, failure and
 * cancellation are ignored.
 */
package com.dradenix.mjweather.activity.main;

import android.graphics.Bitmap;
import android.view.View;
import android.widget.LinearLayout;

import com.dradenix.mjweather.util.UiUtil;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;

//descriptive: view holder image listener

class AqiViewHolderImageListener implements ImageLoadingListener {
    final AqiActivity activity;
    final AqiActivity.ViewHolder viewHolder;

    AqiViewHolderImageListener(AqiActivity activity, AqiActivity.ViewHolder viewHolder) {
        this.activity = activity;
        this.viewHolder = viewHolder;
    }

    @Override
    public void onLoadingStarted(String imageUri, View view) {

    }

    @Override
    public void onLoadingFailed(String imageUri, View view, FailReason failReason) {

    }

    @Override
    public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {

        if (loadedImage != null){
            // The cast only works when the image view's parent is a LinearLayout.
            LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams)viewHolder.imageView.getLayoutParams();
            // Example: on a 1080px screen where dpToPx(16) is 48, the width is 1080 - 96 = 984. A
            // 600x400 bitmap then gets a height of 984 * 400 / 600 = 656. Integer division drops
            // any fraction.
            layoutParams.width = UiUtil.getScreenWidth() - UiUtil.dpToPx(16.0F) * 2;
            layoutParams.height =  layoutParams.width * loadedImage.getHeight() / loadedImage.getWidth();
            viewHolder.imageView.setLayoutParams(layoutParams);
            viewHolder.imageView.setImageBitmap(loadedImage);
        }
    }

    @Override
    public void onLoadingCancelled(String imageUri, View view) {

    }
}
