/*
 * Shows a paged list of incoming Airnut access applications and lets the user accept or refuse
 * each one. Pull-to-refresh and scrolling to the bottom both call getMsgHttp, which fills
 * messageInfoList, the list the adapter draws from. The mIsRefreshing, mIsEnd and pageCursor
 * fields are shared between the scroll listener and the response handler, so only one page request
 * runs at a time and none is sent once the last page is in. Accepting or refusing posts the
 * decision through allowAccessInStation, and on success the row's status is updated in place so it
 * redraws without a new fetch.
 */
package com.dradenix.mjweather.activity.airnut;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.dradenix.mjweather.Gl;
import com.dradenix.mjweather.R;
import com.dradenix.mjweather.activity.BaseFragmentActivity;
import com.dradenix.mjweather.activity.liveview.HomePageActivity;
import com.dradenix.mjweather.data.event.ChangeEvent;
import com.dradenix.mjweather.data.event.MessageEvent;
import com.dradenix.mjweather.data.liveview.MessageInfos;
import com.dradenix.mjweather.data.liveview.SnsUserInfo;
import com.dradenix.mjweather.network.AirnutAsynClient;
import com.dradenix.mjweather.network.LiveViewAsynClient;
import com.dradenix.mjweather.util.BadgeUtil;
import com.dradenix.mjweather.util.DateShowUtil;
import com.dradenix.mjweather.util.JsonUtils;
import com.dradenix.mjweather.util.LifeTypeMessageUtil;
import com.dradenix.mjweather.util.MojiTextUtil;
import com.dradenix.mjweather.util.ResUtil;
import com.dradenix.mjweather.util.Util;
import com.dradenix.mjweather.util.http.MojiJsonHttpResponseHandler;
import com.dradenix.mjweather.util.http.MojiRequestParams;
import com.dradenix.mjweather.util.log.MojiLog;
import com.dradenix.mjweather.view.CustomDialog;
import com.dradenix.mjweather.view.PullRefresher;
import com.dradenix.mjweather.view.PullToFreshContainer;
import com.dradenix.mjweather.view.liveview.RoundImageView;
import com.nostra13.universalimageloader.core.DisplayImageOptions;

import java.util.ArrayList;
import java.util.Map;

import de.greenrobot.event.EventBus;

import org.json.JSONException;
import org.json.JSONObject;

public class DealAirnutApplyActivity extends BaseFragmentActivity {
    static final String TAG = DealAirnutApplyActivity.class.getSimpleName();
    /**
     * Page size sent as page_length; a reply with fewer items than this is taken as the last page.
     */
    private static final int LIMIT = 15;
    /**
     * Set true when a page request starts and false in onFinish; the scroll listener checks it so
     * a second request is not started while one is in flight.
     */
    boolean mIsRefreshing;
    /**
     * Cursor from the latest reply; sent only with load-more requests so the server continues
     * after it.
     */
    String pageCursor;
    LinearLayout emptylinearLayout;
    PullToFreshContainer container;
    RelativeLayout emptyRL;
    ListView mListView;
    LinearLayout ll_nut_apply_no_msg;
    ApplyAdapter msgAdapter;
    /**
     * Backing data for ApplyAdapter; final so the adapter and the response handler always work on
     * the same instance.
     */
    final ArrayList<MessageInfos.MessageInfo> messageInfoList = new ArrayList<MessageInfos.MessageInfo>();
    private DisplayImageOptions mOptions;
    /**
     * True once a short or empty page arrives; blocks further load-more calls until a
     * pull-to-refresh resets it.
     */
    boolean mIsEnd;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void initWindow() {
        setContentView(R.layout.activity_deal_airnut_apply);
    }

