/*
 * Shows a paged list of forum comments written by the signed-in user or, when the host activity
 * says so, by another user, and opens the commented topic when a row is tapped. onCreateView
 * builds the list with a spacer header and a loading footer. It then attaches scroll and
 * pull-to-refresh listeners that are handed this fragment, reads the user ids from the host
 * MyTopicListActivity and installs the adapter. requestData fills a JSON body through
 * fillRequestParams and sends it with a CommentListResponseHandler that also receives this
 * fragment, while the adapter renders whatever is in topics. Topic rows start TopicActivity with
 * request code 184, and onActivityResult copies the draft reply returned under that code back onto
 * the matching topic, so the next tap hands it to TopicActivity again.
 */
package com.dradenix.mjweather.activity.forum;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.dradenix.mjweather.Gl;
import com.dradenix.mjweather.R;
import com.dradenix.mjweather.data.enumdata.STAT_TAG;
import com.dradenix.mjweather.data.forum.CommentList;
import com.dradenix.mjweather.fragment.BaseFragment;
import com.dradenix.mjweather.network.ForumAsyncClient;
import com.dradenix.mjweather.util.MojiDateUtil;
import com.dradenix.mjweather.util.MojiTextUtil;
import com.dradenix.mjweather.util.ResUtil;
import com.dradenix.mjweather.util.StatUtil;
import com.dradenix.mjweather.util.Util;
import com.dradenix.mjweather.util.image.ImageLoaderUtil;
import com.dradenix.mjweather.util.log.MojiLog;
import com.dradenix.mjweather.view.PullToFreshContainer;
import com.nostra13.universalimageloader.core.DisplayImageOptions;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.json.JSONObject;

public class MyCommentFragment extends BaseFragment implements View.OnClickListener {
    FrameLayout loadingView;
    TextView loadingInfo;
    ProgressBar loadingProgress;
    LinearLayout loadingLayout;
    ListView listView;
    MyCommentListAdapter adapter;
    PullToFreshContainer pullToRefreshContainer;
    /**
     * Lets onResume stop the pull-to-refresh indicator on the first resume only; later resumes
     * leave it alone.
     */
    private boolean isFirstResume = true;

    // 请求条目数量
    protected int pageLength = 20;
    // 请求游标
    protected String pageCursor = "";
    // 是否正在加载数据
    protected boolean loading;
    // 是否有更多数据
    protected boolean hasMorePages;
    /**
     * Sns id copied from the host activity; it is sent as sns_id only when isOtherTopic is true,
     * otherwise the signed-in user's id from Gl is used.
     */
    private String snsId;
    /**
     * 头像显示选项
     */
    private DisplayImageOptions imageOptions;


    /**
     * Rows shown by the adapter; getView, onClick and onActivityResult all index it by adapter
     * position, so it must stay in step with getCount.
     */
    List<CommentList.Topic> topics = new ArrayList<CommentList.Topic>();

