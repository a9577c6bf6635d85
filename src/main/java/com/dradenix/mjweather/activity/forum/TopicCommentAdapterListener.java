/*
 * Handles per-comment actions raised by the comment list adapter on TopicActivity: reply, avatar
 * tap, praise, delete and two image-tap variants. Reply and avatar taps branch on login state. A
 * reply fills the shared reply bar and switches the activity into comment input mode. An avatar
 * tap opens the user's own home page or another user's page. Praise and delete go to
 * TopicActivity. Image taps open PictureShowActivity with the topic id and either a comment image
 * id or a comment id.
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

class TopicCommentAdapterListener implements CommentAdapter.CommentAdapterListener {
    final TopicActivity activity;

    TopicCommentAdapterListener(TopicActivity activity) {
        this.activity = activity;
    }

    @
    Override
    public void onReplyClickListener(TopicComment topicComment) {
        // Stat value "2" for square topics and "1" otherwise, logged before the login check so
        // taps from users who are not logged in are counted too.
        if (activity.isSquare) {
            StatUtil.eventBothWithValue(STAT_TAG.forum_btn_reply_cmt, "2");
        } else {
            StatUtil.eventBothWithValue(STAT_TAG.forum_btn_reply_cmt, "1");
        }
        // Any exception while filling the reply bar or starting login is logged and swallowed, so
        // the tap has no effect instead of crashing the screen.
        try {
            if (Gl.isSnsLogin()) {
                activity.replyBar.setVisibility(View.VISIBLE);
                activity.replyBar.setTag(Long.valueOf(topicComment.id));
                activity.replyText.setText(ResUtil.getString2(R.string.reply) + topicComment.nick + "：");
                // Unlike the menu reply path, which posts delayed message 100, this switches into
                // comment input mode directly.
                activity.setCommentInputMode(true);
            } else {
                Intent intent = new Intent(activity, SnsLoginActivity.class);
                intent.putExtra("from_topic_login", true);
                activity.startActivity(intent);
            }
        } catch (Exception e) {
            MojiLog.errorWithObjectException(this, "", e);
        }
    }

    @
    Override
    public void onImageClickListener(TopicComment.CommentImage image) {
        // Sends the attached image's path and its id as a String under comment_image_id; come_from
        // is the simple class name "TopicActivity".
        Intent intent = new Intent(activity, PictureShowActivity.class);
        intent.putExtra("picUrl", image.path);
        intent.putExtra("topic_id", activity.topicId);
        intent.putExtra("come_from", TopicActivity.class.getSimpleName());
        intent.putExtra("comment_image_id", String.valueOf(image.id));
        activity.startActivity(intent);
    }

    @
    Override
    public void onFaceClickListener(TopicComment topicComment) {
        MojiLog.debugWithObject(this,
                "forum_post_avatar_click: " + topicComment.is_own);
        // "1" when the comment belongs to the current user, "2" otherwise.
        if (topicComment.is_own) {
            StatUtil.eventBothWithValue(STAT_TAG.forum_post_avatar_click, "1");
        } else {
            StatUtil.eventBothWithValue(STAT_TAG.forum_post_avatar_click, "2");
        }
        SnsUserInfo snsUserInfo = Gl.getUserInfo();
        // The own home page opens only when logged in and both sns ids are non-empty and equal;
        // any missing value falls to the other-user branch.
        if (Gl.isSnsLogin()
                && null != snsUserInfo
                && Util.isNotEmpty(snsUserInfo.snsId)
                && Util.isNotEmpty(topicComment.sns_id)
                && topicComment.sns_id
                       .equals(snsUserInfo.snsId)) {
            Intent intent = new Intent();
            intent.setClass(activity, HomePageActivity.class);
            intent.putExtra("from_camera", false);
            activity.startActivity(intent);
        } else {
            // A comment without an sns_id opens nothing.
            if (!Util.isEmpty(topicComment.sns_id)) {
                Map<String, String> paramUserMap = HomePageActivity.getIntentUserInfo(
                        topicComment.sns_id, Gl.getRegCode(),
                        topicComment.face, topicComment.nick);
                HomePageActivity.redirectForIntent(activity, paramUserMap);
            }
        }
    }

    @
    Override
    public void onCommentPraiseListener(TopicComment topicComment) {
        // Praise is handed to TopicActivity with the whole comment, not just its id.
        activity.sendCommentRequest(topicComment);
    }

    @
    Override
    public void onCommentDeleteListener(TopicComment topicComment) {
        activity.showDeleteCommentDialog(topicComment.id);
    }

    @
    Override
    public void onImageClickListener(TopicComment topicComment) {
        // Overload for an image on the comment itself: sends the comment's path and its id under
        // comment_id, where the other overload uses comment_image_id.
        Intent intent = new Intent(activity, PictureShowActivity.class);
        intent.putExtra("picUrl", topicComment.path);
        intent.putExtra("topic_id", activity.topicId);
        intent.putExtra("come_from", TopicActivity.class.getSimpleName());
        intent.putExtra("comment_id", String.valueOf(topicComment.id));
        activity.startActivity(intent);
    }
}
