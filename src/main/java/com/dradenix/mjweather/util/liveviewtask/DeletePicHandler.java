/*
 * On a successful picture delete, tells the user, announces the deletion with a broadcast and
 * closes the hosting activity.
 */
package com.dradenix.mjweather.util.liveviewtask;

import android.content.Context;
import android.content.Intent;
import android.widget.Toast;

import com.dradenix.mjweather.R;
import com.dradenix.mjweather.util.http.MojiJsonHttpResponseHandler;

import org.json.JSONObject;

class DeletePicHandler extends MojiJsonHttpResponseHandler{
    final DeletePicTask deleteTask;
    DeletePicHandler(DeletePicTask deleteTask, Context context) {
        super(context);
        this.deleteTask=deleteTask;
    }

    @Override
    protected void jsonSuccess(JSONObject response) throws Exception {
        // Nothing runs once the fragment is detached, because the toast, the broadcast and finish
        // all need the activity.
        if (deleteTask.fragment.getActivity() != null) {
            Toast.makeText(deleteTask.fragment.getActivity(), R.string.delete_pic_success, Toast.LENGTH_SHORT).show();
            Intent intent = new Intent();
            // The broadcast carries the fragment's own picId under "picID", not the id passed to
            // deletePic. It is sent before finish() closes the activity.
            intent.putExtra("picID", deleteTask.fragment.picId);
            intent.setAction("com.dradenix.mjweather.sns.delete_pic_success");
            deleteTask.fragment.getActivity().sendBroadcast(intent);
            deleteTask.fragment.getActivity().finish();
        }
    }
}
