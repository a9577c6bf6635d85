/*
 * Removes the picture at a fixed position from an ImageAdapter's list and makes sure the list
 * still ends with the add cell (type 1). It then notifies the adapter's listener and redraws.
 */
package com.dradenix.mjweather.activity.forum;

import android.view.View;

import com.dradenix.mjweather.data.forum.ImageInfo;
import com.dradenix.mjweather.util.Util;

class DeletePictureClickListener implements View.OnClickListener {

    final ImageAdapter adapter;

    /**
     * Captured when the cell is bound, and used to index imageList at click time.
     */
    final int position;
    DeletePictureClickListener(ImageAdapter adapter, int position) {
        this.adapter = adapter;
        this.position = position;
    }

    @Override
    public void onClick(View v) {
        if (Util.canClick()) {
            adapter.imageList.remove(position);
            // 判断最后一张图片是是否是+图标。如果不是就加上
            if (adapter.imageList.get(adapter.imageList.size() - 1).type != 1) {
                adapter.imageList.add(new ImageInfo(1));
            }
            if (adapter.listener != null) {
                adapter.listener.onRemoveImage();
            }
            adapter.notifyDataSetChanged();
        }
    }
}
