/*
 * Routes taps from comment rows on the vote topic screen to actions on VoteTopicActivity:
 * replying, opening images, opening a user's home page, praising and deleting. Each handler reads
 * shared state straight off the activity, such as isSquareTopic, topicId, replyBar and replyText,
 * rather than holding its own. Reply and avatar taps record statistics before acting. A reply tap
 * from a user who is not logged in opens the SNS login screen instead of the reply bar.
 */
package com.dradenix.mjweather.activity.forum;

import android.content.Intent;
import android.view.View;

import com.dradenix.mjweather.Gl;
import com.dradenix.mjweather.R;
import com.dradenix.mjweather.activity.account.SnsLoginActivity;
import com.dradenix.mjweather.activity.liveview.CommentAdapter;
import com.dradenix.mjweather.activity.liveview.HomePageActivity;
import com.dradenix.mjweather.activity.liveview.PictureShowActivity;
import com.dradenix.mjweather.data.enumdata.STAT_TAG;
import com.dradenix.mjweather.data.forum.TopicComment;
import com.dradenix.mjweather.data.liveview.SnsUserInfo;
import com.dradenix.mjweather.util.ResUtil;
import com.dradenix.mjweather.util.StatUtil;
import com.dradenix.mjweather.util.Util;
import com.dradenix.mjweather.util.log.MojiLog;

import java.util.Map;

class CommentAdapterClickListener implements CommentAdapter.CommentAdapterListener {


    final VoteTopicActivity activity;
    CommentAdapterClickListener(VoteTopicActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onReplyClickListener(TopicComment comment) {
        // The same stat tag is used for both topic kinds, with value "2" for square topics and "1"
        // for the rest.
        if (activity.isSquareTopic) {
            // 统计回复
            StatUtil.eventBothWithValue(STAT_TAG.forum_btn_reply_cmt, "2");
        } else {
            // 统计回复
            StatUtil.eventBothWithValue(STAT_TAG.forum_btn_reply_cmt, "1");
        }
        // Any exception while preparing the reply bar or starting login is only logged, so the tap
        // then has no visible effect.
        try {
            if (Gl.isSnsLogin()) {
                activity.replyBar.setVisibility(View.VISIBLE);
                // Stores the comment id as the reply bar's tag and shows a prompt made of the
                // reply label, the commenter's nick and a full-width colon.
                activity.replyBar.setTag(comment.id);
                activity.replyText.setText(ResUtil.getString2(R.string.reply) + comment.nick + "：");
                activity.setReplyInputMode(true);
            } else {
                Intent intent = new Intent(activity, SnsLoginActivity.class);
                // Sets the same from_topic_login flag as the other login redirects in this
                // package.
                intent.putExtra("from_topic_login", true);
                activity.startActivity(intent);
            }
        } catch (Exception e) {
            MojiLog.errorWithObjectException(this, "", e);
        }
    }

    /**
     * This overload opens one image attached to a comment and sends its id as comment_image_id;
     * the TopicComment overload below sends comment_id instead.
     */
    @Override
    public void onImageClickListener(TopicComment.CommentImage commentImage) {
        Intent intent = new Intent(activity, PictureShowActivity.class);
        intent.putExtra("picUrl", commentImage.path);
        intent.putExtra("topic_id", activity.topicId);
        intent.putExtra("come_from", TopicActivity.class.getSimpleName());
        // The image id is passed as a String extra, not as a long.
        intent.putExtra("comment_image_id", String.valueOf(commentImage.id));
        activity.startActivity(intent);

    }

    @Override
    public void onFaceClickListener(TopicComment comment) {
        MojiLog.debugWithObject(this, "forum_post_avatar_click: " + comment.is_own);
        // Stat value "1" marks a tap on the viewer's own avatar and "2" a tap on anyone else's,
        // based on the comment's is_own flag.
        if (comment.is_own) {
            StatUtil.eventBothWithValue(STAT_TAG.forum_post_avatar_click, "1");
        } else {
            StatUtil.eventBothWithValue(STAT_TAG.forum_post_avatar_click, "2");
        }
        SnsUserInfo userInfo = Gl.getUserInfo();
        // Opens the viewer's own home page only when the user is logged in, a user record exists,
        // and both SNS ids are non-empty and equal.
        if (Gl.isSnsLogin() && userInfo != null && Util.isNotEmpty(userInfo.snsId) && Util.isNotEmpty(comment.sns_id)
                && comment.sns_id.equals(userInfo.snsId)) {
            Intent intent = new Intent();
            intent.setClass(activity, HomePageActivity.class);
            intent.putExtra("from_camera", false);
            activity.startActivity(intent);
        } else {
            // Other users get a home page built from the comment's sns_id, face and nick; a
            // comment with an empty sns_id does nothing.
            if (!Util.isEmpty(comment.sns_id)) {
                Map<String, String> map = HomePageActivity.getIntentUserInfo(comment.sns_id,
                        Gl.getRegCode(), comment.face, comment.nick);
                HomePageActivity.redirectForIntent(activity, map);
            }
        }
    }

    @Override
    public void onCommentPraiseListener(TopicComment comment) {
        // The praise action is handled entirely by the activity.
        activity.requestCommentAction(comment);

    }

    @Override
    public void onCommentDeleteListener(TopicComment comment) {
        // Only asks the activity to show the delete confirmation for this comment id; nothing is
        // deleted here.
        activity.showDeleteCommentDialog(comment.id);
    }

    @Override
    public void onImageClickListener(TopicComment comment) {
        Intent intent = new Intent(activity, PictureShowActivity.class);
        intent.putExtra("picUrl", comment.path);
        intent.putExtra("topic_id", activity.topicId);
        intent.putExtra("come_from", TopicActivity.class.getSimpleName());
        // Unlike the CommentImage overload, this one takes the picture path from the comment
        // itself and sends comment_id.
        intent.putExtra("comment_id", String.valueOf(comment.id));
        activity.startActivity(intent);
    }
}
