/*
 * Fills list rows from a list of TopicComment objects and forwards taps on a row's avatar, reply
 * icon or images to a CommentAdapterListener. getView inflates a row once, caches its child views
 * in a ViewHolder stored as the row's tag, and then rebinds every part on each call: name, text,
 * floor label, time, quoted reply, up to three images and rank badge. Only the first row also
 * shows a count header, which comes from totalNum. Clickable views carry their comment or image as
 * a tag, and this adapter is their single click listener, choosing the callback by view id. Images
 * are resized to the screen width before loading.
 */
package com.dradenix.mjweather.activity.liveview;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dradenix.mjweather.R;
import com.dradenix.mjweather.data.forum.TopicComment;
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
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;

import java.util.ArrayList;
import java.util.Date;

/**
 * One adapter instance serves as the click listener for every row, so onClick tells rows apart
 * only by view id and tag.
 */
public class CommentForH5Adapter extends BaseAdapter implements View.OnClickListener {

	/**
	 * Assigned by reference in the constructor and setComments; getCount and getView read it
	 * directly, so it must not be null.
	 */
	private ArrayList<TopicComment> comments = new ArrayList<TopicComment>();
	
    private Context context;

    /**
     * Both come from the default builder; only faceOptions adds a placeholder drawable, used for
     * avatars while they load or when they are missing.
     */
    private DisplayImageOptions faceOptions,imageOptions;
	
	/**
	 * Caches findViewById results per inflated row so that recycled rows skip the lookups. aware1
	 * to aware3 wrap image1View to image3View for the image loader.
	 */
	public static class ViewHolder {
		public RoundImageView faceView;
		public ImageView commentDivider;
		public LinearLayout commentCountLayout;
		public TextView commentCount;
		public TextView nameView;
		public TextView timeView;
		public TextView floorView;
		public TextView contentView;
		public LinearLayout replyLayout;
		public TextView replyContent;
		public TextView replyName;
		public ImageView image1View;
		public ImageView image2View;
		public ImageView image3View;
		public MojiImageViewAware aware1;
		public MojiImageViewAware aware2;
		public MojiImageViewAware aware3;
		public ImageView replyIcon;
		public TextView replyTime;
		public ImageView replyOwnerIcon;
		public ImageView firstFloorIcon;
		public ImageView rankIcon;
		public TextView rankName;
		/**
		 * Overwritten on every bind, so it always matches the row currently shown in a recycled
		 * view.
		 */
		public int position;
	}
	
	private int pageIndex;
	
	private int topPage = 1;
	
	private int bottomPage = 1;
	
	private int pageLength = 20;
	
	private int type = 1;

	/**
	 * Shown in the row-0 header. It is set separately from the list, so it can differ from
	 * getCount().
	 */
	private int totalNum = 0;

	/**
	 * Two image overloads exist because an image view's tag is either a CommentImage (entries in
	 * imageList) or the whole TopicComment (the single-path form).
	 */
	public interface CommentAdapterListener {
		public void onFaceClickListener(TopicComment comment);
		public void onImageClickListener(TopicComment.CommentImage commentImage);
		public void onImageClickListener(TopicComment comment);
		public void onReplyClickListener(TopicComment comment);
	}
	
	private CommentAdapterListener listener;
	
	public CommentForH5Adapter(ArrayList<TopicComment> comments, Context context) {
		super();
		this.comments = comments;
		this.context = context;
		imageOptions = ImageLoaderUtil.createDefaultOptionsBuilder().build();
		// The face options add a default avatar drawable on top of the default builder.
		faceOptions = ImageLoaderUtil.createDefaultOptionsBuilder().setDefaultImage(R.drawable.sns_face_default).build();
	}
	
	/**
	 * The setters only store values; rows reflect them the next time getView runs.
	 */
	public void setComments(ArrayList<TopicComment> comments, int pageIndex){
		this.comments = comments;
		this.pageIndex = pageIndex;
	}
	
	public void setBottomPage(int page){
		this.bottomPage = page;
	}

    public void setType(int type) {
        this.type = type;
    }

    public void setTotalNum(int number) {
        this.totalNum = number;
    }
	
	public void setTopPage(int page){
		this.topPage = page;
	}
	
	public void setPageLength(int length){
		this.pageLength = length;
	}
	
	public void setCommentAdapterListener(CommentAdapterListener listener){
		this.listener = listener;
	}
	

