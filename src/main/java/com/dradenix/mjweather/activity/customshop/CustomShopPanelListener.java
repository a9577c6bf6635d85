/*
 * Copies drag panel state changes into the fragment on CustomShopActivity's currently selected
 * tab, so that fragment holds the latest panelState. Panel actions and sliding events are ignored.
 */
package com.dradenix.mjweather.activity.customshop;

import com.dradenix.mjweather.activity.customshop.view.DragTopLayout;

class CustomShopPanelListener implements DragTopLayout.PanelListener{
    final CustomShopActivity activity;
    
    CustomShopPanelListener(CustomShopActivity activity) {
        this.activity = activity;
    }
    
    @Override
    public void onPanelAction() {
    }

    @Override
    public void onPanelStateChanged(DragTopLayout.PanelState panelState) {
        // Acts only when tabsAdapter exists and has at least two tabs. Position 0 is cast to
        // AvatarMoFragment and position 1 to AvatarStarFragment. Any other position, or a tab
        // whose fragment findFragmentAt returns null, is skipped.
        if (activity.tabsAdapter != null && activity.tabsAdapter.getCount() > 1) {
            if (activity.mPosition == 0) {
                if (activity.tabsAdapter.findFragmentAt(0) != null) {
                    ((AvatarMoFragment) activity.tabsAdapter.findFragmentAt(0)).panelState = panelState;
                }
            }else if (activity.mPosition == 1) {
                if (activity.tabsAdapter.findFragmentAt(1) != null) {
                    ((AvatarStarFragment) activity.tabsAdapter.findFragmentAt(1)).panelState = panelState;
                }
            }
        }        
    }

    @Override
    public void onSliding(float r) {
    }
}
