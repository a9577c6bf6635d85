package com.dradenix.mjweather.activity.liveview.message;

import android.view.View;
import android.widget.Toast;

import com.dradenix.mjweather.R;
import com.dradenix.mjweather.data.liveview.NewFriends;
import com.dradenix.mjweather.network.MjServerApiImpl;
import com.dradenix.mjweather.util.MojiAsyncTask;
import com.dradenix.mjweather.util.parser.SnsXmlParser;

/**
 * Loads the new-friends page given by activity.pageNumber and shows it in the activity.
 */
class NewFriendsLoadTask extends MojiAsyncTask {
    /**
     * When true, the loading views are not shown and a failure only shows a toast.
     */    
    final boolean showProgress;
    final MessageNewFriendsActivity activity;

    NewFriendsLoadTask(final MessageNewFriendsActivity activityRef, 
            final boolean showProgress) {
        this.activity = activityRef;
        this.showProgress = showProgress;
    }

    @Override
    protected Object doInBackground(Object... args) {
        return fetchNewFriends(args);
    }

    @Override
    protected void onPostExecute(Object retCode) {
        showNewFriends((NewFriends) retCode);
    }

    @Override
    protected void onPreExecute() {
        super.onPreExecute();
        // Set before any work and cleared in showNewFriends, so the scroll listener cannot start a
        // second load meanwhile.
        activity.isRefreshing = true;

        if (showProgress) {
            return;
        }

        activity.progressLayout.setVisibility(View.VISIBLE);
        activity.emptyProgressBar.setVisibility(View.VISIBLE);
        activity.refreshLayout.setVisibility(View.GONE);
        activity.emptyTextView.setText(R.string.skin_loading);
        activity.emptyTextView.setOnClickListener(null);
    }

    protected NewFriends fetchNewFriends(Object... args) {
        // Cleared first, so a failed fetch or parse returns null and leads to the refresh state or
        // a toast.
        activity.newFriends = null;
        try {
            String jsonStr = 			
                MjServerApiImpl.getInstance().fetchStringById(
                        activity.pageNumber);
            activity.newFriends = SnsXmlParser.parseNewFriends(jsonStr);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return activity.newFriends;
    }

    protected void showNewFriends(NewFriends ret) {
        super.onPostExecute(ret);
        activity.isRefreshing = false;
        if (ret != null) {
            activity.newFriends = ret;
            activity.friendList = activity.newFriends.newFriends;
            // An empty page shows the no-friends state. A non-empty one replaces the adapter with
            // a new one built from this page's list.
            if (activity.friendList.size() == 0) {
                activity.showNoFriendsState();
            } else {
                activity.adapter = activity.new NewFriendsAdapter();
                activity.listView.setAdapter(activity.adapter);
                // Only full loads, which show the progress views, set hasMore and remove the
                // footer.
                if (!showProgress && activity.footerView != null) {
                    activity.hasMore =  true;
                    activity.listView.removeFooterView(activity.footerView);
                }
                activity.progressLayout.setVisibility(View.GONE);
            }
        } else {
            if (showProgress) {
                Toast.makeText(activity, R.string.sns_notify_refresh,
                        Toast.LENGTH_SHORT).show();
            } else {
                activity.showRefreshState();
            }
        }
    }
}
