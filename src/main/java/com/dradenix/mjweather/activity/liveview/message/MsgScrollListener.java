package com.dradenix.mjweather.activity.liveview.message;

import android.widget.AbsListView;

import com.dradenix.mjweather.util.log.MojiLog;

class MsgScrollListener implements AbsListView.OnScrollListener {

    final SnsMsgBaseFragment  fragment;

    MsgScrollListener(SnsMsgBaseFragment kindActivity) {
        this.fragment = kindActivity;
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
    }
    
    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, 
            int visibleItemCount, int totalItemCount) {
        MojiLog.debug(SnsMsgBaseFragment.TAG, "mKindid = " + fragment.kind+ ",111111111="+firstVisibleItem+","+visibleItemCount+","+totalItemCount );
        // totalItemCount includes the loading footer. Nothing loads during a running load or
        // request, and an empty list never pages, so the first load must come from elsewhere.
        if (totalItemCount == 0
                || (firstVisibleItem + visibleItemCount) < totalItemCount
                || fragment.isLoading || fragment.isRequesting) {
            return;
        }
        MojiLog.debug(SnsMsgBaseFragment.TAG, "mKindid = " + fragment.kind+ ",222222="+firstVisibleItem+","+visibleItemCount+","+totalItemCount );
        if (fragment.msgList.size() > 0) {
        	fragment.reloadFlag = false;
        	// upglideFlag makes loadMessages send pageEvent "upglide" instead of "refresh".
        	fragment.upglideFlag = true;
        	fragment.loadMessages();
        }
    }

}
