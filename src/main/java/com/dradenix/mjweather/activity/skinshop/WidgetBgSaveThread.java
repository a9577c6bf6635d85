/*
 * Runs MJWidgetManager.startUpdateService on its own thread with the listener's activity's
 * application context and the argument 2, the same body as OrgWidgetBgSaveThread.
 */
package com.dradenix.mjweather.activity.skinshop;

import com.dradenix.mjweather.widget.MJWidgetManager;

class WidgetBgSaveThread extends Thread {
    final SkinSettingActivity.WidgetBgItemClickListener listener;

    WidgetBgSaveThread(SkinSettingActivity.WidgetBgItemClickListener listener) {
        this.listener = listener;
    }

    @Override
    public void run() {
        MJWidgetManager.startUpdateService(listener.activity.getApplicationContext(), 2);
    }
}
