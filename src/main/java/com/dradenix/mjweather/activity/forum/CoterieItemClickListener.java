/*
 * Handles a tap on a coterie grid cell. It logs the click, closes the selection screen and opens
 * NewTopicActivity with the tapped entry's id, name and colour as extras. The entry is read by
 * position from the activity's shared list.
 */
package com.dradenix.mjweather.activity.forum;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.dradenix.mjweather.activity.liveview.SnsMgr;
import com.dradenix.mjweather.data.enumdata.STAT_TAG;
import com.dradenix.mjweather.event.EVENT_TAG;
import com.dradenix.mjweather.event.EventManager;
import com.dradenix.mjweather.util.StatUtil;
import com.dradenix.mjweather.util.Util;

class CoterieItemClickListener implements AdapterView.OnItemClickListener {
    private final NewTopicSelectCoterieActivity activity;

    CoterieItemClickListener(NewTopicSelectCoterieActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
        EventManager.getInstance().logEventWithParams(EVENT_TAG.C_POSTING_PLATE_CLICK, SnsMgr.getCityId());
        // String concatenation turns a null id into the text "null" rather than throwing.
        StatUtil.eventBothWithValue(STAT_TAG.forum_posting_plate_click, "" + activity.list.get(position).id);
        Intent intent = new Intent(activity, NewTopicActivity.class);
        // A coterie id wins over a square id. If both are empty, neither extra is put.
        if (Util.isNotEmpty( activity.list.get(position).id )) {
            intent.putExtra("coterie_id", activity.list.get(position).id);
        } else if (Util.isNotEmpty(activity.list.get(position).square_id)) {
            intent.putExtra("square_id", activity.list.get(position).square_id);
        }
        intent.putExtra("coterie_name", activity.list.get(position).name);
        intent.putExtra("coterie_color", activity.list.get(position).colour);

        activity.finish();

        activity.startActivity(intent);
    }
}
