/*
 * Builds AccountSettingsViewModel objects from one provider of the auth repository. create stores
 * the provider, get reads it, and newInstance passes the repository to the constructor.
 */
package com.evtano.app.ui.screens.tools.settings;

import com.evtano.app.data.auth.AuthRepository;

import dagger.internal.Factory;
import dagger.internal.Provider;

public final class AccountSettingsViewModel_Factory implements Factory<AccountSettingsViewModel> {
  private final Provider<AuthRepository> authProvider;

  public AccountSettingsViewModel_Factory(Provider<AuthRepository> authProvider) {
    this.authProvider = authProvider;
  }

  @Override
  public AccountSettingsViewModel get() {
    // Each call returns a new view model built with whatever auth repository the provider
    // currently supplies.
    return newInstance(authProvider.get());
  }

  public static AccountSettingsViewModel_Factory create(Provider<AuthRepository> authProvider) {
    return new AccountSettingsViewModel_Factory(authProvider);
  }

  public static AccountSettingsViewModel newInstance(AuthRepository auth) {
    return new AccountSettingsViewModel(auth);
  }
}
