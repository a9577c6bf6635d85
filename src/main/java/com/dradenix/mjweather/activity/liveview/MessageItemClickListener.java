/*
 * Dispatches a tap on a row of the message detail list according to the activity's messageType
 * string. Types "4" and "2" pick a menu item array. Type "3" and most type "1" rows open the
 * picture, type "11" logs a forum stat and opens a topic, and type "15" opens a feed. When an
 * array was picked, a menu dialog is built whose visible rows depend on the array's length, with
 * one MessageMenuClickListener on all its buttons.
 */
package com.dradenix.mjweather.activity.liveview;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.TextView;

import com.dradenix.mjweather.Gl;
import com.dradenix.mjweather.R;
import com.dradenix.mjweather.activity.feed.FeedNormalActivity;
import com.dradenix.mjweather.activity.feed.FeedTopicActivity;
import com.dradenix.mjweather.activity.forum.ForumRootActivity;
import com.dradenix.mjweather.activity.forum.TopicActivity;
import com.dradenix.mjweather.activity.main.AqiActivity;
import com.dradenix.mjweather.data.enumdata.STAT_TAG;
import com.dradenix.mjweather.data.feed.FeedType;
import com.dradenix.mjweather.util.ResUtil;
import com.dradenix.mjweather.util.StatUtil;
import com.dradenix.mjweather.util.UiUtil;
import com.dradenix.mjweather.util.Util;
import com.dradenix.mjweather.util.airnut.AirNutIntentUtil;
import com.dradenix.mjweather.util.log.MojiLog;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Holds only the activity, and on every click reads or writes its fields: messageList,
 * messageType, applyType, the dialog item arrays and loadingFooter.
 */
class MessageItemClickListener implements AdapterView.OnItemClickListener {

    final MessageDetailActivity activity;

    MessageItemClickListener(MessageDetailActivity activity) {
        this.activity = activity;
    }

    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

