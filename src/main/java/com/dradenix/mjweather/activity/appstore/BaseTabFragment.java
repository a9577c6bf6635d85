/*
 * Shows one app-store tab: a banner carousel on top and a growing list of app rows below, each
 * with an action button whose label follows the app's download and install state. Subclasses
 * supply the header view, the app and banner fetches and the initial content; loadData runs both
 * async tasks, while loadMoreApps only fetches the next page of apps. Pages are chained by a token
 * that starts as "0000-00-00" and is replaced by the last item's token after each page. The scroll
 * listener pages in more rows and loads or drops row icons near the viewport. Package-receiver
 * callbacks and onResume re-read each row's state and restyle its button.
 */
package com.dradenix.mjweather.activity.appstore;

import android.content.Intent;
import android.graphics.Rect;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.dradenix.mjweather.Gl;
import com.dradenix.mjweather.R;
import com.dradenix.mjweather.activity.liveview.BitmapCache;
import com.dradenix.mjweather.activity.liveview.LazyScrollView;
import com.dradenix.mjweather.data.Constants;
import com.dradenix.mjweather.data.appstore.AppInfo;
import com.dradenix.mjweather.data.appstore.TopBannerInfo;
import com.dradenix.mjweather.data.liveview.LiveViewHeaderData;
import com.dradenix.mjweather.event.EVENT_TAG;
import com.dradenix.mjweather.event.EventManager;
import com.dradenix.mjweather.receiver.AppStorePackageReceiver;
import com.dradenix.mjweather.util.MojiAsyncTask;
import com.dradenix.mjweather.util.ResUtil;
import com.dradenix.mjweather.util.StatUtil;
import com.dradenix.mjweather.util.UiUtil;
import com.dradenix.mjweather.util.Util;
import com.dradenix.mjweather.util.appstore.AppUtil;
import com.dradenix.mjweather.util.appstore.Downloader;
import com.dradenix.mjweather.util.log.MojiLog;
import com.dradenix.mjweather.view.CityIndexControlView;
import com.dradenix.mjweather.view.liveview.RemoteImageView;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Acts as its own click listener for the retry layout, as the scroll listener of the lazy scroll
 * view, and as the package-action callback for AppStorePackageReceiver.
 */
