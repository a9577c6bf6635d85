/*
 * Routes a keyword-search JSON response for one page back to the keyword fragment.
 */
package com.dradenix.mjweather.activity.searchweather;

import android.content.Context;

import com.dradenix.mjweather.util.http.MojiJsonHttpResponseHandler;

import org.json.JSONObject;

class KeywordSearchResponseHandler extends MojiJsonHttpResponseHandler{

	final SearchWeatherKeywordFragment fragment;
	final int page;
	
	KeywordSearchResponseHandler(SearchWeatherKeywordFragment fragment, Context ctx, int page) {
		super(ctx);
		this.fragment = fragment;
		this.page = page;
	}
	
    @Override
	protected void jsonSuccess(JSONObject json) throws Exception {
		// The response is stored before the view update, so updatePartailView for the same page
		// sees the new data.
		fragment.handleKeywordResponse(json, page);
		fragment.updatePartailView(page);
	}
	
	@Override
	protected void jsonfailure() {
		super.jsonfailure();
	}
}
