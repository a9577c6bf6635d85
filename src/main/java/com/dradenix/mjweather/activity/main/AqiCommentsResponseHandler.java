/*
 * Parses one page of air-quality comments into the activity's shared list, updates paging state,
 * and on a first-page load starts the ad request for the comment area. commentLoading is cleared
 * on both success and failure, so the activity can issue the next page request.
 */
package com.dradenix.mjweather.activity.main;

import android.content.Context;

import com.dradenix.mjweather.ad.util.NewAdUtil;
import com.dradenix.mjweather.data.liveview.Comments;
import com.dradenix.mjweather.util.JsonUtils;
import com.dradenix.mjweather.util.http.MojiJsonHttpResponseHandler;

import org.json.JSONObject;

class AqiCommentsResponseHandler extends MojiJsonHttpResponseHandler{
	final AqiActivity activity;
	final boolean append;
	final boolean hasAd;
	
	AqiCommentsResponseHandler(AqiActivity activity,Context c,boolean append,boolean hasAd) {
		super(c);
		this.activity = activity;
		this.append = append;
		this.hasAd = hasAd;
	}

	@Override
	protected void jsonSuccess(JSONObject response) throws Exception {
		Comments comments = JsonUtils.fromJson(response.toString(), Comments.class);
		if(comments != null && comments.comment_list != null){
			activity.commentCount = comments.comment_count;
			// When append is true the fetched page replaces the list; otherwise it is added after
			// the existing comments.
			if(append){
				activity.comments.clear();
				activity.comments = comments.comment_list;
			}else{
				activity.comments.addAll(comments.comment_list);
			}
			
			if(append && hasAd){
				if (NewAdUtil.shouldShowAd()) {
					activity.requestAdPositions();
				}else{
					activity.loadAdData();
				}
				
			}
			activity.pageCursor = comments.page_cursor;
			activity.commentList.removeFooterView(activity.loadingView);
			activity.commentList.removeFooterView(activity.footView);
			if(append && !hasAd ){
			
				if (NewAdUtil.shouldShowAd()) {
					activity.requestAdPositions();
				}else{
					activity.setCommentAdData();
				}
			}
			
			// A page shorter than 20 items is treated as the last one, so commentsReady latches
			// true and is never reset here.
			if(!activity.commentsReady && comments.comment_list != null && comments.comment_list.size() < 20){
				activity.commentsReady = true;
			}
		}
		
		// This runs even when the response could not be parsed into comments.
		if(append && !hasAd){
			activity.commentEdit.setText("");
		}
		activity.commentLoading = false;
	}

	@Override
	protected void jsonfailure() {
		super.jsonfailure();
		activity.commentLoading = false;
	}
}
