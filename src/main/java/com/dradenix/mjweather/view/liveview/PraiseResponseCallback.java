package com.dradenix.mjweather.view.liveview;

import android.app.Activity;

import com.dradenix.mjweather.util.http.MojiJsonHttpResponseHandler;

import org.json.JSONObject;

/**
 * Answer to the like sent from a waterfall picture: the picture counts as praised, with one
 * praise more, and is drawn again.
 */
class PraiseResponseCallback extends MojiJsonHttpResponseHandler {

	final FlowRemoteImageView view;

	PraiseResponseCallback(FlowRemoteImageView view, Activity activity) {
		super(activity);
		this.view = view;
	}

	@Override
	protected void jsonSuccess(JSONObject response) throws Exception {
		int count = view.onePicture != null ? view.onePicture.praise_num + 1 : 1;
		if (view.onePicture != null) {
			view.onePicture.praise_num = count;
			view.onePicture.is_praise = true;
		}
		view.setPraised(true);
		view.setPraiseCount(count);
		view.invalidate();
	}
}
