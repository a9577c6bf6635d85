/*
 * Adapts a list of TopicComment objects into rows of the topic_item layout, recycling row views
 * through a ViewHolder stored as each row's tag. getView fills in the avatar, name, floor label,
 * quoted reply, up to three images, rank and praise state for one comment, and tags each clickable
 * child with the comment or image it shows. onClick reads that tag back and forwards it to the
 * CommentAdapterListener set by the caller; until a listener is set, those clicks reach no
 * handler. Comment images are sized to the screen width by fitImageSize before loading, and hot
 * comments get a badge drawn from a shuffled set of three drawables.
 */
package com.dradenix.mjweather.activity.liveview;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dradenix.mjweather.Gl;
import com.dradenix.mjweather.R;
import com.dradenix.mjweather.activity.account.SnsLoginActivity;
import com.dradenix.mjweather.activity.forum.ForumUtils;
import com.dradenix.mjweather.data.forum.TopicComment;
import com.dradenix.mjweather.event.EVENT_TAG;
import com.dradenix.mjweather.event.EventManager;
import com.dradenix.mjweather.util.MojiDateUtil;
import com.dradenix.mjweather.util.MojiTextUtil;
import com.dradenix.mjweather.util.ResUtil;
import com.dradenix.mjweather.util.Util;
import com.dradenix.mjweather.util.image.ImageLoaderUtil;
import com.dradenix.mjweather.util.log.MojiLog;
import com.dradenix.mjweather.view.MojiImageViewAware;
import com.dradenix.mjweather.view.liveview.RoundImageView;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Date;
import java.util.List;

/**
 * 评论Adapter
 */
public class CommentAdapter extends BaseAdapter implements View.OnClickListener {
    /**
     * Held by reference: the constructor and setCommentList store the caller's list itself, so
     * getCount and getView read whatever the caller puts in it, and after a change the caller must
     * call the inherited notifyDataSetChanged for rows to redraw.
     */
    private ArrayList<TopicComment> commentList = new ArrayList<TopicComment>();//评论列表

    /**
     * 前端评论的页数
     */
    private int topPage = 1;
    /**
     * 后端评论的页数
     */
    private int bottomPage = 1;
    /**
     * 评论的页面大小
     */
    private int pageLength = 20;
    /**
     * 数据类型
     */
    private int type = 1;
    private int totalNum = 0;
    /**
     * Receives the clicks routed through onClick; it may stay null, and then those clicks are
     * dropped, though the reply click still logs its event.
     */
    private CommentAdapterListener listener;
    private Context mContext;
    /**
     * The praise icons are created lazily on first use in getView, given bounds once, and then
     * shared by every row.
     */
    private Drawable praisedIcon;
    private Drawable unpraisedIcon;
    /**
     * Avatar options for comments whose sex is 2; faceOptions serves every other sex value.
     */
    private DisplayImageOptions femaleFaceOptions;
    private DisplayImageOptions faceOptions;
    private DisplayImageOptions imageOptions;

    /**
     * Pool of hot badges handed out by nextHotSignId; it is shuffled in place, which the
     * fixed-size list from Arrays.asList allows because shuffling only sets elements.
     */
    private List<Integer> hotSignIds = Arrays.asList(R.drawable.topic_high_brother, R.drawable.topic_high_mai, R.drawable.topic_high_sister);
    /**
     * Starting at 3 makes the very first nextHotSignId call shuffle before it picks.
     */
    private int hotSignIndex = 3;


    /**
     * One loading listener, built with this adapter, shared by every comment image load.
     */
    ImageLoadingListener imageLoadingListener = new CommentImageLoadListener(this);

    public void setCommentList(ArrayList<TopicComment> commentList) {
        this.commentList = commentList;
    }

    public void setBottomPage(int bottomPage) {
        this.bottomPage = bottomPage;
    }

    public void setType(int type) {
        this.type = type;
    }

    public void setTotalNum(int totalNum) {
        this.totalNum = totalNum;
    }

    public void setTopPage(int topPage) {
        this.topPage = topPage;
    }

    public void setPageLength(int pageLength) {
        this.pageLength = pageLength;
    }

