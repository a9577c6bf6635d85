/*
 * Opens a context menu dialog when a comment row is long-pressed in AqiActivity. It looks up the
 * comment by row id, inflates the sns_picture_menu layout, hides the like and gag entries,
 * relabels the save entry as Reply, and shows Report or Delete depending on whether the comment's
 * sns_id matches Gl.getSnsID(). Each entry gets its own listener holding this object and the
 * dialog, plus the comment where needed. All four listeners dismiss the dialog when tapped.
 */
package com.dradenix.mjweather.activity.main;

import android.app.Dialog;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.TextView;

import com.dradenix.mjweather.Gl;
import com.dradenix.mjweather.R;
import com.dradenix.mjweather.data.liveview.Comments;
import com.dradenix.mjweather.util.UiUtil;
import com.dradenix.mjweather.util.Util;
import com.dradenix.mjweather.util.log.MojiLog;

class CommentLongClickListener implements AdapterView.OnItemLongClickListener {
    final AqiActivity activity;

    CommentLongClickListener(AqiActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean onItemLongClick(AdapterView<?> adapterView, View v, int position, long id) {
        try {
            MojiLog.debug("dev", "onItemLongClick : position = " + position + ", id = " + id);
            // The adapter row id, not the position, indexes comments, so the adapter must report
            // each row's list index as its id; an out-of-range id throws and is caught below.
            Comments.Comment comment = (Comments.Comment) this.activity.comments.get((int) id);
            if (comment != null) {
                Dialog menuDialog = new Dialog(this.activity, R.style.dialog_report);
                // With a null parent, the layout root's own layout params are not applied; the
                // dialog width is set on the window further down.
                View view = this.activity.mLayoutInflater.inflate(R.layout.sns_picture_menu, null);
                menuDialog.setContentView(view);
                TextView replyTv = (TextView) view.findViewById(R.id.tv_send_comment_like);
                ImageView replyIv = (ImageView) view.findViewById(R.id.iv_send_comment_like);
                TextView saveSdMenu = (TextView) view.findViewById(R.id.btn_save_to_sd);
                ImageView saveSdIv = (ImageView) view.findViewById(R.id.iv_save_to_sd);
                TextView reportMenu = (TextView) view.findViewById(R.id.btn_report);
                ImageView reportIv = (ImageView) view.findViewById(R.id.iv_report);
                TextView delMenu = (TextView) view.findViewById(R.id.btn_delete);
                ImageView delIv = (ImageView) view.findViewById(R.id.iv_delete);
                TextView cancelMeun = (TextView) view.findViewById(R.id.btn_cancle);
                TextView gagTv = (TextView) view.findViewById(R.id.btn_gag);
                ImageView gagIv = (ImageView) view.findViewById(R.id.iv_gag);
                TextView ungagTv = (TextView) view.findViewById(R.id.btn_ungag);
                ImageView ungagIv = (ImageView) view.findViewById(R.id.iv_ungag);
                // The layout holds more entries than a comment needs, so unused ones are hidden
                // and the save-to-SD entry is reused with the Reply label.
                replyTv.setVisibility(View.GONE);
                replyIv.setVisibility(View.GONE);
                saveSdMenu.setVisibility(View.VISIBLE);
                saveSdMenu.setText(R.string.reply);
                saveSdIv.setVisibility(View.VISIBLE);
                gagTv.setVisibility(View.GONE);
                gagIv.setVisibility(View.GONE);
                ungagTv.setVisibility(View.GONE);
                ungagIv.setVisibility(View.GONE);
                cancelMeun.setVisibility(View.VISIBLE);
                // Report shows when the comment has no sns_id or it differs from Gl.getSnsID();
                // only a comment whose sns_id matches gets Delete instead.
                if (!Util.isNotEmpty(comment.sns_id) || !comment.sns_id.equals(Gl.getSnsID())) {
                    reportMenu.setVisibility(View.VISIBLE);
                    reportIv.setVisibility(View.VISIBLE);
                    delMenu.setVisibility(View.GONE);
                    delIv.setVisibility(View.GONE);
                    reportMenu.setText(R.string.report);
                } else {
                    reportMenu.setVisibility(View.GONE);
                    reportIv.setVisibility(View.GONE);
                    delMenu.setVisibility(View.VISIBLE);
                    delIv.setVisibility(View.VISIBLE);
                }
                // The delete entry runs AqiCommentDeleteClickListener, and the relabelled save entry runs
                // CommentBoxClickListener.
                delMenu.setOnClickListener(new AqiCommentDeleteClickListener(this, menuDialog, comment));
                // Report and delete handlers are both attached, but a GONE view cannot be tapped,
                // so only the visible one acts.
                reportMenu.setOnClickListener(new ReportClickListener(this, menuDialog, comment));
                cancelMeun.setOnClickListener(new CancelClickListener(this, menuDialog));
                saveSdMenu.setOnClickListener(new CommentBoxClickListener(this, menuDialog, comment));
                // The window width is a fixed share of the screen width: 1000 px gives (int)
                // 736.1111 = 736 px.
                menuDialog.getWindow().getAttributes().width = (int) (UiUtil.getScreenWidth() * 0.7361111f);
                // Touching outside closes the menu without running any entry.
                menuDialog.setCanceledOnTouchOutside(true);
                menuDialog.show();
            }
        } catch (Exception e) {
            // A bad index or missing view is logged here, and no menu is shown.
            MojiLog.errorWithObjectException(this.activity, "", e);
        }
        // Returning false leaves the long click unconsumed.
        return false;
    }
}
