/*
 * Shows the ways to earn credit as a vertical task list and a single-row horizontal grid, or a
 * no-data panel when there is no network or loading fails. loadTasks starts the request, shows a
 * loading dialog and posts a 10-second timeout to ActivityHandler; whichever ends first calls
 * onTasksLoaded, which cancels the timeout and renders listTasks and gridTasks. Clicking an
 * unfinished grid task opens login or requests profile info, which uses the same
 * dialog-plus-timeout pattern ending in onPersonInfoResult. A CreditEvent of type 12 reloads at
 * once, or sets the static needUpdate flag for onResume while paused. Pending timeouts are dropped
 * in onDestroy.
 */
package com.dradenix.mjweather.activity.credit;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.dradenix.mjweather.Gl;
import com.dradenix.mjweather.R;
import com.dradenix.mjweather.activity.BaseFragmentActivity;
import com.dradenix.mjweather.activity.account.SnsLoginActivity;
import com.dradenix.mjweather.data.event.CreditEvent;
import com.dradenix.mjweather.data.forum.CreditTaskType;
import com.dradenix.mjweather.event.EVENT_TAG;
import com.dradenix.mjweather.event.EventManager;
import com.dradenix.mjweather.network.ForumAsyncClient;
import com.dradenix.mjweather.network.LiveViewAsynClient;
import com.dradenix.mjweather.util.ImmersiveStatusBar;
import com.dradenix.mjweather.util.ResUtil;
import com.dradenix.mjweather.util.UiUtil;
import com.dradenix.mjweather.util.Util;
import com.dradenix.mjweather.util.log.MojiLog;

import de.greenrobot.event.EventBus;

import java.lang.ref.WeakReference;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 获取积分方式页面
 */
public class EarnCreditActivity extends BaseFragmentActivity {
    private ListView taskListView;
    private GridView taskGridView;
    private RelativeLayout contentLayout;
    private RelativeLayout headTagLayout;
    private RelativeLayout noDataLayout;
    private TextView listNoDataText;
    private TextView gridNoDataText;
    /**
     * Package-private, so code in the same package can assign them; onTasksLoaded renders each
     * only when it is non-null.
     */
    List<TaskStatus> listTasks;
    List<TaskStatus> gridTasks;
    /**
     * Created in initEvent; until then, and after onDestroy, it is null and every timeout post or
     * removal is skipped.
     */
    private Handler handler;
    /**
     * True between onPause and the next onResume; it decides whether an update event reloads now
     * or waits for needUpdate.
     */
    private volatile boolean isPaused = false;
    /** 标记是否需要加载新任务列表 */
    public static volatile boolean needUpdate = false;

