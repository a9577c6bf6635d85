/*
 * Bound service that exposes the Authenticator's binder; the authenticator is created in onCreate,
 * which runs before onBind.
 */
package com.dradenix.mjweather.authaccount;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

public class AuthenticationService extends Service {

  private Authenticator authenticator;


  @Override
  public void onCreate() {
    authenticator = new Authenticator(this);
  }

  @Override
  public IBinder onBind(Intent intent) {
    return authenticator.getIBinder();
  }
}
