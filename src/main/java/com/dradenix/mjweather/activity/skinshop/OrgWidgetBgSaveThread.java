/*
 * Runs MJWidgetManager.startUpdateService on its own thread, passing the application context of
 * the listener's activity and the argument 2; the listener is only used to reach that activity.
 */
package com.dradenix.mjweather.activity.skinshop;

import com.dradenix.mjweather.widget.MJWidgetManager;

class OrgWidgetBgSaveThread extends Thread {
    final SkinSettingActivity.WidgetBgItemClickListener listener;

    OrgWidgetBgSaveThread(SkinSettingActivity.WidgetBgItemClickListener listener) {
        this.listener = listener;
    }

    @Override
    public void run() {
        MJWidgetManager.startUpdateService(listener.activity.getApplicationContext(), 2);
    }
}
