/*
 * Shows a post's comments, with interleaved ad entries, in a ListView. The caller fills the shared
 * `comments` list and sets the count, hot-comment number, owner id and source. The inner adapter
 * reads all of these in getView to lay out section titles, the total count, ads, likes and
 * ratings. Tapping a row's content opens a menu whose items depend on whether the viewer owns the
 * post or the comment. Each menu action checks network and login, then goes to the registered
 * CommentListener, except liking, which praiseComment handles here by updating counts, refreshing
 * the list and sending the like request.
 */
package com.dradenix.mjweather.activity.liveview;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.WindowManager.LayoutParams;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RatingBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.dradenix.mjweather.Gl;
import com.dradenix.mjweather.R;
import com.dradenix.mjweather.activity.account.SnsLoginActivity;
import com.dradenix.mjweather.data.PictureData.PicCommentsInfo;
import com.dradenix.mjweather.data.ad.AdData;
import com.dradenix.mjweather.data.enumdata.AD_TYPE;
import com.dradenix.mjweather.data.enumdata.STAT_TAG;
import com.dradenix.mjweather.network.LiveViewAsynClient;
import com.dradenix.mjweather.util.AdEventUtil;
import com.dradenix.mjweather.util.MojiDateUtil;
import com.dradenix.mjweather.util.MojiTextUtil;
import com.dradenix.mjweather.util.ResUtil;
import com.dradenix.mjweather.util.StatUtil;
import com.dradenix.mjweather.util.UiUtil;
import com.dradenix.mjweather.util.Util;
import com.dradenix.mjweather.util.airnut.ToastUtil;
import com.dradenix.mjweather.util.image.ImageLoaderUtil;
import com.dradenix.mjweather.util.log.MojiLog;
import com.dradenix.mjweather.view.liveview.RemoteImageView;
import com.nostra13.universalimageloader.core.DisplayImageOptions;

import java.util.ArrayList;
import java.util.Date;

import org.json.JSONObject;

/**
 * 评论List的Listview封装类
 */
public class CommentListviewWrap {
	/** 评论列表 */
	final ArrayList<PicCommentsInfo> comments = new ArrayList<PicCommentsInfo>();
	/** 评论适配器 */
	public final CommentsAdapter adapter;
	/** ListView控件 */
	private final ListView listView;
	/** 评论窗根据Activity */
	final Activity activity;
	/** 评论窗的LayoutInflater */
	private final LayoutInflater inflater;
	/** 选中的View的索引 */
	public int selectedIndex = -1;
	/** 选中View */
	public ImageView selectedView = null;
	/** 评论总个数 */
	public String totalCommentCount;
	/** 热门评论数量 */
	int hotCommentsNum = 0;
	/** 贴子所属的人id */
	private String ownerSnsId;
	/** 评论来源页面的标识 */
	private String commentSource;

	/**
	 * May stay null; every callback site checks for null, so report, delete, reply, gag and ungag
	 * simply do nothing until setCommentListener is called.
	 */
	private CommentListener listener;

	public interface CommentListener {
		public void gag(PicCommentsInfo info);

		public void gagCancel(PicCommentsInfo info);

		public void delete(PicCommentsInfo info);

		public void report(PicCommentsInfo info);

		public void replyClick(PicCommentsInfo info);
	}

	/**
	 * 构造函数
	 *
	 * @param listView
	 * @param activity
	 */
	public CommentListviewWrap(ListView listView, Activity activity) {
		this.listView = listView;
		this.activity = activity;
		this.adapter = new CommentsAdapter(this.activity);
		this.inflater = (LayoutInflater) this.activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		// The adapter is bound while `comments` is still empty, so the list shows nothing until
		// the caller fills it and calls notifyDataSetChanged.
		listView.setAdapter(this.adapter);
		// A cache color hint of 0 (transparent) together with the transparent selector keeps the
		// row backgrounds from flashing while scrolling or pressing.
		listView.setCacheColorHint(0);
		listView.setSelector(R.color.transparent);
		listView.setDrawSelectorOnTop(true);
	}

	public CommentsAdapter getAdapter() {
		return adapter;
	}

	/**
	 * Returns the live list that the adapter renders, so any change made through it must be
	 * followed by adapter.notifyDataSetChanged.
	 */
	public ArrayList<PicCommentsInfo> getComments() {
		return comments;
	}

	/**
	 * 构造函数，附带评论来源标识
	 */
	public CommentListviewWrap(ListView mListView, Activity activity, String source) {
		// The source string drives layout and menu choices later; the values compared are
		// "airnut_comment", "aqi_comment", "skin" and "picture_comment", and null or any other
		// value gets the default layout.
		this(mListView, activity);
		this.commentSource = source;
	}

