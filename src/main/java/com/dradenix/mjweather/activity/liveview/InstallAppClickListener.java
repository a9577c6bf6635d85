/*
 * Dialog button listener that launches the app with the stored package name, using the owning
 * fragment's current activity as the context.
 */
package com.dradenix.mjweather.activity.liveview;

import android.content.DialogInterface;

import com.dradenix.mjweather.util.appstore.AppUtil;

class InstallAppClickListener implements DialogInterface.OnClickListener {
    final OwnerHomePageFragment ownerFragment;
    final String apkPackage;

    InstallAppClickListener(OwnerHomePageFragment ownerFragment, String apkPackage) {
        this.ownerFragment = ownerFragment;
        this.apkPackage = apkPackage;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // getActivity() returns null once the fragment is detached, so this click must arrive
        // while the fragment is still attached.
        AppUtil.launchApp(ownerFragment.getActivity(), apkPackage);
    }
}
