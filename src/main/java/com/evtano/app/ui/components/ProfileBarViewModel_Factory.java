/*
 * Builds a ProfileBarViewModel for Dagger. get() pulls an AuthRepository from the stored provider
 * and passes it to newInstance, so every call yields a new view model.
 */
package com.evtano.app.ui.components;

import com.evtano.app.data.auth.AuthRepository;

import dagger.internal.Factory;
import dagger.internal.Provider;

public final class ProfileBarViewModel_Factory implements Factory<ProfileBarViewModel> {
  private final Provider<AuthRepository> authProvider;

  public ProfileBarViewModel_Factory(Provider<AuthRepository> authProvider) {
    this.authProvider = authProvider;
  }

  @Override
  public ProfileBarViewModel get() {
    // The provider is asked again on each call, and this class keeps no instance of its own.
    return newInstance(authProvider.get());
  }

  public static ProfileBarViewModel_Factory create(Provider<AuthRepository> authProvider) {
    return new ProfileBarViewModel_Factory(authProvider);
  }

  public static ProfileBarViewModel newInstance(AuthRepository auth) {
    return new ProfileBarViewModel(auth);
  }
}