    /**
     * The three option sets are built once here instead of per row: comment images use the
     * defaults, while both avatar sets add the sns_face_loading drawable and differ only in the
     * default face drawable they pass.
     */
    public CommentAdapter(ArrayList<TopicComment> commentList, Context context) {
        this.commentList = commentList;
        this.mContext = context;
        imageOptions = ImageLoaderUtil.createDefaultOptionsBuilder().a();
        faceOptions = ImageLoaderUtil.createDefaultOptionsBuilder()
                .a(R.drawable.sns_face_loading)
                .b(R.drawable.sns_face_default)
                .a();
        femaleFaceOptions = ImageLoaderUtil.createDefaultOptionsBuilder()
                .a(R.drawable.sns_face_loading)
                .b(R.drawable.sns_female_face_default)
                .a();
    }

    public void setCommentAdapterListener( CommentAdapterListener listener) {
        this.listener = listener;
    }

    @Override
    public int getCount() {
        return commentList.size();
    }

    @Override
    public Object getItem(int i) {
        return null;
    }

    @Override
    public long getItemId(int i) {
        // Ids are just positions, so they do not follow a comment when the list is reordered.
        return i;
    }
	@Override
    public View getView(int position, View convertView, ViewGroup viewGroup) {
        ViewHolder viewHolder;
        // A row is inflated and its children looked up only when no recycled view is offered; the
        // holder is then kept as the row tag so later binds skip findViewById.
        if (convertView == null) {
            convertView = LayoutInflater.from(mContext).inflate(
                    R.layout.topic_item, viewGroup, false);
            viewHolder = new ViewHolder();
            viewHolder.replyCommentLayout = (LinearLayout) convertView
                    .findViewById(R.id.ll_item_reply_comment);
            viewHolder.replyContentView = (TextView) convertView
                    .findViewById(R.id.tv_item_reply_content);
            viewHolder.replyNameView = (TextView) convertView
                    .findViewById(R.id.tv_item_reply_name);
            viewHolder.faceView = (RoundImageView) convertView
                    .findViewById(R.id.riv_item_face);
            viewHolder.nameView = (TextView) convertView.findViewById(R.id.tv_item_name);
            viewHolder.timeView = (TextView) convertView.findViewById(R.id.tv_item_time);

            viewHolder.floorView = (TextView) convertView.findViewById(R.id.tv_item_floor);

            viewHolder.contentView = (TextView) convertView
                    .findViewById(R.id.tv_item_content);
            viewHolder.image1 = (ImageView) convertView.findViewById(R.id.iv_item_image_1);
            viewHolder.image2 = (ImageView) convertView.findViewById(R.id.iv_item_image_2);
            viewHolder.image3 = (ImageView) convertView.findViewById(R.id.iv_item_image_3);
            // Each image view gets one MojiImageViewAware for the row's lifetime, and comment
            // images load through these wrappers rather than the bare views.
            viewHolder.imageAware1 = new MojiImageViewAware(viewHolder.image1);
            viewHolder.imageAware2 = new MojiImageViewAware(viewHolder.image2);
            viewHolder.imageAware3 = new MojiImageViewAware(viewHolder.image3);
            viewHolder.replyView = (TextView) convertView.findViewById(R.id.tv_reply);

            viewHolder.replyTimeView = (TextView) convertView.findViewById(R.id.tv_item_reply_time);
            viewHolder.replyOwnerIcon = (ImageView) convertView.findViewById(R.id.iv_item_reply_is_owner);
            viewHolder.rankIcon = (ImageView) convertView.findViewById(R.id.iv_item_rank_icon);
            viewHolder.rankNameView = (TextView) convertView.findViewById(R.id.tv_item_rank_name);
            viewHolder.firstFloorIcon = (ImageView) convertView.findViewById(R.id.iv_item_first_floor);
            viewHolder.praiseCountView = (TextView) convertView.findViewById(R.id.tv_praise_count);
            viewHolder.deleteView = (TextView) convertView.findViewById(R.id.tv_delete);
            viewHolder.hotSignView = (ImageView) convertView.findViewById(R.id.iv_hot_sign);

            convertView.setTag(viewHolder);
        } else {

            viewHolder = (ViewHolder) convertView.getTag();
        }
        // The holder records the position it was last bound to; it is rewritten on every bind.
        viewHolder.position = position;
        TopicComment topicComment = commentList.get(position);
        if (Util.isNotEmpty(topicComment.face)) {
            // The avatar is reloaded only when the face tag, set to the comment at the end of the
            // previous bind, is missing, has no face URL or has a different one; a recycled row
            // already showing the same face keeps its bitmap.
            if (viewHolder.faceView.getTag() == null || ((TopicComment) viewHolder.faceView.getTag()).face == null || !((TopicComment) viewHolder.faceView.getTag()).face.equals(topicComment.face)) {
                if (topicComment.sex == 2) {
                    displayImage(viewHolder.faceView, topicComment.face, femaleFaceOptions);
                } else {
                    displayImage(viewHolder.faceView, topicComment.face, faceOptions);
                }
            }
        } else {
            // With no face URL a fixed drawable URI is shown instead, chosen by sex together with
            // the matching options.
            if (topicComment.sex == 2) {
                displayImage(viewHolder.faceView, "drawable://2130839099", femaleFaceOptions);
            } else {
                displayImage(viewHolder.faceView, "drawable://2130839091", faceOptions);
            }
        }
        // The delete control appears only for comments whose is_moderator flag is set; its clicks
        // go to onCommentDeleteListener.
        if (topicComment.is_moderator){
            viewHolder.deleteView.setVisibility(View.VISIBLE);
        } else {
            viewHolder.deleteView.setVisibility(View.GONE);
        }

        // Deleted comments show placeholder strings for nick and text and hide the reply button
        // and time, but the floor, images, rank and praise parts below are still bound.
        if (topicComment.is_del) {
            viewHolder.nameView.setText(R.string.user);
            viewHolder.contentView.setText(R.string.comment_is_delete);
            viewHolder.replyView.setVisibility(View.GONE);
            viewHolder.timeView.setVisibility(View.GONE);
        }else{
            viewHolder.nameView.setText(topicComment.nick);
            // ForumUtils builds rich text from the raw comment and its sid_list; a highlight color
            // of 0 is fully transparent, so tapping a link in that text leaves no colored
            // highlight.
            viewHolder.contentView.setText(ForumUtils.buildRichText(mContext, topicComment.comment, topicComment.sid_list, null));
            viewHolder.contentView.setHighlightColor(0);
            ForumUtils.setTextViewMovementMethod(viewHolder.contentView);
            viewHolder.replyView.setVisibility(View.VISIBLE);
            viewHolder.timeView.setVisibility(View.VISIBLE);
        }

        if (topicComment.is_own){
            viewHolder.firstFloorIcon.setVisibility(View.VISIBLE);
        }else {
            viewHolder.firstFloorIcon.setVisibility(View.GONE);
        }
        // floor is zero-based: 0 shows the sofa string, 1 the bench string, and from 2 on the
        // label is floor + 1, so floor 4 reads as 5 followed by the floor string; -1 makes the
        // label invisible while it keeps its space.
        if (topicComment.floor == -1) {
            viewHolder.floorView.setVisibility(View.INVISIBLE);
        } else if (topicComment.floor == 0) {
            viewHolder.floorView.setText(R.string.sofa);
        } else if (topicComment.floor == 1) {
            viewHolder.floorView.setText(R.string.bench);
        } else {
            viewHolder.floorView.setText(String.valueOf(topicComment.floor + 1) + ResUtil.getString2(R.string.floor));
        }
        // create_time and to_createTime go into the Date constructor, which reads them as
        // milliseconds since the epoch.
        viewHolder.timeView.setText(MojiDateUtil.formatTime(new Date(topicComment.create_time)));
        // The quoted reply block shows only when both the quoted text and its author's nick are
        // non-empty.
        if (Util.isNotEmpty(topicComment.to_comment) && Util.isNotEmpty(topicComment.to_nick)) {
            viewHolder.replyCommentLayout.setVisibility(View.VISIBLE);
            viewHolder.replyContentView.setText(MojiTextUtil.formatText(topicComment.to_comment));
            viewHolder.replyNameView.setText(topicComment.to_nick);
            viewHolder.replyTimeView.setText(MojiDateUtil.formatTime(new Date(topicComment.to_createTime)));
            if (topicComment.to_is_own){
                viewHolder.replyOwnerIcon.setVisibility(View.VISIBLE);
            }else {
                viewHolder.replyOwnerIcon.setVisibility(View.GONE);
            }
        } else {
            viewHolder.replyCommentLayout.setVisibility(View.GONE);
        }
        // Comments without an imageList fall back to the single path, width and height fields on
        // the comment itself; that image is tagged with the whole TopicComment, which onClick
        // routes to the TopicComment overload of onImageClickListener.
        if (topicComment.imageList == null || topicComment.imageList.size() == 0) {
            if (Util.isNotEmpty(topicComment.path)) {
                MojiLog.debugWithObject(this,"old comment");
                setImageCount(viewHolder, 1);
                viewHolder.image1.setBackgroundResource(R.drawable.topic_pic_loading_bg);
                if (viewHolder.image1.getTag() == null || !topicComment.path.equals(viewHolder.image1.getTag())) {

                    fitImageSize(viewHolder.image1, topicComment.width, topicComment.height);
                    ImageLoaderUtil.displayImage(viewHolder.imageAware1, topicComment.path, imageOptions, imageLoadingListener);
                }
                viewHolder.image1.setTag(topicComment);
                viewHolder.image1.setOnClickListener(this);
            } else {
                setImageCount(viewHolder, 0);
            }
        } else {
            // With an imageList, only the first three entries are bound, one per image view, in
            // list order.
            setImageCount(viewHolder, topicComment.imageList.size());
            for (int i = 0; i < topicComment.imageList.size(); i++) {
                if (i == 0) {
                    bindCommentImage(viewHolder.imageAware1, viewHolder.image1, topicComment.imageList.get(i));
                } else if (i == 1) {
                    bindCommentImage(viewHolder.imageAware2, viewHolder.image2, topicComment.imageList.get(i));
                } else if (i == 2) {
                    bindCommentImage(viewHolder.imageAware3, viewHolder.image3, topicComment.imageList.get(i));
                }
            }
        }

        // A missing rank icon is made invisible so it keeps its space, while a missing rank name
        // is removed from the layout.
        if (Util.isNotEmpty(topicComment.rank_icon)) {
            ImageLoaderUtil.displayImage(viewHolder.rankIcon, topicComment.rank_icon);
            viewHolder.rankIcon.setVisibility(View.VISIBLE);
        } else {
            viewHolder.rankIcon.setVisibility(View.INVISIBLE);
        }
        if (Util.isNotEmpty(topicComment.rank_name)) {
            viewHolder.rankNameView.setVisibility(View.VISIBLE);
            viewHolder.rankNameView.setText(topicComment.rank_name);
        } else {
            viewHolder.rankNameView.setVisibility(View.GONE);
        }
        // A praise count is shown only when it is non-empty and not the string "0"; otherwise the
        // do_praise text appears with the unpraised icon and no hot badge, so is_hot only matters
        // once a comment has praises.
        if (Util.isNotEmpty(topicComment.praise_count) && !topicComment.praise_count.equals("0")) {
            viewHolder.praiseCountView.setText(topicComment.praise_count);
            if (topicComment.is_hot){
                viewHolder.hotSignView.setVisibility(View.VISIBLE);
                // The badge is chosen once per comment and stored back on it in hotSighDrawableId,
                // so rebinding the same comment shows the same badge; 0 means none has been chosen
                // yet.
                if (topicComment.hotSighDrawableId==0) {
                    topicComment.hotSighDrawableId = nextHotSignId();
                    viewHolder.hotSignView.setImageResource(topicComment.hotSighDrawableId);
                }else {
                    viewHolder.hotSignView.setImageResource(topicComment.hotSighDrawableId);
                }
            }else {
                viewHolder.hotSignView.setVisibility(View.GONE);
            }
            if (topicComment.is_praise) {
                // setCompoundDrawables draws nothing for a drawable without bounds, so the bounds
                // are set to the intrinsic size when the icon is first created.
                if (praisedIcon == null){
                    praisedIcon = ResUtil.getDrawable2(R.drawable.topic_has_praise_icon);
                    praisedIcon.setBounds(0,0,praisedIcon.getIntrinsicWidth(),praisedIcon.getIntrinsicHeight());
                }
                viewHolder.praiseCountView.setCompoundDrawables(praisedIcon, null, null, null);
            } else {
                if (unpraisedIcon == null){
                    unpraisedIcon = ResUtil.getDrawable2(R.drawable.topic_praise_icon);
                    unpraisedIcon.setBounds(0,0,unpraisedIcon.getIntrinsicWidth(),unpraisedIcon.getIntrinsicHeight());
                }
                viewHolder.praiseCountView.setCompoundDrawables(unpraisedIcon, null, null, null);
            }
        } else {
            viewHolder.hotSignView.setVisibility(View.GONE);
            viewHolder.praiseCountView.setText(R.string.do_praise);
            if (unpraisedIcon == null){
                unpraisedIcon = ResUtil.getDrawable2(R.drawable.topic_praise_icon);
                unpraisedIcon.setBounds(0,0,unpraisedIcon.getIntrinsicWidth(),unpraisedIcon.getIntrinsicHeight());
            }
            viewHolder.praiseCountView.setCompoundDrawables(unpraisedIcon, null, null, null);
        }
        // Every clickable child is re-tagged with the current comment on each bind, replacing what
        // a recycled row held, so onClick acts on the comment now shown.
        viewHolder.replyView.setTag(topicComment);
        viewHolder.replyView.setOnClickListener(this);

        viewHolder.praiseCountView.setTag(topicComment);
        viewHolder.praiseCountView.setOnClickListener(this);

        viewHolder.deleteView.setTag(topicComment);
        viewHolder.deleteView.setOnClickListener(this);

        viewHolder.faceView.setTag(topicComment);
        viewHolder.faceView.setOnClickListener(this);
        return convertView;
    }