	/**
	 * 设置评论总数
	 *
	 * @param txt
	 */
	public void setCount(String txt) {
		// Must be empty or a decimal integer string, because getView passes a non-empty value to
		// Integer.parseInt when binding row 0 (except for the "skin" source), and a non-numeric
		// value throws there.
		totalCommentCount = txt;
	}

	/**
	 * 设置热评数量
	 *
	 * @param num
	 */
	public void setHotCommentsNum(int num) {
		// Number of leading entries that form the hot-comment section; the row at this index gets
		// the "new comments" title, and a value above 0 also makes praiseComment scan the list for
		// duplicates.
		this.hotCommentsNum = num;
	}

	/**
	 * 设置当前评论帖子的发帖人ID，以做删除操作的判断
	 *
	 * @param snsId
	 */
	public void setOwnerSnsId(String snsId) {
		// Compared with the logged-in user's snsId each time a menu opens; null or empty means the
		// viewer is always treated as not owning the post.
		this.ownerSnsId = snsId;
	}

	/**
	 * 清除当前被选中的Item
	 */
	public void clearSelection() {
		// Does nothing when no view is selected; otherwise it restores that view's background and
		// resets the index to -1, the "no selection" value.
		if (selectedView != null) {
			selectedView.setBackgroundResource(R.drawable.sns_recomment_sel);
			selectedView = null;
			selectedIndex = -1;
		}
	}

	public void setCommentListener(CommentListener listener) {
		this.listener = listener;
	}

	/**
	 * 绑定用户头像
	 *
	 * @param position
	 * @param viewHolder
	 */
	private void bindFace(int position, ViewHolder viewHolder) {
		// 广告显示广告图标
		if (comments.get(position).isAd) {
			// Recycled rows may still carry a user row's click listener, so ad rows tag the face
			// with "ad" and clear the listener explicitly.
			viewHolder.faceImage.setTag("ad");
			viewHolder.faceImage.setImageResource(R.drawable.adicon);
			viewHolder.faceImage.setOnClickListener(null);
		} else {
			// 绑定用户头像
			viewHolder.faceImage.setTag(comments.get(position).face);
			ImageLoaderUtil.displayImage(viewHolder.faceImage, comments.get(position).face, R.drawable.sns_face_default);
			// The listener is given the position fixed at bind time, and a new one replaces the
			// old one on every bind, so a recycled row never opens another user's entry.
			viewHolder.faceImage.setOnClickListener(new CommentUserClickListener(this, position));
		}
	}

	/**
	 * 绑定评论时间
	 *
	 * @param position
	 * @param viewHolder
	 */
	private void bindDate(int position, ViewHolder viewHolder) {
		String cDate = comments.get(position).date;
		// Ad dates are shown as given; for other rows a formatting failure is logged and the raw
		// "yyyy-MM-dd HH:mm" string is shown instead.
		if (!comments.get(position).isAd) {
			try {
				cDate = Util.formatDisplayDate(cDate, "yyyy-MM-dd HH:mm", true);
			} catch (Exception e) {
				MojiLog.warnObjectThrowable(this, e);
			}
		}
		viewHolder.timeText.setText(cDate);
	}

	/**
	 * 绑定item点击事件
	 *
	 * @param view
	 */
	private void setupItemClick(View view) {
		// 设置监听，点击条目时弹出举报的Dialog
		ViewHolder viewHolder = (ViewHolder) view.getTag();
		// Attached once, when the row is inflated; the listener reads the holder's position at
		// click time, so it stays correct after the row is recycled.
		viewHolder.contentLayout.setOnClickListener(new CommentItemClickListener(view));
	}

	/**
	 * Returns false after a toast when offline, or after opening the login screen when not logged
	 * in; true only when both checks pass.
	 */
	private boolean ensureLoggedIn() {
		if (!Util.isNetworkAvailable(activity)) {
			Toast.makeText(activity, R.string.network_exception, Toast.LENGTH_SHORT).show();
			return false;
		} else if (!Gl.isSnsLogin_otherProcess()) {
			Intent intent = new Intent(activity, SnsLoginActivity.class);
			activity.startActivity(intent);
			return false;
		}

		return true;
	}


	private class CommentItemClickListener implements OnClickListener {
		final ViewHolder viewHolder;

		public CommentItemClickListener(View view) {
			viewHolder = (ViewHolder) view.getTag();
		}

