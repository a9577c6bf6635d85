/*
 * A picture-waterfall fragment whose header, requests and title bar depend on the hosting
 * activity. Under EventIntroduceActivity it takes the event id from the activity and requests the
 * event detail by cursor. It then fills the header and stores title, id and watermark in EventMgr.
 * Under AddCityResultActivity it removes the header and pages the city hot timeline by the id
 * given through setAddCityResultCityId. Under NearMoreActivity it pages the SnsMgr city by time or
 * by popularity, chosen by sortType. Every successful response goes on to handleResponse, and list
 * scrolling fades the event title bar.
 */
package com.dradenix.mjweather.activity.liveview.waterfall;

import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.widget.AbsListView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dradenix.mjweather.R;
import com.dradenix.mjweather.activity.liveview.EventIntroduceActivity;
import com.dradenix.mjweather.activity.liveview.EventMgr;
import com.dradenix.mjweather.activity.liveview.SnsMgr;
import com.dradenix.mjweather.data.enumdata.STAT_TAG;
import com.dradenix.mjweather.data.liveview.FlowPictures;
import com.dradenix.mjweather.data.liveview.OnePicture;
import com.dradenix.mjweather.network.LiveViewAsynClient;
import com.dradenix.mjweather.network.NetResultHandler;
import com.dradenix.mjweather.util.JsonUtils;
import com.dradenix.mjweather.util.MojiDateUtil;
import com.dradenix.mjweather.util.ResUtil;
import com.dradenix.mjweather.util.StatUtil;
import com.dradenix.mjweather.util.Util;
import com.dradenix.mjweather.util.log.MojiLog;
import com.dradenix.mjweather.view.liveview.FlowRemoteImageView;
import com.dradenix.mjweather.view.liveview.RemoteImageView;
import com.dradenix.mjweather.x5webview.BrowserActivity;

import java.util.Date;
import java.util.List;

import org.json.JSONObject;

public class BaseActivityLiveViewFragment extends BaseLiveViewFragment {

    private String activityId;
    private LinearLayout activityBar;
    private RemoteImageView activityBanner;
    private TextView activityTimeView, activityContentView, activityOwnerView, peopleNumView, prizeView;
    protected LinearLayout headerView;

