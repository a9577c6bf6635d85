/*
 * Handles the server's answer to posting a comment on a vote topic. On success it logs the event
 * and statistics, closes the loading dialog and resets the input area. The image list goes back to
 * a single add-picture slot, both text fields are reset, mention bitmaps are cleaned and the reply
 * bar is hidden. A plain failure logs statistics and closes the loading dialog. A failure that
 * carries a message passes that message to the activity's topic-deleted dialog.
 */
package com.dradenix.mjweather.activity.forum;

import android.content.Context;
import android.view.View;
import android.widget.Toast;

import com.dradenix.mjweather.R;
import com.dradenix.mjweather.activity.liveview.SnsMgr;
import com.dradenix.mjweather.data.enumdata.STAT_TAG;
import com.dradenix.mjweather.data.forum.ImageInfo;
import com.dradenix.mjweather.event.EVENT_TAG;
import com.dradenix.mjweather.event.EventManager;
import com.dradenix.mjweather.util.StatUtil;
import com.dradenix.mjweather.util.http.MojiJsonHttpResponseHandler;

import org.json.JSONObject;

class CommentSubmitResponseHandler extends MojiJsonHttpResponseHandler {

    final VoteTopicActivity activity;
    CommentSubmitResponseHandler(VoteTopicActivity activity, Context context) {
        super(context);
        this.activity = activity;
    }


    @Override
    protected void jsonSuccess(JSONObject jsonObject) throws Exception {
        // 统计跟帖成功
        EventManager.getInstance().logEventWithParams(EVENT_TAG.C_FOLLOW_CMT_SUCCEED, SnsMgr.getCityId());
        // Square topics log the theme tag with value "2"; other topics log the plain
        // follow-comment tag with no value.
        if (activity.isSquareTopic) {
            // 统计评论成功
            StatUtil.eventBothWithValue(STAT_TAG.forum_theme_follow_cmt_succeed, "2");
        } else {
            // 统计评论成功
            StatUtil.eventBoth(STAT_TAG.forum_follow_cmt_succeed);
        }
        activity.dismissLoadDialog();
        activity.imageInfoList.clear();
        // The uploader in ImageUploadTask only picks type-0 entries, so after a successful post
        // the list holds exactly this one entry, which is never uploaded.
        activity.imageInfoList.add(new ImageInfo(1));  //评论成功之后在imageInfos放入一个加号
        activity.updateImageCount();
        activity.mEditContent0.setText("此刻想法");
        activity.mEditContent1.setText("");
        if (activity.atInfoList != null && activity.atInfoList.size() > 0) {
            ForumUtils.cleanBitmap(activity.atInfoList);
        }
        activity.replyBar.setVisibility(View.GONE);
        activity.imageAdapter.notifyDataSetChanged();
        Toast.makeText(activity, R.string.comment_success, Toast.LENGTH_LONG).show();
    }

    @Override
    protected void jsonfailure() {
        super.jsonfailure();
        // 统计跟帖失败
        EventManager.getInstance().logEventWithParams(EVENT_TAG.C_FOLLOW_CMT_FAILED, SnsMgr.getCityId());
        if (activity.isSquareTopic) {
            // 统计评论失败
            StatUtil.eventBothWithValue(STAT_TAG.forum_theme_follow_cmt_failed, "2");
        } else {
            // 统计评论失败
            StatUtil.eventBoth(STAT_TAG.forum_follow_cmt_failed);
        }
        activity.dismissLoadDialog();
    }

    @Override
    protected void jsonfailure(String msg) {
        activity.showTopicDeletedDialog(msg);
    }

}