    /**
     * Registering here pairs with the unregister in onDestroy, so onEventMainThread receives
     * CreditEvents for the whole lifetime of the activity.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        EventBus.getDefault().register(this);
    }

    @Override
    protected void initView() {
        taskListView = (ListView) this.findViewById(R.id.lv_credit_task);
        taskGridView = (GridView) this.findViewById(R.id.grid);
        contentLayout = (RelativeLayout) this.findViewById(R.id.credit_task_content);
        noDataLayout = (RelativeLayout) this.findViewById(R.id.credit_task_no_data);
        listNoDataText = (TextView) this.findViewById(R.id.earn_credit_list_nodata);
        gridNoDataText = (TextView) this.findViewById(R.id.earn_credit_grid_nodata);
        headTagLayout = (RelativeLayout) this.findViewById(R.id.earn_credit_head_tag);
        // On MIUI V6 or a transparent status bar the header would sit under the status bar, so its
        // top margin grows by the bar height.
        if (Gl.isMIUIV6() || Util.hasTransparentStatusBar()) {
            int statusBarHeightTransparent = Gl.getStatusBarHeightTransparent();
            // A cached height of 0 means it was never measured, so it is measured once and saved
            // for later screens.
            if (statusBarHeightTransparent == 0) {
                statusBarHeightTransparent = ImmersiveStatusBar.getStatusBarHeight(this);
                Gl.saveStatusBarHeightTransparent(statusBarHeightTransparent);
            }
            // The cast assumes the header's parent is a RelativeLayout; any failure is logged and
            // the header keeps its original margin.
            try {
                RelativeLayout.LayoutParams layoutParams;
                layoutParams = (RelativeLayout.LayoutParams) headTagLayout.getLayoutParams();
                layoutParams.topMargin += statusBarHeightTransparent;
                headTagLayout.setLayoutParams(layoutParams);
                if (headTagLayout.getParent() != null) {
                    headTagLayout.getParent().requestLayout();
                }
            } catch (Exception e) {
                MojiLog.warnThrowable("EarnCreditActivity", e);
            }
        }
        // The content stays hidden until a successful load, so empty views never show before data
        // arrives.
        contentLayout.setVisibility(View.GONE);
    }

    @Override
    protected void initWindow() {
        setContentView(R.layout.activity_earn_credit);
        initTitleBar();
    }

    @Override
    protected void initEvent() {
        handler = new ActivityHandler(this);
    }

    @Override
    protected void initActionBar() {
        mTitleName.setText(R.string.earn_credit_task_title);
    }

    @Override
    protected void initData() {
        // Clearing needUpdate after the load stops onResume from loading the same list a second
        // time.
        loadTasks();
        isPaused = false;
        // 已加载，清除更新标记
        needUpdate = false;
    }

    @Override
    protected void onDestroy() {
        // The handler is cleared after unregistering so a queued timeout cannot call onTasksLoaded
        // or onPersonInfoResult on a destroyed screen.
        EventBus.getDefault().unregister(this);
        if (handler != null) {
            handler.removeCallbacksAndMessages(null);
            handler = null;
        }
        super.onDestroy();
    }

    @Override
    protected void onResume() {
        // 从后台进来，且标记需要更新列表
        if (isPaused && needUpdate) {
            // 清除更新标记
            needUpdate = false;
            // Result code 139 is set on each reload so the caller sees that credit data changed.
            setResult(139);
            loadTasks();
        }
        isPaused = false;
        super.onResume();
    }

    @Override
    protected void onPause() {
        isPaused = true;
        super.onPause();
    }

    private void loadTasks() {
        // 判断网络
        if (!Util.isNetworkConnected()) {
            showNoData();
            return;
        }
        if (handler != null) {
            // If no response arrives within 10 seconds, ActivityHandler calls
            // onTasksLoaded(false), which shows the no-data panel.
            handler.sendEmptyMessageDelayed(ActivityHandler.MSG_ID_TASK_LIST_TIME_OUT, 10 * 1000);
        }
        // The dialog is shown only when the screen is in front; a reload started while paused runs
        // silently.
        if (!isPaused) {
            showLoadDialog();
        }
        try {
            ForumAsyncClient.getPointTaskList(null, new TaskListResponseHandler(this));
        } catch (Exception e) {
            MojiLog.warnThrowable("EarnCreditActivity", e);
            // A synchronous failure is handled like a failed response, which also removes the
            // timeout just posted.
            onTasksLoaded(false);
        }
    }

    /**
     * Both the network path and the timeout end here; removing the timeout first stops a late
     * timeout message from replacing shown data with the no-data panel.
     */
    final void onTasksLoaded(boolean success) {
        dismissLoadDialog();
        if (handler != null) {
            handler.removeMessages(ActivityHandler.MSG_ID_TASK_LIST_TIME_OUT);
        }
        // 不论有无任务列表都显示界面，没有提示没有任务
        if (success) {
            // On success the content is shown even when both collections are empty; each section
            // then shows its own empty text.
            contentLayout.setVisibility(View.VISIBLE);
            noDataLayout.setVisibility(View.GONE);
            if (null != listTasks) {
                showListTasks();
            }
            if (null != gridTasks) {
                showGridTasks();
            }
        } else {
            showNoData();
        }
    }

    private void showNoData() {
        contentLayout.setVisibility(View.GONE);
        noDataLayout.setVisibility(View.VISIBLE);
    }

    private void showGridTasks() {
        setupGridView();
    }

    private void showListTasks() {
        // Null and empty are treated alike: the list hides and its no-data text appears.
        if (null == listTasks || listTasks.isEmpty()) {
            listNoDataText.setVisibility(View.VISIBLE);
            taskListView.setVisibility(View.GONE);
        } else {
            Context context = getApplicationContext();
            ListAdapter adapter = new ListAdapter(context, listTasks);
            listNoDataText.setVisibility(View.GONE);
            taskListView.setVisibility(View.VISIBLE);
            // A new adapter is built on every load, so a reload fully replaces the previous rows.
            taskListView.setAdapter(adapter);
            // 去掉ListView点击效果
            taskListView.setSelector(new ColorDrawable(0));
        }
    }

