/*
 * Calls the settings activity's refreshWidget off the UI thread, reaching the activity through the
 * listener that created this thread.
 */
package com.dradenix.mjweather.activity.skinshop;

class SkinSettingResetThread extends Thread {
    final ResetDefaultConfirmListener listener;

    SkinSettingResetThread(ResetDefaultConfirmListener listener) {
        this.listener = listener;
    }

    @Override
    public void run() {
        listener.activity.refreshWidget();
        super.run();
    }
}
