/*
 * Sends a like for a source id and hands the response to a LikeHandler. The handler calls the
 * optional OnLikeSucessListener and updates the picture screen. The listener is read when the
 * response arrives, so it must be set by then to be called.
 */
package com.dradenix.mjweather.util.liveviewtask;

import android.app.Activity;

import com.dradenix.mjweather.activity.liveview.PictureFragment;
import com.dradenix.mjweather.data.liveview.Like;
import com.dradenix.mjweather.network.LiveViewAsynClient;
import com.dradenix.mjweather.util.log.MojiLog;

import org.json.JSONObject;

public class NewLike {
    final Activity activity;
    OnLikeSucessListener listener;

    public NewLike(Activity activity) {
        this.activity = activity;
    }

    public void like(final String sourceId, final int type, final int position, final PictureFragment fragment) {
        try {
            JSONObject param = new JSONObject();
            param.put("source_id", sourceId);
            // Request types 1 and 3 are both sent as type 1, and type 2 is sent as type 2. Any
            // other value sends no type field, while LikeHandler still receives the original
            // value.
            switch (type) {
                case 1:
                case 3:
                    param.put("type", 1);
                    break;
                case 2:
                    param.put("type", 2);
                    break;
            }
            LiveViewAsynClient.newLike(activity, param, new LikeHandler(this,activity,position,type,fragment));
        } catch (Exception e) {
            MojiLog.warnThrowable("com.dradenix.mjweather.util.liveview.NewLike", e);
        }
    }

    public void setOnLikeSucessListener(OnLikeSucessListener listener){
        this.listener=listener;
    }
    public interface OnLikeSucessListener{
        public void onLikeSuccess(Like like,int position);
    }
}
