/*
 * On a successful delete response, shows a toast, drops the deleted comment from the fragment's
 * list and refreshes the adapter.
 */
package com.dradenix.mjweather.util.liveviewtask;

import android.content.Context;
import android.widget.Toast;

import com.dradenix.mjweather.R;
import com.dradenix.mjweather.util.http.MojiJsonHttpResponseHandler;

import org.json.JSONObject;

class CommentDeleteHandler extends MojiJsonHttpResponseHandler{
    final CommentDelete commentDelete;

    CommentDeleteHandler(CommentDelete commentDelete, Context context) {
        super(context);
        this.commentDelete=commentDelete;
    }

    @Override
    protected void jsonSuccess(JSONObject response) throws Exception {
        if (commentDelete.fragment != null) {
            // The toast is skipped when the fragment is detached, but the list update still runs.
            if (commentDelete.fragment.getActivity() != null) {
                Toast.makeText(commentDelete.fragment.getActivity(), R.string.delete_pic_success, Toast.LENGTH_LONG).show();
            }
            if (commentDelete.fragment.comments != null) {
                // Removes the same Comment object that was handed to CommentDelete.
                commentDelete.fragment.comments.remove(commentDelete.comment);
            }
            commentDelete.fragment.commentAdapter.notifyDataSetChanged();
        }
    }
}
