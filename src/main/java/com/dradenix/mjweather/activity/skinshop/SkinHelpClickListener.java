/*
 * Opens the skin tutorial page in BrowserActivity with the localized skin_tutorial title, after
 * recording two statistics events, when Util.canClick allows the click.
 */
package com.dradenix.mjweather.activity.skinshop;

import android.content.Intent;
import android.view.View;

import com.dradenix.mjweather.R;
import com.dradenix.mjweather.data.enumdata.STAT_TAG;
import com.dradenix.mjweather.util.ResUtil;
import com.dradenix.mjweather.util.StatUtil;
import com.dradenix.mjweather.util.Util;
import com.dradenix.mjweather.x5webview.BrowserActivity;

class SkinHelpClickListener implements View.OnClickListener {
    final SkinBaseFragment fragment;

    SkinHelpClickListener(SkinBaseFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(final View v) {
        if (Util.canClick()) {
            // Both the index click and the help show events are recorded before the page opens.
            StatUtil.eventBoth(STAT_TAG.skin_helpindex_click);
            StatUtil.eventBoth(STAT_TAG.skin_help_show);
            // The intent is built from the fragment's host activity, so the fragment must be
            // attached when clicked.
            final Intent intent = new Intent(fragment.getActivity(), BrowserActivity.class);
            intent.putExtra("title", ResUtil.getString2(R.string.skin_tutorial));
            // The page address is fixed in this line and handed to BrowserActivity under the
            // "target_url" extra.
            intent.putExtra("target_url", "http://cdn2.skinhelp.example/webpush/h5/app/skinintro/skinshops.html");
            fragment.startActivity(intent);
        }
    }
}
