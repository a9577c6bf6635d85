/*
 * Opens a subject's detail page from the special-subject list. With network available, it logs a
 * history-detail click with the subject id, starts SubjectActivity with that id under SubjectId,
 * and plays a slide-in-from-right transition. Without network it shows a network error toast
 * instead.
 */
package com.dradenix.mjweather.activity.liveview;

import android.content.Intent;
import android.os.Build;
import android.view.View;
import android.widget.Toast;

import com.dradenix.mjweather.R;
import com.dradenix.mjweather.event.EVENT_TAG;
import com.dradenix.mjweather.event.EventManager;
import com.dradenix.mjweather.util.Util;

class SpecialSubjectItemClickListener implements View.OnClickListener {
    /**
     * The list adapter; the subject list and the host activity are both reached through its
     * listActivity.
     */
    final SpecialSubjectListActivity.SubjectAdapter activity;
    final int position;

    SpecialSubjectItemClickListener(SpecialSubjectListActivity.SubjectAdapter activity, int position) {
            this.activity = activity;
            this.position = position;
        }

        @Override
        public void onClick(View v) {
        if (Util.canClick()) {
            // The network check comes first, so an offline tap neither logs the event nor starts
            // the page.
            if (Util.isNetworkAvailable(activity.listActivity)) {
                EventManager.getInstance().logEventWithParams(EVENT_TAG.NEW_LIVEVIEW_REALSCENE_HISTORY_DETAIL_CLICK,
                        activity.listActivity.subjects.get(position).id);
                Intent intent = new Intent(activity.listActivity,
                        SubjectActivity.class);
                intent.putExtra("SubjectId", activity.listActivity.subjects.get(position).id);
                intent.getStringExtra("SubjectId");
                activity.listActivity.startActivity(intent);
                // SDK_INT above 4 means API level 5 or later, the level where
                // overridePendingTransition was added.
                if (Build.VERSION.SDK_INT > 4) {
                    activity.listActivity.overridePendingTransition(R.anim.activity_from_right_in,
                            R.anim.activity_to_left_out);
                }
            } else {
                Toast.makeText(activity.listActivity, R.string.network_exception,
                        Toast.LENGTH_SHORT).show();
            }
        }
    }
}
