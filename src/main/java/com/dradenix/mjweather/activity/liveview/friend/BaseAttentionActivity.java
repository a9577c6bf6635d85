/*
 * Base screen for a paged list of followed or following users, leaving parsing, fetching and the
 * empty-state look to subclasses. GetAttentionListTask calls fetchAttentionPage off the UI thread,
 * and onDataResult and onListLoaded append each page to attentionList, which AttentionAdapter
 * renders. Scrolling to the footer starts the next page until a short or empty page sets
 * noMoreData. Follow and unfollow run in AddSnsAttentionTask and CancleSnsAttentionTask, which
 * post AttentionEvent on EventBus; onEventMainThread then updates the matching row on every
 * registered screen, this one included.
 */
package com.dradenix.mjweather.activity.liveview.friend;

import android.content.Context;
import android.content.Intent;
import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.dradenix.mjweather.Gl;
import com.dradenix.mjweather.R;
import com.dradenix.mjweather.activity.BaseFragmentActivity;
import com.dradenix.mjweather.activity.liveview.HomePageActivity;
import com.dradenix.mjweather.activity.liveview.SnsMgr;
import com.dradenix.mjweather.data.enumdata.STAT_TAG;
import com.dradenix.mjweather.data.event.AttentionEvent;
import com.dradenix.mjweather.data.event.MessageEvent;
import com.dradenix.mjweather.data.liveview.PersonalAttention;
import com.dradenix.mjweather.data.liveview.SnsUserInfo;
import com.dradenix.mjweather.network.MjServerApiImpl;
import com.dradenix.mjweather.util.BadgeUtil;
import com.dradenix.mjweather.util.LifeTypeMessageUtil;
import com.dradenix.mjweather.util.MojiAsyncTask;
import com.dradenix.mjweather.util.ResUtil;
import com.dradenix.mjweather.util.StatUtil;
import com.dradenix.mjweather.util.Util;
import com.dradenix.mjweather.util.log.MojiLog;
import com.dradenix.mjweather.view.liveview.RemoteImageView;
import com.nostra13.universalimageloader.core.DisplayImageOptions;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;

public abstract class BaseAttentionActivity extends BaseFragmentActivity implements View.OnClickListener, AbsListView.OnScrollListener, AdapterView.OnItemClickListener {
    public static final String TAG = BaseAttentionActivity.class.getSimpleName();
    public static final String PIC_URL = "picUrl";
    public static final String PIC_ID = "picID";

    public ListView mLvAttention;
    protected LinearLayout footerView;
    protected LinearLayout loadingView;
    /**
     * Shared by the adapter, the scroll listener, the click handler and the tasks; created in
     * initArgs and only appended to or cleared, never replaced.
     */
    protected List<PersonalAttention> attentionList; //存放关注用户
    public AttentionAdapter mAttentionAdapter; //适配器
    protected LayoutInflater inflater;
    protected LinearLayout emptyView;
    protected TextView tvWorthToAttention;
    public TextView mnewFansnum;
    protected ImageView cloudIcon;
    protected TextView emptyText;
    protected TextView emptyTextTwo;
    protected TextView sendBlog; //撰写文章
    public LinearLayout mll_new_fans_count;
    /**
     * Last row tapped in onItemClick; stored but not read in this class.
     */
    protected int clickedPosition;
    public boolean isAttention = false;
    /**
     * Running total of rows appended by onListLoaded; refreshList sets it back to 0.
     */
    protected int attentionCount = 0; //已加载的关注用户数量
    /**
     * Paging cursor; refreshList clears it to null so the next fetch starts over.
     */
    protected String cursor;
    /**
     * Set once a page comes back shorter than pageSize or empty; while true, onScroll starts no
     * further requests.
     */
    protected boolean noMoreData;
    /**
     * True from GetAttentionListTask.onPreExecute until its result is handled, so onScroll does
     * not start overlapping page requests.
     */
    protected boolean loading = false;
    /**
     * A page with fewer rows than this is taken as the last page.
     */
    protected int pageSize = 20;
    protected boolean addingAttention;
    protected boolean cancellingAttention;
    protected String otherSnsId;
    private String otherUserId;
    /**
     * Compared in getView with PhotographerHotListActivity's simple name to turn on rank badges;
     * subclasses may overwrite it.
     */
    protected String sourceName = BaseAttentionActivity.class.getSimpleName();
    private DisplayImageOptions imageOptions;
    private String otherSnsNick;
    /**
     * Records whether the last fetch returned an empty result; written in onDataResult but not
     * read in this class.
     */
    private boolean noData = false;
    protected boolean requesting = false;

