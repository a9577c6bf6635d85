/*
 * Builds and shows the long-press menu for a topic or post. Each public overload fills in defaults
 * and calls the eight-argument showMenu. That method first hides every optional row, then shows
 * reply, report or delete rows depending on canReply, whether snsId is the logged-in user, and the
 * moderator and top flags. Clicks go to separate listener objects. The package-private helpers
 * openReportOrGag, showDeleteConfirm and deleteTopic let those classes open the report screen, ask
 * for confirmation, or send the delete request to ForumAsyncClient. Results of a delete come back
 * through OnLongClickResultListener via DeleteTopicHandler.
 */
package com.dradenix.mjweather.activity.forum;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dradenix.mjweather.Gl;
import com.dradenix.mjweather.R;
import com.dradenix.mjweather.data.forum.Topic;
import com.dradenix.mjweather.data.forum.TopicList;
import com.dradenix.mjweather.event.EVENT_TAG;
import com.dradenix.mjweather.event.EventManager;
import com.dradenix.mjweather.network.ForumAsyncClient;
import com.dradenix.mjweather.util.ResUtil;
import com.dradenix.mjweather.util.UiUtil;
import com.dradenix.mjweather.util.Util;
import com.dradenix.mjweather.util.log.MojiLog;
import com.dradenix.mjweather.view.CustomDialog;

import org.json.JSONObject;

public class CommonLongClickDialog {
	
	public static void showMenu(Context c, TopicList.Topic topic, boolean canReply, OnLongClickResultListener onLongClickResultListener) {
		// Passes isTop as false and squareId as null.
		showMenu(c, topic.sns_id, topic.is_moderator, false, topic.id, null, false, onLongClickResultListener);
	}
	
	public static void showMenu(Context c, Topic topic, boolean canReply, OnLongClickResultListener onLongClickResultListener) {
		// Takes the moderator, top and reply flags from the Topic itself.
		showMenu(c, topic.sns_id, topic.is_moderator, topic.is_top, topic.id, null, canReply, onLongClickResultListener);
	}
	
	public static void showMenu(Context c, String snsId, String topicId, String desc, boolean canReply, OnLongClickResultListener onLongClickResultListener) {
		// Treats the caller as neither moderator nor top topic.
		showMenu(c, snsId, false, false, topicId, null, canReply, onLongClickResultListener);
	}
	
	/**
	 * Visibility is decided in three steps: hide every optional row, pick one case from canReply
	 * and ownership, then add delete for a moderator on a topic that is not on top. For example,
	 * canReply false, another user's snsId, isModerator true and isTop false gives a report row
	 * with the top background, plus a delete row.
	 */
	public static void showMenu(Context c, String snsId, boolean isModerator, boolean isTop, String topicId, String squareId, boolean canReply, OnLongClickResultListener onLongClickResultListener) {
		Dialog dialog = new Dialog(c, R.style.dialog_report);
		View v = LayoutInflater.from(c)
				.inflate(R.layout.sns_picture_menu, null);
		dialog.setContentView(v);
		TextView like = (TextView) v.findViewById(R.id.tv_send_comment_like);
		ImageView likeIcon = (ImageView) v.findViewById(R.id.iv_send_comment_like);
		TextView save = (TextView) v.findViewById(R.id.btn_save_to_sd);
		ImageView saveIcon = (ImageView) v.findViewById(R.id.iv_save_to_sd);
		TextView report = (TextView) v.findViewById(R.id.btn_report);
		ImageView rpIcon = (ImageView) v.findViewById(R.id.iv_report);
		TextView delete = (TextView) v.findViewById(R.id.btn_delete);
		ImageView delIcon = (ImageView) v.findViewById(R.id.iv_delete);
		TextView cancel = (TextView) v.findViewById(R.id.btn_cancle);
		TextView gag = (TextView) v.findViewById(R.id.btn_gag);
		ImageView gagIcon = (ImageView) v.findViewById(R.id.iv_gag);
		TextView ungag = (TextView) v.findViewById(R.id.btn_ungag);
		ImageView ungagIcon = (ImageView) v.findViewById(R.id.iv_ungag);
		like.setVisibility(View.GONE);
		likeIcon.setVisibility(View.GONE);
		save.setVisibility(View.GONE);
		saveIcon.setVisibility(View.GONE);
		gag.setVisibility(View.GONE);
		gagIcon.setVisibility(View.GONE);
		ungag.setVisibility(View.GONE);
		ungagIcon.setVisibility(View.GONE);
		
		// In the reply case the save row is relabelled as Reply, and the owner sees delete instead
		// of report.
		if (canReply) {
			save.setVisibility(View.VISIBLE);
			save.setText(R.string.reply);
			saveIcon.setVisibility(View.VISIBLE);
			if (Util.isNotEmpty(snsId) && snsId.equals(Gl.getSnsID())) {
				report.setVisibility(View.GONE);
				rpIcon.setVisibility(View.GONE);
				delete.setVisibility(View.VISIBLE);
				delIcon.setVisibility(View.VISIBLE);
			} else {
				report.setVisibility(View.VISIBLE);
				rpIcon.setVisibility(View.VISIBLE);
				delete.setVisibility(View.GONE);
				delIcon.setVisibility(View.GONE);
				report.setText(R.string.report);
			}
		} else if (Util.isNotEmpty(snsId) && snsId.equals(Gl.getSnsID())) {
			report.setVisibility(View.GONE);
			rpIcon.setVisibility(View.GONE);
			delete.setVisibility(View.VISIBLE);
			delIcon.setVisibility(View.VISIBLE);
			delete.setBackgroundResource(R.drawable.common_dialog_top_selector);
			LinearLayout.LayoutParams deleteParams = (LinearLayout.LayoutParams) delete.getLayoutParams();
			deleteParams.height = (int) (57 * ResUtil.getDensity());
		} else {
			report.setVisibility(View.VISIBLE);
			rpIcon.setVisibility(View.VISIBLE);
			delete.setVisibility(View.GONE);
			delIcon.setVisibility(View.GONE);
			report.setBackgroundResource(R.drawable.common_dialog_top_selector);
			report.setText(R.string.report);
			LinearLayout.LayoutParams reportParams = (LinearLayout.LayoutParams) report.getLayoutParams();
			reportParams.height = (int) (57 * ResUtil.getDensity());
		}
		// Runs after the ownership cases, so a moderator sees delete even on someone else's topic.
		if (isModerator && !isTop) {
			delete.setVisibility(View.VISIBLE);
			delIcon.setVisibility(View.VISIBLE);
		}
		cancel.setVisibility(View.VISIBLE);

		// Delete, report, cancel and reply each get their own listener, and all hold the dialog so
		// they can close it.
		View.OnClickListener listener = new LongClickDialogActionListener(dialog, c, topicId, isModerator, squareId, onLongClickResultListener);
		delete.setOnClickListener(listener);
		report.setOnClickListener(new LongClickDialogReportListener(dialog, c, topicId));
		cancel.setOnClickListener(new LongClickDialogCancelListener(dialog));
		save.setOnClickListener(new LongClickDialogReplyListener(dialog, onLongClickResultListener));

		Window window = dialog.getWindow();
		WindowManager.LayoutParams lp = window.getAttributes();
		// The width is a fixed fraction of the screen width, truncated to an int, and is changed
		// on the window's own attributes object.
		lp.width = (int) (UiUtil.getScreenWidth() * 0.7361111F); // 设置宽度

		dialog.setCanceledOnTouchOutside(true);
		dialog.show();
	}
	
