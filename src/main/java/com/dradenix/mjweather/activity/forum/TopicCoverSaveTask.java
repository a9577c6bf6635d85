/*
 * Background task that copies the cached first image of the current topic to a fixed temp file on
 * external storage. The cache file is found by the md5 key of the image path inside the UGC image
 * cache directory.
 */
package com.dradenix.mjweather.activity.forum;

import android.os.Environment;

import com.dradenix.mjweather.data.skin.SkinUtil;
import com.dradenix.mjweather.util.FileUtil;
import com.dradenix.mjweather.util.MojiAsyncTask;
import com.dradenix.mjweather.util.image.BitmapDiskCache;
import com.dradenix.mjweather.util.log.MojiLog;

class TopicCoverSaveTask extends MojiAsyncTask<Void, Void, Void> {
    TopicCoverSaveTask(TopicActivity activity) {
        this.activity = activity;
    }

    @Override
    protected Void doInBackground(Void... params) {
        copyCoverToTemp(params);
        return null;
    }

    protected Void copyCoverToTemp(Void... params) {
        // Nothing is copied when the topic or its image list is null or empty.
        if (null != activity.topic && null != activity.topic.image_list
                && activity.topic.image_list.size() > 0) {
            try {
                String path = Environment.getExternalStorageDirectory()
                        .toString() + "/mojitencent/temp.jpg";
                // The old temp file is removed first, and a failed copy is only logged.
                FileUtil.deleteFile(path);
                FileUtil.copyFile(SkinUtil.sUgcImgCacheDir + BitmapDiskCache.md5Key(activity.topic.image_list.get(0).path),
                        path);
            } catch (Exception e) {
                MojiLog.errorWithObject(this, e.getMessage(), e);
            }
        }
        return null;
    }

    final TopicActivity activity;
}
