/*
 * Forwards the city live-view response to the fragment: parsed JSON goes to handleResponse and a
 * failure goes to onLoadFailed. Each call carries the refresh flag fixed at construction, so the
 * fragment can tell a refresh from a normal load.
 */
package com.dradenix.mjweather.activity.liveview.waterfall;

import android.content.Context;

import com.dradenix.mjweather.util.http.MojiJsonHttpResponseHandler;

import org.json.JSONObject;

class CityDataHandler extends MojiJsonHttpResponseHandler {
    final CityLiveViewFragment mFragment;
    final boolean mIsRefresh;

    CityDataHandler(CityLiveViewFragment fragment, Context context, boolean isRefresh) {
        super(context);
        mFragment = fragment;
        mIsRefresh = isRefresh;
    }

    @Override
    protected void jsonSuccess(JSONObject content) throws Exception {
        mFragment.handleResponse(content, mIsRefresh);
    }

    @Override
    protected void jsonfailure() {
        super.jsonfailure();
        mFragment.onLoadFailed(mIsRefresh);
    }

}
