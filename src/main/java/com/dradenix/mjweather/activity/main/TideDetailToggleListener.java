/*
 * Toggles one tide detail row open or closed when its header is tapped, logging an event with the
 * city id either way. Closing resets the row's horizontal scroll and hides it. Opening shows the
 * row and, 500 ms later, has activity.handler post the curve event for this row.
 */
package com.dradenix.mjweather.activity.main;

import android.os.Message;
import android.view.View;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.dradenix.mjweather.R;
import com.dradenix.mjweather.event.EVENT_TAG;
import com.dradenix.mjweather.event.EventManager;
import com.dradenix.mjweather.util.Util;

class TideDetailToggleListener implements View.OnClickListener {
    final TideDetailActivity activity;
    final RelativeLayout layout;
    final HorizontalScrollView scrollView;
    final ImageView imageView;
    final int position;

    TideDetailToggleListener(TideDetailActivity activity, RelativeLayout layout, HorizontalScrollView scrollView, ImageView imageView, int position) {
        this.activity = activity;
        this.layout = layout;
        this.scrollView = scrollView;
        this.imageView = imageView;
        this.position = position;
    }

    @Override
    public void onClick(View view) {
        // Taps are ignored unless Util.canClick allows them.
        if (Util.canClick()) {
            // The row's current visibility decides the direction, so the open/close icon is always
            // set to match the new state.
            if (this.layout.getVisibility() == View.VISIBLE) {
                EventManager.getInstance().logEventWithParams(EVENT_TAG.WEATHER_TTIDE_DETAIL_CLOSE,
                        activity.cityId + "");
                // The scroll is reset before hiding, so the row reopens at its start.
                this.scrollView.scrollTo(0, 0);
                this.layout.setVisibility(View.GONE);
                this.imageView.setImageResource(R.drawable.open);
            } else {
                EventManager.getInstance().logEventWithParams(EVENT_TAG.WEATHER_TTIDE_DETAIL_SHOW,
                        activity.cityId + "");
                // The message is queued before the row becomes visible, and its 500 ms delay means
                // it is handled after this visibility change has been processed.
                Message msg = new Message();
                // what 0 selects the curve-event branch of TideDetailHandler; arg1 carries this
                // row's index.
                msg.what = 0;
                msg.arg1 = this.position;
                activity.handler.sendMessageDelayed(msg, 500);
                this.layout.setVisibility(View.VISIBLE);
                this.imageView.setImageResource(R.drawable.close);
            }

        }
    }
}
