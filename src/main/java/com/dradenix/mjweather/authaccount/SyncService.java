/*
 * One adapter is shared by every instance of this service through a static field. It is created
 * once under a lock using the application context, and onBind hands its binder to the sync
 * framework.
 */
package com.dradenix.mjweather.authaccount;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

public class SyncService extends Service {

  private static AccountSyncAdapter syncAdapter = null;
  private static final Object syncAdapterLock = new Object();

  @Override
  public void onCreate() {
    synchronized (syncAdapterLock) {
      if (syncAdapter == null) {
        syncAdapter = new AccountSyncAdapter(getApplicationContext(), true);
      }
    }
  }


  @Override
  public IBinder onBind(Intent intent) {
    return syncAdapter.getSyncAdapterBinder();
  }
}
