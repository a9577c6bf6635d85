package com.dradenix.mjweather.activity.appstore;

import android.content.Context;
import android.database.DataSetObserver;
import android.util.AttributeSet;
import android.widget.ListAdapter;

import com.dradenix.mjweather.view.HorizontalListView;

/**
 * A list laid out from left to right (the screenshots of an app's detail page), with the app
 * store's own touch listener and data observer.
 */
public class AppStoreHorizontalListView extends HorizontalListView {

    private final DataSetObserver dataObserver = new ListDataObserver(this);
    boolean loadMoreNotified = false;

    public AppStoreHorizontalListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOnTouchListener(new HorizontalTouchListener(this));
    }

    @Override
    public void setAdapter(ListAdapter adapter) {
        if (this.adapter != null) {
            this.adapter.unregisterDataSetObserver(dataObserver);
        }
        super.setAdapter(adapter);
        if (adapter != null) {
            adapter.registerDataSetObserver(dataObserver);
        }
    }
}
