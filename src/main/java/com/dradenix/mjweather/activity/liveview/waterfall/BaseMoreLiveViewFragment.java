/*
 * Shows a paged, pull-to-refresh list of live-view pictures, laid out one to three per row and
 * fetched from the live-view service. loadPictures builds a JSON request from the host activity
 * type and mDestinationFragment, and the response handlers feed onPicturesLoaded or onLoadFailed.
 * Those methods merge the results into the shared pictures list and into the subclass's id list
 * from getPictureIds, keeping both in the same order, then notify PictureAdapter. When the intent
 * carries a draft, a local placeholder with id "temp_id" sits at index 0 until a tap swaps in the
 * uploaded picture. EventBus events reload the list after a weather update and show the republish
 * bar when publishing fails.
 */
package com.dradenix.mjweather.activity.liveview.waterfall;

import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AnimationSet;
import android.view.animation.ScaleAnimation;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.dradenix.mjweather.Gl;
import com.dradenix.mjweather.R;
import com.dradenix.mjweather.activity.liveview.PictureActivity;
import com.dradenix.mjweather.activity.liveview.SnsMgr;
import com.dradenix.mjweather.activity.main.MainActivity;
import com.dradenix.mjweather.activity.main.MainFragment;
import com.dradenix.mjweather.data.enumdata.STAT_TAG;
import com.dradenix.mjweather.data.event.PublishPicStatue;
import com.dradenix.mjweather.data.event.UpPicSuceessEvent;
import com.dradenix.mjweather.data.event.WeatherUpdateEvent;
import com.dradenix.mjweather.data.liveview.DraftMsg;
import com.dradenix.mjweather.data.liveview.FlowPictures;
import com.dradenix.mjweather.data.liveview.OnePicture;
import com.dradenix.mjweather.data.skin.SkinUtil;
import com.dradenix.mjweather.data.weather.CityWeatherInfo;
import com.dradenix.mjweather.data.weather.WeatherData;
import com.dradenix.mjweather.event.EVENT_TAG;
import com.dradenix.mjweather.event.EventManager;
import com.dradenix.mjweather.fragment.BaseFragment;
import com.dradenix.mjweather.network.LiveViewAsynClient;
import com.dradenix.mjweather.util.CDialogManager;
import com.dradenix.mjweather.util.ImmersiveStatusBar;
import com.dradenix.mjweather.util.JsonUtils;
import com.dradenix.mjweather.util.MojiDateUtil;
import com.dradenix.mjweather.util.ResUtil;
import com.dradenix.mjweather.util.StatUtil;
import com.dradenix.mjweather.util.UiUtil;
import com.dradenix.mjweather.util.UploadImageUtil;
import com.dradenix.mjweather.util.Util;
import com.dradenix.mjweather.util.db.NewPictureSqliteManager;
import com.dradenix.mjweather.util.db.SnsDraftSqliteManager;
import com.dradenix.mjweather.util.image.ImageLoaderUtil;
import com.dradenix.mjweather.util.log.MojiLog;
import com.dradenix.mjweather.util.weather.WeatherUpdater;
import com.dradenix.mjweather.view.PullToFreshContainer;
import com.dradenix.mjweather.view.liveview.FlowRemoteImageView;
import com.dradenix.mjweather.view.liveview.LiveViewTimeView;
import com.dradenix.mjweather.view.liveview.RemoteImageView;
import com.squareup.picasso.Picasso;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Random;

import org.json.JSONObject;

/**
 * Subclasses supply the id list that mirrors pictures and the hooks run after a load. They may
 * change mLayoutId and mDestinationFragment before onCreateView runs.
 */
