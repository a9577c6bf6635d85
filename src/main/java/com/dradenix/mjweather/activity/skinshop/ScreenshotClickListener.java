/*
 * Opens SkinImageShowActivity for a clicked screenshot, passing the activity's full list of image
 * URLs together with the URL of the tapped RemoteImageView. It shows a preview-error toast instead
 * when that list is empty.
 */
package com.dradenix.mjweather.activity.skinshop;

import android.content.Intent;
import android.view.View;
import android.widget.Toast;

import com.dradenix.mjweather.R;
import com.dradenix.mjweather.util.ResUtil;
import com.dradenix.mjweather.util.Util;
import com.dradenix.mjweather.view.liveview.RemoteImageView;

class ScreenshotClickListener implements View.OnClickListener {
    final SkinDownloadDetailActivity activity;
    final RemoteImageView imageView;

    ScreenshotClickListener(SkinDownloadDetailActivity activity, RemoteImageView imageView) {
        this.activity = activity;
        this.imageView = imageView;
    }

    @Override
    public void onClick(final View v) {
        if (Util.canClick()) {
            // An empty imageUrls list goes to the toast branch, while a null list would throw
            // here.
            if (!activity.imageUrls.isEmpty() && activity.imageUrls.size() != 0) {
                final Intent intent = new Intent(activity, SkinImageShowActivity.class);
                intent.putStringArrayListExtra("urlList", activity.imageUrls);
                // Sent as "url" alongside "urlList", so the viewer receives both the whole list
                // and the tapped item.
                intent.putExtra("url", this.imageView.getUrl());
                activity.startActivity(intent);
            } else {
                Toast.makeText(activity, ResUtil.getString2(R.string.preview_skin_error), Toast.LENGTH_SHORT).show();
            }
        }
    }
}
