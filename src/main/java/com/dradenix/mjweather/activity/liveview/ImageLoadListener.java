/*
 * Sizes a comment-row image once Universal Image Loader delivers its bitmap. The width fills the
 * screen minus 16dp of padding on each side, and the height follows the bitmap's aspect ratio.
 * Start, failure and cancel leave the view as it was.
 */
package com.dradenix.mjweather.activity.liveview;

import android.graphics.Bitmap;
import android.view.View;
import android.widget.LinearLayout;

import com.dradenix.mjweather.util.UiUtil;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;

class ImageLoadListener implements ImageLoadingListener
{
    final PictureFragment fragment;
    final PictureFragment.ViewHolder holder;

    ImageLoadListener(PictureFragment fragment, PictureFragment.ViewHolder holder) {
        this.fragment = fragment;
        this.holder = holder;
    }

    @Override
    public void onLoadingStarted(String imageUri, View view) {
    }

    @Override
    public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
    }

    @Override
    public void onLoadingComplete(String imageUri, View view,
            Bitmap loadedImage) {
        if (loadedImage != null) {
            LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) holder.imageView.getLayoutParams();
            // Example: a 1080px screen at density 3 gives 1080 - 2 * 48 = 984px.
            int contentViewWidth = UiUtil.getScreenWidth() - (UiUtil.dpToPx(16.0F) * 2);
            params.width = contentViewWidth;
            // Multiplying before dividing keeps integer precision: an 800x600 bitmap gives 984 *
            // 600 / 800 = 738px.
            params.height = contentViewWidth * loadedImage.getHeight() / loadedImage.getWidth();
            holder.imageView.setLayoutParams(params);
            holder.imageView.setImageBitmap(loadedImage);
        }
    }

    @Override
    public void onLoadingCancelled(String imageUri, View view) {
    }
}
