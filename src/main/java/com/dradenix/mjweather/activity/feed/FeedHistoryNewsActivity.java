/*
 * Shows a paged list of items for one feed category or, when the launch intent carries a cooperate
 * list, a list of partner entries instead, and can open a DiDiWebActivity page seeded with the
 * last known location. initArgs reads the title, category id and cooperate data; initData installs
 * the adapter and, for a category without a cooperate list, sends the first page request.
 * refreshNewsHistory builds each page request from firstPageLoad and pageCursor and hands the
 * reply to HistoryLoadResponseHandler, while loadingStart and loadingEnd add and remove a text
 * footer. The adapter reads mHistoryNews and cooperate directly, so notifyAdapterChanged must run
 * after either changes.
 */
package com.dradenix.mjweather.activity.feed;

import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.dradenix.mjweather.Gl;
import com.dradenix.mjweather.R;
import com.dradenix.mjweather.activity.BaseFragmentActivity;
import com.dradenix.mjweather.data.feed.FeedCooperate;
import com.dradenix.mjweather.data.feed.FeedCooperateItem;
import com.dradenix.mjweather.data.feed.FeedItem;
import com.dradenix.mjweather.network.FeedAsynClient;
import com.dradenix.mjweather.util.ResUtil;
import com.dradenix.mjweather.util.UiUtil;
import com.dradenix.mjweather.util.Util;
import com.dradenix.mjweather.util.log.MojiLog;
import com.dradenix.mjweather.view.PullRefresher;
import com.sdu.didi.openapi.DiDiWebActivity;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONObject;

public class FeedHistoryNewsActivity extends BaseFragmentActivity {

    /**
     * Number of items asked for in each page request.
     */
    public static final int PAGE_LENGTH = 15;

    public HistoryNewsAdapter mFeedHistoryAdapter;

    public PullRefresher mPullToRefreshContainer;
    public ListView mListView;
    /**
     * Loaded items read by the adapter; ignored whenever the cooperate list is non-empty.
     */
    public ArrayList<FeedItem> mHistoryNews = new ArrayList<>();

    private ArrayList<FeedCooperateItem> cooperateItems = new ArrayList<>();
    private TextView loadingFooter;

    String actionBarTitle;
    private int categoryId;
    /**
     * True until the first request is sent; after that, requests ask for older items and carry
     * pageCursor.
     */
    boolean firstPageLoad = true;
    String pageCursor = null;
    boolean endReached = false;
    /**
     * When true, refreshNewsHistory does not show the loading footer.
     */
    boolean silentRefresh = false;
    FeedCooperate cooperate;

    @Override
    protected void initWindow() {
        setContentView(R.layout.activity_feed_history_news);
    }

