/*
 * Requests deletion of a picture. deletePic puts the given id under picture_id and sends it
 * through LiveViewAsynClient. DeletePicHandler reads the fragment back from this task when the
 * response arrives.
 */
package com.dradenix.mjweather.util.liveviewtask;

import com.dradenix.mjweather.activity.liveview.PictureFragment;
import com.dradenix.mjweather.network.LiveViewAsynClient;
import com.dradenix.mjweather.util.log.MojiLog;

import org.json.JSONObject;

/**
 * 图片删除
 */
public class DeletePicTask {
    private static final String TAG = DeletePicTask.class.getSimpleName();
    final PictureFragment fragment;

    public DeletePicTask(PictureFragment fragment) {
        this.fragment = fragment;
    }

    public void deletePic(final String picID) {
        try {
            final JSONObject param = new JSONObject();
            param.put("picture_id", picID);
            LiveViewAsynClient.deletePicture(fragment.getActivity(), param, new DeletePicHandler(this, fragment.getActivity()));

        } catch (Exception e) {
            // Errors while building or sending the request are logged only, so the screen stays
            // open.
            MojiLog.errorWithObjectException(DeletePicTask.class, "", e);
        }
    }
}
