/*
 * Handles a like response. It parses the JSON into a Like and passes it, with the list position,
 * to the NewLike listener if one is set. For types 1 and 3 it also updates the praise state of the
 * hosting PictureActivity.
 */
package com.dradenix.mjweather.util.liveviewtask;

import android.content.Context;

import com.dradenix.mjweather.activity.liveview.PictureActivity;
import com.dradenix.mjweather.activity.liveview.PictureFragment;
import com.dradenix.mjweather.data.liveview.Like;
import com.dradenix.mjweather.util.JsonUtils;
import com.dradenix.mjweather.util.http.MojiJsonHttpResponseHandler;

import org.json.JSONObject;

class LikeHandler extends MojiJsonHttpResponseHandler{
    final NewLike newLike;
    final int position;
    final int type;
    final PictureFragment fragment;
    LikeHandler(NewLike newLike, Context context,int position,int type,PictureFragment fragment) {
        super(context);
        this.newLike=newLike;
        this.position=position;
        this.type=type;
        this.fragment=fragment;
    }

    @Override
    protected void jsonSuccess(JSONObject response) throws Exception {
        Like like= JsonUtils.fromJson(response.toString(), Like.class);
        if(newLike.listener!=null){
            newLike.listener.onLikeSuccess(like, position);
        }
        // Type 2 only reaches the listener. Types 1 and 3 also need the like's activity to be a
        // PictureActivity that has a current fragment.
        switch (type) {
        case 1:
        case 3:

            if (newLike.activity != null && newLike.activity instanceof PictureActivity) {
                PictureActivity pictureActivity = (PictureActivity) newLike.activity;
                PictureFragment currentPictureFragment = ((PictureActivity) newLike.activity).getCurrentFragment();

                if (currentPictureFragment != null) {

                    // addMyPraise and the praised-ids entry go to the activity's current fragment,
                    // while setPraised goes to the fragment passed into the like call. These are
                    // the same fragment only when that fragment is still the current one.
                    currentPictureFragment.addMyPraise();
                    pictureActivity.setPraise();
                    pictureActivity.setPraiseState();
                    fragment.setPraised(true);
                    // 添加到已经点赞的列表
                    pictureActivity.mPraiseIds.add(currentPictureFragment.pictureInfo.id);
                }
            }
            break;
        default:
            break;
        }
    }
}
