/*
 * Configures the shared activity live-view fragment for the "select" list: sortType 2 is set
 * before super.onCreate runs, and the picture ids come from SnsMgr.tagNames.
 */
package com.dradenix.mjweather.activity.liveview.waterfall;

import android.os.Bundle;

import com.dradenix.mjweather.activity.liveview.SnsMgr;

import java.util.List;

/**
 * 同城实况精选活动列表
 */
public class SelectActivityFragment extends BaseActivityLiveViewFragment {
    @Override
    protected String setupListView() {
        return "select";
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        sortType = 2;
        super.onCreate(savedInstanceState);
    }

    @Override
    protected List<String> getPictureIds() {
        return SnsMgr.getInstance().tagNames;
    }
}
