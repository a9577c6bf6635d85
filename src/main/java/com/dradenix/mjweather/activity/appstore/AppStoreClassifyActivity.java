/*
 * Activity that lists app categories. The list is fetched by ClassifyLoadTask using the requestId
 * extra and shown through ClassifyAdapter. Tapping a category opens AppStorePictureAdActivity and
 * passes the category id and name as requestId and requestName, which the base picture activity
 * reads in initArgs. A failed or empty load shows the refresh layout, and clicking it starts
 * another load if none is running.
 */
package com.dradenix.mjweather.activity.appstore;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.dradenix.mjweather.R;
import com.dradenix.mjweather.activity.BaseFragmentActivity;
import com.dradenix.mjweather.data.appstore.AppClassifyInfo;
import com.dradenix.mjweather.network.MjServerApiImpl;
import com.dradenix.mjweather.util.MojiAsyncTask;
import com.dradenix.mjweather.util.StatUtil;
import com.dradenix.mjweather.util.Util;
import com.dradenix.mjweather.util.log.MojiLog;
import com.dradenix.mjweather.view.liveview.RemoteImageView;

import java.util.List;

public class AppStoreClassifyActivity extends BaseFragmentActivity implements View.OnClickListener,
        AdapterView.OnItemClickListener {
    private static final String TAG = AppStoreClassifyActivity.class.getSimpleName();
    /**
     * Set in onPreExecute and cleared in showResult; onClick checks it before starting another
     * task.
     */
    private boolean isLoading;
    private LinearLayout loadLayout;
    private LinearLayout refreshLayout;
    /**
     * Read from the "requestId" intent extra (-1 when absent) and used as the id for the server
     * fetch.
     */
    private int requestId;
    private ClassifyAdapter adapter;
    private ListView listView;
    /**
     * The same list the adapter renders, so onItemClick can index it by position; it is set only
     * when the adapter is created.
     */
    private List<AppClassifyInfo> classifyList;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Unlike the picture base class, initEvent does not load, so this is the only automatic
        // load.
        new ClassifyLoadTask().execute(new Boolean[0]);
    }

    @Override
    protected void initArgs() {
        requestId = this.getIntent().getIntExtra("requestId", -1);
    }

    @Override
    protected void initActionBar() {
        initTitleBar();
        mTitleName.setText(R.string.appstore_classify_title);
    }

    @Override
    protected void initData() {
    }

    @Override
    protected void initEvent() {
        loadLayout.setVisibility(View.VISIBLE);
        refreshLayout.setOnClickListener(this);
        listView.setOnItemClickListener(this);
    }

    @Override
    protected void initView() {
        listView = (ListView) this.findViewById(R.id.ll_classify_listview);
        listView.setDividerHeight(0);
        listView.setBackgroundColor(Color.WHITE);
        listView.setSelector(R.color.transparent);
        loadLayout = (LinearLayout) findViewById(R.id.layout_load);
        refreshLayout = (LinearLayout) findViewById(R.id.layout_appstore_refresh);
    }

    @Override
    protected void initWindow() {
        setContentView(R.layout.activity_appstore_classify);
    }

    @Override
    public void onClick(View v) {
        // The loading layout is shown even when a load is already running; a new task starts only
        // when none is.
        if (Util.canClick()) {
            refreshLayout.setVisibility(View.GONE);
            loadLayout.setVisibility(View.VISIBLE);
            if (!isLoading) {
                new ClassifyLoadTask().execute(new Boolean[0]);
            }
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        AppClassifyInfo info = classifyList.get(position);
        Intent intent = new Intent(AppStoreClassifyActivity.this, AppStorePictureAdActivity.class);
        intent.putExtra("requestId", info.getCategory());
        intent.putExtra("requestName", info.getName());
        startActivity(intent);
    }

    class ClassifyAdapter extends BaseAdapter {

        private final LayoutInflater inflater = LayoutInflater.from(AppStoreClassifyActivity.this);
        private final List<AppClassifyInfo> items;

        public ClassifyAdapter(List<AppClassifyInfo> items) {
            this.items = items;
        }

        @Override
        public int getCount() {
            return items.size();
        }

        @Override
        public Object getItem(int position) {
            return position;
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        /**
         * Reuses the ViewHolder stored in the view's tag when a row is recycled. The display
         * statistic is sent on every bind, so scrolling a row back into view logs it again.
         */
        @Override
        public View getView(int position, View view, ViewGroup parent) {
            ViewHolder holder = null;
            if (view == null) {
                holder = new ViewHolder();
                view = inflater.inflate(R.layout.appstore_classify_item, parent, false);
                holder.icon = (RemoteImageView) view.findViewById(R.id.riv_classify_remote_image);
                holder.name = (TextView) view.findViewById(R.id.tv_classify_name);
                holder.gameNum = (TextView) view.findViewById(R.id.tv_classify_num);
                view.setTag(holder);
            } else {
                holder = (ViewHolder) view.getTag();
            }
            String url = items.get(position).getIcon();
            holder.icon.setTag(url);
            holder.icon.setUrl(url);
            holder.icon.setBorder(true);
            holder.icon.setBkgFrameResID(R.drawable.skin_icon_bg);
            // 加载图片
            holder.icon.loadImage();
            holder.icon.setIsloadAnnimation(true);
            holder.icon.setNeedCache(true);
            holder.name.setText(items.get(position).getName());
            setGameNum(holder.gameNum, items.get(position).getGameNum());
            // 统计展示
            StatUtil.eventUmengWithValue("appstore_classify_diaplay", items.get(position).getName());
            return view;
        }
    }

    public static class ViewHolder {
        public RemoteImageView icon;
        public TextView name;
        public TextView gameNum;
    }

    class ClassifyLoadTask extends MojiAsyncTask {

        /**
         * Returns null when the fetch yields empty content or throws; the exception is logged.
         */
        protected List<AppClassifyInfo> loadInBackground(Boolean... params) {
            List<AppClassifyInfo> AppClassifyInfos = null;
            try {
                final String content = MjServerApiImpl.getInstance().fetchStringByIdE(requestId);
                if (!Util.isEmpty(content)) {
                    AppClassifyInfos = AppListParser.getInstance().parseClassifies(
                            AppStoreClassifyActivity.this, content, 1);
                }
            } catch (Exception e) {
                MojiLog.errorWithException(TAG, "", e);
            }
            return AppClassifyInfos;
        }

        /**
         * isLoading is cleared before the cancel check, so retries stay possible after a cancelled
         * task.
         */
        protected void showResult(List<AppClassifyInfo> AppClassifyInfos) {
            super.onPostExecute(AppClassifyInfos);
            isLoading = false;
            if (isCancelled()) {
                return;
            }
            loadLayout.setVisibility(View.GONE);
            refreshLayout.setVisibility(View.GONE);

            // View
            if (AppClassifyInfos != null && !AppClassifyInfos.isEmpty()) {
                // 初始化
                if (adapter == null) {
                    adapter = new ClassifyAdapter(AppClassifyInfos);
                    classifyList = AppClassifyInfos;
                    listView.setAdapter(adapter);
                }
            } else {
                refreshLayout.setVisibility(View.VISIBLE);
            }
        }

        @Override
        protected Object doInBackground(Object[] params) {
            return loadInBackground((Boolean[]) params);
        }

        @Override
        protected void onPostExecute(Object result) {
            showResult((List<AppClassifyInfo>) result);
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // 阻止重复加载
            isLoading = true;
        }

    }

    /**
     * Counts below 10000 are shown as given between the left and right labels, e.g. "800". An
     * empty or non-numeric count leaves the text unset, yet the view is still made visible.
     */
    protected void setGameNum(TextView gameNum, String num) {
        if (!Util.isEmpty(num)) {
            try {
                int n = Integer.parseInt(num);
                if (n >= 10000) {
                    // Float division keeps the fraction. For example, 25000
                    // shows as 2.5 followed by the ten-thousand unit.
                    float m = n / 10000f;
                    if (gameNum != null) {
                        gameNum.setText(getResources().getString(R.string.appstore_classify_num_left) + m
                                + "\u4e07"
                                + getResources().getString(R.string.appstore_classify_num_right));
                    }
                } else {
                    if (gameNum != null) {
                        gameNum.setText(getResources().getString(R.string.appstore_classify_num_left) + num
                                + getResources().getString(R.string.appstore_classify_num_right));
                    }
                }
            } catch (Exception e) {
                MojiLog.error(TAG, "e" + e.getMessage());
            }

        }
        if (gameNum != null) {
            gameNum.setVisibility(View.VISIBLE);
        }
    }

}
