/*
 * Click handler for an air-nut message row that hands the tap to AirNutIntentUtil, marked as
 * coming from a message.
 */
package com.dradenix.mjweather.activity.liveview.message;

import android.view.View;

import com.dradenix.mjweather.data.liveview.PersonalMsg;
import com.dradenix.mjweather.util.Util;
import com.dradenix.mjweather.util.airnut.AirNutIntentUtil;

/**
 * Opens (or offers to install) the air monitor app from an air-nut message.
 */
class AirNutClickListener implements View.OnClickListener {

    final SnsMsgBaseFragment.MsgAdapter adapter;
    final PersonalMsg msg;

    AirNutClickListener(SnsMsgBaseFragment.MsgAdapter adapter, PersonalMsg msg) {
        this.adapter = adapter;
        this.msg = msg;
    }

    @Override
    public void onClick(View v) {
        // Ignored when Util.canClick() refuses the tap or the fragment is detached with a null
        // activity; constructing AirNutIntentUtil is the whole action, and the instance is not
        // kept.
        if (Util.canClick() && adapter.fragment.getActivity() != null) {
            new AirNutIntentUtil(adapter.fragment.getActivity(), AirNutIntentUtil.JumpType.FROM_MESSAGE);
        }
    }
}
