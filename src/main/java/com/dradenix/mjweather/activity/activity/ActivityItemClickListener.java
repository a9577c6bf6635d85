/*
 * Row click listener for ActivityCenterActivity. It logs a detail-click event and takes the tapped
 * ActivityEntity from the activity's adapter. An H5 entity opens in BrowserActivity with its URL
 * under the target_url extra; any other entity goes to OpenNewPage with its native parameter.
 */
package com.dradenix.mjweather.activity.activity;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.dradenix.mjweather.data.activity.ActivityEntity;
import com.dradenix.mjweather.event.EVENT_TAG;
import com.dradenix.mjweather.event.EventManager;
import com.dradenix.mjweather.util.openpage.OpenNewPage;
import com.dradenix.mjweather.x5webview.BrowserActivity;

class ActivityItemClickListener implements AdapterView.OnItemClickListener {
    final ActivityCenterActivity activity;

    ActivityItemClickListener(ActivityCenterActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
        EventManager.getInstance().logEvent(EVENT_TAG.ME_ACTIVITY_DETAIL_CLICK);
        // The row position i is used directly as the adapter index.
        ActivityEntity entity = (ActivityEntity) this.activity.adapter.getItem(i);
        if (entity.isH5()) {
            Intent intent = new Intent(this.activity, BrowserActivity.class);
            intent.putExtra("target_url", entity.getH5Url());
            this.activity.startActivity(intent);
        } else {
            new OpenNewPage().jumpToNewPage(entity.getNativeParam());
        }
    }
}
