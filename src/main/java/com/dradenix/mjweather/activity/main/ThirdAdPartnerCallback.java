/*
 * Fills frontPageBottomLayout with a third-party ad. For the iclick partner with a crystal ad, it
 * sets the view and marks bottomAdRecorded. Then, only when animate is on, the layout is visible
 * and it passes the on-screen checks, it records a show and plays the ad. An iclick response
 * without a crystal ad hides the layout. Other partners follow the middle-slot pattern on the
 * bottom layout: show when valid, otherwise hide if visible.
 */
package com.dradenix.mjweather.activity.main;

import android.view.View;

import com.dradenix.mjweather.ad.data.AdRecord;
import com.dradenix.mjweather.ad.data.enumdata.ERROR_CODE;
import com.dradenix.mjweather.ad.data.third.ThirdAdData;
import com.dradenix.mjweather.ad.data.third.ThirdAdPartener;
import com.dradenix.mjweather.ad.network.third.ThirdAdRequestCallback;
import com.dradenix.mjweather.util.UiUtil;

class ThirdAdPartnerCallback extends ThirdAdRequestCallback {

    final WeatherFragment fragment;
    /**
     * Only when true can a crystal ad be recorded and played right away.
     */
    final boolean animate;

    ThirdAdPartnerCallback(WeatherFragment fragment, boolean animate) {
        this.fragment = fragment;
        this.animate = animate;
    }

    @Override
    public void onRequestSucceed(ThirdAdData thirdAdData) {
        if (thirdAdData != null && thirdAdData.partner != null && thirdAdData.partner == ThirdAdPartener.PARTENER_ICLICK) {
            if (fragment.frontPageBottomLayout != null) {
                if (thirdAdData.crystalAd != null) {
                    thirdAdData.setDefaultView(fragment.frontPageBottomLayout, fragment.layoutInflater);
                    fragment.bottomAdRecorded = true;
                    if (fragment.frontPageBottomLayout.getVisibility() == View.VISIBLE && animate) {
                        // Screen coordinates of the bottom ad, where index 1 is its top y.
                        int[] lcoation = new int[2];
                        fragment.frontPageBottomLayout.getLocationOnScreen(lcoation);

                        int[] mainScrollLocation = new int[2];
                        // If lifeLayout is null, mainScrollLocation stays {0,0}, but the check
                        // below then fails anyway.
                        if (fragment.indexView.lifeLayout != null)   {
                            fragment.indexView.lifeLayout.getLocationOnScreen(mainScrollLocation);
                        }

                        // The title bar height, or 0 when MainFragment or its title bar is
                        // missing.
                        int position = 0;
                        if (MainFragment.fragmentInstance != null) {
                            position = MainFragment.fragmentInstance.titleBar != null ? MainFragment.fragmentInstance.titleBar.getHeight() : 0;
                        }
                        // The life layout must end above the screen bottom. The ad's top must be
                        // above the screen bottom and its bottom below the title bar. For example,
                        // title bar 150, ad height 300 and top y -100 gives -100 > -150, which
                        // passes with 50 px showing below the bar.
                        if (fragment.indexView.lifeLayout != null
                                && mainScrollLocation[1] + fragment.indexView.lifeLayout.getHeight() < UiUtil.getScreenHeight()
                                && lcoation[1] < UiUtil.getScreenHeight()
                                && lcoation[1] > position - fragment.frontPageBottomLayout.getHeight()) {
                            AdRecord.getInstance().recordShow(thirdAdData);
                            thirdAdData.crystalAd.play();
                        }
                    }
                } else {
                    // Hidden here whatever its current visibility.
                    fragment.frontPageBottomLayout.setVisibility(View.GONE);
                }
            }
        } else {
            if (fragment.frontPageBottomLayout != null && thirdAdData.isValid()) {
                thirdAdData.setDefaultView(fragment.frontPageBottomLayout, fragment.layoutInflater);
                fragment.bottomAdRecorded = true;
            } else if (fragment.frontPageBottomLayout != null && fragment.frontPageBottomLayout.getVisibility() == View.VISIBLE) {
                fragment.frontPageBottomLayout.setVisibility(View.GONE);
            }
        }
    }

    @Override
    public void onRequestErr(ERROR_CODE errorCode) {
        // Hidden only if it is visible; the recorded flag is left as it is.
        if (fragment.frontPageBottomLayout != null && fragment.frontPageBottomLayout.getVisibility() == View.VISIBLE) {
            fragment.frontPageBottomLayout.setVisibility(View.GONE);
        }
    }
}
