/*
 * Closes the photo dialog of the FeedRealSceneUtil it was given when its view is clicked.
 */
package com.dradenix.mjweather.util.feed;

import android.view.View;

class CancelClickListener implements View.OnClickListener {

    final FeedRealSceneUtil util;

    CancelClickListener(FeedRealSceneUtil util) {

        this.util = util;

    }

    @Override
    public void onClick(View v) {
        util.dismissPhotoDialog();
    }
}
