/*
 * Merges one page of hot topics into HotFragment.topics and updates the paging state. A refresh
 * clears the list first, and each page then appends only topics whose id is not yet shown. An
 * empty page marks the end by setting isRefreshing, which stops HotFragmentScrollListener from
 * loading more, while a non-empty page advances pageNo. Success and failure both clear isLoading
 * and, for a refresh, notify refreshListener.
 */
package com.dradenix.mjweather.activity.forum;

import android.content.Context;
import android.view.View;

import com.dradenix.mjweather.R;
import com.dradenix.mjweather.data.forum.TopicList;
import com.dradenix.mjweather.util.JsonUtils;
import com.dradenix.mjweather.util.http.MojiJsonHttpResponseHandler;

import java.util.ArrayList;

import org.json.JSONObject;

/**
 * 热门话题
 *
 */
class TopicListResponseHandler extends MojiJsonHttpResponseHandler {
    final HotFragment fragment;
    final boolean     refresh;

    TopicListResponseHandler(HotFragment fragment, Context context, boolean refresh) {
        super(context);
        this.fragment = fragment;
        this.refresh = refresh;
    }

    @Override
    protected void jsonSuccess(JSONObject object) throws Exception {
        if (!fragment.isDestroyed) {
            TopicList topics = JsonUtils.fromJson(object.toString(), TopicList.class);
            if (topics != null) {
                if (topics.topic_list != null) {
                    if (refresh) {
                        fragment.isRefreshing = false;
                        fragment.loadingText.setVisibility(View.VISIBLE);
                        // Clearing before the duplicate check means a refresh keeps every topic it
                        // receives.
                        fragment.topics.clear();
                    }
                    boolean flag = false;
                    ArrayList<TopicList.Topic> temp = new ArrayList<TopicList.Topic>();
                    // Each new topic is compared by id with every shown topic, so a page of 20
                    // with 5 already shown appends 15; flag is reset after each topic so one match
                    // does not drop later ones.
                    for (int m = 0; m < topics.topic_list.size(); m++) {
                        // 当前的首页list和老首页list做对比,如果相同，则不加入到collection中
                        for (int n = 0; n < fragment.topics.size(); n++) {
                            if (topics.topic_list.get(m).id
                                    .equals(fragment.topics.get(n).id)) {
                                flag = true;
                                break;
                            }
                        }
                        if (flag == false) {
                            temp.add(topics.topic_list.get(m));
                        }
                        flag = false;
                    }
                    fragment.topics.addAll(temp);
                    fragment.topicAdapter.notifyDataSetChanged();
                    // pageNo advances whenever the page had topics, even if all of them were
                    // duplicates and nothing was appended.
                    if (topics.topic_list.size() == 0) {
                        // 已经是最后一页
                        fragment.loadingInfoText.setText(R.string.forum_more_content);
                        fragment.isRefreshing = true;
                        fragment.loadingText.setVisibility(View.INVISIBLE);
                    } else {
                        fragment.loadingFooter.setVisibility(View.VISIBLE);
                        fragment.pageNo++;
                    }
                } else {
                    // A missing topic_list is handled like an empty last page.
                    fragment.loadingInfoText.setText(R.string.forum_more_content);
                    fragment.isRefreshing = true;
                    fragment.loadingText.setVisibility(View.INVISIBLE);
                }

            }
            if (refresh && fragment.refreshListener != null) {
                fragment.refreshListener.onRefresh();
            }

            fragment.isEmpty = true;
            fragment.isLoading = false;
        }
    }

    @Override
    protected void jsonfailure() {
        super.jsonfailure();
        // Failure notifies refreshListener before the destroyed check and still clears isLoading,
        // so scrolling to the end can try again.
        if (refresh && fragment.refreshListener != null) {
            fragment.refreshListener.onRefresh();
        }
        if (!fragment.isDestroyed) {
            fragment.isLoading = false;
        }
    }
}
