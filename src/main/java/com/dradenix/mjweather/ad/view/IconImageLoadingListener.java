/*
 * Handles image-loader callbacks for an ad icon in a plain ImageView. A loaded bitmap is set and
 * the view is tagged with the owning icon URL. Failure, cancellation or a null bitmap only hide
 * the view.
 */
package com.dradenix.mjweather.ad.view;

import android.graphics.Bitmap;
import android.view.View;
import android.widget.ImageView;

import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;

class IconImageLoadingListener implements ImageLoadingListener {
    final AdCommonIconView commonIconView;
    final ImageView imageView;

    IconImageLoadingListener(AdCommonIconView commonIconView, ImageView imageView) {
        this.commonIconView = commonIconView;
        this.imageView = imageView;
    }

    @Override
    public void onLoadingStarted(String imageUri, View view) {

    }

    @Override
    public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
        // The tag is left untouched on failure, so an earlier URL tag can stay on a hidden view.
        imageView.setVisibility(View.GONE);
    }

    @Override
    public void onLoadingComplete(String imageUri, View view, Bitmap bitmap) {
        // Visibility is left as it was, so the icon appears only if the view is already visible.
        if (bitmap != null) {
            imageView.setImageBitmap(bitmap);
            /*记录图片url作为Tag，用于判断是否是同一个View进行的刷新*/
            imageView.setTag(commonIconView.iconInfo.iconUrl);
        } else {
            imageView.setVisibility(View.GONE);
        }
    }

    @Override
    public void onLoadingCancelled(String imageUri, View view) {
        imageView.setVisibility(View.GONE);
    }
}