    int headerIndex;
    private String targetUrl;
    protected int sortType = 0;
    private int cityId;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Set before super.onCreate so the two-column limit is in place when base setup runs.
        setShowPicLimitColumn(2);
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void initViews(View view) {
        super.initViews(view);
        pullToRefreshContainer.setRefreshTextID(R.string.activity_refresh_title_text);
        // The list is passed as parent only for layout params; attachToRoot is false because
        // addHeaderView attaches the header.
        headerView = (LinearLayout) getActivity().getLayoutInflater().inflate(R.layout.layout_activity_header, listView, false);
        activityBar = (LinearLayout) headerView.findViewById(R.id.activity_bar);
        activityBanner = (RemoteImageView) headerView.findViewById(R.id.activity_banner);
        activityTimeView = (TextView) headerView.findViewById(R.id.activity_time);
        prizeView = (TextView) headerView.findViewById(R.id.prize);
        peopleNumView = (TextView) headerView.findViewById(R.id.people_num);
        activityContentView = (TextView) headerView.findViewById(R.id.activity_content);
        activityOwnerView = (TextView) headerView.findViewById(R.id.activity_owner);
        listView.addHeaderView(headerView);
        if (!(getActivity() instanceof EventIntroduceActivity)) {// 没有tab的
            // The pull head becomes 80% of the banner offset's magnitude; for example, a
            // bannerMarginTop of -200 gives a head height of 160.
            pullToRefreshContainer.setHeadViewHeight(Math.abs((int) (bannerMarginTop * 0.8f)));
            RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) pullToRefreshContainer.getLayoutParams();
            params.setMargins(params.leftMargin, titleBarOffset, params.rightMargin, params.bottomMargin);
            pullToRefreshContainer.requestLayout();
        } else {
            // The event id from the host drives the detail request and is parsed into an int for
            // EventMgr.
            activityId = ((EventIntroduceActivity) getActivity()).mActivityId;
        }
            // AddCityResultActivity is not an EventIntroduceActivity, so the block above already
            // ran. This block overrides its head height and top margin with 0 and removes the
            // header, leaving only pictures.
            if(getActivity() instanceof AddCityResultActivity){
                pullToRefreshContainer.setHeadViewHeight(0);
                RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) pullToRefreshContainer.getLayoutParams();
                params.setMargins(params.leftMargin, 0, params.rightMargin, params.bottomMargin);
                pullToRefreshContainer.requestLayout();
                listView.removeHeaderView(headerView);
            }
        }

    @Override
    protected void setListeners() {
        super.setListeners();
        activityBar.setOnClickListener(this);
        listView.setOnScrollListener(new ScrollListener(this));
    	pullToRefreshContainer.setOnRefreshListener(new BaseActivityRefreshListener(this));
    }

    /**
     * 根据列表滚动位置调整标题栏透明度
     */
    protected void onListScrolled(AbsListView view, int firstVisibleItem) {
        // Acts only when the host is an EventIntroduceActivity whose current tab tag equals
        // setupListView(), so subclasses choose the tab by overriding it.
        if (getActivity() != null && getActivity() instanceof EventIntroduceActivity) {
            EventIntroduceActivity activity = (EventIntroduceActivity) getActivity();
            if (activity.mTabHost.getCurrentTabTag().equals(setupListView())) {
                if (firstVisibleItem == 0) {
                    View v = view.getChildAt(0);
                    if (v != null) {
                        // top is the scroll distance over which the title bar fades in:
                        // pictureOffset when idle, maxOffset while loading.
                        int top = 0;
                        if (!this.isLoading) {
                            top = this.pictureOffset;
                        } else {
                            top = maxOffset;
                            // While loading, the pull header fades from 1 to 0 as the first child
                            // scrolls through the head height; for example, a head height of 100
                            // and a child top of -25 give alpha 0.75.
                            if (Math.abs(v.getTop()) < pullToRefreshContainer.getHeadViewHeight()) {
                                pullToRefreshContainer.updateHeaderAlpha(1 - Math.abs(
                                                (float) v.getTop() / (float) pullToRefreshContainer
                                                        .getHeadViewHeight()), false);
                            } else {
                                pullToRefreshContainer.updateHeaderAlpha(0, false);
                            }
                        }

                        if (Math.abs(v.getTop()) < top) {
                            // The alpha byte is 255 times the scrolled fraction, moved into the
                            // top byte and joined with colour 0x212121. For example, a top of -50
                            // over a range of 200 gives 63, so the colour is 0x3F212121.
                            activity.mActivityTitleBar
                                    .setBackgroundColor((int) (255 * Math
                                            .abs((float) v.getTop()
                                                    / (float) top)) << 24
                                            & 0xFF000000 | 0x212121);
                        } else {
                            // At or past the fade range the bar is fully opaque.
                            activity.mActivityTitleBar
                                    .setBackgroundColor(0xFF212121);
                        }
                    }
                } else {
                    // Once the header row has scrolled off, the bar is opaque and the pull header
                    // is hidden.
                    activity.mActivityTitleBar.setBackgroundColor(0xFF212121);
                    pullToRefreshContainer.updateHeaderAlpha(0, false);
                }
            }
        }
    }

    /**
     * 点击事件处理
     */
    @Override
    public void onClick(View v) {
       // The base click handling runs first; the event link opens only when Util.canClick()
       // returns true.
       super.onClick(v);
        if (Util.canClick()) {

            // 活动详情
            if (v == this.activityBar) {
                StatUtil.eventBoth(STAT_TAG.liveview_activity_introduction);
                // targetUrl is set only by fillActivityInfo, so it stays null until an event
                // detail response has arrived.
                Intent i = new Intent(getActivity(), BrowserActivity.class);
                i.putExtra("title", "活动");
                i.putExtra("target_url", this.targetUrl);
                this.startActivity(i);
            } 
        } 
    }

    /**
     * 显示具体活动的详细信息
     * 
     * @param json
     */
    void fillActivityInfo(JSONObject json, boolean isRefresh) {
        // The whole response is parsed into FlowPictures, and the header is filled only for an
        // EventIntroduceActivity host with a non-null parse.
        FlowPictures pictures = (FlowPictures) JsonUtils.fromJson(json.toString(),
                FlowPictures.class);
        if (getActivity() != null
                && getActivity() instanceof EventIntroduceActivity
                && pictures != null) {
            activityTimeView.setText(ResUtil
                    .getString2(R.string.activity_have)
                    + pictures.left_day
                    + ResUtil.getString2(R.string.day_over));
            activityContentView.setText(pictures.activity_describe);
            peopleNumView
                    .setText(ResUtil.getString2(R.string.already)
                            + pictures.join_count
                            + ResUtil
                                    .getString2(R.string.activity_people_join));
            String dateString = null;
            if (!Util.isEmpty(pictures.start_time)) {
                try {
                    // start_time holds epoch milliseconds as a string. A parse or format failure
                    // is caught and printed, and the owner text is left as it was.
                    Date date = new Date(
                            Long.parseLong(pictures.start_time));
                    dateString = MojiDateUtil.formatDate(date,
                            "yyyy/MM/dd HH:mm");
                    dateString = Util.formatTime(dateString,"yyyy/MM/dd HH:mm",true);
                    activityOwnerView.setText(dateString);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            displayImage(activityBanner, pictures.back_url,
                    getPlaceholderDrawable());
            this.targetUrl = pictures.wap_url;
            // Integer.parseInt throws on a null or non-numeric activityId. It is caught and
            // logged, but by then active and the event title have already been set.
            try {
                EventMgr.getInstance().active = true;
                EventMgr.getInstance().setEventTitle(
                        pictures.photo_describe);
                EventMgr.getInstance().setEventId(
                        Integer.parseInt(activityId));
                EventMgr.getInstance().setEventWaterMark(
                        pictures.water_mark);

            } catch (Exception e2) {
                MojiLog.errorWithObjectException(
                        BaseActivityLiveViewFragment.this, "", e2);
            }
        }
    }

    /**
     * Acts once: while autoLoadEnabled is set it stops the running refresh and clears the flag, so
     * later calls do nothing. AddCityLiveViewFragment calls it on every resume.
     */
    public void logViewName() {
        if (this.autoLoadEnabled) {
            MojiLog.debugWithObject(this, "FirstLoad");
            pullToRefreshContainer.stopRefresh();
            this.autoLoadEnabled = false;
        }
    }

    @Override
    protected void onPicturesLoaded(boolean isRefresh, FlowPictures pictures) {
        // Fills the same header fields as fillActivityInfo from the base's parsed pictures, and
        // also shows the prize label and the publisher. It runs for every host, even when the
        // header has been removed from the list.
        if (pictures.is_prized)
            prizeView.setVisibility(View.VISIBLE);
        else
            prizeView.setVisibility(View.GONE);
        activityTimeView.setText(ResUtil
                .getString2(R.string.activity_have)
                + pictures.left_day
                + ResUtil.getString2(R.string.day_over));
        activityContentView.setText(pictures.activity_describe);
        peopleNumView
                .setText(ResUtil.getString2(R.string.already)
                        + pictures.join_count
                        + ResUtil
                                .getString2(R.string.activity_people_join));
        String dateString = null;
        if (!Util.isEmpty(pictures.start_time)) {
            try {
                Date date = new Date(
                        Long.parseLong(pictures.start_time));
                dateString = MojiDateUtil
                        .formatDate(date, "yyyy/MM/dd HH:mm");
                dateString = Util.formatTime(dateString,
                        "yyyy/MM/dd HH:mm", true);
                // With no publisher nick only the date is shown; otherwise the text is nick, a
                // space, the date and the launch suffix.
                if (Util.isEmpty(pictures.publish_nick)) {
                    activityOwnerView.setText(dateString);
                } else {
                    activityOwnerView
                            .setText(pictures.publish_nick
                                    + " "
                                    + dateString
                                    + ResUtil
                                            .getString2(R.string.launch));
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        
    }

    @Override
    protected void onRequestFinished(boolean success) {

    }

    @Override
    protected List<String> getPictureIds() {
        return null;
    }

    @Override
    protected void requestPictures(final boolean isRefresh) {
        MojiLog.debugWithObject(this, "obtainPictureFlow");
        // The request depends on the host; any other host type sends nothing.
        if (getActivity() instanceof EventIntroduceActivity) {
            try {
                JSONObject obj = new JSONObject();
                obj.put("id", activityId);
                obj.put("sort_type", sortType);
                // A refresh asks for the newest page with page_past "0" and no cursor; a load-more
                // sends "1" plus the base's pageCursor.
                if (isRefresh) {
                    obj.put("page_past", "0");
                } else {
                    obj.put("page_past", "1");
                    obj.put("page_cursor", pageCursor);
                }
                obj.put("page_length", pageSize);
                if (Build.VERSION.SDK_INT >= 14) {
                    
                }
                // On success the header is filled before handleResponse processes the pictures;
                // failures are ignored here.
                LiveViewAsynClient.getActivityDetail(getActivity(), obj, new NetResultHandler(getActivity()) {
                    @Override
                    protected void onSuccess(JSONObject json) {
                        fillActivityInfo(json, isRefresh);
                        handleResponse(json, isRefresh);
                    }

                    @Override
                    protected void onFailed(String error) {
                    }
                    
                });
            } catch (Exception e) {
                MojiLog.warnObjectThrowable(
                        BaseActivityLiveViewFragment.this, e);
            }
        }else if(getActivity() instanceof AddCityResultActivity){
            try{
                JSONObject obj = new JSONObject();
                // cityId stays 0 until setAddCityResultCityId is called, and it is -1 when the
                // intent lacked an id.
                obj.put("city_id", this.cityId);
                if (isRefresh) {
                    // This branch pages by number: a refresh always asks for page "1", and a
                    // load-more asks for pageIndex.
                    obj.put("page_no", "1");
                } else {
                    obj.put("page_no", pageIndex);
                }
                MojiLog.debug("chao", "开始请求" + "pageNow:" + pageIndex);
                obj.put("page_size", pageSize);
                if (Build.VERSION.SDK_INT >= 14) {
                    
                }
                com.dradenix.mjweather.network.LiveViewAsynClient.getCityHotTimeline(getActivity(), obj, new NetResultHandler(getActivity()){

                    @Override
                    protected void onSuccess(JSONObject json) {
                        handleResponse(json, isRefresh);
                    }

                    @Override
                    protected void onFailed(String error) {
                    }
                });
            }catch (Exception e) {
                MojiLog.warnObjectThrowable(
                        BaseActivityLiveViewFragment.this, e);
            }
        }else if (getActivity() instanceof NearMoreActivity) {
            try {
                JSONObject obj = new JSONObject();
                SnsMgr.getInstance();
                obj.put("city_id", SnsMgr.getCityId());
                // 0-按时间 其他-按热度
                if (this.sortType == 0) {
                    if (isRefresh) {
                        obj.put("page_past", "0");
                    } else {
                        obj.put("page_past", "1");
                        obj.put("page_cursor", pageCursor);
                    }
                    obj.put("page_length", pageSize);
                    if (Build.VERSION.SDK_INT >= 14) {
                        
                    }
                    LiveViewAsynClient.getCityTimeline(getActivity(), obj, new NetResultHandler(
                            getActivity()) {
                        @Override
                        protected void onSuccess(JSONObject json) {
                            handleResponse(json, isRefresh);
                        }

                        @Override
                        protected void onFailed(String error) {
                        }
                    });
                } else {
                    // 热门排序
                    if (isRefresh) {
                        obj.put("page_no", "1");
                    } else {
                        obj.put("page_no", pageIndex);
                    }
                    MojiLog.debug("chao", "开始请求" + "pageNow:" + pageIndex);
                    obj.put("page_size", pageSize);
                    if (Build.VERSION.SDK_INT >= 14) {
                        
                    }
                    LiveViewAsynClient.getCityHotTimeline(getActivity(), obj, new NetResultHandler(
                            getActivity()) {

                        @Override
                        protected void onSuccess(JSONObject json) {
                            handleResponse(json, isRefresh);
                        }

                        @Override
                        protected void onFailed(String error) {
                        }
                    });
                }
            } catch (Exception e) {
                MojiLog.warnObjectThrowable(
                        BaseActivityLiveViewFragment.this, e);
            }
        }

    }

    @Override
    protected void bindPicture(FlowRemoteImageView remoteImageView,
            OnePicture mPicture) {
        // After the base binding, each tile is set to draw and accept praise touches, with the
        // picture's praise count and state, text size 13, and hot and activity flags.
        super.bindPicture(remoteImageView, mPicture);
        remoteImageView.setNeedDrawPraise(true);
        remoteImageView.setTextSize(13);
        remoteImageView.setClickable(true);
        remoteImageView.setNeedTouchPraise(true);
        remoteImageView.setPraiseCount(mPicture.praise_num);
        remoteImageView.setPraised(mPicture.is_praise);
        remoteImageView.setFromHot(true);
        remoteImageView.setFromActivity(true);
    }

    /**
     * Must be called before requestPictures for the AddCityResultActivity branch to send the right
     * id; that activity calls it from initView.
     */
    public void setAddCityResultCityId(int cityId){
        this.cityId = cityId;
    }
    
    /**
     * The tab tag that onListScrolled compares with the host's current tab; the empty default
     * matches only a tab tagged "".
     */
    protected String setupListView() {
        return "";
    }
}