    /**
     * Hands out the three badges in a random order per round: after three picks the index is 3, so
     * the next call reshuffles and resets it; calls 1 to 3 give one permutation and call 4 starts
     * a new one.
     */
    private int nextHotSignId() {
        if (hotSignIndex == 3) {
            Collections.shuffle(hotSignIds);
            hotSignIndex = 0;
        }
        return hotSignIds.get(hotSignIndex++);
    }
    /**
     * Overridable hook for avatar loading; getView sends both remote face URLs and the fixed
     * drawable URIs through it.
     */
    protected void displayImage(ImageView imageView, String uri, DisplayImageOptions options) {
        ImageLoaderUtil.displayImage(imageView, uri, options);
    }

    /**
     * An empty path hides the view; otherwise it gets the loading background and, unless its tag
     * already equals the path, is sized from the image's width and height and loaded into the
     * aware wrapper. Either way the view is tagged with the CommentImage, so onClick routes it to
     * the CommentImage overload.
     */
    private void bindCommentImage(MojiImageViewAware aware, ImageView view , TopicComment.CommentImage commentImage) {
        MojiLog.debugWithObject(this,"new comment");
        if (Util.isNotEmpty(commentImage.path)) {
            view.setBackgroundResource(R.drawable.topic_pic_loading_bg);
            if (view.getTag() == null || !commentImage.path.equals(view.getTag())) {
                fitImageSize(view, commentImage.width, commentImage.height);
                ImageLoaderUtil.displayImage(aware, commentImage.path, imageOptions, imageLoadingListener);
            }
        } else {
            view.setVisibility(View.GONE);
        }
        view.setTag(commentImage);
        view.setOnClickListener(this);
    }

