/*
 * Item click handler for the message list. It picks one of the fragment's four menu arrays for the
 * tapped message and shows it in an AlertDialog. The chosen entry is then mapped back to an action
 * by comparing its text with commentMenuItems.
 */
package com.dradenix.mjweather.activity.liveview.message;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.dradenix.mjweather.activity.liveview.PictureShowActivity;
import com.dradenix.mjweather.data.liveview.PersonalMsg;
import com.dradenix.mjweather.util.Util;

/**
 * Opens a message's menu: reply, view the picture, delete (a comment on an own AQI page) and
 * report, as far as the message allows.
 */
class MsgItemClickListener implements AdapterView.OnItemClickListener {

    final SnsMsgBaseFragment fragment;

    MsgItemClickListener(SnsMsgBaseFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, final int position, long id) {
        // The loading footer sits after the messages.
        if (position >= fragment.msgList.size() || !Util.canClick()) {
            return;
        }
        final PersonalMsg msg = fragment.msgList.get(position);
        final String[] items;
        // Order matters: a non-interactive message gets the reply-only menu even with a picture,
        // and an interactive one without picUrl gets the report-only menu. Only an interactive
        // message with a picture and type 9 gets commentMenuItems.
        if (!msg.interactive) {
            items = fragment.replyOnlyMenuItems;
        } else if (Util.isEmpty(msg.picUrl)) {
            items = fragment.reportOnlyMenuItems;
        } else if (msg.type == 9) {
            items = fragment.commentMenuItems;
        } else {
            items = fragment.reportMenuItems;
        }
        new AlertDialog.Builder(fragment.getActivity()).setItems(items, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                String item = items[which];
                // Entries are matched by string equality, so each action must use the same text in
                // every array. The first three texts open the reply, the picture and
                // submitAqiAction; any other text goes to deleteMsg.
                if (item.equals(fragment.commentMenuItems[0])) {
                    fragment.openComment(position);
                } else if (item.equals(fragment.commentMenuItems[1])) {
                    Intent intent = new Intent(fragment.getActivity(), PictureShowActivity.class);
                    intent.putExtra("picUrl", msg.picUrl);
                    fragment.startActivity(intent);
                } else if (item.equals(fragment.commentMenuItems[2])) {
                    fragment.submitAqiAction(msg.fromUserId, msg.sourceId, position, String.valueOf(msg.cityId));
                } else {
                    fragment.deleteMsg(msg);
                }
            }
        }).show();
    }
}
