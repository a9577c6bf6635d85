/*
 * Runs waterfall UI work chosen by the message code: 1 hides the time indicator, 3 updates its
 * progress, and 6 plays the title-out animation on the new-message view. Any other code does
 * nothing here.
 */
package com.dradenix.mjweather.activity.liveview.waterfall;

import android.os.Handler;
import android.os.Message;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;

import com.dradenix.mjweather.R;

class WaterfallMessageHandler extends Handler {

    final BaseWaterfallFragment fragment;

    WaterfallMessageHandler(BaseWaterfallFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void handleMessage(Message msg) {
        super.handleMessage(msg);
        switch (msg.what) {
            case 1:
                fragment.timeView.hide();
                break;
            case 3:
                fragment.updateTimeProgress();
                break;
            case 6:
                // Nothing runs once the fragment has no activity, since the animation is loaded
                // from it.
                if (fragment.getActivity() != null) {
                    // The animation and its listener are created once and cached on the fragment,
                    // so later messages replay the same instance.
                    if (fragment.titleOutAnimation == null) {
                        fragment.titleOutAnimation = AnimationUtils.loadAnimation(fragment.getActivity(), R.anim.sns_title_out_from_top);
                        Animation.AnimationListener listener = new TitleAnimationListener(this);
                        fragment.titleOutAnimation.setAnimationListener(listener);
                    }
                    fragment.newMsgView.startAnimation(fragment.titleOutAnimation);
                }
                break;
        }
    }

}
