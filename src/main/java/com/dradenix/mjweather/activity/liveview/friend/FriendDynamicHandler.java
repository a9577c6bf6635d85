/*
 * Receives the friend-dynamics page response for a FriendDynamicsFragment, parses it into
 * FriendDynamic and passes it to onDynamicsLoaded with the refresh flag fixed when the request was
 * made. Both callbacks do nothing once the fragment is marked destroyed.
 */
package com.dradenix.mjweather.activity.liveview.friend;

import android.content.Context;

import com.dradenix.mjweather.data.forum.FriendDynamic;
import com.dradenix.mjweather.util.JsonUtils;
import com.dradenix.mjweather.util.http.MojiJsonHttpResponseHandler;

import org.json.JSONObject;

/**
 * 获取好友动态
 */
class FriendDynamicHandler extends MojiJsonHttpResponseHandler {
    final FriendDynamicsFragment fragment;
    /**
     * True when this request reloads from the start rather than appending the next page.
     */
    final boolean isRefresh;

    FriendDynamicHandler(FriendDynamicsFragment thiz, Context context, boolean isRefresh) {
        super(context);
        fragment = thiz;
        this.isRefresh = isRefresh;
    }

    @Override
    protected void jsonSuccess(JSONObject result) throws Exception {
        if(fragment.destroyed){
            return;
        }
        FriendDynamic bean = (FriendDynamic) JsonUtils.fromJson(result.toString(), FriendDynamic.class);
        fragment.onDynamicsLoaded(isRefresh, bean);
    }

    @Override
    protected void jsonfailure() {
        super.jsonfailure();
        if(fragment.destroyed){
            return;
        }
        // loading is cleared so another load may start; for a refresh, startRefresh is also called
        // on the container.
        fragment.loading = false;
        if (isRefresh) {
            fragment.refreshContainer.startRefresh();
        }
    }
}
