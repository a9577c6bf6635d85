/*
 * Closes the ad row in the comment list. It removes the first entry marked isAd from the wrap's
 * shared comments list, records the close time for the bottom single-picture ad type through Gl,
 * and refreshes the adapter.
 */
package com.dradenix.mjweather.activity.liveview;

import android.view.View;

import com.dradenix.mjweather.Gl;
import com.dradenix.mjweather.data.PictureData;
import com.dradenix.mjweather.data.enumdata.AD_TYPE;
import com.dradenix.mjweather.util.Util;

import java.util.Iterator;

class CommentCloseAdClickListener implements View.OnClickListener {
    final CommentListviewWrap.CommentsAdapter adapter;

    CommentCloseAdClickListener(CommentListviewWrap.CommentsAdapter adapter) {
        this.adapter = adapter;
    }

    @Override
    public void onClick(View v) {
        if (!Util.canClick()) {
            return;
        }
        Iterator iterator = adapter.wrap.comments.iterator();
        PictureData.PicCommentsInfo tmpData;
        while (iterator.hasNext()) {
            tmpData = (PictureData.PicCommentsInfo) iterator.next();
            if (tmpData.isAd) {
                // Removing through the iterator lets the list change during the walk, and the
                // break means only the first ad entry is removed.
                iterator.remove();
                break;
            }
        }
        // The close time is saved even when no ad entry was found.
        Gl.saveAdCloseTime(AD_TYPE.AD_SINGLE_PICTURE_BOTTOM, System.currentTimeMillis());
        adapter.notifyDataSetChanged();
    }
}
