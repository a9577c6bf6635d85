/*
 * One channel's feed page inside ZakerActivity: a vertical RecyclerView over feedList, cachedFeeds
 * and newFeeds, with a pull-to-refresh container and a footer showing load status. The arguments
 * supply the category, city and title, and the first 15 items are requested as soon as the view is
 * built. requestFeeds posts the category, city, page direction, length and pageCursor through
 * FeedAsynClient, and ZakerFeedResponseHandler receives the result. prependFeeds and appendFeeds
 * add parsed items at the top or the bottom of a list. showUpdateTip shows an update-count banner
 * and schedules message 2 on the fragment's handler one second later. The stay time from resume to
 * destroy is logged per category.
 */
package com.dradenix.mjweather.activity.feed;

import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.dradenix.mjweather.R;
import com.dradenix.mjweather.activity.feed.adapter.ZakerFragmentListAdapter;
import com.dradenix.mjweather.activity.feed.data.ZakerList;
import com.dradenix.mjweather.data.feed.FeedExpand;
import com.dradenix.mjweather.event.EVENT_TAG;
import com.dradenix.mjweather.event.EventManager;
import com.dradenix.mjweather.network.FeedAsynClient;
import com.dradenix.mjweather.util.JsonUtils;
import com.dradenix.mjweather.util.UiUtil;
import com.dradenix.mjweather.util.log.MojiLog;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import com.dradenix.mjweather.view.PullToFreshContainer;

import java.util.ArrayList;
import java.util.Date;

import org.json.JSONObject;

public class ZakerFragment extends Fragment {

    long categoryId;// 频道id
    String cardTitle;
    String pageCursor;
    /**
     * Set true by requestFeeds; nothing in this class sets it back to false.
     */
    boolean loading;
    /**
     * Sum of the newFeeds and cachedFeeds sizes, taken just before each request is sent.
     */
    int previousCount;
    ArrayList<ZakerList.ZakerFeed> feedList = new ArrayList<>();
    ArrayList<ZakerList.ZakerFeed> cachedFeeds = new ArrayList<>();
    ArrayList<ZakerList.ZakerFeed> newFeeds = new ArrayList<>();
    /**
     * Used by showUpdateTip, and cleared of all messages in onDestroy.
     */
    Handler handler = new ZakerFragmentHandler(this);

    View progressBar;
    PullToFreshContainer refreshContainer;
    TextView updateCountText;

    private int cityId;

    private View rootView;
    private RecyclerView recyclerView;
    ZakerFragmentListAdapter listAdapter;

    @Override
    public View onCreateView(LayoutInflater inflater,
                             ViewGroup container, Bundle savedInstanceState) {
        // The view is inflated only once and then kept, so later calls return the cached root
        // without initializing again or sending another request.
        if (rootView == null) {
            rootView = inflater.inflate(R.layout.fragment_zaker_stub, container, false);
            initView();
            initListeners();
            // initArguments runs after the adapter and listeners exist, because it immediately
            // starts a request that updates the footer through listAdapter.
            initArguments();
        }
        return rootView;
    }

    private void initView() {
        progressBar = rootView.findViewById(R.id.progressbar);
        refreshContainer = (PullToFreshContainer) rootView.findViewById(R.id.pulltofreshcontainer);
        refreshContainer.setTextColor(0xff448bc0);
        updateCountText = (TextView) rootView.findViewById(R.id.update_item_count);
        recyclerView = (RecyclerView) rootView.findViewById(R.id.recyclerview);
        /**
         * RecyclerView的布局管理器，垂直方向
         */
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(
                getActivity(), 1, false);
        recyclerView.setLayoutManager(linearLayoutManager);
        /**
         * 列表信息需要使用的适配器
         */
        listAdapter = new ZakerFragmentListAdapter(
                getActivity(), feedList, cachedFeeds, newFeeds);
        recyclerView.setAdapter(listAdapter);
    }

    private void initListeners() {
        refreshContainer.setOnRefreshListener(new ZakerRefreshListener(this));
        recyclerView.addOnScrollListener(new ZakerLoadMoreScrollListener(this));
        listAdapter.setItemClickListener(new ZakerFeedClickListener(this));
    }

    private void initArguments() {
        Bundle args = getArguments();
        // getArguments must have been set before the view is created; a null Bundle throws here.
        categoryId = args.getLong("categoryId");
        cityId = args.getInt("cityId");
        cardTitle = args.getString("cardTitle");
        // First request: direction 0 asks for the latest page, 15 items long.
        requestFeeds(0, 15);
    }

