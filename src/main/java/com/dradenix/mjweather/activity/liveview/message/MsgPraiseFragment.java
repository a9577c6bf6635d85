package com.dradenix.mjweather.activity.liveview.message;

/**
 * Fragment求赞
 */
public class MsgPraiseFragment extends SnsMsgBaseFragment {

    public MsgPraiseFragment() {
        super(2);
    }
}