    /**
     * 好友的id，用这个id去查询我的评论列表
     */
    private String userId;
    /**
     * 标记我的评论列表是否是别人的
     */
    private boolean isOtherTopic;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_my_comment, container,
                false);
        initViews(view);
        setListeners();
        // Runs after initViews because it calls setAdapter on the listView that initViews looks
        // up, which also puts addHeaderView and addFooterView before setAdapter, as older Android
        // versions require.
        initParams();
        return view;
    }

    private void initParams() {
        // Casts the host to MyTopicListActivity, so attaching this fragment to any other activity
        // throws ClassCastException.
        MyTopicListActivity activity = (MyTopicListActivity) getActivity();
        snsId = activity.mSnsId;
        userId = activity.mUserId;
        isOtherTopic = activity.mIsOtherTopic;
        adapter = new MyCommentListAdapter();
        listView.setAdapter(adapter);

    }

    private void setListeners() {
        listView.setOnScrollListener(new CommentScrollListener(this));
        pullToRefreshContainer
                .setOnRefreshListener(new CommentRefreshListener(this));
    }

    private void initViews(View view) {
        listView = (ListView) view.findViewById(R.id.topic_listview);
        listView.setDivider(null);
        listView.setDividerHeight(0);
        listView.setSelector(R.color.transparent);
        // A blank header 10 dp tall, converted to pixels with the screen density (10 × 3.0 = 30 px
        // on a 3.0 screen), adds space above the first row.
        View view2 = new View(getActivity());
        view2.setLayoutParams(new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT,
                (int) (10 * ResUtil.getDensity())));
        listView.addHeaderView(view2);
        pullToRefreshContainer = (PullToFreshContainer) view
                .findViewById(R.id.pulltofresh);
        // Inflated with a null parent and hidden at first; fillRequestParams changes its text and
        // progress bar when more rows are requested.
        loadingView = (FrameLayout) LayoutInflater.from(getActivity()).inflate(
                R.layout.topic_loading_view, null);
        loadingView.setVisibility(View.GONE);
        loadingInfo = (TextView) loadingView.findViewById(R.id.tv_loading_info);
        loadingProgress = (ProgressBar) loadingView
                .findViewById(R.id.pb_loading_info);
        loadingLayout = (LinearLayout) loadingView
                .findViewById(R.id.ll_loading_layout);
        listView.addFooterView(loadingView);
        imageOptions = ImageLoaderUtil.getOptionsBuilder().a(R.drawable.sns_face_default)
                .a();
    }

    @Override
    public void onResume() {
        super.onResume();
        if (isFirstResume) {
            pullToRefreshContainer.stopRefresh();
            isFirstResume = false;
        }
    }

    /**
     * Raises loading before the request is sent; a refresh asks for the first page, otherwise the
     * page after pageCursor. Exceptions while building or sending are only printed.
     */
    protected void requestData(boolean isRefresh) {
        loading = true;
        try {
            JSONObject jsonObject = new JSONObject();
            fillRequestParams(isRefresh, jsonObject);
            ForumAsyncClient.getCommentListOfUser(getActivity(), jsonObject,
                    new CommentListResponseHandler(this, getActivity(),
                            isRefresh));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * For another user's comments, sns_id comes from the host activity and user_id is added only
     * when non-empty; for the user's own comments only the signed-in sns_id is sent.
     */
    protected void fillRequestParams(boolean isRefresh, JSONObject jsonObject) {
        try {
            if (isOtherTopic) {
                jsonObject.put("sns_id", snsId);
                if (Util.isNotEmpty(userId)) {
                    jsonObject.put("user_id", userId);
                }
            } else {
                jsonObject.put("sns_id", Gl.getSnsID());
            }

            jsonObject.put("page_length", pageLength);
            // 留言类型：评论
            jsonObject.put("type", "1");

            // A refresh resets the cursor to empty with page_past 0; loading more sends the saved
            // pageCursor with page_past 1 and switches the footer to the loading-more text with a
            // spinner.
            if (isRefresh) {
                jsonObject.put("page_cursor", "");
                jsonObject.put("page_past", 0);
            } else {
                loadingInfo.setText(R.string.loading_more);
                loadingProgress.setVisibility(View.VISIBLE);
                jsonObject.put("page_cursor", pageCursor);
                jsonObject.put("page_past", 1);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Adapter over topics; getItem returns null, so rows must be read from topics by position, and
     * the item id is just the position.
     */
    public class MyCommentListAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            return topics.size();
        }

        @Override
        public Object getItem(int position) {
            return null;
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHolder holder;
            // Rows are recycled: a new row is inflated and its views cached in a ViewHolder tag
            // only when convertView is null.
            if (convertView == null) {
                holder = new ViewHolder();
                convertView = LayoutInflater.from(getActivity()).inflate(
                        R.layout.my_comment_list_item, null);
                holder.topicTitle = (TextView) convertView
                        .findViewById(R.id.topic_title);
                holder.replyContent = (TextView) convertView
                        .findViewById(R.id.reply_content);
                holder.lastCommentTime = (TextView) convertView
                        .findViewById(R.id.last_comment_time);
                holder.itemLayout = (LinearLayout) convertView
                        .findViewById(R.id.item_layout);
                holder.tagName = (TextView) convertView
                        .findViewById(R.id.tag_name);
                holder.topicOwner = (TextView) convertView.findViewById(R.id.topic_owner);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }

            // The tag chip shows only when tag_name is non-empty, and its position tag lets
            // onClick open that tag's topic list; a recycled row whose topic has no tag hides it
            // again.
            if (Util.isNotEmpty(topics.get(position).tag_name)) {
                holder.tagName.setVisibility(View.VISIBLE);
                holder.tagName.setText(topics.get(position).tag_name);

                holder.tagName.setTag(position);
                holder.tagName.setOnClickListener(MyCommentFragment.this);

                setTagColor(topics.get(position).tag_colour, holder.tagName);
            } else {
                holder.tagName.setVisibility(View.GONE);
            }

            // 设置点击事件
            holder.itemLayout.setTag(position);
            // The row's position tag is read back in onClick to pick the topic to open.
            holder.itemLayout.setOnClickListener(MyCommentFragment.this);

            holder.topicTitle.setText(MojiTextUtil.formatText(ResUtil
                    .getString(R.string.comment_title) + " " + topics.get(position).name));
            holder.topicTitle.requestLayout();

            // INVISIBLE rather than GONE hides the nick while keeping the owner line's space in
            // the layout.
            holder.topicOwner.setVisibility(View.INVISIBLE);
            holder.topicOwner.setText(topics.get(position).nick);


            // 根据 Topic 的 reply_nick 填内容
            if (Util.isEmpty(topics.get(position).reply_nick)) {
                // 回复楼主
                String str = ResUtil.getString(R.string.reply) + ResUtil.getString(R.string.floor_owner) + ": " +
                        topics.get(position).content;
                holder.replyContent.setText(MojiTextUtil.formatText(str));
            } else {
                // 回复其他用户，昵称高亮
                String str = ResUtil.getString(R.string.reply) + topics.get(position).reply_nick + ": ";
                // The span covers just the nick: start is the length of the reply prefix and end
                // adds the nick length. With a 2-char prefix and nick "Tom", chars 2 to 5 turn
                // blue, and the colon and the content appended after keep the default color.
                SpannableStringBuilder spannableStringBuilder = new SpannableStringBuilder(str);
                ForegroundColorSpan span = new ForegroundColorSpan(ResUtil.getColor(R.color.name_bule));
                int start = ResUtil.getString(R.string.reply).length();
                int end = ResUtil.getString(R.string.reply).length() + topics.get(position).reply_nick.length();
                spannableStringBuilder.setSpan(span, start, end,
                        Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                holder.replyContent.setText(spannableStringBuilder);
                holder.replyContent.append(MojiTextUtil.formatText(topics.get(position).content));
            }
            // create_time goes straight into Date, so it is treated as milliseconds since the
            // epoch.
            holder.lastCommentTime
                    .setText(MojiDateUtil.formatDate(new Date(topics
                            .get(position).create_time)));
            return convertView;
        }

    }

    /**
     * Cached child views of one row, stored as the row's tag so recycled rows skip findViewById.
     */
    public static class ViewHolder {
        public TextView topicTitle;
        public TextView replyContent;
        public TextView topicOwner;
        public TextView lastCommentTime;
        public LinearLayout itemLayout;
        public TextView tagName;
    }

    /**
     * Parses tag_colour as hex RGB and forces full opacity; a null or unparsable value keeps the
     * default. For example "3a7bd5" gives 0x3a7bd5, and OR with 0xff000000 gives 0xff3a7bd5. Eight
     * hex digits above 7fffffff overflow parseInt and fall back to the default, and any alpha bits
     * that do parse are replaced by ff.
     */
    public void setTagColor(String tag_colour, TextView tv) {
        int parseColor = 0xff97aeee;
        try {
            parseColor = Integer.parseInt(tag_colour, 16);
        } catch (Exception e) {
            e.printStackTrace();
        }
        parseColor = parseColor | 0xff000000;
        tv.setTextColor(parseColor);
    }

    @Override
    public void onClick(View v) {
        // Both row and tag clicks are ignored unless Util.canClick returns true.
        if (Util.canClick()) {
            switch (v.getId()) {
                case R.id.item_layout:
                    // pos is the adapter position stored in getView, so it indexes topics directly
                    // without subtracting the header.
                    int pos = (Integer) v.getTag();
                    MojiLog.debugWithObject(this, "pos = " + pos);
                    Intent intent = new Intent(getActivity(),
                            TopicActivity.class);
                    intent.putExtra("topic_id", topics.get(pos).id);
                    intent.putExtra("input_content", topics.get(pos).mInput);
                    intent.putExtra("input_at_info_list",
                            topics.get(pos).mAtInfoList);
                    intent.putExtra("input_image_list",
                            topics.get(pos).mImageList);
                    // Page position extras are added only when both page_no and page_seat are
                    // non-empty; page_size is sent under the key page_length.
                    if (Util.isNotEmpty(topics.get(pos).page_no) && Util
                            .isNotEmpty(topics.get(pos).page_seat)) {
                        intent.putExtra("page_no", topics.get(pos).page_no);
                        intent.putExtra("page_seat", topics.get(pos).page_seat);
                        intent.putExtra("page_length", topics.get(pos).page_size);
                    }
                    StatUtil.eventBoth(STAT_TAG.forum_post_conversation_click);
                    MojiLog.debugWithObject(this, "forum_post_conversation_click");
                    // The statistics value marks whose record was opened: "2" for another user's
                    // comments, "1" for the user's own.
                    if (isOtherTopic) {
                        StatUtil.eventBothWithValue(STAT_TAG.forum_cmtcrecord_click,"2");
                    } else {
                        StatUtil.eventBothWithValue(STAT_TAG.forum_cmtcrecord_click,"1");
                    }
                    // Request code 184 is matched in onActivityResult to bring the draft back.
                    startActivityForResult(intent, 184);
                    break;
                case R.id.tag_name:
                    StatUtil.eventBoth(STAT_TAG.forum_tag_topiclist_click);
                    int tagPosition = (Integer) v.getTag();
                    Intent tagIntent = new Intent(getActivity(),
                            SingleTagTopicListActivity.class);
                    tagIntent.putExtra("tag_id",
                            topics.get(tagPosition).tag_id);
                    tagIntent.putExtra("tag_name",
                            topics.get(tagPosition).tag_name);
                    tagIntent.putExtra("coterie_id",
                            topics.get(tagPosition).coterie_id);
                    startActivity(tagIntent);
                    break;
            }
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only an OK result is read for draft data; the returned input_topic_id picks the topics
        // to update.
        if (Activity.RESULT_OK == resultCode) {
            switch (requestCode) {

                case 184:
                    String topicId = data
                            .getStringExtra("input_topic_id");
                    // The loop does not stop at the first match, so every topic with that id gets
                    // the same draft text, mention list and image list.
                    for (int count = 0; count < topics.size(); count++) {
                        if (topics.get(count).id.equals(topicId)) {
                            topics.get(count).mInput = data
                                    .getStringExtra("input_content");
                            topics.get(count).mAtInfoList = (ArrayList) data
                                    .getSerializableExtra("input_at_info_list");
                            topics.get(count).mImageList = (ArrayList) data
                                    .getSerializableExtra("input_image_list");
                        }
                    }
                    break;

            }
        }

    }


}