    @Override
    protected void initView() {
        mPullToRefreshContainer = (PullRefresher) findViewById(R.id.pfc_feed_history_news);
        mListView = (ListView) findViewById(R.id.lv_feed_history_news);

        loadingFooter = new TextView(this);
        // A full-width 40 dp footer with centered gray 15 dp text, shown while a page loads.
        loadingFooter.setLayoutParams(new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT, UiUtil.dpToPx(40)));
        loadingFooter.setGravity(Gravity.CENTER);
        loadingFooter.setBackgroundColor(Color.TRANSPARENT);
        loadingFooter.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 15);
        loadingFooter.setTextColor(0x80676767);
        loadingFooter.setText(R.string.skin_loading);
    }

    public void loadingStart() {
        try {
            // Adds the footer only when none is attached, so repeated calls never stack footers;
            // dividers under it are turned off.
            if (mListView.getFooterViewsCount() == 0) {
                mListView.addFooterView(loadingFooter);
                mListView.setFooterDividersEnabled(false);
            }

        } catch (Exception e) {
            MojiLog.errorWithObjectException(this, "", e);
        }
    }

    public void loadingEnd() {
        try {
            // Removes only when exactly one footer is attached, the state loadingStart leaves, and
            // turns footer dividers back on.
            if (mListView.getFooterViewsCount() == 1) {
                mListView.removeFooterView(loadingFooter);
                mListView.setFooterDividersEnabled(true);
            }

        } catch (Exception e) {
            MojiLog.errorWithObjectException(this, "", e);
        }
    }

    @Override
    protected void initEvent() {
        mPullToRefreshContainer.setOnRefreshListener(new ContainerRefreshListener(this));
        mListView.setOnItemClickListener(new HistoryItemClickListener(this));
        mListView.setOnScrollListener(new HistoryScrollListener(this));
    }

    final void launchDiDiPage() {
        try {
            // The app key and secret come from this package's manifest metadata; if the package
            // lookup fails, the page is not shown and the error is logged.
            ApplicationInfo info = getPackageManager().getApplicationInfo(getPackageName(), PackageManager.GET_META_DATA);
            String appKey = info.metaData.getString("DIDI_APPID");
            String appSecret = info.metaData.getString("DIDI_SECRET");
            DiDiWebActivity.registerApp(appKey, appSecret);
            DiDiWebActivity.showDDPage(getApplicationContext(), getDiDiParams());
        } catch (PackageManager.NameNotFoundException e) {
            MojiLog.warnThrowable("processDiDiSDK", e);
        }
    }

    /**
     * With a recent location the map holds start coordinates, an address and a map type; otherwise
     * it is empty.
     */
    public static HashMap<String, String> getDiDiParams() {
        double lat = 0;
        double lon = 0;
        HashMap<String, String> map = new HashMap<String, String>();
        long lastTime = Gl.getShortForecastLastLocationTime();
        long currentTime = System.currentTimeMillis();
        // the last location is only used if it is at most five minutes old
        if (Math.abs(currentTime - lastTime) < 300000L) {
            String lastLocation = Gl.getShortForecastLastLocation();
            if (Util.isNotEmpty(lastLocation) && lastLocation.contains("@")) {
                String[] location = lastLocation.split("@");
                try {
                    lat = Double.parseDouble(location[0]);
                    lon = Double.parseDouble(location[1]);
                } catch (Exception e) {
                    MojiLog.warnThrowable("getDiDiParams", e);
                }
            }
            map.put("fromlat", String.valueOf(lat));
            map.put("fromlng", String.valueOf(lon));
            map.put("fromaddr", Gl.getShortTimeAddres());
            map.put("maptype", "soso");
        }
        return map;
    }

    /**
     * forcedRefresh is passed on to the response handler and, like silentRefresh, suppresses the
     * loading footer.
     */
    public void refreshNewsHistory(final boolean forcedRefresh) {
        final JSONObject params = new JSONObject();
        try {
            params.put("position", "0");
            params.put("category_id", categoryId);
            // page_past is 0 for the first page and 1 afterwards, when pageCursor is sent as well.
            params.put("page_past", firstPageLoad ? 0 : 1);
            params.put("page_length", PAGE_LENGTH);

            if (!firstPageLoad) {
                params.put("page_cursor", pageCursor);
            }
        } catch (Exception e) {
            MojiLog.errorWithObjectException(this, "", e);
        }

        if (!forcedRefresh && !silentRefresh) {
            loadingStart();
        }

        // The call is asynchronous and the footer added above is not removed here; loadingEnd must
        // be called once the load completes.
        FeedAsynClient.requestCardFeedMore(this, params, new HistoryLoadResponseHandler(this, this, forcedRefresh));
    }

    final void notifyAdapterChanged() {
        mFeedHistoryAdapter.notifyDataSetChanged();
    }

    @Override
    protected void initData() {
        mFeedHistoryAdapter = new HistoryNewsAdapter();
        mListView.setAdapter(mFeedHistoryAdapter);
        // Partner lists are shown as passed in, so only a category list with a real id, not the -1
        // default, fetches from the server; firstPageLoad is cleared right after the request is
        // built, so any later call pages backwards.
        if (cooperate == null && categoryId != -1) {
            this.refreshNewsHistory(true);
            firstPageLoad = false;
            MojiLog.debug("FeedDebug", "refreshLLLL");
        }
    }

    @Override
    protected void initArgs() {
        super.initArgs();
        Intent i = getIntent();
        this.actionBarTitle = i.getStringExtra("actionbar_title");
        // -1 marks a missing category id and keeps initData from loading.
        this.categoryId = i.getIntExtra("feed_category_id", -1);
        cooperate = i.getParcelableExtra("feed_cooperate");
        if (cooperate != null && cooperate.cooperate_list != null) {
            // Drops the first eight entries of the partner list before anything displays it.
            for (int j = 0; j < 8; j++) {
                cooperate.cooperate_list.remove(0);
            }
        }
    }

    @Override
    protected void onStart() {
        super.onStart();
    }

    @Override
    protected void initActionBar() {
        super.initActionBar();
        this.initTitleBar();
        this.mTitleName.setText(this.actionBarTitle);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    protected void onBackBtnClick() {
        super.onBackBtnClick();
    }

    private class HistoryNewsAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            int count = mHistoryNews.size();

            // A non-empty partner list takes over the count, so mHistoryNews rows are not shown
            // then.
            if (cooperate != null && cooperate.cooperate_list != null && !cooperate.cooperate_list.isEmpty()) {
                count = cooperate.cooperate_list.size();
            }
            return count;
        }

        @Override
        public Object getItem(int position) {
            return null;
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            HistoryNewsViewHolder holder = null;
            LinearLayout.LayoutParams linearParams = null;
            // linearParams is created only when a new row is inflated, so the partner title layout
            // is applied once per row view and recycled rows keep it.
            if (convertView == null) {
                holder = new HistoryNewsViewHolder();
                convertView = LayoutInflater.from(FeedHistoryNewsActivity.this).inflate(R.layout.layout_item_feed_history_news, parent, false);
                holder.icon = (ImageView) convertView.findViewById(R.id.iv_fhn_icon);
                holder.titleView = (TextView) convertView.findViewById(R.id.tv_title);
                holder.praiseView = (TextView) convertView.findViewById(R.id.tv_praise);
                holder.commentView = (TextView) convertView.findViewById(R.id.tv_comment);
                linearParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
                linearParams.gravity = Gravity.CENTER_VERTICAL;
                convertView.setTag(holder);
                MojiLog.debug("FeedDebug", "GetView;l;l1");
            } else {
                holder = (HistoryNewsViewHolder) convertView.getTag();
            }
            if (cooperate != null && cooperate.cooperate_list != null && !cooperate.cooperate_list.isEmpty()) {
                MojiLog.debug("FeedDebug", "GetView;l;l");
                // Partner rows hide the praise and comment counts with INVISIBLE, keeping their
                // space; history rows set them back to VISIBLE because views are recycled.
                FeedCooperateItem item = cooperate.cooperate_list.get(position);
                loadImage(holder.icon, "http://cdn.weather.example/images/fdstrmsa/" + item.cooperate_icon, R.drawable.feed_o2o_item_default);
                holder.titleView.setText(item.cooperate_name);
                if (linearParams != null) {
                    holder.titleView.setLayoutParams(linearParams);
                    holder.titleView.setGravity(Gravity.CENTER_VERTICAL);
                }
                holder.praiseView.setVisibility(View.INVISIBLE);
                holder.commentView.setVisibility(View.INVISIBLE);
            } else if (mHistoryNews != null && !mHistoryNews.isEmpty()) {
                FeedItem item = mHistoryNews.get(position);
                loadImage(holder.icon, "http://cdn.weather.example/images/fdstrmsa/" + item.icon_url, R.drawable.feed_item_default);
                holder.titleView.setText(item.feed_title);
                holder.praiseView.setVisibility(View.VISIBLE);
                holder.commentView.setVisibility(View.VISIBLE);
                // Each label is a string resource followed by Util.formatCount of the number.
                holder.praiseView.setText(ResUtil.getString2(R.string.feed_history_news_item_praise) + Util.formatCount(item.praise_number));
                holder.commentView.setText(ResUtil.getString2(R.string.feed_history_news_item_comment) + Util.formatCount(item.comment_number));
            }
            return convertView;
        }
    }

    /**
     * Child views of one history row, cached in the row's tag.
     */
    private class HistoryNewsViewHolder {
        public ImageView icon;
        public TextView titleView;
        public TextView praiseView;
        public TextView commentView;
    }
}
