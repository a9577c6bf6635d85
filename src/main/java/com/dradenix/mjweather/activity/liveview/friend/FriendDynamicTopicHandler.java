/*
 * Completes a friend-dynamics load by merging a FriendDynamic page with the topic details fetched
 * for it. Beans are copied into fragment.dynamics in order. Beans of types 82 and 83 are replaced
 * by the DynamicTopic with the same id, or dropped when none matches. It then sets noMoreData from
 * the page size, toggles the no-friend view and redraws the adapter. On failure it only clears
 * loading and, for a refresh, calls startRefresh. Both callbacks return early once the fragment is
 * destroyed.
 */
package com.dradenix.mjweather.activity.liveview.friend;

import android.content.Context;
import android.view.View;

import com.dradenix.mjweather.data.forum.FriendDynamic;
import com.dradenix.mjweather.data.forum.FriendDynamicTopic;
import com.dradenix.mjweather.util.JsonUtils;
import com.dradenix.mjweather.util.http.MojiJsonHttpResponseHandler;

import cz.msebera.android.httpclient.Header;

import org.json.JSONObject;

/**
 * 回调获取动态下方的话题内容
 */
class FriendDynamicTopicHandler extends MojiJsonHttpResponseHandler {

    final FriendDynamicsFragment fragment;
    final boolean isRefresh;
    /**
     * The already-parsed dynamics page; beans without a matching topic are removed from its
     * dynamicBeanList in place.
     */
    final FriendDynamic dynamic;

    FriendDynamicTopicHandler(FriendDynamicsFragment fragment, Context context, boolean isRefresh, FriendDynamic dynamic) {
        super(context);
        this.fragment = fragment;
        this.isRefresh = isRefresh;
        this.dynamic = dynamic;
    }

    @Override
    protected void jsonSuccess(JSONObject result) throws Exception {
        if(fragment.destroyed){
            return;
        }
        fragment.loading = false;
        // A refresh clears the old entries before the merged page is added, so the list starts
        // over from this page.
        if (isRefresh) {
            fragment.dynamics.clear();
            fragment.refreshContainer.startRefresh();
        }
        FriendDynamicTopic topicBean = null;

        topicBean = (FriendDynamicTopic) JsonUtils.fromJson(result.toString(), FriendDynamicTopic.class);
        final int fetchedCount = dynamic.dynamicBeanList.size();
        for (int i = 0; i < dynamic.dynamicBeanList.size(); i++) {
            FriendDynamic.DynamicBean bean = dynamic.dynamicBeanList.get(i);
            // 82、83类型的动态需要用话题内容替换
            if ((bean.dynamicType == 82 || bean.dynamicType == 83)) {
                if (topicBean != null && topicBean.list != null) {
                    boolean hasTopic = false;
                    int j;
                    // A topic matches when its id equals the bean's dynamicId; the first match is
                    // added in the bean's place.
                    for (j = 0; j < topicBean.list.size(); j++) {
                        if (bean.dynamicId == topicBean.list.get(j).id) {
                            fragment.dynamics.add(topicBean.list.get(j));
                            hasTopic = true;
                            break;
                        }
                    }
                    if (!hasTopic) {
                        // Removing at i shifts later beans down by one, so i is decremented before
                        // continue to revisit the same index. For example, removing index 3 of 5
                        // moves the old index 4 to index 3.
                        dynamic.dynamicBeanList.remove(i);
                        i--;
                        continue;
                    }
                } else {
                    // With no topic list at all, every bean of these two types is removed.
                    dynamic.dynamicBeanList.remove(i);
                    i--;
                    continue;
                }
            } else {
                fragment.dynamics.add(bean);
            }
        }

        // The footer is shown by default and hidden below when the fetched page was short.
        fragment.emptyFooter.setVisibility(View.VISIBLE);
        // Pages hold 20 entries. The count is taken before removals, so 20 fetched with one removed
        // still counts as a full page.
        if (fetchedCount < 20) {
            //无更多数据了
            fragment.noMoreData = true;
            fragment.emptyFooter.setVisibility(View.GONE);
        }

        // noFriendView reflects the whole accumulated list, not just this page.
        if (fragment.dynamics.size() == 0) {
            fragment.noFriendView.setVisibility(View.VISIBLE);
        } else {
            fragment.noFriendView.setVisibility(View.GONE);
        }
        fragment.adapter.notifyDataSetChanged();
    }

    @Override
    public void onFailure(int statusCode, Header[] h, Throwable error, JSONObject response) {
        super.onFailure(statusCode, h, error, response);
        if(fragment.destroyed){
            return;
        }
        // Failure leaves fragment.dynamics untouched and only ends the loading state.
        fragment.loading = false;
        if (isRefresh) {
            fragment.refreshContainer.startRefresh();
        }
    }
}
