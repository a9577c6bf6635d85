/*
 * Applies the tide-detail response to the activity. On success it parses the body, shows the
 * content and hides the loading layout; on failure it hides loading and content and shows the
 * refresh layout.
 */
package com.dradenix.mjweather.activity.main;

import android.content.Context;
import android.view.View;

import com.dradenix.mjweather.util.http.MojiJsonHttpResponseHandler;
import com.dradenix.mjweather.util.log.MojiLog;

import org.json.JSONObject;

class TideDetailJsonHandler extends MojiJsonHttpResponseHandler {

	final TideDetailActivity activity;

	TideDetailJsonHandler(TideDetailActivity activity, Context context) {
		super(context);
		this.activity = activity;
	}

	@Override
	protected void jsonSuccess(JSONObject body) throws Exception {
		MojiLog.debug("JDOEDEBUG", body.toString());
		// The content appears only after parseTideDetail returns; if parsing throws, the
		// visibility changes below are skipped.
		activity.parseTideDetail(body);
		activity.contentLayout.setVisibility(View.VISIBLE);
		activity.loadLayout.setVisibility(View.GONE);
	}

	@Override
	protected void jsonfailure() {
		// Base-class handling runs first; the refresh layout shown here is what
		// TideRetryClickListener hides again when tapped.
		super.jsonfailure();
		activity.loadLayout.setVisibility(View.GONE);
		activity.refreshLayout.setVisibility(View.VISIBLE);
		activity.contentLayout.setVisibility(View.INVISIBLE);
	}

}