		@Override
		public void onClick(View view) {
			if (!Util.canClick()) {
				return;
			}

			// Only contentLayout gets this listener, and getView tags it with the holder, which is
			// why the cast of view.getTag() holds.
			if (view.equals(viewHolder.contentLayout)) {
				ViewHolder temViewHolder = (ViewHolder) view.getTag();
				int position = temViewHolder.position;
				final PicCommentsInfo info = comments.get(position);
				if (info == null) {
					return;
				}

				// 如果是广告，则模拟点击
				if (info.isAd) {
					// Ad rows open no menu; the tap is replayed on the ad layout so that its own
					// click handling runs.
					temViewHolder.taobaoLayout.performClick();
					return;
				}

				// 评论内容点击
				MojiLog.debug("tl", "position = " + position + ", comment = " + info.comment
						+ ", isGag = " + info.isGag);
				// 弹出举报
				final Dialog dialog = new Dialog(activity, R.style.dialog_report);
				View replyView = inflater.inflate(R.layout.sns_picture_menu, null);
				dialog.setContentView(replyView);

				// 赞评论部分
				TextView tvCommentLike = (TextView) replyView.findViewById(R.id.tv_send_comment_like);
				ImageView ivCommentLike = (ImageView) replyView.findViewById(R.id.iv_send_comment_like);

				// 回复提示框
				TextView savePic = (TextView) replyView.findViewById(R.id.btn_save_to_sd);
				// 举报提示框
				TextView report = (TextView) replyView.findViewById(R.id.btn_report);
				ImageView reportImage = (ImageView) replyView.findViewById(R.id.iv_report);
				TextView delete = (TextView) replyView.findViewById(R.id.btn_delete);
				ImageView deleteImage = (ImageView) replyView.findViewById(R.id.iv_delete);

				// 取消提示框
				TextView cancle = (TextView) replyView.findViewById(R.id.btn_cancle);

				// 禁言
				TextView gag = (TextView) replyView.findViewById(R.id.btn_gag);
				ImageView gagImage = (ImageView) replyView.findViewById(R.id.iv_gag);
				TextView ungag = (TextView) replyView.findViewById(R.id.btn_ungag);
				ImageView ungagImage = (ImageView) replyView.findViewById(R.id.iv_ungag);

				savePic.setText(R.string.reply);
				report.setText(R.string.liveview_popwindow_report_comment);

				// The cancel entry and the delete icon are hidden for every comment, whatever its
				// owner.
				cancle.setVisibility(View.GONE);
				deleteImage.setVisibility(View.GONE);

				// Airnut, AQI and skin comments cannot be liked, so the reply item becomes the top
				// item at 57 dp; otherwise it is a middle item at 48 dp (at density 2.0 that is
				// 114 px versus 96 px).
				if (Util.isNotEmpty(commentSource)
						&& (commentSource.equals("airnut_comment")
						|| commentSource.equals("aqi_comment") || commentSource.equals("skin"))) {
					tvCommentLike.setVisibility(View.GONE);
					ivCommentLike.setVisibility(View.GONE);
					// 因为隐藏了一项，所以设置为顶角
					savePic.setBackgroundResource(R.drawable.common_dialog_top_selector);
					((LinearLayout.LayoutParams) savePic.getLayoutParams()).height = (int) (ResUtil.getDensity() * 57);
					savePic.requestLayout();
				} else {
					tvCommentLike.setVisibility(View.VISIBLE);
					ivCommentLike.setVisibility(View.VISIBLE);
					// 因为没隐藏，所以设置未中间的
					savePic.setBackgroundResource(R.drawable.common_dialog_middle_selector);
					((LinearLayout.LayoutParams) savePic.getLayoutParams()).height = (int) (ResUtil.getDensity() * 48);
					savePic.requestLayout();
				}

				// Post owner: delete stays visible as the bottom item for every comment, report is
				// hidden on the owner's own comments, and on airnut comments by others exactly one
				// of gag or ungag appears, chosen by info.isGag.
				if (!Util.isEmpty(ownerSnsId) && ownerSnsId.equals(Gl.getUserInfo().snsId)) {
					// 如果自己是该帖子的主人
					delete.setBackgroundResource(R.drawable.common_dialog_bottom_selector);
					((LinearLayout.LayoutParams) delete.getLayoutParams()).height = (int) (ResUtil.getDensity() * 57);
					delete.requestLayout();
					// 如果是自己发送的评论，不可能是举报自己
					if (info.snsId.equals(Gl.getUserInfo().snsId)) {
						report.setVisibility(View.GONE);
						reportImage.setVisibility(View.GONE);
					}
					// airnut评论中，他人的评论可以禁言或解禁
					if (!Util.isEmpty(commentSource) && commentSource.equals("airnut_comment") && !info.snsId.equals(Gl.getUserInfo().snsId)) {
						// 自己可以禁言或者解禁除自己之外的所有评论
						if (info.isGag) {
							ungag.setVisibility(View.VISIBLE);
							ungagImage.setVisibility(View.VISIBLE);
						} else {
							gag.setVisibility(View.VISIBLE);
							gagImage.setVisibility(View.VISIBLE);
						}
					}
				} else {
					// 如果不是该贴子的主人，那么自己发的评论可以删除，不可以自己举报自己，所以去掉举报
					if (info.snsId.equals(Gl.getUserInfo().snsId)) {
						report.setVisibility(View.GONE);
						reportImage.setVisibility(View.GONE);
						delete.setBackgroundResource(R.drawable.common_dialog_bottom_selector);
						((LinearLayout.LayoutParams) delete.getLayoutParams()).height = (int) (ResUtil.getDensity() * 57);
						delete.requestLayout();
					} else {
						delete.setVisibility(View.GONE);
						reportImage.setVisibility(View.GONE);
						report.setBackgroundResource(R.drawable.common_dialog_bottom_selector);
						((LinearLayout.LayoutParams) report.getLayoutParams()).height = (int) (ResUtil.getDensity() * 57);
						report.requestLayout();
					}
				}

				// A single listener serves every menu item and dispatches on the clicked view's
				// id; it keeps the position so that reply can scroll the list to this row.
				CommentMenuClickListener listener = new CommentMenuClickListener(comments, info, dialog, position);
				report.setOnClickListener(listener);
				delete.setOnClickListener(listener);
				savePic.setOnClickListener(listener);
				gag.setOnClickListener(listener);
				ungag.setOnClickListener(listener);
				tvCommentLike.setOnClickListener(listener);

				LayoutParams attr = dialog.getWindow().getAttributes();
				// The dialog takes about 73.6% of the screen width, roughly 795 px on a 1080 px
				// wide screen.
				attr.width = (int) (UiUtil.getScreenWidth() * 0.7361111f);
				dialog.setCanceledOnTouchOutside(true);
				dialog.show();
			}
		}
	}

