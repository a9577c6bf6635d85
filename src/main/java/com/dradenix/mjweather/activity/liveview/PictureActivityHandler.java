/*
 * Message handler for the picture activity. Message what 2 runs the bottom "comment" action.
 * Message what 3 comes from ResizeListener, and calls setEmoticonState when arg1 is 2 and the
 * emoticon panel is showing.
 */
package com.dradenix.mjweather.activity.liveview;

import android.os.Handler;
import android.os.Message;

import com.dradenix.mjweather.util.log.MojiLog;

class PictureActivityHandler extends Handler
{
    final PictureActivity activity;

    PictureActivityHandler(PictureActivity activity) {
        this.activity = activity;
    }

    @Override
    public void handleMessage(Message msg) {
        MojiLog.debug("chao", "sewn");
        super.handleMessage(msg);
        switch (msg.what) {
        case 2:
            MojiLog.debugWithObject(activity, "ACTION_COMMONT");
            activity.handleBottomClick("comment");
            break;

        case 3:
            MojiLog.debug("tl", "msg.arg1 = " + msg.arg1 + ", " + activity.isEmotion);
            // Per ResizeListener, arg1 2 means the layout grew more than 1px taller.
            if(msg.arg1 == 2  && activity.isEmotion){
                // 隐藏表情框
                activity.setEmoticonState();
            }
            break;
        default:
            break;
        }
    }
}
