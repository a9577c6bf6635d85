/*
 * Shows the current user's following list; paging, list views and the empty state come from
 * BaseAttentionFragment, and requestPage supplies the attention-list endpoint. Loading starts in
 * initData with isRefreshing set.
 */
package com.dradenix.mjweather.activity.liveview.friend;

import android.content.Intent;
import android.view.View;

import com.dradenix.mjweather.R;
import com.dradenix.mjweather.network.LiveViewAsynClient;
import com.dradenix.mjweather.util.http.MojiJsonHttpResponseHandler;

import org.json.JSONObject;

/**
 * 我的关注列表
 * 
 */
public class MyAttentionFragment extends BaseAttentionFragment {
    private final static String TAG = MyAttentionFragment.class.getSimpleName();

    @Override
    protected void initData() {
        super.initData();
        isRefreshing = true;
        // A first page is requested as soon as data setup runs, with no count fetch beforehand,
        // unlike MyFansFragment.
        loadFansList(true);
    }

    @Override
    protected void initSubViews() {
        emptyTextView.setText(R.string.attention_null);
        emptyTextTwoView.setVisibility(View.GONE);
    }

    @Override
    protected void requestPage(JSONObject args, MojiJsonHttpResponseHandler handler) {
        LiveViewAsynClient.getAttentionList(getActivity(), args, handler);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A result arriving with request code 1 reloads the list from the start.
        if (requestCode == 1) {
            refreshList();
        }
    }

}
