/*
 * Binds feed comments into list rows and forwards taps on a row's avatar, reply button or picture
 * to a CommentAdapterListener. getView inflates a row once, caches its child views in a ViewHolder
 * stored as the view's tag, and then fills it from the comment at that position. Row 0 alone shows
 * the total comment count header, deleted comments show placeholder text, a quoted reply appears
 * when the comment names one, and the first attached picture is sized to the screen width before
 * loading. Each clickable child is tagged with its comment, so onClick recovers it without a
 * position lookup.
 */
package com.dradenix.mjweather.activity.feed;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dradenix.mjweather.R;
import com.dradenix.mjweather.data.feed.FeedComment;
import com.dradenix.mjweather.util.MojiDateUtil;
import com.dradenix.mjweather.util.MojiTextUtil;
import com.dradenix.mjweather.util.ResUtil;
import com.dradenix.mjweather.util.UiUtil;
import com.dradenix.mjweather.util.Util;
import com.dradenix.mjweather.util.image.ImageLoaderUtil;
import com.dradenix.mjweather.util.log.MojiLog;
import com.dradenix.mjweather.view.MojiImageViewAware;
import com.dradenix.mjweather.view.liveview.RoundImageView;
import com.nostra13.universalimageloader.core.DisplayImageOptions;

import java.util.ArrayList;
import java.util.Date;

/**
 * The adapter itself is the click listener for every row's avatar, reply button and picture.
 */
public class CommentFeedAdapter extends BaseAdapter implements View.OnClickListener {

    private Context context;
    private ArrayList<FeedComment.Comment> comments;
    private DisplayImageOptions imageOptions;
    /**
     * Total shown in row 0's header; it is passed in separately from the list, so it need not
     * equal comments.size().
     */
    private int commentCount;
    private CommentAdapterListener listener;

    public CommentFeedAdapter(ArrayList<FeedComment.Comment> comments, Context context, int commentCount) {
        this.comments = comments;
        this.context = context;
        this.commentCount = commentCount;
        // One set of display options, built once, is used for every picture load.
        imageOptions = ImageLoaderUtil.createDefaultOptionsBuilder().build();
    }

    public void setCommentAdapterListener(CommentAdapterListener listener) {
        this.listener = listener;
    }

    /**
     * Each callback receives the comment whose child view was tapped; setting a listener is
     * optional because onClick checks for null.
     */
    public interface CommentAdapterListener {
        public void onReplyClickListener(FeedComment.Comment comment);

        public void onFaceClickListener(FeedComment.Comment comment);

        public void onImageClickListener(FeedComment.Comment comment);
    }

    @Override
    public int getCount() {
        return comments.size();
    }

    @Override
    public Object getItem(int position) {
        // Returns null, so callers read items from the comments list they supplied rather than
        // through the adapter.
        return null;
    }

    @Override
    public long getItemId(int position) {
        // The position doubles as the id, so ids shift when the list changes.
        return position;
    }

