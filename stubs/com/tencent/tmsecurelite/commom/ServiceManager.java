// Stands in for the Tencent security-app client SDK's ServiceManager (not published on any registry): the intent that
// binds one of the security app's services, and the client interface for the binder it hands back. Kind 0 is the
// clean-up service (ISystemOptimize), the only kind the app uses.
package com.tencent.tmsecurelite.commom;

import android.content.Intent;
import android.os.IBinder;
import android.os.IInterface;

import com.tencent.tmsecurelite.optimize.ISystemOptimize;

public final class ServiceManager {
    /** The security app's package and the action its clean-up service answers to. */
    static final String SECURITY_PACKAGE = "com.tencent.qqpimsecure";
    static final String ACTION_SYSTEM_OPTIMIZE = "com.tencent.tmsecurelite.action.SYSTEM_OPTIMIZE";

    private ServiceManager() {
    }

    public static Intent a(int kind) {
        if (kind != 0) {
            return null;
        }
        Intent intent = new Intent(ACTION_SYSTEM_OPTIMIZE);
        intent.setPackage(SECURITY_PACKAGE);
        return intent;
    }

    public static IInterface a(int kind, IBinder binder) {
        return kind == 0 ? ISystemOptimize.Stub.asInterface(binder) : null;
    }
}
