/*
 * Consumes every group click on an expandable list by returning true, so the list's default expand
 * and collapse on tap never happens.
 */
package com.dradenix.mjweather.activity.forum;

import android.view.View;
import android.widget.ExpandableListView;

class CelebrityGroupClickListener implements ExpandableListView.OnGroupClickListener {
    CelebrityGroupClickListener(CelebrityActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean onGroupClick(ExpandableListView parent, View v,
                                int groupPosition, long id) {

        // True marks the click as handled.
        return true;
    }

    final CelebrityActivity activity;
}
