/*
 * Toggles a city row's delete button. The button's item_delete_button tag holds the row view, and
 * that view's own tag is its ListviewItemTag. An expanded row is collapsed and currentTag is
 * cleared. For any other row, the row named in currentTag is collapsed first, then this row opens
 * and becomes currentTag.
 */
package com.dradenix.mjweather.activity.main;

import android.view.View;

import com.dradenix.mjweather.R;
import com.dradenix.mjweather.util.Util;
import com.dradenix.mjweather.util.log.MojiLog;

//descriptive: city manager delete button click listener

class CityItemDeleteClickListener implements View.OnClickListener {
    final CityManageActivity.SectionAdapter adapter;

    CityItemDeleteClickListener(CityManageActivity.SectionAdapter adapter) {
        this.adapter = adapter;
    }

    @Override
    public void onClick(View view) {
        if (Util.z()) {
            try {
                View inflateView = (View) view.getTag(R.id.item_delete_button);
                ListviewItemTag tag = (ListviewItemTag) inflateView.getTag();
                // isExpanded returns a Boolean that may be null; null is treated the same as not
                // expanded.
                Boolean expand = adapter.isExpanded(tag);
                if ((expand != null) && expand) {// 已经扩展
                    adapter.hideDeleteButton(inflateView);
                    adapter.activity.currentTag = null;
                } else {
                    adapter.collapseTag(adapter.activity.currentTag);
                    adapter.showDeleteButton(inflateView);
                    adapter.activity.currentTag = tag;
                }
            } catch (Exception e) {
                MojiLog.errorWithException(CityManageActivity.TAG, "", e);
            }

        }
    }
}
