/*
 * Handles a successful praise request for one friend dynamic by adding one to that entry's praise
 * count, marking it praised and redrawing the fragment's list so the new count shows.
 */
package com.dradenix.mjweather.activity.liveview.friend;

import android.content.Context;

import com.dradenix.mjweather.data.forum.FriendDynamic;
import com.dradenix.mjweather.data.forum.FriendDynamicInterface;
import com.dradenix.mjweather.util.Util;
import com.dradenix.mjweather.util.http.MojiJsonHttpResponseHandler;

import org.json.JSONObject;

/**
 * 回调动态点赞
 */
class DynamicPraiseHandler extends MojiJsonHttpResponseHandler {
    final FriendDynamicsFragment fragment;
    final FriendDynamicInterface dynamicInterface;
    DynamicPraiseHandler(FriendDynamicsFragment fragment, Context context, FriendDynamicInterface dynamicInterface) {
        super(context);
        this.fragment = fragment;
        this.dynamicInterface = dynamicInterface;
    }

    @Override
    protected void jsonSuccess(JSONObject result) throws Exception {
        // The interface is cast to DynamicBean, so the handler works only for dynamics of that
        // class; any other implementation throws ClassCastException here.
        FriendDynamic.DynamicBean bean = (FriendDynamic.DynamicBean)dynamicInterface;
        // An empty count becomes "1"; otherwise the string is parsed and incremented, e.g. "7"
        // becomes "8".
        if (Util.isEmpty(bean.praiseNum)) {
            bean.praiseNum = "1";
        } else {
            bean.praiseNum = String.valueOf(Integer.parseInt(bean.praiseNum) + 1);
        }
        bean.isPraise = true;
        fragment.adapter.notifyDataSetChanged();
    }
}
