/*
 * Screen that shows activity-center entries from the server in a pull-to-refresh list. initData
 * creates the adapter and calls loadData. When online, loadData requests the list with an
 * ActivityListResponseHandler, which fills the adapter or calls showEmpty or showLoadFail; when
 * offline, it shows a toast and calls showLoadFail. The refresh and retry listeners call loadData
 * again. Both error states share one lazily inflated ViewStub. The time between onResume and
 * onPause is logged as a duration event.
 */
package com.dradenix.mjweather.activity.activity;

import android.view.View;
import android.view.ViewStub;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.dradenix.mjweather.R;
import com.dradenix.mjweather.activity.BaseFragmentActivity;
import com.dradenix.mjweather.adapter.ActivityListAdapter;
import com.dradenix.mjweather.event.EVENT_TAG;
import com.dradenix.mjweather.event.EventManager;
import com.dradenix.mjweather.network.ActivityCenterAsynClient;
import com.dradenix.mjweather.util.Util;
import com.dradenix.mjweather.view.PullToFreshContainer;

public class ActivityCenterActivity extends BaseFragmentActivity {
    PullToFreshContainer refreshContainer;
    private ListView listView;
    private RelativeLayout emptyLayout;
    RelativeLayout failLayout;
    ActivityListAdapter adapter;
    private ViewStub errorStub;
    private long resumeTime;

    @Override
    protected void initWindow() {
        setContentView(R.layout.activity_center);
    }

    @Override
    protected void initActionBar() {
        initTitleBar();
        mTitleName.setText(R.string.activity_center);
    }

    @Override
    protected void onResume() {
        // This time is stored before super.onResume so that onPause can measure how long the
        // screen was visible.
        resumeTime = System.currentTimeMillis();
        super.onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Resumed at 10000 ms and paused at 13500 ms gives 3500 ms, which is logged under
        // ME_ACTIVITY_TIME.
        long time = System.currentTimeMillis() - resumeTime;
        EventManager.getInstance().logEventWithDuration(EVENT_TAG.ME_ACTIVITY_TIME, "0", time);
    }

    @Override
    protected void initView() {
        refreshContainer = (PullToFreshContainer) findViewById(R.id.hot_photographer_pulltofresh);
        listView = (ListView) findViewById(R.id.photographer_listview);
    }

    @Override
    protected void initEvent() {
        // The listeners use refreshContainer and listView, which exist only once initView has run.
        refreshContainer.setOnRefreshListener(new RefreshContainerListener(this));
        listView.setOnItemClickListener(new ActivityItemClickListener(this));
    }

    @Override
    protected void initData() {
        // The adapter must exist before loadData runs, because showLoadFail reads its count and
        // the response handler fills it.
        adapter = new ActivityListAdapter(this);
        listView.setAdapter(adapter);
        // Load results and failures call startRefresh, and the retry link calls stopRefresh again,
        // so these two calls bracket each load.
        refreshContainer.stopRefresh();
        loadData();
    }

    final void loadData() {
        if (Util.isNetworkAvailable(this)) {
            ActivityCenterAsynClient.requestActivityCenterList(this, new ActivityListResponseHandler(this, this));
        } else {
            Toast.makeText(this, getResources().getString(R.string.network_exception), Toast.LENGTH_SHORT).show();
            showLoadFail();
        }
    }

    final void showLoadFail() {
        refreshContainer.startRefresh();
        // If entries are already shown, a failed refresh keeps the old list and shows no error
        // panel; only an empty adapter gets the failure view.
        if (adapter.getCount() <= 0) {
            // The stub is cached because it replaces itself once inflated, after which
            // findViewById no longer finds it; later setVisibility calls reach the inflated
            // layout.
            if (errorStub == null) {
                errorStub = (ViewStub) findViewById(R.id.stub_error_point);
            }
            errorStub.setVisibility(View.VISIBLE);
            emptyLayout = (RelativeLayout) findViewById(R.id.rl_load_empty);
            failLayout = (RelativeLayout) findViewById(R.id.rl_load_fail);
            emptyLayout.setVisibility(View.GONE);
            failLayout.setVisibility(View.VISIBLE);
            // The reload link exists only after inflation, so its listener is attached here, each
            // time the failure view is shown.
            findViewById(R.id.tv_reload).setOnClickListener(new RetryClickListener(this));
        }
    }

    /**
     * Unlike showLoadFail, this shows the empty panel whatever the adapter holds, and it fills in
     * the message and advice texts.
     */
    final void showEmpty() {
        refreshContainer.startRefresh();
        if (errorStub == null) {
            errorStub = (ViewStub) findViewById(R.id.stub_error_point);
        }
        errorStub.setVisibility(View.VISIBLE);
        emptyLayout = (RelativeLayout) findViewById(R.id.rl_load_empty);
        failLayout = (RelativeLayout) findViewById(R.id.rl_load_fail);
        emptyLayout.setVisibility(View.VISIBLE);
        failLayout.setVisibility(View.GONE);
        TextView tvErrorMsg = (TextView) findViewById(R.id.tv_error_msg);
        TextView mTvErrorAdvice = (TextView) findViewById(R.id.tv_error_advice);
        tvErrorMsg.setText(R.string.error_activity_center_empty);
        mTvErrorAdvice.setText(R.string.error_activity_center_advice);
    }
}
