/*
 * Routes comment actions from CommentListviewWrap to SkinDetailBaseActivity. Report and delete
 * each start a SendCommentOptTask of the matching CmtType for the comment. Reply stores the target
 * and posts a delayed handler message, and both gag actions have empty bodies.
 */
package com.dradenix.mjweather.activity.skinshop;

import android.os.Message;

import com.dradenix.mjweather.activity.liveview.CommentListviewWrap;
import com.dradenix.mjweather.data.PictureData;
import com.dradenix.mjweather.util.StatUtil;

class SkinCommentListener implements CommentListviewWrap.CommentListener {
    final SkinDetailBaseActivity activity;

    SkinCommentListener(SkinDetailBaseActivity activity) {
        this.activity = activity;
    }

    @Override
    public void report(PictureData.PicCommentsInfo info) {
        // The statistics event is logged for report, while delete below sends no event.
        StatUtil.eventUmengWithValue("comment_report", "skin");
        activity.new SendCommentOptTask(SkinDetailBaseActivity.CmtType.Report, info).execute(new Void[]{});
    }

    @Override
    public void delete(PictureData.PicCommentsInfo info) {
        activity.new SendCommentOptTask(SkinDetailBaseActivity.CmtType.Delete, info).execute(new Void[]{});
    }

    @Override
    public void replyClick(PictureData.PicCommentsInfo info) {
        StatUtil.eventUmengWithValue("comment_reply", "skin");
        // replyTarget is set before the message is posted, so it is already in place when message
        // 1 reaches the handler 200 ms later.
        activity.replyTarget = info;
        final Message msg = activity.mHandler.obtainMessage(1);
        activity.mHandler.sendMessageDelayed(msg, 200L);
    }

    @Override
    public void gag(PictureData.PicCommentsInfo info) {
    }

    @Override
    public void gagCancel(PictureData.PicCommentsInfo info) {
    }
}
