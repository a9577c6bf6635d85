/*
 * Turns the Tencent UI listener callbacks into messages posted to a handler built with this
 * listener. A completed call is sent as what 0 with the response in obj, an error as what 1 with
 * the UiError in obj, and a cancel as what 2 with no payload.
 */
package com.dradenix.mjweather.util.blogs;

import android.content.Context;
import android.os.Handler;
import android.os.Message;

import com.tencent.tauth.IUiListener;
import com.tencent.tauth.UiError;

public class BaseUIListener implements IUiListener {

	/**
	 * Created once per listener and given this listener, so the message handling can reach it.
	 */
	private final Handler handler = new UiListenerHandler(this);

	private boolean released;

	private Context context;

	public BaseUIListener(Context mContext) {

		this.context = mContext;

	}

	@Override
	public void onComplete(Object response) {
		// Each callback posts only while released is false; once it is set, results are dropped
		// without a message.
		if (!this.released) {
			Message msg = handler.obtainMessage();
			msg.what = 0;
			msg.obj = response;
			handler.sendMessage(msg);
		}
	}

	@Override
	public void onError(UiError e) {
		if (!this.released) {
			Message msg = handler.obtainMessage();
			msg.what = 1;
			msg.obj = e;
			handler.sendMessage(msg);
		}
	}

	@Override
	public void onCancel() {
		if (!this.released) {
			Message msg = handler.obtainMessage();
			msg.what = 2;
			handler.sendMessage(msg);
		}
	}

	/**
	 * Replaces the context given to the constructor.
	 */
	public void setmContext(Context context) {
		this.context = context;
	}

}