    private void setupGridView() {
        // The grid is laid out as one horizontal row, one column per task, so the width grows with
        // the task count.
        if (null == gridTasks || gridTasks.isEmpty()) {
            gridNoDataText.setVisibility(View.VISIBLE);
            taskGridView.setVisibility(View.GONE);
        } else {
            // 计算GridView宽度和列数
            int columnCount = gridTasks.size();
            int columnSpace = 10;
            int columnWidth = 123;
            // Width is computed in dp before conversion: each column is 123 dp plus 10 dp spacing,
            // plus 10 dp of edge space; for 3 tasks that is (123 + 10) * 3 + 10 = 409 dp.
            int gridViewWidth = (int) ((columnWidth + 10) * columnCount + columnSpace);
            columnWidth = UiUtil.dpToPx(columnWidth);
            gridViewWidth = UiUtil.dpToPx(gridViewWidth);
            columnSpace = UiUtil.dpToPx(columnSpace);
            // 设置GridView布局
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(gridViewWidth,
                    LinearLayout.LayoutParams.MATCH_PARENT);
            // LinearLayout.LayoutParams assumes the GridView's parent is a LinearLayout, so this
            // width takes effect inside it.
            taskGridView.setLayoutParams(params); // Setting the parameters on
                                                  // the GridView
            // 设置GridView
            taskGridView.setColumnWidth(columnWidth); // Setting the Width of the
                                                      // Columns
            taskGridView.setHorizontalSpacing(columnSpace); // Setting the
                                                            // Horizontal
                                                            // Spacing
            taskGridView.setStretchMode(GridView.NO_STRETCH);
            taskGridView.setNumColumns(columnCount); // Setting the Number of
                                                     // Columns
            Context context = getApplicationContext();
            GridViewAdapter adapter = new GridViewAdapter(context, gridTasks);
            gridNoDataText.setVisibility(View.GONE);
            taskGridView.setVisibility(View.VISIBLE);
            taskGridView.setAdapter(adapter);
            // A transparent selector removes the default highlight; pressed feedback comes from
            // setTaskBackground instead.
            taskGridView.setSelector(new ColorDrawable(0));
            taskGridView.setOnTouchListener(new TouchListener());
            taskGridView.setOnItemClickListener(new ItemClickListener());
            // Scrolling back to the first column shows the start of the row after a reload.
            taskGridView.smoothScrollToPosition(0);
        }
    }

    /**
     * Chooses the pressed or normal background by the holder's done flag, which the grid adapter
     * copies from the task when binding.
     */
    private void setTaskBackground(GridViewHolder holder, boolean isPressed) {
        if (null == holder || null == holder.background) {
            return;
        }
        if (holder.done) {
            holder.background.setBackgroundResource(isPressed ? R.drawable.earn_credit_task_done_bg_press
                    : R.drawable.earn_credit_task_done_bg);
        } else {
            holder.background.setBackgroundResource(isPressed ? R.drawable.earn_credit_task_todo_bg_press
                    : R.drawable.earn_credit_task_todo_bg);
        }
    }

