/*
 * Opens DelPictureActivity for a tapped picture. It passes the adapter's whole image list and the
 * tapped picture's index, and waits for a result under request code 679.
 */
package com.dradenix.mjweather.activity.forum;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import com.dradenix.mjweather.data.forum.ImageInfo;
import com.dradenix.mjweather.util.Util;

class PreviewPictureClickListener implements View.OnClickListener {

    final ImageAdapter adapter;

    PreviewPictureClickListener(ImageAdapter adapter) {
        this.adapter = adapter;
    }

    @Override
    public void onClick(View v) {
        if (Util.canClick()) {
            // The view's tag must hold the ImageInfo bound to this cell.
            ImageInfo tappedImage = (ImageInfo) v.getTag();
            Intent intent = new Intent(adapter.context, DelPictureActivity.class);
            intent.putExtra("total_iamge_id", adapter.imageList);
            int currentPos = 0;
            // The index is found by matching file paths; with no match it stays 0, the first
            // picture.
            for (int i = 0; i < adapter.imageList.size(); i++) {
                if (tappedImage.filePath.equals(adapter.imageList.get(i).filePath)) {
                    currentPos = i;
                    break;
                }
            }
            intent.putExtra("current_pos", currentPos);
            ((Activity) adapter.context).startActivityForResult(intent, 679);
        }
    }
}
