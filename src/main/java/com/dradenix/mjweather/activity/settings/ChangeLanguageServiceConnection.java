/*
 * Service connection for the language screen whose connect and disconnect callbacks both do
 * nothing; the stored activity reference is never read in this class.
 */
package com.dradenix.mjweather.activity.settings;

import android.content.ComponentName;
import android.content.ServiceConnection;
import android.os.IBinder;

class ChangeLanguageServiceConnection implements ServiceConnection {
    final ChangeLanguageActivity activity;

    ChangeLanguageServiceConnection(ChangeLanguageActivity activity) {
        this.activity = activity;
    }
    @Override
    public void onServiceConnected(ComponentName name, IBinder service) {

    }

    @Override
    public void onServiceDisconnected(ComponentName name) {

    }
}
