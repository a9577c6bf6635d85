/*
 * Shows one forum topic: a header with the topic's image, name, creation time, post and view
 * counts and description, above a ranked list of its members. refreshHeader copies the topicInfo
 * field into the header views, and SquareTopicMemberAdapter draws the shared members list. Because
 * of the header, each member's list index is one below its ListView position. loadMembers sends a
 * page request keyed by squareId and pageCursor to a response handler that is handed this
 * activity. Tapping a row opens that member's home page, and each row's attention icon starts
 * AddSnsAttentionTask or CancleSnsAttentionTask, which update the member's type and the icon when
 * the server answers "0".
 */
package com.dradenix.mjweather.activity.forum;

import android.content.Intent;
import android.graphics.Color;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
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
import com.dradenix.mjweather.activity.account.SnsLoginActivity;
import com.dradenix.mjweather.activity.liveview.HomePageActivity;
import com.dradenix.mjweather.activity.liveview.SnsMgr;
import com.dradenix.mjweather.data.forum.TopicInfo;
import com.dradenix.mjweather.data.liveview.SnsUserInfo;
import com.dradenix.mjweather.network.ForumAsyncClient;
import com.dradenix.mjweather.network.MjServerApiImpl;
import com.dradenix.mjweather.util.MojiAsyncTask;
import com.dradenix.mjweather.util.MojiDateUtil;
import com.dradenix.mjweather.util.ResUtil;
import com.dradenix.mjweather.util.UiUtil;
import com.dradenix.mjweather.util.Util;
import com.dradenix.mjweather.util.image.ImageLoaderUtil;
import com.dradenix.mjweather.util.log.MojiLog;
import com.dradenix.mjweather.view.PullToFreshContainer;
import com.dradenix.mjweather.view.liveview.RoundImageView;
import com.nostra13.universalimageloader.core.DisplayImageOptions;

import java.util.ArrayList;

import org.json.JSONObject;

public class TopicDetailActivity extends BaseFragmentActivity implements AdapterView.OnItemClickListener {
    private static final String TAG = TopicDetailActivity.class.getSimpleName();
    SquareTopicMemberAdapter memberAdapter;

    private long squareId;
    /**
     * Backs both the adapter and onItemClick; the adapter reads it on every getView call, so after
     * it changes, notifyDataSetChanged on memberAdapter is needed for the rows to show it.
     */
    ArrayList<TopicInfo.Member> members = new ArrayList<TopicInfo.Member>();
    TopicInfo topicInfo = new TopicInfo();

    private LinearLayout headerView;
    private ImageView topicImage;
    private TextView topicNameView;
    private TextView timeView;
    private TextView postNumView;
    private TextView peopleNumView;
    private TextView descriptionView;

    private ListView listView;
    PullToFreshContainer pullToFreshContainer;
    /**
     * Sent as page_cursor by loadMembers; it starts null, and JSONObject.put with a null value
     * removes the key, so the first request carries no cursor.
     */
    String pageCursor;
    boolean loading;
    /**
     * Set in onDestroy after super.onDestroy returns, so it reads true only once the activity is
     * being torn down.
     */
    boolean destroyed;

    /**
     * Colour passed to Util.highlightNumbers for each row's post count; it stays 0 until initData
     * parses it.
     */
    private int highlightColor;

    @Override
    protected void initWindow() {
        setContentView(R.layout.activity_topic_detail);
    }

    @Override
    protected void initView() {
        initTitleBar();
        listView = (ListView)findViewById(R.id.listview);
        // With no dividers and a transparent selector, tapping a row shows no default list
        // highlight.
        listView.setDivider(null);
        listView.setDividerHeight(0);
        listView.setSelector(R.color.transparent);
        pullToFreshContainer = (PullToFreshContainer)findViewById(R.id.pulltofresh);
        headerView = (LinearLayout)LayoutInflater.from(this).inflate(R.layout.header_topic_detail, null);
        topicImage = (ImageView)headerView.findViewById(R.id.topic_img);
        topicNameView = (TextView)headerView.findViewById(R.id.topic_name);

        timeView = (TextView)headerView.findViewById(R.id.time);
        timeView = (TextView)headerView.findViewById(R.id.time);
        postNumView = (TextView)headerView.findViewById(R.id.post_num);
        peopleNumView = (TextView)headerView.findViewById(R.id.people_num);
        descriptionView = (TextView)headerView.findViewById(R.id.description);
        // The header is added before setAdapter because older platform versions reject
        // addHeaderView once an adapter is set; it takes ListView position 0, which onItemClick
        // skips.
        listView.addHeaderView(headerView);

        memberAdapter = new SquareTopicMemberAdapter();
        listView.setAdapter(memberAdapter);
    }

