/*
 * Handles long presses on a PictureFragment's comment list, reading its comments, header count and
 * photo owner snsId. Each comment gets a single action: delete when the signed-in user wrote it or
 * owns the photo, report otherwise. Ad entries and presses without login are left unconsumed.
 */
package com.dradenix.mjweather.activity.liveview;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.view.View;
import android.widget.AdapterView;

import com.dradenix.mjweather.Gl;
import com.dradenix.mjweather.R;
import com.dradenix.mjweather.data.liveview.Comments;
import com.dradenix.mjweather.util.liveviewtask.CommentDelete;
import com.dradenix.mjweather.util.liveviewtask.ReportTask;

/**
 * A long press on a comment offers to delete it (own comment, or any comment on an own photo) or
 * to report it.
 */
class ListLongClickListener implements AdapterView.OnItemLongClickListener {

    final PictureFragment fragment;

    ListLongClickListener(PictureFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
        // Position 0 is the list header.
        int index = position - fragment.commentList.getHeaderViewsCount();
        // With one header, position 3 maps to comment index 2. Presses without login, or on header
        // or footer rows, are not consumed.
        if (!Gl.isSnsLogin() || index < 0 || index >= fragment.comments.size()) {
            return false;
        }
        final Comments.Comment comment = fragment.comments.get(index);
        if (comment.is_ad) {
            return false;
        }
        String mySnsId = Gl.getSnsID();
        final boolean canDelete = mySnsId != null
                && (mySnsId.equals(comment.sns_id) || mySnsId.equals(fragment.snsId));
        // The dialog holds one item, and its meaning is fixed by canDelete at press time.
        String[] items = {fragment.getString(canDelete ? R.string.delete : R.string.report)};
        new AlertDialog.Builder(fragment.getActivity()).setItems(items, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                if (canDelete) {
                    new CommentDelete(fragment, comment).deleteComment();
                } else {
                    new ReportTask(fragment).report(2, "", comment.id);
                }
            }
        }).show();
        // Returning true consumes the press, so no item click follows it.
        return true;
    }
}
