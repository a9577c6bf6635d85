/*
 * Background task that fetches a string with MjServerApiImpl.fetchStringE and parses it as XML for
 * a fans count. On the main thread the count goes to the fragment's newFriendsCount text and
 * newFriendsDot.
 */
package com.dradenix.mjweather.activity.liveview.message;

import android.view.View;

import com.dradenix.mjweather.network.MjServerApiImpl;
import com.dradenix.mjweather.util.MojiAsyncTask;
import com.dradenix.mjweather.util.log.MojiLog;
import com.dradenix.mjweather.util.parser.XmlParser;

/**
 * Shows how many new friends (fans) the user has on the notice tab's new-friends row.
 */
class UnreadCountTask extends MojiAsyncTask<Void, Void, Integer> {

    final SnsMsgBaseFragment fragment;

    UnreadCountTask(SnsMsgBaseFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    protected Integer doInBackground(Void... params) {
        try {
            String xml = MjServerApiImpl.getInstance().fetchStringE();
            // A null or blank reply, or any exception, yields 0, which hides the dot.
            if (xml != null && xml.trim().length() > 0) {
                return XmlParser.getInstance().parseFansCount(xml);
            }
        } catch (Exception e) {
            MojiLog.debug(SnsMsgBaseFragment.TAG, "new friends count error :" + e);
        }
        return 0;
    }

    @Override
    protected void onPostExecute(Integer count) {
        if (fragment.newFriendsCount == null) {
            return;
        }
        if (count != null && count > 0) {
            fragment.newFriendsCount.setText(String.valueOf(count));
            fragment.newFriendsDot.setVisibility(View.VISIBLE);
        } else {
            fragment.newFriendsCount.setText("");
            // INVISIBLE keeps the dot's space in the layout, unlike GONE; a count of 3 instead
            // shows 3 with the dot visible.
            fragment.newFriendsDot.setVisibility(View.INVISIBLE);
        }
    }
}