    /** Grid点击监听器 */
    private class ItemClickListener implements AdapterView.OnItemClickListener {
        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            // 没有任务或位置越界时退出
            if (gridTasks == null || position >= gridTasks.size()) {
                return;
            }
            TaskStatus task = gridTasks.get(position);
            // Done tasks ignore clicks, so only unfinished tasks lead to login or profile loading.
            if (task == null || task.is_done) {
                return;
            }
            // 任务类型超出范围时退出
            if (task.type <= 0 || task.type > CreditTaskType.ERROR.ordinal()) {
                return;
            }
            CreditTaskType taskType = CreditTaskType.getCreditTaskType(task.type);
            // The click is logged for every valid type, even when the switch below has no action
            // for it.
            EventManager.getInstance().logEventWithParams(EVENT_TAG.NOVICETASK_CLICK, String.valueOf(task.type));
            switch (taskType) {
                case REGISTER_LOGIN:
                    goToLogin();
                    break;
                case UPLOAD_FACE_CHANGE_NICK:
                case COMPLETE_PERSONAL_INFO:
                    requestPersonInfo();
                    break;
                default:
                    break;
            }
        }
    }

    /** Grid触屏监听 */
    private class TouchListener implements View.OnTouchListener {
        @Override
        public boolean onTouch(View view, MotionEvent event) {
            switch (event.getAction()) {
                case MotionEvent.ACTION_DOWN:
                    // Acts only when the touched view carries a GridViewHolder tag; any other view
                    // is left alone.
                    if (view.getTag() != null && view.getTag() instanceof GridViewHolder) {
                        GridViewHolder holder = (GridViewHolder) view.getTag();
                        setTaskBackground(holder, true);
                    }
                    break;
                case MotionEvent.ACTION_CANCEL:
                case MotionEvent.ACTION_UP:
                    if (view.getTag() != null && view.getTag() instanceof GridViewHolder) {
                        GridViewHolder holder = (GridViewHolder) view.getTag();
                        setTaskBackground(holder, false);
                    }
                    break;
                default:
                    break;
            }
            // Returning false leaves the event unconsumed, so the GridView still scrolls and fires
            // item clicks.
            return false;
        }
    }

    public static class GridViewAdapter extends BaseAdapter {
        Context context;
        List<TaskStatus> tasks;

        public GridViewAdapter(Context context, List<TaskStatus> tasks) {
            this.tasks = tasks;
            // Keeping the application context stops the adapter from holding the activity.
            this.context = context.getApplicationContext();
        }

        @Override
        public int getCount() {
            return tasks.size();
        }

        @Override
        public Object getItem(int position) {
            return tasks.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            GridViewHolder holder = null;
            View v = convertView;
            // A recycled view is reused only when it carries a holder; otherwise a fresh item is
            // inflated and tagged.
            if (v == null || v.getTag() == null) {
                v = LayoutInflater.from(context).inflate(R.layout.item_earn_credit_gird, null);
                holder = new GridViewHolder();
                holder.background = (LinearLayout) v.findViewById(R.id.earn_credit_grid_item);
                holder.statusIcon = (ImageView) v.findViewById(R.id.earn_credit_grid_task_status);
                holder.nameText = (TextView) v.findViewById(R.id.earn_credit_grid_task_name);
                v.setTag(holder);
            }
            if (holder == null) {
                holder = (GridViewHolder) v.getTag();
            }

            TaskStatus task = (TaskStatus) tasks.get(position);
            // A null entry leaves the reused view showing whatever it was bound to before.
            if (null != task) {
                if (task.is_done) {
                    holder.background.setBackgroundResource(R.drawable.earn_credit_task_done_bg_selector);
                    holder.statusIcon.setImageResource(R.drawable.earn_credit_task_done);
                } else {
                    holder.background.setBackgroundResource(R.drawable.earn_credit_task_todo_bg_selector);
                    holder.statusIcon.setImageResource(R.drawable.earn_credit_task_todo);
                }
                holder.nameText.setText(task.name);
                // Copied here so setTaskBackground can choose the pressed drawable without looking
                // up the task again.
                holder.done = task.is_done;
            }
            return v;
        }
    }

    public static class GridViewHolder {
        public LinearLayout background;
        public ImageView statusIcon;
        public TextView nameText;
        public boolean done;
    }

    private static class ListAdapter extends BaseAdapter {
        /**
         * Holds the list passed in by showListTasks, not a copy, so later changes to that list
         * show on the next redraw.
         */
        private List<TaskStatus> tasks = null;
        private Context context;

        public ListAdapter(Context context, List<TaskStatus> tasks) {
            this.tasks = tasks;
            this.context = context.getApplicationContext();
        }

        @Override
        public Object getItem(int position) {
            return tasks.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public int getCount() {
            return tasks.size();
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            View v = convertView;
            ViewHolder holder = null;
            // Same reuse rule as the grid: a view without a holder tag is treated as new.
            if (v == null || v.getTag() == null) {
                v = LayoutInflater.from(context).inflate(R.layout.item_credit_list_item, null);
                holder = new ViewHolder();
                holder.nameText = (TextView) v.findViewById(R.id.credit_task_name);
                holder.doneText = (TextView) v.findViewById(R.id.credit_task_done);
                v.setTag(holder);
            }

            if (holder == null) {
                holder = (ViewHolder) v.getTag();
            }
            TaskStatus task = (TaskStatus) getItem(position);
            if (null != task) {
                if (task.is_done) {
                    holder.doneText.setVisibility(View.VISIBLE);
                    holder.doneText.setText(R.string.earn_credit_task_done);
                    holder.doneText.setTextColor(ResUtil.getColor2(R.color.common_blue));
                } else {
                    holder.doneText.setVisibility(View.VISIBLE);
                    holder.doneText.setText(R.string.earn_credit_task_todo);
                    holder.doneText.setTextColor(ResUtil.getColor2(R.color.notify_gray));
                }
                // The format string gets the task name and its points; both come straight from the
                // TaskStatus entry.
                holder.nameText.setText(String.format(ResUtil.getString2(R.string.credit_task_daily_task), task.name,
                        task.points));
            }
            return v;
        }

        public static class ViewHolder {
            public TextView nameText;
            public TextView doneText;
        }
    }

    /**
     * Opens login only for users not already signed in; otherwise the click does nothing beyond
     * the logged event.
     */
    private void goToLogin() {
        if (!Gl.isSnsLogin()) {
            Intent intent = new Intent(getApplicationContext(), SnsLoginActivity.class);
            startActivity(intent);
        }
    }

    private void requestPersonInfo() {
        JSONObject json = new JSONObject();
        try {
            // The request body always carries position "1"; a JSONException can only come from
            // this put, and then no request, dialog or timeout starts.
            json.put("position", "1");
            LiveViewAsynClient.getProfileInfo(this, json, new PersonalInfoResponseHandler(this, this));
            showLoadDialog();
            if (handler != null) {
                // As with the task list, ActivityHandler calls onPersonInfoResult(false) if no
                // answer arrives within 10 seconds.
                handler.sendEmptyMessageDelayed(ActivityHandler.MSG_ID_PERSON_INFO_TIME_OUT, 10 * 1000);
            }
        } catch (JSONException e) {
            MojiLog.errorWithException("EarnCreditActivity", "", e);
        }
    }

    /**
     * Called from the response handler or the timeout; removing the timeout keeps one request from
     * producing two failure toasts.
     */
    final void onPersonInfoResult(boolean success) {
        dismissLoadDialog();
        if (handler != null) {
            handler.removeMessages(ActivityHandler.MSG_ID_PERSON_INFO_TIME_OUT);
        }
        // 个人信息获取失败
        if (!success) {
            // Success is silent here; only failure gives user feedback.
            Toast.makeText(this.getApplicationContext(), R.string.credit_task_can_not_get_person_info,
                    Toast.LENGTH_SHORT).show();
        }
    }

    /** 被动通知回调 */
    public void onEventMainThread(CreditEvent event) {
        // Only events of type 12 trigger a refresh; other CreditEvent types are ignored.
        if (12 == event.getType()) {
            setResult(139);
            // While paused the reload is deferred: the flag makes onResume reload once the user
            // returns.
            if (isPaused) {
                // 标记需要更新任务列表
                needUpdate = true;
            } else {
                loadTasks();
            }
        }
    }

    /**
     * Static with a weak reference, so a delayed timeout does not keep a finished activity in
     * memory.
     */
    private static class ActivityHandler extends Handler {
        static final int MSG_ID_TASK_LIST_TIME_OUT = 11;
        static final int MSG_ID_PERSON_INFO_TIME_OUT = 12;
        private WeakReference<EarnCreditActivity> activityRef;

        public ActivityHandler(EarnCreditActivity creditActivity) {
            super();
            activityRef = new WeakReference<EarnCreditActivity>(creditActivity);
        }

        @Override
        public void handleMessage(Message msg) {
            if (activityRef == null) {
                return;
            }
            EarnCreditActivity activity = activityRef.get();
            // If the activity was collected, the message is dropped.
            if (activity != null) {
                switch (msg.what) {
                    case MSG_ID_TASK_LIST_TIME_OUT:
                        activity.onTasksLoaded(false);
                        break;
                    case MSG_ID_PERSON_INFO_TIME_OUT:
                        activity.onPersonInfoResult(false);
                        break;
                    default:
                        break;
                }
            }
        }
    }
}
