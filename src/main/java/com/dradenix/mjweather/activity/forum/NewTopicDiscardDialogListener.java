/*
 * When the user confirms discarding a draft topic, this dismisses the dialog and clears every
 * saved draft field stored under the activity's mId: content, title, images, tag, tag id and
 * active title.
 */
package com.dradenix.mjweather.activity.forum;

import android.content.DialogInterface;

import com.dradenix.mjweather.Gl;

class NewTopicDiscardDialogListener implements DialogInterface.OnClickListener {
    private final NewTopicActivity activity;
    NewTopicDiscardDialogListener(NewTopicActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialogInterface, int i) {
        dialogInterface.dismiss();
        Gl.saveNewTopicContent("", activity.mId);
        Gl.saveNewTopicTitle("", activity.mId);
        Gl.saveNewTopicImageList(null, activity.mId);
        Gl.saveNewTopicTAG("", activity.mId);
        Gl.saveNewTopicTagId(-1L, activity.mId);
        Gl.saveTopicActiveTitle("", activity.mId);
        //初始化tagId
        activity.addedTagId = -1L;
    }
}
