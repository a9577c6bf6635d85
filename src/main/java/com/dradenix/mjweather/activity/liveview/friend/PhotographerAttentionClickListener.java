/*
 * Click listener for one row's follow button in the photographer ranking list. It looks up the
 * photographer at its stored position in the activity's list. If the user is logged in and not yet
 * following, it calls addAttention with that photographer's rank, user id and sns id. A logged-out
 * user is sent to login instead.
 */
package com.dradenix.mjweather.activity.liveview.friend;

import android.view.View;

import com.dradenix.mjweather.Gl;
import com.dradenix.mjweather.data.liveview.RankDetail;
import com.dradenix.mjweather.util.Util;

/**
 * 菲友排行榜页的关注按钮监听器
 */
class PhotographerAttentionClickListener implements View.OnClickListener {
    final PhotographerHotListActivity.PhotoAdapter holder;
    final int position;

    PhotographerAttentionClickListener(PhotographerHotListActivity.PhotoAdapter holder, int position) {
        this.holder = holder;
        this.position = position;
    }

    @Override
    public void onClick(View v) {
        // Util.canClick gates the whole handler; a rejected click does nothing.
        if (Util.canClick()) {
            if (Gl.isSnsLogin()) {
                if (!((RankDetail.PhotoGrapher) holder.activity.photographers.get(position)).is_attention) {
                    holder.activity.addAttention(((RankDetail.PhotoGrapher) holder.activity.photographers.get(position)).rank,
                            ((RankDetail.PhotoGrapher) holder.activity.photographers.get(position)).user_id,
                            ((RankDetail.PhotoGrapher) holder.activity.photographers.get(position)).sns_id);
                }
            } else {
                holder.activity.startLogin();
            }
        }
    }
}