        // The loading footer row has no message behind it, so its taps return before position is
        // used to index messageList.
        if (view.getId() == activity.loadingFooter.getId()) {
            return;
        }
        String[] reportArray = null;
        // The "5" branch is empty, so reportArray stays null and no dialog appears.
        if (activity.messageType.equals("5")) {

        } else if (activity.messageType.equals("4")) {
            // A message whose from_nick matches the logged-in user's nickname counts as the user's
            // own comment and gets the delete menu; any other gets the report menu.
            if (Gl.getUserInfo().nickName.equals(activity.messageList.get(position).from_nick)) {
                activity.applyType = AqiActivity.AqiApplyType.DeleteComment;
                reportArray = activity.dialogItemsOne;
            } else {
                activity.applyType = AqiActivity.AqiApplyType.ReportComment;
                reportArray = activity.dialogItemsTwo;
            }
        } else if (activity.messageType.equals("2")) {
            // Only row types 1 and 4 get a menu; other row types under messageType "2" leave
            // reportArray null, and the tap has no effect.
            if (activity.messageList.get(position).type == 1) {
                reportArray = activity.dialogItems;
            } else if (activity.messageList.get(position).type == 4) {
                reportArray = activity.dialogItemsThree;
            }
        } else if (activity.messageType.equals("3")) {

            PictureActivity.redirect(activity, activity.messageList.get(position).pic_id, 0);
        } else if (activity.messageType.equals("1")) {

            int clickAction = activity.messageList.get(position).type;
            // Row types 10 and 53 never open the picture: type 10 does nothing, and type 53 only
            // constructs an AirNutIntentUtil for FROM_MESSAGE once expand_param parses as JSON.
            if (clickAction == 10 || clickAction == 53) {
                if (clickAction == 53) {
                    try {
                        // parsed only to validate the expand parameter
                        JSONObject expandParamJsonObject = new JSONObject(activity.messageList.get(position).expand_param);
                        new AirNutIntentUtil(activity, AirNutIntentUtil.JumpType.FROM_MESSAGE);

                    } catch (JSONException e) {
                        e.printStackTrace();
                    }

                }

            } else {

                PictureActivity.redirect(activity, activity.messageList.get(position).pic_id, 0);
            }
        } else if (activity.messageType.equals("11")) {

            // Row types 61 to 63 log a forum detail jump and 64 to 66 a theme detail jump, each
            // with value "1", "2" or "3"; e.g. type 62 logs msg_forum_to_detail with "2". Other
            // types log nothing but still reach the topic code.
            if (activity.messageList.get(position).type == 62) {
                StatUtil.eventBothWithValue(STAT_TAG.msg_forum_to_detail, "2");
            } else if (activity.messageList.get(position).type == 61) {
                StatUtil.eventBothWithValue(STAT_TAG.msg_forum_to_detail, "1");
            } else if (activity.messageList.get(position).type == 63) {
                StatUtil.eventBothWithValue(STAT_TAG.msg_forum_to_detail, "3");
            } else if (activity.messageList.get(position).type == 64) {
                StatUtil.eventBothWithValue(STAT_TAG.msg_forum_to_theme_detail, "2");
            } else if (activity.messageList.get(position).type == 65) {
                StatUtil.eventBothWithValue(STAT_TAG.msg_forum_to_theme_detail, "1");
            } else if (activity.messageList.get(position).type == 66) {
                StatUtil.eventBothWithValue(STAT_TAG.msg_forum_to_theme_detail, "3");
            }

            try {
                // A null or malformed expand_param throws here, the catch below prints it, and no
                // screen opens.
                JSONObject expandParamJsonObject = new JSONObject(
                        activity.messageList.get(position).expand_param);
                if (expandParamJsonObject != null) {
                    Intent topicIntent = new Intent(activity, TopicActivity.class);
                    // Each of these keys found in expand_param is copied to the topic intent as a
                    // string extra; absent keys are simply not set.
                    if (expandParamJsonObject.has("topicId")) {
                        MojiLog.debug(MessageDetailActivity.TAG, "json topicId = "
                                + expandParamJsonObject.getString("topicId"));
                        topicIntent.putExtra("topic_id",
                                expandParamJsonObject.getString("topicId"));
                    }
                    // When forum_id is present, ForumRootActivity is started first and the topic
                    // intent is marked from_message, so the topic screen, started afterwards, is
                    // launched after the forum root.
                    if (expandParamJsonObject.has("forum_id")) {
                        MojiLog.debug(MessageDetailActivity.TAG, "json forum_id = "
                                + expandParamJsonObject.getString("forum_id"));
                        topicIntent.putExtra("from", "from_message");
                        Intent forumIntent = new Intent(activity, ForumRootActivity.class);
                        activity.startActivity(forumIntent);

                    }
                    if (expandParamJsonObject.has("page_no")) {
                        topicIntent.putExtra("page_no",
                                expandParamJsonObject.getString("page_no"));
                    }
                    if (expandParamJsonObject.has("page_seat")) {
                        topicIntent.putExtra("page_seat",
                                expandParamJsonObject.getString("page_seat"));
                    }
                    if (expandParamJsonObject.has("page_length")) {
                        topicIntent.putExtra("page_length",
                                expandParamJsonObject.getString("page_length"));
                    }
                    if (expandParamJsonObject.has("comment_id")) {
                        topicIntent.putExtra("comment_id",
                                expandParamJsonObject.getString("comment_id"));
                    }
                    if (expandParamJsonObject.has("square_id")) {
                        topicIntent.putExtra("square_id",
                                expandParamJsonObject.getString("square_id"));
                    }

                    // from_name is added only for a non-empty from_nick, while the input content,
                    // at-info list and image list are always passed along.
                    if (Util.isNotEmpty(activity.messageList.get(position).from_nick)) {
                        topicIntent.putExtra("from_name",
                                activity.messageList.get(position).from_nick);
                    }
                    topicIntent.putExtra("input_content", activity.messageList.get(position).mInput);
                    topicIntent.putExtra("input_at_info_list",
                            activity.messageList.get(position).mAtInfoList);
                    topicIntent.putExtra("input_image_list", activity.messageList.get(position).mImageList);
                    activity.startActivityForResult(topicIntent, 184);
                }

            } catch (Exception e) {
                e.printStackTrace();
            }

        } else if (activity.messageType.equals("15")) {
            StatUtil.eventBothWithValue(STAT_TAG.msg_feed_to_detail, "1");
            Intent feed = new Intent();
            // feedType -1 means no type was read and feedId 0 means no id; both keep these values
            // if expand_param is missing or fails to parse.
            int feedType = -1;
            Bundle feedBundle = new Bundle();
            long feedId = 0;

            try {
                JSONObject expandParamJsonObject = new JSONObject(
                        activity.messageList.get(position).expand_param);
                if (expandParamJsonObject != null) {
                    feedBundle.putBoolean("feedfrom", true);
                    if (expandParamJsonObject.has("feedid")) {
                        // feedid must be a numeric string; a non-numeric value throws, is logged
                        // at debug level, and leaves feedId 0 with the later keys unread.
                        feedId = Long.parseLong(expandParamJsonObject.getString("feedid"));
                        feedBundle.putString("feedid", feedId + "");
                    }
                    if (expandParamJsonObject.has("recommendtitle")) {
                        feedBundle.putString("feedrecommenttitle", expandParamJsonObject.getString("recommendtitle"));
                    }
                    // The feedtype string goes into the bundle before it is parsed, so a
                    // non-numeric value still reaches the bundle but leaves feedType -1.
                    if (expandParamJsonObject.has("feedtype")) {
                        feedBundle.putString("feedtype", expandParamJsonObject.getString("feedtype"));
                        feedType = Integer.parseInt(expandParamJsonObject.getString("feedtype"));
                    }
                }
            }

            catch (Exception e) {
                MojiLog.debug(this, "", e);
            }

            // Only a feedType equal to FeedType.TOPIC.flag opens FeedTopicActivity; a missing,
            // unparsed or any other type falls back to FeedNormalActivity.
            if (feedType != -1) {
                if (FeedType.NORMAL.flag == feedType) {
                    feed.setClass(activity, FeedNormalActivity.class);
                } else if (feedType == FeedType.TOPIC.flag) {
                    feed.setClass(activity, FeedTopicActivity.class);
                } else {
                    feed.setClass(activity, FeedNormalActivity.class);
                }

            } else {
                feed.setClass(activity, FeedNormalActivity.class);
            }
            // The id goes out twice: as the string "feedid" inside the bundle when present, and as
            // the long extra feed_id, which is 0 when absent. The feed screen opens even when
            // parsing failed.
            feed.putExtras(feedBundle);
            feed.putExtra("feed_id", feedId);
            activity.startActivity(feed);
        }
        // Only the "4" and "2" branches set reportArray, so the menu dialog appears for those
        // message types alone.
        if (reportArray != null) {
            final Dialog dialog = new Dialog(activity, R.style.dialog_report);
            LayoutInflater inflater = activity.getLayoutInflater();
            View layout = inflater.inflate(R.layout.sns_msg_menu, null);
            dialog.setContentView(layout);
            TextView tvReply = (TextView) layout.findViewById(R.id.tv_msg_reply);
            ImageView ivReply = (ImageView) layout.findViewById(R.id.iv_msg_reply);
            TextView tvCheck = (TextView) layout.findViewById(R.id.tv_msg_check);
            ImageView ivCheck = (ImageView) layout.findViewById(R.id.iv_msg_check);
            TextView tvDelete = (TextView) layout.findViewById(R.id.tv_msg_delete);
            ImageView ivDelete = (ImageView) layout.findViewById(R.id.iv_msg_delete);
            TextView tvReport = (TextView) layout.findViewById(R.id.tv_msg_report);
            // Rows are hidden by array length: 4 items show every row, 3 hides delete, 2 also
            // hides check, and any other length also relabels the report row as cancel. The reply
            // row is never hidden.
            if (reportArray.length != 4) {
                tvDelete.setVisibility(View.GONE);
                ivDelete.setVisibility(View.GONE);
                if (reportArray.length != 3) {
                    tvCheck.setVisibility(View.GONE);
                    ivCheck.setVisibility(View.GONE);
                    if (reportArray.length != 2) {
                        tvReport.setText(ResUtil.getString2(R.string.cancel));
                    }
                }
            }
            // One listener, built with the list, dialog, tapped position and item array, is shared
            // by all four rows.
            MessageDetailActivity.MessageMenuClickListener myListener = activity.new MessageMenuClickListener(
                    activity.messageList, dialog, position, reportArray);
            tvReply.setOnClickListener(myListener);
            tvCheck.setOnClickListener(myListener);
            tvDelete.setOnClickListener(myListener);
            tvReport.setOnClickListener(myListener);
            // The dialog width is a fixed fraction of the screen width, truncated to int; e.g. a
            // 1000-pixel screen gives 736 pixels.
            dialog.getWindow().getAttributes().width = (int) (UiUtil.getScreenWidth() * 0.7361111f);
            dialog.setCanceledOnTouchOutside(true);
            dialog.show();
        }
    };

}