    @Override
    protected void initEvent() {
        pullToFreshContainer.setOnRefreshListener(new TopicDetailRefreshListener(this));
        listView.setOnItemClickListener(this);
    }

    @Override
    protected void initData() {
        Intent intent = getIntent();
        if (intent != null) {
            // A missing extra, or a missing intent, leaves squareId at 0, and loadMembers then
            // sends 0 as square_id.
            squareId = intent.getLongExtra("square_id", 0);
            Log.e(TAG, "initData: " + squareId);
        }
        mTitleName.setText("话题详情");
        highlightColor = Color.parseColor("#ff8200");
        pullToFreshContainer.stopRefresh();

    }

    final void refreshHeader() {
        // The image is loaded only for a non-empty path, so an empty path leaves whatever the view
        // already shows.
        if (Util.isNotEmpty(topicInfo.path)) {
            loadImage(topicImage, topicInfo.path);
        }

        // create_time is formatted as year-month-day, then hours and minutes.
        timeView.setText(MojiDateUtil.formatDate(topicInfo.create_time, "yyyy-MM-dd HH:mm"));
        topicNameView.setText(topicInfo.name);
        // The count text fills the placeholder in R.string.post_num; browse_count gets the same
        // zero fallback for people_num below.
        String str = String.valueOf(topicInfo.comment_count);
        if (!Util.isNotEmpty(str)) {
            str = "0";
        }
        postNumView.setText(getString(R.string.post_num, str));

        str = String.valueOf(topicInfo.browse_count);
        if (!Util.isNotEmpty(str)) {
            str = "0";
        }

        peopleNumView.setText(getString(R.string.people_num, str));

        descriptionView.setText(topicInfo.content);
    }

    protected void loadMembers() {

        try {
            // Requests one page of 20 members starting at pageCursor; page_past is always 0 here.
            JSONObject object = new JSONObject();
            object.put("square_id", squareId);
            object.put("page_past", 0);
            object.put("page_length", 20);
            object.put("page_cursor", pageCursor);
            // The handler receives this activity in both arguments, and the reply arrives later,
            // so members is not yet updated when this method returns.
            ForumAsyncClient.getDetailJoinList(object, new TopicDetailResponseHandler(this, this));
        } catch (Exception e) {
            // Any failure building the JSON or starting the request is only logged; no request
            // goes out and the list stays as it was.
            MojiLog.errorWithObjectException(this, "", e);
        }
    }

    @Override
    public void onItemClick(final AdapterView<?> adapterView, final View view, int index, final long id) {
        Log.e(TAG, "onItemClick: " + index);
        // index 0 is the header view
        if (index <= 0 || members == null) {
            return;
        }
        // ListView positions count the header, so the first member, at position 1, is
        // members.get(0); tapping the third member gives index 3 and members.get(2).
        TopicInfo.Member member = members.get(index - 1);
        if (member == null) {
            return;
        }
        final SnsUserInfo snsUserInfo = Gl.getUserInfo();
        // sns_id is turned into a string with + "" so it can be compared with snsId; a match opens
        // the home page with no user extras and from_camera false.
        if (Gl.isSnsLogin() && snsUserInfo != null && Util.isNotEmpty(snsUserInfo.snsId)
                && (member.sns_id + "").equals(snsUserInfo.snsId)) {// 同一个人
            Intent intent = new Intent();
            intent.setClass(this, HomePageActivity.class);
            intent.putExtra("from_camera", false);
            startActivity(intent);
        } else {
            // Members with sns_id 0 are skipped, so the tap does nothing.
            if (member.sns_id == 0) {
                return;
            }
            // Other members' pages are opened with their id, face and nick packed by
            // getIntentUserInfo.
            HomePageActivity.redirectForIntent(TopicDetailActivity.this, HomePageActivity.getIntentUserInfo(member.sns_id
                    + "", Gl.getRegCode(), member.face, member.nick));
        }
    }

