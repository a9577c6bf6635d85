/*
 * Scans the device's external image store, newest id first, and fills ChoicePhotoActivity's media
 * list on whatever thread runs it. Each photo with an EXIF DateTime becomes a MediaItem. It gets a
 * thumbnail path from the thumbnail table when one exists, is added to the list and triggers
 * message 999 to the loading handler. When the scan ends, whether it finishes or an exception
 * stops it, isBusy is cleared and message 998 is sent.
 */
package com.dradenix.mjweather.activity.liveview;

import android.database.Cursor;
import android.media.ExifInterface;
import android.net.Uri;
import android.provider.MediaStore;

import com.dradenix.mjweather.data.liveview.MediaItem;
import com.dradenix.mjweather.util.Util;
import com.dradenix.mjweather.util.log.MojiLog;

class LoadPhotosTask implements Runnable {
    final ChoicePhotoActivity activity;

    LoadPhotosTask(ChoicePhotoActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        Cursor cursor = null;
        try {
            // isBusy stays true for the whole scan and is cleared after the finally block, even
            // when an exception ends the scan early.
            activity.isBusy = true;
            Uri contentUri = MediaStore.Images.Media.EXTERNAL_CONTENT_URI;
            cursor = activity.getContentResolver().query(contentUri, ChoicePhotoActivity.PROJECTION_IMAGES, null, null, "_id desc");
            if (cursor != null && cursor.moveToFirst()) {
                MojiLog.debugWithObject(activity, "cursor.getCount() = " + cursor.getCount());
                activity.totalCount = cursor.getCount();
                activity.loadedCount = 0;
                do {
                    // loadedCount grows for every row visited, including rows skipped for having
                    // no EXIF date, so it can reach totalCount while fewer items are listed.
                    activity.loadedCount += 1;
                    // Column 8 of PROJECTION_IMAGES is read as the file path. If ExifInterface
                    // cannot read the file it throws, and that ends the whole scan, not only this
                    // row.
                    ExifInterface exifInterface = new ExifInterface(cursor.getString(8));

                    // Only photos that carry an EXIF capture time are listed
                    String attribute = exifInterface.getAttribute("DateTime");
                    if (Util.isNotEmpty(attribute)) {
                        MediaItem mediaItem = new MediaItem();
                        activity.populateMediaItemFromCursor(mediaItem,
                                activity.getContentResolver(), cursor, ChoicePhotoActivity.BASE_CONTENT_STRING_IMAGES);
                        String[] projection = new String[] { MediaStore.Images.Thumbnails._ID, MediaStore.Images.Thumbnails.IMAGE_ID, MediaStore.Images.Thumbnails.DATA };
                        // Thumbnails are looked up by the id that populateMediaItemFromCursor
                        // stored in mediaItem.mId, and only the first matching row is used.
                        Cursor microcur = activity.getContentResolver().query(MediaStore.Images.Thumbnails.EXTERNAL_CONTENT_URI, projection, MediaStore.Images.Thumbnails.IMAGE_ID + "=?",
                                new String[] { String.valueOf(mediaItem.mId) }, null);
                        if (microcur != null && microcur.moveToFirst()) {

                            MojiLog.debugWithObject(activity, "缩略图不为空数目： " + microcur.getCount());
                            String image_path = microcur.getString(microcur.getColumnIndex(MediaStore.Images.Thumbnails.DATA));
                            mediaItem.mThumbnailFilePath = image_path;
                            MojiLog.debugWithObject(activity, "image_path： " + image_path + ", item data = " + mediaItem.mFilePath);

                        } else {
                            MojiLog.debugWithObject(activity, "缩略图为空");
                        }
                        // The item is added whether or not a thumbnail was found, in which case
                        // mThumbnailFilePath is not set here.
                        activity.mediaItems.add(mediaItem);
                        if (microcur != null) {
                            microcur.close();
                        }
                        // Message 999 is sent once for each added item, while the scan is still
                        // running.
                        activity.loadingHandler.sendEmptyMessage(999);
                    }

                } while (cursor.moveToNext());
                cursor.close();
            }
        } catch (Exception e) {
            MojiLog.errorWithObjectException(this, "", e);
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        activity.isBusy = false;
        // Message 998 marks the end of the scan and is sent even when the query returned no rows.
        activity.loadingHandler.sendEmptyMessage(998);
    }
}