    @Override
    protected void initArgs() {
        // Default face drawable for avatars, passed to loadImage for every row.
        imageOptions = getImageOptionBulider().a(R.drawable.sns_face_default).a();
        // getStringExtra returns null for any extra the launching intent left out, so these ids
        // may be null.
        otherSnsId = getIntent().getStringExtra("otherSnsId");
        otherUserId = getIntent().getStringExtra("otherUserId");
        setmOtherSnsNick(getIntent().getStringExtra("otherSnsNick"));
        // Created here before the adapter is built in initView, which reads the list for its
        // count.
        attentionList = new ArrayList<PersonalAttention>();
    }

    @Override
    protected void initData() {

    }

    @Override
    protected void initWindow() {
        setContentView(R.layout.layout_personal_attention);
        // Registration here is paired with unregister in onDestroy so events stop reaching a
        // destroyed activity.
        EventBus.getDefault().register(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    /**
     * Applies a follow-state change to the first row whose snsId matches. Type 1 marks it followed
     * and type 2 unfollowed; any other type finds the row and changes nothing. Events from this
     * screen's own tasks come back here as well.
     */
    public void onEventMainThread(AttentionEvent event) {
        MojiLog.debugWithObject(this, "AttentionEvent : " + event.type);
        try {
            if (null != attentionList) {
                for (int i = 0; i < attentionList.size(); i++) {
                    MojiLog.debugWithObject(this, "mAttentionData.get(i).snsId = " + attentionList.get(i).snsId + ", event.snsId = " + event.snsId);
                    // A row with a null snsId throws at this call; the catch below logs it and the
                    // rest of the list is not checked.
                    if (attentionList.get(i).snsId.equals(event.snsId)) {
                        MojiLog.debugWithObject(this, "find same snsid : " + event.snsId);
                        if (1 == event.type) {
                            attentionList.get(i).isAttention = true;
                            mAttentionAdapter.notifyDataSetChanged();
                            return;
                        } else if (2 == event.type) {
                            attentionList.get(i).isAttention = false;
                            mAttentionAdapter.notifyDataSetChanged();
                        }
                        break;
                    }
                }
            }
        } catch (Exception e) {
            MojiLog.warnObjectThrowable(this, e);
        }
    }

    @Override
    protected void initView() {
        // Must run first: it sets mLvAttention and adds the footer, and setAdapter below needs
        // both.
        initViews();
        loadingView = (LinearLayout) findViewById(R.id.attention_loadingIV);
        emptyView = (LinearLayout) findViewById(R.id.emptyView);
        tvWorthToAttention = (TextView) findViewById(R.id.tv_worth_to_attention);
        mnewFansnum = (TextView) findViewById(R.id.tv_new_fans_nums);
        cloudIcon = (ImageView) findViewById(R.id.iv_cloud);
        emptyText = (TextView) findViewById(R.id.emptyText);
        emptyTextTwo = (TextView) findViewById(R.id.emptyTextTwo);
        emptyText.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
        sendBlog = (TextView) findViewById(R.id.send_blog);
        // Shows the subclass's empty state before any data arrives; GetAttentionListTask hides it
        // while the first page loads.
        showEmptyView();
        mAttentionAdapter = new AttentionAdapter(this);
        mLvAttention.setAdapter(mAttentionAdapter);
    }

    @Override
    protected void initActionBar() {
        initTitleBar();
        mTitleName.setText(R.string.menu_item_message);
    }

    @Override
    protected void initEvent() {
        // Relies on initView having set mLvAttention and sendBlog; before that these calls would
        // throw NullPointerException.
        mLvAttention.setOnItemClickListener(this);
        mLvAttention.setOnScrollListener(this);
        sendBlog.setOnClickListener(this);
        emptyView.setOnClickListener(this);
    }

    protected void initViews() {
        mLvAttention = (ListView) findViewById(R.id.listview);
        View view = findViewById(R.id.rl_emptyView);
        // The ListView shows rl_emptyView whenever the adapter has no rows.
        mLvAttention.setEmptyView(view);
        mLvAttention.setSelector(R.color.transparent);
        inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        footerView = (LinearLayout) inflater.inflate(R.layout.loading_view, mLvAttention, false);
        footerView.setBackgroundColor(ResUtil.getColor2(R.color.common_white_background));
        // Added before setAdapter in initView, the order some platform versions require for
        // footers. onListLoaded and onDataResult remove it once paging ends.
        mLvAttention.addFooterView(footerView);
    }

    @Override
    public void onClick(View v) {
        // Returns early whenever Util.canClick() is false.
        if (!Util.canClick()) {
            return;
        }
        switch (v.getId()) {
            // Tapping the empty view retries the fetch. With no network it only shows a toast;
            // otherwise noMoreData is cleared so scroll paging can resume after the retry.
            case R.id.emptyView: {
                if (!Util.isNetworkAvailable(this)) {
                    Toast.makeText(this, R.string.network_exception, Toast.LENGTH_SHORT).show();
                    break;
                }
                noMoreData = false;
                new GetAttentionListTask().execute(new Integer[0]);
                break;
            }

            default:
                break;
        }
    }

    /**
     * 模版方法
     *
     * @param viewHolder
     * @param position
     */
    protected void initHolder(ViewHolder viewHolder, int position) {

    }

    /**
     * 模版方法
     *
     * @param viewHolder
     * @param attendtion
     */
    protected void bindHolder(ViewHolder viewHolder, PersonalAttention attendtion) {

    }

    /**
     * 模版方法
     *
     * @param viewHolder
     * @param position
     */
    protected void setAttentionState(ViewHolder viewHolder, int position) {

        // The int is used as a StateType ordinal: 0 follow, 1 followed, 2 mutual, 3 own account
        // with the icon hidden, 4 end leaving the icon as it is. Any value outside 0 to 4 throws
        // ArrayIndexOutOfBoundsException.
        StateType state = StateType.values()[position];

        switch (state) {
            case AddAttention:
                viewHolder.stateIcon.setVisibility(View.VISIBLE);
                viewHolder.stateIcon.setImageResource(R.drawable.attention_selector);
                break;

            case CancleAttention:
                viewHolder.stateIcon.setVisibility(View.VISIBLE);
                viewHolder.stateIcon.setImageResource(R.drawable.has_attention_selector);
                break;

            case EachotherAttention:
                viewHolder.stateIcon.setVisibility(View.VISIBLE);
                viewHolder.stateIcon.setImageResource(R.drawable.attention_each_other_selector);
                break;
            case MySelf:
                viewHolder.stateIcon.setVisibility(View.INVISIBLE);
                break;
            case end:
                break;

            default:
                break;
        }

    }

    /**
     * 模版方法
     *
     * @param viewHolder
     * @param position
     */
    protected void hideNewFansIcon(ViewHolder viewHolder, int position) {
        // The default hides the new-fans marker on every row; subclasses can override this to keep
        // it.
        viewHolder.newFansIcon.setVisibility(View.GONE);
    }


    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {

    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        // Loads the next page when the last visible row reaches the end. With 20 rows plus the
        // footer (total 21), first visible 10 and visible count 11 gives 21 >= 21, so a request
        // starts. An empty list never pages from here; the first page is started by a click or
        // refreshList.
        if (null != attentionList
                && !attentionList.isEmpty()
                && firstVisibleItem + visibleItemCount >= totalItemCount
                && !loading
                && !noMoreData) {
            new GetAttentionListTask().execute(new Integer[0]);
        }
    }


    /**
     * Merges one raw response into attentionList. A parsed page shorter than pageSize ends paging
     * and drops the footer. Null counts as short too: with 12 rows, noMoreData becomes true, the
     * footer goes and 12 rows are appended. When nothing parses and the list is still empty, the
     * subclass's empty view is shown.
     */
    protected void onListLoaded(String result) {
        List<PersonalAttention> tempAttention = parseAttentionList(result);
        if (tempAttention == null || tempAttention.size() < pageSize) {
            noMoreData = true;
            mLvAttention.removeFooterView(footerView);
            MojiLog.debug(TAG, noMoreData + "---2");
        }
        if (tempAttention != null && tempAttention.size() > 0) {
            if (tempAttention.size() < pageSize) {
                noMoreData = true;
                mLvAttention.removeFooterView(footerView);
            }
            MojiLog.debug(TAG, noMoreData + "---1");
            attentionCount += tempAttention.size();
            MojiLog.debug(TAG, "tempAttention" + tempAttention);
            attentionList.addAll(tempAttention);

        } else if (attentionList.isEmpty()) {
            showEmptyView();
        }
    }


    /**
     * Subclass hook that sets up the empty-state widgets; called from initView and from
     * onListLoaded.
     */
    protected abstract void showEmptyView();

    /**
     * Turns a non-empty server response into rows; may return null or an empty list, both of which
     * end paging.
     */
    protected abstract List<PersonalAttention> parseAttentionList(String content);

    /**
     * Runs on the background thread and returns the raw response for one page; an empty or null
     * result is handled as no data in onDataResult.
     */
    protected abstract String fetchAttentionPage(String snsId, String userId);

    /**
     * Unfollows the user at a given row. The row is read in onPreExecute on the UI thread, so the
     * request and the result handler both use that same PersonalAttention.
     */
    public class CancleSnsAttentionTask extends MojiAsyncTask {
        private final int position;
        private PersonalAttention attention;

        public CancleSnsAttentionTask(int position) {
            this.position = position;
        }

        @Override
        protected Object doInBackground(Object[] params) {
            // The params array is not used by requestCancel.
            return requestCancel((Void[]) params);
        }

        @Override
        protected void onPostExecute(Object result) {
            handleCancelResult((String) result);
        }

        @Override
        protected void onPreExecute() {
            loadingView.setVisibility(View.VISIBLE);
            attention = attentionList.get(position);
            // Stays true for the whole request; handleCancelResult clears it on success and on
            // failure alike.
            cancellingAttention = true;
            super.onPreExecute();
        }

        protected String requestCancel(Void... params) {
            String response = null;
            try {
                // Any exception is logged and leaves response null, which handleCancelResult
                // reports as a failure.
                response = MjServerApiImpl.getInstance().cancelAttention(attention.snsId, attention.userId);
            } catch (Exception e) {
                MojiLog.debug(TAG, e.toString());
            }
            return response;
        }

        protected void handleCancelResult(String result) {
            loadingView.setVisibility(View.INVISIBLE);
            // Only a response that is exactly "0" after trimming counts as success. Anything else,
            // null included, shows the failure toast and leaves the row unchanged.
            if (!Util.isEmpty(result) && "0".equals(result.trim())) {
                EventBus.getDefault().post(new AttentionEvent(2, attention.snsId));
                // The guard keeps shareCount from going below zero.
                if (SnsMgr.getInstance().shareCount > 0) {
                    SnsMgr.getInstance().shareCount--;
                }
                Toast.makeText(getApplicationContext(), ResUtil.getString2(R.string.cancle_attention_success), Toast.LENGTH_SHORT).show();
                attention.isAttention = false;
                mAttentionAdapter.notifyDataSetChanged();
            } else {
                Toast.makeText(getApplicationContext(), ResUtil.getString2(R.string.cancle_attention_failed), Toast.LENGTH_SHORT).show();
            }
            cancellingAttention = false;
        }

    }

    /**
     * Follows the user at a given row. It mirrors CancleSnsAttentionTask: the row is read in
     * onPreExecute, the request runs in the background, and a "0" reply flips the row and posts an
     * event.
     */
    public class AddSnsAttentionTask extends MojiAsyncTask {
        private final int position;
        private PersonalAttention attention;

        public AddSnsAttentionTask(int position) {

            this.position = position;
        }

        @Override
        protected Object doInBackground(Object[] params) {
            return requestAdd((Void[]) params);
        }

        @Override
        protected void onPostExecute(Object result) {
            handleAddResult((String) result);
        }

        @Override
        protected void onPreExecute() {
            loadingView.setVisibility(View.VISIBLE);
            attention = attentionList.get(position);
            // Cleared in handleAddResult whatever the outcome.
            addingAttention = true;
            super.onPreExecute();
        }

        protected String requestAdd(Void... params) {
            String response = null;
            try {
                response = MjServerApiImpl.getInstance().addAttention(attention.snsId, attention.userId);
            } catch (Exception e) {
                MojiLog.debug(TAG, e.toString());
            }
            return response;
        }

        protected void handleAddResult(String result) {
            loadingView.setVisibility(View.INVISIBLE);
            // Success requires the trimmed reply "0"; the row flag is set here and again by the
            // AttentionEvent this screen receives.
            if (!Util.isEmpty(result) && "0".equals(result.trim())) {
                EventBus.getDefault().post(new AttentionEvent(1, attention.snsId));
                // Incremented with no upper guard; the cancel path decrements only while it is
                // above zero.
                SnsMgr.getInstance().shareCount++;
                Toast.makeText(getApplicationContext(), ResUtil.getString2(R.string.add_attention_success), Toast.LENGTH_SHORT).show();
                attention.isAttention = true;
                mAttentionAdapter.notifyDataSetChanged();
            } else {
                Toast.makeText(getApplicationContext(), ResUtil.getString2(R.string.add_attention_failed), Toast.LENGTH_SHORT).show();
            }
            addingAttention = false;
        }

    }

    /**
     * Fetches one page and hands the raw string to onDataResult on the UI thread.
     */
    protected class GetAttentionListTask extends MojiAsyncTask {

        @Override
        protected Object doInBackground(Object[] params) {
            return fetchAttentionData((Integer[]) params);
        }

        @Override
        protected void onPostExecute(Object result) {
            onDataResult((String) result);
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // The full-screen spinner appears only for the first page; later pages show only the
            // list footer.
            if (attentionList == null || attentionList.isEmpty()) {
                loadingView.setVisibility(View.VISIBLE);
                emptyView.setVisibility(View.INVISIBLE);
            }
            loading = true;
        }

        protected String fetchAttentionData(Integer... params) {

            return fetchAttentionPage(otherSnsId, otherUserId);
        }

        protected void onDataResult(String result) {
            // Only this method resets the requesting flag, which is not set anywhere in this
            // class.
            super.onPostExecute(result);
            requesting = false;
            loadingView.setVisibility(View.INVISIBLE);
            // Shown after every result; the list's own empty view decides what is seen when there
            // are no rows.
            emptyView.setVisibility(View.VISIBLE);

            MojiLog.debug(TAG, "result---" + result);

            // An empty result shows the refresh prompt, hides the compose link and removes the
            // footer. It also sets noMoreData so scrolling does not request again.
            if (Util.isEmpty(result)) {
                noData = true;
                noMoreData = true;
                emptyText.setText(getString(R.string.sns_notify_refresh));
                emptyTextTwo.setText("");

                sendBlog.setVisibility(View.GONE);
                mLvAttention.removeFooterView(footerView);

            } else {

                noData = false;

            }


            // The badge update, the merge, clearing loading and the adapter refresh happen only
            // when the task was not cancelled.
            if (!isCancelled()) {
                if (!Util.isEmpty(result)) {

                    // On a fans list (isAttention false) that has a pending new-fans count, this
                    // clears the new-fans and My badges. My then gets the envelope count back if
                    // it is positive; otherwise it gets the marker value when one of the listed
                    // badges holds its marker value or any life message exists.
                    if (!isAttention && Gl.getMessageNumByType(MessageEvent.TYPE.MESSAGE_NUM_NEW_FANS) > 0) {
                        BadgeUtil.setMessageNum(MessageEvent.TYPE.MESSAGE_NUM_NEW_FANS, 0);
                        BadgeUtil.setMessageNum(MessageEvent.TYPE.MESSAGE_NUM_MY, 0);
                        int messageCount = Gl.getMessageNumByType(MessageEvent.TYPE.MESSAGE_NUM_ENVELOPE);
                        if (messageCount > 0) {
                            BadgeUtil.setMessageNum(MessageEvent.TYPE.MESSAGE_NUM_MY, messageCount);
                        } else {
                            if (Gl.getMessageNumByType(MessageEvent.TYPE.MESSAGE_NUM_MALL) == -65534
                                    || Gl.getMessageNumByType(MessageEvent.TYPE.MESSAGE_FRIEND_NEW_DYNAMIC) == -65535
                                    || Gl.getMessageNumByType(MessageEvent.TYPE.MESSAGE_NEW_VERSION) == -65535
                                    || LifeTypeMessageUtil.hasAnyLifeMessage()) {
                                BadgeUtil.setMessageNum(MessageEvent.TYPE.MESSAGE_NUM_MY, -65535);
                            }
                        }
                    }


                    onListLoaded(result);
                }
                loading = false;
                mAttentionAdapter.notifyDataSetChanged();
            }
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Positions at or past the list size belong to the footer row. With 20 rows, a tap on the
        // footer at position 20 does nothing.
        if (position >= attentionList.size()) {
            return;
        }
        PersonalAttention item = attentionList.get(position);
        if (item != null) {
            // Marks the row as seen in the data and hides the red marker on the tapped view right
            // away, without waiting for a rebind.
            item.isNewFansHasSee = true;
        }

        if (view != null) {
            ImageView newFans = (ImageView) view.findViewById(R.id.iv_red_fans);
            if (newFans != null) {
                newFans.setVisibility(View.GONE);
            }
        }

        StatUtil.eventBoth(STAT_TAG.forum_addfriends_user_show);

        clickedPosition = position;
        try {

            // A row counts as the signed-in user only when both nickname and face URL match. That
            // opens HomePageActivity with no user extras; other rows open only when they carry a
            // non-empty userId.
            SnsUserInfo userInfo = Gl.getUserInfo();
            if (Gl.isSnsLogin() && userInfo.nickName.equals(attentionList.get(position).nickname) && userInfo.faceImageUrl.equals(attentionList.get(position).faceurl)) {

                Intent intent = new Intent();
                intent.putExtra("from_camera", false);
                intent.setClass(this, HomePageActivity.class);
                startActivity(intent);
            } else {
                if (!Util.isEmpty(attentionList.get(position).userId)) {
                    HomePageActivity.redirectForIntent(this, HomePageActivity.getIntentUserInfo(attentionList.get(position).snsId, attentionList.get(position).userId, attentionList.get(position).faceurl, attentionList.get(position).nickname));
                }
            }
        } catch (Exception e) {

            // Any exception, such as a null userInfo field, is printed and the tap does nothing
            // more.
            e.printStackTrace();
        }
    }

    //刷新关注列表的方法
    public void refreshList() {
        // Resets all paging state before fetching so the new first page replaces the old rows
        // rather than being appended. This method does not check loading, so it can start while
        // another fetch is still running.
        cursor = null;
        attentionList.clear();
        attentionCount = 0;
        noMoreData = false;
        new GetAttentionListTask().execute(new Integer[0]);
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();

    }

    public void setmOtherSnsNick(String otherSnsNick) {
        this.otherSnsNick = otherSnsNick;
    }

    /**
     * Constant order matters: setAttentionState maps ints to these by ordinal.
     */
    public enum StateType {
        AddAttention, CancleAttention, EachotherAttention, MySelf, end
    }

    /**
     * Renders attentionList directly, so every change to that list must be followed by
     * notifyDataSetChanged on the UI thread.
     */
    protected class AttentionAdapter extends BaseAdapter {

        private final LayoutInflater inflater;

        public AttentionAdapter(Context context) {

            inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        }

        @Override
        public int getCount() {
            return (null == attentionList) ? 0 : attentionList.size();
        }

        @Override
        public Object getItem(int position) {
            // Returns the position itself rather than the row object.
            return position;
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHolder viewHolder = null;
            // Always the ordinal of end (4), so initHolder receives 4 rather than the row
            // position, and only when a new view is inflated.
            int state = StateType.end.ordinal();
            PersonalAttention attendtion = attentionList.get(position);
            // A new row view is inflated only when no recycled one is supplied; a recycled view
            // reuses its ViewHolder from the tag.
            if (convertView == null) {
                viewHolder = new ViewHolder();
                convertView = inflater.inflate(R.layout.personal_attention_fans_item, parent, false);
                viewHolder.faceImage = (RemoteImageView) convertView.findViewById(R.id.iv_attention_face);
                viewHolder.usernameText = (TextView) convertView.findViewById(R.id.tv_attention_username);
                viewHolder.stateIcon = (ImageView) convertView.findViewById(R.id.iv_attention_state);
                viewHolder.rangeText = (TextView) convertView.findViewById(R.id.range);
                viewHolder.userTypeText = (TextView) convertView.findViewById(R.id.usertype);
                viewHolder.newFansIcon = (ImageView) convertView.findViewById(R.id.iv_red_fans);
                convertView.setTag(viewHolder);
                initHolder(viewHolder, state);
            } else {
                viewHolder = (ViewHolder) convertView.getTag();
            }


            // usertype "1" and "2" each show a label; any other value hides the label so a
            // recycled row does not keep an old one.
            if ("1".equals(attendtion.usertype)) {
                viewHolder.userTypeText.setVisibility(View.VISIBLE);
                viewHolder.userTypeText.setText(R.string.manual_share_type0);
            } else if ("2".equals(attendtion.usertype)) {
                viewHolder.userTypeText.setVisibility(View.VISIBLE);
                viewHolder.userTypeText.setText(R.string.manual_share_type1);
            } else {
                viewHolder.userTypeText.setVisibility(View.GONE);
            }


            // Storing the holder and the position lets code holding only the state icon reach the
            // row it belongs to.
            viewHolder.stateIcon.setTag(viewHolder);
            viewHolder.position = position;
            viewHolder.faceImage.setTag(attendtion.faceurl);
            loadImage(viewHolder.faceImage, attendtion.faceurl, imageOptions);
            String nickName = attentionList.get(position).nickname;
            viewHolder.usernameText.setText(nickName);

            bindHolder(viewHolder, attendtion);
            // Runs after bindHolder, so by default the new-fans marker is hidden even if
            // bindHolder showed it.
            hideNewFansIcon(viewHolder, position);

            // Rank badges only for the hot-photographer list: rows 0 to 2 get medal backgrounds
            // with blank text, and later rows show their one-based rank, so position 5 shows "6".
            // The text is cleared first because views are recycled.
            if (sourceName.equals(PhotographerHotListActivity.class.getSimpleName())) {
                viewHolder.rangeText.setVisibility(View.VISIBLE);
                viewHolder.rangeText.setText("");
                switch (position) {
                    case 0:
                        viewHolder.rangeText.setBackgroundResource(R.drawable.hot_photographer_num1);
                        break;
                    case 1:
                        viewHolder.rangeText.setBackgroundResource(R.drawable.hot_photographer_num2);
                        break;
                    case 2:
                        viewHolder.rangeText.setBackgroundResource(R.drawable.hot_photographer_num3);
                        break;
                    default:
                        viewHolder.rangeText.setBackgroundDrawable(null);
                        viewHolder.rangeText.setText((position + 1) + "");
                        break;
                }
            }

            return convertView;
        }


    }

    /**
     * Caches the row widgets so a recycled view need not look them up again; position is refreshed
     * on every bind.
     */
    public static class ViewHolder {
        public RemoteImageView faceImage;
        public TextView usernameText;
        public ImageView stateIcon;
        public ImageView newFansIcon;
        public int position;
        public TextView rangeText;

        public TextView userTypeText;
    }

}