    @Override
    public View getView(int position, View view, ViewGroup parent) {
        ViewHolder holder = null;
        // A null view means there is no recycled row; findViewById runs only here, and later binds
        // reuse the holder from the tag.
        if (view == null) {
            view = LayoutInflater.from(context).inflate(R.layout.feed_topic_item, parent, false);
            holder = new ViewHolder();
            holder.avatar = (RoundImageView) view.findViewById(R.id.riv_item_face);
            holder.nameView = (TextView) view.findViewById(R.id.tv_item_name);
            holder.floorView = (TextView) view.findViewById(R.id.tv_item_floor);
            holder.timeView = (TextView) view.findViewById(R.id.tv_item_time);
            holder.contentView = (TextView) view.findViewById(R.id.tv_item_content);
            holder.imageView = (ImageView) view.findViewById(R.id.iv_item_image);
            holder.replyContainer = (LinearLayout) view.findViewById(R.id.ll_item_reply_comment);
            holder.commentCountView = (TextView) view.findViewById(R.id.tv_comment_count);
            holder.commentCountLayout = (LinearLayout) view.findViewById(R.id.ll_comment_count);
            holder.divider = (ImageView) view.findViewById(R.id.iv_divider);
            holder.dividerCount = (ImageView) view.findViewById(R.id.iv_divider_count);
            holder.replyNameView = (TextView) view.findViewById(R.id.tv_item_reply_name);
            holder.replyTimeView = (TextView) view.findViewById(R.id.tv_item_reply_time);
            holder.replyOwnerView = (TextView) view.findViewById(R.id.tv_item_reply_is_owner);
            holder.replyContentView = (TextView) view.findViewById(R.id.tv_item_reply_content);
            holder.replyButton = (TextView) view.findViewById(R.id.tv_reply);
            view.setTag(holder);
        } else {
            holder = (ViewHolder) view.getTag();
        }

        holder.position = position;
        FeedComment.Comment comment = comments.get(position);

        ImageLoaderUtil.displayImage(holder.avatar, comment.face, R.drawable.sns_face_default);
        // Because rows are recycled, both branches set every header and divider view explicitly,
        // or a reused first row would keep the count header further down the list.
        if (holder.position == 0) {
            holder.commentCountLayout.setVisibility(View.VISIBLE);
            holder.commentCountView.setText(UiUtil.formatNumber(commentCount));
            holder.dividerCount.setVisibility(View.VISIBLE);
            holder.divider.setVisibility(View.GONE);
        } else {
            holder.commentCountLayout.setVisibility(View.GONE);
            holder.dividerCount.setVisibility(View.GONE);
            holder.divider.setVisibility(View.VISIBLE);
        }

        // A deleted comment keeps its avatar but shows generic name and content strings and hides
        // the reply button and time.
        if (comment.is_del) {
            holder.nameView.setText(R.string.user);
            holder.contentView.setText(R.string.comment_is_delete);
            holder.replyButton.setVisibility(View.GONE);
            holder.timeView.setVisibility(View.GONE);
        } else {
            holder.nameView.setText(comment.nick);
            holder.contentView.setText(MojiTextUtil.formatText(comment.comment));
            holder.replyButton.setVisibility(View.VISIBLE);
            holder.timeView.setVisibility(View.VISIBLE);
        }

        // The time text is set even when the deleted branch has hidden it; create_time is read by
        // the Date constructor as milliseconds since the epoch.
        holder.floorView.setVisibility(View.GONE);
        holder.timeView.setText(MojiDateUtil.formatDisplayTime(new Date(comment.create_time)));

        // 显示回复的评论(如果);
        if (Util.isNotEmpty(comment.to_comment) && Util.isNotEmpty(comment.to_nick)) {
            holder.replyContainer.setVisibility(View.VISIBLE);
            holder.replyContentView.setText(MojiTextUtil.formatText(comment.to_comment));
            holder.replyNameView.setText(comment.to_nick);
            holder.replyTimeView.setText(MojiDateUtil.formatDisplayTime(new Date(comment.to_createTime)));
            holder.replyOwnerView.setVisibility(View.GONE);
        } else {
            holder.replyContainer.setVisibility(View.GONE);
        }

        // 显示图片;
        if (comment.picture_list != null && !comment.picture_list.isEmpty()) {
            // Only the first picture is shown, however many the list holds.
            FeedComment.Pictrue pic = comment.picture_list.get(0);
            holder.imageView.setVisibility(View.VISIBLE);
            // The image view's tag holds the comment last bound to it, so a row rebound to the
            // same comment (by Comment.equals) skips resizing and reloading.
            if (holder.imageView.getTag() == null || !comment.equals(holder.imageView.getTag())) {
                this.setImageSize(holder.imageView, pic.pictureWidth, pic.pictureHeight);
                String picUrl = null;
                // pictureType 1 selects one CDN path and any other value the second; pictureUrl is
                // appended as is.
                if (pic.pictureType == 1) {
                    picUrl = "http://cdn.weather.example/images/fdstrm/" + pic.pictureUrl;
                } else {
                    picUrl = "http://cdn.weather.example/images/fdstrmsa/" + pic.pictureUrl;
                }
                MojiLog.debug("FeedDebug", "picUrl:" + picUrl);
                ImageLoaderUtil.displayImage(new MojiImageViewAware(holder.imageView), picUrl, imageOptions);
            }
        } else {
            holder.imageView.setVisibility(View.GONE);
        }
        // Tagged after the picture branch, so rows without a picture also record their comment,
        // which the next rebind compares against.
        holder.imageView.setTag(comment);
        holder.imageView.setOnClickListener(this);
        holder.replyButton.setTag(comment);
        holder.replyButton.setOnClickListener(this);
        holder.avatar.setTag(comment);
        holder.avatar.setOnClickListener(this);
        return view;
    }


