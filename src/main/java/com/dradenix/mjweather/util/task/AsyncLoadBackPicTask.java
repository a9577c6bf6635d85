package com.dradenix.mjweather.util.task;

import com.dradenix.mjweather.data.skin.SkinUtil;
import com.dradenix.mjweather.util.MojiAsyncTask;
import com.dradenix.mjweather.util.image.BitmapDiskCache;

/**
 * Downloads the personal background picture again into the picture cache, so the cached copy
 * shown now is fresh next time.
 */
public class AsyncLoadBackPicTask extends MojiAsyncTask<String, Void, Boolean> {

    @Override
    protected Boolean doInBackground(String... params) {
        if (params == null || params.length == 0 || params[0] == null) {
            return false;
        }
        String url = params[0];
        return BitmapDiskCache.getInstance().downloadToFile(url, SkinUtil.sUgcImgCacheDir + BitmapDiskCache.md5Key(url));
    }
}
