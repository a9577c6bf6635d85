/*
 * Response handler for saving the nickname and face image on the third-party login setup screen.
 * On success it shows a toast and writes the URL and name to the local SNS user table, keyed by
 * the current SNS id. It then posts a nickname-change account event, sets RESULT_OK and finishes.
 */
package com.dradenix.mjweather.activity.account;

import android.app.Activity;
import android.content.Context;
import android.widget.Toast;

import com.dradenix.mjweather.Gl;
import com.dradenix.mjweather.data.event.AccountEvent;
import com.dradenix.mjweather.util.db.SnsUserInfoSqliteManager;
import com.dradenix.mjweather.util.http.MojiJsonHttpResponseHandler;

import de.greenrobot.event.EventBus;

import org.json.JSONObject;

class SetThirdPartLoginSaveHandler extends MojiJsonHttpResponseHandler {
	final SetThirdPartLoginActivity activity;
	final String url;
	final String name;

	SetThirdPartLoginSaveHandler(final SetThirdPartLoginActivity activity, Context context, String url,
			String name) {
		super(context);
		this.activity = activity;
		this.url = url;
		this.name = name;
	}

	@Override
	protected void jsonSuccess(JSONObject response) throws Exception {
		Toast.makeText(this.activity, "设置成功", Toast.LENGTH_SHORT).show();
		SnsUserInfoSqliteManager manager = SnsUserInfoSqliteManager.getInstance();
		manager.updateFaceImageUrl(this.url, Gl.getSnsID());
		manager.updateNickName(this.name, Gl.getSnsID());
		manager.checkOpen();
		// The event is posted on the default EventBus after the local rows are updated, so
		// subscribers that reread them see the new values.
		EventBus.getDefault().post(new AccountEvent(AccountEvent.Classify.MODIFYNICK));
		this.activity.setResult(Activity.RESULT_OK);
		this.activity.finish();
	}
}
