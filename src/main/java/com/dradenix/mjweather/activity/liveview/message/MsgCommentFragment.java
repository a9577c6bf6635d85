package com.dradenix.mjweather.activity.liveview.message;

/**
 * Fragment求评论
 */
public class MsgCommentFragment extends SnsMsgBaseFragment {

    public MsgCommentFragment() {
        super(1);
    }
}
