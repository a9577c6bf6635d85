/*
 * Abstract activity that shows a paged list of apps, one inflated row per app, stacked in a
 * container inside a LazyScrollView. Each page comes from the subclass's loadAppList, run on
 * LoadAppInfoTask off the UI thread; showResult then filters the entries, appends rows, and
 * advances the token cursor from the last entry. Shared fields carry the paging state between
 * calls: token, isLoading, noMoreData, contentHeight and loadedIcons. Scroll-end events reload
 * icons near the viewport and trigger the next page. Package receiver callbacks and onResume
 * refresh each row's button from its tagged AppInfo.
 */
package com.dradenix.mjweather.activity.appstore;

import android.content.Intent;
import android.graphics.Rect;
import android.net.Uri;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.dradenix.mjweather.R;
import com.dradenix.mjweather.activity.BaseFragmentActivity;
import com.dradenix.mjweather.activity.liveview.BitmapCache;
import com.dradenix.mjweather.activity.liveview.LazyScrollView;
import com.dradenix.mjweather.data.Constants;
import com.dradenix.mjweather.data.appstore.AppInfo;
import com.dradenix.mjweather.receiver.AppStorePackageReceiver;
import com.dradenix.mjweather.util.MojiAsyncTask;
import com.dradenix.mjweather.util.ResUtil;
import com.dradenix.mjweather.util.StatUtil;
import com.dradenix.mjweather.util.UiUtil;
import com.dradenix.mjweather.util.Util;
import com.dradenix.mjweather.util.appstore.AppUtil;
import com.dradenix.mjweather.util.appstore.Downloader;
import com.dradenix.mjweather.util.log.MojiLog;
import com.dradenix.mjweather.view.liveview.RemoteImageView;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * App瀑布流页面基类
 */

