/*
 * Builds a GstReportsViewModel from three dependencies: a GST repository, a business repository
 * and an Android Context. The constructor or the static create stores one provider for each
 * dependency. Each get call asks every provider for a value and passes the three to newInstance,
 * which calls the view model's constructor. A caller that already holds the three objects can call
 * newInstance directly.
 */
package com.evtano.app.ui.screens.gst;

import android.content.Context;

import com.evtano.app.data.repository.BusinessRepository;
import com.evtano.app.data.repository.GstRepository;

import dagger.internal.Factory;
import dagger.internal.Provider;

public final class GstReportsViewModel_Factory implements Factory<GstReportsViewModel> {
  private final Provider<GstRepository> repositoryProvider;

  private final Provider<BusinessRepository> businessProvider;

  private final Provider<Context> contextProvider;

  public GstReportsViewModel_Factory(Provider<GstRepository> repositoryProvider,
      Provider<BusinessRepository> businessProvider, Provider<Context> contextProvider) {
    this.repositoryProvider = repositoryProvider;
    this.businessProvider = businessProvider;
    this.contextProvider = contextProvider;
  }

  @Override
  public GstReportsViewModel get() {
    // Each call resolves all three providers again, so whether two view models share a repository
    // depends on how the providers are scoped, not on this factory.
    return newInstance(repositoryProvider.get(), businessProvider.get(), contextProvider.get());
  }

  public static GstReportsViewModel_Factory create(
      Provider<GstRepository> repositoryProvider, Provider<BusinessRepository> businessProvider,
      Provider<Context> contextProvider) {
    return new GstReportsViewModel_Factory(repositoryProvider, businessProvider, contextProvider);
  }

  public static GstReportsViewModel newInstance(GstRepository repository,
      BusinessRepository business, Context context) {
    return new GstReportsViewModel(repository, business, context);
  }
}
