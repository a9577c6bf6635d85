/*
 * Universal Image Loader listener for a remote image on the city live view. When loading completes
 * with a bitmap, the image is stretched to fill the view. The view is then resized to the screen
 * width, with a height that keeps the bitmap's aspect ratio. Start, failure and cancel do nothing.
 */
package com.dradenix.mjweather.activity.liveview.waterfall;

import android.graphics.Bitmap;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.dradenix.mjweather.util.UiUtil;
import com.dradenix.mjweather.view.liveview.RemoteImageView;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;

class RemoteImageLoadListener implements ImageLoadingListener {

    /**
     * This is the view resized on completion; the view passed into each callback is ignored.
     */
    final RemoteImageView view;
    final CityLiveViewFragment fragment;

    RemoteImageLoadListener(CityLiveViewFragment fragment, RemoteImageView view) {
        this.fragment = fragment;
        this.view = view;
    }

    @Override
    public void onLoadingStarted(String imageUri, View view) {

    }

    @Override
    public void onLoadingFailed(String imageUri, View view, FailReason failReason) {

    }

    @Override
    public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
        if (loadedImage == null) return;

        this.view.setScaleType(ImageView.ScaleType.FIT_XY);
        this.view.setImageBitmap(loadedImage);
        // Despite their names, these hold the bitmap's full width and height. For example, a
        // 600x300 bitmap on a 1080-pixel screen gives a height of 300 * 1080 / 600 = 540.
        int bitmapHalfWidth = loadedImage.getWidth();
        int bitmapHalfHeight = loadedImage.getHeight();
        int screenWidth = UiUtil.getScreenWidth();
        int adjustedHeight = (int) ((float) (bitmapHalfHeight * screenWidth) / (float) bitmapHalfWidth);
        ViewGroup.LayoutParams param = this.view.getLayoutParams();
        // Without layout params, the bitmap is shown but the view keeps its size. The parent is
        // asked to relayout so the items around the view move to fit.
        if (null != param) {
            param.width = screenWidth;
            param.height = adjustedHeight;
            this.view.setLayoutParams(param);
            if (this.view.getParent() != null) {
                this.view.getParent().requestLayout();
            }
        }
    }

    @Override
    public void onLoadingCancelled(String imageUri, View view) {
    }

}
