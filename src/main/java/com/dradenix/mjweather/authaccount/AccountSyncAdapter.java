/*
 * Sync adapter whose sync run only starts ScreenService and sets delayUntil on the result. Nothing
 * is read or written through the provider client.
 */
package com.dradenix.mjweather.authaccount;

import android.accounts.Account;
import android.content.AbstractThreadedSyncAdapter;
import android.content.ContentProviderClient;
import android.content.Context;
import android.content.Intent;
import android.content.SyncResult;
import android.os.Bundle;

import com.dradenix.mjweather.service.ScreenService;

public class AccountSyncAdapter extends AbstractThreadedSyncAdapter {

  private Context context;

  public AccountSyncAdapter(Context context, boolean autoInitialize) {
    super(context, autoInitialize);
    this.context = context;
  }

  @Override
  public void onPerformSync(Account account, Bundle bundle, String authority, ContentProviderClient client,
      SyncResult result) {
    try {
      Intent screenServiceIntent = new Intent(context, ScreenService.class);
      context.startService(screenServiceIntent);
      result.delayUntil = 1800L;
    } catch (Exception e) {
      result.databaseError = true;
    }
  }

}