    /**
     * Holds the child views of one recycled row and is stored as that row's tag.
     */
    public static class ViewHolder {
        public TextView replyNameView;
        public TextView replyContentView;
        public LinearLayout replyCommentLayout;
        public RoundImageView faceView;
        public TextView nameView;
        public TextView timeView;
        public TextView floorView;
        public TextView contentView;
        public ImageView image1;
        public ImageView image2;
        public ImageView image3;
        public MojiImageViewAware imageAware1;
        public MojiImageViewAware imageAware2;
        public MojiImageViewAware imageAware3;
        public TextView replyView;
        public TextView replyTimeView;
        public ImageView replyOwnerIcon;
        public ImageView rankIcon;
        public TextView rankNameView;
        public int position;
        public ImageView firstFloorIcon;
        public TextView praiseCountView;
        public TextView deleteView;
        public ImageView hotSignView;
    }

    /**
     * Shows the first count image views and hides the rest; 0 and any value outside 1 to 3 hide
     * all three.
     */
    private void setImageCount(final ViewHolder holder , int count) {
        switch (count) {
            case 0:
                holder.image1.setVisibility(View.GONE);
                holder.image2.setVisibility(View.GONE);
                holder.image3.setVisibility(View.GONE);
                break;
            case 1:
                holder.image1.setVisibility(View.VISIBLE);
                holder.image2.setVisibility(View.GONE);
                holder.image3.setVisibility(View.GONE);
                break;
            case 2:

                holder.image1.setVisibility(View.VISIBLE);
                holder.image2.setVisibility(View.VISIBLE);
                holder.image3.setVisibility(View.GONE);
                break;
            case 3:
                holder.image1.setVisibility(View.VISIBLE);
                holder.image2.setVisibility(View.VISIBLE);
                holder.image3.setVisibility(View.VISIBLE);
                break;
            default:
                holder.image1.setVisibility(View.GONE);
                holder.image2.setVisibility(View.GONE);
                holder.image3.setVisibility(View.GONE);
                break;
        }
    }

