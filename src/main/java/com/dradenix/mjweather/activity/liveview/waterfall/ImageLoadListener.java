/*
 * Resizes a remote image view to full screen width once its bitmap loads, keeping the bitmap's
 * aspect ratio, and asks the parent to lay out again. The start, failure and cancel callbacks do
 * nothing.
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

class ImageLoadListener implements ImageLoadingListener {
    final RemoteImageView mImageView;
    final CityLiveViewFragment mFragment;

    ImageLoadListener(CityLiveViewFragment fragment, RemoteImageView imageView) {
        mFragment = fragment;
        mImageView = imageView;
    }

    @Override
    public void onLoadingStarted(String imageUri, View view) {

    }

    @Override
    public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
    }

    @Override
    public void onLoadingComplete(String imageUri, View view, Bitmap bitmap) {
        // A null bitmap leaves the view and its size untouched.
        if (bitmap == null) {
            return;
        }

        mImageView.setScaleType(ImageView.ScaleType.FIT_XY);
        mImageView.setImageBitmap(bitmap);

        int bitmapWidth = bitmap.getWidth();
        int bitmapHeight = bitmap.getHeight();

        int width = UiUtil.getScreenWidth();
        // Height scales with the aspect ratio: a 1080 px screen and a 600x400 bitmap give
        // 1080*400/600 = 720. A zero-width bitmap yields float infinity, which the cast clamps to
        // Integer.MAX_VALUE.
        int height = (int) (width * (float) bitmapHeight / bitmapWidth);

        ViewGroup.LayoutParams params = mImageView.getLayoutParams();
        // Without existing layout params nothing is resized, and FIT_XY then stretches the bitmap
        // into whatever size the view already has.
        if (params != null) {
            params.width = width;
            params.height = height;
            mImageView.setLayoutParams(params);
            if (null != mImageView.getParent()) {
                mImageView.getParent().requestLayout();
            }
        }

    }

    @Override
    public void onLoadingCancelled(String imageUri, View view) {
    }
}
