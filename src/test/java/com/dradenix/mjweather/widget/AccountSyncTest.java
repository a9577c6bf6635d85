/*
 * Calls the account authenticator and the sync adapter the way the system does, through the
 * binders their services return from onBind. The provider is registered first so the synced
 * authority exists. ACCOUNT_MANAGER is granted before the authenticator is bound, and the calling
 * uid becomes the system's before the sync service is bound. addAccount must answer with an intent
 * to SnsLoginActivity, and a finished sync must have started ScreenService.
 */
package com.dradenix.mjweather.widget;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.accounts.Account;
import android.accounts.AccountManager;
import android.accounts.IAccountAuthenticator;
import android.accounts.IAccountAuthenticatorResponse;
import android.app.Application;
import android.content.ISyncAdapter;
import android.content.ISyncContext;
import android.content.Intent;
import android.content.SyncResult;
import android.os.Bundle;
import android.os.IBinder;

import com.dradenix.mjweather.TestSupport;
import com.dradenix.mjweather.activity.account.SnsLoginActivity;
import com.dradenix.mjweather.authaccount.AuthenticationService;
import com.dradenix.mjweather.authaccount.SyncService;
import com.dradenix.mjweather.service.ScreenService;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The system account's authenticator opens the login screen, and a system sync of its authority keeps the app's service up. The system binds both services (no view of the app leads there). */
@RunWith(RobolectricTestRunner.class)
public class AccountSyncTest {

    /**
     * The account type passed to addAccount and given to the synced account.
     */
    private static final String TYPE = "com.dradenix.phone.tencent.authaccount";

    @Test
    public void addingTheAccountOpensLoginAndASyncStartsTheScreenService() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // Registers the provider under the authority that startSync names below.
        Robolectric.setupContentProvider(com.dradenix.mjweather.authaccount.AccountSyncProvider.class, "com.dradenix.phone.tencent.account");

        // Settings > Accounts > Add: the system (which holds ACCOUNT_MANAGER) binds the authenticator and asks it to add one.
        shadowOf(app).grantPermissions("android.permission.ACCOUNT_MANAGER");
        // Bound with the authenticator action, as AccountManager binds it.
        IBinder auth = Robolectric.setupService(AuthenticationService.class).onBind(new Intent(AccountManager.ACTION_AUTHENTICATOR_INTENT));
        Bundle[] answer = new Bundle[1];
        // The callback stores its result in a one-slot array an anonymous class can write to; the
        // assertion right after expects the answer to have arrived synchronously.
        IAccountAuthenticator.Stub.asInterface(auth).addAccount(new IAccountAuthenticatorResponse.Stub() {
            @Override public void onResult(Bundle value) { answer[0] = value; }
            @Override public void onRequestContinued() { }
            @Override public void onError(int errorCode, String errorMessage) { }
        }, TYPE, "mojiweather", null, new Bundle());
        assertNotNull(answer[0]);
        // The answer is an intent to the login screen rather than an account, with mojiweather as
        // the token type extra.
        Intent login = answer[0].getParcelable(AccountManager.KEY_INTENT);
        assertEquals(SnsLoginActivity.class.getName(), login.getComponent().getClassName());
        assertEquals("mojiweather", login.getStringExtra("mojiweather_authtokenType"));

        // The sync manager (a system caller) binds the sync service and starts a sync of the app's authority.
        org.robolectric.shadows.ShadowBinder.setCallingUid(android.os.Process.SYSTEM_UID);
        IBinder sync = Robolectric.setupService(SyncService.class).onBind(new Intent("android.content.SyncAdapter"));
        SyncResult[] done = new SyncResult[1];
        ISyncAdapter.Stub.asInterface(sync).startSync(new ISyncContext.Stub() {
            @Override public void sendHeartbeat() { }
            @Override public void onFinished(SyncResult result) { done[0] = result; }
        }, "com.dradenix.phone.tencent.account", new Account("someone", TYPE), new Bundle());
        // waitFor's own result is not checked; the assertion below reports a timeout.
        TestSupport.waitFor(() -> done[0] != null, 5000);
        assertNotNull(done[0]);
        assertEquals(false, done[0].databaseError);
        // getNextStartedService takes the earliest service started so far, so ScreenService must
        // be the first one.
        Intent started = shadowOf(app).getNextStartedService();
        assertNotNull(started);
        assertEquals(ScreenService.class.getName(), started.getComponent().getClassName());
    }
}
