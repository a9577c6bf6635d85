/*
 * Hides the fragment's tutorial layout on a click, but only while it is visible, recording a
 * statistics event and setting Gl's close flag.
 */
package com.dradenix.mjweather.activity.skinshop;

import android.view.View;

import com.dradenix.mjweather.Gl;
import com.dradenix.mjweather.data.enumdata.STAT_TAG;
import com.dradenix.mjweather.util.StatUtil;
import com.dradenix.mjweather.util.Util;

class SkinHelpCloseListener implements View.OnClickListener {
    final SkinBaseFragment fragment;

    SkinHelpCloseListener(SkinBaseFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(final View v) {
        // 0 is View.VISIBLE, so taps while the layout is already hidden do nothing.
        if (Util.canClick() && fragment.tutorialLayout.getVisibility() == 0) {
            StatUtil.eventBoth(STAT_TAG.skin_helpindex_close);
            // Stored in Gl, so the closed state is kept outside this fragment instance.
            Gl.setmIsClose(true);
            fragment.tutorialLayout.setVisibility(View.GONE);
        }
    }
}
