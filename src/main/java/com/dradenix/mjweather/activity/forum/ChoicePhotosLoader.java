/*
 * Fills ChoicePhotosActivity.mMediaItems from the device's external image store, one MediaItem per
 * row, with a second query per row to attach that image's thumbnail path. Images whose id is
 * already in mSelectedIds are marked selected and added to mSelectCount, so a reopened picker
 * keeps earlier picks. Each added item is followed by message 999 to mLoadingHandler. When the
 * loop ends, whether rows run out, mDestroyed is set or an exception is thrown, mInitialized is
 * cleared and message 998 is sent.
 */
package com.dradenix.mjweather.activity.forum;

import android.database.Cursor;
import android.net.Uri;
import android.provider.MediaStore;

import com.dradenix.mjweather.data.liveview.MediaItem;
import com.dradenix.mjweather.util.log.MojiLog;

class ChoicePhotosLoader
        implements Runnable
{

    final ChoicePhotosActivity activity;

    ChoicePhotosLoader(ChoicePhotosActivity choicePhotosActivity)
    {
        activity = choicePhotosActivity;
    }

    @Override
    public void run()
    {
        Cursor cursor = null;
        try
        {
            activity.mInitialized = true;
            Uri uri = MediaStore.Images.Media.EXTERNAL_CONTENT_URI;
            String projection[] = ChoicePhotosActivity.PROJECTION_IMAGES;
            // "_id desc" puts the highest ids first, so rows with the largest ids come first in
            // mMediaItems.
            cursor = activity.getContentResolver().query(uri, projection, null, null, "_id desc");
            if (cursor != null && cursor.moveToFirst())
            {
                // mDestroyed is checked before each row, so loading stops soon after the activity
                // flags itself destroyed. The row being built when the flag flips is still added.
                while (!activity.mDestroyed)
                {
                    MediaItem mediaitem = new MediaItem();
                    activity.populateMediaItemFromCursor(mediaitem, cursor, ChoicePhotosActivity.BASE_CONTENT_STRING_IMAGES);
                    String thumbProjection[] = new String[3];
                    thumbProjection[0] = "_id";
                    thumbProjection[1] = "image_id";
                    thumbProjection[2] = "_data";
                    // look up the thumbnail of this image
                    Cursor thumbCursor = activity.getContentResolver().query(
                            MediaStore.Images.Thumbnails.EXTERNAL_CONTENT_URI, thumbProjection, "image_id=?",
                            new String[] {String.valueOf(mediaitem.mId)}, null);
                    // With no matching thumbnail row, mThumbnailFilePath keeps whatever
                    // populateMediaItemFromCursor left in it.
                    if (thumbCursor != null && thumbCursor.moveToFirst())
                    {
                        int i = thumbCursor.getColumnIndex("_data");
                        mediaitem.mThumbnailFilePath = thumbCursor.getString(i);
                    }
                    if (activity.mSelectedIds.contains(mediaitem.mId))
                    {
                        mediaitem.mIsSelect = true;
                        activity.mSelectCount++;
                    }
                    activity.mMediaItems.add(mediaitem);
                    if (thumbCursor != null)
                    {
                        thumbCursor.close();
                    }
                    // Sent once per item, so the handler can refresh the grid while rows are still
                    // being read.
                    activity.mLoadingHandler.sendEmptyMessage(999);
                    if (!cursor.moveToNext())
                    {
                        break;
                    }
                }
                cursor.close();
            }
        }
        catch (Exception exception)
        {
            // The error is logged and dropped, and execution falls through to the 998 message
            // below.
            MojiLog.debug(this, "", exception);
        }
        finally
        {
            if (cursor != null)
            {
                cursor.close();
            }
        }
        activity.mInitialized = false;
        activity.mLoadingHandler.sendEmptyMessage(998);
    }
}
