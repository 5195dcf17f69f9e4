/*
 * Creates NotificationsViewModel objects for Dagger. The constructor keeps three providers. Each
 * get() asks every provider for a value and passes the due repository, stock repository and
 * Context to newInstance, which calls the ViewModel constructor. create() is the static way to
 * build the factory from providers, and newInstance lets callers that already hold the
 * dependencies skip the providers.
 */
package com.evtano.app.ui.screens.notifications;

import android.content.Context;

import com.evtano.app.data.repository.DueRepository;
import com.evtano.app.data.repository.StockRepository;

import dagger.internal.Factory;
import dagger.internal.Provider;

public final class NotificationsViewModel_Factory implements Factory<NotificationsViewModel> {
  private final Provider<DueRepository> duesProvider;

  private final Provider<StockRepository> stockProvider;

  private final Provider<Context> contextProvider;

  public NotificationsViewModel_Factory(Provider<DueRepository> duesProvider,
      Provider<StockRepository> stockProvider, Provider<Context> contextProvider) {
    this.duesProvider = duesProvider;
    this.stockProvider = stockProvider;
    this.contextProvider = contextProvider;
  }

  @Override
  public NotificationsViewModel get() {
    // Because newInstance uses new, every get() call returns a separate ViewModel.
    return newInstance(duesProvider.get(), stockProvider.get(), contextProvider.get());
  }

  public static NotificationsViewModel_Factory create(Provider<DueRepository> duesProvider,
      Provider<StockRepository> stockProvider, Provider<Context> contextProvider) {
    return new NotificationsViewModel_Factory(duesProvider, stockProvider, contextProvider);
  }

  public static NotificationsViewModel newInstance(DueRepository dues, StockRepository stock,
      Context context) {
    return new NotificationsViewModel(dues, stock, context);
  }
}