    @Override
    public void onClick(View v) {
        // Taps are ignored whenever Util.canClick() returns false.
        if (!Util.canClick()) {
            return;
        }
        // Dispatch is by view id, which works because every row's children share the same ids; the
        // tag check skips views that getView has not bound.
        switch (v.getId()) {
            case R.id.riv_item_face:
                if (listener != null && v.getTag() != null && v.getTag() instanceof FeedComment.Comment) {
                    listener.onFaceClickListener((FeedComment.Comment) v.getTag());
                }
                break;
            case R.id.tv_reply:
                if (listener != null && v.getTag() != null && v.getTag() instanceof FeedComment.Comment) {
                    listener.onReplyClickListener((FeedComment.Comment) v.getTag());
                }
                break;
            case R.id.iv_item_image:
                if (listener != null && v.getTag() != null && v.getTag() instanceof FeedComment.Comment) {
                    listener.onImageClickListener((FeedComment.Comment) v.getTag());
                }
                break;
        }
    }

    private void setImageSize(ImageView view, int width, int height) {
        // Width is the screen width minus the side margin on both sides, and height is scaled by
        // the same ratio to keep the aspect; e.g. a 1080 px screen with 30 px margins gives 1020,
        // and a 510×300 picture becomes 1020×600.
        int maxWidth = (int) (Util.getScreenWidth() - ResUtil.getDimension2(R.dimen.new_topic_margin_left) * 2);
        MojiLog.debugWithObject(this, "viewWidth = " + maxWidth);
        float rate = (float) maxWidth / width;
        float imageHeight = height * rate;
        if (view.getLayoutParams() == null) {
            view.setLayoutParams(new LinearLayout.LayoutParams(maxWidth, (int) imageHeight));
        } else {
            view.getLayoutParams().width = maxWidth;
            view.getLayoutParams().height = (int) imageHeight;
        }

        // The cast expects the image to sit inside a LinearLayout; the margins repeat the side
        // margin left and right and add 10 dp on top.
        LinearLayout.LayoutParams linearParams = (LinearLayout.LayoutParams) view.getLayoutParams();
        linearParams.setMargins((int) ResUtil.getDimension2(R.dimen.new_topic_margin_left), (int) (ResUtil.getDensity() * 10), (int) ResUtil.getDimension2(R.dimen.new_topic_margin_left), 0);
        view.setLayoutParams(linearParams);
        view.requestLayout();
    }

    /**
     * Child views of one row, found once and reused on every rebind; position records the row last
     * bound.
     */
    public class ViewHolder {
        public RoundImageView avatar;
        public TextView nameView;
        public TextView floorView;
        public TextView timeView;
        public TextView contentView;
        public ImageView imageView;
        public LinearLayout replyContainer;
        public TextView replyNameView;
        public TextView replyTimeView;
        public TextView replyOwnerView;
        public TextView replyContentView;
        public TextView replyButton;
        public TextView commentCountView;
        public LinearLayout commentCountLayout;
        public ImageView divider;
        public ImageView dividerCount;
        public int position;
    }
}
