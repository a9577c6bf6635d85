/*
 * Parses a successful JSON response into a ClearAppInfo and stores it in the static
 * OwnerHomePageFragment.clearAppInfo field, which is shared by all fragment instances; on failure
 * that field is reset to null.
 */
package com.dradenix.mjweather.activity.liveview;

import android.content.Context;

import com.dradenix.mjweather.data.ad.ClearAppInfo;
import com.dradenix.mjweather.util.JsonUtils;
import com.dradenix.mjweather.util.http.MojiJsonHttpResponseHandler;

import org.json.JSONObject;

class ClearAppInfoResponseHandler extends MojiJsonHttpResponseHandler {
    final OwnerHomePageFragment ownerFragment;

    ClearAppInfoResponseHandler(OwnerHomePageFragment ownerFragment, Context context) {
        super(context);
        this.ownerFragment = ownerFragment;
    }

    @Override
    protected void jsonSuccess(JSONObject json) throws Exception {
        OwnerHomePageFragment.clearAppInfo = JsonUtils.fromJson(json.toString(), ClearAppInfo.class);
    }

    @Override
    protected void jsonfailure() {
        super.jsonfailure();
        // Resetting to null on failure means an earlier successful result does not remain in the
        // shared field.
        OwnerHomePageFragment.clearAppInfo = null;

    }
}
