/*
 * Handles the close button on the ad row in the picture fragment's comment list. It removes the
 * first comment flagged is_ad. It then records a close time and a close event for the ad in
 * thirdAdHolder, checking the self-run ad before the third-party one. When
 * NewAdUtil.shouldShowAd() is false, it instead stores a close time for the single-picture bottom
 * ad type through Gl. Finally it redraws the list. Nothing happens when Util.canClick() returns
 * false.
 */
package com.dradenix.mjweather.activity.liveview;

import android.view.View;

import com.dradenix.mjweather.Gl;
import com.dradenix.mjweather.ad.data.AdRecord;
import com.dradenix.mjweather.ad.data.enumdata.MojiAdPosition;
import com.dradenix.mjweather.ad.data.third.ThirdAdData;
import com.dradenix.mjweather.ad.data.third.ThirdAdPartener;
import com.dradenix.mjweather.ad.util.NewAdUtil;
import com.dradenix.mjweather.data.enumdata.AD_TYPE;
import com.dradenix.mjweather.data.liveview.Comments;
import com.dradenix.mjweather.util.Util;

class CloseAdClickListener implements View.OnClickListener {

    final PictureFragment fragment;

    CloseAdClickListener(PictureFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View view) {
        if (Util.canClick()) {
            for (Comments.Comment comment : fragment.comments) {
                if (comment.is_ad) {
                    // The break right after remove is required: going on with a for-each over a
                    // standard java.util list after removing from it throws
                    // ConcurrentModificationException. Only one ad comment is removed.
                    fragment.comments.remove(comment);
                    break;
                }
            }

            if (NewAdUtil.shouldShowAd()) {
                //自有广告位的
                if (fragment.thirdAdHolder != null && fragment.thirdAdHolder.getCommonAd() != null) {
                    long mShowTime = System.currentTimeMillis();
                    // The close time is keyed by the POS_TIME_VIEW_COMMENTS_LIST position name.
                    fragment.thirdAdHolder.getCommonAd().saveAdCloseTime(
                            MojiAdPosition.POS_TIME_VIEW_COMMENTS_LIST.name(), mShowTime);
                    AdRecord.getInstance().recordClose(fragment.thirdAdHolder.getCommonAd());
                } else if (fragment.thirdAdHolder != null && fragment.thirdAdHolder.getThirdAd() != null) {
                    //读取第三方广告类
                    ThirdAdData ad = fragment.thirdAdHolder.getThirdAd();
                    // For an iClick partner ad, its crystalAd is stopped before the close is
                    // recorded.
                    if (ad.partner == ThirdAdPartener.PARTENER_ICLICK && ad.crystalAd != null) {
                        ad.crystalAd.stop();
                    }
                    long mShowTime = System.currentTimeMillis();
                    ad.saveAdCloseTime(MojiAdPosition.POS_TIME_VIEW_COMMENTS_LIST.name(), mShowTime);
                    AdRecord.getInstance().recordClose(ad);
                }
            } else {
                // On the older ad path the close time is stored per AD_TYPE, not per ad object.
                Gl.saveAdCloseTime(AD_TYPE.AD_SINGLE_PICTURE_BOTTOM, System.currentTimeMillis());
            }
            // Redraws the list so the removed ad comment disappears.
            fragment.commentAdapter.notifyDataSetChanged();
        }
    }
}
