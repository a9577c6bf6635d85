/*
 * Handles two delayed UI messages for ZakerFragment on the thread the handler is bound to.
 */
package com.dradenix.mjweather.activity.feed;

import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.ViewGroup;

class ZakerFragmentHandler extends Handler {
    final ZakerFragment fragment;

    ZakerFragmentHandler(ZakerFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void handleMessage(Message msg) {
        super.handleMessage(msg);
        switch (msg.what) {
            // Message 2 collapses the update tip in steps. Each run takes 8 off its height and
            // re-sends itself after 8 ms until the height read is below 5, then hides the tip. If
            // setTipHeight updates the layout height, 40 passes through 32, 24, 16, 8 and 0 before
            // the tip is hidden.
            case 2:
                ViewGroup.LayoutParams layoutParams = fragment.updateCountText.getLayoutParams();
                if (layoutParams.height < 5) {
                    fragment.updateCountText.setVisibility(View.GONE);
                } else {
                    fragment.setTipHeight(layoutParams.height - 8);
                    sendEmptyMessageDelayed(2, 8);
                }
                break;
            // Message 1 just redraws the list.
            case 1:fragment.listAdapter.notifyDataSetChanged();
                break;
        }
    }
}
