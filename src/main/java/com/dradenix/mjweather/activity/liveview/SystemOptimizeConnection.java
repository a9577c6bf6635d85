/*
 * Service connection that publishes the bound system-optimize interface in OwnerHomePageFragment's
 * static systemOptimize field and nulls that field on disconnect.
 */
package com.dradenix.mjweather.activity.liveview;

import android.content.ComponentName;
import android.content.ServiceConnection;
import android.os.IBinder;
import android.os.Message;

import com.tencent.tmsecurelite.commom.ServiceManager;
import com.tencent.tmsecurelite.optimize.ISystemOptimize;

class SystemOptimizeConnection implements ServiceConnection {

    final OwnerHomePageFragment a;

    SystemOptimizeConnection(OwnerHomePageFragment pageFragment) {
        a = pageFragment;
    }

    public void onServiceDisconnected(ComponentName name) {
        OwnerHomePageFragment.systemOptimize = null;
    }

    public void onServiceConnected(ComponentName name, IBinder binder) {
        // The field is static, so every fragment instance sees the same value. After storing it, a
        // message with what 8 is posted to the fragment's handler 2500 ms later.
        OwnerHomePageFragment.systemOptimize = (ISystemOptimize) ServiceManager.a(0, binder);
        Message message = new Message();
        message.what = 8;
        a.handler.sendMessageDelayed(message, 2500L);
    }
}
