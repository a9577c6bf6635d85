/*
 * Deletes one comment of the picture shown by a PictureFragment. deleteComment sends the comment
 * id and the fragment's picture id to LiveViewAsynClient. CommentDeleteHandler later removes that
 * same Comment object from the fragment's list.
 */
package com.dradenix.mjweather.util.liveviewtask;

import com.dradenix.mjweather.activity.liveview.PictureFragment;
import com.dradenix.mjweather.data.liveview.Comments;
import com.dradenix.mjweather.network.LiveViewAsynClient;
import com.dradenix.mjweather.util.log.MojiLog;

import org.json.JSONObject;

public class CommentDelete {
    final PictureFragment fragment;
    final Comments.Comment comment;
    public CommentDelete(PictureFragment fragment,Comments.Comment comment) {
        this.fragment=fragment;
        this.comment=comment;
    }

    public void deleteComment() {
        try {
            JSONObject object = new JSONObject();
            object.put("comment_id", comment.id);
            object.put("picture_id", fragment.picId);
            LiveViewAsynClient.deleteLiveViewComment(fragment.getActivity(), object, new CommentDeleteHandler(this,fragment.getActivity()));
        } catch (Exception e) {
            // Failures while building or sending the request are only logged, and the list stays
            // unchanged.
            MojiLog.warnObjectThrowable(this, e);
        }
    }
}
