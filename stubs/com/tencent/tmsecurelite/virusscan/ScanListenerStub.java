// Stands in for the Tencent security-app client SDK's ScanListenerStub (not published on any registry): the binder
// side of IScanListener, and asInterface for the binder a caller passes in.
package com.tencent.tmsecurelite.virusscan;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;

public abstract class ScanListenerStub extends Binder implements IScanListener {
    private static final String DESCRIPTOR = "com.tencent.tmsecurelite.IScanListener";

    public ScanListenerStub() {
        attachInterface(this, DESCRIPTOR);
    }

    @Override
    public IBinder asBinder() {
        return this;
    }

    public static IScanListener asInterface(IBinder b) {
        if (b == null)
            return null;
        IInterface inf = b.queryLocalInterface(DESCRIPTOR);
        if (inf instanceof IScanListener)
            return (IScanListener) inf;
        final IBinder remote = b;
        return new IScanListener() {
            @Override
            public IBinder asBinder() {
                return remote;
            }
        };
    }
}
