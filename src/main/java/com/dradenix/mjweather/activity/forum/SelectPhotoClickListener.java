/*
 * Opens DelPictureActivity for a result with code DEL_IMAGE, passing every currently selected
 * photo and the position this listener was made for.
 */
package com.dradenix.mjweather.activity.forum;

import android.content.Intent;
import android.view.View;

import com.dradenix.mjweather.data.forum.ImageInfo;
import com.dradenix.mjweather.data.liveview.MediaItem;
import com.dradenix.mjweather.util.Util;

import java.util.ArrayList;

class SelectPhotoClickListener
        implements android.view.View.OnClickListener
{

    final ChoicePhotosActivity.SelectPhotoAdapter adapter;
    final int position;

    SelectPhotoClickListener(ChoicePhotosActivity.SelectPhotoAdapter adapter, int position)
    {
        this.adapter = adapter;
        this.position = position;
    }

    @Override
    public void onClick(View view)
    {
        // Nothing happens unless Util.canClick() returns true.
        if (Util.canClick())
        {
            Intent intent = new Intent(adapter.activity, DelPictureActivity.class);
            ArrayList arraylist = new ArrayList();
            for (int i = 0; i < adapter.activity.mSelectedItems.size(); i++)
            {
                // Each selected MediaItem becomes an ImageInfo built from its file path, the
                // literal 0 and its id, in mSelectedItems order.
                ImageInfo imageinfo = new ImageInfo(((MediaItem)adapter.activity.mSelectedItems.get(i)).mFilePath, 0, ((MediaItem)adapter.activity.mSelectedItems.get(i)).mId);
                arraylist.add(imageinfo);
            }

            // The key "total_iamge_id" must be spelled the same way where DelPictureActivity reads
            // it.
            intent.putExtra("total_iamge_id", arraylist);
            // This position was fixed when the listener was created, not read from the clicked
            // view.
            intent.putExtra("current_pos", position);
            adapter.activity.startActivityForResult(intent, ChoicePhotosActivity.DEL_IMAGE);
        }
    }
}
