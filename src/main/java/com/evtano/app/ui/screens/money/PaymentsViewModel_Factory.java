/*
 * Builds PaymentsViewModel instances for Dagger from four providers: a SavedStateHandle, a
 * MoneyRepository, a SaleRepository and a ToolsRepository. The providers are stored once, through
 * create or the constructor. Each get call then resolves all four and passes them to newInstance,
 * which calls the view model's constructor directly.
 */
package com.evtano.app.ui.screens.money;

import androidx.lifecycle.SavedStateHandle;

import com.evtano.app.data.repository.MoneyRepository;
import com.evtano.app.data.repository.SaleRepository;
import com.evtano.app.data.tools.ToolsRepository;

import dagger.internal.Factory;
import dagger.internal.Provider;

public final class PaymentsViewModel_Factory implements Factory<PaymentsViewModel> {
  private final Provider<SavedStateHandle> savedStateHandleProvider;

  private final Provider<MoneyRepository> repoProvider;

  private final Provider<SaleRepository> saleProvider;

  private final Provider<ToolsRepository> toolsProvider;

  public PaymentsViewModel_Factory(Provider<SavedStateHandle> savedStateHandleProvider,
      Provider<MoneyRepository> repoProvider, Provider<SaleRepository> saleProvider,
      Provider<ToolsRepository> toolsProvider) {
    this.savedStateHandleProvider = savedStateHandleProvider;
    this.repoProvider = repoProvider;
    this.saleProvider = saleProvider;
    this.toolsProvider = toolsProvider;
  }

  @Override
  public PaymentsViewModel get() {
    // The providers are resolved in constructor-argument order on every call, so each get produces
    // a new view model with newly requested dependencies.
    return newInstance(savedStateHandleProvider.get(), repoProvider.get(), saleProvider.get(), toolsProvider.get());
  }

  public static PaymentsViewModel_Factory create(
      Provider<SavedStateHandle> savedStateHandleProvider,
      Provider<MoneyRepository> repoProvider, Provider<SaleRepository> saleProvider,
      Provider<ToolsRepository> toolsProvider) {
    return new PaymentsViewModel_Factory(savedStateHandleProvider, repoProvider, saleProvider, toolsProvider);
  }

  /**
   * This builds the view model from dependencies that are already resolved, without going through
   * providers. Arguments must follow the constructor's order: state handle, money, sale, tools.
   */
  public static PaymentsViewModel newInstance(SavedStateHandle savedStateHandle, MoneyRepository repo,
      SaleRepository sale, ToolsRepository tools) {
    return new PaymentsViewModel(savedStateHandle, repo, sale, tools);
  }
}