public abstract class BaseMoreLiveViewFragment extends BaseFragment implements
        View.OnClickListener {

    protected LinearLayout t_emptyView;
    protected PictureAdapter t_pictureAdapter;
    protected ListView t_pictureList;
    protected RelativeLayout t_Empty;
    protected LinearLayout t_Footier;
    /**
     * Page cursor from the last successful response. In the cursor-based request it is sent
     * together with page_past "1" to fetch older pictures.
     */
    protected String t_cursor;
    /**
     * Page size sent with every request. A successful response holding fewer pictures than this
     * marks the end of the list.
     */
    protected int t_pageLength = 40;
    public LayoutInflater mInflater;
    protected TextView title;
    protected TextView subtitle;
    protected PullToFreshContainer pullListView;

    protected float density;

    protected LiveViewMainFragment mLiveViewMainFragment;

    public int mPosition;

    protected LinearLayout mScrollTitleLayout;

    /**
     * Top margin given to the pull container in initViews, so the list starts below the title bar
     * and, in immersive mode, below the status bar too.
     */
    protected int mTitleBarHeight;
    /**
     * Pictures per list row. setShowPicLimitColumn keeps it within 1 to 3, and onCreate sets it to
     * 2.
     */
    public int picShowLimit = 3;
    /**
     * Flat list that PictureAdapter slices into rows, and the fragment owns it. Index 0 may hold
     * the local draft placeholder. Every insert or removal here is mirrored in getPictureIds so
     * the two lists stay at the same positions.
     */
    protected final List<OnePicture> pictures = new ArrayList<OnePicture>();

    /**
     * Holds the live-view picture height minus the title bar height and the message margin. In
     * immersive mode the status bar height is also taken off.
     */
    protected int mScreenWidth;
    protected int subTitleHeight;

    protected int mBannerTop;

    /**
     * Layout inflated in onCreateView. A subclass must replace it before that call for the change
     * to take effect.
     */
    protected int mLayoutId = R.layout.layout_sns_base_more_liveview;

    private TextView mTimeTextView;
    private LiveViewTimeView mLiveViewTimeView;

    private ImageView mLocationIcon;
    private TextView mCityNameTextView;
    /**
     * When 0, the fragment shows the new timeline: it reads the draft from the intent, shows the
     * publish bar and uses cursor paging. Any other value uses page-numbered hot timeline requests
     * and hides the publish bar.
     */
    protected int mDestinationFragment = 0;
    protected RelativeLayout mPicPublishedLayout;
    /**
     * Draft passed in the activity intent as "sns_draft". It is read only when
     * mDestinationFragment is 0, and it drives the placeholder, the city label and the request
     * location.
     */
    private DraftMsg mDraftMsg;
    // Set while the just-published draft waits for its local picture to show (scale animation).
    boolean hasDraft;
    // Last visible list position, read when scrolling stops.
    int refreshMode;


    private SnsDraftSqliteManager mSnsDraftSqLiteManager;


    private RemoteImageView imageView;
    private TextView bt_agin_publish;
    private ImageView closePublishBtn;
    private NewPictureSqliteManager mNewPictureSqLiteManager;

    /**
     * Clamps the requested column count. For example, 5 becomes 3, 0 becomes 1, and 2 stays 2.
     */
    public void setShowPicLimitColumn(int num) {
        if (num > 3) {
            picShowLimit = 3;
        } else if (num < 1) {
            picShowLimit = 1;
        } else {
            picShowLimit = num;
        }
    }

    /**
     * The order of these calls matters. The column count must be set before t_PicWidth is derived
     * from it, and the EventBus registration here is undone in onDestroy.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setShowPicLimitColumn(2);

        EventBus.getDefault().register(this);
        initializeSizeParameter();
        // Column width in pixels. A 1080-pixel-wide display with 2 columns gives 540. The value is
        // not recomputed if the column count changes later.
        t_PicWidth = getResources().getDisplayMetrics().widthPixels / picShowLimit;
        bottombarHeight = ResUtil.getDimension2(R.dimen.city_liveview_bar_height);
        density = getResources().getDisplayMetrics().density;
        // Empties the subclass id list and the shared extraInfo map, so no ids from an earlier
        // fragment remain when the list starts empty.
        clearCache();
        mSnsDraftSqLiteManager = SnsDraftSqliteManager.getInstance(getActivity());
        // The dialog manager is created only while an activity is attached. The UpPicSuceessEvent
        // handler relies on it.
        if (getActivity() != null) {
            mShowDraftDialogManager = new CDialogManager(getActivity());
        }
        mRandom = new Random();
    }

    /**
     * getPictureIds may return null, which is why it is checked first. extraInfo is the SnsMgr
     * singleton map from picture id to picture path, which onPicturesLoaded fills.
     */
    public void clearCache() {
        if (getPictureIds() != null) {
            getPictureIds().clear();
        }
        if (SnsMgr.getInstance().extraInfo != null) {
            SnsMgr.getInstance().extraInfo.clear();
        }
    }

    /**
     * Derives the layout heights from dimension resources. For example, take a picture height of
     * 300, a title bar of 48, a message margin of 20, a banner margin of 10 and a status bar of 24
     * in immersive mode. mBannerTop becomes 34 and mScreenWidth 232. subTitleHeight becomes
     * (int)(232 + 27.2) = 259, then 235 after the status bar is taken off. mTitleBarHeight becomes
     * 72.
     */
    private void initializeSizeParameter() {
        if (Gl.isMIUIV6() || Util.isImmersiveSupported()) {
            mBannerTop = (int) ResUtil.getDimension2(R.dimen.full_banner_margintop) + UiUtil.getStatusBarHeight();
        } else {
            mBannerTop = (int) ResUtil.getDimension2(R.dimen.full_banner_margintop);
        }

        mScreenWidth = (int) (ResUtil.getDimension2(R.dimen.city_liveview_pic_height) - ResUtil.getDimension2(R.dimen.title_bar_height) - ResUtil
                .getDimension2(R.dimen.message_layout_margin_top));

        subTitleHeight = (int) (mScreenWidth + Math.abs(mBannerTop) * 0.8f);

        if (Gl.isMIUIV6() || Util.isImmersiveSupported()) {
            int height = Gl.getStatusBarHeightTransparent();
            // A cached height of 0 means the transparent status bar height was never measured. It
            // is measured once here and saved through Gl so later fragments reuse it.
            if (height == 0) {
                height = ImmersiveStatusBar.getStatusBarHeight(getActivity());
                Gl.saveStatusBarHeightTransparent(height);
            }
            mScreenWidth -= height;
            subTitleHeight -= height;
            mTitleBarHeight = height + (int) ResUtil
                    .getDimension2(R.dimen.title_bar_height);
        } else {
            mTitleBarHeight = (int) ResUtil.getDimension2(R.dimen.title_bar_height);
        }
    }


    /**
     * initViews must run before initListView, which needs the list and the footer views, and
     * before bindListeners, which needs the buttons.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View mView = inflater.inflate(mLayoutId, null, true);
        mInflater = getActivity().getLayoutInflater();
        initViews(mView);
        initListView();
        bindListeners();
        if (mDestinationFragment == 0) {
            mDraftMsg = (DraftMsg) getActivity().getIntent().getSerializableExtra("sns_draft");
            // A draft in the intent marks the city as known and arms the placeholder logic in
            // onPicturesLoaded and bindPicture.
            if (mDraftMsg != null) {
                isCityIDGetted = true;
                hasDraft = true;
            }
        }
        return mView;
    }

    /**
     * The scroll and refresh listeners are separate classes that receive this fragment, so they
     * can call back into its package-private members.
     */
    protected void bindListeners() {
        closePublishBtn.setOnClickListener(this);
        bt_agin_publish.setOnClickListener(this);
        mScrollTotop.setOnClickListener(this);
        t_pictureList.setOnScrollListener(new BaseMoreScrollListener(this));
        pullListView.setOnRefreshListener(new BaseMoreRefreshListener(this));
    }

    /**
     * 返回顶部
     */
    protected ImageView mScrollTotop;

    /**
     * Looks up every view field used elsewhere in the fragment. The loading footer starts hidden
     * and is shown by onPicturesLoaded once pictures arrive.
     */
    protected void initViews(View view) {
        t_Footier = (LinearLayout) LayoutInflater.from(getActivity()).inflate(
                R.layout.loading_view_black, null);
        t_Footier.setVisibility(View.GONE);
        t_emptyView = (LinearLayout) LayoutInflater.from(getActivity()).inflate(R.layout.footer_empty_liveview, null);
        t_Empty = (RelativeLayout) view.findViewById(R.id.empty);
        pullListView = (PullToFreshContainer) view.findViewById(R.id.pulltofresh);
        pullListView.setRefreshTextID(R.string.hot_picture_refreshing);
        // Moves the pull container down by mTitleBarHeight, keeping the other margins, so the list
        // does not sit under the title bar.
        RelativeLayout.LayoutParams mLayoutParams = (RelativeLayout.LayoutParams) pullListView.getLayoutParams();
        mLayoutParams.setMargins(mLayoutParams.leftMargin, mTitleBarHeight, mLayoutParams.rightMargin, mLayoutParams.bottomMargin);
        pullListView.requestLayout();
        t_pictureList = (ListView) view.findViewById(R.id.liveview_list);
        mScrollTotop = (ImageView) view.findViewById(R.id.iv_return_top);
        mScrollTitleLayout = (LinearLayout) view.findViewById(R.id.message_layout);
        title = (TextView) view.findViewById(R.id.first_message);
        subtitle = (TextView) view.findViewById(R.id.second_message);


        mPicPublishedLayout = (RelativeLayout) view.findViewById(R.id.city_liveview_name_bar);

        mTimeTextView = (TextView) view.findViewById(R.id.time_textview);

        mLiveViewTimeView = (LiveViewTimeView) view.findViewById(R.id.liveview_timeview);

        mLocationIcon = (ImageView) view.findViewById(R.id.location_icon_iv);

        mCityNameTextView = (TextView) view.findViewById(R.id.city_name_textview);

        bt_agin_publish = (TextView) view.findViewById(R.id.tv_again_publish);
        closePublishBtn = (ImageView) view.findViewById(R.id.close_publish_msg);
        mPicPublishedRelativeLayout = (RelativeLayout) view.findViewById(R.id.rl_publisd_fail_item);
        imageView = (RemoteImageView) view.findViewById(R.id.ri_publish_fail);
        imageView.setBorder(true);
        // Only the new timeline (destination 0) shows the publish name bar. Other destinations
        // also hide the publish-failure row.
        if (mDestinationFragment == 0) {
            mPicPublishedLayout.setVisibility(View.VISIBLE);
        } else {
            mPicPublishedLayout.setVisibility(View.GONE);
            mPicPublishedRelativeLayout.setVisibility(View.GONE);
        }
        // When no main live-view fragment was set, it is taken from the main activity's current
        // tab, but only if that tab holds a LiveViewMainFragment.
        if (mLiveViewMainFragment == null && MainActivity.instance != null && MainActivity.instance.mTabHost != null) {
            Fragment mfragment = MainActivity.instance.mTabHost.getCurrentFragment();
            if (mfragment instanceof LiveViewMainFragment) {
                mLiveViewMainFragment = (LiveViewMainFragment) mfragment;
            }
        }
    }

    /**
     * The location icon shows only when the current city's id is -99. A draft's city name takes
     * priority over the SnsMgr name, and the draft's province is used when the city is empty.
     */
    protected void updateCityName() {
        if (WeatherData.getCityInfo(Gl.getCurrentCityIndex()).m_cityID == -99) {
            mLocationIcon.setVisibility(View.VISIBLE);
        } else {
            mLocationIcon.setVisibility(View.GONE);
        }
        if (mDraftMsg != null) {
            if (TextUtils.isEmpty(mDraftMsg.getCity())) {
                mCityNameTextView.setText(mDraftMsg.getProvince());
            } else {
                mCityNameTextView.setText(mDraftMsg.getCity());
            }
        } else {
            mCityNameTextView.setText(SnsMgr.getInstance().getCityName());
        }
    }

    private String mLastTimeString = "";

    /**
     * pictureTime is a millisecond timestamp in decimal text. A repeat of the last value returns
     * early, so scrolling within one picture does not reformat. Times from today show hours and
     * minutes; other days also show month and day. A non-numeric string makes Long.parseLong throw
     * NumberFormatException.
     */
    void updateTime(boolean showInTimeView, String pictureTime) {
        if (!mLastTimeString.equals(pictureTime)) {
            mLastTimeString = pictureTime;
            Long pictureTimeLong = Long.parseLong(pictureTime);
            Date date = new Date(pictureTimeLong);
            if (MojiDateUtil.isToday(date)) {
                mTimeTextView
                        .setText(MojiDateUtil.formatDate(date, "HH:mm"));
            } else {
                mTimeTextView
                        .setText(MojiDateUtil.formatDate(date, "MM-dd HH:mm"));
            }
            if (showInTimeView) {
                mLiveViewTimeView.setTime(date);
            }
        }
    }

    private void initListView() {
        // The footer is added before setAdapter. On older Android releases ListView accepts
        // footers only before an adapter is set.
        t_pictureList.addFooterView(t_Footier);
        t_pictureAdapter = new PictureAdapter();
        t_pictureList.setDividerHeight((int) ResUtil
                .getDimension2(R.dimen.liveview_interval));
        t_pictureList.setAdapter(t_pictureAdapter);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        MojiLog.debug("tl", "onActivityResult, requestCode = " + requestCode);

        // Request code 459 is the one onClick uses to open PictureActivity. The "ids" extra lists
        // ids, each followed by ";". For "a;b;" with pictures a and c, only a gets one more praise
        // and is marked praised.
        if (requestCode == 459) {
            if (data == null)
                return;

            String praised_id = data.getStringExtra("ids");
            MojiLog.debug("tl", "data!=null, ids = " + praised_id);
            if (!Util.isEmpty(praised_id)) {
                for (OnePicture pic : pictures) {
                    if (!Util.isEmpty(pic.id) && praised_id.contains(pic.id + ";")) {
                        pic.praise_num++;
                        pic.is_praise = true;
                        t_pictureAdapter.notifyDataSetChanged();
                    }
                }
            }
        }
        // Request code 456 opens photo sharing, except when the release string is "4.1.1".
        if (!"4.1.1".equals(android.os.Build.VERSION.RELEASE)) {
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

    /**
     * Logs which timeline was refreshed. A load already in flight only gets the refresh indicator.
     * If the current city has id -99 and its weather city id is still 0, the weather is updated
     * first, and the WeatherUpdateEvent handler then loads the pictures.
     */
    protected void requestPictureFlow(boolean isResume) {
        if (mDestinationFragment == 0) {
            EventManager.getInstance().logEvent(
                    EVENT_TAG.NEW_LIVEVIEW_NEAR_MOMENT_NEW_REFRESH);
        } else {
            EventManager.getInstance().logEvent(
                    EVENT_TAG.NEW_LIVEVIEW_NEAR_MOMENT_HOT_REFRESH);
        }
        MojiLog.debugWithObject(this, "loadImage2Waterfall:" + isResume);
        if (t_isFragmentLoading) {

            if (isResume) {
                MojiLog.debug("chao", "loadImageWallFlow");
            }
            pullListView.startRefresh();
        } else {
            CityWeatherInfo mCity = WeatherData
                    .getCityInfo(Gl.getCurrentCityIndex());
            if (mCity != null
                    && mCity.m_cityID == -99
                    && mCity.mWeatherMainInfo.mCityId == 0) {
                mFirstInitImageFlow = true;
                WeatherUpdater.create().updateWeatherWithFlag(Gl.getCurrentCityIndex(), false, false);
            } else {
                loadPictures(isResume);
            }
        }
    }

    /**
     * Set to true in onCreateView when a draft arrives with the intent.
     */
    boolean isCityIDGetted = false;

    /**
     * EventBus delivers this on the main thread. The mFirstInitImageFlow flag limits it to the one
     * update that requestPictureFlow deferred; any other weather update is ignored.
     */
    public void onEventMainThread(WeatherUpdateEvent event) {

        MojiLog.debug("picture", "picture:" + mFirstInitImageFlow);
        if (mFirstInitImageFlow) {
            mFirstInitImageFlow = false;
            if (MainFragment.fragmentInstance != null) {
                CityWeatherInfo mCity = WeatherData
                        .getCityInfo(Gl
                                .getCurrentCityIndex());
                if (mCity != null && mCity.m_cityID == -99) {
                    MainFragment.fragmentInstance.setCityName(mCity);
                }
            }
            loadPictures(true);
        }
    }

    /**
     * After a successful upload on the new timeline, a user not logged in to SNS is asked to log
     * in.
     */
    public void onEventMainThread(UpPicSuceessEvent event){
        if (!Gl.isSnsLogin() && mDestinationFragment == 0) {
            mShowDraftDialogManager.showLoginDialog();
        }
    }

    /**
     * 根据图片发布状态显示发布失败的提示
     */
    public void onEventMainThread(PublishPicStatue event) {
        // States 0 and 3 mark an upload as done so the placeholder may open. States 1 and 2 show
        // the failure bar with the thumbnail of the first saved draft, which is kept in mFirstDraft
        // for republishing.
        if (mDestinationFragment == 0) {
            switch (event.getmState()) {
                case 0:
                    mIsOnePublish = true;
                    break;
                case 1:
                    mPicPublishedRelativeLayout.setVisibility(View.VISIBLE);
                    // The first saved draft is read again on each failure. mFirstDraft therefore
                    // always holds what the republish button will upload, and its image path is
                    // relative to the draft directory.
                    mFirstDraft = mSnsDraftSqLiteManager.getFirstDraft();
                    if (mFirstDraft != null && mFirstDraft.getImgPath() != null) {
                        String imgPath = "file://" + SkinUtil.sUgcDraftBox + mFirstDraft.getImgPath();
                        displayImageWithOptions(imageView, imgPath, ImageLoaderUtil.getDefaultDisplayOptions(getActivity()));
                    }
                    break;
                case 2:
                    mPicPublishedRelativeLayout.setVisibility(View.VISIBLE);
                    mFirstDraft = mSnsDraftSqLiteManager.getFirstDraft();
                    if (mFirstDraft != null && mFirstDraft.getImgPath() != null) {
                        String imgPath = "file://" + SkinUtil.sUgcDraftBox + mFirstDraft.getImgPath();
                        displayImageWithOptions(imageView, imgPath, ImageLoaderUtil.getDefaultDisplayOptions(getActivity()));
                    }
                    break;
                case 3:
                    mIsOnePublish = true;
                    break;
                default:
                    break;
            }
        } else {
            // Other destinations never show the failure row, whatever the state.
            mPicPublishedRelativeLayout.setVisibility(View.GONE);
        }
    }

    /**
     * Shrinks the view from twice its size to normal size around its centre over delayTime
     * milliseconds. Fill-before applies the doubled scale before the animation starts.
     */
    void playScaleAnimation(View textView, long delayTime) {
        AnimationSet animationSet = new AnimationSet(true);
        animationSet.setDuration(delayTime);
        ScaleAnimation scaleAnimation = new ScaleAnimation(2, 1, 2, 1, ScaleAnimation.RELATIVE_TO_SELF, 0.5f,
                ScaleAnimation.RELATIVE_TO_SELF, 0.5f);

        animationSet.addAnimation(scaleAnimation);
        animationSet.setFillBefore(true);
        textView.startAnimation(animationSet);
    }

    /**
     * 将草稿转换成一张本地图片
     *
     * @param mDraftmsg
     * @param isSdCard  为true时图片路径加上草稿箱目录
     * @return
     */
    public OnePicture draftToPicture(DraftMsg mDraftmsg, boolean isSdCard) {
        // The "temp_id" id is what onPicturesLoaded, onClick and bindPicture use to recognise the
        // placeholder. onPicturesLoaded passes false because the intent draft's path is already
        // absolute. onLoadFailed passes true because a database draft's path is relative to the
        // draft directory.
        OnePicture mOnePicture = new OnePicture();
        if (isSdCard) {
            mOnePicture.path = "file:///" + SkinUtil.sUgcDraftBox + mDraftmsg.getImgPath();
        } else {
            mOnePicture.path = "file:///" + mDraftmsg.getImgPath();
        }
        MojiLog.error("chuan", "onePicture.path = " + mOnePicture.path);
        mOnePicture.location = mDraftmsg.getLocation();
        mOnePicture.isLocal = true;
        mOnePicture.id = "temp_id";
        mOnePicture.create_time = String.valueOf(System.currentTimeMillis());
        return mOnePicture;
    }

    /**
     * Merges one response into pictures. A response code of 0 means success and 2 means the end
     * was reached. For example, with [temp_id, A, B] and a refresh that returns [C, A], the
     * placeholder is removed, A only gets its praise state updated, and C gets the thumbnail
     * prefix. This gives [C, A, B], and the placeholder is then put back as [temp_id, C, A, B].
     */
    protected void onPicturesLoaded(JSONObject responseInfo, boolean isRefresh) {
        // A response can arrive after the fragment is detached, and the views must not be touched
        // then.
        if (getActivity() == null) {
            return;
        }
        FlowPictures result = (FlowPictures) JsonUtils.fromJson(responseInfo.toString(),
                FlowPictures.class);
        MojiLog.debugWithObject(this,
                "result.picture_list.size() = " + result.picture_list.size());
        if (isRefresh) {
            pullListView.startRefresh();
        }
        OnePicture removedDraft = null;
        if (pictures.size() != 0) {
            // The placeholder is removed before merging, so a refresh prepends new pictures after
            // it rather than before it. Removing by value takes the first matching id string,
            // which keeps the id list in step.
            if (mDraftMsg != null && result.rc.c == 0 && "temp_id".equals(pictures.get(0).id)) {
                removedDraft = pictures.remove(0);
                getPictureIds().remove(getPictureIds().get(0));
            }
        }
        if (result.rc.c == 0) {
            t_cursor = result.page_cursor;
            List<OnePicture> addTempPictures = new ArrayList<OnePicture>();
            for (int i = 0; i < result.picture_list.size(); i++) {
                OnePicture pictureInList = result.picture_list.get(i);
                boolean needAdd = true;
                // A picture id already in the list only gets its praise count and state updated,
                // so the same picture is never added twice.
                for (OnePicture picture : pictures) {
                    if (pictureInList.id.equals(picture.id)) {
                        picture.praise_num = pictureInList.praise_num;
                        picture.is_praise = pictureInList.is_praise;
                        needAdd = false;
                        break;
                    }
                }
                if (needAdd) {
                    String SImgPath;
                    // Server paths are relative. The thumbnail base is chosen by whether the file
                    // ends in .webp.
                    if (pictureInList.path.endsWith(".webp")) {
                        SImgPath = "http://cdn.pictures.example/images/webp/sthumb/";
                    } else {
                        SImgPath = "http://cdn.pictures.example/images/sthumb/";
                    }
                    pictureInList.path = SImgPath + pictureInList.path;
                    addTempPictures.add(pictureInList);
                }
                if (!SnsMgr.getInstance().extraInfo.containsKey(pictureInList.id)) {
                    SnsMgr.getInstance().extraInfo.put(pictureInList.id, pictureInList.path);
                }
            }

            // Ids are added before the pictures, in the same order and at the same end, so both
            // lists stay parallel.
            addPictureIds(addTempPictures, isRefresh);
            if (isRefresh) {
                pictures.addAll(0, addTempPictures);
            } else {
                pictures.addAll(addTempPictures);
            }

            // The draft from the intent becomes a placeholder only on the first successful load.
            // Later loads put back the placeholder that was removed above.
            if (mDraftMsg != null && mFirsAddDraft) {
                OnePicture mOnePicture = draftToPicture(mDraftMsg, false);
                getPictureIds().add(0, mOnePicture.id);
                pictures.add(0, mOnePicture);
                mFirsAddDraft = false;
                if (!SnsMgr.getInstance().extraInfo.containsKey(mOnePicture.id)) {
                    SnsMgr.getInstance().extraInfo.put(mOnePicture.id, mOnePicture.path);
                }
            } else if (removedDraft != null) {
                getPictureIds().add(0, removedDraft.id);
                pictures.add(0, removedDraft);
            }
            MojiLog.debug("tl", "total pic count: " + pictures.size());
            t_Empty.setVisibility(View.GONE);
            if (pictures.size() > 0) {
                mScrollTitleLayout.setVisibility(View.GONE);
                t_Footier.setVisibility(View.VISIBLE);
            }

            // Example: with t_pageLength 40, a page of 25 pictures sets mIsEnd and swaps the
            // loading footer for the empty footer. This happens only once, because mIsEnd stays
            // true.
            if (!mIsEnd
                    && result.picture_list.size() < t_pageLength) {
                MojiLog.debug("tl", "isEnd = true");
                mIsEnd = true;
                t_pictureList.removeFooterView(t_Footier);
                t_pictureList.addFooterView(t_emptyView);
            }
            onPictureListLoaded(isRefresh, result);

            if (mDraftMsg != null && mLoadCount == 1) {
            }
            mLoadCount++;
            t_pictureAdapter.notifyDataSetChanged();
            t_isFragmentLoading = false;
            // mPageNow is the next page to request. Loading more advances it unless the end was
            // reached. A refresh has just loaded page 1, so the next page is 2.
            if (!isRefresh) {
                if (!mIsEnd) {
                    mPageNow++;
                }
            } else {
                mPageNow = 2;
            }
            MojiLog.debug("chao", "请求成功" + mPageNow);
        } else if (result.rc.c == 2) {
            if (!mIsEnd) {
                MojiLog.debug("tl", "isEnd = true");
                mIsEnd = true;
                t_pictureList.removeFooterView(t_Footier);
            }
        }
    }

    /**
     * On refresh, the loop runs backwards and inserts each id at 0, so the order is kept.
     * Inserting [C, D] puts D first, then C ahead of it, giving [C, D, ...]. Nothing happens for
     * an empty batch or a null id list.
     */
    protected void addPictureIds(List<OnePicture> addTempPictures,
                                 boolean isRefresh) {
        if (addTempPictures.size() != 0 && getPictureIds() != null) {
            if (isRefresh) {
                for (int i = addTempPictures.size() - 1; i >= 0; i--) {
                    getPictureIds().add(0, addTempPictures.get(i).id);

                }
            } else {
                for (OnePicture mLiveViewPictureModel : addTempPictures) {
                    getPictureIds().add(mLiveViewPictureModel.id);
                }
            }
        }
    }

    /**
     * Clears the loading flag so later requests go through. It works on views only while an
     * activity is attached, and it calls onLoadComplete on that path only.
     */
    protected void onLoadFailed(boolean isResume) {
        t_isFragmentLoading = false;

        if (getActivity() != null) {
            if (mDraftMsg != null) {
                // With no network, the first saved draft becomes the placeholder. Clearing the
                // error info stops a later failure from adding it a second time.
                if (mDraftMsg.getErrorInfo().equals("noNetwork")) {
                    mFirstDraft = mSnsDraftSqLiteManager.getFirstDraft();
                    if (mFirstDraft != null) {
                        OnePicture mOnePicture = draftToPicture(mFirstDraft, true);
                        getPictureIds().add(0, mOnePicture.id);
                        pictures.add(0, mOnePicture);
                        mDraftMsg.setErrorInfo("");
                        t_pictureAdapter.notifyDataSetChanged();
                    }
                }
            }
            // An empty list shows the pull-to-refresh hint with no subtitle. Otherwise the hint
            // area stays hidden.
            if (pictures.size() == 0) {
                mScrollTitleLayout.setVisibility(View.VISIBLE);
                subtitle.setVisibility(View.GONE);
                title.setText(R.string.sns_notify_pull_refresh);
            } else {
                t_Empty.setVisibility(View.GONE);
                if (pictures.size() > 0) {
                    mScrollTitleLayout.setVisibility(View.GONE);
                }
            }
            MojiLog.debug("tl", "loadImageFail: " + isResume);
            if (isResume) {
                pullListView.startRefresh();
            }
            onLoadComplete(isResume);
        }
    }

    /**
     * Called after a successful merge and before the adapter is notified, so a subclass sees the
     * final pictures list.
     */
    protected abstract void onPictureListLoaded(boolean isRefresh, FlowPictures result);

    /**
     * Called at the end of onLoadFailed. The isResume flag is passed on unchanged.
     */
    protected abstract void onLoadComplete(boolean isResume);

    /**
     * Must return the id list kept at the same positions as pictures. Callers in onPicturesLoaded
     * and onClick use it without a null check.
     */
    protected abstract List<String> getPictureIds();

    /**
     * Updates only the praise overlay, without reloading the image.
     */
    protected void refreshPraise(FlowRemoteImageView remote_img, OnePicture pic) {
        remote_img.setPraised(pic.is_praise);
        remote_img.setPraiseCount(pic.praise_num);
        remote_img.invalidate();
    }

    /**
     * The placeholder is loaded from the draft file through a new Picasso instance, scaled to the
     * column width. If the column is wider than the image, the height is set to the column width.
     * Otherwise the height is scaled in proportion: for a width of 540 and a 1080x1440 image this
     * gives 720, and a 400x300 image gives 540. A non-numeric draft size makes Integer.parseInt
     * throw.
     */
    protected void bindPicture(FlowRemoteImageView remote_img, OnePicture pic) {
        remote_img.setPictureID(pic.id);
        if (pic.isLocal && (mDraftMsg != null)) {
            int w = Integer.parseInt(mDraftMsg.getImgWidth());
            int h = Integer.parseInt(mDraftMsg.getImgHeight());
            int newHegit = h;
            if (t_PicWidth > w) {
                newHegit = t_PicWidth;
            } else {
                newHegit = (int) ((float) h * t_PicWidth / w);
            }
            Picasso.Builder builder = new Picasso.Builder(getActivity());
            builder.listener(new BaseMorePicassoListener(this));
            Picasso picasso = builder.build();
            picasso

                    .load(pic.path)
                    .resize(t_PicWidth, newHegit)
                    .into(remote_img,
                            new PicassoImageCallback(this, pic, remote_img, picasso));
        } else {
            // Remote pictures go through the inherited loader, which also receives the blurred
            // preview URL and the main colour.
            displayImageForContext(getActivity(), remote_img, pic.path, pic.vagueUrl, pic.mainColor);
        }
        remote_img.setIsLoacalData(pic.isLocal);
        remote_img.setPraiseCount(pic.praise_num);
        remote_img.setPraised(pic.is_praise);
        // The path stored as the URL is what getView compares to tell whether a recycled view
        // already shows this picture.
        remote_img.setTag(pic.path);
        remote_img.setUrl(pic.path);
        remote_img.setLocation(pic.location);
        remote_img.setPictureInfo(pic);
        remote_img.setTextSize(13);
        remote_img.setClearState(false);
        remote_img.setBorder(true);
        remote_img.setOnClickListener(this);
        remote_img.setNeedDrawPraise(true);
        remote_img.setClickable(true);
        remote_img.setNeedTouchPraise(true);
        remote_img.setFromHot(true);
    }

    /**
     * Sets the clear state, which makes getView rebind the image for the new picture.
     */
    public void resetPictureView(FlowRemoteImageView remote_img, OnePicture pic) {
        remote_img.setClearState(true);
        remote_img.setLocation(pic.location);
        remote_img.setPraised(pic.is_praise);
        remote_img.setPraiseCount(pic.praise_num);
    }

    /**
     * Maps slot index 0 to 2 onto the holder's image views. Any other index gives null.
     */
    public FlowRemoteImageView getPictureView(ViewHolder holder, int index) {
        FlowRemoteImageView remoteImage = null;
        switch (index) {
            case 0:
                remoteImage = holder.image1;
                break;
            case 1:
                remoteImage = holder.image2;
                break;
            case 2:
                remoteImage = holder.image3;
                break;
        }
        return remoteImage;
    }

    /**
     * Same mapping as getPictureView, but for the frames that hold each image.
     */
    private FrameLayout getPictureFrame(ViewHolder holder, int index) {
        FrameLayout frameLayout = null;
        switch (index) {
            case 0:
                frameLayout = holder.frame1;
                break;
            case 1:
                frameLayout = holder.frame2;
                break;
            case 2:
                frameLayout = holder.frame3;
                break;
        }
        return frameLayout;
    }

    @Override
    public void onClick(View v) {
        // Tapping a picture records a statistics event and then opens it, or handles the
        // placeholder.
        if (v instanceof FlowRemoteImageView) {
            StatUtil.eventBoth(STAT_TAG.liveview_pic_amplify);

            FlowRemoteImageView remote_img = (FlowRemoteImageView) v;
            Intent intent = new Intent();
            if (remote_img.getPictureId().equals(
                    "temp_id")) {
                if (mIsOnePublish) {
                    mNewPictureSqLiteManager = new NewPictureSqliteManager(getActivity());
                    ArrayList<OnePicture> pArrayList = mNewPictureSqLiteManager.getAllPictures();
                    if (pArrayList.size() == 0) {
                        Toast.makeText(getActivity(), "手比网快呀！图片还没上传成功呢~", Toast.LENGTH_SHORT).show();
                    } else {
                        OnePicture mPicture = pArrayList.get(0);
                        String SImgPath;
                        if (mPicture.path.endsWith(".webp")) {
                            SImgPath = "http://cdn.pictures.example/images/webp/sthumb/";
                        } else {
                            SImgPath = "http://cdn.pictures.example/images/sthumb/";
                        }
                        mPicture.path = SImgPath + mPicture.path;
                        getPictureIds().remove(getPictureIds().get(0));
                        getPictureIds().add(0, mPicture.id);
                        OnePicture remotePicture = pictures.get(0);
                        // Writes the uploaded picture's fields into the placeholder object in the
                        // list. Views that hold that object see the new id and path.
                        copyPicture(mPicture, remotePicture);
                        if (!SnsMgr.getInstance().extraInfo.containsKey(remotePicture.id)) {
                            SnsMgr.getInstance().extraInfo.put(remotePicture.id, remotePicture.path);
                        }
                        // The viewer is told where the picture came from: either the tag value
                        // itself or this class's simple name.
                        if ("NearNowLiveviewFragment".equals(v.getTag())) {
                            intent.putExtra("picFrom", "NearNowLiveviewFragment");
                        } else {
                            intent.putExtra("picFrom", getClass().getSimpleName());
                        }

                        intent.putExtra("picPraised", mPicture.is_praise);
                        intent.putExtra("picID", mPicture.id);

                        intent.setClass(getActivity(), PictureActivity.class);
                        startActivityForResult(intent, 459);
                        mNewPictureSqLiteManager.deleteAllPictures();
                        new Handler().postDelayed(new NotifyAdapterRunnable(this), 500);
                    }
                } else {
                    Toast.makeText(getActivity(), "手比网快呀！图片还没上传成功呢~", Toast.LENGTH_SHORT).show();
                }
            } else {
                try {
                    if ("NearNowLiveviewFragment".equals(v.getTag())) {
                        intent.putExtra("picFrom", "NearNowLiveviewFragment");
                    } else {
                        intent.putExtra("picFrom", getClass().getSimpleName());
                    }

                    // Ordinary pictures open in the viewer with their id and praise state. Request
                    // code 459 brings praise changes back to onActivityResult.
                    intent.putExtra("picPraised", remote_img.isPraised());
                    intent.putExtra("picID", remote_img.getPictureId());

                    intent.setClass(getActivity(), PictureActivity.class);
                    startActivityForResult(intent, 459);
                } catch (Exception e) {
                    e.printStackTrace();
                }

            }

        } else if (v == mScrollTotop) {
            if (t_pictureList != null) {
                // Jumps back to the first row of the list.
                t_pictureList.setSelectionFromTop(0, 0);
            }
        } else if (v == LOT1) {
            Intent intent = new Intent(getActivity(), NearMoreActivity.class);
            startActivity(intent);
        } else if (v == closePublishBtn) {
            mPicPublishedRelativeLayout.setVisibility(View.GONE);
        } else if (v == bt_agin_publish) {
            if (mFirstDraft != null) {
                UploadImageUtil.uploadDraft(getActivity(), mFirstDraft);
                mPicPublishedRelativeLayout.setVisibility(View.GONE);
                EventManager.getInstance().logEvent(EVENT_TAG.NEW_LIVEVIEW_REPUBLISH_BUTTON_CLICK);
            }
        }
    }


    /**
     * City id sent as city_id when the host activity is AddCityResultActivity.
     */
    private int G_AddCityCid;


    public void setAddCityResultCityId(int cityID) {
        G_AddCityCid = cityID;
    }

    /**
     * Arms the first-load refresh again, so the next logViewName reloads the list.
     */
    void resetLoadState() {
        t_isFirstLoad = true;
    }

    /**
     * Acts only on the first call after creation or after resetLoadState. It stops the pull
     * refresh and then clears the flag.
     */
    public void logViewName() {
        if (t_isFirstLoad) {
            MojiLog.debugWithObject(this, "FirstLoad");
            pullListView.stopRefresh();
            t_isFirstLoad = false;
        }
    }

    /**
     * Copies from the first argument into the second. isLocal is forced to false so bindPicture
     * treats the target as remote. praise_num is not among the copied fields, so the target keeps
     * its own count.
     */
    public void copyPicture(OnePicture oldPicture, OnePicture newPicture) {
        newPicture.isLocal = false;
        newPicture.id = oldPicture.id;
        newPicture.path = oldPicture.path;
        newPicture.is_praise = oldPicture.is_praise;
        newPicture.browse_num = oldPicture.browse_num;
        newPicture.city_id = oldPicture.city_id;
        newPicture.city_name = oldPicture.city_name;
        newPicture.comment_num = oldPicture.comment_num;
        newPicture.create_time = oldPicture.create_time;
        newPicture.face = oldPicture.face;
        newPicture.height = oldPicture.height;
        newPicture.width = oldPicture.width;
        newPicture.label_list = oldPicture.label_list;
        newPicture.weather = oldPicture.weather;
        newPicture.nick = oldPicture.nick;
        newPicture.sns_id = oldPicture.sns_id;
        newPicture.user_id = oldPicture.user_id;
        newPicture.latitude = oldPicture.latitude;
        newPicture.longitude = oldPicture.longitude;
        newPicture.location = oldPicture.location;
        newPicture.mainColor = oldPicture.mainColor;
        newPicture.vagueUrl = oldPicture.vagueUrl;
    }

    protected RelativeLayout LOT1;
    protected float bottombarHeight;
    /**
     * True until logViewName has run once. resetLoadState sets it again.
     */
    protected boolean t_isFirstLoad = true;
    /**
     * Once true, loading more no longer advances mPageNow, and the footer swap is not repeated.
     */
    protected boolean mIsEnd = false;
    /**
     * Limits the insertion of the intent draft's placeholder to the first successful load.
     */
    private boolean mFirsAddDraft = true;

    /**
     * One list row: three picture slots, each an image inside a frame, plus two divider views
     * between them.
     */
    public static class ViewHolder {
        FlowRemoteImageView image1;
        FrameLayout frame1;
        FlowRemoteImageView image2;
        FrameLayout frame2;
        FlowRemoteImageView image3;
        FrameLayout frame3;
        ImageView interval1;
        ImageView interval2;
    }

    /**
     * Next page number for page-numbered requests. It starts at 1 and onPicturesLoaded updates it.
     */
    protected int mPageNow = 1;

    /**
     * While true, requestPictureFlow only shows the refresh indicator instead of starting a load.
     * Both load outcomes clear it.
     */
    protected boolean t_isFragmentLoading;
    /**
     * Set when loading waits for a weather update. The WeatherUpdateEvent handler clears it and
     * loads.
     */
    private boolean mFirstInitImageFlow;
    /**
     * Side length of each square picture frame, derived in onCreate.
     */
    protected int t_PicWidth;

    /**
     * Each row shows picShowLimit pictures. getCount rounds up, so 5 pictures in 2 columns give 3
     * rows, with a single picture in the last row.
     */
    class PictureAdapter extends BaseAdapter {
        @Override
        public int getCount() {
            return pictures.size() % picShowLimit == 0 ? pictures.size() / picShowLimit
                    : pictures.size() / picShowLimit + 1;
        }

        @Override
        public Object getItem(int position) {
            // Rows have no model object, so the row position itself serves as the item and the id.
            return position;
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        /**
         * Builds the holder once per recycled view and makes every frame a t_PicWidth square.
         * Slots beyond picShowLimit are hidden. Row position p covers pictures from p *
         * picShowLimit onward. For example, with 2 columns and 5 pictures, row 2 shows picture 4
         * and leaves slot 1 invisible along with its divider.
         */
        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            View rootVew = convertView;
            ViewHolder holder;
            if (convertView == null) {
                rootVew = LayoutInflater.from(getActivity()).inflate(R.layout.layout_picture_flow_item, parent, false);
                holder = new ViewHolder();
                holder.image1 = (FlowRemoteImageView) rootVew.findViewById(R.id.flow_imageview_1);
                holder.image1.setBkgFrameResID(R.drawable.liveview_pic_back);
                holder.image1.setScaleType(ImageView.ScaleType.CENTER_CROP);
                holder.frame1 = (FrameLayout) rootVew.findViewById(R.id.flow_fl_1);
                ((LinearLayout.LayoutParams) holder.frame1.getLayoutParams()).height = t_PicWidth;
                ((LinearLayout.LayoutParams) holder.frame1.getLayoutParams()).width = t_PicWidth;

                holder.image2 = (FlowRemoteImageView) rootVew.findViewById(R.id.flow_imageview_2);
                holder.image2.setBkgFrameResID(R.drawable.liveview_pic_back);
                holder.image2.setScaleType(ImageView.ScaleType.CENTER_CROP);
                holder.frame2 = (FrameLayout) rootVew.findViewById(R.id.flow_fl_2);
                ((LinearLayout.LayoutParams) holder.frame2.getLayoutParams()).height = t_PicWidth;
                ((LinearLayout.LayoutParams) holder.frame2.getLayoutParams()).width = t_PicWidth;
                holder.image3 = (FlowRemoteImageView) rootVew.findViewById(R.id.flow_imageview_3);
                holder.image3.setBkgFrameResID(R.drawable.liveview_pic_back);
                holder.image3.setScaleType(ImageView.ScaleType.CENTER_CROP);
                holder.frame3 = (FrameLayout) rootVew.findViewById(R.id.flow_fl_3);
                ((LinearLayout.LayoutParams) holder.frame3.getLayoutParams()).height = t_PicWidth;
                ((LinearLayout.LayoutParams) holder.frame3.getLayoutParams()).width = t_PicWidth;
                holder.interval1 = (ImageView) rootVew.findViewById(R.id.interval_1);
                holder.interval2 = (ImageView) rootVew.findViewById(R.id.interval_2);
                rootVew.setTag(holder);
            } else {
                holder = (ViewHolder) rootVew.getTag();
            }
            switch (picShowLimit) {
                case 1:
                    holder.frame1.setVisibility(View.VISIBLE);
                    holder.frame2.setVisibility(View.GONE);
                    holder.frame3.setVisibility(View.GONE);
                    holder.interval1.setVisibility(View.GONE);
                    holder.interval2.setVisibility(View.GONE);
                    break;
                case 2:
                    holder.frame1.setVisibility(View.VISIBLE);
                    holder.frame2.setVisibility(View.VISIBLE);
                    holder.frame3.setVisibility(View.GONE);
                    holder.interval1.setVisibility(View.VISIBLE);
                    holder.interval2.setVisibility(View.GONE);
                    break;
                case 3:
                    holder.frame1.setVisibility(View.VISIBLE);
                    holder.frame2.setVisibility(View.VISIBLE);
                    holder.frame3.setVisibility(View.VISIBLE);
                    holder.interval1.setVisibility(View.VISIBLE);
                    holder.interval2.setVisibility(View.VISIBLE);
                    break;
                default:
                    break;
            }
            // Slots past the end of the list are made INVISIBLE rather than GONE, so the last row
            // keeps its column spacing.
            int start = picShowLimit * position;
            for (int i = 0; i < picShowLimit; i++) {
                if (start >= pictures.size()) {
                    MojiLog.debugWithObject(BaseMoreLiveViewFragment.this, "没有照片了");
                    if (getPictureFrame(holder, i) != null) {
                        getPictureFrame(holder, i).setVisibility(View.INVISIBLE);
                        if (i == 1) {
                            holder.interval1.setVisibility(View.INVISIBLE);
                        }
                    }
                } else {
                    FlowRemoteImageView remoteImage = getPictureView(holder, i);
                    OnePicture mPicture = pictures.get(start);

                    if (remoteImage != null && mPicture != null) {
                        // A recycled view whose URL differs from this picture's path is reset
                        // first, which sets the clear state. The next check then binds the new
                        // picture.
                        if (remoteImage.getUrl() != null&& !remoteImage.getUrl()
                                .equals(mPicture.path)) {
                            resetPictureView(remoteImage, mPicture);
                        }
                        if (((remoteImage.getUrl() != null
                                && !remoteImage.getUrl().equals(mPicture.path)) || remoteImage.isClearState())) {
                            bindPicture(remoteImage, mPicture);
                        }

                        // Praise is refreshed on its own whenever the count or state differs, so a
                        // praise change shows without reloading the image.
                        if (remoteImage.isNeedDrawPraise()) {
                            if (remoteImage.getPraiseCount() != mPicture.praise_num || remoteImage.isPraised() != mPicture.is_praise) {
                                MojiLog.debugWithObject(this, "refreshPraise");
                                refreshPraise(remoteImage, mPicture);
                            }
                        }
                    }
                }
                start += 1;
            }
            return rootVew;
        }
    }

    private Random mRandom;
    private DraftMsg mFirstDraft;
    private RelativeLayout mPicPublishedRelativeLayout;
    /**
     * Set by publish states 0 and 3. While false, tapping the placeholder only shows a toast.
     */
    private boolean mIsOnePublish = false;
    private CDialogManager mShowDraftDialogManager;
    /**
     * Counts successful loads, starting at 1.
     */
    private int mLoadCount = 1;

    /**
     * The request depends on the host activity. AddCityResultActivity and destinations other than
     * 0 ask the hot timeline by page number, sending "1" on refresh and mPageNow otherwise.
     * Destination 0 inside NearMoreActivity asks the cursor timeline, with page_past "0" for
     * newest or "1" plus t_cursor for older. Any other host sends nothing.
     */
    protected void loadPictures(boolean isRefresh) {
        MojiLog.debugWithObject(this, "obtainPictureFlow");
        if (getActivity() instanceof AddCityResultActivity) {
            // A failure while building the JSON is only logged, and no request is sent.
            try {
                JSONObject uid = new JSONObject();
                uid.put("city_id", G_AddCityCid);
                if (isRefresh) {
                    uid.put("page_no", "1");
                } else {
                    uid.put("page_no", mPageNow);
                }
                MojiLog.debug("chao", "开始请求pageNow:" + mPageNow);
                uid.put("page_size", t_pageLength);
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH) {
                }
                LiveViewAsynClient.getCityHotTimeline(getActivity(), uid, new FlowLoadResponseHandler(this, getActivity(), isRefresh));
            } catch (Exception e) {
                MojiLog.warnObjectThrowable(this, e);
            }

        } else if (getActivity() instanceof NearMoreActivity) {
            try {
                JSONObject uid = new JSONObject();
                // The draft's city id is used when present. Otherwise its latitude and longitude
                // are sent. Without a draft, the SnsMgr city id is used.
                if (mDraftMsg != null) {
                    if (!TextUtils.isEmpty(mDraftMsg.getCityId())) {
                        uid.put("city_id", mDraftMsg.getCityId());
                    } else {
                        uid.put("latitude", mDraftMsg.getLatitude());
                        uid.put("longitude", mDraftMsg.getLongitude());
                    }
                } else {
                    uid.put("city_id", SnsMgr.getInstance().getCityId());
                }

                if (mDestinationFragment == 0) {
                    if (isRefresh) {
                        uid.put("page_past", "0");
                    } else {
                        uid.put("page_past", "1");
                        uid.put("page_cursor", t_cursor);
                    }
                    uid.put("page_length", t_pageLength);
                    MojiLog.debug("chao", "开始请求pageNow:" + getActivity());
                    LiveViewAsynClient.getCityTimeline(getActivity(), uid, new FlowRefreshResponseHandler(this, getActivity(), isRefresh));
                } else {

                    if (isRefresh) {
                        uid.put("page_no", "1");
                    } else {
                        uid.put("page_no", mPageNow);
                    }
                    MojiLog.debug("chao", "开始请求pageNow:" + mPageNow);
                    uid.put("page_size", t_pageLength);
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH) {
                    }
                    LiveViewAsynClient.getCityHotTimeline(getActivity(), uid, new FlowPullResponseHandler(this, getActivity(), isRefresh));
                }
            } catch (Exception e) {
                MojiLog.warnObjectThrowable(this, e);
            }
        }
    }
}
