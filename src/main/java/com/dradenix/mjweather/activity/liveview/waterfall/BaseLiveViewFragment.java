/*
 * Shows pictures as a grid in a ListView, with each list row holding up to three square cells, and
 * loads pages of picture data from JSON responses that subclasses request. onCreate computes cell
 * size and scroll offsets. onCreateView builds the views and the adapter. loadPictures either
 * defers to a weather update or calls the subclass's requestPictures, whose response goes to
 * handleResponse or onLoadFailed. The shared pictures list is the adapter's only data source.
 * Scroll position drives the pull-to-refresh header alpha and the title bar image alpha of the
 * hosting LiveViewMainFragment, and taps open PictureActivity, whose praise results are merged
 * back into the list.
 */
package com.dradenix.mjweather.activity.liveview.waterfall;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dradenix.mjweather.Gl;
import com.dradenix.mjweather.R;
import com.dradenix.mjweather.activity.liveview.PictureActivity;
import com.dradenix.mjweather.activity.liveview.SnsMgr;
import com.dradenix.mjweather.activity.main.MainActivity;
import com.dradenix.mjweather.activity.main.MainFragment;
import com.dradenix.mjweather.data.enumdata.STAT_TAG;
import com.dradenix.mjweather.data.event.WeatherUpdateEvent;
import com.dradenix.mjweather.data.liveview.FlowPictures;
import com.dradenix.mjweather.data.liveview.OnePicture;
import com.dradenix.mjweather.data.weather.CityWeatherInfo;
import com.dradenix.mjweather.data.weather.WeatherData;
import com.dradenix.mjweather.event.EVENT_TAG;
import com.dradenix.mjweather.event.EventManager;
import com.dradenix.mjweather.fragment.BaseFragment;
import com.dradenix.mjweather.util.ImmersiveStatusBar;
import com.dradenix.mjweather.util.JsonUtils;
import com.dradenix.mjweather.util.ResUtil;
import com.dradenix.mjweather.util.StatUtil;
import com.dradenix.mjweather.util.UiUtil;
import com.dradenix.mjweather.util.Util;
import com.dradenix.mjweather.util.log.MojiLog;
import com.dradenix.mjweather.util.weather.WeatherUpdater;
import com.dradenix.mjweather.view.FullBannerPullToFreshContainer;
import com.dradenix.mjweather.view.liveview.FlowRemoteImageView;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

/**
 * Subclasses supply the network request, the id list to keep in sync, and the hooks run after a
 * load succeeds or fails; this base class owns paging state, the list and click handling.
 */
public abstract class BaseLiveViewFragment extends BaseFragment implements View.OnClickListener {
    protected LinearLayout emptyFooterView;
    protected RelativeLayout emptyView;
    protected ListView listView;
    protected ImageView returnTopView;
    /**
     * listView的每列的宽度
     */
    protected int columnWidth;
    /**
     * 标题栏的高度
     */
    protected float barHeight;
    public    LayoutInflater     layoutInflater;
    protected LiveViewMainFragment mainFragment;
    protected LinearLayout loadingView;
    private BitmapDrawable placeholderDrawable;
    protected FullBannerPullToFreshContainer pullToRefreshContainer;
    protected boolean isLoading;
    /**
     * 正在等待天气更新
     */
    private boolean waitingWeatherUpdate;
    /**
     * 每行展示的图片个数
     */
    public int columnCount = 3;
    /**
     * 当前显示是否到底
     */
    protected   boolean               isEnd               = false;
    /**
     * Set by logViewName; when the status bar is transparent it includes the status bar height on
     * top of the dimension.
     */
    protected   int                   bannerMarginTop;
    /**
     * Scroll distance, in pixels, over which getScrollProgress goes from 0 to 1 when no load is
     * running.
     */
    protected   int                   pictureOffset;
    /**
     * Larger reference distance used by getScrollProgress while isLoading is true; it adds 80% of
     * the banner margin, the same share used for the refresh header height.
     */
    protected   int                   maxOffset;
    protected   int                   titleBarOffset;
    /**
     * 屏幕密度
     */
    protected   float                 density;
    protected   boolean               autoLoadEnabled     = true;
    /**
     * 图集请求的图片个数
     */
    protected   int                   pageSize            = 40;
    /**
     * 请求的页数
     */
    protected   int                   pageIndex           = 1;
    /**
     * Cursor returned by the last successful response, kept for subclasses to send with the next
     * request.
     */
    protected   String                pageCursor;
    /**
     * Inflated in onCreateView, so a subclass can assign another layout before then; the layout
     * must still contain every id that initViews looks up.
     */
    protected   int                   layoutResId         = R.layout.layout_sns_base_liveview;
    protected   LinearLayout          messageLayout;
    /**
     * 请求返回的图片信息列表，通过请求得到url，path等等
     */
    protected final List<OnePicture>  pictures            = new ArrayList<OnePicture>();
    protected   WaterfallAdapter      adapter;
    protected   TextView              firstMessage;
    protected   TextView              secondMessage;
    protected   RelativeLayout        nearMoreLayout;

