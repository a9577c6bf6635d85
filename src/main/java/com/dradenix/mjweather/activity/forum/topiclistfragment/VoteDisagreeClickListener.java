/*
 * Disagree button handler for the topic vote. A signed-in user sends a disagree vote through
 * fragment.sendVote(false); otherwise the login screen opens with the from_topic_login flag set
 * and no vote is sent.
 */
package com.dradenix.mjweather.activity.forum.topiclistfragment;

import android.content.Intent;
import android.view.View;

import com.dradenix.mjweather.Gl;
import com.dradenix.mjweather.activity.account.SnsLoginActivity;

class VoteDisagreeClickListener implements View.OnClickListener {
    final AllTopicListFragment fragment;

    VoteDisagreeClickListener(final AllTopicListFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(final View v) {
        if (Gl.isSnsLogin()) {
            fragment.sendVote(false);
        } else {
            final Intent intent = new Intent(fragment.getActivity(), SnsLoginActivity.class);
            intent.putExtra("from_topic_login", true);
            fragment.startActivity(intent);
        }
    }
}
