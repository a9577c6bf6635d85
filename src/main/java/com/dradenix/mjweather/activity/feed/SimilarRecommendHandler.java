/*
 * Parses a similar-recommend response through the owning SimilarRecommend. It binds the items only
 * when the parsed list exists and holds at least one entry; a null or empty result leaves the
 * current views untouched.
 */
package com.dradenix.mjweather.activity.feed;

import android.content.Context;

import com.dradenix.mjweather.data.feed.SimilarRecommendList;
import com.dradenix.mjweather.util.http.MojiJsonHttpResponseHandler;

import org.json.JSONObject;

class SimilarRecommendHandler extends MojiJsonHttpResponseHandler {

	final SimilarRecommend recommend;
	
	SimilarRecommendHandler(SimilarRecommend recommend, Context context) {
		super(context);
		this.recommend = recommend;
	}

	protected void jsonSuccess(JSONObject response) throws Exception {
		SimilarRecommendList recommendList = recommend.parseList(response);
		if(recommendList != null && recommendList.list != null && recommendList.list.size() > 0) {
			recommend.bindItems(recommendList.list);
		}
	}
}
