/*
 * Creates BarcodeLabelsViewModel objects for dependency injection. The factory stores four
 * providers, for SaleRepository, ToolsRepository, BusinessRepository and Context. Each get() asks
 * every provider for a value and passes the four results to newInstance, which calls the
 * constructor directly, while create() is the static way to build the factory itself.
 */
package com.evtano.app.ui.screens.tools.barcode;

import android.content.Context;

import com.evtano.app.data.repository.BusinessRepository;
import com.evtano.app.data.repository.SaleRepository;
import com.evtano.app.data.tools.ToolsRepository;

import dagger.internal.Factory;
import dagger.internal.Provider;

public final class BarcodeLabelsViewModel_Factory implements Factory<BarcodeLabelsViewModel> {
  private final Provider<SaleRepository> repositoryProvider;

  private final Provider<ToolsRepository> toolsProvider;

  private final Provider<BusinessRepository> businessProvider;

  private final Provider<Context> contextProvider;

  public BarcodeLabelsViewModel_Factory(Provider<SaleRepository> repositoryProvider,
      Provider<ToolsRepository> toolsProvider, Provider<BusinessRepository> businessProvider,
      Provider<Context> contextProvider) {
    this.repositoryProvider = repositoryProvider;
    this.toolsProvider = toolsProvider;
    this.businessProvider = businessProvider;
    this.contextProvider = contextProvider;
  }

  @Override
  public BarcodeLabelsViewModel get() {
    // Providers are read in the constructor's parameter order, so each repository reaches its
    // matching parameter; every call builds a new view model.
    return newInstance(repositoryProvider.get(), toolsProvider.get(), businessProvider.get(), contextProvider.get());
  }

  public static BarcodeLabelsViewModel_Factory create(Provider<SaleRepository> repositoryProvider,
      Provider<ToolsRepository> toolsProvider, Provider<BusinessRepository> businessProvider,
      Provider<Context> contextProvider) {
    return new BarcodeLabelsViewModel_Factory(repositoryProvider, toolsProvider, businessProvider, contextProvider);
  }

  /**
   * Static, so code that already holds all four dependencies can build the view model without
   * going through providers.
   */
  public static BarcodeLabelsViewModel newInstance(SaleRepository repository, ToolsRepository tools,
      BusinessRepository business, Context context) {
    return new BarcodeLabelsViewModel(repository, tools, business, context);
  }
}
