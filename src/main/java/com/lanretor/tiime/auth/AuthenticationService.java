package com.lanretor.tiime.auth;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

import app.auth.AccountAuthenticator;

/**
 * A service that exposes the account authenticator to the system
 */

public class AuthenticationService extends Service {

  // region Members

  public AccountAuthenticator authenticator;

  // endregion

  // region Overridden Service methods

  @Override
  public IBinder onBind(Intent intent) {
    // Hands the system the authenticator's binder; it exists only between onCreate and onDestroy.
    return authenticator.getIBinder();
  }

  // endregion

  // region Service lifecycle

  @Override
  public void onCreate() {
    super.onCreate();

    authenticator = new AccountAuthenticator(this);
  }

  @Override
  public void onDestroy() {
    // Dropped before the superclass teardown so no later bind can reach it.
    authenticator = null;

    super.onDestroy();
  }

  // endregion

}
