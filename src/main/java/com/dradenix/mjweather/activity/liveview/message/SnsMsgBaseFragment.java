package com.dradenix.mjweather.activity.liveview.message;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.ListFragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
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
import com.dradenix.mjweather.activity.airnut.DealAirnutApplyActivity;
import com.dradenix.mjweather.activity.liveview.CommentActivity;
import com.dradenix.mjweather.activity.liveview.UserAppealActivity;
import com.dradenix.mjweather.activity.main.AqiActivity;
import com.dradenix.mjweather.data.liveview.PersonalMsg;
import com.dradenix.mjweather.data.liveview.PersonalMsgs;
import com.dradenix.mjweather.network.MjServerApiImpl;
import com.dradenix.mjweather.network.UserAsynClient;
import com.dradenix.mjweather.util.MojiAsyncTask;
import com.dradenix.mjweather.util.MojiTextUtil;
import com.dradenix.mjweather.util.Util;
import com.dradenix.mjweather.util.http.MojiRequestParams;
import com.dradenix.mjweather.util.image.ImageLoaderUtil;
import com.dradenix.mjweather.util.log.MojiLog;
import com.dradenix.mjweather.view.PullToFreshContainer;
import com.dradenix.mjweather.view.liveview.RemoteImageView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

/**
 * List of one kind of personal message, fixed by the subclass through kind. Kind is sent as
 * styleValue; kinds 1, 2 and 3 choose the comment, praise and notice empty texts, and only kind 3
 * shows the new-friends and airnut apply rows.
 */
@SuppressLint("ValidFragment")
public class SnsMsgBaseFragment extends ListFragment implements View.OnClickListener {

    static final String TAG = SnsMsgBaseFragment.class.getSimpleName();
    /**
     * Backing list of the adapter. It is final and only cleared or added to in place, so the
     * adapter and mergeMessages always see the same instance.
     */
    final ArrayList<PersonalMsg> msgList = new ArrayList<PersonalMsg>();
    PersonalMsgs msgs;
    ListView listView;
    MsgAdapter adapter;
    LinearLayout loadingFooter;
    private LayoutInflater inflater;
    boolean isLoading;
    boolean isRequesting;
    LinearLayout refreshLayout;
    LinearLayout progressLayout;
    private RelativeLayout commentCountLayout;
    private TextView commentCountText;
    private ImageView refreshImage;
    TextView newFriendsCount;
    ImageView newFriendsDot;
    TextView notifyText;
    RelativeLayout newFriendsLayout;
    PullToFreshContainer pullContainer;
    final String[] commentMenuItems = { "回复评论", "查看原图", "删除", "举报" };
    final String[] reportMenuItems = { "回复评论", "查看原图", "举报" };
    final String[] reportOnlyMenuItems = { "回复评论", "举报" };
    final String[] replyOnlyMenuItems = { "回复评论" };

    AqiActivity.AqiApplyType applyType = null;
    private String lastUserId;
    private boolean hasLoaded;
    boolean reloadFlag = false;
    boolean upglideFlag = false;
    private final int pageSize = 15;
    /**
     * Sent unchanged with every request, so the first request carries an empty value.
     */
    String pageCallback = "";
    final int kind;
    private boolean footerAdded;

    protected SnsMsgBaseFragment(int kind) {
        this.kind = kind;
        this.footerAdded = false;
    }