    public class SquareTopicMemberAdapter extends BaseAdapter implements View.OnClickListener {

        @Override
        public int getCount() {
            return members.size();
        }

        /**
         * Returns null for every row, so callers must read members directly, as onItemClick does.
         */
        public Object getItem(int index) {
            return null;
        }

        public long getItemId(int index) {
            return index;
        }

        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHolder holder = null;
            // Rows are recycled: a new row is inflated and its views cached in a ViewHolder tag,
            // and a reused convertView gets its holder back from that tag, so every view below
            // must be reset for the new position.
            if (convertView == null) {
                convertView = LayoutInflater.from(TopicDetailActivity.this).inflate(R.layout.item_square_topic_member,
                        parent, false);
                holder = new ViewHolder();
                holder.numView = (TextView)convertView.findViewById(R.id.tv_num);
                holder.faceView = (RoundImageView)convertView.findViewById(R.id.riv_item_face);
                holder.emptyView = (TextView)convertView.findViewById(R.id.tv_empty);
                holder.rankIconView = (ImageView)convertView.findViewById(R.id.iv_item_rank_icon);
                holder.nickView = (TextView)convertView.findViewById(R.id.tv_username);
                holder.speakView = (TextView)convertView.findViewById(R.id.tv_speak);
                holder.sunLayout = (LinearLayout)convertView.findViewById(R.id.ll_sun);
                holder.attentionView = (ImageView)convertView.findViewById(R.id.iv_attention_state);
                holder.dividerView = (ImageView)convertView.findViewById(R.id.iv_divider);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder)convertView.getTag();
            }
            TopicInfo.Member member = members.get(position);
            // Both option sets are rebuilt on each call; optionsF carries the female default face
            // and optionsM the generic default, chosen by sex "2".
            DisplayImageOptions optionsF = ImageLoaderUtil.createDefaultOptionsBuilder()
                    .a(R.drawable.sns_face_loading).b(R.drawable.sns_female_face_default).a();
            DisplayImageOptions optionsM = ImageLoaderUtil.createDefaultOptionsBuilder()
                    .a(R.drawable.sns_face_loading).b(R.drawable.sns_face_default).a();
            if (Util.isNotEmpty(member.face)) {
                // The face is reloaded unless faceView's tag is a Member with the same face URL; a
                // null tag, or a tag member with no face or a different one, triggers a load.
                if (holder.faceView.getTag() == null
                        || ((TopicInfo.Member)holder.faceView.getTag()).face == null
                        || !((TopicInfo.Member)holder.faceView
                        .getTag()).face.equals(member.face)) {
                    if ("2".equals(member.sex)) {
                        loadImage(holder.faceView, member.face, optionsF);
                    } else {
                        loadImage(holder.faceView, member.face, optionsM);
                    }
                }
            } else {
                // With no face URL, a fixed drawable URI chosen by sex is loaded instead.
                if ("2".equals(member.sex)) {
                    loadImage(holder.faceView, "drawable://2130839099", optionsF);
                } else {
                    loadImage(holder.faceView, "drawable://2130839091", optionsM);
                }
            }
            // Ranks start at 1, so position 0 shows "1".
            holder.numView.setText(position + 1 + "");
            // Positions 0 to 8 show one-digit ranks and get a spacer 20 density units wide. From
            // position 9, rank "10", the spacer shrinks to 2 units. Both branches set the width
            // because a recycled row may carry the other value.
            if (position > 8) {
                ViewGroup.LayoutParams params = holder.emptyView.getLayoutParams();
                params.width = (int)(UiUtil.getScreenDensity() * 2);
                holder.emptyView.setLayoutParams(params);
            } else {
                ViewGroup.LayoutParams params = holder.emptyView.getLayoutParams();
                params.width = (int)(UiUtil.getScreenDensity() * 20);
                holder.emptyView.setLayoutParams(params);
            }
            if (Util.isNotEmpty(member.rank_icon)) {
                ImageLoaderUtil.displayImage(holder.rankIconView, member.rank_icon);
                holder.rankIconView.setVisibility(View.VISIBLE);
            } else {
                // INVISIBLE rather than GONE keeps the icon's space in the layout.
                holder.rankIconView.setVisibility(View.INVISIBLE);
            }
            holder.nickView.setText(member.nick);

