/*
 * Close-button handler for a five-public ad. For PARTENER_ICLICK ads that have a media view, it
 * first stops playback. It then records the show time under the position name and id, reports the
 * close through AdRecord, and finally hides the container.
 */
package com.dradenix.mjweather.ad.view;

import android.view.View;

import com.dradenix.mjweather.ad.data.AdRecord;
import com.dradenix.mjweather.ad.data.third.ThirdAdPartener;

/** 点击关闭广告 */
class FivePublicCloseClickListener implements View.OnClickListener {
    final FivePublicView publicView;

    FivePublicCloseClickListener(FivePublicView publicView) {
        this.publicView = publicView;
    }

    @Override
    public void onClick(View view) {
        // Both checks are needed: only this partner's media view is stopped, and only when one
        // exists.
        if (publicView.partner == ThirdAdPartener.PARTENER_ICLICK && publicView.mediaView != null) {
            publicView.mediaView.stop();
        }
        publicView.recordShowTime(publicView.position.name(), publicView.id);
        //记录服务器广告行为
        AdRecord.getInstance().recordClose(publicView.adData);
        // Hiding comes last, after both recordings have been made.
        publicView.container.setVisibility(View.GONE);
    }
}
