/*
 * Handles a like tap on one comment row. A user who is not signed in is sent to SnsLoginActivity.
 * A comment already marked liked gets a toast instead. Any other tap passes the wrap's comments
 * list and this comment to praiseComment.
 */
package com.dradenix.mjweather.activity.liveview;

import android.content.Intent;
import android.view.View;

import com.dradenix.mjweather.Gl;
import com.dradenix.mjweather.R;
import com.dradenix.mjweather.activity.account.SnsLoginActivity;
import com.dradenix.mjweather.data.PictureData;
import com.dradenix.mjweather.util.Util;
import com.dradenix.mjweather.util.airnut.ToastUtil;

class LikeClickListener implements View.OnClickListener {
    final CommentListviewWrap.CommentsAdapter adapter;
    final PictureData.PicCommentsInfo info;

    LikeClickListener(CommentListviewWrap.CommentsAdapter adapter, PictureData.PicCommentsInfo info) {
        this.adapter = adapter;
        this.info = info;
    }

    @Override
    public void onClick(View v) {
        if (!Util.canClick()) {
            return;
        }
        // The sign-in state is read through Gl's other-process variant.
        if (!Gl.isSnsLogin_otherProcess()) {
            Intent intent = new Intent(adapter.wrap.activity, SnsLoginActivity.class);
            adapter.wrap.activity.startActivity(intent);
        } else {
            // commentIsLike is a string, so only the literal "true" counts as liked; a null or
            // empty value counts as not liked.
            if ((Util.isNotEmpty(info.commentIsLike)) && (info.commentIsLike.equals("true"))) {
                ToastUtil.showToastRes(adapter.wrap.activity, R.string.has_like_comment, 0);
                return;
            }
            adapter.wrap.praiseComment(adapter.wrap.comments, info);
        }
    }
}
