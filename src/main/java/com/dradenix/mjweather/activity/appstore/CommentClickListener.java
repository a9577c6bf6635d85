/*
 * Opens a user's home page when the avatar of a comment in AppCommentListWrap's list is clicked.
 * The comment at position is compared with the signed-in user from Gl.getUserInfo(). A match opens
 * the user's own HomePageActivity; otherwise the commenter's profile is opened through
 * HomePageActivity's helpers.
 */
package com.dradenix.mjweather.activity.appstore;

import android.content.Intent;
import android.view.View;

import com.dradenix.mjweather.Gl;
import com.dradenix.mjweather.activity.liveview.HomePageActivity;
import com.dradenix.mjweather.data.appstore.CommentInfo;
import com.dradenix.mjweather.data.liveview.SnsUserInfo;
import com.dradenix.mjweather.util.Util;

import java.util.Map;

/**
 * 应用详情页,点击头像跳转到个人主页
 */
class CommentClickListener implements View.OnClickListener {

    final AppCommentListWrap wrap;
    final int position;

    CommentClickListener(AppCommentListWrap wrap, int position) {
        this.wrap = wrap;
        this.position = position;
    }

    @Override
    public void onClick(View v) {
        if (Util.canClick()) {
            SnsUserInfo mCurrentUserInfo = Gl.getUserInfo();
            // A comment counts as the user's own when the current nickname ends with the comment's
            // nickname and the face image URL ends with the comment's icon. A null user, nickname
            // or face URL falls through to the other branch.
            if (mCurrentUserInfo != null
                && mCurrentUserInfo.nickName != null
                && mCurrentUserInfo.nickName.endsWith(((CommentInfo) wrap.comments.get(position))
                                                               .getNickName())
                && mCurrentUserInfo.faceImageUrl != null
                && mCurrentUserInfo.faceImageUrl.endsWith(((CommentInfo) wrap.comments.get(position))
                                                                  .getIcon())) {
                Intent intent = new Intent();
                intent.setClass(wrap.activity, HomePageActivity.class);
                intent.putExtra("from_camera", false);
                wrap.activity.startActivity(intent);
            } else {
                // Comments with an empty user id do nothing. Otherwise the sns id, user id, icon
                // and nickname are packed into the map used for the redirect.
                if (!Util.isEmpty(((CommentInfo) wrap.comments.get(position)).getUserId())) {
                    Map<String, String> params = HomePageActivity.getIntentUserInfo(((CommentInfo) wrap.comments.get(
                            position)).getSnsID(), ((CommentInfo) wrap.comments.get(position)).getUserId(),
                            ((CommentInfo) wrap.comments.get(position)).getIcon(),
                            ((CommentInfo) wrap.comments.get(position)).getNickName());
                    HomePageActivity.redirectForIntent(wrap.activity, params);
                }
            }
        }
    }
}
