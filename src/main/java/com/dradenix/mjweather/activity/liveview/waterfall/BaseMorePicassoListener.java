/*
 * Logs, under the moreImage tag, the URI and exception of each image that Picasso reports as
 * failed to load for the more-pictures live-view fragment.
 */
package com.dradenix.mjweather.activity.liveview.waterfall;

import android.net.Uri;

import com.dradenix.mjweather.util.log.MojiLog;
import com.squareup.picasso.Picasso;

class BaseMorePicassoListener implements Picasso.Listener {

    final BaseMoreLiveViewFragment fragment;

    BaseMorePicassoListener(BaseMoreLiveViewFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onImageLoadFailed(Picasso picasso, Uri uri, Exception exception) {
        MojiLog.error("moreImage", "Uri: " + uri + "   Exception : " + exception);
    }
}
