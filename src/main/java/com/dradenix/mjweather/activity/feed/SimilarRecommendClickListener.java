/*
 * Opens a similar-recommend article in FeedNormalActivity. It logs the recommend click and passes
 * the item's feed_id and feed_title plus the recommender's sourceIndex. There is no
 * Util.canClick() check, so each tap starts an activity.
 */
package com.dradenix.mjweather.activity.feed;

import android.content.Intent;
import android.view.View;

import com.dradenix.mjweather.data.feed.SimilarRecommendList;
import com.dradenix.mjweather.event.EVENT_TAG;
import com.dradenix.mjweather.event.EventManager;

class SimilarRecommendClickListener implements View.OnClickListener {

	final SimilarRecommend recommend;
	final SimilarRecommendList.Item item;
	
	SimilarRecommendClickListener(SimilarRecommend recommend, SimilarRecommendList.Item item) {
		this.recommend = recommend;
		this.item = item;
	}
	
	@Override
	public void onClick(View v) {
		EventManager.getInstance().logEvent(EVENT_TAG.FEED_RECOMMEND_CLICK);
		Intent intent = new Intent(recommend.activity, FeedNormalActivity.class);
		intent.putExtra("feed_id", item.feed_id);
		intent.putExtra("actionbar_title", item.feed_title);
		intent.putExtra("feed_similar_recommend_open", recommend.sourceIndex);
		recommend.activity.startActivity(intent);
	}
}
