/*
 * Handles the server reply after a comment is posted. Success updates the counters, logs success
 * statistics, resets the reply composer, hides the reply bar, broadcasts the new count over
 * EventBus and runs the make-comment credit task quietly. Plain failure logs failure statistics
 * and closes the loading dialog; a failure with a message goes to the topic-deleted dialog.
 */
package com.dradenix.mjweather.activity.forum;

import android.content.Context;
import android.view.View;

import com.dradenix.mjweather.R;
import com.dradenix.mjweather.activity.credit.CreditTaskHelper;
import com.dradenix.mjweather.activity.liveview.SnsMgr;
import com.dradenix.mjweather.data.enumdata.STAT_TAG;
import com.dradenix.mjweather.data.event.UpdateEvent;
import com.dradenix.mjweather.data.forum.CreditTaskType;
import com.dradenix.mjweather.data.forum.ImageInfo;
import com.dradenix.mjweather.data.forum.TopicNewComment;
import com.dradenix.mjweather.event.EVENT_TAG;
import com.dradenix.mjweather.event.EventManager;
import com.dradenix.mjweather.util.JsonUtils;
import com.dradenix.mjweather.util.ResUtil;
import com.dradenix.mjweather.util.StatUtil;
import com.dradenix.mjweather.util.http.MojiJsonHttpResponseHandler;

import de.greenrobot.event.EventBus;

import org.json.JSONObject;

class TopicCommentPostHandler extends MojiJsonHttpResponseHandler {

    TopicCommentPostHandler(TopicActivity activity, Context context) {
        super(context);
        this.activity = activity;
    }

    @Override
    protected void jsonSuccess(JSONObject response) throws Exception {
        TopicNewComment newComment = JsonUtils.fromJsonKeepNulls(
                response.toString(),
                TopicNewComment.class);

        // The counters change only when parsing gave an object and the count is non-zero; a count
        // of 0 leaves the previous texts in place.
        if (null != newComment && newComment.comment_count != 0) {
            activity.mComment_num.setText("已有" + newComment.comment_count + "条回帖");
            activity.commentNumText.setText(newComment.comment_count + ResUtil.getString2(R.string.reply));

        }

        EventManager.getInstance().logEventWithParams(EVENT_TAG.C_FOLLOW_CMT_SUCCEED,
                SnsMgr.getCityId());
        // isSquare selects the theme-square statistic with value "2" over the plain forum one;
        // jsonfailure splits the same way.
        if(activity.isSquare){
            StatUtil.eventBothWithValue(
                    STAT_TAG.forum_theme_follow_cmt_succeed, "2");
        }else{
            StatUtil.eventBoth(STAT_TAG.forum_follow_cmt_succeed);
        }

        activity.dismissLoadDialog();
        //清除发送地数据
        activity.imageInfoList.clear();
        // After clearing, one ImageInfo of type 1 is added back; TopicCommentSubmitTask uploads
        // only entries of type 0, so this entry is never sent.
        activity.imageInfoList.add(new ImageInfo(1));
        activity.refreshImageSection();
        activity.mEditContent0.setText("此刻想法");
        activity.mEditContent1.setText("");
        if(activity.atInfoList != null  && activity.atInfoList.size() >0){
            ForumUtils.cleanBitmap(activity.atInfoList);
        }
        activity.replyBar.setVisibility(View.GONE);
        activity.imageAdapter.notifyDataSetChanged();

        // The event carries the server count and topicId, so other EventBus listeners can sync; it
        // is skipped when parsing gave null.
        if (newComment != null) {
            EventBus.getDefault().post(
                    new UpdateEvent(newComment.comment_count,
                            UpdateEvent.EventMessage.COMMENT_EVENT,
                            activity.topicId));
        }

        CreditTaskHelper.executeTaskQuiet(CreditTaskType.MAKE_COMMENT, null, true);
    }

    @Override
    protected void jsonfailure() {
        super.jsonfailure();
        EventManager.getInstance().logEventWithParams(EVENT_TAG.C_FOLLOW_CMT_FAILED,
                SnsMgr.getCityId());
        if(activity.isSquare){
            StatUtil.eventBothWithValue(
                    STAT_TAG.forum_theme_follow_cmt_failed, "2");
        }else{
            StatUtil.eventBoth(STAT_TAG.forum_follow_cmt_failed);
        }
        activity.dismissLoadDialog();
    }

    @Override
    protected void jsonfailure(String msg) {
        activity.showTopicDeletedDialog(msg);
    }

    final TopicActivity activity;

}