public abstract class AppStoreBasePictureAdActivity extends BaseFragmentActivity implements View.OnClickListener,
        View.OnTouchListener, LazyScrollView.OnScrollListener, AppStorePackageReceiver.IPackageInfoAction {
    public static final int GO_DETAIL = 2;
    private static final String TAG = AppStoreBasePictureAdActivity.class.getSimpleName();
    /**
     * Set to this activity in initArgs and cleared in onDestroy, so it only points at a live
     * instance of this screen.
     */
    public static AppStoreBasePictureAdActivity instance;

    /**
     * Token value meaning no page has been shown yet; loadData and showResult compare against it
     * to tell the first page from later ones.
     */
    public static final String FIRSTTOKEN = "0000-00-00";

    private LinearLayout waterfallContainer;
    /**
     * 数据已全部加载
     */
    protected boolean noMoreData = false;
    protected int pageSize = 15;
    /**
     * Paging cursor, replaced in showResult by the token of the last AppInfo of each non-empty
     * page.
     */
    protected String token = FIRSTTOKEN;

    /**
     * 每个View的唯一标记（小图标URL）
     */
    protected final Map<String, Boolean> loadedIcons = new HashMap<String, Boolean>();
    protected TextView notifyText;

    /**
     * Taken from the "requestId" intent extra (-1 when absent) and passed to Downloader when a
     * download starts.
     */
    protected int requestId;
    /**
     * When 3, getMyView prefixes each app name with its running itemIndex, e.g. "7.Name".
     */
    protected int listType;
    private LinearLayout loadLayout;
    private LinearLayout refreshLayout;
    private boolean isLoading;
    private LinearLayout bottomProgress;
    private LazyScrollView scrollView;
    private DisplayMetrics displayMetrics;
    /**
     * Estimated pixel height of all rows added so far; it grows in addItemView and is compared
     * with the scroll position in onScrollEnd.
     */
    private int contentHeight;
    private LayoutInflater layoutInflater;
    private LoadAppInfoTask loadTask;
    /**
     * Running row number for the numbered list; getMyView increments it, and showResult resets it
     * to 0 only in its empty-result branches.
     */
    protected int itemIndex;
    private String requestName;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        loadData();
    }

    @Override
    protected void initArgs() {
        displayMetrics = getResources().getDisplayMetrics();
        contentHeight = 0;
        layoutInflater = getLayoutInflater();
        // 广播接收
        AppStorePackageReceiver.register(this, null);
        // 静态Activity指向本实例
        instance = this;
        requestId = this.getIntent().getIntExtra("requestId", -1);
        requestName = this.getIntent().getStringExtra("requestName");
    }

    @Override
    protected void initWindow() {
        setContentView(R.layout.activity_appstore_classify_base);
    }

    @Override
    protected void initActionBar() {
        initTitleBar();
        mTitleName.setText(requestName);
    }

    /**
     * Returns the state code that updateButtonState maps to a label: 1 open, 2 download, 3 update,
     * 4 downloading, 5 install. An entry in AppUtil.packageVersionCodes for the app id wins over
     * the softstate that came with the list.
     */
    private int getButtonState(AppInfo item) {
        // 优先使用缓存中的状态
        if (AppUtil.packageVersionCodes.containsKey(item.getAppid())) {
            return AppUtil.packageVersionCodes.get(item.getAppid());
        }
        // 由列表接口获取的按钮状态
        return item.getSoftstate();
    }

    /**
     * 后台加载App列表
     */
    protected abstract List<AppInfo> loadAppList();

    @Override
    protected void initEvent() {

        // Shows the full-screen loading layout and starts the first page; the refresh layout
        // becomes the retry target once showResult reveals it.
        loadLayout.setVisibility(View.VISIBLE);
        refreshLayout.setOnClickListener(this);
        refreshLayout.setClickable(true);
        loadData();

        scrollView.attachToChild();
        scrollView.setOnScrollListener(this);
    }

    @Override
    protected void initView() {
        scrollView = (LazyScrollView) findViewById(R.id.lsv_appsotre_scroll);
        waterfallContainer = (LinearLayout) findViewById(R.id.appstore_waterfall_container);
        bottomProgress = (LinearLayout) findViewById(R.id.appstore_bottom_progress);
        loadLayout = (LinearLayout) findViewById(R.id.layout_load);
        refreshLayout = (LinearLayout) findViewById(R.id.layout_appstore_refresh);
        notifyText = (TextView) findViewById(R.id.tv_notify_text);
    }

    /**
     * Default estimate of 82 dp in pixels, e.g. 164 px at density 2. Overrides change only the
     * contentHeight estimate, because addItemView still fixes each row's layout height at 82 dp.
     */
    protected float getItemHeight(AppInfo AppInfo) {
        // Item AppInfo全部根据预估计算高度
        return 82 * ResUtil.getDensity();
    }

    protected int parseListType(String listInfo) {
        int listType = -1;
        try {
            JSONObject json = new JSONObject(listInfo);
            listType = json.optInt("listtype");
        } catch (JSONException e1) {
            e1.printStackTrace();
        }
        return listType;
    }

    /**
     * Builds one row and wires its listeners. The root view is tagged with its AppInfo, which
     * refreshViewState relies on, and the icon is tagged with its URL.
     */
    public View getMyView(final AppInfo AppInfo) {
        itemIndex++;
        View item = layoutInflater.inflate(R.layout.item_appstroe_list, null);
        RemoteImageView icon = (RemoteImageView) item.findViewById(R.id.riv_appstore_remote_image);
        // 设置按钮的显示逻辑和下载监听
        updateButtonState(item, AppInfo);
        item.setTag(AppInfo);
        Button button = (Button) item.findViewById(R.id.btn_appstore_button);
        button.setOnClickListener(new DownloadClickListener(AppInfo, button));
        int scale = getResources().getInteger(R.integer.appstore_list_des_scale);
        TextView appName = (TextView) item.findViewById(R.id.tv_app_name);
        // The integer resource sets the description width in ems; the name gets 5 ems fewer.
        appName.setMaxEms(scale - 5);
        if (listType == 3) {
            appName.setText(itemIndex + "." + AppInfo.getName());
        } else {
            appName.setText(AppInfo.getName());
        }
        TextView downloadNum = (TextView) item.findViewById(R.id.tv_appstore_down_num);
        setDownloadNum(AppInfo.getDownload(), downloadNum);
        TextView des = (TextView) item.findViewById(R.id.tv_appstore_description);
        TextView desc = (TextView) item.findViewById(R.id.tv_appstore_app_size);
        des.setMaxEms(scale);
        des.setText(AppInfo.getDesc());
        // The size line is shown only when a size is present, with "M" appended, e.g. "12.5"
        // becomes "12.5M".
        if (!Util.isEmpty(AppInfo.getSize())) {
            desc.setVisibility(View.VISIBLE);
            desc.setText(AppInfo.getSize() + "M");
        }
        String url = AppInfo.getIcon();
        icon.setTag(url);
        icon.setUrl(url);
        icon.setBorder(true);
        icon.setBkgFrameResID(R.drawable.skin_icon_bg);
        // 加载图片
        icon.loadImage();
        icon.setIsloadAnnimation(true);
        icon.setNeedCache(true);

        // 设置监听事件
        item.setOnClickListener(new AppDetailClickListener(this, AppInfo));
        return item;
    }

    protected void hideBottomProgress() {
        bottomProgress.setVisibility(View.INVISIBLE);
    }

    /**
     * Each call starts a fresh task unless one is running. The bottom spinner is shown only for
     * later pages, because the first page uses the full-screen loadLayout instead.
     */
    protected void loadData() {
        if (isLoading) {
            return;
        }
        if (!FIRSTTOKEN.equals(token)) {
            loading();
        }
        loadTask = new LoadAppInfoTask();
        loadTask.execute(new Boolean[0]);
    }

    public void loading() {
        bottomProgress.setVisibility(View.VISIBLE);
    }

    /**
     * Handler for the refresh layout: hides it, shows the loading layout, then clears the list and
     * loads from the first page.
     */
    public void onClick(View v) {
        if (Util.canClick()) {
            refreshLayout.setVisibility(View.GONE);
            loadLayout.setVisibility(View.VISIBLE);
            // 重新加载
            this.refreshWaterfall();
        }
    }

    /**
     * Unregisters the package receiver and cancels any running load; showResult checks isCancelled
     * so a late result does not touch this activity's views.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        if (instance != null) {
            instance = null;
        }
        // 注销接收
        AppStorePackageReceiver.unregister(this, null);
        if (loadTask != null && !loadTask.isCancelled()) {
            loadTask.cancel(true);
        }
    }

    @Override
    public void onDownloadFinish() {
        refreshViewState();

    }

    @Override
    public void onDownloading() {
        refreshViewState();

    }

    @Override
    public void onInstalled() {
        refreshViewState();

    }

    public void onReplaced() {
        refreshViewState();

    }

    @Override
    public void onUninstalled() {
        refreshViewState();
    }

    @Override
    public void onResume() {
        super.onResume();
        this.refreshViewState();
    }

    public void onDown(MotionEvent event) {

    }

    @Override
    public void onScrollStart() {

    }

    /**
     * 惯性滚动和点击事件结束，才会触发
     */
    @Override
    public void onScrollEnd() {
        // 获取可视范围（分别在Y轴两侧多取一屏）
        int screenHeight = UiUtil.getScreenHeight();
        Rect loadWindow = new Rect(scrollView.getScrollX(), scrollView.getScrollY() - screenHeight, scrollView.getScrollX()
                + scrollView.getWidth(), scrollView.getScrollY() + scrollView.getHeight() + screenHeight);

        // Rows inside the window start loading their icons. Rows outside cancel the load, get the
        // clear drawable and have their bitmap evicted from BitmapCache, so only icons near the
        // viewport stay cached.
        for (int i = 0; i < waterfallContainer.getChildCount(); i++) {
            // 获取子View
            Rect childRect = new Rect();
            View child = waterfallContainer.getChildAt(i);
            if (child != null) {
                child.getHitRect(childRect);
                // Every row comes from getMyView, which inflates a layout containing this image
                // view.
                RemoteImageView item = (RemoteImageView) child.findViewById(R.id.riv_appstore_remote_image);
                if (Rect.intersects(loadWindow, childRect)) {
                    // 重新加载
                    item.startLoading();
                } else {
                    // 滑出可视范围外的数据清除
                    item.cancelLoad();
                    item.setImageResource(R.drawable.clear);
                    BitmapCache.getInstance().removeCacheBitmap(item.getUrl());
                }

            }
        }
        // 开始加载下一页
        if (contentHeight - scrollView.getScrollY() < displayMetrics.heightPixels * 2 && !noMoreData && !isLoading) {
            loadData();
        }
    }

    @Override
    public void onScrollEndDelay() {

    }

    @Override
    public void onBottom() {
        // loadData itself ignores the call while a page is loading.
        if (!noMoreData) {
            loadData();
        }
    }

    @Override
    public void onTop() {

    }

    @Override
    public void onScroll(MotionEvent event) {

    }

    @Override
    public void onAutoScroll(int l, int t, int oldl, int oldt) {

    }

    @Override
    public void onSizeChanged() {
        // 强制对子View重新布局完成
        waterfallContainer.requestLayout();
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        return false;
    }

    /**
     * Re-reads each row's install or download state and redraws its button; children without an
     * AppInfo tag are skipped.
     */
    public void refreshViewState() {
        for (int i = 0; i < waterfallContainer.getChildCount(); i++) {
            View view = waterfallContainer.getChildAt(i);
            AppInfo info = view.getTag() == null ? null : (view.getTag() instanceof AppInfo ? (AppInfo) view.getTag()
                    : null);
            if (info != null) {
                info.refreshState(this);
                this.updateButtonState(view, info);
            }
        }
    }

    public void refreshWaterfall() {
        resetState();
        loadData();
    }

    /**
     * 重置Activity成员变量（用于刷新时重新加载）
     */
    public void resetState() {
        // loadedIcons must be cleared as well: addItemView skips any icon URL it has already seen,
        // so a reload would otherwise add no rows.
        waterfallContainer.removeAllViews();
        pageSize = 10;
        token = FIRSTTOKEN;
        contentHeight = 0;
        loadedIcons.clear();
    }

    protected void updateButtonState(View parentView, AppInfo appInfo) {
        Button button = (Button) parentView.findViewById(R.id.btn_appstore_button);
        int curState = getButtonState(appInfo);
        // The state comes from getButtonState. Codes other than 1 to 5 leave the button as it was
        // inflated; only state 4 disables it.
        if (curState == 5) {
            // 创建安装按钮
            button.setText(ResUtil.getString(R.string.install));
            button.setClickable(true);
            button.setEnabled(true);
            button.setBackgroundResource(R.drawable.common_btn_blue_selector);
        } else if (curState == 4) {
            // 创建下载中按钮
            button.setText(ResUtil.getString(R.string.app_downloading));
            button.setClickable(false);
            button.setEnabled(false);
            button.setBackgroundResource(R.drawable.common_btn_gray);
        } else if (curState == 3) {
            // 创建更新按钮
            button.setText(ResUtil.getString(R.string.update));
            button.setClickable(true);
            button.setEnabled(true);
            button.setBackgroundResource(R.drawable.appstore_btn_red_selector);
        } else if (curState == 1) {
            // 创建打开按钮
            button.setText(ResUtil.getString(R.string.open));
            button.setClickable(true);
            button.setEnabled(true);
            button.setBackgroundResource(R.drawable.common_btn_blue_selector);
        } else if (curState == 2) {
            // 创建下载按钮
            button.setText(ResUtil.getString(R.string.download));
            button.setClickable(true);
            button.setEnabled(true);
            button.setBackgroundResource(R.drawable.common_btn_green_selector);
        }
    }

    /**
     * Appends the download-count label. Counts of 10000 or more use integer division with the
     * ten-thousand unit, so 25000 shows as 2 and the unit, with the fraction dropped. A
     * non-numeric count is logged and leaves the text unset, yet the view is still made visible.
     */
    protected void setDownloadNum(String download, TextView Downloadnum) {
        if (Util.isEmpty(download) || Downloadnum == null) {
            return;
        }
        try {
            int num = Integer.parseInt(download);
            if (num >= 10000) {
                Downloadnum.setText(num / 10000 + "\u4e07"
                        + getResources().getString(R.string.appstore_down_num));
            } else {
                Downloadnum.setText(download + getResources().getString(R.string.appstore_down_num));
            }
        } catch (Exception e) {
            MojiLog.debug(TAG, e.getMessage());
        }
        if (Downloadnum != null) {
            Downloadnum.setVisibility(View.VISIBLE);
        }
    }

    /**
     * 异步加载App列表
     */
    public class LoadAppInfoTask extends MojiAsyncTask {

        @Override
        protected Object doInBackground(Object[] params) {
            // loadData passes a Boolean array, which keeps this cast valid.
            return loadInBackground((Boolean[]) params);
        }

        @Override
        protected void onPostExecute(Object result) {
            showResult((List<AppInfo>) result);
        }

        protected List<AppInfo> loadInBackground(Boolean... params) {
            return loadAppList();
        }

        /**
         * Runs on the UI thread with the page from loadAppList.
         */
        protected void showResult(List<AppInfo> AppInfos) {
            super.onPostExecute(AppInfos);
            if (isCancelled()) {
                return;
            }
            // Cleared only when the task was not cancelled.
            isLoading = false;
            // 隐藏加载
            hideBottomProgress();
            loadLayout.setVisibility(View.GONE);
            refreshLayout.setVisibility(View.GONE);

            // View
            if (AppInfos != null && !AppInfos.isEmpty()) {
                for (int i = 0; i < AppInfos.size(); i++) {
                    // Entries with no app id, versioncode 0 or no package name get no row.
                    if (Util.isEmpty(AppInfos.get(i).getAppid()) || AppInfos.get(i).getVersioncode() == 0
                            || Util.isEmpty(AppInfos.get(i).getPkgName())) {
                        continue;
                    }
                    AppInfos.get(i).refreshState(AppStoreBasePictureAdActivity.this);
                    addItemView(AppInfos, i);
                }
                // The cursor comes from the last entry even if that entry was filtered out.
                token = AppInfos.get(AppInfos.size() - 1).getToken();
            }
            // On the first page, a null result shows a tap-to-retry message, while an empty one
            // shows a non-clickable message. If a page had entries but none became a row, because
            // all were filtered or duplicated, the same non-clickable message is shown. An empty
            // later page sets noMoreData, which stops the loads from onScrollEnd and onBottom.
            if (AppInfos == null && FIRSTTOKEN.equals(token)) {
                itemIndex = 0;
                notifyText.setText(R.string.sns_notify_click_refresh);
                refreshLayout.setVisibility(View.VISIBLE);
                refreshLayout.setClickable(true);
            } else if (AppInfos != null && AppInfos.isEmpty() && FIRSTTOKEN.equals(token)) {
                itemIndex = 0;
                notifyText.setText(R.string.classify_refresh_des);
                refreshLayout.setVisibility(View.VISIBLE);
                refreshLayout.setClickable(false);
            } else if (AppInfos != null && !AppInfos.isEmpty() && waterfallContainer.getChildCount() == 0) {
                itemIndex = 0;
                notifyText.setText(R.string.classify_refresh_des);
                refreshLayout.setVisibility(View.VISIBLE);
                refreshLayout.setClickable(false);
            } else if (AppInfos != null && AppInfos.isEmpty()) {
                noMoreData = true;
            }
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // 阻止重复加载
            isLoading = true;
        }

        /**
         * 生成一个Item并添加到Container
         * 
         * @param AppInfos App列表
         * @param index 列表中的位置
         */
        private void addItemView(List<AppInfo> AppInfos, int index) {
            float itemHeight = getItemHeight(AppInfos.get(index));
            // Adds this row's estimate to the running total; the leading plus has no effect.
            contentHeight = +(int) (itemHeight + contentHeight);
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
                    LinearLayout.LayoutParams.WRAP_CONTENT);
            params.height = (int) (82 * ResUtil.getDensity());
            // Icon URLs act as row keys, so a second app with the same icon URL gets no row. The
            // display statistic is sent once for each row actually added.
            if (!loadedIcons.containsKey(AppInfos.get(index).getIcon())) {
                loadedIcons.put(AppInfos.get(index).getIcon(), true);
                View item = getMyView(AppInfos.get(index));
                waterfallContainer.addView(item, params);
                StatUtil.eventUmengWithValue("appstore_applist_diaplay", AppInfos.get(index).getAppid());
            }
        }

    }

    private class DownloadClickListener implements View.OnClickListener {

        private final AppInfo appInfo;
        private final Button button;

        public DownloadClickListener(AppInfo appInfo, Button button) {
            this.appInfo = appInfo;
            this.button = button;
        }

        @Override
        public void onClick(View v) {
            if (!Util.canClick()) {
                return;
            }
            // Reads the softstate from the list data, not the cached state that getButtonState
            // prefers for the label.
            int state = appInfo.getSoftstate();
            // For download (2) and update (3), a download starts only when the app id has no entry
            // in AppUtil.packageVersionCodes.
            if (state == 2) {
                if (!AppUtil.packageVersionCodes.containsKey(appInfo.getAppid())) {
                    Downloader.getInstance(AppStoreBasePictureAdActivity.this).startDownload(true, 0,
                            1, appInfo.getLinkurl(), appInfo.getPkgName(),
                            appInfo.getAppid(), appInfo.getName(), requestId, appInfo.getVersioncode(), null, 1);
                }
            } else if (state == 1) {
                String pkg = appInfo.getPkgName();
                if (!Util.isEmpty(pkg)) {
                    AppUtil.launchApp(AppStoreBasePictureAdActivity.this, pkg);
                }
            } else if (state == 3) {
                if (!AppUtil.packageVersionCodes.containsKey(appInfo.getAppid())) {
                    Downloader.getInstance(AppStoreBasePictureAdActivity.this).startDownload(true, 0,
                            1, appInfo.getLinkurl(), appInfo.getPkgName(),
                            appInfo.getAppid(), appInfo.getName(), requestId, appInfo.getVersioncode(), null, 1);
                }
            } else if (state == 4) {
                // Returns early so the install branch below is not checked.
                Toast.makeText(AppStoreBasePictureAdActivity.this, R.string.rc_downloading, Toast.LENGTH_SHORT).show();
                return;
            }
            if (state == 5) {
                // The downloaded file name is the package name followed by the app id and ".apk".
                // The install screen opens only when AppUtil reports that file as downloaded under
                // Constants.PATH_SD_DOWNLOAD_FILE.
                String apkName = appInfo.getPkgName() + appInfo.getAppid() + ".apk";
                if (apkName != null && AppUtil.isApkDownloaded(AppStoreBasePictureAdActivity.this, apkName)) {
                    Intent intent = new Intent(Intent.ACTION_VIEW);
                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    intent.setDataAndType(Uri.parse("file://" + Constants.PATH_SD_DOWNLOAD_FILE + apkName),
                            "application/vnd.android.package-archive");
                    startActivity(intent);
                }
            }
        }
    }

}
