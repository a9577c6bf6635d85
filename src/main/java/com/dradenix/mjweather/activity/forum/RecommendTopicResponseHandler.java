/*
 * Merges a page of recommended topics into RecommendFragment's shared list and updates its loading
 * state and footer. A refresh clears the list first, and later pages append only topics whose id
 * is not already present. pageNo advances only when the page was non-empty. Every success that
 * gets past the destroyed check clears loading and sets hasMore, and a refresh notifies
 * refreshListener when one is set.
 */
package com.dradenix.mjweather.activity.forum;

import android.content.Context;
import android.view.View;

import com.dradenix.mjweather.R;
import com.dradenix.mjweather.data.forum.TopicList;
import com.dradenix.mjweather.util.JsonUtils;
import com.dradenix.mjweather.util.http.MojiJsonHttpResponseHandler;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

class RecommendTopicResponseHandler extends MojiJsonHttpResponseHandler {
    private final boolean isRefresh;
    private final RecommendFragment fragment;

    RecommendTopicResponseHandler(RecommendFragment fragment, Context context, boolean isRefresh) {
        super(context);
        this.fragment = fragment;
        this.isRefresh = isRefresh;
    }

    @Override
    protected void jsonSuccess(JSONObject response) throws Exception {
        if (fragment.destroyed) {
            return;
        }
        TopicList model = JsonUtils.fromJson(response.toString(),
                TopicList.class);
        if (model != null) {
            if (model.topic_list != null) {
                if (isRefresh) {
                    fragment.refreshing = false;
                    fragment.loadingText.setVisibility(View.VISIBLE);
                    fragment.topics.clear();
                }
                // keep only topics not already in the list
                List<TopicList.Topic> topics = new ArrayList<TopicList.Topic>();
                // Each new topic is compared by id with the current list: current A, B and reply
                // A, C appends only C. Ids repeated inside one reply are not checked against each
                // other.
                for (int w = 0; w < model.topic_list.size(); w++) {
                    boolean exist = false;
                    for (int e = 0; e < fragment.topics.size(); e++) {
                        if (model.topic_list.get(w).id.equals(((TopicList.Topic) fragment.topics.get(e)).id)) {
                            exist = true;
                            break;
                        }
                    }
                    if (!exist) {
                        topics.add(model.topic_list.get(w));
                    }

                }
                fragment.topics.addAll(topics);
                fragment.topicAdapter.notifyDataSetChanged();
                // An empty page, like a missing topic_list below, shows the no-more-content text.
                // It also sets refreshing to true, which stops RecommendScrollListener from asking
                // for more.
                if (model.topic_list.size() == 0) {
                    fragment.loadingInfo.setText(R.string.forum_more_content);
                    fragment.refreshing = true;
                    fragment.loadingText.setVisibility(View.INVISIBLE);
                } else {
                    fragment.loadingFooter.setVisibility(View.VISIBLE);
                    fragment.pageNo++;
                }
            } else {
                fragment.loadingInfo.setText(R.string.forum_more_content);
                fragment.refreshing = true;
                fragment.loadingText.setVisibility(View.INVISIBLE);
            }
        }
        fragment.hasMore = true;
        fragment.loading = false;
        if(isRefresh && fragment.refreshListener!=null){
            fragment.refreshListener.onRefresh();
        }
    }

    @Override
    protected void jsonfailure() {
        super.jsonfailure();
        // The refresh listener is notified before the destroyed check, so it still runs after the
        // fragment is destroyed.
        if(isRefresh && fragment.refreshListener!=null){
            fragment.refreshListener.onRefresh();
        }
        if (fragment.destroyed) {
            return;
        }
        fragment.loading = false;
    }
}
