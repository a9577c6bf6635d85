/*
 * Opens the label editor for a photo picked from the local grid. The clicked item's file path goes
 * to PhotoShareLabelActivity, which is started for a result, and a local-pick event is logged.
 */
package com.dradenix.mjweather.activity.liveview;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.dradenix.mjweather.event.EVENT_TAG;
import com.dradenix.mjweather.event.EventManager;
import com.dradenix.mjweather.util.Util;

class ChoicePhotoItemClickListener implements AdapterView.OnItemClickListener {
    final ChoicePhotoActivity activity;

    ChoicePhotoItemClickListener(ChoicePhotoActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        if (Util.canClick()) {
            // The click position is used directly as an index into mediaItems, so grid positions
            // must match that list.
            Intent intent = new Intent(activity,
                    PhotoShareLabelActivity.class);
            // The action is set to the caller's simple class name rather than a standard intent
            // action.
            intent.setAction(activity.getClass().getSimpleName());
            intent.putExtra("image_path", activity.mediaItems.get(position).mFilePath);
            // Request code 10 is the code this activity's onActivityResult will receive for the
            // editor's result.
            activity.startActivityForResult(intent, 10);
            EventManager.getInstance().logEventWithParams(EVENT_TAG.NEW_LIVEVIEW_CAMERA_LOCAL_CLICK, "2");
        }
    }
}
