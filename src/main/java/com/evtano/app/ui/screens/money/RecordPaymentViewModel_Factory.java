/*
 * Builds RecordPaymentViewModel instances for Dagger. It keeps providers for a SavedStateHandle
 * and for the money, sale and tools repositories. On each get call it resolves the four providers
 * and passes their results to newInstance, which invokes the view model's constructor. The create
 * method and the constructor differ only in how the factory itself is obtained.
 */
package com.evtano.app.ui.screens.money;

import androidx.lifecycle.SavedStateHandle;

import com.evtano.app.data.repository.MoneyRepository;
import com.evtano.app.data.repository.SaleRepository;
import com.evtano.app.data.tools.ToolsRepository;

import dagger.internal.Factory;
import dagger.internal.Provider;

public final class RecordPaymentViewModel_Factory implements Factory<RecordPaymentViewModel> {
  private final Provider<SavedStateHandle> savedStateHandleProvider;

  private final Provider<MoneyRepository> moneyProvider;

  private final Provider<SaleRepository> saleProvider;

  private final Provider<ToolsRepository> toolsProvider;

  public RecordPaymentViewModel_Factory(Provider<SavedStateHandle> savedStateHandleProvider,
      Provider<MoneyRepository> moneyProvider, Provider<SaleRepository> saleProvider,
      Provider<ToolsRepository> toolsProvider) {
    this.savedStateHandleProvider = savedStateHandleProvider;
    this.moneyProvider = moneyProvider;
    this.saleProvider = saleProvider;
    this.toolsProvider = toolsProvider;
  }

  @Override
  public RecordPaymentViewModel get() {
    // Every call resolves all four providers again and returns a new view model, so nothing is
    // cached between calls.
    return newInstance(savedStateHandleProvider.get(), moneyProvider.get(), saleProvider.get(), toolsProvider.get());
  }

  public static RecordPaymentViewModel_Factory create(
      Provider<SavedStateHandle> savedStateHandleProvider,
      Provider<MoneyRepository> moneyProvider, Provider<SaleRepository> saleProvider,
      Provider<ToolsRepository> toolsProvider) {
    return new RecordPaymentViewModel_Factory(savedStateHandleProvider, moneyProvider, saleProvider, toolsProvider);
  }

  /**
   * This path bypasses the providers entirely. Callers must pass the dependencies in the
   * constructor's order: SavedStateHandle, MoneyRepository, SaleRepository, ToolsRepository.
   */
  public static RecordPaymentViewModel newInstance(SavedStateHandle savedStateHandle,
      MoneyRepository money, SaleRepository sale, ToolsRepository tools) {
    return new RecordPaymentViewModel(savedStateHandle, money, sale, tools);
  }
}
