/*
 * Opens the home page of the photographer behind a tapped row in the ranking list. The intent data
 * is built from the photographer's sns id, user id, face URL and nick name.
 */
package com.dradenix.mjweather.activity.liveview.friend;

import android.view.View;
import android.widget.AdapterView;

import com.dradenix.mjweather.activity.liveview.HomePageActivity;
import com.dradenix.mjweather.data.liveview.RankDetail;
import com.dradenix.mjweather.util.Util;
import com.dradenix.mjweather.util.log.MojiLog;

import java.util.Map;

/**
 * 菲友排行榜列表Item点击监听
 */
class PhotographerItemClickListener implements AdapterView.OnItemClickListener{
    final PhotographerHotListActivity activity;

    PhotographerItemClickListener(PhotographerHotListActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
        if(activity.photographers==null){
            return;
        }
        MojiLog.debug(PhotographerHotListActivity.TAG, "position+" + position);
        // The row position is shifted by one before indexing photographers, e.g. tapping position
        // 0 reads entry 1. An index at or past the list size is ignored.
        activity.clickedIndex = position+1;
        if(activity.photographers.size()==0||activity.clickedIndex>=activity.photographers.size()){
            return;
        }
        RankDetail.PhotoGrapher grapher = (RankDetail.PhotoGrapher) activity.photographers.get(activity.clickedIndex);
        // Entries without a user id open nothing.
        if(Util.isEmpty(grapher.user_id)){
            return ;
        }
        Map<String, String> userMap = HomePageActivity.getIntentUserInfo(grapher.sns_id, grapher.user_id, grapher.face_url, grapher.nick_name);
        HomePageActivity.redirectForIntent(activity, userMap);
    }
}
