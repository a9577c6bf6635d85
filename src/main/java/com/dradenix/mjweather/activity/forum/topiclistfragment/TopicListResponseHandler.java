/*
 * Applies one page of topic list JSON to a BaseTopicListFragment, for either a pull-to-refresh or
 * a load-more request, chosen by isRefresh at construction. On success it parses a TopicList and
 * advances the page cursor. It fills the optional city header, replaces or appends the top, normal
 * and hot topic lists, and updates the footer and menu according to the fragment's pending flag.
 * Both the success and the failure path stop at once if the fragment is already destroyed, and
 * both send refresh stats tagged "top" or "bottom".
 */
package com.dradenix.mjweather.activity.forum.topiclistfragment;

import android.content.Context;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.view.View;

import com.dradenix.mjweather.R;
import com.dradenix.mjweather.activity.forum.TopicListActivity;
import com.dradenix.mjweather.data.enumdata.STAT_TAG;
import com.dradenix.mjweather.data.forum.TopicList;
import com.dradenix.mjweather.util.JsonUtils;
import com.dradenix.mjweather.util.ResUtil;
import com.dradenix.mjweather.util.StatUtil;
import com.dradenix.mjweather.util.Util;
import com.dradenix.mjweather.util.http.MojiJsonHttpResponseHandler;
import com.dradenix.mjweather.util.log.MojiLog;

import org.json.JSONObject;

/**
 * 帖子列表JSON数据处理
 */
class TopicListResponseHandler extends MojiJsonHttpResponseHandler {
    final BaseTopicListFragment fragment;
    /**
     * True for a refresh from the top, which replaces list contents. False for a load-more, which
     * appends.
     */
    final boolean isRefresh;
    TopicListResponseHandler(BaseTopicListFragment fragment, Context context, boolean isRefresh) {
        super(context);
        this.fragment = fragment;
        this.isRefresh = isRefresh;
    }
    @Override
    protected void jsonSuccess(JSONObject jsonObject) throws Exception {
        // A response can arrive after the fragment is torn down; returning here keeps its views
        // and lists untouched.
        if (fragment.destroyed) {
            return;
        }

        fragment.loading = false;
        // Only a refresh calls startRefresh on the refresh container. Both kinds send a position
        // stat and a manual or auto stat carrying the coterie id.
        if (isRefresh) {
            fragment.refreshContainer.startRefresh();
            StatUtil.eventBothWithValue(STAT_TAG.forum_topic_refresh_succeed, "top");

            StatUtil.eventBothWithValue(STAT_TAG.forum_topic_refresh_succeed_manual, fragment.coterieId);
        } else {
            StatUtil.eventBothWithValue(STAT_TAG.forum_topic_refresh_succeed, "bottom");

            StatUtil.eventBothWithValue(STAT_TAG.forum_topic_refresh_succeed_auto, fragment.coterieId);
        }

        TopicList topicList = JsonUtils.fromJson(jsonObject.toString(),
                TopicList.class);
        if (topicList != null) {
            // An empty cursor in the response keeps the previous one, so the next load-more
            // repeats from the last known position.
            if (Util.isNotEmpty(topicList.page_cursor)) {
                fragment.pageCursor = topicList.page_cursor;
            }
            MojiLog.debugWithObject(fragment, "mPageCursor = " + fragment.pageCursor);
            // The city header is filled only when the fragment has a header and the response names
            // a forum; otherwise it keeps whatever state it had.
            if (fragment.cityTopicHeader != null && Util.isNotEmpty(topicList.name) && Util.isNotEmpty(topicList.forum_id)) {
                fragment.cityTopicLayout.setVisibility(View.VISIBLE);
                fragment.cityTopicText.setText(ResUtil.getString2(R.string.see_city_topic) + "(" + topicList.name + ")");
                String str = ResUtil.getString2(R.string.nearby) + topicList.topic_count + ResUtil.getString2(R.string.nearby_1);
                SpannableString ss = new SpannableString(str);
                // The color span runs from just after the "nearby" prefix to one character before
                // the end. This colors the topic count and leaves the final character of the
                // suffix uncolored.
                ss.setSpan(new ForegroundColorSpan(0xFF4AA5FC), ResUtil.getString2(R.string.nearby).length(),
                        str.length() - 1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                fragment.topicNumText.setText(ss);
            }

            // Pinned topics are replaced only on refresh; a load-more page never changes them.
            if (topicList.top_list != null && isRefresh) {
                fragment.topTopics.clear();
                fragment.topTopics.addAll(topicList.top_list);
                fragment.getTopicTop();
            }

            if (topicList.topic_list != null) {
                if (isRefresh) {
                    fragment.topics.clear();
                    fragment.extraTopics.clear();
                    // A refresh clears the end-of-list state set by an earlier empty page and
                    // shows the menu again when the host is a TopicListActivity.
                    if (fragment.pending) {
                        fragment.pending = false;
                        if (fragment.getActivity() instanceof TopicListActivity) {
                            ((TopicListActivity) fragment.getActivity()).setMenuVisiable(true);
                        }
                    }
                }
                fragment.topics.addAll(topicList.topic_list);
                fragment.extraTopics.addAll(topicList.hot_list);
            }
            fragment.loadingView.setVisibility(View.VISIBLE);
            // An empty page marks the list as finished. On the all-topics list with fewer than
            // five pinned topics, or none, the activity menu is also hidden.
            if (!fragment.pending && topicList.topic_list != null && topicList.topic_list.size() == 0) {
                MojiLog.debugWithObject(fragment, "size = " + topicList.topic_list.size() + ", mPageLength = "
                        + fragment.pageLength + ", isEnd = true");
                fragment.pending = true;
                if (fragment instanceof AllTopicListFragment &&
                        (topicList.top_list == null || topicList.top_list.size() < 5)) {
                    ((TopicListActivity) fragment.getActivity()).setMenuVisiable(false);
                }
            }
            // A finished list hides the footer but keeps its space (INVISIBLE); otherwise the
            // footer stays visible for further loading.
            if (fragment.pending) {
                fragment.loadingLayout.setVisibility(View.INVISIBLE);
            } else {
                fragment.loadingLayout.setVisibility(View.VISIBLE);
            }

            fragment.adapter.notifyDataSetChanged();
        }
        // These footer updates run on every non-destroyed success, even when parsing returned
        // null.
        fragment.loadingInfo.setText(R.string.no_more);
        fragment.loadingBar.setVisibility(View.GONE);

    }
    @Override
    protected void jsonfailure() {

        if (fragment.destroyed) {
            return;
        }
        if (isRefresh) {
            fragment.refreshContainer.startRefresh();
            StatUtil.eventBothWithValue(STAT_TAG.forum_topic_refresh_failed, "top");

            StatUtil.eventBothWithValue(STAT_TAG.forum_topic_refresh_failed_manual, fragment.coterieId);
        } else {
            StatUtil.eventBothWithValue(STAT_TAG.forum_topic_refresh_failed, "bottom");

            StatUtil.eventBothWithValue(STAT_TAG.forum_topic_refresh_failed_auto, fragment.coterieId);
        }
        fragment.loadingInfo.setText(R.string.no_more);
        fragment.loadingBar.setVisibility(View.GONE);
        // The loading flag is reset here after the stats, just as the success path resets it at
        // its start.
        fragment.loading = false;
    }
}
