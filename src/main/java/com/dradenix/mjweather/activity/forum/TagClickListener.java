/*
 * Selects a tag when one of the views built by TagListResponseHandler is tapped. The view's Long
 * tag becomes the activity's addedTagId, its text is copied to the selected-tag label, and the
 * activity recolors the tag views.
 */
package com.dradenix.mjweather.activity.forum;

import android.view.View;
import android.widget.TextView;

import com.dradenix.mjweather.util.log.MojiLog;

class TagClickListener implements View.OnClickListener {

    final TagListResponseHandler handler;

    TagClickListener(TagListResponseHandler handler) {
        this.handler = handler;
    }

    @Override
    public void onClick(View v) {
        // Marks a tag as pending, as DraftRestoreListener does for a restored tag id.
        handler.activity.hasPendingTag = true;
        handler.activity.addedTagId = (Long) v.getTag();
        MojiLog.debugWithObject(this, "" + v.getTag());
        handler.activity.tagSelectText.setText(((TextView) v).getText());
        handler.activity.tagSelectText.setTextColor(handler.activity.coterieColor);
        handler.activity.refreshTagColor();
    }
}