	private class CommentMenuClickListener implements OnClickListener {
		final PicCommentsInfo info;
		final Dialog dialog;
		final int position;
		final ArrayList<PicCommentsInfo> comments;

		public CommentMenuClickListener(ArrayList<PicCommentsInfo> comments, PicCommentsInfo info, Dialog dialog, int position) {
			this.info = info;
			this.dialog = dialog;
			this.position = position;
			this.comments = comments;
		}

		@Override
		public void onClick(View view) {
			if (!Util.canClick()) {
				return;
			}

			// Offline keeps the dialog open and only shows a toast; not logged in closes it before
			// opening the login screen; actions run only when both checks pass.
			if (!Util.isNetworkAvailable(activity)) {
				Toast.makeText(activity, R.string.network_exception, Toast.LENGTH_SHORT).show();
			} else if (!Gl.isSnsLogin_otherProcess()) {
				dialog.dismiss();
				Intent intent = new Intent(activity, SnsLoginActivity.class);
				activity.startActivity(intent);
			} else {
				switch (view.getId()) {
					case R.id.btn_report:
						if (listener != null) {
							listener.report(info);
						}
						dialog.dismiss();
						break;
					case R.id.btn_delete:
						// 删除
						dialog.dismiss();
						if (listener != null) {
							listener.delete(info);
						}
						break;
					case R.id.btn_save_to_sd:
						// 回复
						StatUtil.eventBoth(STAT_TAG.liveview_pic_reply);
						// Reply first logs a stat event, scrolls to the comment and closes the
						// dialog, then forwards to the listener only if ensureLoggedIn still
						// passes.
						listView.setSelection(position);
						dialog.dismiss();

						if (ensureLoggedIn() && listener != null) {
							listener.replyClick(info);
						}
						break;
					case R.id.btn_gag:
						// 禁言
						dialog.dismiss();
						if (listener != null) {
							listener.gag(info);
						}
						break;
					case R.id.btn_ungag:
						// 解除禁言
						dialog.dismiss();
						if (listener != null) {
							listener.gagCancel(info);
						}
						break;
					case R.id.tv_send_comment_like:
						// 点赞
						if (Util.isNotEmpty(info.commentIsLike) && info.commentIsLike.equals("true")) {
							ToastUtil.showToastRes(activity, R.string.has_like_comment, Toast.LENGTH_SHORT);
						} else {
							praiseComment(comments, info);
						}
						dialog.dismiss();

						break;
				}
			}
		}
	}

	/**
	 * 评论 Adapter
	 */
	public class CommentsAdapter extends BaseAdapter {
		final CommentListviewWrap wrap = CommentListviewWrap.this;