	@Override
	public int getCount() {
		return comments.size();
	}

	@Override
	public Object getItem(int position) {
		// Always returns null, so callers need their own list to look up a row's comment.
		return null;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		// A recycled convertView already holds its ViewHolder as its tag, so the findViewById work
		// runs only for newly inflated rows.
		if (convertView == null) {
			// Passing parent with false applies the parent's layout params without attaching the
			// view; the list attaches it itself.
			convertView = LayoutInflater.from(context).inflate(R.layout.topic_for_h5_item, parent, false);
			holder = new ViewHolder();
			holder.commentCount = (TextView) convertView.findViewById(R.id.tv_comment_count);
			holder.commentCountLayout = (LinearLayout) convertView.findViewById(R.id.ll_comment_count);
			holder.commentDivider = (ImageView) convertView.findViewById(R.id.iv_divider_count);
			holder.replyLayout = (LinearLayout) convertView.findViewById(R.id.ll_item_reply_comment);
			holder.replyContent = (TextView) convertView.findViewById(R.id.tv_item_reply_content);
			holder.replyName = (TextView) convertView.findViewById(R.id.tv_item_reply_name);
			holder.faceView = (RoundImageView) convertView.findViewById(R.id.riv_item_face);
			holder.nameView = (TextView) convertView.findViewById(R.id.tv_item_name);
			holder.timeView = (TextView) convertView.findViewById(R.id.tv_item_time);
			holder.floorView = (TextView) convertView.findViewById(R.id.tv_item_floor);
			holder.contentView = (TextView) convertView.findViewById(R.id.tv_item_content);
			holder.image1View = (ImageView) convertView.findViewById(R.id.iv_item_image_1);
			holder.image2View = (ImageView) convertView.findViewById(R.id.iv_item_image_2);
			holder.image3View = (ImageView) convertView.findViewById(R.id.iv_item_image_3);
			holder.aware1 = new MojiImageViewAware(holder.image1View);
			holder.aware2 = new MojiImageViewAware(holder.image2View);
			holder.aware3 = new MojiImageViewAware(holder.image3View);
			holder.replyIcon = (ImageView) convertView.findViewById(R.id.iv_reply);
			holder.replyTime = (TextView) convertView.findViewById(R.id.tv_item_reply_time);
			holder.replyOwnerIcon = (ImageView) convertView.findViewById(R.id.iv_item_reply_is_owner);
			holder.rankIcon = (ImageView) convertView.findViewById(R.id.iv_item_rank_icon);
			holder.rankName = (TextView) convertView.findViewById(R.id.tv_item_rank_name);
			holder.firstFloorIcon = (ImageView) convertView.findViewById(R.id.iv_item_first_floor);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		holder.position = position;
		final TopicComment comment = comments.get(holder.position);
		// The avatar loads even for deleted comments, because only the name and text are replaced
		// below.
		ImageLoaderUtil.displayImage(holder.faceView, comment.face, faceOptions);
		// Only the first row shows the count header, and it shows totalNum, not the list size.
		if (holder.position == 0) {
			holder.commentCountLayout.setVisibility(View.VISIBLE);
			holder.commentCount.setText(UiUtil.formatNumber(totalNum));
			holder.commentDivider.setVisibility(View.VISIBLE);
		} else {
			holder.commentCountLayout.setVisibility(View.GONE);
			holder.commentDivider.setVisibility(View.GONE);
		}
		// A deleted comment shows a generic user name and a deleted notice and hides its reply
		// icon and time. The else branch restores them because this row view may be reused.
		if (comment.is_del) {
			holder.nameView.setText(R.string.user);
			holder.contentView.setText(R.string.comment_is_delete);
			holder.replyIcon.setVisibility(View.GONE);
			holder.timeView.setVisibility(View.GONE);
		} else {
			holder.nameView.setText(comment.nick);
			holder.contentView.setText(MojiTextUtil.toDisplayText(comment.comment));
			holder.replyIcon.setVisibility(View.VISIBLE);
			holder.timeView.setVisibility(View.VISIBLE);
		}
		if(comment.is_own){
			holder.firstFloorIcon.setVisibility(View.VISIBLE);
		}else{
			holder.firstFloorIcon.setVisibility(View.GONE);
		}
		// Visibility is reset first because a recycled row may still be INVISIBLE from an earlier
		// floor of -1.
		holder.floorView.setVisibility(View.VISIBLE);
		// Floor -1 keeps the label's space but hides it, 0 shows the sofa string, and 1 shows the
		// bench string. Any other value is shown one higher: floor 5 gives "6" followed by the
		// floor string.
		if (comment.floor == -1) {
			holder.floorView.setVisibility(View.INVISIBLE);
		}else if (comment.floor == 0) {
			holder.floorView.setText(R.string.sofa);
		} else if (comment.floor == 1) {
			holder.floorView.setText(R.string.bench);
		} else {
			holder.floorView.setText((comment.floor + 1) + ResUtil.getString2(R.string.floor));
		}
		// create_time is passed to Date as milliseconds since the epoch.
		holder.timeView.setText(MojiDateUtil.formatTime(new Date(comment.create_time)));
		
		// The quoted reply block appears only when both the quoted text and the quoted nickname
		// are non-empty.
		if (Util.isNotEmpty(comment.to_comment) && Util.isNotEmpty(comment.to_nick)) {
			holder.replyLayout.setVisibility(View.VISIBLE);
			holder.replyContent.setText(MojiTextUtil.toDisplayText(comment.to_comment));
			holder.replyName.setText(comment.to_nick);
			holder.replyTime.setText(MojiDateUtil.formatTime(new Date(comment.to_createTime)));
			if(comment.to_is_own){
				holder.replyOwnerIcon.setVisibility(View.VISIBLE);
			}else{
				holder.replyOwnerIcon.setVisibility(View.GONE);
			}
		} else {
			holder.replyLayout.setVisibility(View.GONE);
		}
		// Each of the first three entries binds to the matching view. With four or more entries,
		// setImageCount hides all three views, and bindImage never sets them visible again.
		if (comment.imageList != null && comment.imageList.size() != 0) {
			setImageCount(holder, comment.imageList.size());
			for (int i = 0; i < comment.imageList.size(); i++) {
				if (i == 0) {
					bindImage(holder.aware1, holder.image1View, comment.imageList.get(i));
				} else if (i == 1) {
					bindImage(holder.aware2, holder.image2View, comment.imageList.get(i));
				} else if (i == 2) {
					bindImage(holder.aware3, holder.image3View, comment.imageList.get(i));
				}
			}
		}else if (Util.isNotEmpty(comment.path)) {//支持旧的评论
			MojiLog.debugWithObject(this, "old comment");
			// A comment with no imageList but with a path shows one image. The tag becomes the
			// whole comment, so a tap calls the TopicComment overload.
			setImageCount(holder, 1);
			holder.image1View.setBackgroundResource(R.drawable.topic_pic_loading_bg);
			if (null == holder.image1View.getTag() || !comment.path.equals(holder.image1View.getTag())) {
				resizeImageView(holder.image1View, comment.width, comment.height);
				ImageLoaderUtil.displayImage(holder.aware1, comment.path, imageOptions, imageLoadingListener);
			}
			holder.image1View.setTag(comment);
			holder.image1View.setOnClickListener(this);
		} else {
			setImageCount(holder, 0);
		}
		// A missing rank icon uses INVISIBLE, which keeps its space, while a missing rank name
		// uses GONE.
		if (Util.isNotEmpty(comment.rank_icon)) {
			ImageLoaderUtil.displayImage(holder.rankIcon, comment.rank_icon);
			holder.rankIcon.setVisibility(View.VISIBLE);
		} else {
			holder.rankIcon.setVisibility(View.INVISIBLE);
		}
		if (Util.isNotEmpty(comment.rank_name)) {
			holder.rankName.setVisibility(View.VISIBLE);
			holder.rankName.setText(comment.rank_name);
		} else {
			holder.rankName.setVisibility(View.GONE);
		}
		// Tags and listeners are set again on each bind so that a recycled row reports its current
		// comment, not the one it showed before.
		holder.replyIcon.setTag(comment);
		holder.replyIcon.setOnClickListener(this);
		holder.faceView.setTag(comment);
		holder.faceView.setOnClickListener(this);
		return convertView;
	}
	
	/**
	 * Sets the loading background, resizes the view to the image's aspect ratio and loads the
	 * image. An empty path hides the view instead, even after setImageCount made it visible.
	 */
	private void bindImage(MojiImageViewAware aware, ImageView imageView, TopicComment.CommentImage commentImage){
		MojiLog.debugWithObject(this, "new comment");
		if (Util.isNotEmpty(commentImage.path)) {
			imageView.setBackgroundResource(R.drawable.topic_pic_loading_bg);
			if (null == imageView.getTag() || !commentImage.path.equals(imageView.getTag())) {
				resizeImageView(imageView, commentImage.width, commentImage.height);
				ImageLoaderUtil.displayImage(aware, commentImage.path, imageOptions, imageLoadingListener);
			}
		} else {
			imageView.setVisibility(View.GONE);
		}
		// The tag is the CommentImage in every case, so onClick calls the CommentImage overload
		// for these views.
		imageView.setTag(commentImage);
		imageView.setOnClickListener(this);
	}
		
	/**
	 * Counts 1 to 3 show that many views from the left. Zero and any count above three hide all
	 * three.
	 */
	private void setImageCount(ViewHolder holder, int count){
		switch (count) {
		case 0:
			holder.image1View.setVisibility(View.GONE);
			holder.image2View.setVisibility(View.GONE);
			holder.image3View.setVisibility(View.GONE);
			break;
		case 1:
			holder.image1View.setVisibility(View.VISIBLE);
			holder.image2View.setVisibility(View.GONE);
			holder.image3View.setVisibility(View.GONE);
			break;
		case 2:
			holder.image1View.setVisibility(View.VISIBLE);
			holder.image2View.setVisibility(View.VISIBLE);
			holder.image3View.setVisibility(View.GONE);
			break;
		case 3:
			holder.image1View.setVisibility(View.VISIBLE);
			holder.image2View.setVisibility(View.VISIBLE);
			holder.image3View.setVisibility(View.VISIBLE);
			break;
		default:
			holder.image1View.setVisibility(View.GONE);
			holder.image2View.setVisibility(View.GONE);
			holder.image3View.setVisibility(View.GONE);
			break;
		}
	}

	@Override
	public void onClick(View v) {
		// Returns early when Util.canClick() is false, before any listener is called.
		if (!Util.canClick())
			return;
		// Each callback runs only when a listener is set and the tag has the expected type; other
		// ids fall through without action.
		switch (v.getId()) {
		case R.id.riv_item_face:
			if (null != listener && null != v.getTag() && v.getTag() instanceof TopicComment)
				listener.onFaceClickListener((TopicComment) v.getTag());
			break;
		case R.id.iv_reply:
			if (null != listener && null != v.getTag() && v.getTag() instanceof TopicComment)
				listener.onReplyClickListener((TopicComment) v.getTag());
			break;
		case R.id.iv_item_image_1:
		case R.id.iv_item_image_2:
		case R.id.iv_item_image_3:
			/*
			 * 查看大图
			 */
			if (null != listener && null != v.getTag() && v.getTag() instanceof TopicComment.CommentImage)
				listener.onImageClickListener((TopicComment.CommentImage) v.getTag());
			else if (null != listener && null != v.getTag() && v.getTag() instanceof TopicComment)
				listener.onImageClickListener((TopicComment) v.getTag());
			break;
		}
	}
	
	/**
	 * 根据图片的真实宽高，重新设置imageView的宽高
	 * 
	 * @param imageView
	 * @param width
	 * @param height
	 */
	private void resizeImageView(ImageView imageView, int width, int height) {
		// Uses the screen width minus 16dp on each side. For example, a 1080 px screen at density
		// 3 gives 1080 - 96 = 984.
		int viewWidth = (int) (Util.getScreenWidth() - 2 * ResUtil.getDensity() * 16f);//margin32
		MojiLog.debugWithObject(this, "viewWidth = " + viewWidth);
		// Keeps the image's aspect ratio. For example, a 600x400 image on a 984 px wide view gives
		// 984 / 600 * 400 = 656.
		int viewHeight = (int) ((float) viewWidth / width * height);
		// A view without layout params gets new LinearLayout params. Otherwise the existing params
		// are changed in place.
		if (null == imageView.getLayoutParams()) {
			imageView.setLayoutParams(new LinearLayout.LayoutParams(viewWidth, viewHeight));
		} else {
		imageView.getLayoutParams().width = viewWidth;
		imageView.getLayoutParams().height = viewHeight;
		}
		// Needed because changing the params fields in place does not trigger a new layout by
		// itself.
		imageView.requestLayout();
	}
	
	/**
	 * One listener is shared by all image loads from this adapter and is built from this adapter
	 * instance.
	 */
	ImageLoadingListener imageLoadingListener = new CommentImageLoadingListener(this);
	
	
}