    @Override
    protected void initView() {
        // Avatar options with the default face drawable, used by every row's loadImage call.
        mOptions = getImageOptionBulider().a(R.drawable.sns_face_default).a();
        ll_nut_apply_no_msg = (LinearLayout) findViewById(R.id.ll_nut_apply_no_msg);
        container = (PullToFreshContainer) findViewById(R.id.personal_msg_pulltofresh);
        container.setRefreshTextID(R.string.activity_refresh_title_text);
        final LayoutInflater layoutInflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // Loading footer shown under the list while more pages may exist; it is removed at the end
        // and re-added on refresh.
        emptylinearLayout = (LinearLayout) layoutInflater.inflate(R.layout.loading_view, null);
        emptylinearLayout.setBackgroundColor(0xFFEDEEF3);

        emptyRL = (RelativeLayout) findViewById(R.id.empty);
        mListView = (ListView) findViewById(R.id.apply_list);

        mListView.addFooterView(emptylinearLayout);

        msgAdapter = new ApplyAdapter();


        mListView.setAdapter(msgAdapter);

        mListView.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
                MojiLog.debug(TAG, "111111111=" + firstVisibleItem + "," + visibleItemCount + "," + totalItemCount);

                if (totalItemCount == 0) {
                    return;
                }

                // totalItemCount includes the footer, so this fires once the footer or last row
                // becomes visible. Load-more then needs a non-empty list, more pages and no
                // request in flight; an empty list is only filled by pull-to-refresh.
                if ((firstVisibleItem + visibleItemCount) >= totalItemCount) {
                    if (messageInfoList != null && !messageInfoList.isEmpty() && !mIsEnd) {
                        if (!mIsRefreshing) {
                            getMsgHttp(false);
                        }
                    }

                }
            }
        });
    }

    @Override
    protected void initEvent() {

        container.setOnRefreshListener(new PullRefresher.OnContainerRefreshListener() {
            @Override
            public void onContainerRefresh() {
                // A pull always reloads from the first page.
                getMsgHttp(true);
            }

            @Override
            public void onRefreshComplete() {

            }
        });
    }

    @Override
    protected void initData() {
        container.stopRefresh();

    }

    @Override
    protected void initActionBar() {
        initTitleBar();
        mTitleName.setText(R.string.airnut_apply);
    }

    /**
     * Agree sends handle-id 1 and disagree handle-id 2; tapping outside the dialog closes it
     * without sending anything.
     */
    final void showDealDialog(final MessageInfos.MessageInfo msg) {
        final CustomDialog.Builder builder = new CustomDialog.Builder(this);
        builder.setTitle2(R.string.first_run_dlg_title)
                .setMessage(R.string.air_nut_apply_or_not)
                .setPositiveButton(R.string.air_nut_apply_agree, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {

                        allowAccessInStation(true, msg);

                    }
                }).setNegativeButton(R.string.air_nut_apply_agree_not, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                allowAccessInStation(false, msg);
            }
        }).setCanceledOnTouchOutside(true).create().show();

    }

    /**
     * Builds the decision request from the current session and the message. The station id is read
     * from the JSON in expand_param; if that is not valid JSON or has no stationId, the error is
     * printed and the initial value is sent.
     */
    final void allowAccessInStation(final boolean agree, final MessageInfos.MessageInfo msg) {
        final MojiRequestParams params = new MojiRequestParams();
        final String snsId = Gl.getSnsID();
        final String sessionId = Gl.getSessionID();
        params.put("sns-id", snsId);
        params.put("session-id", sessionId);
        String stationId = "";
        try {
            JSONObject object = new JSONObject(msg.expand_param);
            stationId = object.getString("stationId");
        } catch (JSONException e) {
            e.printStackTrace();
        }

        params.put("station-id", stationId);
        params.put("apply-sns-id", msg.from_sns_id);
        params.put("source-id", msg.source_id);
        if (agree) {
            params.put("handle-id", "1");
        } else {
            params.put("handle-id", "2");
        }

        // On success the row's status is set to the same code as handle-id ("1" accepted, "2"
        // refused), so getView swaps the button for the result text. ChangeEvent UPDATE_UI is
        // posted so other EventBus subscribers can refresh.
        AirnutAsynClient.requestAllowAccessInStation(params, new MojiJsonHttpResponseHandler(this) {
            @Override
            protected void jsonSuccess(JSONObject response) throws Exception {
                Toast.makeText(DealAirnutApplyActivity.this, ResUtil.getString2(R.string.nut_deal_apply_succceed), 0).show();
                EventBus.getDefault().post(new ChangeEvent(ChangeEvent.EventMessage.UPDATE_UI));

                if (agree) {
                    msg.status = "1";
                } else {
                    msg.status = "2";
                }
                msgAdapter.notifyDataSetChanged();
            }

            @Override
            protected void jsonfailure() {
                super.jsonfailure();
            }
        });


    }

    /**
     * With refresh true it asks for the first page (page_past "0", no cursor); with refresh false
     * it sends pageCursor and page_past "1". mIsRefreshing stays true until onFinish, whatever the
     * outcome.
     */
    public void getMsgHttp(final boolean refresh) {

        mIsRefreshing = true;

        final JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("position", "6");
            jsonObject.put("page_length", LIMIT + "");
            if (!refresh) {
                jsonObject.put("page_cursor", pageCursor);
                jsonObject.put("page_past", "1");
            } else {
                jsonObject.put("page_past", "0");
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }

        LiveViewAsynClient.getProfileMessages(this, jsonObject, new MojiJsonHttpResponseHandler(this) {
            @Override
            protected void jsonSuccess(JSONObject response) throws Exception {

                // container.startRefresh() is called on success, JSON failure and network failure
                // alike, so the pull container gets the same call however the request ends.
                container.startRefresh();
                emptyRL.setVisibility(View.GONE);

                MessageInfos downloads = JsonUtils.fromJson(response.toString(), MessageInfos.class);
                if (refresh) {
                    // 下拉刷新时清除申请消息的角标，并重算其他角标
                    BadgeUtil.updateBadge(MessageEvent.TYPE.MESSAGE_NUM_AIRNUT_APPLY, 0);

                    // The total counters are recalculated only when both the envelope badge and
                    // the Airnut total badge are above zero. Example: mo 2, liveview 1, others 0,
                    // fans 3 gives envelope 3 and "my" 6. With the six message counts at zero,
                    // "my" becomes the fans count, or 0 and then -0xFFFF if dynamic, mall, ad,
                    // new-version or life messages exist.
                    if (Gl.getMessageNumByType(MessageEvent.TYPE.MESSAGE_NUM_ENVELOPE) > 0 &&
                            Gl.getMessageNumByType(MessageEvent.TYPE.MESSAGE_NUM_AIRNUT_TOTAL) > 0) {
                        BadgeUtil.updateBadge(MessageEvent.TYPE.MESSAGE_NUM_AIRNUT_TOTAL, 0);
                        int nMoNum = Gl.getMessageNumByType(MessageEvent.TYPE.MESSAGE_NUM_MO_NEW_MESSAGE);
                        int nLiveViewNum = Gl.getMessageNumByType(MessageEvent.TYPE.MESSAGE_NUM_LIVEVIEW_COMMENT);
                        int nForumNum = Gl.getMessageNumByType(MessageEvent.TYPE.MESSAGE_NUM_FORUM);
                        int nFeedNum = Gl.getMessageNumByType(MessageEvent.TYPE.MESSAGE_NUM_FEED);
                        int nLikeNum = Gl.getMessageNumByType(MessageEvent.TYPE.MESSAGE_NUM_LIVEVIEW_NEW_LIKE);
                        int nAqiNum = Gl.getMessageNumByType(MessageEvent.TYPE.MESSAGE_NUM_AQI_COMMENT);

                        int nFansNum = Gl.getMessageNumByType(MessageEvent.TYPE.MESSAGE_NUM_NEW_FANS);
                        int nDynamicNum = Gl.getMessageNumByType(MessageEvent.TYPE.MESSAGE_FRIEND_NEW_DYNAMIC);
                        int nMallNum = Gl.getMessageNumByType(MessageEvent.TYPE.MESSAGE_NUM_MALL);
                        int nAdNum = Gl.getMessageNumByType(MessageEvent.TYPE.MESSAGE_NUM_AD);
                        int nAdNumTwo = Gl.getMessageNumByType(MessageEvent.TYPE.MESSAGE_NUM_AD_TWO);
                        int nNewVerNum = Gl.getMessageNumByType(MessageEvent.TYPE.MESSAGE_NEW_VERSION);

                        if (nMoNum + nLiveViewNum + nLikeNum + nAqiNum + nForumNum + nFeedNum > 0) {

                            BadgeUtil.updateBadge(MessageEvent.TYPE.MESSAGE_NUM_ENVELOPE, nMoNum + nLiveViewNum + nLikeNum + nAqiNum + nForumNum + nFeedNum);
                            BadgeUtil.updateBadge(MessageEvent.TYPE.MESSAGE_NUM_MY, nMoNum + nLiveViewNum + nLikeNum + nAqiNum + nFansNum + nForumNum + nFeedNum);
                        } else {
                            BadgeUtil.updateBadge(MessageEvent.TYPE.MESSAGE_NUM_ENVELOPE, 0);
                            if (nFansNum > 0) {
                                BadgeUtil.updateBadge(MessageEvent.TYPE.MESSAGE_NUM_MY, nFansNum);
                            } else {
                                BadgeUtil.updateBadge(MessageEvent.TYPE.MESSAGE_NUM_MY, 0);
                                if (nDynamicNum != 0 || nMallNum != 0 || nNewVerNum != 0 || nAdNum != 0 || nAdNumTwo != 0 || LifeTypeMessageUtil.hasAnyLifeMessage()) {
                                    BadgeUtil.updateBadge(MessageEvent.TYPE.MESSAGE_NUM_MY, -0xFFFF);
                                }
                            }
                        }

                    }
                }


                // On refresh the old rows are dropped and end-of-list is reset before the new page
                // is appended, so the first page replaces the list rather than adding to it.
                if (refresh) {
                    mIsEnd = false;

                    if (messageInfoList != null) {
                        messageInfoList.clear();
                    }
                    // Puts the loading footer back if an earlier short page removed it.
                    if (mListView.getFooterViewsCount() == 0) {
                        MojiLog.debug("tl", "getFooterViewsCount() == 0，add footer view");
                        mListView.addFooterView(emptylinearLayout);
                    }
                }

                if (null != downloads && null != downloads.list && downloads.list.size() > 0) {
                    // Example: replies of 15 and then 7 items; the second one sets mIsEnd and
                    // removes the footer, so the list holds 22 rows and no further page is
                    // requested.
                    if (downloads.list.size() < LIMIT) {
                        mIsEnd = true;
                        mListView.removeFooterView(emptylinearLayout);
                    }
                    messageInfoList.addAll(downloads.list);
                } else {
                    mIsEnd = true;
                    mListView.removeFooterView(emptylinearLayout);
                }

                // The cursor is kept from every non-null reply, even an empty one.
                if (null != downloads) {
                    pageCursor = downloads.page_cursor;
                }
                // Shows the "no messages" layout and hides the list whenever the accumulated list
                // is empty after this reply.
                if (messageInfoList != null && messageInfoList.size() > 0) {
                    ll_nut_apply_no_msg.setVisibility(View.GONE);
                    mListView.setVisibility(View.VISIBLE);
                } else {
                    ll_nut_apply_no_msg.setVisibility(View.VISIBLE);
                    mListView.setVisibility(View.GONE);
                }
                msgAdapter.notifyDataSetChanged();

            }

            @Override
            public void onFinish() {
                super.onFinish();
                // Runs after success or failure, releasing the guard so the next scroll or pull
                // can start a request.
                mIsRefreshing = false;
            }

            @Override
            protected void jsonfailure() {
                super.jsonfailure();
                container.startRefresh();
            }

            @Override
            public void networkFail() {
                super.networkFail();
                container.startRefresh();
            }
        });
    }

    /**
     * Caches row views on each recycled item view through setTag so getView does not repeat
     * findViewById.
     */
    private static class ViewHolder {
        private RelativeLayout mRlNutMarginTop;
        private ImageView mIvNutBottomLine;
        private ImageView mIvNutBottomLineLeft;
        public TextView alreadyDeal;
        public RoundImageView face;
        public TextView name;
        public TextView time;
        public TextView msgDetail;
        public Button dealApply;
    }

    class ApplyAdapter extends BaseAdapter {

        private ApplyAdapter() {
        }

        @Override
        public int getCount() {
            return messageInfoList.size();
        }

        @Override
        public Object getItem(int i) {
            // Returns the position itself, not the MessageInfo; rows read messageInfoList
            // directly.
            return i;
        }

        @Override
        public long getItemId(int i) {
            return i;
        }

        @Override
        public View getView(int i, View convertView, ViewGroup viewGroup) {
            final MessageInfos.MessageInfo temp = messageInfoList.get(i);

            ViewHolder holder = null;

            if (null == convertView) {
                holder = new ViewHolder();

                convertView = getLayoutInflater().inflate(R.layout.layout_airnut_apply_msg_item, viewGroup, false);
                holder.mIvNutBottomLineLeft = (ImageView) convertView.findViewById(R.id.iv_nut_bottom_line_left);
                holder.mIvNutBottomLine = (ImageView) convertView.findViewById(R.id.iv_nut_bottom_line);
                holder.mRlNutMarginTop = (RelativeLayout) convertView.findViewById(R.id.rl_nut_margin_top);
                holder.face = (RoundImageView) convertView.findViewById(R.id.face);
                holder.alreadyDeal = (TextView) convertView.findViewById(R.id.already_deal_apply);
                holder.name = (TextView) convertView.findViewById(R.id.name);
                holder.msgDetail = (TextView) convertView.findViewById(R.id.msgDetail);
                holder.time = (TextView) convertView.findViewById(R.id.time);
                holder.dealApply = (Button) convertView.findViewById(R.id.deal_apply);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
                // A recycled row is reset to the default face first, so the previous row's avatar
                // is not shown while the new one loads.
                holder.face.setImageResource(R.drawable.sns_face_default);
            }

            // Only the first row shows the top margin block.
            if (i == 0) {
                holder.mRlNutMarginTop.setVisibility(View.VISIBLE);
            } else {
                holder.mRlNutMarginTop.setVisibility(View.GONE);
            }

            // The last row shows the full bottom line; every other row shows the left bottom-line
            // view.
            if (i != messageInfoList.size() - 1) {
                holder.mIvNutBottomLine.setVisibility(View.GONE);
                holder.mIvNutBottomLineLeft.setVisibility(View.VISIBLE);
            } else {
                holder.mIvNutBottomLine.setVisibility(View.VISIBLE);
                holder.mIvNutBottomLineLeft.setVisibility(View.GONE);
            }

            // Status "0" shows the deal button; "1" shows the accepted text; any other value,
            // including null, shows the refused text.
            if ("0".equals(temp.status)) {
                holder.alreadyDeal.setVisibility(View.GONE);
                holder.dealApply.setVisibility(View.VISIBLE);
            } else if ("1".equals(temp.status)) {
                holder.alreadyDeal.setVisibility(View.VISIBLE);
                holder.alreadyDeal.setText(ResUtil.getString2(R.string.nut_apply_accepted));
                holder.dealApply.setVisibility(View.GONE);
            } else {
                holder.alreadyDeal.setVisibility(View.VISIBLE);
                holder.alreadyDeal.setText(ResUtil.getString2(R.string.nut_apply_refused));
                holder.dealApply.setVisibility(View.GONE);
            }

            // The listener is replaced on every bind so a recycled button always acts on this
            // row's message.
            holder.dealApply.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(final View v) {
                    if(Util.canClick()) {
                        showDealDialog(temp);
                    }
                }
            });

            holder.face.setTag(temp.from_face);
            loadImage(holder.face, temp.from_face, mOptions);

            holder.face.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if(Util.canClick()) {
                    SnsUserInfo snsUserInfo = Gl.getUserInfo();

                    MojiLog.debug(TAG, "snsId" + temp.from_sns_id + ",userId+,faceUrl+" + temp.from_face + ",nick+" + temp.from_nick);
                    // Tapping your own avatar opens HomePageActivity with from_camera false;
                    // another user's avatar goes through redirectForIntent with id, face and nick.
                    // An empty from_sns_id does nothing.
                    if (Gl.isSnsLogin() && Util.isNotEmpty(snsUserInfo.snsId)
                            && Util.isNotEmpty(temp.from_sns_id)
                            && temp.from_sns_id.equals(snsUserInfo.snsId)) {

                        Intent homeIntent = new Intent();
                        homeIntent.setClass(DealAirnutApplyActivity.this, HomePageActivity.class);
                        homeIntent.putExtra("from_camera", false);
                        startActivity(homeIntent);

                    } else if (!Util.isEmpty(temp.from_sns_id)) {

                        Map<String, String> userInfo = HomePageActivity.getIntentUserInfo(temp.from_sns_id, "", temp.from_face, temp.from_nick);
                        HomePageActivity.redirectForIntent(DealAirnutApplyActivity.this, userInfo);
                    }
                    }
                }
            });

            try {
                // Prefers a non-empty "reason" from expand_param. If expand_param is not JSON or
                // has no reason key, getString throws and the formatted content is shown instead.
                JSONObject msgJson = new JSONObject(temp.expand_param);

                String str = msgJson.getString("reason");
                if (Util.isEmpty(str)) {
                    holder.msgDetail.setText(MojiTextUtil.formatText(temp.content));
                } else {
                    holder.msgDetail.setText(str);
                }
            } catch (JSONException e) {
                holder.msgDetail.setText(MojiTextUtil.formatText(temp.content));
                e.printStackTrace();
            }

            holder.name.setText(temp.from_nick);

            // create_time must hold a decimal long, since Long.parseLong throws
            // NumberFormatException otherwise and the row cannot be drawn.
            holder.time.setText(DateShowUtil.formatRelativeTime(Long.parseLong(temp.create_time)));

            return convertView;
        }
    }
}
