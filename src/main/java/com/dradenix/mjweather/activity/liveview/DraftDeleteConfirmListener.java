/*
 * Deletes one SNS draft after the user confirms. It removes the database row by SQL id, deletes
 * the draft's image file, reloads the draft list in a task and posts a DraftChangeEvent for other
 * subscribers.
 */
package com.dradenix.mjweather.activity.liveview;

import android.content.DialogInterface;

import com.dradenix.mjweather.data.event.DraftChangeEvent;
import com.dradenix.mjweather.util.log.MojiLog;

import de.greenrobot.event.EventBus;

class DraftDeleteConfirmListener implements DialogInterface.OnClickListener {
    final SnsDraftActivity activity;
    final int position;

    DraftDeleteConfirmListener(SnsDraftActivity activity, int position) {
        this.activity = activity;
        this.position = position;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // The first step that throws skips the rest, and the exception is only logged; the user
        // sees no error.
        try {
            activity.draftManager.deleteSnsDraft(String.valueOf(activity.drafts.get(position)
                    .getSqlId()));
            SnsDraftActivity.deleteSdPic(activity.drafts.get(position).getImgPath());
            MojiLog.debugWithObject(this, "LoadDraftTask()");
            // LoadDraftTask is an inner class of the activity, so it is created through the
            // activity instance.
            activity.new LoadDraftTask().execute();
            EventBus.getDefault().post(new DraftChangeEvent());
        } catch (Exception e) {
            MojiLog.errorWithObjectException(activity, "", e);
        }
    }
}
