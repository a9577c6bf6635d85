/*
 * Shows a downloaded component-ad bitmap stretched into the ad's ImageView. It resizes that view
 * to the screen width minus the horizontal margin, with a height that keeps the bitmap's aspect
 * ratio. The loader calls only onLoadingComplete to do work; start, failure and cancellation leave
 * the view untouched.
 */
package com.dradenix.mjweather.ad.view;

import android.graphics.Bitmap;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.dradenix.mjweather.util.UiUtil;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;

/**
 * 加载组件化广告图片listener
 */class AdCommonImageLoadListener implements ImageLoadingListener {
    final AdCommonImageView adView;
    final ImageView imageView;
    final int horizontalMargin;

    AdCommonImageLoadListener(AdCommonImageView adView, ImageView imageView, int horizontalMargin) {
        this.adView = adView;
        this.imageView = imageView;
        this.horizontalMargin = horizontalMargin;
    }

    @Override
    public void onLoadingStarted(String imageUri, View view) {
    }

    @Override
    public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
    }

    @Override
    public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
           
        if (loadedImage != null) {
            imageView.setScaleType(ImageView.ScaleType.FIT_XY);
            imageView.setImageBitmap(loadedImage);
            int width = loadedImage.getWidth();
            int height = loadedImage.getHeight();

            int screenWidth = UiUtil.getScreenWidth();
            if (horizontalMargin != 0) {
                screenWidth -= horizontalMargin;
            }
            int resultWidth = screenWidth;
            // The float divisor keeps the fraction until the final cast. Example: screen 1080 and
            // margin 40 give width 1040; a 600x300 bitmap then gives height 1040*300/600 = 520.
            int resultHeight = (int) (screenWidth * height / ((float) width));
            ViewGroup.LayoutParams params = imageView.getLayoutParams();
            // The new size is applied only when the view already has layout params. Without them
            // the bitmap still shows, but the view keeps its old size.
            if (params != null) {
                params.width = resultWidth;
                params.height = resultHeight;
                imageView.setLayoutParams(params);
                //刷新
                if (imageView.getParent() != null) {
                    (imageView.getParent()).requestLayout();
                }
            }
            // The tag is the image url from adView.imageInfo, not the imageUri argument the loader
            // passes in.
            imageView.setTag(adView.imageInfo.image_url);
               
        }
    }

    @Override
    public void onLoadingCancelled(String imageUri, View view) {
    }

}
