/*
 * Binds forum topics to list rows. Positions first cover the main topic list and then an optional
 * second list. For each row, getView inflates or recycles the view and runs a fixed series of bind
 * methods that fill the title, tag, avatar, up to three pictures, nickname, counts and time. Each
 * bind step is protected, so a subclass can change one part of a row. Row widgets carry the Topic
 * as a view tag, and the row layout also carries its position. One onClick/onLongClick handler on
 * the adapter reads those tags to call an OnTopicListener or, for the praise count, to send a
 * praise request whose reply handler updates the topic and refreshes the list.
 */
package com.dradenix.mjweather.activity.forum.topiclistadapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ImageSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dradenix.mjweather.Gl;
import com.dradenix.mjweather.R;
import com.dradenix.mjweather.activity.account.SnsLoginActivity;
import com.dradenix.mjweather.activity.forum.ForumRootActivity;
import com.dradenix.mjweather.activity.liveview.SnsMgr;
import com.dradenix.mjweather.data.forum.TopicList;
import com.dradenix.mjweather.data.forum.TopicList.Topic;
import com.dradenix.mjweather.event.EVENT_TAG;
import com.dradenix.mjweather.event.EventManager;
import com.dradenix.mjweather.network.ForumAsyncClient;
import com.dradenix.mjweather.util.MojiDateUtil;
import com.dradenix.mjweather.util.MojiTextUtil;
import com.dradenix.mjweather.util.ResUtil;
import com.dradenix.mjweather.util.Util;
import com.dradenix.mjweather.util.image.ImageLoaderUtil;
import com.dradenix.mjweather.util.log.MojiLog;
import com.dradenix.mjweather.view.liveview.RoundImageView;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.json.JSONObject;