    @Override
    public void onClick(View v) {
        // Every click is dropped unless Util.canClick() returns true.
        if(Util.canClick()) {
            switch (v.getId()) {
                case R.id.iv_item_image_1:
                case R.id.iv_item_image_2:
                case R.id.iv_item_image_3:
                    // The tag's type picks the overload: a CommentImage comes from
                    // bindCommentImage, a TopicComment from the single-image fallback in getView.
                    if (listener != null && v.getTag() != null && v.getTag() instanceof TopicComment.CommentImage) {
                        listener.onImageClickListener((TopicComment.CommentImage) v.getTag());
                    } else if (listener != null && v.getTag() != null && v.getTag() instanceof TopicComment) {
                        listener.onImageClickListener((TopicComment) v.getTag());
                    }
                    break;
                case R.id.tv_reply:
                    // The event is logged before the listener check, so it is recorded even when
                    // no listener is set.
                    EventManager.getInstance().logEventWithParams(EVENT_TAG.C_BTN_REPLY_CMT, SnsMgr.getCityId());
                    if (listener != null && v.getTag() != null && v.getTag() instanceof TopicComment) {
                        listener.onReplyClickListener((TopicComment) v.getTag());
                    }
                    break;
                case R.id.riv_item_face:
                    if (listener != null && v.getTag() != null && v.getTag() instanceof TopicComment) {
                        listener.onFaceClickListener((TopicComment) v.getTag());
                    }
                    break;
                case R.id.tv_praise_count:
                    if (listener != null && v.getTag() != null && v.getTag() instanceof TopicComment) {

                        // Praising needs an SNS login; without it the login screen is opened with
                        // from_topic_login set to true and the listener is not called.
                        if(Gl.isSnsLogin()){
                            listener.onCommentPraiseListener((TopicComment)v.getTag());
                        }else{
                            Intent intent = new Intent(mContext, SnsLoginActivity.class);
                            intent.putExtra("from_topic_login", true);
                            mContext.startActivity(intent);
                        }
                    }
                    break;
                case R.id.tv_delete:
                    if (listener != null && v.getTag() != null && v.getTag() instanceof TopicComment) {
                        listener.onCommentDeleteListener((TopicComment)v.getTag());
                    }
                    break;
            }
        }
    }