public abstract class BaseTabFragment extends Fragment implements View.OnClickListener, LazyScrollView.OnScrollListener,
        AppStorePackageReceiver.IPackageInfoAction, View.OnTouchListener {
    private static final String logTag = BaseTabFragment.class.getSimpleName();

    /**
     * Fetches one page of apps through the subclass's loadAppInfos in the background and appends
     * the rows on the UI thread; the loading flag brackets the run so that loadData and
     * loadMoreApps do not start a second page at the same time.
     */
    public class LoadAppInfoTask extends MojiAsyncTask {
        @Override
        protected Object doInBackground(Object[] params) {
            return fetchAppInfos((Boolean[]) params);
        }

        @Override
        protected void onPostExecute(Object result) {
            showAppInfos((List<AppInfo>) result);
        }

        protected List<AppInfo> fetchAppInfos(Boolean... params) {
            return loadAppInfos();
        }

        /**
         * A null list means the fetch failed and an empty list means there are no more pages.
         * Nothing is touched once the task is cancelled, which onDestroy does, so a destroyed
         * fragment is not updated.
         */
        protected void showAppInfos(List<AppInfo> appInfos) {
            super.onPostExecute(appInfos);
            if (!isCancelled()) {
                loading = false;
                hideBottomProgress();
                if (loadLayout != null) {
                    loadLayout.setVisibility(View.GONE);
                }
                if (refreshLayout != null) {
                    refreshLayout.setVisibility(View.GONE);
                }
                if (appInfos != null && !appInfos.isEmpty()) {
                    for (int i = 0; i < appInfos.size(); i++) {
                        // Rows are added only for items with an app id, a package name and a
                        // non-zero version code, and only while attached to an activity, because
                        // refreshState and the row views need it.
                        if (!Util.isEmpty(appInfos.get(i).getAppid()) && getActivity() != null
                                && appInfos.get(i).getVersioncode() != 0
                                && !Util.isEmpty(appInfos.get(i).getPkgName())) {
                            appInfos.get(i).refreshState(getActivity());
                            addAppItem(appInfos, i);
                        }
                    }
                    // The next request continues from the token of the last returned item, even
                    // when that item was filtered out above.
                    token = appInfos.get(appInfos.size() - 1).getToken();
                } else if (appInfos == null && "0000-00-00".equals(token)) {
                    itemCount = 0;
                    // loading at first, failed.
                    refreshLayout.setVisibility(View.VISIBLE);
                } else if (appInfos != null && appInfos.isEmpty()) {
                    // Setting this stops the scroll-end and bottom callbacks from requesting
                    // further pages until a subclass clears it.
                    noMoreData = true;
                }
            }
        }

        /**
         * contentHeight grows by getItemHeight for each item passed here, and onScrollEnd compares
         * it with the scroll offset to decide when to page. Rows are keyed by icon URL in
         * addedIcons, so an item whose icon is already shown adds no view or display statistic.
         */
        private void addAppItem(List<AppInfo> appInfos, int i) {
            float height = getItemHeight(appInfos.get(i));
            contentHeight += height;
            LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
                    LinearLayout.LayoutParams.FILL_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
            // Fixed row height of 82 dp converted to pixels, for example 164 px at density 2.
            layoutParams.height = (int) (ResUtil.getDensity() * 82);
            if (!addedIcons.containsKey(appInfos.get(i).getIcon())) {
                addedIcons.put(appInfos.get(i).getIcon(), true);
                View view = createAppItemView(appInfos.get(i));
                waterfallContainer.addView(view, layoutParams);
                StatUtil.eventUmengWithValue("appstore_applist_diaplay", appInfos.get(i).getAppid());
            }
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            loading = true;
        }
    }

    /**
     * Estimated pixel height of one row, used only to track contentHeight; subclasses may override
     * it for rows of another size.
     */
    protected float getItemHeight(AppInfo appInfo) {
        return ResUtil.getDensity() * 82;
    }

    /**
     * Acts on the row button according to the app's softstate: 2 downloads, 1 launches, 3
     * downloads the newer version, 4 only shows a toast, and 5 opens the system installer for the
     * saved APK.
     */
    private class AppButtonClickListener implements View.OnClickListener {

        private final AppInfo appInfo;

        public AppButtonClickListener(AppInfo appInfo, Button button) {
            this.appInfo = appInfo;
        }

        @Override
        public void onClick(View v) {
            // Every action is skipped when Util.canClick() returns false.
            if (Util.canClick()) {
                int softState = appInfo.getSoftstate();
                if (softState == 2) {
                    // An entry for this app id in AppUtil.packageVersionCodes is also what
                    // getDisplayState reads as the current state, so no download is started while
                    // one is present.
                    if (!AppUtil.packageVersionCodes.containsKey(appInfo.getAppid())) {
                        EventManager.getInstance()
                                .logEventWithParams(EVENT_TAG.APPSTORE_DOWNLOAD_CLICK, appInfo.getAppid());
                        Downloader.getInstance(Gl.Ct()).startDownload(true, 0, 1,
                                appInfo.getLinkurl(), appInfo.getPkgName(), appInfo.getAppid(), appInfo.getName(),
                                categoryId, appInfo.getVersioncode(), null, 1);
                    }
                } else if (softState == 1) {
                    String pkgName = appInfo.getPkgName();
                    if (!Util.isEmpty(pkgName)) {
                        AppUtil.launchApp(getActivity(), pkgName);
                    }
                } else if (softState == 3) {
                    if (!AppUtil.packageVersionCodes.containsKey(appInfo.getAppid())) {
                        Downloader.getInstance(Gl.Ct()).startDownload(true, 0, 1,
                                appInfo.getLinkurl(), appInfo.getPkgName(), appInfo.getAppid(), appInfo.getName(),
                                categoryId, appInfo.getVersioncode(), null, 1);
                    }
                } else if (softState == 4) {
                    Toast.makeText(getActivity(), R.string.rc_downloading, Toast.LENGTH_SHORT).show();
                } else if (softState == 5) {
                    EventManager.getInstance().logEventWithParams(EVENT_TAG.APPSTORE_DOWNLOAD_SUCCESS_CLICK,
                            appInfo.getAppid());
                    // The saved file name is package name plus app id plus ".apk", for example
                    // "com.a.b" and "42" give "com.a.b42.apk" in Constants.PATH_SD_DOWNLOAD_FILE.
                    String fileName = appInfo.getPkgName() + appInfo.getAppid() + ".apk";
                    boolean isDownloaded = fileName != null && AppUtil.isApkDownloaded(getActivity(), fileName);
                    if (isDownloaded) {
                        // ACTION_VIEW with the APK MIME type hands the file to the system package
                        // installer; the intent runs only if AppUtil reports the file as
                        // downloaded.
                        Intent intent = new Intent(Intent.ACTION_VIEW);
                        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        intent.setDataAndType(Uri.fromFile(new File(Constants.PATH_SD_DOWNLOAD_FILE, fileName)),
                                "application/vnd.android.package-archive");
                        getActivity().startActivity(intent);
                    }
                }
            }
        }
    }

    /**
     * Fetches banners through the subclass's loadBanners and builds one image view per banner for
     * the carousel adapter, which shares the bannerData list.
     */
    public class LoadBigBannerTask extends MojiAsyncTask {
        final BaseTabFragment fragment = BaseTabFragment.this;
        @Override
        protected Object doInBackground(Object[] params) {
            return fetchBanners((Boolean[]) params);
        }

        @Override
        protected void onPostExecute(Object result) {
            showBanners((List<TopBannerInfo>) result);
        }

        protected List<TopBannerInfo> fetchBanners(Boolean... params) {
            return loadBanners();
        }

        protected void showBanners(List<TopBannerInfo> bannerInfos) {
            super.onPostExecute(bannerInfos);
            // With no banners the whole carousel area and its page indicator are hidden and the
            // previous banners stay untouched.
            if (bannerInfos == null || bannerInfos.isEmpty()) {
                if (enterWrapper != null) {
                    enterWrapper.setVisibility(View.GONE);
                }

                if (indexControl != null) {
                    indexControl.setVisibility(View.GONE);
                }
                return;
            }
            topBanners = bannerInfos;
            // bannerData is the same list passed to CycleSlipPagerAdapter in bindViews, so it is
            // cleared and refilled in place and the adapter is notified afterwards.
            bannerData.clear();
            if (indexControl != null) {
                indexControl.setVisibility(View.INVISIBLE);
            }
            if (enterWrapper != null) {
                enterWrapper.setVisibility(View.VISIBLE);
            }
            int size = topBanners.size();
            // Banners span the screen width minus 10 dp; each height keeps the banner's aspect
            // ratio. For a 720 px screen at density 2 the width is 700, and a 640 by 200 banner
            // gets scale 1.09375 and height 218.
            float width = UiUtil.getScreenWidth() - 10 * ResUtil.getDensity();
            try {
                for (int i = 0; i < size; i++) {
                    RemoteImageView remoteImageView = new RemoteImageView(getActivity());
                    remoteImageView.setBorder(true);
                    remoteImageView.setBkgFrameResID(R.drawable.skin_banner_mask);
                    remoteImageView.setIsTouchClickable(false);
                    // The click listener is set from the full banner list and index, so indexes
                    // match bannerInfos, not bannerData.
                    remoteImageView.setOnClickListener(new BannerClickListener(this, bannerInfos, i));
                    remoteImageView.setImageWidth((int) width);
                    float scale = width / bannerInfos.get(i).width;
                    int height = (int) (bannerInfos.get(i).height * scale);
                    remoteImageView.setImageHeight(height);

                    // Only banners whose image URL starts with "http" are added to the carousel
                    // and counted as shown.
                    if (bannerInfos.get(i).imgUrl.startsWith("http")) {
                        remoteImageView.setUrl(bannerInfos.get(i).imgUrl);
                        remoteImageView.loadImage();
                        bannerData.add(new LiveViewHeaderData(remoteImageView));
                        // 广告位轮播动作
                        EventManager.getInstance().logEventWithParams(EVENT_TAG.APPSTORE_BANNER_SHOW,
                                bannerInfos.get(i).id);
                    }
                }

                // The pager takes its height from the first banner, so banners of other aspect
                // ratios share that height.
                float scale = width / bannerInfos.get(0).width;
                int height = (int) (bannerInfos.get(0).height * scale);
                bannerPager.setHeight(height);
                bannerAdapter.notifyDataSetChanged();
                if (bannerData.size() > 1) {
                    // With more than one banner the pager starts at a large multiple of the count,
                    // for example item 3000 for three banners; a single banner keeps position 0.
                    bannerPager.setCurrentItem(bannerData.size() * 1000, false);
                }

                if (indexControl != null) {
                    indexControl.setVisibility(View.VISIBLE);
                    indexControl.selectIndex(size, 0);
                }
                // Starts the adapter's rotation with 5000; onDestroy stops it through
                // stopAutoSlide.
                bannerAdapter.start(5000);
            } catch (Exception e) {
                MojiLog.error(logTag, e.getMessage());
                MojiLog.error(logTag, "error");
            }
        }
    }

    protected int categoryId;
    protected LayoutInflater layoutInflater;
    protected int listType;
    protected LoadAppInfoTask appInfoTask;
    /**
     * Running row number used in names when listType is 2; it is reset only when the first page
     * fails.
     */
    protected int itemCount;

    /**
     * Inflates one app row, styles its button through updateButton and tags the row with its
     * AppInfo so refreshAppStates can find it later.
     */
    public View createAppItemView(final AppInfo appInfo) {
        itemCount++;
        View appItemLayout = layoutInflater.inflate(R.layout.item_appstroe_list, null);
        RemoteImageView mAppImage = (RemoteImageView) appItemLayout.findViewById(R.id.riv_appstore_remote_image);
        updateButton(appItemLayout, appInfo);
        appItemLayout.setTag(appInfo);
        Button btnDownload = (Button) appItemLayout.findViewById(R.id.btn_appstore_button);
        btnDownload.setOnClickListener(new AppButtonClickListener(appInfo, btnDownload));

        // 设置描述信息长度，避免昵称显示为……
        int scale = getActivity().getResources().getInteger(R.integer.appstore_list_des_scale);
        TextView appNameTextView = (TextView) appItemLayout.findViewById(R.id.tv_app_name);
        // The name gets five ems fewer than the description, from the same integer resource.
        appNameTextView.setMaxEms(scale - 5);
        if (listType == 2) {
            // Ranked lists prefix the running count, for example the third row reads "3.Name".
            appNameTextView.setText(itemCount + "." + appInfo.getName());
        } else {
            appNameTextView.setText(appInfo.getName());
        }

        TextView downloadCountTextView = (TextView) appItemLayout.findViewById(R.id.tv_appstore_down_num);
        setDownloadCount(appInfo.getDownload(), downloadCountTextView);

        TextView descriptionTxt = (TextView) appItemLayout.findViewById(R.id.tv_appstore_description);
        TextView appSize = (TextView) appItemLayout.findViewById(R.id.tv_appstore_app_size);
        descriptionTxt.setMaxEms(scale);
        descriptionTxt.setText(appInfo.getDesc());
        // The size view stays in its layout default visibility when the size is empty; otherwise
        // it shows the value with "M" appended.
        if (!Util.isEmpty(appInfo.getSize())) {
            appSize.setVisibility(View.VISIBLE);
            appSize.setText(appInfo.getSize() + "M");
        }

        String mImgUrl = appInfo.getIcon();
        // The image is tagged with its URL and uses this fragment's bitmap cache.
        mAppImage.setTag(mImgUrl);
        mAppImage.setUrl(mImgUrl);
        mAppImage.setBorder(true);
        mAppImage.setBkgFrameResID(R.drawable.skin_icon_bg);
        mAppImage.loadImage();
        mAppImage.setIsloadAnnimation(true);
        mAppImage.setNeedCache(true);
        mAppImage.setBitmapCathe(bitmapCache);

        appItemLayout.setOnClickListener(new TabAppClickListener(BaseTabFragment.this, appInfo));
        return appItemLayout;
    }

    /**
     * Reads "listtype" from a JSON response; returns -1 when the text is not valid JSON and 0 when
     * the key is absent, since optInt defaults to 0.
     */
    protected int parseListType(String response) {
        int listType = -1;
        try {
            JSONObject json = new JSONObject(response);
            listType = json.optInt("listtype");
        } catch (JSONException e1) {
            e1.printStackTrace();
        }
        return listType;
    }

    /**
     * Hide the button or progress at the bottom.
     */
    protected void hideBottomProgress() {
        if (bottomProgress != null) {
            bottomProgress.setVisibility(View.INVISIBLE);
        }
    }

    /**
     * Reloads both the app list and the banners; the loading guard skips the call while an app
     * page is in flight. The bottom progress is shown only past the first page, because the first
     * page uses loadLayout.
     */
    protected void loadData() {
        if (!loading) {
            if (!"0000-00-00".equals(token)) {
                showBottomProgress();
            }
            appInfoTask = new LoadAppInfoTask();
            appInfoTask.execute(new Boolean[0]);
            // lastLoadTime records when a full load started; it is public for callers outside this
            // class.
            lastLoadTime = System.currentTimeMillis();
            bigBannerTask = new LoadBigBannerTask();
            bigBannerTask.execute(new Boolean[0]);
        }
    }

    /**
     * Fetches the next app page only, leaving the banners as they are.
     */
    protected void loadMoreApps() {
        if (!loading) {
            if (!"0000-00-00".equals(token)) {
                showBottomProgress();
            }
            appInfoTask = new LoadAppInfoTask();
            appInfoTask.execute(new Boolean[0]);
        }
    }

    public void showBottomProgress() {
        bottomProgress.setVisibility(View.VISIBLE);
    }

    /**
     * Handles taps on the retry layout registered in initViews: swaps it for the loading layout
     * and restarts from the first page.
     */
    @Override
    public void onClick(View v) {
        if (Util.canClick()) {
            refreshLayout.setVisibility(View.GONE);
            loadLayout.setVisibility(View.VISIBLE);
            reload();
            // Subclasses are told through onHeaderHidden when the retry happens while the header
            // is gone.
            if (headerView != null && headerView.getVisibility() == View.GONE) {
                onHeaderHidden();
            }
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        displayMetrics = getResources().getDisplayMetrics();
        density = getResources().getDisplayMetrics().density;
        contentHeight = 0;
        // The receiver is registered here and unregistered in onDestroy; its callbacks land in
        // onDownloadFinish, onDownloading, onInstalled and onUninstalled.
        AppStorePackageReceiver.register(getActivity(), null);
        bitmapCache = new BitmapCache();
        // The static instance points at the most recently created tab fragment.
        instance = this;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The inflater is kept because createAppItemView inflates rows later, after pages load.
        layoutInflater = inflater;
        View rootView = inflater.inflate(R.layout.layout_appstore_base_fragment, container, false);
        // Views must be bound before the header is created, since the header is added to
        // bannerContainer, and initContent runs last so subclasses see bound views.
        bindViews(rootView);
        headerView = createHeaderView();
        if (headerView != null) {
            bannerContainer.addView(headerView);
        }
        initViews();
        initContent();
        return rootView;
    }

    private void initAnimations() {
        leftInAnimation = AnimationUtils.loadAnimation(getActivity(), R.anim.appstore_ad_left_in);
        leftOutAnimation = AnimationUtils.loadAnimation(getActivity(), R.anim.appstore_ad_left_out);
        rightInAnimation = AnimationUtils.loadAnimation(getActivity(), R.anim.appstore_ad_right_in);
        rightOutAnimation = AnimationUtils.loadAnimation(getActivity(), R.anim.appstore_ad_right_out);
    }

    private void initViews() {
        // The category id comes from the selector activity's current tab and is passed to every
        // download started from this tab.
        categoryId = getCurrentCategoryId();
        loadLayout.setVisibility(View.VISIBLE);
        refreshLayout.setOnClickListener(this);
        scrollView.attachToChild();
        scrollView.setOnScrollListener(this);

        initAnimations();
    }

    private void bindViews(View rootView) {
        scrollView = (LazyScrollView) rootView.findViewById(R.id.lsv_appsotre_scroll);
        waterfallContainer = (LinearLayout) rootView.findViewById(R.id.appstore_waterfall_container);
        bottomProgress = (LinearLayout) rootView.findViewById(R.id.appstore_bottom_progress);
        bannerContainer = (LinearLayout) rootView.findViewById(R.id.layout_banner_container);
        bannerContainer.setVisibility(View.VISIBLE);
        loadLayout = (LinearLayout) rootView.findViewById(R.id.layout_load);
        refreshLayout = (LinearLayout) rootView.findViewById(R.id.layout_appstore_refresh);
        indexControl = (CityIndexControlView) rootView.findViewById(R.id.appstore_index_control);
        indexControl.setInterval((int) (8 * ResUtil.getDensity()));
        indexControl.setVisibility(View.VISIBLE);

        enterWrapper = (RelativeLayout) rootView.findViewById(R.id.realview_enter_wrapper);
        enterWrapper.setVisibility(View.VISIBLE);
        bannerPager = (CycleSlipViewPager) rootView.findViewById(R.id.banner_viewpager);
        // The adapter receives the shared bannerData list, the pager and the page indicator, which
        // showBanners later fills and updates.
        bannerAdapter = new CycleSlipPagerAdapter(bannerData, bannerPager, indexControl);
        bannerPager.setAdapter(bannerAdapter);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (bitmapCache != null) {
            bitmapCache.clear();
        }
        AppStorePackageReceiver.unregister(getActivity(), null);
        // Cancelling the tasks makes showAppInfos skip its UI work if a fetch finishes after
        // destruction.
        if (appInfoTask != null && !appInfoTask.isCancelled()) {
            appInfoTask.cancel(true);
        }
        if (bigBannerTask != null && !bigBannerTask.isCancelled()) {
            bigBannerTask.cancel(true);
        }
        if (bannerAdapter != null) {
            bannerAdapter.stopAutoSlide();
        }
    }

    /**
     * Each package event only re-reads the states of rows already shown.
     */
    public void onDownloadFinish() {
        refreshAppStates();
    }

    public void onDownloading() {
        refreshAppStates();
    }

    public void onInstalled() {
        refreshAppStates();
    }

    public void onUninstalled() {
        refreshAppStates();
    }

    @Override
    public void onResume() {
        super.onResume();

        // Refreshing on resume picks up installs or uninstalls made while the tab was in the
        // background.
        refreshAppStates();
    }

    @Override
    public void onDown(MotionEvent event) {

    }

    @Override
    public void onScrollStart() {

    }

    // cancel all images which not in scroll(+-height)
    @Override
    public void onScrollEnd() {
        // The kept band is the viewport widened by one screen height above and below; with scrollY
        // 2000, view height 1280 and screen height 1280 it spans 720 to 4560.
        int screenHeight = UiUtil.getScreenHeight();
        Rect screenRect = new Rect(scrollView.getScrollX(), scrollView.getScrollY() - screenHeight,
                scrollView.getScrollX() + scrollView.getWidth(), scrollView.getScrollY() + scrollView.getHeight()
                        + screenHeight);
        for (int i = 0; i < waterfallContainer.getChildCount(); i++) {
            Rect rect = new Rect();
            View itemView = waterfallContainer.getChildAt(i);
            if (itemView != null) {
                itemView.getHitRect(rect);
                RemoteImageView imageThumb = (RemoteImageView) itemView
                        .findViewById(R.id.riv_appstore_remote_image);
                if (Rect.intersects(screenRect, rect)) {
                    imageThumb.startLoading();
                } else {
                    // Rows outside the band stop loading, show the clear drawable and drop their
                    // bitmap from the BitmapCache singleton, not from this fragment's own cache.
                    imageThumb.cancelLoad();
                    imageThumb.setImageResource(R.drawable.clear);
                    BitmapCache.getInstance().removeCacheBitmap(imageThumb.getUrl());
                }
            }
        }
        // load more when we approach the bottom of the page.
        if (contentHeight - scrollView.getScrollY() < displayMetrics.heightPixels * 2 && !noMoreData) {
            if (!loading) {
                loadMoreApps();
            }
        }
    }

    @Override
    public void onScrollEndDelay() {

    }

    /**
     * Requests another page on reaching the bottom unless the last page was empty; loadMoreApps
     * itself skips the call while a page is loading.
     */
    @Override
    public void onBottom() {
        if (!noMoreData) {
            loadMoreApps();
        }
    }

    @Override
    public void onTop() {

    }

    @Override
    public void onScroll(MotionEvent e) {

    }

    @Override
    public void onAutoScroll(int l, int t, int oldl, int oldt) {

    }

    @Override
    public void onSizeChanged() {
        // Re-lays out the rows when the scroll view reports a size change.
        waterfallContainer.requestLayout();
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        return false;
    }

    /**
     * Returns the view placed above the list in bannerContainer, or null for none.
     */
    protected abstract View createHeaderView();

    /**
     * Runs on the background thread; returns null on failure and an empty list when there are no
     * more pages, as showAppInfos reads them.
     */
    protected abstract List<AppInfo> loadAppInfos();

    protected abstract List<TopBannerInfo> loadBanners();

    /**
     * Called at the end of onCreateView after views are bound; subclasses typically start the
     * first load here.
     */
    protected abstract void initContent();

    protected void onHeaderHidden() {
    }

    /**
     * Restyles each row from its tagged AppInfo after refreshing its state; rows without an
     * AppInfo tag are skipped, and before onCreateView nothing happens.
     */
    protected void refreshAppStates() {
        if (waterfallContainer != null) {
            for (int i = 0; i < waterfallContainer.getChildCount(); i++) {
                View childView = waterfallContainer.getChildAt(i);
                Object tag = childView.getTag();
                if (tag != null && tag instanceof AppInfo) {
                    AppInfo appInfo = (AppInfo) tag;
                    appInfo.refreshState(getActivity());
                    updateButton(childView, appInfo);
                }
            }
        }
    }

    /**
     * Clearing must come first so the token is back at the first-page marker before loadData
     * decides on the progress view.
     */
    public void reload() {
        clearData();
        loadData();

    }

    /**
     * Removes all rows and resets the paging token, contentHeight and icon dedup map; pageSize is
     * set to 10 here though the field starts at 15.
     */
    public void clearData() {
        if (waterfallContainer != null) {
            waterfallContainer.removeAllViews();
        }
        pageSize = 10;
        token = "0000-00-00";
        contentHeight = 0;
        addedIcons.clear();
    }

    /**
     * Maps the display state to the button's label, background and enabled state; downloading (4)
     * is the only state that disables the button, and an unknown value leaves the button as it
     * was.
     */
    protected void updateButton(View mAppItemLayout, AppInfo appInfo) {
        Button downLoadButton = (Button) mAppItemLayout.findViewById(R.id.btn_appstore_button);
        int state = getDisplayState(appInfo);
        if (state == 5) {
            downLoadButton.setText(ResUtil.getString2(R.string.install));
            downLoadButton.setClickable(true);
            downLoadButton.setEnabled(true);
            downLoadButton.setBackgroundResource(R.drawable.common_btn_blue_selector);
        } else if (state == 4) {
            downLoadButton.setText(ResUtil.getString2(R.string.app_downloading));
            downLoadButton.setClickable(false);
            downLoadButton.setEnabled(false);
            downLoadButton.setBackgroundResource(R.drawable.common_btn_gray);
        } else if (state == 3) {
            downLoadButton.setText(ResUtil.getString2(R.string.update));
            downLoadButton.setClickable(true);
            downLoadButton.setEnabled(true);
            downLoadButton.setBackgroundResource(R.drawable.appstore_btn_red_selector);
        } else if (state == 1) {
            downLoadButton.setText(ResUtil.getString2(R.string.open));
            downLoadButton.setClickable(true);
            downLoadButton.setEnabled(true);
            downLoadButton.setBackgroundResource(R.drawable.common_btn_blue_selector);
        } else if (state == 2) {
            downLoadButton.setText(ResUtil.getString2(R.string.download));
            downLoadButton.setClickable(true);
            downLoadButton.setEnabled(true);
            downLoadButton.setBackgroundResource(R.drawable.common_btn_green_selector);
        }
    }

    /**
     * Counts of 10000 or more are shown in whole units of 万 by integer division, for example
     * "25000" becomes "2万" followed by the suffix string; non-numeric text is logged and leaves
     * the text view unchanged, but the view is made visible either way.
     */
    protected void setDownloadCount(String downloadCount, TextView downloadCountTextView) {
        if (!Util.isEmpty(downloadCount)) {
            try {
                int num = Integer.parseInt(downloadCount);
                if (num >= 10000) {
                    downloadCount = num / 10000 + "万";
                    if (downloadCountTextView != null) {
                        downloadCountTextView.setText(downloadCount
                                + getResources().getString(R.string.appstore_down_num));
                    }
                } else {
                    if (downloadCountTextView != null) {
                        downloadCountTextView.setText(downloadCount
                                + getResources().getString(R.string.appstore_down_num));
                    }
                }
            } catch (Exception e) {
                MojiLog.debug(logTag, e.getMessage());
            }
        }
        if (downloadCountTextView != null) {
            downloadCountTextView.setVisibility(View.VISIBLE);
        }
    }

    /**
     * An entry in AppUtil.packageVersionCodes for the app id takes priority over the softstate
     * from the server.
     */
    private int getDisplayState(AppInfo appInfo) {
        Map<String, Integer> packageVersionCodes = AppUtil.packageVersionCodes;
        return packageVersionCodes.containsKey(appInfo.getAppid()) ? packageVersionCodes.get(appInfo.getAppid())
                : appInfo.getSoftstate();
    }

    public long lastLoadTime;

    /**
     * Defaults to category 1 when the selector activity or its tab list is missing, or when any
     * lookup throws, such as a tab index past the list.
     */
    private int getCurrentCategoryId() {
        try {
            int categoryId = 1;
            if (AppStoreSelectorActivity.instance != null
                    && AppStoreSelectorActivity.instance.mTabHost != null
                    && AppStoreSelectorActivity.instance.mAppTabInfoList != null
                    && !AppStoreSelectorActivity.instance.mAppTabInfoList.isEmpty()) {
                int curTab = AppStoreSelectorActivity.instance.mTabHost.getCurrentTab();
                categoryId = AppStoreSelectorActivity.instance.mAppTabInfoList.get(curTab).getCategoryid();
            }
            return categoryId;
        } catch (Exception e) {
            MojiLog.errorWithObjectException(this, "", e);
        }
        return 1;
    }

    protected float density;
    protected CityIndexControlView indexControl;
    protected LazyScrollView scrollView;
    protected DisplayMetrics displayMetrics;
    protected LinearLayout loadLayout;
    protected LinearLayout refreshLayout;
    protected LinearLayout bottomProgress;

    protected CycleSlipViewPager bannerPager;
    private CycleSlipPagerAdapter bannerAdapter;

    public final int columnCount = 2;
    /**
     * Running pixel height of the rows appended, reset by clearData and read by onScrollEnd.
     */
    protected int contentHeight;

    protected Animation leftInAnimation;
    protected Animation rightInAnimation;
    protected Animation leftOutAnimation;
    protected Animation rightOutAnimation;

    public final String defaultDate = "0000-00-00";

    public String adTitleKey = "AdTitle";
    public String adUrlKey = "AdUrl";

    protected View headerView;
    /**
     * True from onPreExecute of an app-list task until its result is handled; guards loadData and
     * loadMoreApps.
     */
    protected boolean loading;

    protected int pageIndex = 0;
    /**
     * Set when a page comes back empty; onScrollEnd and onBottom stop paging while it is true.
     */
    protected boolean noMoreData = false;
    protected int loadLimit = 15;
    protected int pageSize = 15;
    protected LinearLayout waterfallContainer;

    public static BaseTabFragment instance;

    protected BitmapCache bitmapCache;

    protected List<TopBannerInfo> topBanners;
    protected LoadBigBannerTask bigBannerTask;
    protected final List<LiveViewHeaderData> bannerData = new ArrayList<LiveViewHeaderData>();
    protected LinearLayout bannerContainer;
    protected RelativeLayout enterWrapper;

    /**
     * Paging cursor; the default marks the first page and selects loadLayout or the retry layout
     * instead of the bottom progress.
     */
    protected String token = defaultDate;

    protected boolean requestInFlight = false;
    protected boolean bannersLoaded = false;
    protected boolean headerShown = false;

    /**
     * Icon URLs of rows already added, used to skip duplicates across pages until clearData.
     */
    protected final Map<String, Boolean> addedIcons = new HashMap<String, Boolean>();

}