	/**
	 * Starts ReportOrGagActivity in report mode for the given topic id.
	 */
	static void openReportOrGag(Context c, String topicId) {
		Intent install = new Intent(c, ReportOrGagActivity.class);
		install.putExtra("report_or_gag_type",
				ReportOrGagActivity.TYPE_REPORT);
		install.putExtra("topic_id",
				topicId);
		c.startActivity(install);
	}
	
	/**
	 * Sends type 3 and logs a delete-click analytics event when isModerator is true, and sends
	 * type 1 otherwise. square_id is added only when non-empty. c must be an Activity, because the
	 * cast for DeleteTopicHandler would throw and be caught and logged here.
	 */
	static void deleteTopic(Context c, String topicId, boolean isModerator, String squareId, OnLongClickResultListener onLongClickResultListener) {
		try {
			JSONObject j = new JSONObject();
			j.put("topic_id", topicId);
			
			if (isModerator) {
				EventManager.getInstance().logEventWithParams(
						EVENT_TAG.C_POST_DELETE_CLICK, "1");
				j.put("type", 3);
			} else {
				j.put("type", 1);
			}
			
			if (Util.isNotEmpty(squareId)) {
				j.put("square_id", squareId);
			}
			ForumAsyncClient.deleteTopic(c, j, new DeleteTopicHandler((Activity)c, topicId, onLongClickResultListener));
		} catch (Exception e) {
			MojiLog.errorWithObjectException(CommonLongClickDialog.class, "",
					e);
		}
	}
	
	/**
	 * The positive button runs the delete through LongClickDeleteConfirmListener; the negative button
	 * only closes the dialog.
	 */
	static void showDeleteConfirm(Context c, String topicId, boolean isModerator, String squareId, OnLongClickResultListener onLongClickResultListener) {
		// The layout's root view must be a TextView because of this cast.
		TextView tw = (TextView) (LayoutInflater.from(c).inflate(
				R.layout.dialog_delete_topic, null));

		CustomDialog customDialog = new CustomDialog.Builder(c)
				.setTitle("")
				.setContentView(tw)
				.setPositiveButton(R.string.ok,
						new LongClickDeleteConfirmListener(c,
								topicId, isModerator, squareId, onLongClickResultListener))
				.setNegativeButton(R.string.cancel,
						new LongClickDeleteCancelListener()).create();
		// The title is set to empty and hidden.
		customDialog.setNoTitle(true);
		customDialog.show();
	}
	
	/**
	 * onDeleteSuccessListener receives the id of the deleted topic, and onReply is triggered from
	 * the reply row.
	 */
	public interface OnLongClickResultListener {
		public void onDeleteSuccessListener(String topicId);
		public void onReply();
	}
}
