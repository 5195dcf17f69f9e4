/*
 * Builds ReturnPickViewModel instances for Dagger from four providers: a SavedStateHandle plus the
 * sale, invoice and purchase repositories. The providers are stored at construction and are only
 * asked for values when get is called. The get method then hands those values to newInstance,
 * which calls the constructor in the same argument order.
 */
package com.evtano.app.ui.screens.returns;

import androidx.lifecycle.SavedStateHandle;

import com.evtano.app.data.repository.InvoiceRepository;
import com.evtano.app.data.repository.PurchaseRepository;
import com.evtano.app.data.repository.SaleRepository;

import dagger.internal.Factory;
import dagger.internal.Provider;

public final class ReturnPickViewModel_Factory implements Factory<ReturnPickViewModel> {
  private final Provider<SavedStateHandle> savedStateHandleProvider;

  private final Provider<SaleRepository> saleProvider;

  private final Provider<InvoiceRepository> invoicesProvider;

  private final Provider<PurchaseRepository> purchasesProvider;

  public ReturnPickViewModel_Factory(Provider<SavedStateHandle> savedStateHandleProvider,
      Provider<SaleRepository> saleProvider, Provider<InvoiceRepository> invoicesProvider,
      Provider<PurchaseRepository> purchasesProvider) {
    this.savedStateHandleProvider = savedStateHandleProvider;
    this.saleProvider = saleProvider;
    this.invoicesProvider = invoicesProvider;
    this.purchasesProvider = purchasesProvider;
  }

  @Override
  public ReturnPickViewModel get() {
    // Every call resolves all four providers and returns a new view model. The argument order here
    // must match newInstance, which takes sale before invoices.
    return newInstance(savedStateHandleProvider.get(), saleProvider.get(), invoicesProvider.get(), purchasesProvider.get());
  }

  /**
   * Static way to build the factory. It does no work beyond storing the four providers.
   */
  public static ReturnPickViewModel_Factory create(
      Provider<SavedStateHandle> savedStateHandleProvider, Provider<SaleRepository> saleProvider,
      Provider<InvoiceRepository> invoicesProvider,
      Provider<PurchaseRepository> purchasesProvider) {
    return new ReturnPickViewModel_Factory(savedStateHandleProvider, saleProvider, invoicesProvider, purchasesProvider);
  }

  /**
   * Builds the view model from dependencies that are already resolved. The get method uses this
   * too, so constructor changes land here.
   */
  public static ReturnPickViewModel newInstance(SavedStateHandle savedStateHandle, SaleRepository sale,
      InvoiceRepository invoices, PurchaseRepository purchases) {
    return new ReturnPickViewModel(savedStateHandle, sale, invoices, purchases);
  }
}