            // The post count goes into R.string.post_nums, and its digits are coloured with
            // highlightColor.
            holder.speakView.setText(Util.highlightNumbers(
                    getString(R.string.post_nums, String.valueOf(member.count)), highlightColor));

            // Suns are cleared first, or a recycled row would keep the previous row's icons.
            // Position 0 gets 5 suns, position 3 gets 2, and position 5 onward gets none.
            holder.sunLayout.removeAllViews();
            if (position < 5) {
                int sunNum = 5 - position;
                while (sunNum > 0) {
                    ImageView sunImage = new ImageView(TopicDetailActivity.this);
                    sunImage.setBackgroundResource(R.drawable.square_topic_member_sun);
                    sunImage.setPadding(4, 0, 0, 0);
                    holder.sunLayout.addView(sunImage);
                    sunNum--;
                }
            }

            // Types 1 and 2 show followed icons and every other type shows the not-followed icon;
            // onClick treats 3 and 4 as not followed.
            if (member.type == 1) {
                // 单项关注
                holder.attentionView.setImageResource(R.drawable.has_attention_selector);
            } else if (member.type == 2) {
                // 双项关注
                holder.attentionView.setImageResource(R.drawable.attention_each_other_selector);
            } else {
                // 未关注
                holder.attentionView.setImageResource(R.drawable.attention_selector);
            }
            // The icon is hidden for a member whose sns_id equals topicInfo's sns_id.
            if (member.sns_id == topicInfo.sns_id) {
                holder.attentionView.setVisibility(View.GONE);
            } else {
                holder.attentionView.setVisibility(View.VISIBLE);
            }
            // The member travels on the icon's tag so onClick knows which row was tapped; the
            // listener is reattached on each bind.
            holder.attentionView.setTag(member);
            holder.attentionView.setOnClickListener(this);

