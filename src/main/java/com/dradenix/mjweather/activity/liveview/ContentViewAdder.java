/*
 * Adds a toast banner view to the upload task's activity window once ToastUtil reports it ready,
 * using the layout params ToastUtil supplies.
 */
package com.dradenix.mjweather.activity.liveview;

import android.view.View;
import android.view.WindowManager;

import com.dradenix.mjweather.util.airnut.ToastUtil;

class ContentViewAdder implements ToastUtil.AddViewListener {
    final PhotoShareEditActivity.PictureUploadTask uploadTask;

    ContentViewAdder(PhotoShareEditActivity.PictureUploadTask uploadTask) {
        this.uploadTask = uploadTask;
    }

    @Override
    public void onBannerPrepared(View view, WindowManager.LayoutParams params) {
        // addContentView places the view over the existing content instead of replacing it.
        uploadTask.activity.getWindow().addContentView(view, params);
    }
}
