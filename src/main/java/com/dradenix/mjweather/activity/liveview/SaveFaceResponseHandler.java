/*
 * Handles the result of saving the avatar and nickname. On success it closes the loading dialog.
 * When a nickname was given, it also updates the local user database and posts UPDATE_NICK_FACE on
 * EventBus. It then shows a save-success toast and finishes the activity. On failure only the
 * loading dialog is closed, so the user stays on the screen.
 */
package com.dradenix.mjweather.activity.liveview;

import android.content.Context;
import android.widget.Toast;

import com.dradenix.mjweather.Gl;
import com.dradenix.mjweather.R;
import com.dradenix.mjweather.data.event.ChangeEvent;
import com.dradenix.mjweather.util.Util;
import com.dradenix.mjweather.util.db.SnsUserInfoSqliteManager;
import com.dradenix.mjweather.util.http.MojiJsonHttpResponseHandler;

import de.greenrobot.event.EventBus;

import org.json.JSONObject;

class SaveFaceResponseHandler extends MojiJsonHttpResponseHandler {
    final BigFaceActivity activity;
    final String nickName;

    SaveFaceResponseHandler(BigFaceActivity activity, Context context, String nickName) {
        super(context);
        this.activity = activity;
        this.nickName = nickName;
    }

    @Override
    protected void jsonSuccess(JSONObject json) throws Exception {
        activity.dismissLoadDialog();

        // 保存图片和昵称成功之后
        if (Util.isNotEmpty(nickName))
        {
            SnsUserInfoSqliteManager userInfoSqliteManager = SnsUserInfoSqliteManager.getInstance();
            // updateFaceImageUrl receives the nickname together with the current SNS id from Gl.
            userInfoSqliteManager.updateFaceImageUrl(nickName, Gl.getSnsID());
            EventBus.getDefault().post(new ChangeEvent(ChangeEvent.EventMessage.UPDATE_NICK_FACE));

            // checkOpen runs after both the database update and the event post.
            userInfoSqliteManager.checkOpen();
        }

        Toast.makeText(activity, R.string.save_success, Toast.LENGTH_SHORT).show();

        activity.finish();
    }

    @Override
    protected void jsonfailure() {
        super.jsonfailure();
        activity.dismissLoadDialog();
    }
}
