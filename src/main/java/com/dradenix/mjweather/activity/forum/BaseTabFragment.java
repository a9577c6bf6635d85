/*
 * Base for forum tab fragments that hold either a list or a grid. A host can fetch the scrollable
 * view for a tab id and check whether the list is scrolled to its top.
 */
package com.dradenix.mjweather.activity.forum;

import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.AbsListView;

import in.srain.cube.views.GridViewWithHeaderAndFooter;
import com.dradenix.mjweather.view.forum.InListListView;

public abstract class BaseTabFragment extends Fragment {
    protected InListListView listView;
    protected GridViewWithHeaderAndFooter gridView;
    public TabRefreshListener refreshListener;

    //判断ListView是否滚动到顶部
    protected boolean isListAtTop() {
        if (listView != null) {
            View v = listView.getChildAt(0);
            // At top means item 0 is the first visible item and its top edge is not scrolled above
            // the list; with no list or no children this is false.
            return listView.getFirstVisiblePosition() == 0
                    && v != null && v.getTop() >= 0;
        }
        return false;
    }

    public AbsListView getListView(int tabId) {
        AbsListView listView;
        // Tab id 3 maps to the grid and every other id maps to the list; either may still be null.
        if (tabId == 3) {
            listView = gridView;
        } else {
            listView = this.listView;
        }
        return listView;
    }

    protected abstract void setRefreshListener(TabRefreshListener listener);

    interface TabRefreshListener {
        void onRefresh();
    }
}
