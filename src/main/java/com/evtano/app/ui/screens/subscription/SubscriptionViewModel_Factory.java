/*
 * Creates SubscriptionViewModel objects for dependency injection: the factory keeps a Provider of
 * AuthRepository, and each get() asks that provider for a repository and passes it to newInstance,
 * which calls the constructor.
 */
package com.evtano.app.ui.screens.subscription;

import com.evtano.app.data.auth.AuthRepository;

import dagger.internal.Factory;
import dagger.internal.Provider;

public final class SubscriptionViewModel_Factory implements Factory<SubscriptionViewModel> {
  private final Provider<AuthRepository> authProvider;

  public SubscriptionViewModel_Factory(Provider<AuthRepository> authProvider) {
    this.authProvider = authProvider;
  }

  @Override
  public SubscriptionViewModel get() {
    // A new view model is built on every call; this factory caches nothing itself.
    return newInstance(authProvider.get());
  }

  public static SubscriptionViewModel_Factory create(Provider<AuthRepository> authProvider) {
    return new SubscriptionViewModel_Factory(authProvider);
  }

  public static SubscriptionViewModel newInstance(AuthRepository auth) {
    return new SubscriptionViewModel(auth);
  }
}
