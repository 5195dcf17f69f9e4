/*
 * Builds MoreViewModel instances for Dagger from providers for a BusinessRepository, an
 * AuthRepository and an Android Context. On each get call, all three providers are resolved and
 * the results go to newInstance, which calls the view model's constructor.
 */
package com.evtano.app.ui.screens.more;

import android.content.Context;

import com.evtano.app.data.auth.AuthRepository;
import com.evtano.app.data.repository.BusinessRepository;

import dagger.internal.Factory;
import dagger.internal.Provider;

public final class MoreViewModel_Factory implements Factory<MoreViewModel> {
  private final Provider<BusinessRepository> businessProvider;

  private final Provider<AuthRepository> authProvider;

  private final Provider<Context> contextProvider;

  public MoreViewModel_Factory(Provider<BusinessRepository> businessProvider,
      Provider<AuthRepository> authProvider, Provider<Context> contextProvider) {
    this.businessProvider = businessProvider;
    this.authProvider = authProvider;
    this.contextProvider = contextProvider;
  }

  @Override
  public MoreViewModel get() {
    // The providers are resolved in constructor order on every call, so each get returns a new
    // view model.
    return newInstance(businessProvider.get(), authProvider.get(), contextProvider.get());
  }

  public static MoreViewModel_Factory create(Provider<BusinessRepository> businessProvider,
      Provider<AuthRepository> authProvider, Provider<Context> contextProvider) {
    return new MoreViewModel_Factory(businessProvider, authProvider, contextProvider);
  }

  /**
   * This skips the providers. The arguments must be passed in the constructor's order: business,
   * auth, context.
   */
  public static MoreViewModel newInstance(BusinessRepository business, AuthRepository auth,
      Context context) {
    return new MoreViewModel(business, auth, context);
  }
}
