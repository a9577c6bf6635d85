/*
 * Shows a paged list of hot forum topics for the current city. onCreateView builds the list and
 * its hidden loading footer, then requests page 1 via loadTopics. Responses go to
 * TopicListResponseHandler, and touch, scroll and topic events go to helper classes that each
 * receive this fragment. Because the fields are package-private, those helpers can read and change
 * the paging state (isLoading, pageNo, isEmpty, the footer views) directly.
 */
package com.dradenix.mjweather.activity.forum;

import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.dradenix.mjweather.R;
import com.dradenix.mjweather.activity.forum.topiclistadapter.RootTopicListAdapter;
import com.dradenix.mjweather.activity.liveview.SnsMgr;
import com.dradenix.mjweather.data.forum.TopicList;
import com.dradenix.mjweather.event.EVENT_TAG;
import com.dradenix.mjweather.event.EventManager;
import com.dradenix.mjweather.network.ForumAsyncClient;
import com.dradenix.mjweather.util.log.MojiLog;
import com.dradenix.mjweather.view.forum.InListListView;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

public class HotFragment extends BaseTabFragment implements CommonLongClickDialog.OnLongClickResultListener {

    RootTopicListAdapter topicAdapter;

    /**
     * The adapter holds this exact list object, so the list contents are changed in place and the
     * field is never reassigned.
     */
    List<TopicList.Topic> topics = new ArrayList<TopicList.Topic>();

    boolean isLoading = false;

    boolean isRefreshing;

    /**
     * This value is sent as page_no. A refreshing load resets it to 1.
     */
    int pageNo = 1;

    boolean isEmpty;

    long lastRefreshTime;

    FragmentActivity activity;

    FrameLayout loadingFooter;

    TextView loadingText;

    TextView loadingInfoText;

    boolean isDestroyed;

    /**
     * 更新数据
     */
    public void updateData(List<TopicList.Topic> data) {
        // Clearing and refilling keeps the list instance the adapter holds. Replacing the
        // reference would leave the adapter showing stale data.
        topics.clear();
        topics.addAll(data);
        topicAdapter.notifyDataSetChanged();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        activity = getActivity();
        View view = inflater.inflate(R.layout.fragment_item_list, container, false);
        topicAdapter = new RootTopicListAdapter(topics, activity, true);
        listView = (InListListView) view.findViewById(R.id.list);
        listView.setDivider(null);
        listView.setDividerHeight(0);
        listView.setSelector(R.color.transparent);

        loadingFooter = (FrameLayout) LayoutInflater.from(activity).inflate(R.layout.topic_detail_loading_view, null);
        loadingInfoText = (TextView) loadingFooter.findViewById(R.id.tv_loading_info);
        loadingText = (TextView) loadingFooter.findViewById(R.id.tv_loadingTv);
        loadingFooter.setVisibility(View.GONE);
        // The footer is added before setAdapter, because older ListView versions do not accept
        // footers after the adapter is set.
        listView.addFooterView(loadingFooter);

        listView.setAdapter(topicAdapter);
        listView.setOnTouchListener(new HotFragmentTouchListener(this));
        listView.setOnScrollListener(new HotFragmentScrollListener(this));
        topicAdapter.setOnTopicListener(new HotTopicListener(this));

        loadTopics(true);

        return view;
    }

    @Override
    protected void setRefreshListener(TabRefreshListener listener) {
        this.refreshListener = listener;
        // Setting a refresh listener also starts a fresh first-page load, in addition to the load
        // started in onCreateView.
        loadTopics(true);
    }

    @Override
    public void onDestroy() {
        // The flag is set before super.onDestroy so that it is already true while teardown runs.
        isDestroyed = true;
        super.onDestroy();
    }

    @Override
    public void onReply() {
    }

    /**
     * 下载数据
     *
     * @param isRefreshing 是否是刷新
     */
    void loadTopics(final boolean isRefreshing) {
        try {
            isLoading = true;
            JSONObject reqData = new JSONObject();
            // 检测生成SnsMgr单例
            SnsMgr.getInstance();
            reqData.put("forum_id", SnsMgr.getCityId());
            reqData.put("type", "4");
            // Each request asks for 4 topics per page.
            reqData.put("page_length", 4);

            if (isRefreshing) {
                pageNo = 1;
            }

            reqData.put("page_no", pageNo);

            // Page 1 logs nothing, pages 2 to 4 each log their own event, and any page above 4
            // logs one shared event.
            switch (pageNo) {
                case 1:
                    break;
                case 2:
                    EventManager.getInstance().logEventWithParams(EVENT_TAG.C_TOPIC_REFRESH_SLIDE_1, SnsMgr.getCityId());
                    break;
                case 3:
                    EventManager.getInstance().logEventWithParams(EVENT_TAG.C_TOPIC_REFRESH_SLIDE_2, SnsMgr.getCityId());
                    break;
                case 4:
                    EventManager.getInstance().logEventWithParams(EVENT_TAG.C_TOPIC_REFRESH_SLIDE_3, SnsMgr.getCityId());
                    break;
                default:
                    EventManager.getInstance().logEventWithParams(EVENT_TAG.C_TOPIC_REFRESH_SLIDE_3_PLUS, SnsMgr.getCityId());
                    break;
            }

            ForumAsyncClient.getForumTopicList(activity, reqData,
                    new TopicListResponseHandler(this, activity, isRefreshing));
        } catch (Exception e) {
            MojiLog.errorWithObjectException(activity, "", e);
        }
    }

    @Override
    public void onDeleteSuccessListener(String topicId) {
        if (topics != null) {
            // 遍历查找，删除下列表的topic
            for (int i = 0; i < topics.size(); i++) {
                // Only the first topic with a matching id is removed. The adapter is notified even
                // when no topic matched.
                if (topics.get(i).id.equals(topicId)) {
                    topics.remove(i);
                    break;
                }
            }
            topicAdapter.notifyDataSetChanged();
        }
    }

}
