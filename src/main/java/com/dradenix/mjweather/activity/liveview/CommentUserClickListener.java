/*
 * Click handler for a comment's author: it reads the comment at the stored position in the wrap's
 * comments and opens either the signed-in user's own home page or the author's page built from the
 * comment's snsId, userId, face and name.
 */
package com.dradenix.mjweather.activity.liveview;

import android.content.Intent;
import android.view.View;

import com.dradenix.mjweather.Gl;
import com.dradenix.mjweather.data.liveview.SnsUserInfo;
import com.dradenix.mjweather.util.Util;

import java.util.Map;

/**
 * Opens the profile of the comment author at position.
 */
class CommentUserClickListener implements View.OnClickListener {
    final CommentListviewWrap wrap;
    final int position;

    CommentUserClickListener(CommentListviewWrap wrap, int position) {
        this.wrap = wrap;
        this.position = position;
    }

    @Override
    public void onClick(View view) {
        // When Util.canClick returns false, the click is dropped with no navigation.
        if (!Util.canClick()) {
            return;
        }
        SnsUserInfo snsUserInfo =  Gl.getUserInfo();
        // The comment counts as the signed-in user's own when its name ends with nickName and
        // faceImageUrl ends with its face. In that case the user's own HomePageActivity opens.
        if ((snsUserInfo != null) && (snsUserInfo.nickName != null) && (this.wrap.comments.get(this.position).name != null) && (this.wrap.comments.get(this.position).name.endsWith(snsUserInfo.nickName)) && (snsUserInfo.faceImageUrl != null) && (this.wrap.comments.get(this.position).face != null) && (snsUserInfo.faceImageUrl.endsWith(this.wrap.comments.get(this.position).face))) {
            Intent intent = new Intent();
            intent.setClass(this.wrap.activity, HomePageActivity.class);
            intent.putExtra("from_camera", false);
            this.wrap.activity.startActivity(intent);
        } else if (!Util.isEmpty(this.wrap.comments.get(this.position).snsId)) {
            // Reached only when the comment has a non-empty snsId; otherwise the click does
            // nothing. An empty userId falls back to Gl.getRegCode(), while face and name pass
            // through unchanged.
            Map<String, String> userInfoMap = HomePageActivity.getIntentUserInfo(this.wrap.comments.get(this.position).snsId, Util.isEmpty(this.wrap.comments.get(this.position).userId) ? Gl.getRegCode() : this.wrap.comments.get(this.position).userId, this.wrap.comments.get(this.position).face, this.wrap.comments.get(this.position).name);
            HomePageActivity.redirectForIntent(this.wrap.activity, userInfoMap);
        }
    }
}