public class TopicListAdapter extends BaseAdapter implements View.OnClickListener,
        View.OnLongClickListener {
    private List<Topic> topics = new ArrayList<Topic>();
    /**
     * May be null, because the two-argument constructor passes null; getCount, getItemViewType and
     * getView then use only topics.
     */
    private List<Topic> otherTopics = new ArrayList<Topic>();
    /**
     * Used to inflate rows, load icon drawables and start the login screen; praiseTopic also casts
     * it to Activity.
     */
    protected Context context;

    /**
     * Controls only whether the avatar container is visible; bindFace still loads the avatar image
     * either way.
     */
    protected boolean showFace = true;
    private OnTopicListener listener;
    /**
     * Epoch milliseconds of a fixed moment, parsed by the constructor that takes otherTopics; it
     * stays 0 if that parse fails.
     */
    protected long cutoffTime;

    /**
     * Badge spans and their drawables are created lazily in getTopicSpan and reused for every
     * title.
     */
    private ImageSpan newTopicSpan;
    private ImageSpan hotTopicSpan;
    private ImageSpan creamTopicSpan;
    private Drawable newTopicIcon;
    private Drawable hotTopicIcon;
    private Drawable creamTopicIcon;
    /**
     * Count icons are loaded lazily on first use, and their bounds are set once at that time.
     */
    private Drawable praiseIcon;
    private Drawable praisedIcon;
    private Drawable replyIcon;
    private Drawable commentIcon;
    /**
     * Created lazily by getPlaceholderDrawable and shared by defaultOptions.
     */
    private ColorDrawable placeholderDrawable;
    private DisplayImageOptions defaultOptions;
    private DisplayImageOptions faceOptions;
    private DisplayImageOptions femaleFaceOptions;
    /**
     * When true, getView hides the time view instead of calling bindTime.
     */
    private boolean hideTime;

    public TopicListAdapter(List<Topic> topics) {
        this.topics = topics;
    }

    public TopicListAdapter(List<Topic> topics, List<Topic> otherTopics,
                            Context context) {
        this.topics = topics;
        this.otherTopics = otherTopics;
        this.context = context;
        // defaultOptions is built around the gray placeholder. faceOptions and femaleFaceOptions
        // share the loading drawable and differ only in the default avatar drawable passed to b.
        defaultOptions = ImageLoaderUtil.createDefaultOptionsBuilder()
                .a(getPlaceholderDrawable()).a();
        faceOptions = ImageLoaderUtil.createDefaultOptionsBuilder()
                .a(R.drawable.sns_face_loading)
                .b(R.drawable.sns_face_default).a();
        femaleFaceOptions = ImageLoaderUtil.createDefaultOptionsBuilder()
                .a(R.drawable.sns_face_loading)
                .b(R.drawable.sns_female_face_default).a();
        // SimpleDateFormat uses the device's default locale and time zone here. A ParseException
        // is logged, and cutoffTime is left at 0.
        try {
            SimpleDateFormat sdf = new SimpleDateFormat("yyyy/MM/dd HH:mm");
            Date date = sdf.parse("2015/04/23 11:00");
            cutoffTime = date.getTime();
            MojiLog.debugWithObject(this, "mDate = " + cutoffTime);
        } catch (ParseException e) {
            MojiLog.errorWithObjectException(this, "", e);
        }
    }

    /**
     * Chains through the two-argument constructor, so otherTopics is null in this case.
     */
    public TopicListAdapter(List<Topic> list, Context context, boolean hideTime) {
        this(list, context);
        this.hideTime = hideTime;
    }


    public void setIsShowFace(boolean showFace) {
        this.showFace = showFace;
    }

    public void setOnTopicListener(OnTopicListener listener) {
        this.listener = listener;
    }

    /**
     * Passing null for otherTopics makes the adapter show only the given list.
     */
    public TopicListAdapter(List<Topic> list, Context context) {
        this(list, null, context);
    }

    /**
     * Builds one opaque light-gray ColorDrawable on the first call and returns the same instance
     * afterwards.
     */
    public Drawable getPlaceholderDrawable() {
        if (placeholderDrawable == null) {
            placeholderDrawable = new ColorDrawable(0xFFF0F0F0);
        }
        return placeholderDrawable;
    }

    /**
     * Example: 5 topics and 3 other topics give 8 rows; with otherTopics null, only the 5 are
     * counted.
     */
    @Override
    public int getCount() {
        return otherTopics == null ? topics.size() : topics.size()
                + otherTopics.size();
    }

    @Override
    public Object getItem(int position) {
        return null;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    /**
     * Only the first entry of otherTopics gets type 1, the other-hot layout. Example: with 5
     * topics and 3 others, position 5 is type 1, while positions 6 and 7 are type 0 but are still
     * bound from otherTopics.
     */
    @Override
    public int getItemViewType(int position) {
        int partition = 0;
        if (otherTopics == null) {
        } else {
            partition = position == topics.size() ? 1 : 0;
        }
        return partition;
    }

    @Override
    public int getViewTypeCount() {
        // Two types so that ListView recycles each layout only into rows of the same type, which
        // keeps the ViewHolder cast valid.
        return 2;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        int type = getItemViewType(position);

        View view = convertView;
        ViewHolder holder;
        // A new row inflates the layout for its type and caches its child views in a ViewHolder
        // stored as the view's tag. A recycled row reuses that holder, so every bind step below
        // must reset all the widgets it touches.
        if (view == null) {
            holder = new ViewHolder();
            if (type == 0) {
                view = LayoutInflater.from(context).inflate(R.layout.topic_list_item_new, null);
            } else {
                view = LayoutInflater.from(context).inflate(R.layout.other_hot_topic_list_item, null);
            }
            holder.titleText = (TextView) view.findViewById(R.id.topic_title);
            holder.contentText = (TextView) view.findViewById(R.id.topic_content);
            holder.ownerText = (TextView) view.findViewById(R.id.topic_owner);
            holder.commentNumText = (TextView) view.findViewById(R.id.topic_comment_num);
            holder.praiseNumText = (TextView) view.findViewById(R.id.topic_praise_num);
            holder.lookNumText = (TextView) view.findViewById(R.id.topic_look_num);
            holder.face = (RoundImageView) view.findViewById(R.id.riv_item_face);
            holder.faceContainer = (RelativeLayout) view.findViewById(R.id.rl_item_face);
            holder.lastCommentTimeText = (TextView) view.findViewById(R.id.last_comment_time);
            holder.itemLayout = (LinearLayout) view.findViewById(R.id.item_layout);
            holder.tagNameText = (TextView) view.findViewById(R.id.tag_name);
            holder.favRedIcon = (ImageView) view.findViewById(R.id.iv_fav_red);
            holder.comeFromText = (TextView) view.findViewById(R.id.come_from);
            holder.coterieNameText = (TextView) view.findViewById(R.id.coterie_name);
            holder.picView1 = (ImageView) view.findViewById(R.id.iv_pic_1);
            holder.picView2 = (ImageView) view.findViewById(R.id.iv_pic_2);
            holder.picView3 = (ImageView) view.findViewById(R.id.iv_pic_3);

            // Splits the screen width, minus 42dp of margins and gaps, into three square picture
            // slots. Example: width 1080 at density 3 gives (1080 - 96 - 30) / 3 = 318 px.
            int imageItemWidth = (int) ((Util.getScreenWidth() - 32.0F * ResUtil.getDensity() - 10.0F * ResUtil.getDensity()) / 3.0F);
            setImageSize(holder.picView1, imageItemWidth, imageItemWidth);
            setImageSize(holder.picView2, imageItemWidth, imageItemWidth);
            setImageSize(holder.picView3, imageItemWidth, imageItemWidth);

            view.setTag(holder);
        } else {
            holder = (ViewHolder) view.getTag();
        }

        // Positions past the main list index into otherTopics. Example: with 5 topics, position 6
        // maps to otherTopics.get(1).
        Topic topic = position < topics.size() ? topics.get(position)
                : otherTopics.get(position - topics.size());

        bindTitle(holder, topic);
        bindTags(holder, topic);
        hideFavIcon(holder, topic);
        bindFace(holder, topic);
        bindPictures(holder, topic);
        bindClickListeners(position, holder, topic);
        bindNick(holder, topic);
        bindCommentCount(holder, topic);
        bindPraiseCount(holder, topic);
        bindBrowseCount(holder, topic);
        // The time view is set to GONE explicitly because a recycled row may have shown it before.
        if (!hideTime) {
            bindTime(holder, topic);
        } else {
            holder.lastCommentTimeText.setVisibility(View.GONE);
        }


        return view;
    }

    protected void bindNick(ViewHolder holder, Topic topic) {
        holder.ownerText.setText(topic.nick);
    }

    /**
     * The row layout holds the Topic as its plain tag and the adapter position under the
     * R.id.item_layout key, and onClick reads both. The face view's tag is set in bindFace.
     */
    protected void bindClickListeners(int position, ViewHolder holder,
                                      Topic topic) {
        holder.itemLayout.setTag(topic);
        holder.itemLayout.setTag(R.id.item_layout, position);
        holder.itemLayout.setOnClickListener(this);
        holder.itemLayout.setOnLongClickListener(this);
        holder.face.setOnClickListener(this);
        holder.praiseNumText.setTag(topic);
        holder.praiseNumText.setOnClickListener(this);
    }

    /**
     * 重写列表标题设置
     *
     * @param holder
     * @param topic
     */
    protected void bindTitle(ViewHolder holder, Topic topic) {
        // Resets to three lines, because a recycled row may still carry the two-line limit set
        // below.
        holder.titleText.setMaxLines(3);
        holder.contentText.setMaxLines(3);
        // Builds a prefix with one space per badge flag, and each space is then replaced by an
        // icon span.
        if (topic.is_cream || topic.is_new || topic.is_hot) {
            int count = 0;
            if (topic.is_new) {
                count++;
            }
            if (topic.is_cream) {
                count++;
            }
            if (topic.is_hot) {
                count++;
            }
            // Example: is_new and is_hot give two spaces, with the new badge at index 0 and the
            // hot badge at index 1.
            String iconSpace = "";
            //generate a string with length = count
            for (int i = 0; i < count; i++) {
                iconSpace += " ";
            }

            SpannableString spannableString = new SpannableString(iconSpace);
            int startIndex = 0;
            // The badge order is fixed as new, cream, hot; startIndex moves one character per
            // badge that is applied.
            if (topic.is_new) {
                spannableString.setSpan(getTopicSpan(1), startIndex, startIndex + 1,
                        Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                startIndex++;
            }

            if (topic.is_cream) {
                spannableString.setSpan(getTopicSpan(3), startIndex, startIndex + 1,
                        Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                startIndex++;
            }

            if (topic.is_hot) {
                spannableString.setSpan(getTopicSpan(2), startIndex, startIndex + 1,
                        Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                startIndex++;
            }

            holder.titleText.setText(spannableString);
            // The title is appended after the badges. When there is both a title and content, each
            // is capped at two lines. When there is no title, the content takes the title view and
            // the content view is hidden.
            if (Util.isNotEmpty(topic.name)) {
                // set title && gone content
                holder.titleText.append(MojiTextUtil.formatText(topic.name));
                // set Content
                if (Util.isNotEmpty(topic.content)) {
                    holder.titleText.setMaxLines(2);
                    holder.contentText.setMaxLines(2);
                    holder.contentText.setVisibility(View.VISIBLE);
                    holder.contentText.setText(MojiTextUtil.formatText(topic.content));
                } else {
                    holder.contentText.setVisibility(View.GONE);
                }
            } else {
                // set title && gone content
                holder.titleText.append(MojiTextUtil.formatText(topic.content));
                holder.contentText.setVisibility(View.GONE);
            }
        } else {
            // Without badges, setText replaces any badge text left over from a recycled row.
            if (Util.isNotEmpty(topic.name)) {
                // set title && gone content
                holder.titleText.setText(MojiTextUtil.formatText(topic.name));
                // set Content
                if (Util.isNotEmpty(topic.content)) {
                    holder.titleText.setMaxLines(2);
                    holder.contentText.setMaxLines(2);
                    holder.contentText.setVisibility(View.VISIBLE);
                    holder.contentText.setText(MojiTextUtil.formatText(topic.content));
                } else {
                    holder.contentText.setVisibility(View.GONE);
                }
            } else {
                // set title && gone content
                holder.titleText.setText(MojiTextUtil.formatText(topic.content));
                holder.contentText.setVisibility(View.GONE);
            }
        }
    }

    /**
     * 重写时间设置
     *
     * @param holder
     * @param topic
     */
    protected void bindTime(ViewHolder holder, Topic topic) {
        // Inside ForumRootActivity the row shows the last reply time, and elsewhere it shows the
        // creation time. new Date reads either value as epoch milliseconds.
        if (context instanceof ForumRootActivity) {
            holder.lastCommentTimeText.setText(MojiDateUtil
                    .formatTime(new Date(topic.reply_time)));
        } else {
            holder.lastCommentTimeText.setText(MojiDateUtil
                    .formatTime(new Date(topic.create_time)));
        }
    }

    /**
     * 重写浏览数量设置
     *
     * @param holder
     * @param topic
     */
    protected void bindBrowseCount(ViewHolder holder, Topic topic) {
        // The count is hidden when it is empty or exactly "0". A value such as "00" would still be
        // shown.
        if (Util.isNotEmpty(topic.browse_count) && !topic.browse_count.equals("0")) {
            holder.lookNumText.setText(topic.browse_count);
            holder.lookNumText.setVisibility(View.VISIBLE);
        } else {
            holder.lookNumText.setVisibility(View.GONE);
        }
    }

    /**
     * 重写点赞设置
     *
     * @param holder
     * @param topic
     */
    protected void bindPraiseCount(ViewHolder holder, Topic topic) {
        // Example: "12" with is_praise set shows "12" with the praised icon. A count of "0" shows
        // the do_praise text with the plain icon, whatever is_praise holds.
        if (Util.isNotEmpty(topic.praise_count) && !topic.praise_count.equals("0")) {
            holder.praiseNumText.setText(topic.praise_count);
            if (topic.is_praise) {
                // The bounds must be set first, because setCompoundDrawables draws using the
                // drawable's current bounds.
                if (praisedIcon == null) {
                    praisedIcon = ResUtil.getDrawable2(R.drawable.topic_has_praise_icon);
                    praisedIcon.setBounds(0, 0, praisedIcon.getIntrinsicWidth(),
                            praisedIcon.getIntrinsicHeight());
                }
                holder.praiseNumText.setCompoundDrawables(praisedIcon, null, null, null);
            } else {
                if (praiseIcon == null) {
                    praiseIcon = ResUtil.getDrawable2(R.drawable.topic_praise_icon);
                    praiseIcon.setBounds(0, 0, praiseIcon.getIntrinsicWidth(),
                            praiseIcon.getIntrinsicHeight());
                }
                holder.praiseNumText.setCompoundDrawables(praiseIcon, null, null, null);
            }
        } else {
            holder.praiseNumText.setText(R.string.do_praise);
            if (praiseIcon == null) {
                praiseIcon = ResUtil.getDrawable2(R.drawable.topic_praise_icon);
                praiseIcon.setBounds(0, 0, praiseIcon.getIntrinsicWidth(),
                        praiseIcon.getIntrinsicHeight());
            }
            holder.praiseNumText.setCompoundDrawables(praiseIcon, null, null, null);
        }
    }

    /**
     * 重写评论数量设置
     *
     * @param holder
     * @param topic
     */
    protected void bindCommentCount(ViewHolder holder, Topic topic) {
        // A non-zero count shows gray text with the comment icon. Otherwise the row shows the blue
        // reply label and icon.
        if (Util.isNotEmpty(topic.comment_count) && !topic.comment_count.equals("0")) {
            int count = 0;
            try {
                // A count that cannot be parsed leaves count at 0, so the row shows "0" with the
                // gray icon rather than the reply label.
                count = Integer.parseInt(topic.comment_count);
            } catch (NumberFormatException e) {
                MojiLog.debug("TopicListAdapter", e.getMessage());
            }
            // Caps the displayed count. Example: "1500" shows "999+", while "42" shows "42".
            holder.commentNumText.setText(String.valueOf(count > 999 ? "999+" : count));
            holder.commentNumText.setTextColor(0xffc6c8ce);
            if (commentIcon == null) {
                commentIcon = ResUtil.getDrawable2(R.drawable.comment_icon);
                commentIcon.setBounds(0, 0, commentIcon.getIntrinsicWidth(),
                        commentIcon.getIntrinsicHeight());
            }
            holder.commentNumText.setCompoundDrawables(commentIcon, null, null, null);
        } else {
            holder.commentNumText.setText(R.string.reply);
            holder.commentNumText.setTextColor(0xff27a4f8);
            if (replyIcon == null) {
                replyIcon = ResUtil.getDrawable2(R.drawable.comment_icon_blue);
                replyIcon.setBounds(0, 0, replyIcon.getIntrinsicWidth(),
                        replyIcon.getIntrinsicHeight());
            }
            holder.commentNumText.setCompoundDrawables(replyIcon, null, null, null);
        }
    }

    protected void bindPictures(final ViewHolder holder, Topic topic) {
        // Fills temp_list first, so a subclass can choose which images the row shows.
        prepareTempList(topic);
        // With no images, or when the listener reports the topic as hidden, all three slots are
        // hidden and nothing loads.
        if (topic.temp_list == null || topic.temp_list.size() == 0 || isTopicHidden(topic)) {
            holder.picView1.setVisibility(View.GONE);
            holder.picView2.setVisibility(View.GONE);
            holder.picView3.setVisibility(View.GONE);
            return;
        }

        // Sizes 1 and 2 set visibility slot by slot. Three or more images show all three slots.
        switch (topic.temp_list.size()) {
            case 1:
                holder.picView1.setVisibility(View.VISIBLE);
                holder.picView2.setVisibility(View.GONE);
                holder.picView3.setVisibility(View.GONE);
                break;
            case 2:
                holder.picView1.setVisibility(View.VISIBLE);
                holder.picView2.setVisibility(View.VISIBLE);
                holder.picView3.setVisibility(View.GONE);
                break;
            case 3:
            default:
                holder.picView1.setVisibility(View.VISIBLE);
                holder.picView2.setVisibility(View.VISIBLE);
                holder.picView3.setVisibility(View.VISIBLE);
                break;
        }
        // Only indexes 0 to 2 load images, so 5 images fill the first three slots. Each slot's tag
        // remembers the path it last loaded, so rebinding the same path skips the reload.
        for (int i = 0; i < topic.temp_list.size(); i++) {
            if (i == 0) {
                if (holder.picView1.getTag() == null
                        || !((String) holder.picView1.getTag()).equals(topic.temp_list.get(i).path)) {
                    loadFace(holder.picView1, topic.temp_list.get(i).path);
                    holder.picView1.setTag(topic.temp_list.get(i).path);
                }
            } else if (i == 1) {
                if (holder.picView2.getTag() == null
                        || !((String) holder.picView2.getTag()).equals(topic.temp_list.get(i).path)) {
                    loadFace(holder.picView2, topic.temp_list.get(i).path);
                    holder.picView2.setTag(topic.temp_list.get(i).path);
                }
            } else if (i == 2) {
                if (holder.picView3.getTag() == null
                        || !((String) holder.picView3.getTag()).equals(topic.temp_list.get(i).path)) {
                    loadFace(holder.picView3, topic.temp_list.get(i).path);
                    holder.picView3.setTag(topic.temp_list.get(i).path);
                }
            }
        }
    }

    /**
     * Points temp_list at the same list object as img_list.
     */
    protected void prepareTempList(Topic topic) {
        topic.temp_list = topic.img_list;
    }

    /**
     * 作者头像设置
     *
     * @param holder
     * @param topic
     */
    protected void bindFace(ViewHolder holder, Topic topic) {
        // The avatar image below is still loaded when the container is hidden.
        if (showFace) {
            holder.faceContainer.setVisibility(View.VISIBLE);
        } else {
            holder.faceContainer.setVisibility(View.GONE);
        }
        if (Util.isNotEmpty(topic.face)) {
            // The load is skipped when the Topic previously bound to this view has the same face
            // URL. A missing tag or a null previous face forces a load.
            if (holder.face.getTag() == null
                    || ((Topic) holder.face.getTag()).face == null
                    || !((Topic) holder.face.getTag()).face.equals(topic.face)) {
                if (topic.sex == 2) {//sex = 2 female
                    loadImage(holder.face, topic.face, femaleFaceOptions);
                } else {
                    loadImage(holder.face, topic.face, faceOptions);
                }
            }
        } else {
            // With no face URL, a fixed drawable URI chosen by sex is loaded, and the cache check
            // above does not apply.
            if (topic.sex == 2) {//sex = 2 female
                loadImage(holder.face, "drawable://2130839099", femaleFaceOptions);
            } else {
                loadImage(holder.face, "drawable://2130839091", faceOptions);
            }
        }
        // Sets the tag after loading, both so the next bind can compare faces and so onClick can
        // find the topic.
        holder.face.setTag(topic);
    }

    /**
     * 标签设置
     *
     * @param holder
     * @param topic
     */
    protected void bindTags(ViewHolder holder, Topic topic) {
        // The come-from and coterie labels are always hidden here.
        holder.comeFromText.setVisibility(View.GONE);
        holder.coterieNameText.setVisibility(View.GONE);
        if (Util.isNotEmpty(topic.tag_name)) {
            holder.tagNameText.setVisibility(View.VISIBLE);
            holder.tagNameText.setText(topic.tag_name);
            holder.tagNameText.setTag(topic);
            holder.tagNameText.setOnClickListener(this);
            // tag_colour is read as hex by setTagColor, which falls back to a default color.
            setTagColor(topic.tag_colour, holder.tagNameText);
        } else {
            holder.tagNameText.setVisibility(View.GONE);
        }
    }

    /**
     * The favourite icon is always hidden in this adapter.
     */
    protected void hideFavIcon(ViewHolder holder, Topic topic) {
        holder.favRedIcon.setVisibility(View.GONE);
    }

    /**
     * Type 2 maps to hot and type 3 to cream; 1 and any other value map to new. Each span is built
     * once, and the same span object is then attached to every title that needs it.
     */
    protected ImageSpan getTopicSpan(int iconType) {
        switch (iconType) {
            case 2:
                if (hotTopicSpan == null) {
                    if (hotTopicIcon == null) {
                        hotTopicIcon = context.getResources().getDrawable(R.drawable.hot_topic);
                    }
                    hotTopicIcon.setBounds(0, 0, hotTopicIcon.getIntrinsicWidth(),
                            hotTopicIcon.getIntrinsicHeight());
                    hotTopicSpan = new ImageSpan(hotTopicIcon, ImageSpan.ALIGN_BOTTOM);
                }

                return hotTopicSpan;
            case 3:
                if (creamTopicSpan == null) {
                    if (creamTopicIcon == null) {
                        creamTopicIcon = context.getResources().getDrawable(R.drawable.cream_topic);
                    }
                    creamTopicIcon.setBounds(0, 0, creamTopicIcon.getIntrinsicWidth(),
                            creamTopicIcon.getIntrinsicHeight());
                    creamTopicSpan = new ImageSpan(creamTopicIcon, ImageSpan.ALIGN_BOTTOM);
                }
                return creamTopicSpan;
            case 1:
            default:
                if (newTopicSpan == null) {
                    if (newTopicIcon == null) {
                        newTopicIcon = context.getResources().getDrawable(R.drawable.new_topic);
                    }
                    newTopicIcon.setBounds(0, 0, newTopicIcon.getIntrinsicWidth(),
                            newTopicIcon.getIntrinsicHeight());
                    newTopicSpan = new ImageSpan(newTopicIcon, ImageSpan.ALIGN_BOTTOM);
                }
                return newTopicSpan;
        }
    }

    /**
     * Holds the views of both row layouts, which share these ids.
     */
    public static class ViewHolder {
        public TextView titleText;
        public TextView contentText;
        public TextView ownerText;
        public TextView commentNumText;
        public TextView praiseNumText;
        public RoundImageView face;
        public RelativeLayout faceContainer;
        public TextView lastCommentTimeText;
        public TextView lookNumText;
        public LinearLayout itemLayout;
        public TextView tagNameText;
        public ImageView favRedIcon;
        public TextView comeFromText;
        public TextView coterieNameText;
        /**
         * 列表左侧的1张图
         */
        public ImageView picView1;
        /**
         * 列表中间的1张图
         */
        public ImageView picView2;
        /**
         * 列表右侧的1张图
         */
        public ImageView picView3;
    }

    /**
     * isTopicHidden decides whether a row's pictures are suppressed, and onItemClick receives the
     * adapter position.
     */
    public interface OnTopicListener {
        public void onTagClickListener(Topic topic);

        public void onFaceClickListener(Topic topic);

        public void onItemClick(Topic topic, int index);

        public void onItemLongClickListener(Topic topic);

        public boolean isTopicHidden(Topic topic);
    }

    /**
     * The cast requires the view's existing params to be LinearLayout params. When the view has
     * none yet, new ones are created with the given size.
     */
    private void setImageSize(ImageView imageView, int width, int height) {
        LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) imageView.getLayoutParams();
        if (params == null) {
            params = new LinearLayout.LayoutParams(width, height);
        }
        params.width = width;
        params.height = height;
        imageView.setLayoutParams(params);
    }

    /**
     * Example: "ff6600" becomes 0xffff6600. Null, malformed text or "ffff6600" (beyond int range)
     * throws, so the default 0xff97aeee is used. The OR forces full alpha.
     */
    public void setTagColor(String colorHexStr, TextView tagNameText) {
        int color = 0xff97aeee;
        try {
            color = Integer.parseInt(colorHexStr, 16);
        } catch (Exception e) {
            e.printStackTrace();
        }
        color = color | 0xff000000;// 不能透明
        tagNameText.setTextColor(color);
    }

    /**
     * With no listener set, no topic is hidden.
     */
    protected boolean isTopicHidden(Topic topic) {
        return listener != null ? listener.isTopicHidden(topic) : false;
    }

    /**
     * Loads a topic picture with the placeholder-based defaultOptions and a load listener tied to
     * this adapter and view.
     */
    private void loadFace(ImageView view, String path) {
        loadImageWithListener(view, path, defaultOptions, new ImageViewLoadListener(
                this, view));
    }

    /**
     * The image-loading calls pass through these overridable wrappers around ImageLoaderUtil.
     */
    protected void loadImage(ImageView view, String path,
                             DisplayImageOptions options) {
        ImageLoaderUtil.displayImage(view, path, options);
    }

    protected void loadImageWithListener(ImageView view, String path,
                                         DisplayImageOptions defaultOptions,
                                         ImageLoadingListener listener) {
        ImageLoaderUtil.displayImage(view, path, defaultOptions, listener);
    }


    /**
     * Only the row layout registers for long clicks, and its tag is the Topic set in
     * bindClickListeners.
     */
    @Override
    public boolean onLongClick(View v) {
        // A handled long press is consumed, so no normal click follows when the press ends.
        if (listener != null && v.getTag() != null && v.getTag() instanceof Topic) {
            Topic topic = (Topic) v.getTag();
            listener.onItemLongClickListener(topic);
            return true;
        }
        return false;
    }

    @Override
    public void onClick(View v) {
        // Dispatches by view id. Each case reads the Topic from the view's tag and does nothing
        // when the tag is not a Topic.
        switch (v.getId()) {
            case R.id.item_layout:
                if (listener != null && v.getTag() != null && v.getTag() instanceof Topic) {
                    Topic topic = (Topic) v.getTag();
                    // The position comes from the keyed tag set in bindClickListeners and is
                    // unboxed here.
                    listener.onItemClick(topic, (Integer) v.getTag(R.id.item_layout));
                }
                break;
            case R.id.topic_praise_num:
                if (v.getTag() != null && v.getTag() instanceof Topic) {
                    // When the user is not logged in, no request is sent; the login screen opens
                    // with the from_topic_login flag instead.
                    if (Gl.isSnsLogin()) {
                        TopicList.Topic topic = (TopicList.Topic) v.getTag();
                        praiseTopic(topic);
                    } else {
                        Intent intent = new Intent(context, SnsLoginActivity.class);
                        intent.putExtra("from_topic_login", true);
                        context.startActivity(intent);
                    }
                }
                break;
            case R.id.tag_name:
                // 帖子列表标签事件
                EventManager.getInstance().logEventWithParams(
                        EVENT_TAG.C_TAG_TOPICLIST_CLICK,
                        SnsMgr.getCityId());
                // The event above is logged before this check, so a tag click is counted even when
                // no listener is set.
                if (listener != null && v.getTag() != null && v.getTag() instanceof Topic) {
                    Topic topic = (Topic) v.getTag();
                    listener.onTagClickListener(topic);
                }
                break;
            case R.id.riv_item_face:
                if (listener != null && v.getTag() != null && v.getTag() instanceof Topic) {
                    Topic topic = (Topic) v.getTag();
                    listener.onFaceClickListener(topic);
                }
                break;
            default:
                break;
        }
    }

    private void praiseTopic(TopicList.Topic topic) {
        try {
            // The request body is a JSON object carrying only the topic id.
            JSONObject obj = new JSONObject();
            obj.put("topic_id", topic.id);
            // The context is cast to Activity for the handler. A failure while building or sending
            // the request is caught and logged, and the row is left unchanged.
            ForumAsyncClient.praiseTopic(context, obj,
                    new PraiseResponseHandler(this, (Activity) context, topic));
        } catch (Exception e) {
            MojiLog.errorWithObjectException(this, "", e);
        }
    }
}