    /**
     * 设置每行展示图片的数量
     */
    public void setShowPicLimitColumn(int limitColumnCount) {
        // Clamps the value to 1..3 because ViewHolder has only three cell frames; for example, 5
        // becomes 3 and 0 becomes 1. columnWidth is computed from columnCount only in onCreate, so
        // a change made later does not resize cells.
        if (limitColumnCount > 3) {
            this.columnCount = 3;//最多展示3个
        } else if (limitColumnCount < 1) {
            this.columnCount = 1;//最少展示1个
        } else {
            columnCount = limitColumnCount;
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registration lets onEventMainThread receive WeatherUpdateEvent; it is paired with
        // unregister in onDestroy.
        EventBus.getDefault().register(this);
        // Fills bannerMarginTop, pictureOffset, maxOffset and titleBarOffset, which initViews and
        // getScrollProgress read later.
        logViewName();
        DisplayMetrics displayMetrics = getResources().getDisplayMetrics();
        // Cells are square and split the full screen width evenly, so 1080 px with 3 columns gives
        // 360 px cells; any remainder pixels are dropped.
        columnWidth = displayMetrics.widthPixels / columnCount;
        barHeight = ResUtil.getDimension(R.dimen.city_liveview_bar_height);
        density = getResources().getDisplayMetrics().density;
        // Empties the subclass id list and the shared SnsMgr extraInfo map, so this fragment
        // starts without ids left from an earlier instance.
        clearPictureCache();
    }

    public void clearPictureCache() {
        if (getPictureIds() != null) {
            getPictureIds().clear();
        }
        if (SnsMgr.getInstance().extraInfo != null) {
            SnsMgr.getInstance().extraInfo.clear();
        }
    }

    private void logViewName() {
        if (Gl.isMIUIV6() || Util.isStatusBarTransparent()) {
            // With a transparent status bar the banner is pushed down by the status bar height as
            // well.
            bannerMarginTop = (int) ResUtil.getDimension(R.dimen.full_banner_margintop) + UiUtil.getStatusBarHeight();
        } else {
            bannerMarginTop = (int) ResUtil.getDimension(R.dimen.full_banner_margintop);
        }
        pictureOffset = (int)(ResUtil.getDimension(R.dimen.city_liveview_pic_height) - ResUtil.getDimension(R.dimen.title_bar_height) - ResUtil.getDimension(R.dimen.message_layout_margin_top));
        int abBannerMT = Math.abs(bannerMarginTop);
        // Example: pictureOffset 200 and bannerMarginTop -50 give 200 + 50 * 0.8 = 240.
        maxOffset = (int)(pictureOffset + abBannerMT * 0.8f);
        if (Gl.isMIUIV6() || Util.isStatusBarTransparent()) {
            // The transparent status bar height is cached in Gl; a stored value of 0 counts as not
            // yet measured, so it is measured once and saved.
            int statusBarHeightTransparent = Gl.getStatusBarHeightTransparent();
            if (statusBarHeightTransparent == 0) {
                statusBarHeightTransparent = ImmersiveStatusBar.getStatusBarHeight(getActivity());
                Gl.saveStatusBarHeightTransparent(statusBarHeightTransparent);
            }
            // Both offsets are reduced by the status bar height because the content already starts
            // below it.
            pictureOffset -= statusBarHeightTransparent;
            maxOffset -= statusBarHeightTransparent;
            titleBarOffset = statusBarHeightTransparent + (int) ResUtil.getDimension(R.dimen.title_bar_height);
        } else {
            titleBarOffset = (int) ResUtil.getDimension(R.dimen.title_bar_height);
        }
    }

    public Drawable getPlaceholderDrawable() {
        // Created lazily and then reused for every call. When the fragment is not attached,
        // getResources() would throw, so the resource-less constructor is used; that bitmap then
        // gets no display density.
        if (placeholderDrawable == null) {
            if (isAdded()) {
                placeholderDrawable = new android.graphics.drawable.BitmapDrawable(getResources(), createPlaceholderBitmap());
            } else {
                placeholderDrawable = new android.graphics.drawable.BitmapDrawable(createPlaceholderBitmap());
            }
        }
        return placeholderDrawable;
    }

    public Bitmap createPlaceholderBitmap() {
        MojiLog.debug("tl", "" + System.currentTimeMillis());
        // 生成一个单元格大小的纯色位图
        int[] colors = new int[columnWidth * columnWidth];
        for (int i = 0; i < colors.length; i++) {
            colors[i] = 0x25272b;
        }
        // RGB_565 has no alpha channel and stores 2 bytes per pixel, so the placeholder is opaque.
        Bitmap bitmap = Bitmap.createBitmap(colors, columnWidth, columnWidth, Bitmap.Config.RGB_565);

        MojiLog.debug("tl", "" + System.currentTimeMillis());
        return bitmap;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // initViews must run before setupListView, which uses listView and loadingView, and
        // setupListView must run before setListeners, which uses returnTopView and
        // pullToRefreshContainer.
        View rootView = inflater.inflate(layoutResId, null, true);
        layoutInflater = getActivity().getLayoutInflater();
        initViews(rootView);
        setupListView();
        setListeners();
        return rootView;
    }

    protected void setListeners() {
        returnTopView.setOnClickListener(this);
        listView.setOnScrollListener(new BaseLiveViewScrollListener(BaseLiveViewFragment.this));
        pullToRefreshContainer.setOnRefreshListener(new BaseLiveViewRefreshListener(BaseLiveViewFragment.this));
    }

    protected void initViews(View rootView) {
        // The loading footer starts hidden; handleResponse shows it once pictures exist and swaps
        // it for emptyFooterView when the end of the data is reached.
        loadingView = (LinearLayout) LayoutInflater.from(getActivity()).inflate(R.layout.loading_view_black, null);
        loadingView.setVisibility(View.GONE);
        emptyFooterView = (LinearLayout) LayoutInflater.from(getActivity()).inflate(R.layout.footer_empty_liveview, null);
        emptyView = (RelativeLayout) rootView.findViewById(R.id.empty);
        pullToRefreshContainer = (FullBannerPullToFreshContainer) rootView.findViewById(R.id.pulltofresh);
        pullToRefreshContainer.setRefreshTextID(R.string.hot_picture_refreshing);
        // The header height is 80% of the banner margin, the same share that logViewName adds into
        // maxOffset.
        pullToRefreshContainer.setHeadViewHeight((int) Math.abs((bannerMarginTop * 0.8f)));
        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) pullToRefreshContainer.getLayoutParams();
        // Only the top margin is replaced, using bannerMarginTop; the other margins stay as the
        // layout set them.
        params.setMargins(params.leftMargin, bannerMarginTop, params.rightMargin, params.bottomMargin);
        pullToRefreshContainer.requestLayout();
        listView = (ListView) rootView.findViewById(R.id.liveview_list);
        returnTopView = (ImageView) rootView.findViewById(R.id.iv_return_top);
        messageLayout = (LinearLayout) rootView.findViewById(R.id.message_layout);
        firstMessage = (TextView) rootView.findViewById(R.id.first_message);
        secondMessage = (TextView) rootView.findViewById(R.id.second_message);
        // The host is found through the activity's current tab, and only when it is a
        // LiveViewMainFragment; otherwise mainFragment stays null and updateImageAlpha tries again
        // later.
        if (mainFragment == null && MainActivity.instance != null && MainActivity.instance.mTabHost != null) {
            Fragment fragment = MainActivity.instance.mTabHost.getCurrentFragment();
            if (fragment instanceof LiveViewMainFragment) {
                mainFragment = (LiveViewMainFragment) fragment;
            }
        }
    }