            return convertView;
        }

        /**
         * Caches a row's child views so getView avoids findViewById when a row is reused.
         */
        public class ViewHolder {
            public TextView numView;
            public TextView emptyView;
            public RoundImageView faceView;
            public ImageView rankIconView;
            public TextView nickView;
            public TextView speakView;
            public LinearLayout sunLayout;
            public ImageView attentionView;
            public ImageView dividerView;

        }

        @Override
        public void onClick(final View view) {
            switch (view.getId()) {
                case R.id.iv_attention_state:
                    // Without a login, the tap opens SnsLoginActivity and leaves the follow state
                    // unchanged.
                    if (Gl.isSnsLogin()) {
                        if (view.getTag() != null) {
                            TopicInfo.Member member = (TopicInfo.Member)view.getTag();
                            // Type 3 or 4 starts a follow request; any other type starts an
                            // unfollow request.
                            if (member.type == 3 || member.type == 4) {
                                // 未关注
                                new AddSnsAttentionTask(member, view).execute();
                            } else {
                                // 已关注
                                new CancleSnsAttentionTask(member, view).execute();
                            }
                        }
                    } else {
                        Intent intent = new Intent(TopicDetailActivity.this, SnsLoginActivity.class);
                        startActivity(intent);
                    }
                    break;
                default:
                    break;
            }
        }
    }

    /**
     * doInBackground sends the follow request and returns the reply text, which onPostExecute
     * passes to handleAddResult. That method changes the shared Member object, so the row keeps
     * the new state on later binds.
     */
    public class AddSnsAttentionTask extends MojiAsyncTask {

        private TopicInfo.Member member;
        private ImageView attentionIcon;

        public AddSnsAttentionTask(TopicInfo.Member member, View view) {
            this.member = member;
            attentionIcon = (ImageView)view;
        }

        @Override
        protected Object doInBackground(Object[] params) {
            return requestAddAttention((Void[]) params);
        }

        @Override
        protected void onPostExecute(Object result) {
            handleAddResult((String) result);
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

        protected String requestAddAttention(Void... params) {
            String result = null;
            try {
                // The member's sns_id and user_id are sent as strings; an exception is logged and
                // leaves result null, which handleAddResult treats as failure.
                result = MjServerApiImpl.getInstance().fetchStringStrStrB(member.sns_id + "", member.user_id + "");
            } catch (Exception e) {
                MojiLog.debug(TAG, e.toString());
            }
            return result;
        }

        protected void handleAddResult(String result) {
            // Only a reply whose trimmed text is "0" counts as success; null, empty or any other
            // text shows the failure toast and leaves type and icon unchanged.
            if (!Util.isEmpty(result) && "0".equals(result.trim())) {
                // shareCount in SnsMgr rises by one for each successful follow.
                SnsMgr.getInstance().shareCount++;
                Toast.makeText(TopicDetailActivity.this, ResUtil.getString2(R.string.add_attention_success), Toast.LENGTH_SHORT).show();
                // Type 3 becomes 1 and any other type becomes 2, so a member unfollowed from
                // mutual (2 to 4) returns to 2.
                if (member.type == 3) {
                    member.type = 1;// 添加
                    attentionIcon.setImageResource(R.drawable.has_attention_selector);
                } else {
                    member.type = 2;// 添加
                    attentionIcon.setImageResource(R.drawable.attention_each_other_selector);
                }
            } else {
                Toast.makeText(TopicDetailActivity.this, ResUtil.getString2(R.string.add_attention_failed), Toast.LENGTH_SHORT).show();
            }
        }
    }

    /**
     * Does for unfollowing what AddSnsAttentionTask does for following, with the same success rule
     * on the reply.
     */
    public class CancleSnsAttentionTask extends MojiAsyncTask {

        private TopicInfo.Member member;
        private ImageView attentionIcon;

        public CancleSnsAttentionTask(TopicInfo.Member member, View view) {
            this.member = member;
            attentionIcon = (ImageView)view;
        }

        @Override
        protected Object doInBackground(Object[] params) {
            return requestCancelAttention((Void[]) params);
        }

        @Override
        protected void onPostExecute(Object result) {
            handleCancelResult((String) result);
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

        protected String requestCancelAttention(Void... params) {
            String result = null;
            try {
                // Sends the same arguments as the follow request, through fetchStringStrStrC; a
                // thrown exception yields null and the failure toast.
                result = MjServerApiImpl.getInstance().fetchStringStrStrC(member.sns_id + "", member.user_id + "");
            } catch (Exception e) {
                MojiLog.debug(TAG, e.toString());
            }
            return result;
        }

        protected void handleCancelResult(String result) {
            if (!Util.isEmpty(result) && "0".equals(result.trim())) {
                // The guard keeps shareCount from dropping below zero.
                if (SnsMgr.getInstance().shareCount > 0) {
                    SnsMgr.getInstance().shareCount--;

                }
                Toast.makeText(TopicDetailActivity.this, ResUtil.getString2(R.string.cancle_attention_success), Toast.LENGTH_SHORT).show();

                // Type 1 becomes 3 and every other type becomes 4, so following again restores 1
                // or 2 respectively; the icon becomes the not-followed one in both cases.
                if (member.type == 1) {
                    member.type = 3;
                } else {
                    member.type = 4;
                }
                attentionIcon.setImageResource(R.drawable.attention_selector);
            } else {
                Toast.makeText(TopicDetailActivity.this, ResUtil.getString2(R.string.cancle_attention_failed),
                        Toast.LENGTH_SHORT).show();

            }
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        destroyed = true;
    }
}