    /**
     * Only acts when there is nothing to show; a non-empty list leaves the pull container as it
     * is.
     */
    public void showEmptyState() {
        if (msgList == null || msgList.isEmpty()) {
            pullContainer.stopRefresh();
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        hasLoaded = false;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState) {
        View layout = inflater.inflate(
                R.layout.layout_sns_personal_msg, container, false);
        refreshLayout = (LinearLayout) layout.findViewById(
                R.id.layout_personal_msg_refresh);
        progressLayout = (LinearLayout) layout.findViewById(
                R.id.layout_progressbar);
        refreshImage = (ImageView) layout.findViewById(
                R.id.personal_imageView_refresh);
        RelativeLayout airnutApplyCountLayout = (RelativeLayout) 
                layout.findViewById(R.id.airnut_apply_count_layout);
        commentCountText = (TextView) layout.findViewById(
                R.id.msg_comment_count);
        commentCountLayout = (RelativeLayout) layout.findViewById(
                R.id.msg_comment_count_rl);
        notifyText = (TextView) layout.findViewById(
                R.id.textView_notify_content);

        pullContainer = (PullToFreshContainer) layout.findViewById(
                R.id.personal_msg_pulltofresh);
        pullContainer.setRefreshTextID(R.string.activity_refresh_title_text);

        if (kind == 3) {
            MojiLog.debug(TAG, "com  into");
            loadNewFriends();
            newFriendsLayout = (RelativeLayout) layout.findViewById(
                    R.id.rl_sns_new_friends);
            newFriendsCount = (TextView) newFriendsLayout.findViewById(
                    R.id.sns_new_friends_count);
            newFriendsDot = (ImageView) newFriendsLayout.findViewById(
                    R.id.sns_new_friends_hongdian);
            newFriendsCount.setText("");
            newFriendsDot.setVisibility(View.INVISIBLE);
            newFriendsLayout.setOnClickListener(this);
            airnutApplyCountLayout.setVisibility(View.VISIBLE);
            airnutApplyCountLayout.setOnClickListener(this);

        }

        return layout;
    }
    
    /**
     * Counts above 99 show "N" to keep the badge short: 120 shows "N", 99 shows "99".
     */
    public void setNewMsgAirnutApply(int count) {
        commentCountLayout.setVisibility(View.VISIBLE);
        if (count > 99) {
            commentCountText.setText("N");
        } else {
            commentCountText.setText("" + count);
        }
    }

    public void hideNewMsgCount() {
        commentCountLayout.setVisibility(View.INVISIBLE);
        commentCountText.setText("" + 0);
    }

    /**
     * Outside PersionalMsgSelector only kind 1 reacts. Inside it, mCurrentTabPoi is zero-based, so
     * kind k matches tab k - 1; kind 3 matches tab 2.
     */
    final void refreshIfVisible() {
        final FragmentActivity act = this.getActivity();

        if (act == null || !(act instanceof PersionalMsgSelector)) {
            if (this.kind == 1) {
                showEmptyState();
            }
        } else if (((PersionalMsgSelector) act).mCurrentTabPoi == (this.kind - 1)) {
            showEmptyState();
        }
    }

    /**
     * The list and listeners must exist before onResume, which calls resetMessages and needs the
     * adapter. hasLoaded is only set by showNoMsgNotice and reset in onCreate, so a recreated view
     * without a new onCreate shows the notice again.
     */
    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        initListView();
        bindListeners();

        if (hasLoaded) {
            showNoMsgNotice();
        }
        MojiLog.debug(TAG, "onActivityCreated");
        // The thread only posts refreshIfVisible back to the UI thread, so it runs after this
        // callback has returned.
        FragmentLoadThread mThread = new FragmentLoadThread(this);
        mThread.start();
    }