		private final LayoutInflater inflater;

		public CommentsAdapter(Context context) {
			this.inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		}

		@Override
		public int getCount() {
			return comments != null ? comments.size() : 0;
		}

		@Override
		public Object getItem(int position) {
			// Returns the Integer position, not the comment entry; callers needing the data must
			// read `comments` directly.
			return position;
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			ViewHolder viewHolder;
			// New rows are inflated, their views cached in a holder set as the tag on both the row
			// and contentLayout, and the menu click wired once. Recycled rows reuse the holder and
			// reset the avatar so an old face doesn't show while the new image loads.
			if (convertView == null) {
				// 获取控件
				viewHolder = new ViewHolder();
				convertView = inflater.inflate(R.layout.layout_sns_piclist, parent, false);
				viewHolder.itemView = convertView;
				viewHolder.faceImage = (RemoteImageView) convertView.findViewById(R.id.iv_passerby);
				viewHolder.nameText = (TextView) convertView.findViewById(R.id.tv_listName);
				viewHolder.taobaoAdLayout = (RelativeLayout) convertView.findViewById(R.id.rl_picture_taobao_ad);
				viewHolder.taobaoLayout = (RelativeLayout) convertView.findViewById(R.id.rl_picture_taobao);
				viewHolder.recommentText = (TextView) convertView.findViewById(R.id.tv_recomment);
				viewHolder.contentLayout = (RelativeLayout) convertView.findViewById(R.id.comment_content);
				viewHolder.timeText = (TextView) convertView.findViewById(R.id.tv_listTime);
				viewHolder.ratingBar = (RatingBar) convertView.findViewById(R.id.skin_comment_item_rating);
				viewHolder.commentCountText = (TextView) convertView.findViewById(R.id.commentCount);
				viewHolder.commentCountLayout = (LinearLayout) convertView.findViewById(R.id.ll_comment_count);
				viewHolder.topDividerLine = (ImageView) convertView.findViewById(R.id.iv_divider_line);
				viewHolder.dividerLine = (ImageView) convertView.findViewById(R.id.item_divider_line);
				viewHolder.contentText = (TextView) convertView.findViewById(R.id.tv_listContent);
				viewHolder.titleText = (TextView) convertView.findViewById(R.id.tv_comment_title);
				viewHolder.likeNumText = (TextView) convertView.findViewById(R.id.tv_comment_like_num);
				viewHolder.closeButton = (ImageView) convertView.findViewById(R.id.iv_pic_taobao_close);

				// 设置Tag
				convertView.setTag(viewHolder);
				viewHolder.contentLayout.setTag(viewHolder);

				// 绑定监听事件
				setupItemClick(convertView);
			} else {
				viewHolder = (ViewHolder) convertView.getTag();
				// 设置默认头像
				viewHolder.faceImage.setImageResource(R.drawable.sns_face_default);
			}

			// Refreshed on every bind because the click listeners read the position from the
			// holder, not from their own state.
			viewHolder.position = position;

			PicCommentsInfo tempPicCmInfo = comments.get(position);

			// Row 0 shows the total-count header unless the source is "skin". If the list holds
			// exactly one more entry than the total (total "10", 11 entries), the list size is
			// shown; a total of "0" shows the no-comment text; otherwise the total is shown as
			// given.
			if (position == 0) {
				// 总评论个数
				viewHolder.dividerLine.setVisibility(View.GONE);
				if (Util.isNotEmpty(commentSource) && commentSource.equals("skin")) {
					viewHolder.topDividerLine.setVisibility(View.GONE);
					viewHolder.commentCountLayout.setVisibility(View.GONE);
					viewHolder.commentCountText.setVisibility(View.GONE);
				} else {
					viewHolder.topDividerLine.setVisibility(View.VISIBLE);
					viewHolder.commentCountLayout.setVisibility(View.VISIBLE);
					viewHolder.commentCountText.setVisibility(View.VISIBLE);
					// When totalCommentCount is empty, the count text is left untouched and keeps
					// whatever a recycled row showed.
					if (Util.isNotEmpty(totalCommentCount)) {
						if (comments.size() - Integer.parseInt(totalCommentCount) == 1) {
							viewHolder.commentCountText.setText(comments.size() + "");
						} else if (!totalCommentCount.equals("0")) {
							viewHolder.commentCountText.setText(totalCommentCount + "");
						} else {
							viewHolder.commentCountText.setText(R.string.sns_no_comment);
						}
					}
				}
			} else {
				viewHolder.dividerLine.setVisibility(View.VISIBLE);
				viewHolder.topDividerLine.setVisibility(View.GONE);
				viewHolder.commentCountLayout.setVisibility(View.GONE);
				viewHolder.commentCountText.setVisibility(View.GONE);
			}
			// Section titles for default sources: with hotCommentsNum 3, row 0 gets the hot title,
			// rows 1–2 get none, and row 3 starts the "new comments" title; with no hot comments,
			// only row 0 gets the "new" title.
			if (Util.isNotEmpty(commentSource)
					&& (commentSource.equals("airnut_comment")
					|| commentSource.equals("aqi_comment") || commentSource.equals("skin"))) {
				viewHolder.titleText.setVisibility(View.GONE);
			} else {
				if (hotCommentsNum > 0) {
					if (position == 0) {
						viewHolder.dividerLine.setVisibility(View.GONE);
						viewHolder.topDividerLine.setVisibility(View.VISIBLE);
						viewHolder.titleText.setVisibility(View.VISIBLE);
						viewHolder.titleText.setText(ResUtil.getString2(R.string.sns_hot_comment));
					} else if ((position - hotCommentsNum) == 0) {
						// 最新评论
						viewHolder.dividerLine.setVisibility(View.GONE);
						viewHolder.topDividerLine.setVisibility(View.VISIBLE);
						viewHolder.titleText.setVisibility(View.VISIBLE);
						viewHolder.titleText.setText(ResUtil.getString2(R.string.sns_new_comment));
					} else {
						viewHolder.dividerLine.setVisibility(View.VISIBLE);
						viewHolder.topDividerLine.setVisibility(View.GONE);
						viewHolder.titleText.setVisibility(View.GONE);
					}
				} else {
					if (position == 0) {
						viewHolder.titleText.setVisibility(View.VISIBLE);
						viewHolder.titleText.setText(ResUtil.getString2(R.string.sns_new_comment));
					} else {
						viewHolder.titleText.setVisibility(View.GONE);
					}
				}
			}

			// 头像地址为"/120"时视为无头像
			if (tempPicCmInfo.face != null && tempPicCmInfo.face.trim().equals("/120")) {
				tempPicCmInfo.face = "";
			}
			// 绑定用户头像
			bindFace(position, viewHolder);

			// 绑定用户评论时间
			if (!Util.isEmpty(tempPicCmInfo.date)) {
				bindDate(position, viewHolder);
			} else if (!Util.isEmpty(tempPicCmInfo.timestamp)) {
				try {
					String formatDate = MojiDateUtil.formatDate(new Date(Long.parseLong(tempPicCmInfo.timestamp)), "yyyy/MM/dd HH:mm");
					formatDate = Util.formatDisplayDate(formatDate, "yyyy/MM/dd HH:mm", true);
					viewHolder.timeText.setText(formatDate);
				} catch (Exception e) {
					e.printStackTrace();
				}
			}

			// 绑定被回复的内容
			if (!Util.isEmpty(tempPicCmInfo.recommentStr)) {
				viewHolder.recommentText.setVisibility(View.VISIBLE);

				// airnut评论与护肤评论不加回复前缀
				if ("airnut_comment".equals(commentSource) || "skin".equals(commentSource)) {
					viewHolder.recommentText.setText(tempPicCmInfo.recommentStr);
				} else {
					String recommentPrefix = ResUtil.getString2(R.string.reply);
					viewHolder.recommentText.setText(recommentPrefix + tempPicCmInfo.recommentStr);
				}
			} else {
				viewHolder.recommentText.setVisibility(View.GONE);
			}

			// Ad content text shows only when wholeCommentStr is non-empty. The ad slot comes from
			// the source: AQI maps to the AQI hint slot, picture comments to the single-picture
			// slot, and anything else to unknown.
			if (tempPicCmInfo.isAd) {
				if (tempPicCmInfo.wholeCommentStr != null
						&& Util.isNotEmpty(tempPicCmInfo.wholeCommentStr.toString())) {
					// 绑定评论文字
					viewHolder.contentText.setVisibility(View.VISIBLE);
				} else {
					viewHolder.contentText.setVisibility(View.GONE);
				}
				AD_TYPE ad_type = AD_TYPE.AD_UNKNOW;
				if ("aqi_comment".equals(commentSource)) {
					ad_type = AD_TYPE.AD_AQI_HINT_BOTTOM;
				} else if ("picture_comment".equals(commentSource)) {
					ad_type = AD_TYPE.AD_SINGLE_PICTURE_BOTTOM;
				}
				final AdData ad = AdEventUtil.getAdData(ad_type);

				if (ad != null) {
					// 广告栏的宽度少一个侧边头像的宽度
					final int ivWidth = Util.getScreenWidth()
							- (int) (ResUtil.getDimension2(R.dimen.pic_comment_ad_margin_right) * 2 + ResUtil
							.getDimension2(R.dimen.pic_comment_ad_margin_left) + ResUtil
							.getDimension2(R.dimen.pic_comment_ad_face_size));

					// 不显示的ImageView，用于预加载广告图
					final ImageView preloadIv = new ImageView(activity);
					// 有Bitmap就直接显示，不预加载了
					if (ad.mImg != null) {
						viewHolder.taobaoAdLayout.setVisibility(View.VISIBLE);
						viewHolder.taobaoLayout.setVisibility(View.VISIBLE);
						viewHolder.itemView.setVisibility(View.VISIBLE);
						AdEventUtil.showBitmapAd(activity, viewHolder.taobaoAdLayout,
								viewHolder.taobaoLayout, ad.mImg, ad,
								AD_TYPE.AD_SINGLE_PICTURE_BOTTOM, ad.mPartner, ivWidth);
					} else {
						DisplayImageOptions options = ImageLoaderUtil.getOptionsBuilder()
								.c(0).a(R.drawable.clear).a();

						// 预加载一遍，加载完成后再显示
						ImageLoaderUtil.displayImage(preloadIv, ad.mImageUrl, options,
								new AdImageLoadingListener(this, viewHolder, ad, ivWidth));
					}
				}
				// The close button is shown on every ad row, even when no AdData was found.
				viewHolder.closeButton.setVisibility(View.VISIBLE);
			} else {
				viewHolder.contentText.setVisibility(View.VISIBLE);
				viewHolder.taobaoAdLayout.setVisibility(View.GONE);
				viewHolder.taobaoLayout.setVisibility(View.GONE);
				viewHolder.closeButton.setVisibility(View.GONE);
			}

			// 点击关闭广告
			viewHolder.closeButton.setOnClickListener(new CommentCloseAdClickListener(
					this));

			// Ads without a name get the "from third party" label instead of an empty name.
			if (tempPicCmInfo.isAd && Util.isEmpty(tempPicCmInfo.name)) {
				viewHolder.nameText.setText(R.string.below_content_from_third);
			} else {
				viewHolder.nameText.setText(tempPicCmInfo.name);
			}
			// Content per source: airnut formats the comment, AQI shows wholeCommentStr, skin
			// builds "name : cleaned comment", and the default shows wholeCommentStr plus a like
			// counter that appears only on non-ad rows.
			if (Util.isNotEmpty(commentSource)
					&& "airnut_comment".equals(commentSource)) {
				// 绑定不规则文字
				viewHolder.contentText.setText(MojiTextUtil.formatText(tempPicCmInfo.comment));
				viewHolder.likeNumText.setVisibility(View.GONE);
			} else if (Util.isNotEmpty(commentSource)
					&& "aqi_comment".equals(commentSource)) {
				// 绑定不规则文字
				viewHolder.contentText.setText(tempPicCmInfo.wholeCommentStr);
				// AQI提示窗评论时不显示赞
				viewHolder.likeNumText.setVisibility(View.GONE);
			} else if (Util.isNotEmpty(commentSource)
					&& "skin".equals(commentSource)) {
				// 绑定不规则文字
				String content = MojiTextUtil.cleanText(tempPicCmInfo.comment);
				viewHolder.contentText.setText(MojiTextUtil.formatText(tempPicCmInfo.name + " : " + content));
				// 护肤评论时不显示赞
				viewHolder.likeNumText.setVisibility(View.GONE);
			} else {
				if (!tempPicCmInfo.isAd) {
					viewHolder.likeNumText.setVisibility(View.VISIBLE);
				} else {
					viewHolder.likeNumText.setVisibility(View.GONE);
				}
				// 绑定不规则文字
				viewHolder.contentText.setText(tempPicCmInfo.wholeCommentStr);
				viewHolder.likeNumText.setText("" + tempPicCmInfo.commentLikeNum);
				viewHolder.likeNumText.setOnClickListener(new LikeClickListener(this,
						tempPicCmInfo));
				Drawable drawable;
				if (Util.isNotEmpty(tempPicCmInfo.commentIsLike) && tempPicCmInfo.commentIsLike.equals("true")) {
					drawable = ResUtil.getDrawable2(R.drawable.liveview_comment_praised_btn_selector);
					// setCompoundDrawables draws a drawable within its bounds, so they are set to
					// the minimum size first; without them the icon would not appear.
					drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
					viewHolder.likeNumText.setCompoundDrawables(null, null, drawable, null);
				} else {
					drawable = ResUtil.getDrawable2(R.drawable.liveview_comment_praise_btn_selector);
					drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
					viewHolder.likeNumText.setCompoundDrawables(null, null, drawable, null);
				}
			}
			// Skin content already starts with the name, so the separate name view is hidden.
			if ("skin".equals(commentSource)) {
				viewHolder.nameText.setVisibility(View.GONE);
			}

			// 只有护肤的等级评分才有
			updateRating(viewHolder, tempPicCmInfo);

			return convertView;
		}

