/*
 * A picture waterfall for the added-city result screen. It starts paging at page 1 and drops the
 * list's top margin. It takes its picture ids from SnsMgr's shared pendingUrls list, and its two
 * load callbacks do nothing.
 */
package com.dradenix.mjweather.activity.liveview.waterfall;

import android.os.Bundle;
import android.view.View;
import android.widget.RelativeLayout;

import com.dradenix.mjweather.activity.liveview.SnsMgr;
import com.dradenix.mjweather.data.liveview.FlowPictures;

import java.util.List;

public class AddCityLiveViewFragment extends BaseMoreLiveViewFragment{

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Set before super.onCreate so the page number is already 1 when the base class's onCreate
        // runs.
        mPageNow = 1;
        super.onCreate(savedInstanceState);
    }
    
    
    @Override
    public void onResume() {
        super.onResume();
        logViewName();
    }


    @Override
    protected void initViews(View view) {
        super.initViews(view);
        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) pullListView.getLayoutParams();
        // Only the top margin is cleared; the left, right and bottom margins are kept as they
        // were.
        params.setMargins(params.leftMargin, 0, params.rightMargin, params.bottomMargin);
        pullListView.requestLayout();
    }
    
    @Override
    protected void onPictureListLoaded(boolean isRefresh, FlowPictures pictures) {

    }

    @Override
    protected void onLoadComplete(boolean isRefresh) {
    }

    @Override
    protected List<String> getPictureIds() {
        return SnsMgr.getInstance().pendingUrls;
    }
}
