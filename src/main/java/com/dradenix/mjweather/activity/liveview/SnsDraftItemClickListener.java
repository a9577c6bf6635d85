/*
 * Handles a tap on a draft row. If isLosePic reports the draft's picture missing, it offers the
 * delete dialog with the lost-picture message; otherwise it opens the label editor for that draft.
 */
package com.dradenix.mjweather.activity.liveview;

import android.view.View;
import android.widget.AdapterView;

import com.dradenix.mjweather.R;
import com.dradenix.mjweather.util.Util;
import com.dradenix.mjweather.util.log.MojiLog;

class SnsDraftItemClickListener implements AdapterView.OnItemClickListener {
    final SnsDraftActivity activity;

    SnsDraftItemClickListener(SnsDraftActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        MojiLog.debug("www", "onItemClick");
        // isLosePic is called here for the log as well, before the canClick check, so it runs on
        // every tap.
        MojiLog.debug("www", "isLosePic(position) " + activity.isLosePic(position));
        if (Util.canClick()) {
            if (activity.isLosePic(position)) {
                MojiLog.debug("www", "showDelDialog");
                activity.showDelDialog(position, R.string.sns_draft_lose_pic);
            } else {
                MojiLog.debug("www", "IntentToPublish");
                activity.openLabelEditor(position);
            }
        }
    }
}
