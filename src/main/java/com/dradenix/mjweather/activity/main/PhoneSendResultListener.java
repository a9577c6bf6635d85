/*
 * Receives the result code of a pass-through data send, marks the fragment's isAsynData flag, and
 * logs success for code 0 or the failure code otherwise.
 */
package com.dradenix.mjweather.activity.main;

import com.dradenix.mjweather.util.log.MojiLog;
import com.tencent.tws.api.PassThroughManager;

class PhoneSendResultListener implements PassThroughManager.PassThroughSendDataResultListener {

	final MainFragment fragment;

	PhoneSendResultListener(MainFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onReceiveSendDataResult(int code) {
		// The flag is set on failure as well, so it shows that a result came back, not that the
		// send worked.
		fragment.isAsynData = true;
		if (code == 0)
			MojiLog.debug("sendphone", "-----success");// 发送成功
		else
			MojiLog.debug("sendphone", "-----fail" + code);
	}
}
