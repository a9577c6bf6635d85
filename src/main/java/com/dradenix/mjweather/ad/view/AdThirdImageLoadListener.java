/*
 * Handles the outcome of loading a third-party ad image. A non-null bitmap is handed to the owning
 * AdThirdImageView, together with the width and fitWidth flag given at construction. Failure,
 * cancellation or a null bitmap collapse both containers through the static hideViews. The start
 * callback does nothing.
 */
package com.dradenix.mjweather.ad.view;

import android.graphics.Bitmap;
import android.view.View;
import android.view.ViewGroup;

import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;

/**
 * 第三方广告图片加载
 *
 */
class AdThirdImageLoadListener implements ImageLoadingListener {
    final ViewGroup parentContainer;
    final ViewGroup contentContainer;
    /**
     * Passed unchanged to showBitmap with width; this listener never reads either value itself.
     */
    final boolean fitWidth;
    final int width;
    final AdThirdImageView thirdImageView;

    AdThirdImageLoadListener(AdThirdImageView thirdImageView, ViewGroup parentContainer, ViewGroup contentContainer,
            int width, boolean fitWidth) {
        this.thirdImageView = thirdImageView;
        this.parentContainer = parentContainer;
        this.contentContainer = contentContainer;
        this.width = width;
        this.fitWidth = fitWidth;
    }

    @Override
    public void onLoadingStarted(String imageUri, View view) {

    }

    @Override
    public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
        AdThirdImageView.hideViews(parentContainer, contentContainer);
    }

    @Override
    public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
        if (loadedImage != null) {
            thirdImageView.showBitmap(parentContainer, contentContainer, loadedImage, width, fitWidth);
        } else {
            AdThirdImageView.hideViews(parentContainer, contentContainer);
        }
    }

    @Override
    public void onLoadingCancelled(String imageUri, View view) {
        AdThirdImageView.hideViews(parentContainer, contentContainer);
    }
}
