/*
 * Creates PartiesViewModel objects for Dagger from five providers: the SavedStateHandle and the
 * sale, invoice, purchase and due repositories. The constructor and create() only store the
 * providers and do not read them. Each get() reads all five in that order and passes the values to
 * newInstance, which calls the ViewModel constructor.
 */
package com.evtano.app.ui.screens.parties;

import androidx.lifecycle.SavedStateHandle;

import com.evtano.app.data.repository.DueRepository;
import com.evtano.app.data.repository.InvoiceRepository;
import com.evtano.app.data.repository.PurchaseRepository;
import com.evtano.app.data.repository.SaleRepository;

import dagger.internal.Factory;
import dagger.internal.Provider;

public final class PartiesViewModel_Factory implements Factory<PartiesViewModel> {
  private final Provider<SavedStateHandle> savedStateHandleProvider;

  /**
   * Supplies the SaleRepository, which newInstance receives under the parameter name repository.
   */
  private final Provider<SaleRepository> repositoryProvider;

  private final Provider<InvoiceRepository> invoicesProvider;

  private final Provider<PurchaseRepository> purchasesProvider;

  private final Provider<DueRepository> duesProvider;

  public PartiesViewModel_Factory(Provider<SavedStateHandle> savedStateHandleProvider,
      Provider<SaleRepository> repositoryProvider,
      Provider<InvoiceRepository> invoicesProvider,
      Provider<PurchaseRepository> purchasesProvider, Provider<DueRepository> duesProvider) {
    this.savedStateHandleProvider = savedStateHandleProvider;
    this.repositoryProvider = repositoryProvider;
    this.invoicesProvider = invoicesProvider;
    this.purchasesProvider = purchasesProvider;
    this.duesProvider = duesProvider;
  }

  @Override
  public PartiesViewModel get() {
    // Each call asks every provider once and builds a separate ViewModel, so the handle and
    // repositories are requested again for each instance.
    return newInstance(savedStateHandleProvider.get(), repositoryProvider.get(), invoicesProvider.get(), purchasesProvider.get(), duesProvider.get());
  }

  public static PartiesViewModel_Factory create(Provider<SavedStateHandle> savedStateHandleProvider,
      Provider<SaleRepository> repositoryProvider,
      Provider<InvoiceRepository> invoicesProvider,
      Provider<PurchaseRepository> purchasesProvider, Provider<DueRepository> duesProvider) {
    return new PartiesViewModel_Factory(savedStateHandleProvider, repositoryProvider, invoicesProvider, purchasesProvider, duesProvider);
  }

  /**
   * Takes the dependencies directly, for callers that already hold them. It adds no checks of its
   * own, so null arguments reach the constructor unchanged.
   */
  public static PartiesViewModel newInstance(SavedStateHandle savedStateHandle,
      SaleRepository repository, InvoiceRepository invoices, PurchaseRepository purchases,
      DueRepository dues) {
    return new PartiesViewModel(savedStateHandle, repository, invoices, purchases, dues);
  }
}
