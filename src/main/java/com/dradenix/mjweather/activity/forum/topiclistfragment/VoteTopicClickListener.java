/*
 * Opens the vote topic screen for the first vote item when tapped, passing that item's topic_id as
 * an extra.
 */
package com.dradenix.mjweather.activity.forum.topiclistfragment;

import android.content.Intent;
import android.view.View;

import com.dradenix.mjweather.activity.forum.VoteTopicActivity;
import com.dradenix.mjweather.util.Util;

class VoteTopicClickListener implements View.OnClickListener {
    final AllTopicListFragment fragment;

    VoteTopicClickListener(final AllTopicListFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(final View v) {
        // The tap does nothing unless vote data is loaded and its first item has a non-empty
        // topic_id.
        if (fragment.topicVote == null || fragment.topicVote.list == null || fragment.topicVote.list.size() <= 0 || !Util.isNotEmpty(fragment.topicVote.list.get(0).topic_id)) {
            return;
        }
        final Intent intent = new Intent(fragment.getActivity(), VoteTopicActivity.class);
        intent.putExtra("topic_id", fragment.topicVote.list.get(0).topic_id);
        fragment.startActivity(intent);
    }
}
