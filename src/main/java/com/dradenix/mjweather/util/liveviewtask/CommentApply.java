/*
 * Sends a picture comment or a reply for the PictureFragment it wraps. applyComment builds the
 * request JSON from the fragment's picture id, the reply id and the text, then hands it to
 * LiveViewAsynClient. A CommentApplyHandler that refers back to this object deals with the
 * response.
 */
package com.dradenix.mjweather.util.liveviewtask;

import android.widget.Toast;

import com.dradenix.mjweather.Gl;
import com.dradenix.mjweather.activity.liveview.PictureFragment;
import com.dradenix.mjweather.data.enumdata.STAT_TAG;
import com.dradenix.mjweather.network.LiveViewAsynClient;
import com.dradenix.mjweather.util.StatUtil;
import com.dradenix.mjweather.util.log.MojiLog;

import org.json.JSONObject;

/**
 * 评论
 */
public class CommentApply {
    final PictureFragment fragment;

    public CommentApply(PictureFragment fragment) {
        this.fragment = fragment;
    }

    public void applyComment(String reply, String replyId) {
        try {
            MojiLog.debug("devuser","applyComment:" + replyId);
            JSONObject param = new JSONObject();
            param.put("picture_id", fragment.picId);
            param.put("comment_id", replyId);
            param.put("comment", reply);
            LiveViewAsynClient.newLiveViewComment(fragment.getActivity(), param, new CommentApplyHandler(this, fragment.getActivity(), replyId));
            
        } catch (Exception e) {
            // Any exception while building or sending the request, such as a JSONException from
            // put, records a comment_fail stat and shows a long toast asking the user to try again
            // later.
            StatUtil.eventBothWithValue(STAT_TAG.comment_fail,"pic");
            Toast toast = Toast.makeText(Gl.Ct(), "评论失败,请您稍后再试~", Toast.LENGTH_LONG);
            toast.show();
        }
    }
    
}
