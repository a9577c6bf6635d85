/*
 * Handles image-loader callbacks for an ad icon shown as a still bitmap inside a GifView. A
 * non-null bitmap is set and the view is tagged with the owning AdCommonIconView's icon URL.
 * Failure, cancellation or a null bitmap hide the view and tag it with "".
 */
package com.dradenix.mjweather.ad.view;

import android.graphics.Bitmap;
import android.view.View;

import com.dradenix.mjweather.view.gifview.GifView;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;

class GifIconLoadingListener implements ImageLoadingListener {
    final AdCommonIconView commonIconView;
    final GifView gifView;

    GifIconLoadingListener(AdCommonIconView commonIconView, GifView gifView) {
        this.commonIconView = commonIconView;
        this.gifView = gifView;
    }

    @Override
    public void onLoadingStarted(String imageUri, View view) {
    }

    @Override
    public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
        gifView.setVisibility(View.GONE);
        /*图片url作为Tag，用于判断是否是同一个View进行的刷新*/
        gifView.setTag("");
    }

    @Override
    public void onLoadingComplete(String imageUri, View view, Bitmap bitmap) {
        // This callback never sets the view VISIBLE, so a view hidden by an earlier failure is not
        // shown again here.
        if (bitmap != null) {
            gifView.setImageBitmap(bitmap);
            gifView.setTag(commonIconView.iconInfo.iconUrl);
        } else {
            gifView.setVisibility(View.GONE);
            /*图片url作为Tag，用于判断是否是同一个View进行的刷新*/
            gifView.setTag("");
        }
    }

    @Override
    public void onLoadingCancelled(String imageUri, View view) {
        gifView.setVisibility(View.GONE);
        /*图片url作为Tag，用于判断是否是同一个View进行的刷新*/
        gifView.setTag("");
    }
}
