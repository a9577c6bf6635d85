/*
 * Runs the activity's dumpInstalledPackages on a separate thread and discards any exception it
 * throws, so the thread simply ends.
 */
package com.dradenix.mjweather.activity.settings;

class AboutCheckThread extends Thread {
    final MojiAboutActivity activity;

    AboutCheckThread(MojiAboutActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        try {
            activity.dumpInstalledPackages();
        } catch (Exception e1) {
        }
    }
}
