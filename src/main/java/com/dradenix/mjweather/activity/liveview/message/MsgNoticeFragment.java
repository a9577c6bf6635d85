package com.dradenix.mjweather.activity.liveview.message;

/**
 * Fragment（通知）
 */
public class MsgNoticeFragment extends SnsMsgBaseFragment {

    public MsgNoticeFragment() {
        super(3);
    }
}
