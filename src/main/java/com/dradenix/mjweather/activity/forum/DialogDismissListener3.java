package com.dradenix.mjweather.activity.forum;

import android.content.DialogInterface;

class DialogDismissListener3 implements DialogInterface.OnClickListener {

    final VoteTopicActivity activity;

    DialogDismissListener3(VoteTopicActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // Just dismisses the dialog. The activity field goes unused.
        dialog.dismiss();
    }
}
