/*
 * Shows another user's fans list through BaseAttentionFragment's paging, using the other-user fans
 * endpoint. On setup it retitles the host activity's fans header with that user's nickname and
 * loads the first page.
 */
package com.dradenix.mjweather.activity.liveview.friend;

import com.dradenix.mjweather.R;
import com.dradenix.mjweather.network.LiveViewAsynClient;
import com.dradenix.mjweather.util.ResUtil;
import com.dradenix.mjweather.util.http.MojiJsonHttpResponseHandler;

import org.json.JSONObject;

/**
 * 他人的粉丝列表
 * 
 */
public class OthersFansFragment extends BaseAttentionFragment {

    @Override
    protected void initData() {
        super.initData();
        // Requires otherSnsNick to be non-null and the host to be FriendDynamicActivity. Nicks
        // longer than six characters are cut to six plus "..." before the whos_fans text.
        if (otherSnsNick.length() > 6) {
            String otherNickTemp = otherSnsNick.substring(0, 6) + "...";
            ((FriendDynamicActivity) getActivity()).mMyFansTv.setText(otherNickTemp + ResUtil.getString2(R.string.whos_fans));
        } else {
            ((FriendDynamicActivity) getActivity()).mMyFansTv.setText(otherSnsNick + ResUtil.getString2(R.string.whos_fans));
        }
        // Loads the first page right away.
        loadFansList(true);
    }

    @Override
    protected void initSubViews() {
        emptyTextView.setText(R.string.other_fans_null);
        emptyTextTwoView.setText(R.string.other_fans_null_come);
    }

    @Override
    protected void requestPage(JSONObject args, MojiJsonHttpResponseHandler handler) {
        LiveViewAsynClient.getOtherFansList(getActivity(), args, handler);
    }
}
