/*
 * When the clean-up dialog is dismissed, records a cancel statistic and, if a rubbish scan is
 * still running, calls h() on the fragment's shared systemOptimize object.
 */
package com.dradenix.mjweather.activity.liveview;

import android.content.DialogInterface;

import com.dradenix.mjweather.data.enumdata.STAT_TAG;
import com.dradenix.mjweather.util.StatUtil;
import com.dradenix.mjweather.util.log.MojiLog;

class ClearDialogDismissListener implements android.content.DialogInterface.OnDismissListener {
    final OwnerHomePageFragment fragment;

    ClearDialogDismissListener(OwnerHomePageFragment ownerHomePageFragment) {
        this.fragment = ownerHomePageFragment;
    }

    @Override
    public void onDismiss(DialogInterface dialog) {

        MojiLog.debug("chao", "dialogDismis:");

        // Any exception is printed and swallowed, so dismissing the dialog never throws.
        try {
            StatUtil.eventBoth(STAT_TAG.clear_dialog_cancle);
            // The scan callbacks set scanStarted true on start and false on finish, stop or a
            // parse error, so h() is reached only while a scan is in flight.
            if (OwnerHomePageFragment.scanStarted && OwnerHomePageFragment.systemOptimize != null) {
                OwnerHomePageFragment.systemOptimize.h();
                MojiLog.debug("chao", "dialogDismisSuccess:");

            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
