/*
 * Background task that copies the fragment's current picture from the UGC image cache to a fixed
 * temp.jpg under a "mojitencent" folder on external storage. The cache file is found by the md5
 * key of the picture path, as produced by BitmapDiskCache.md5Key.
 */
package com.dradenix.mjweather.activity.liveview;

import android.os.Environment;

import com.dradenix.mjweather.data.skin.SkinUtil;
import com.dradenix.mjweather.util.FileUtil;
import com.dradenix.mjweather.util.MojiAsyncTask;
import com.dradenix.mjweather.util.image.BitmapDiskCache;
import com.dradenix.mjweather.util.log.MojiLog;

class CopyTempImageTask extends MojiAsyncTask<Void, Void, Void>
{
    final PictureFragment fragment;

    CopyTempImageTask(PictureFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    protected Void doInBackground(Void... params) {
        // Without picture info nothing is copied.
        if (fragment.pictureInfo != null) {
            try {
                String tempPath = Environment.getExternalStorageDirectory().toString();
                tempPath += "/mojitencent/temp" + ".jpg";
                // The old temp file is deleted first, so if the copy fails no image from an
                // earlier picture is left behind.
                FileUtil.deleteFile(tempPath);
                FileUtil.copyFile(SkinUtil.sUgcImgCacheDir + BitmapDiskCache.md5Key(fragment.pictureInfo.path), tempPath);
            }
            catch (Exception e) {
                // Failures are only logged; the task still returns null.
                MojiLog.errorWithException(PictureFragment.TAG, e.getMessage(), e);
            }
        }
        return null;
    }
}
