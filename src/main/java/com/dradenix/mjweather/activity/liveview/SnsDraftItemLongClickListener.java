package com.dradenix.mjweather.activity.liveview;

import android.view.View;
import android.widget.AdapterView;

import com.dradenix.mjweather.R;
import com.dradenix.mjweather.util.Util;
import com.dradenix.mjweather.util.log.MojiLog;

class SnsDraftItemLongClickListener implements AdapterView.OnItemLongClickListener {
    final SnsDraftActivity activity;

    SnsDraftItemLongClickListener(SnsDraftActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
        MojiLog.debug("www", "onItemLongClick id " + id);
        // Ids of -1 or less are ignored; HeaderViewListAdapter reports -1 for header and footer
        // rows.
        if (id > -1 && Util.canClick()) {
            activity.showDelDialog(position, R.string.sns_draft_delete);
        }
        // Draft rows consume the long press; header and footer rows leave it unconsumed, so the
        // list's own handling still follows.
        return id > -1;
    }
}