    /**
     * 调整图片尺寸
     * */
    private void fitImageSize(ImageView imageView, int imageWidth, int imageHeight){
        // The width is the screen width minus 32 dp, and the height keeps the image's aspect
        // ratio, divided in float so the ratio is not truncated: on a 1080 px screen at density 3
        // the width is 1080 - 96 = 984, and an 800 by 600 image gets 984 / 800 * 600 = 738.
        int viewWidth = (int)(Util.getScreenWidth() - 32 * ResUtil.getDensity());
        MojiLog.debugWithObject(this,"viewWidth = " + viewWidth);
        int viewHeight = (int)((float)viewWidth / imageWidth * imageHeight);
        // Existing layout params are edited in place, a view without any gets LinearLayout params,
        // and requestLayout makes the new size take effect.
        if (imageView.getLayoutParams() == null){
            imageView.setLayoutParams(new LinearLayout.LayoutParams(viewWidth,viewHeight));
        }else {
            imageView.getLayoutParams().width = viewWidth;
            imageView.getLayoutParams().height = viewHeight;
        }
        imageView.requestLayout();
    }

    /**
     * Implemented by the host screen; each method receives the object tagged on the clicked view.
     */
    public interface CommentAdapterListener {

        void onReplyClickListener(TopicComment comment);

        void onImageClickListener(TopicComment comment);

        void onImageClickListener(TopicComment.CommentImage commentImage);

        void onFaceClickListener(TopicComment comment);

        void onCommentPraiseListener(TopicComment comment);

        //删除评论
        void onCommentDeleteListener(TopicComment comment);

    }
}