		/**
		 * 如果是护肤详情的时候，显示评论列表的评分
		 *
		 * @param viewHolder
		 * @param tempPicCmInfo
		 */
		private void updateRating(ViewHolder viewHolder, PicCommentsInfo tempPicCmInfo) {
			// For skin rows, voteScore is parsed as a float; null or non-numeric input becomes 0,
			// and a rating of 0 hides the bar, so "4.5" shows stars and "" shows none.
			if ("skin".equals(commentSource) && tempPicCmInfo != null) {
				try {
					MojiLog.debug("skintest", "tempPicCmInfo.voteScore : "
							+ tempPicCmInfo.voteScore);
					viewHolder.ratingBar
							.setRating(Float.parseFloat(tempPicCmInfo.voteScore));
				} catch (Exception e) {
					viewHolder.ratingBar.setRating(0);
					MojiLog.error("e", "");
				}

				if (viewHolder != null) {
					if (viewHolder.ratingBar.getRating() != 0) {
						viewHolder.ratingBar.setVisibility(View.VISIBLE);
					} else {
						viewHolder.ratingBar.setVisibility(View.GONE);
					}
				}
			} else {
				viewHolder.ratingBar.setVisibility(View.GONE);
			}
		}

	}

	/**
	 * 列表项控件缓存
	 */
	public static class ViewHolder {
		/** 点赞个数 */
		public TextView likeNumText;
		/** 评论标题文本 */
		public TextView titleText;
		/** 底部分割线 */
		public ImageView dividerLine;
		/** 顶部分割线 */
		public ImageView topDividerLine;
		/** 用户头像 */
		public RemoteImageView faceImage;
		/** 用户名 */
		public TextView nameText;
		/** 广告 */
		public RelativeLayout taobaoAdLayout;
		/** 广告内容 */
		public RelativeLayout taobaoLayout;
		/** 广告关闭按钮 */
		public ImageView closeButton;
		/** 评论时间 */
		public TextView timeText;
		/** 评论内容 */
		public TextView contentText;
		/** 被评论内容 */
		public TextView recommentText;
		/** 当前条目的位置 */
		public int position;
		/**
		 * Root view of the row; it is made visible again when an ad bitmap is displayed.
		 */
		public View itemView;
		/** 评论内容根布局 */
		public RelativeLayout contentLayout;
		/** 评论数布局 */
		public LinearLayout commentCountLayout;
		/** 护肤评论评分的部分View */
		public RatingBar ratingBar;
		/** 评论总数文本 */
		public TextView commentCountText;
	}

