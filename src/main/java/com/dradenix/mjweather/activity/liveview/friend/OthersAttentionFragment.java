/*
 * Shows another user's following list through BaseAttentionFragment's paging, using the other-user
 * attention endpoint. On setup it also retitles the host activity's following header with that
 * user's nickname.
 */
package com.dradenix.mjweather.activity.liveview.friend;

import android.view.View;

import com.dradenix.mjweather.R;
import com.dradenix.mjweather.network.LiveViewAsynClient;
import com.dradenix.mjweather.util.ResUtil;
import com.dradenix.mjweather.util.http.MojiJsonHttpResponseHandler;

import org.json.JSONObject;

/**
 * 他人的关注列表
 * 
 */
public class OthersAttentionFragment extends BaseAttentionFragment {

    @Override
    protected void initData() {
        super.initData();
        // Requires otherSnsNick from the base class to be non-null and the host to be
        // FriendDynamicActivity. A nine-character nick shows its first six characters plus "..."
        // before the whos_attention text.
        if (otherSnsNick.length() > 6) {
            String otherNickTemp = otherSnsNick.substring(0, 6) + "...";
            ((FriendDynamicActivity) getActivity()).mMyAttentionTv.setText(otherNickTemp + ResUtil.getString2(R.string.whos_attention));
        } else {
            ((FriendDynamicActivity) getActivity()).mMyAttentionTv.setText(otherSnsNick + ResUtil.getString2(R.string.whos_attention));
        }
        // Loads the first page right away.
        loadFansList(true);
    }

    @Override
    protected void initSubViews() {
        emptyTextView.setText(R.string.other_attention_null);
        emptyTextTwoView.setVisibility(View.GONE);
    }

    @Override
    protected void requestPage(JSONObject args, MojiJsonHttpResponseHandler handler) {
        LiveViewAsynClient.getOtherAttentionList(getActivity(), args, handler);
    }
}