    private void setupListView() {
        // The footer is added before setAdapter because ListView on older Android versions rejects
        // addFooterView after an adapter is set.
        listView.addFooterView(loadingView);
        adapter = new WaterfallAdapter();
        listView.setDividerHeight((int) ResUtil.getDimension(R.dimen.liveview_interval));
        listView.setAdapter(adapter);
    }

    class WaterfallAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            // Counts rows, not pictures, by rounding up; for example, 7 pictures with 3 columns
            // give 7 / 3 + 1 = 3 rows, and 6 give exactly 2.
            return pictures.size() % columnCount == 0 ? pictures.size() / columnCount : (pictures.size() / columnCount + 1);
        }

        @Override
        public Object getItem(int position) {
            return position;
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHolder holder = null;
            if (convertView == null) {
                // A new row sets each of the three frames to columnWidth square; a recycled row
                // already carries these sizes and its holder from the tag.
                convertView = LayoutInflater.from(getActivity()).inflate(R.layout.layout_picture_flow_item, parent, false);
                holder = new ViewHolder();
                holder.image1 = (FlowRemoteImageView) convertView.findViewById(R.id.flow_imageview_1);
                holder.image1.setBkgFrameResID(R.drawable.liveview_pic_back);
                holder.image1.setScaleType(ImageView.ScaleType.CENTER_CROP);
                holder.column1Frame = (FrameLayout) convertView.findViewById(R.id.flow_fl_1);
                LinearLayout.LayoutParams param = (LinearLayout.LayoutParams) holder.column1Frame.getLayoutParams();
                param.height = columnWidth;
                param.width = columnWidth;
                holder.image2 = (FlowRemoteImageView) convertView.findViewById(R.id.flow_imageview_2);
                holder.image2.setBkgFrameResID(R.drawable.liveview_pic_back);
                holder.image2.setScaleType(ImageView.ScaleType.CENTER_CROP);
                holder.column2Frame = (FrameLayout) convertView.findViewById(R.id.flow_fl_2);
                param = (LinearLayout.LayoutParams) holder.column2Frame.getLayoutParams();
                param.height = columnWidth;
                param.width = columnWidth;
                holder.image3 = (FlowRemoteImageView) convertView.findViewById(R.id.flow_imageview_3);
                holder.image3.setBkgFrameResID(R.drawable.liveview_pic_back);
                holder.image3.setScaleType(ImageView.ScaleType.CENTER_CROP);
                holder.column3Frame = (FrameLayout) convertView.findViewById(R.id.flow_fl_3);
                param = (LinearLayout.LayoutParams) holder.column3Frame.getLayoutParams();
                param.height = columnWidth;
                param.width = columnWidth;
                holder.interval1 = (ImageView) convertView.findViewById(R.id.interval_1);
                holder.interval2 = (ImageView) convertView.findViewById(R.id.interval_2);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }
            // Recycled rows may have had cells hidden as past-the-end on an earlier row, so
            // visibility is reset from columnCount before the loop hides cells again.
            setColumnVisibility(holder); // 横向item个数发生改变时，需要显示/隐藏item
            // Example: row 2 with 3 columns starts at index 6; with 7 pictures, column 0 shows
            // picture 6 and columns 1 and 2 become INVISIBLE, which keeps their width so the row
            // stays aligned.
            int startIndex = position * columnCount;
            for (int i = 0; i < columnCount; i++) {
                if (startIndex >= pictures.size()) {
                    MojiLog.debugWithObject(BaseLiveViewFragment.this, "没有照片了");
                    if (getColumnFrame(holder, i) != null) {
                        getColumnFrame(holder, i).setVisibility(View.INVISIBLE);
                    }
                } else {
                    FlowRemoteImageView imageView = getImageView(holder, i);
                    OnePicture onePicture = pictures.get(startIndex);
                    if (imageView != null && onePicture != null) {
                        // If the view last showed another path, clearPicture marks it clear; that
                        // makes the next condition true, so the new picture is bound.
                        if (imageView.getUrl() != null && !imageView.getUrl().equals(onePicture.path)) {
                            clearPicture(imageView, onePicture);
                        }
                        if ((imageView.getUrl() != null && !imageView.getUrl().equals(onePicture.path)) ||
                                imageView.isClearState()) {
                            bindPicture(imageView, onePicture);
                        }
                        // Praise is redrawn only when the view draws praise and its count or
                        // praised flag differ from the data, for example after onActivityResult
                        // changes them.
                        if (imageView.isNeedDrawPraise() && (imageView.getPraiseCount() != onePicture.praise_num || imageView.isPraised() != onePicture.is_praise)) {
                            MojiLog.debugWithObject(this, "refreshPraise");
                            refreshPraise(imageView, onePicture);
                        }
                    }
                }
                startIndex = startIndex + 1;
            }
            return convertView;
        }

        /**
         * 根据展示item的个数，隐藏/显示item
         */
        private void setColumnVisibility(ViewHolder holder) {
            // Any other value leaves visibility unchanged, but setShowPicLimitColumn keeps
            // columnCount within 1..3.
            switch (columnCount) {
                case 1:
                    holder.column1Frame.setVisibility(View.VISIBLE);
                    holder.column2Frame.setVisibility(View.GONE);
                    holder.column3Frame.setVisibility(View.GONE);
                    holder.interval1.setVisibility(View.GONE);
                    holder.interval2.setVisibility(View.GONE);
                    break;
                case 2:
                    holder.column1Frame.setVisibility(View.VISIBLE);
                    holder.column2Frame.setVisibility(View.VISIBLE);
                    holder.column3Frame.setVisibility(View.GONE);
                    holder.interval1.setVisibility(View.VISIBLE);
                    holder.interval2.setVisibility(View.GONE);
                    break;

                case 3:
                    holder.column1Frame.setVisibility(View.VISIBLE);
                    holder.column2Frame.setVisibility(View.VISIBLE);
                    holder.column3Frame.setVisibility(View.VISIBLE);
                    holder.interval1.setVisibility(View.VISIBLE);
                    holder.interval2.setVisibility(View.VISIBLE);
                    break;

                default:
                    break;
            }
        }
    }

    /**
     * 根据列表顶部的偏移量更新下拉刷新头部的透明度
     */
    protected void updateHeaderOnScroll(AbsListView view, int firstVisibleItem) {
        // The header fades only while the first row is visible and a load is running; once the
        // first row scrolls off, alpha is forced to 0.
        if (firstVisibleItem == 0) {
            View firstChild = view.getChildAt(0);
            if (firstChild != null) {
                if (isLoading) {
                    float topDistance = Math.abs(firstChild.getTop());
                    if (topDistance < pullToRefreshContainer.getHeadViewHeight()) {
                        // Example: header height 80 and first child top -20 give alpha 1 - 20/80 =
                        // 0.75; at -80 or beyond, alpha is 0.
                        float alpha = 1 - Math.abs((float) firstChild.getTop()
                                / pullToRefreshContainer.getHeadViewHeight());
                        pullToRefreshContainer.updateHeaderAlpha(alpha, false);
                    } else {
                        pullToRefreshContainer.updateHeaderAlpha(0, false);
                    }
                }
            }
        } else {
            pullToRefreshContainer.updateHeaderAlpha(0, false);
        }
    }

    /**
     * 获取当前滚动的进度（0~1）
     */
    public float getScrollProgress() {
        float progress = 0;
        // Example: pictureOffset 200 and first child top -50 give 0.25. The result is capped at 1,
        // and it is 1 whenever the first row is off screen.
        if (listView.getFirstVisiblePosition() == 0) {
            View v = listView.getChildAt(0);
            if (v != null) {
                if (!isLoading) {
                    progress = Math.min(Math.abs(v.getTop() / (float) pictureOffset), 1);
                } else { // 刷新时使用最大偏移量做参照
                    progress = Math.min(Math.abs(v.getTop() / (float) maxOffset), 1);
                }
            }
        } else {
            progress = 1;
        }
        return progress;
    }

    public void updateImageAlpha() {
        // mainFragment may still be null if the host tab was not current when initViews ran, so
        // the lookup is retried here.
        if (mainFragment == null && MainActivity.instance != null && MainActivity.instance.mTabHost != null) {
            Fragment fragment = MainActivity.instance.mTabHost.getCurrentFragment();
            if (fragment instanceof LiveViewMainFragment) {
                mainFragment = (LiveViewMainFragment) fragment;
            }
        }
        if (mainFragment != null && mainFragment.titleBarLayout != null) {
            // Scales progress to a 0..255 alpha; for example, 0.25 gives (int)(255 * 0.25) = 63.
            mainFragment.titleBarLayout.setImageAlpha((int)(0xff * getScrollProgress()));
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        MojiLog.debug("tl", "onActivityResult, requestCode = " + requestCode);
        // 459 is the request code onClick uses to start PictureActivity. A null result Intent
        // means nothing to merge.
        if (requestCode == 459) {
            if (data == null)
                return;
            String ids = data.getStringExtra("ids");
            MojiLog.debug("tl", "data!=null, ids = " + ids);
            if (!Util.isEmpty(ids)) {
                for (OnePicture onePicture : pictures) {
                    if (!Util.isEmpty(onePicture.id)) {
                        // ids is one string that is searched for each picture id followed by a
                        // semicolon; each match adds one praise, marks the picture praised and
                        // refreshes the adapter.
                        if (ids.contains(onePicture.id + ";")) {
                            onePicture.praise_num = onePicture.praise_num + 1;
                            onePicture.is_praise = true;
                            adapter.notifyDataSetChanged();
                        }
                    }
                }
            }
        }
        if (!"4.1.1".equals(Build.VERSION.RELEASE)) {
            if (requestCode == 456) {
                SnsMgr.getInstance().intent2PhotoShare(getActivity());
            }
        }
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    protected void loadPictures(boolean isLoadMore) {
        // The event is logged only when the runtime class has the same simple name as
        // CityLiveViewFragment.
        if (getClass().getSimpleName().equals(CityLiveViewFragment.class.getSimpleName())) {
            EventManager.getInstance().logEvent(EVENT_TAG.NEW_LIVEVIEW_NEARMOMENT_REFRESH);
        }
        MojiLog.debugWithObject(this, "loadImage2Waterfall58:" + isLoadMore);
        // When a load is already running and isLoadMore is set, only the container's refresh is
        // started and no request is made here.
        if (isLoading && isLoadMore) {
            pullToRefreshContainer.startRefresh();
        } else {
            CityWeatherInfo cityWeatherInfo = WeatherData.getCityInfo(Gl.getCurrentCityIndex());
            // 定位城市尚未取得城市ID时，先更新天气再请求图片
            if (cityWeatherInfo != null
                    && cityWeatherInfo.m_cityID == -99 && cityWeatherInfo.mWeatherMainInfo.mCityId == 0) {
                // The flag makes onEventMainThread issue the picture request after the weather
                // update arrives.
                waitingWeatherUpdate = true;
                WeatherUpdater.create().updateWeatherWithFlag(Gl.getCurrentCityIndex(), false, false);
            } else {
                requestPictures(isLoadMore);
            }
        }
    }

    /**
     * EventBus delivers this on the main thread because of the method name. The flag is cleared
     * first, so only the first weather event after loadPictures triggers a request, and that
     * request always passes isLoadMore true.
     */
    public void onEventMainThread(WeatherUpdateEvent updateEvent) {
        MojiLog.debug("picture", "picture:" + waitingWeatherUpdate);

        if (waitingWeatherUpdate) {
            waitingWeatherUpdate = false;
            if (MainFragment.fragmentInstance != null) {
                CityWeatherInfo cityWeatherInfo = WeatherData.getCityInfo(Gl.getCurrentCityIndex());
                if (cityWeatherInfo != null && cityWeatherInfo.m_cityID == -99) {
                    MainFragment.fragmentInstance.setCityName(cityWeatherInfo);
                }
            }
            requestPictures(true);
        }
    }

    protected abstract void requestPictures(boolean isLoadMore);

    protected void handleResponse(JSONObject jsonObj, boolean isLoadMore) {
        // A response arriving after the fragment has detached is dropped, before any view is
        // touched.
        if (getActivity() == null) {
            return;
        }

        FlowPictures oFlowPictureInfos = (FlowPictures) JsonUtils.fromJson(jsonObj.toString(), FlowPictures.class);
        if (isLoadMore) {
            // The pull-to-refresh container finishes with success before the result code is
            // checked, so it ends even when the code is neither 0 nor 2.
            pullToRefreshContainer.onComplete(true);
        }
        // Code 0 merges the page and code 2 only marks the end; any other code changes nothing
        // here.
        if (oFlowPictureInfos.rc.c == 0) {
            pageCursor = oFlowPictureInfos.page_cursor;
            List<OnePicture> requestPictures = new ArrayList<OnePicture>();
            for (int i = 0; i < oFlowPictureInfos.picture_list.size(); i++) {
                OnePicture newPicture = oFlowPictureInfos.picture_list.get(i);
                boolean needAddNewPicture = true;
                // An id already in pictures only updates its praise fields and is not added again,
                // so a refresh that overlaps loaded data adds no duplicates.
                for (OnePicture ctrlPicture : pictures) {
                    if (!newPicture.id.equals(ctrlPicture.id)) {
                        continue;
                    }
                    // 当有新旧两条照片的数据相同，就只需要更新赞的数据
                    ctrlPicture.praise_num = newPicture.praise_num;
                    ctrlPicture.is_praise = newPicture.is_praise;
                    needAddNewPicture = false;
                    break;
                }
                if (needAddNewPicture) {
                    // Only new pictures get the thumbnail base URL prefixed, and the base is
                    // chosen by whether the path ends with .webp; existing entries keep the path
                    // they already have.
                    newPicture.path = (newPicture.path.endsWith(".webp") ? "http://cdn.pictures.example/images/webp/sthumb/" : "http://cdn.pictures.example/images/sthumb/") +
                                      newPicture.path;
                    requestPictures.add(newPicture);
                }
                // extraInfo maps each picture id to its path; the first value stored for an id is
                // kept.
                if (!SnsMgr.getInstance().extraInfo.containsKey(newPicture.id)) {
                    SnsMgr.getInstance().extraInfo.put(newPicture.id, newPicture.path);
                }
            }

            // The id list is updated in the same order, and at the same end, as the pictures list,
            // so the two stay aligned.
            addPictureIds(requestPictures, isLoadMore);
            if (isLoadMore) {
                // isLoadMore results go to the front of the list and other results go to the end.
                pictures.addAll(0, requestPictures);
            } else {
                pictures.addAll(requestPictures);
            }

            MojiLog.debug("tl", "total pic count: " + pictures.size());
            emptyView.setVisibility(View.GONE);
            if (pictures.size() > 0) {
                messageLayout.setVisibility(View.GONE);
                loadingView.setVisibility(View.VISIBLE);
            }
            // A page shorter than pageSize means no more data; for example, 25 of 40 sets isEnd
            // and swaps the loading footer for the empty footer, which happens only once.
            if (!isEnd && oFlowPictureInfos.picture_list.size() < pageSize) {
                MojiLog.debug("tl", "isEnd = true");
                isEnd = true;
                listView.removeFooterView(loadingView);
                listView.addFooterView(emptyFooterView);
            }
            onPicturesLoaded(isLoadMore, oFlowPictureInfos);
            adapter.notifyDataSetChanged();
            isLoading = false;

            // A non-isLoadMore success moves to the next page unless the end was reached, while an
            // isLoadMore success resets pageIndex to 2, meaning page 1 has just been loaded.
            if (!isLoadMore) {
                if (!isEnd) {
                    pageIndex++;
                }
            } else {
                pageIndex = 2;
            }

            MojiLog.debug("chao", "请求成功" + pageIndex);
        } else if (oFlowPictureInfos.rc.c == 2) {
            if (!isEnd) {
                MojiLog.debug("tl", "isEnd = true");
                isEnd = true;
                listView.removeFooterView(loadingView);
            }
        }
    }

    protected void addPictureIds(List<OnePicture> requestPictures, boolean isLoadMore) {
        if (requestPictures.size() != 0 && getPictureIds() != null) {
            if (isLoadMore) {
                // Walking backwards and inserting each id at 0 keeps the batch order; [a, b] added
                // to [x] gives [a, b, x], matching pictures.addAll(0, ...).
                for (int i = requestPictures.size() - 1; i >= 0; i--) {
                    OnePicture nPicture = requestPictures.get(i);
                    getPictureIds().add(0, nPicture.id);
                }
            } else {
                for (OnePicture nPicture : requestPictures) {
                    getPictureIds().add(nPicture.id);
                }
            }
        }
    }

    /**
     * 图片数据处理完成后调用
     */
    protected abstract void onPicturesLoaded(boolean isLoadMore, FlowPictures flowPictures);

    protected abstract List<String> getPictureIds();

    protected void onLoadFailed(boolean isLoadMore) {
        // isLoading is cleared before the detach check, so a failure that arrives after detach
        // still lets later loads run.
        isLoading = false;
        if (getActivity() == null) {
            return;
        }
        // The pull-to-refresh prompt is shown only when nothing has loaded yet; existing pictures
        // stay on screen after a failure.
        if (pictures.size() == 0) {
            messageLayout.setVisibility(View.VISIBLE);
            secondMessage.setVisibility(View.GONE);
            firstMessage.setText(R.string.sns_notify_pull_refresh);
        }
        if (isLoadMore) {
            pullToRefreshContainer.onComplete(false);
        }
        onRequestFinished(isLoadMore);
    }

    /**
     * 图集请求失败处理后调用
     */
    protected abstract void onRequestFinished(boolean isLoadMore);

    protected void refreshPraise(FlowRemoteImageView image, OnePicture onePicture) {
        image.setPraised(onePicture.is_praise);
        image.setPraiseCount(onePicture.praise_num);
        image.invalidate();
    }

    protected void bindPicture(FlowRemoteImageView imageView, OnePicture onePicture) {
        // Marking the view not clear stops getView from binding it again until its path changes or
        // clearPicture runs.
        imageView.setPictureInfo(onePicture);
        imageView.setClearState(false);
        imageView.setLocation(onePicture.location);
        imageView.setPictureID(onePicture.id);
        imageView.setPraised(onePicture.is_praise);
        imageView.setNeedDrawPraise(false);
        imageView.setBorder(true);
        // The tag is set to the picture path, which onClick compares against a fixed string to
        // choose picFrom.
        imageView.setTag(onePicture.path);
        imageView.setUrl(onePicture.path);
        // Loading is skipped when the fragment has no activity, but the view's fields are still
        // set.
        if (getActivity() != null) {
            displayImageForContext(getActivity(), imageView, onePicture.path, onePicture.vagueUrl,
                                   onePicture.mainColor);
        }
        imageView.setOnClickListener(this);
    }

    public void clearPicture(FlowRemoteImageView imageView, OnePicture onePicture) {
        // Keeps location and praise current while marking the view clear, which makes getView call
        // bindPicture for the new picture.
        imageView.setClearState(true);
        imageView.setLocation(onePicture.location);
        imageView.setPraised(onePicture.is_praise);
        imageView.setPraiseCount(onePicture.praise_num);
    }

    /**
     * One holder per row; the layout always has three cell frames and two spacers, and
     * setColumnVisibility chooses how many of them are shown.
     */
    public static class ViewHolder {
        FlowRemoteImageView image1;
        FlowRemoteImageView image2;
        FlowRemoteImageView image3;
        FrameLayout column1Frame;
        FrameLayout column2Frame;
        FrameLayout column3Frame;
        ImageView interval1;
        ImageView interval2;
    }

    /**
     * Indexes outside 0..2 return null, and getView checks for null before using the result.
     */
    public FlowRemoteImageView getImageView(ViewHolder holder, int index) {
        FlowRemoteImageView imageView = null;
        switch (index) {
            case 0:
                imageView = holder.image1;
                break;
            case 1:
                imageView = holder.image2;
                break;
            case 2:
                imageView = holder.image3;
                break;
        }
        return imageView;
    }

    private FrameLayout getColumnFrame(ViewHolder holder, int index) {
        FrameLayout columnFrame = null;
        switch (index) {
            case 0:
                columnFrame = holder.column1Frame;
                break;
            case 1:
                columnFrame = holder.column2Frame;
                break;
            case 2:
                columnFrame = holder.column3Frame;
                break;
        }
        return columnFrame;
    }

    @Override
    public void onClick(final View v) {
        // Image taps open PictureActivity with request code 459, so onActivityResult can merge
        // praise changes made there. Exceptions from building or starting the Intent are printed
        // and the tap is ignored.
        if (v instanceof FlowRemoteImageView) {
            StatUtil.eventBoth(STAT_TAG.liveview_pic_amplify); // 统计图片放大的点击次数
            FlowRemoteImageView imageView = (FlowRemoteImageView) v;
            Intent dIntent = new Intent();
            try {
                if ("NearNowLiveviewFragment".equals(v.getTag())) {
                    dIntent.putExtra("picFrom", "NearNowLiveviewFragment");
                } else {
                    // picFrom is the runtime subclass's simple name unless the tapped view's tag
                    // is that fixed string.
                    dIntent.putExtra("picFrom", this.getClass().getSimpleName());
                }
                dIntent.putExtra("picPraised", imageView.isPraised());
                dIntent.putExtra("picID", imageView.getPictureId());
                dIntent.setClass(getActivity(), PictureActivity.class);
                startActivityForResult(dIntent, 459);
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else if (v == returnTopView) {
            if (listView != null) {
                listView.smoothScrollToPosition(0);
            }
        }
        // 去往更多图集页面
        else if (v == nearMoreLayout) {
            EventManager.getInstance().logEvent(EVENT_TAG.NEW_LIVEVIEW_MORE_NEAR_MOMENT_CLICK);
            Intent intent = new Intent(getActivity(), NearMoreActivity.class);
            startActivity(intent);
        }
    }
}
