/*
 * Builds ReportsViewModel for Dagger/Hilt from providers of ReportsRepository, BusinessRepository
 * and Context. The providers are stored at construction and queried only inside get, which passes
 * their values in repository, business, context order to newInstance and from there to the view
 * model's constructor.
 */
package com.evtano.app.ui.screens.reports;

import android.content.Context;

import com.evtano.app.data.repository.BusinessRepository;
import com.evtano.app.data.repository.ReportsRepository;

import dagger.internal.Factory;
import dagger.internal.Provider;

public final class ReportsViewModel_Factory implements Factory<ReportsViewModel> {
  private final Provider<ReportsRepository> repositoryProvider;

  private final Provider<BusinessRepository> businessProvider;

  private final Provider<Context> contextProvider;

  public ReportsViewModel_Factory(Provider<ReportsRepository> repositoryProvider,
      Provider<BusinessRepository> businessProvider, Provider<Context> contextProvider) {
    this.repositoryProvider = repositoryProvider;
    this.businessProvider = businessProvider;
    this.contextProvider = contextProvider;
  }

  @Override
  public ReportsViewModel get() {
    // Every call yields a distinct ReportsViewModel; whether the repositories and the Context are
    // shared between calls depends on their providers.
    return newInstance(repositoryProvider.get(), businessProvider.get(), contextProvider.get());
  }

  public static ReportsViewModel_Factory create(
      Provider<ReportsRepository> repositoryProvider,
      Provider<BusinessRepository> businessProvider, Provider<Context> contextProvider) {
    // Static form of the constructor with the same three providers.
    return new ReportsViewModel_Factory(repositoryProvider, businessProvider, contextProvider);
  }

  public static ReportsViewModel newInstance(ReportsRepository repository,
      BusinessRepository business, Context context) {
    // Lets a caller that already holds the three values build the view model without any
    // providers.
    return new ReportsViewModel(repository, business, context);
  }
}