    /**
     * 显示当前更新的tip，1秒后消失
     *
     * @param itemCount tip显示的个数
     */
    final void showUpdateTip(int itemCount) {
        // Removes any pending hide message first, so a second tip within the same second restarts
        // the one-second timer.
        handler.removeMessages(2);
        setTipHeight(UiUtil.dpToPx(25.0F));
        updateCountText.setVisibility(View.VISIBLE);
        updateCountText.setText("已更新" + itemCount + "条新动态");
        final int TIP_SHOWN_TIME = 1000;
        handler.sendEmptyMessageDelayed(2, TIP_SHOWN_TIME);
    }

    /**
     * 设置Tip的高度
     */
    final void setTipHeight(int value) {
        // Changes the existing layout params, so the view must already have them; requestLayout
        // applies the new height.
        updateCountText.getLayoutParams().height = value;
        updateCountText.requestLayout();
    }

    void requestFeeds(int direction, int length) {
        loading = true;
        showFooter(R.string.skin_loading);
        final int pastFlag = 1;
        JSONObject postParams = new JSONObject();
        try {
            postParams.put("category_id", categoryId);
            postParams.put("city_id", cityId);
            // Any non-zero direction sends page_past 1: both 1 and -1 become 1.
            postParams.put("page_past", direction == 0 ? 0 : pastFlag);
            postParams.put("page_length", length);
            // pageCursor is null before any response has set it, and org.json's put with a null
            // value removes the key, so such a request carries no cursor.
            postParams.put("page_cursor", pageCursor);
        } catch (Exception e) {
            // A failed put is only logged, and the request still goes out with whatever fields
            // were set.
            MojiLog.warnObjectThrowable(this, e);
        }
        // Taken before the asynchronous call, so it reflects the lists as they were when this
        // request began.
        previousCount = newFeeds.size() + cachedFeeds.size();
        FeedAsynClient.requestRecommendV2(postParams,
                new ZakerFeedResponseHandler(this, getActivity(), direction));
    }

    private boolean firstLoad = true;
    private long publishTime;

    void prependFeeds(ArrayList<ZakerList.ZakerFeed> newFeeds,
                                     ArrayList<ZakerList.ZakerFeed> feedList) {
        if (newFeeds == null) {
            return;
        }
        // publishTime is fixed at the first prepend and reused for every later prepended item, so
        // all of them share one timestamp.
        if (firstLoad) {
            firstLoad = false;
            publishTime = new Date().getTime();
        }
        for (ZakerList.ZakerFeed zakerFeed : newFeeds) {
            zakerFeed.feedExpand =
                    JsonUtils.fromJson(zakerFeed.feed_expand, FeedExpand.class);
            zakerFeed.publish_time = publishTime;
            // Each item is inserted at index 0, so a batch ends up reversed: [a, b, c] becomes c,
            // b, a at the top.
            feedList.add(0, zakerFeed);
        }
    }

    final void appendFeeds(ArrayList<ZakerList.ZakerFeed> newFeeds,
                                  ArrayList<ZakerList.ZakerFeed> feedList) {
        if (newFeeds == null) {
            return;
        }
        for (ZakerList.ZakerFeed zakerFeed : newFeeds) {
            zakerFeed.feedExpand = JsonUtils.fromJson(zakerFeed.feed_expand, FeedExpand.class);
            feedList.add(zakerFeed);
        }
    }

    /**
     * 更新底部的文本
     *
     * @param resId 文本的资源Id
     */
    final void showFooter(int resId) {
        // isAdded guards getString, which throws when the fragment is not attached to an activity,
        // for example when a response arrives after detachment.
        if (isAdded()) {
            listAdapter.setFooterText(getString(resId));
        }
    }

    @Override
    public void onResume() {
        if (listAdapter != null) {
            // listAdapter is null only if onResume runs before onCreateView has built the view.
            listAdapter.startBannerAutoScroll();
        }
        resumeTime = System.currentTimeMillis();
        super.onResume();
    }

    private long resumeTime;

    @Override
    public void onDestroy() {
        long currentTimeMillis = System.currentTimeMillis();
        // Seconds from the last onResume to destruction, truncated, logged with the category id as
        // its parameter.
        long stay_time = (currentTimeMillis - resumeTime) / 1000;
        EventManager.getInstance().logEventWithDuration(
                EVENT_TAG.FEED_PAGE_STAY_TIME, "" + categoryId, stay_time);
        if (listAdapter != null) {
            listAdapter.stopBannerAutoScroll();
        }
        updateCountText.setVisibility(View.GONE);
        // Drops every pending message, including the delayed tip hide, so none is handled after
        // destruction.
        handler.removeCallbacksAndMessages(null);
        super.onDestroy();
    }
}