    @Override
    public void onResume() {
        MojiLog.debug(TAG, "onResume()");
        super.onResume();
        // "-1" marks the logged-out state and a null lastUserId means first resume. The list is
        // reset only when the user changes, so returning with the same user keeps the loaded
        // messages.
        if (!Gl.isSnsLogin()) {
            if (lastUserId == null || !"-1".equals(lastUserId)) {
                resetMessages();
                lastUserId = "-1";
            }
        } else if (Gl.getUserInfo() != null) {
            if (Gl.getUserInfo().getSnsUserSnsId() != null
                    && !Gl.getUserInfo().getSnsUserSnsId().equals(
                            lastUserId)) {
                resetMessages();
                lastUserId = Gl.getUserInfo().getSnsUserSnsId();
            }
        }

    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    /**
     * Clears the message list and shows the refresh layout.
     */
    private void resetMessages() {
        refreshLayout.setVisibility(View.VISIBLE);
        msgList.clear();
        adapter.notifyDataSetChanged();
    }

    /**
     * Needs getActivity() to be non-null, so it only runs from onActivityCreated.
     */
    private void initListView() {
        inflater = (LayoutInflater) getActivity().getSystemService(
                Context.LAYOUT_INFLATER_SERVICE);
        listView = getListView();
        loadingFooter = (LinearLayout) inflater.inflate(R.layout.loading_view,
                listView, false);
        loadingFooter.setBackgroundColor(0xffedeef3);
        adapter = new MsgAdapter();
        // The footer is added at most once per fragment instance. It goes in before setAdapter
        // because older ListView versions only accept footers added before the adapter.
        if (!this.footerAdded) {
            this.listView.addFooterView(loadingFooter);
            this.footerAdded = true;
        }
        listView.setAdapter(adapter);
        listView.setCacheColorHint(0);
        listView.setFastScrollEnabled(false);
        listView.setSelector(R.color.transparent);
        listView.setBackgroundColor(0xfff2f2f2);
        listView.setDivider(getResources().getDrawable(
                R.drawable.common_divider_line));
        listView.setOnScrollListener(new MsgScrollListener(this));
        listView.setOnItemClickListener(new MsgItemClickListener(this));
    }

    /**
     * Open comment page according the msg item.
     */
    void openComment(int i) {
        if (Gl.isSnsLogin()) {
            Intent intent = new Intent(getActivity(), CommentActivity.class);
            Bundle bundle = new Bundle();
            PersonalMsg msg = msgList.get(i);
            bundle.putInt("aqiCommCityid", msg.cityId);
            bundle.putString("aqiCommSnsid", msg.fromSnsId);
            bundle.putString("aqiComUserid", msg.fromUserId);
            bundle.putString("aqiComNick", msg.fromNick);
            bundle.putString("reCommentType", "AQI");
            intent.putExtras(bundle);
            startActivity(intent);
        } else {
            startActivity(new Intent(getActivity(), SnsLoginActivity.class));
        }
    }

    private void loadNewFriends() {
        UnreadCountTask pulllFriendsTask = new UnreadCountTask(this);
        pulllFriendsTask.execute();
    }

    final void submitAqiAction(String userId, String commentId, 
            int position, String cityId) {
        new DeleteMsgTask(this, userId, commentId, cityId, position).execute();
    }

    void deleteMsg(PersonalMsg msg) {
        new ReportCommentTask(this, msg).execute();
    }

    final void openUserAppeal(int isAirnut, String userId, 
            String commentId) {
        Intent appealAppIntent = new Intent();
        appealAppIntent.putExtra("MessageType", isAirnut);
        appealAppIntent.putExtra("msgID", userId);
        appealAppIntent.putExtra("sourceID", commentId);
        appealAppIntent.setClass(this.getActivity(), UserAppealActivity.class);
        startActivity(appealAppIntent);
    }

    private void bindListeners() {
        refreshImage.setOnClickListener(this);
        refreshLayout.setOnClickListener(this);
        pullContainer.setOnRefreshListener(
                new PullRefreshListener(this));
    }

    /**
     * Incoming messages whose time equals that of a shown message are dropped, and the rest are
     * prepended in incoming order. The passed list is modified. Example: shown [t3, t2] and
     * incoming [t4, t3] give [t4, t3, t2].
     */
    void mergeMessages(ArrayList<PersonalMsg> msgs) {
        ArrayList<PersonalMsg> itemToDel = new ArrayList<PersonalMsg>();

        for (PersonalMsg msg : msgs) {
            for (PersonalMsg uiItem : msgList) {
                if (!msg.time.equals(uiItem.time)) {
                    continue;
                }
                itemToDel.add(msg);
                break;
            }
        }
        msgs.removeAll(itemToDel);
        msgList.addAll(0, msgs);
    }

    /**
     * No request is made without a logged-in user id, meaning an empty id or "-1".
     */
    public void loadMessages() {
        if (Util.isEmpty(lastUserId) || lastUserId.equals("-1")) {
            MojiLog.error(TAG, "Invalid lastUserID!");
            return;
        }
        isRequesting = true;
        MojiRequestParams params = new MojiRequestParams();
        params.put("snsId", lastUserId);
        params.put("style", "0");
        params.put("styleValue", "" + kind);
        // upglideFlag is used for one request only and cleared right after, so the next call is a
        // refresh unless scrolling sets it again.
        if (upglideFlag) {
            params.put("pageEvent", "upglide");
        } else {
            params.put("pageEvent", "refresh");
        }
        upglideFlag = false;
        params.put("pageSize", "" + pageSize);
        params.put("pageCallback", pageCallback);
        UserAsynClient.getMessageList(params, 
                new MsgListResponseHandler(this,
                        (BaseFragmentActivity) getActivity()));
    }

    @Override
    public void onClick(View v) {
        if (!Util.canClick()) {
            return;
        }

        switch (v.getId()) {
        case R.id.rl_sns_new_friends:
            startActivity(new Intent(this.getActivity(),
                    MessageNewFriendsActivity.class));
            break;
        case R.id.personal_imageView_refresh:
        case R.id.layout_personal_msg_refresh:
            loadMessages();
            break;
        case R.id.airnut_apply_count_layout:
            // The badge is hidden before the apply screen opens, so returning shows no stale
            // count.
            hideNewMsgCount();
            startActivity(new Intent(this.getActivity(),
                    DealAirnutApplyActivity.class));
            break;
        default:
            break;
        }
    }

    /**
     * Kinds other than 1, 2 and 3 keep the current text. hasLoaded records that the notice was
     * shown so onActivityCreated can restore it.
     */
    final void showNoMsgNotice() {
        if (kind == 3) {
            notifyText.setText(R.string.sns_no_msg_notice);
        } else if (kind == 2) {
            notifyText.setText(R.string.sns_no_msg_praise);
        } else if (kind == 1) {
            notifyText.setText(R.string.sns_no_msg_comment);
        }

        progressLayout.setVisibility(View.GONE);
        refreshLayout.setVisibility(View.VISIBLE);
        hasLoaded = true;
    }

    private static class ViewHolder {
        public RemoteImageView faceImage;
        public RemoteImageView pictureImage;
        public TextView nameText;
        public TextView detailText;
        public TextView timeText;
        public TextView cityAqiText;
        public RelativeLayout pictureLayout;
    }

    /**
     * getItem returns the position, not the message, so callers index msgList themselves.
     */
    class MsgAdapter extends BaseAdapter {

        final SnsMsgBaseFragment fragment = SnsMsgBaseFragment.this;

        @Override
        public int getCount() {
            return msgList.size();
        }

        @Override
        public Object getItem(int position) {
            return position;
        }

        @Override
        public long getItemId(int id) {
            return id;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            View view;
            ViewHolder holder;
            PersonalMsg item = msgList.get(position);

            if (null == convertView) {
                view = inflater.inflate(
                        R.layout.layout_sns_personal_msg_item, parent, false);
                holder = new ViewHolder();
                holder.faceImage = (RemoteImageView) view.findViewById(
                        R.id.face);
                holder.pictureLayout = (RelativeLayout) view.findViewById(
                        R.id.pictureLayout);
                holder.pictureImage = (RemoteImageView) view.findViewById(
                        R.id.personal_msg_picture);
                holder.pictureImage.setBorder(true);
                holder.nameText = (TextView) view.findViewById(R.id.name);
                holder.detailText = (TextView) view.findViewById(
                        R.id.msgDetail);
                holder.timeText = (TextView) view.findViewById(R.id.time);
                holder.cityAqiText = (TextView) view.findViewById(
                        R.id.tv_city_aqi);
                view.setTag(holder);
            } else {
                view = convertView;
                holder = (ViewHolder) view.getTag();
            }
            // Rows are recycled, so every per-row field below is set again for each item.
            // Otherwise a reused view would keep the previous message's link, visibility or text.
            view.setBackgroundResource(
                    R.drawable.personal_msg_list_item_selector);
            int cityId = item.cityId;
            String cityName = item.cityName;
            // Type 9 rows link to the city's AQI page and type 50 rows to the airnut home; every
            // other type hides this link.
            if (item.type == 9) {
                holder.cityAqiText.setVisibility(View.VISIBLE);
                if (!Util.isEmpty(item.cityName)) {
                    holder.cityAqiText.setText("查看" + item.cityName + "空气指数");
                }
                holder.cityAqiText.setOnClickListener(
                        new AqiClickListener(this, cityId, cityName));
            } else if (item.type == 50) {
                holder.cityAqiText.setVisibility(View.VISIBLE);
                holder.cityAqiText.setText(R.string.view_airnut_home);
                holder.cityAqiText.setOnClickListener(
                        new AirNutClickListener(this, item));

            } else {
                holder.cityAqiText.setVisibility(View.GONE);
            }
            holder.detailText.setText(MojiTextUtil.formatContent(item.content));

            // Types 10, 9 and 50 hide the whole picture area. Type 53 keeps the area but hides
            // only the image.
            if (item.type == 10 || item.type == 9 || item.type == 50) {
                holder.pictureLayout.setVisibility(View.GONE);
            } else {
                holder.pictureLayout.setVisibility(View.VISIBLE);
            }

            holder.pictureImage.setOnClickListener(
                    new PictureDetailClickListener(this, position));
            holder.faceImage.setOnClickListener(
                    new UserHomeClickListener(this, position));
            holder.faceImage.setTag(item.fromFace);

            ImageLoaderUtil.displayImage(holder.faceImage, item.fromFace,
                    R.drawable.sns_face_default);

            if (!Util.isEmpty(item.picUrl)) {
                holder.pictureImage.setTag(item.picUrl);
                ImageLoaderUtil.displayImage(holder.pictureImage, item.picUrl,
                        R.drawable.img_loading);
            } else {
                holder.pictureImage.setTag(null);
                holder.pictureImage.setImageDrawable(null);
            }
            if (item.type == 53) {
                holder.pictureImage.setVisibility(View.GONE);
            } else {
                holder.pictureImage.setVisibility(View.VISIBLE);
            }
            holder.nameText.setText(item.fromNick);
            holder.timeText.setText(item.time);

            return view;
        }

    }

    /**
     * Delete pic or report comment action task.
     */
    private class AqiActionTask extends MojiAsyncTask {

        private final String cityId;
        private final String commentId;
        private final AqiActivity.AqiApplyType applyType;
        private final int position;

        public AqiActionTask(String commentId, String cityId,
                AqiActivity.AqiApplyType applyType, int position) {
            super();
            this.cityId = cityId;
            this.commentId = commentId;
            this.applyType = applyType;
            this.position = position;
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

        /**
         * Any exception becomes a null result, which handleAqiResult shows as a send error.
         */
        protected String requestAqiAction(Void... params) {
            Map<String, String> requestParams = new HashMap<String, String>();
            requestParams.put("CommentID", commentId);
            requestParams.put("CityID", cityId + "");
            String ret = null;
            try {
                ret = MjServerApiImpl.getInstance().submitAqiApply(
                        requestParams, applyType);
            } catch (Exception e) {
                MojiLog.debug(TAG, "aqi delete or report error :" + e.toString());
                ret = null;
            }
            return ret;
        }

        protected void handleAqiResult(String ret) {

            // The result is handled by the type currently set on the fragment
            if (ret != null && SnsMsgBaseFragment.this.applyType != null) {
                if (ret.trim().equals("0")) {
                    switch (SnsMsgBaseFragment.this.applyType) {
                    case DeleteComment:
                        Toast.makeText(getActivity(), 
                                R.string.delete_pic_success, Toast.LENGTH_LONG)
                                .show();
                        msgList.remove(position);
                        adapter.notifyDataSetChanged();
                        break;
                    case ReportComment:
                        Toast.makeText(getActivity(), 
                                R.string.str_report_comment_success,
                                Toast.LENGTH_SHORT).show();
                        break;
                    default:
                        break;
                    }
                } else {
                    // "7" has its own toast, sns_reported; any other non-zero code shows the
                    // generic send error.
                    if ("7".equals(ret.trim())) {
                        Toast.makeText(getActivity(), R.string.sns_reported,
                                Toast.LENGTH_SHORT).show();
                    } else {
                        Toast.makeText(getActivity(), R.string.sns_send_error,
                                Toast.LENGTH_SHORT).show();
                    }
                }
            } else {
                Toast.makeText(getActivity(), R.string.sns_send_error,
                        Toast.LENGTH_SHORT).show();
            }

            super.onPostExecute(ret);
        }

        @Override
        protected Object doInBackground(Object... params) {
            return requestAqiAction((Void[]) params);
        }

        @Override
        protected void onPostExecute(Object result) {
            handleAqiResult((String)result);
        }

    }
    
}
