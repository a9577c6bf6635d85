/*
 * Handles a successful profile update sent from ModifyPersionalInfoActivity. It shows a toast,
 * writes the new face URL and nickname into the local SNS user table for the current SNS id, posts
 * two change events and closes the activity.
 */
package com.dradenix.mjweather.activity.account;

import android.content.Context;
import android.widget.Toast;

import com.dradenix.mjweather.Gl;
import com.dradenix.mjweather.data.event.AccountEvent;
import com.dradenix.mjweather.data.event.ChangeEvent;
import com.dradenix.mjweather.util.db.SnsUserInfoSqliteManager;
import com.dradenix.mjweather.util.http.MojiJsonHttpResponseHandler;

import de.greenrobot.event.EventBus;

import org.json.JSONObject;

class ModifyNickResponseHandler extends MojiJsonHttpResponseHandler {

	final ModifyPersionalInfoActivity activity;
	final String faceUrl;
	final String nick;

	ModifyNickResponseHandler(ModifyPersionalInfoActivity activity, Context context, String faceUrl, String nick) {
		super(context);
		this.activity = activity;
		this.faceUrl = faceUrl;
		this.nick = nick;
	}

	@Override
	protected void jsonSuccess(JSONObject results) throws Exception {
		Toast.makeText(activity, "修改成功", Toast.LENGTH_SHORT).show();
		// Both updates are keyed by Gl.getSnsID(), so they apply to whichever account is current
		// when the reply arrives.
		SnsUserInfoSqliteManager manager = SnsUserInfoSqliteManager.getInstance();
		manager.updateFaceImageUrl(faceUrl, Gl.getSnsID());
		manager.updateNickName(nick, Gl.getSnsID());
		manager.checkOpen();
		// 数据库修改完之后再发这个事件。
		EventBus.getDefault().post(new AccountEvent(AccountEvent.Classify.MODIFYNICK));
		// A ChangeEvent is posted as well as the AccountEvent, so subscribers of either type learn
		// of the new nick and face.
		EventBus.getDefault().post(new ChangeEvent(ChangeEvent.EventMessage.UPDATE_NICK_FACE));
		activity.finish();
	}

}
