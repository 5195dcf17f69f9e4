/*
 * Builds ReturnFormViewModel instances for Dagger from five providers, one per constructor
 * argument: a SavedStateHandle plus the invoice, purchase, return and sale repositories. The
 * factory only stores the providers. Nothing is resolved until get is called, and each get call
 * asks every provider for a value and passes the results to newInstance. The static create and
 * newInstance methods let callers build the factory or the view model without the instance
 * constructor.
 */
package com.evtano.app.ui.screens.returns;

import androidx.lifecycle.SavedStateHandle;

import com.evtano.app.data.repository.InvoiceRepository;
import com.evtano.app.data.repository.PurchaseRepository;
import com.evtano.app.data.repository.ReturnRepository;
import com.evtano.app.data.repository.SaleRepository;

import dagger.internal.Factory;
import dagger.internal.Provider;

public final class ReturnFormViewModel_Factory implements Factory<ReturnFormViewModel> {
  private final Provider<SavedStateHandle> savedStateHandleProvider;

  private final Provider<InvoiceRepository> invoicesProvider;

  private final Provider<PurchaseRepository> purchasesProvider;

  private final Provider<ReturnRepository> returnsProvider;

  private final Provider<SaleRepository> saleProvider;

  public ReturnFormViewModel_Factory(
      Provider<SavedStateHandle> savedStateHandleProvider,
      Provider<InvoiceRepository> invoicesProvider,
      Provider<PurchaseRepository> purchasesProvider,
      Provider<ReturnRepository> returnsProvider, Provider<SaleRepository> saleProvider) {
    this.savedStateHandleProvider = savedStateHandleProvider;
    this.invoicesProvider = invoicesProvider;
    this.purchasesProvider = purchasesProvider;
    this.returnsProvider = returnsProvider;
    this.saleProvider = saleProvider;
  }

  @Override
  public ReturnFormViewModel get() {
    // Each call asks every provider for a value in constructor order and builds a new view model.
    // Whether two view models share a repository depends on how those providers are scoped, not on
    // this factory.
    return newInstance(savedStateHandleProvider.get(), invoicesProvider.get(), purchasesProvider.get(), returnsProvider.get(), saleProvider.get());
  }

  /**
   * Static entry point for building the factory. It only wraps the constructor, so the providers
   * are still not asked for anything here.
   */
  public static ReturnFormViewModel_Factory create(
      Provider<SavedStateHandle> savedStateHandleProvider,
      Provider<InvoiceRepository> invoicesProvider,
      Provider<PurchaseRepository> purchasesProvider,
      Provider<ReturnRepository> returnsProvider, Provider<SaleRepository> saleProvider) {
    return new ReturnFormViewModel_Factory(savedStateHandleProvider, invoicesProvider, purchasesProvider, returnsProvider, saleProvider);
  }

  /**
   * Builds the view model directly from dependencies that have already been resolved. The get
   * method also routes through here, so a change to the constructor signature is made in this one
   * place.
   */
  public static ReturnFormViewModel newInstance(SavedStateHandle savedStateHandle,
      InvoiceRepository invoices, PurchaseRepository purchases, ReturnRepository returns,
      SaleRepository sale) {
    return new ReturnFormViewModel(savedStateHandle, invoices, purchases, returns, sale);
  }
}