	/**
	 * 赞评论某人
	 *
	 * @param comments
	 * @param info
	 */
	public void praiseComment(final ArrayList<PicCommentsInfo> comments,
							  final PicCommentsInfo info) {
		// The stat event is logged even when the arguments are null and nothing else changes.
		StatUtil.eventBoth(STAT_TAG.liveview_hot_comment_praise);
		try {
			if (comments != null && info != null) {
				// A hot comment can also appear later in the new section. Every match is updated
				// up to and including the first match at index ≥ hotCommentsNum, then the loop
				// stops; with hotCommentsNum 2 and matches at 1 and 5, both are incremented.
				if (hotCommentsNum > 0) {
					// 热门评论在列表中可能重复出现，需要同时更新
					for (int i = 0; i < comments.size(); i++) {
						if (comments.get(i).commentId.equals(info.commentId)) {
							comments.get(i).commentLikeNum++;
							comments.get(i).commentIsLike = "true";
							if (i >= hotCommentsNum) {
								break;
							}
						}
					}
				} else {
					// Without a hot section, only the given object is updated; this reaches the
					// list only when info is one of its entries.
					info.commentLikeNum++;
					info.commentIsLike = "true";
				}
			}
			// 刷新列表
			adapter.notifyDataSetChanged();

			JSONObject json = new JSONObject();
			if (info != null) {
				json.put("source_id", info.commentId);
			}
			// The request body is {"source_id": commentId, "type": "2"}, and source_id is omitted
			// when info is null. Any exception here is only printed, after the local counts have
			// already changed.
			json.put("type", "2");
			LiveViewAsynClient.newLike(activity, json,
					new LikeResponseHandler(this, activity, comments, info));
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}
