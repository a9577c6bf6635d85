/*
 * AqiCommentTask for the delete action. It also records the action in the fragment's applyType
 * and, on success, drops the message at its stored position.
 */
package com.dradenix.mjweather.activity.liveview.message;

import android.widget.Toast;

import com.dradenix.mjweather.R;
import com.dradenix.mjweather.activity.main.AqiActivity;

/**
 * Deletes a comment left on the user's AQI page and takes its message off the list.
 */
class DeleteMsgTask extends AqiCommentTask {

    final String userId;
    final int position;

    DeleteMsgTask(SnsMsgBaseFragment fragment, String userId, String commentId, String cityId, int position) {
        super(fragment, commentId, cityId, AqiActivity.AqiApplyType.DeleteComment);
        this.userId = userId;
        this.position = position;
        fragment.applyType = AqiActivity.AqiApplyType.DeleteComment;
    }

    @Override
    void onSuccess() {
        Toast.makeText(fragment.getActivity(), R.string.delete_pic_success, Toast.LENGTH_LONG).show();
        // Removal needs the position to be inside the list: position 5 in a list of 5 messages
        // removes nothing and skips the redraw.
        if (position < fragment.msgList.size()) {
            fragment.msgList.remove(position);
            fragment.adapter.notifyDataSetChanged();
        }
    }
}
