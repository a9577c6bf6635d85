/*
 * Fetches the user's credit count on a background thread. It posts the sns id through
 * ForumAsyncClient.fetchPoint and parses the JSON reply. A non-negative count is saved with
 * Gl.saveSnsUserCredit and sent to the activity's UI handler as message 12, with the count in
 * arg1. A failed status, an empty body or a non-zero rc code is only logged.
 */
package com.dradenix.mjweather.activity.credit;

import android.os.Message;

import com.dradenix.mjweather.Gl;
import com.dradenix.mjweather.network.ForumAsyncClient;
import com.dradenix.mjweather.util.Util;
import com.dradenix.mjweather.util.http.HttpUtil;
import com.dradenix.mjweather.util.log.MojiLog;

import org.json.JSONObject;

class CreditRequestThread extends Thread {
	CreditRequestThread(MyCreditActivity activity) {
		super();
		this.activity = activity;
	}

	@Override
	public void run() {
		try {
			JSONObject jsonobject = new JSONObject();
			jsonobject.put("sns_id", activity.userInfo.snsId);
			HttpUtil.RequestResult requestresult = ForumAsyncClient
					.fetchPoint(jsonobject);
			// Only a 200 reply is read; a null result is logged with the text "null" in place of a
			// status code.
			if (requestresult != null && requestresult.statusCode == 200) {
				String s = Util.readString(requestresult.content);
				if (Util.isEmpty(s)) {
					MojiLog.warn(MyCreditActivity.TAG, "requestCreditBG failed response null");
				} else {
					jsonobject = new JSONObject(s);
					JSONObject rcObject = jsonobject.optJSONObject("rc");
					// A missing rc object, or an rc.c other than 0, counts as failure, and rc.p is
					// logged as the reason.
					if (rcObject != null && rcObject.optInt("c") == 0) {
						int i = jsonobject.optInt("count");
						// optInt gives 0 when count is absent, so a missing count is saved and
						// sent as 0; a negative count is dropped without any message to the UI.
						if (i >= 0) {
							Gl.saveSnsUserCredit(
									activity.userInfo.snsId, i);
							if (activity.uiHandler != null) {
								Message message = activity.uiHandler
										.obtainMessage(12);
								message.arg1 = i;
								activity.uiHandler.sendMessage(message);
							}
						}
					} else {
						MojiLog.warn(MyCreditActivity.TAG, (new StringBuilder())
								.append("requestCreditBG failed :")
								.append(rcObject == null ? "rc null"
										: rcObject.optString("p"))
								.toString());
					}
				}
			} else {
				MojiLog.warn(
						MyCreditActivity.TAG,
						(new StringBuilder())
								.append("requestCreditBG failed result:")
								.append(requestresult != null ? Integer
										.valueOf(requestresult.statusCode) : "null")
								.toString());
			}
		} catch (Exception exception) {
			// Any exception, including malformed JSON, is only logged at debug level, so the UI
			// handler gets no message.
			MojiLog.debug(MyCreditActivity.TAG, exception);
		}
	}

	final MyCreditActivity activity;
}
