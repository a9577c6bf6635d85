/*
 * Completes FillInfoActivity's profile save once the server answers. On success it closes the
 * loading dialog and updates the locally stored face URL when a new face was uploaded. It then
 * confirms with a toast, returns the edited personal info as the activity result, may open the
 * user's home page, and closes the activity. On failure it only closes the loading dialog, after
 * the parent's own handling.
 */
package com.dradenix.mjweather.activity.liveview;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.widget.Toast;

import com.dradenix.mjweather.Gl;
import com.dradenix.mjweather.R;
import com.dradenix.mjweather.data.event.ChangeEvent;
import com.dradenix.mjweather.util.Util;
import com.dradenix.mjweather.util.db.SnsUserInfoSqliteManager;
import com.dradenix.mjweather.util.http.MojiJsonHttpResponseHandler;

import de.greenrobot.event.EventBus;

import org.json.JSONObject;

class FillInfoSaveResponseHandler extends MojiJsonHttpResponseHandler {
    final FillInfoActivity fillInfoActivity;
    final String savedFace;

    FillInfoSaveResponseHandler(FillInfoActivity fillInfoActivity, Context context, String savedFace) {
        super(context);
        this.fillInfoActivity = fillInfoActivity;
        this.savedFace = savedFace;
    }

    @Override
    protected void jsonSuccess(JSONObject object) throws Exception {
        fillInfoActivity.dismissLoadDialog();
        // The local record and the UPDATE_NICK_FACE event are touched only when a face URL was
        // passed in and the activity marks the face as changed.
        if (Util.isNotEmpty(savedFace) && fillInfoActivity.faceChanged) {
            SnsUserInfoSqliteManager snsUserInfoSqliteManager = SnsUserInfoSqliteManager.getInstance();
            snsUserInfoSqliteManager.updateFaceImageUrl(savedFace, Gl.getSnsID());
            EventBus.getDefault().post(new ChangeEvent(ChangeEvent.EventMessage.UPDATE_NICK_FACE));
            snsUserInfoSqliteManager.checkOpen();
        }
        Toast.makeText(fillInfoActivity, R.string.save_success, Toast.LENGTH_SHORT).show();
        // The result is set before finish so that the caller receives personal_info.
        fillInfoActivity.setResult(Activity.RESULT_OK, new Intent().putExtra("personal_info", fillInfoActivity.personalInfo));
        if (fillInfoActivity.fromSnsLogin && Gl.isSnsLogin()) {
            Intent intent = new Intent();
            intent.setClass(fillInfoActivity, HomePageActivity.class);
            intent.putExtra("from_camera", false);
            fillInfoActivity.startActivity(intent);
        }
        fillInfoActivity.finish();
    }

    @Override
    protected void jsonfailure() {
        super.jsonfailure();
        fillInfoActivity.dismissLoadDialog();
    }
}
