/*
 * Account authenticator whose only working operation is adding an account: addAccount returns an
 * intent that opens SnsLoginActivity. Every other operation returns an empty Bundle, and
 * getAuthTokenLabel returns null.
 */
package com.dradenix.mjweather.authaccount;

import android.accounts.AbstractAccountAuthenticator;
import android.accounts.Account;
import android.accounts.AccountAuthenticatorResponse;
import android.accounts.AccountManager;
import android.accounts.NetworkErrorException;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.dradenix.mjweather.activity.account.SnsLoginActivity;

public class Authenticator extends AbstractAccountAuthenticator {

  private final Context context;

  public Authenticator(Context context) {
    super(context);
    this.context = context;
  }

  @Override
  public Bundle addAccount(AccountAuthenticatorResponse response, String accountType, String authTokenType,
                           String[] requiredFeatures, Bundle options) throws NetworkErrorException {
    // The account manager starts the intent placed under KEY_INTENT. The response object travels
    // with it so the login activity can report the outcome, and the token type goes under a custom
    // key.
    Intent intent = new Intent(context, SnsLoginActivity.class);
    intent.putExtra("mojiweather_authtokenType", authTokenType);
    intent.putExtra(AccountManager.KEY_ACCOUNT_AUTHENTICATOR_RESPONSE, response);
    Bundle bundle = new Bundle();
    bundle.putParcelable(AccountManager.KEY_INTENT, intent);
    return bundle;
  }

  @Override
  public Bundle editProperties(AccountAuthenticatorResponse response, String accountType) {
    // The empty bundles returned from here on carry no result keys, so callers get no properties,
    // credentials, tokens or feature answers.
    return new Bundle();
  }

  @Override
  public Bundle confirmCredentials(AccountAuthenticatorResponse response, Account account, Bundle options)
      throws NetworkErrorException {
    return new Bundle();
  }

  @Override
  public Bundle getAuthToken(AccountAuthenticatorResponse response, Account account, String authTokenType,
      Bundle loginOptions) throws NetworkErrorException {
    return new Bundle();
  }

  @Override
  public String getAuthTokenLabel(String authTokenType) {
    return null;
  }

  @Override
  public Bundle updateCredentials(AccountAuthenticatorResponse response, Account account, String authTokenType,
      Bundle loginOptions) throws NetworkErrorException {
    return new Bundle();
  }

  @Override
  public Bundle hasFeatures(AccountAuthenticatorResponse response, Account account, String[] features)
      throws NetworkErrorException {
    return new Bundle();
  }
}
