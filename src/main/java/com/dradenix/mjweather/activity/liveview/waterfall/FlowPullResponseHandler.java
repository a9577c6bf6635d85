/*
 * Passes a picture-list HTTP response to the fragment. A parsed JSON success goes to
 * onPicturesLoaded and a failure goes to onLoadFailed. Both carry the loadMore flag fixed at
 * construction, so the fragment can tell which kind of load the reply belongs to.
 */
package com.dradenix.mjweather.activity.liveview.waterfall;

import android.content.Context;

import com.dradenix.mjweather.util.http.MojiJsonHttpResponseHandler;

import org.json.JSONObject;

class FlowPullResponseHandler extends MojiJsonHttpResponseHandler {

    final BaseMoreLiveViewFragment fragment;
    final boolean loadMore;

    FlowPullResponseHandler(BaseMoreLiveViewFragment fragment, Context context, boolean loadMore) {
        super(context);
        this.fragment = fragment;
        this.loadMore = loadMore;
    }

    @Override
    protected void jsonSuccess(JSONObject response) throws Exception {
        fragment.onPicturesLoaded(response, loadMore);
    }

    @Override
    protected void jsonfailure() {
        // The base failure handling runs before the fragment is told about the failure.
        super.jsonfailure();
        fragment.onLoadFailed(loadMore);
    }
}
