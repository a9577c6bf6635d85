/*
 * An image loader callback that does real work only on completion. It writes the loaded bitmap as
 * a JPEG at quality 90 into SkinUtil.sUgcImgCacheDir. The file is named by BitmapDiskCache.md5Key
 * of the url given at construction, not of the uri the loader reports. The start, failure and
 * cancel callbacks do nothing.
 */
package com.dradenix.mjweather.activity.liveview;

import android.graphics.Bitmap;
import android.view.View;

import com.dradenix.mjweather.data.skin.SkinUtil;
import com.dradenix.mjweather.util.image.BitmapDiskCache;
import com.dradenix.mjweather.util.log.MojiLog;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;

import java.io.File;
import java.io.FileOutputStream;

/**
 * Keeps a loaded page background in the UGC image cache, under the file name the logged-in
 * header reads it from next time.
 */
class HeaderImageLoadListener implements ImageLoadingListener {

    final OwnerHomePageFragment fragment;
    final String url;

    HeaderImageLoadListener(OwnerHomePageFragment fragment, String url) {
        this.fragment = fragment;
        this.url = url;
    }

    @Override
    public void onLoadingStarted(String imageUri, View view) {
    }

    @Override
    public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
    }

    @Override
    public void onLoadingComplete(String imageUri, View view, Bitmap bitmap) {
        // A null bitmap or url returns before any file is opened, so an earlier cached file stays
        // as it was.
        if (bitmap == null || url == null) {
            return;
        }
        File file = new File(SkinUtil.sUgcImgCacheDir + BitmapDiskCache.md5Key(url));
        try {
            // Creates the cache directory on first use. Its result is ignored, so a failure shows
            // up only as an exception when the stream is opened below.
            file.getParentFile().mkdirs();
            FileOutputStream out = new FileOutputStream(file);
            bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
            out.close();
        } catch (Exception e) {
            MojiLog.errorWithException("HeaderImageLoadListener", "cache header failed", e);
        }
    }

    @Override
    public void onLoadingCancelled(String imageUri, View view) {
    }
}
