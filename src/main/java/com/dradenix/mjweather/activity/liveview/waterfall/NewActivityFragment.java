/*
 * Configures the shared activity live-view fragment for the "new" list: sortType 0 is set before
 * super.onCreate runs, and the picture ids come from SnsMgr.shareTexts.
 */
package com.dradenix.mjweather.activity.liveview.waterfall;

import android.os.Bundle;

import com.dradenix.mjweather.activity.liveview.SnsMgr;

import java.util.List;

public class NewActivityFragment extends BaseActivityLiveViewFragment {
    @Override
    protected String setupListView() {
        return "new";
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        sortType = 0;
        super.onCreate(savedInstanceState);
    }

    @Override
    protected List<String> getPictureIds() {
        return SnsMgr.getInstance().shareTexts;
    }

}
