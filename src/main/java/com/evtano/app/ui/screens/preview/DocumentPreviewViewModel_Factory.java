/*
 * Builds DocumentPreviewViewModel instances from eight injected providers. These are saved
 * navigation state, an Android context, the invoice, quotation, purchase and business
 * repositories, a customer DAO and a books writer. The constructor and create() only store the
 * providers, and nothing is resolved until get(). get() asks each provider for a value and passes
 * the values to newInstance in constructor order.
 */
package com.evtano.app.ui.screens.preview;

import android.content.Context;

import androidx.lifecycle.SavedStateHandle;

import com.evtano.app.data.books.BooksWriter;
import com.evtano.app.data.local.dao.CustomerDao;
import com.evtano.app.data.repository.BusinessRepository;
import com.evtano.app.data.repository.InvoiceRepository;
import com.evtano.app.data.repository.PurchaseRepository;
import com.evtano.app.data.repository.QuotationRepository;

import dagger.internal.Factory;
import dagger.internal.Provider;

public final class DocumentPreviewViewModel_Factory implements Factory<DocumentPreviewViewModel> {
  private final Provider<SavedStateHandle> savedStateHandleProvider;

  private final Provider<Context> contextProvider;

  private final Provider<InvoiceRepository> invoicesProvider;

  private final Provider<QuotationRepository> quotationsProvider;

  private final Provider<PurchaseRepository> purchasesProvider;

  private final Provider<BusinessRepository> businessProvider;

  private final Provider<CustomerDao> customersProvider;

  private final Provider<BooksWriter> writerProvider;

  public DocumentPreviewViewModel_Factory(Provider<SavedStateHandle> savedStateHandleProvider,
      Provider<Context> contextProvider, Provider<InvoiceRepository> invoicesProvider,
      Provider<QuotationRepository> quotationsProvider,
      Provider<PurchaseRepository> purchasesProvider, Provider<BusinessRepository> businessProvider,
      Provider<CustomerDao> customersProvider, Provider<BooksWriter> writerProvider) {
    this.savedStateHandleProvider = savedStateHandleProvider;
    this.contextProvider = contextProvider;
    this.invoicesProvider = invoicesProvider;
    this.quotationsProvider = quotationsProvider;
    this.purchasesProvider = purchasesProvider;
    this.businessProvider = businessProvider;
    this.customersProvider = customersProvider;
    this.writerProvider = writerProvider;
  }

  @Override
  public DocumentPreviewViewModel get() {
    // Each call queries all eight providers afresh and builds a separate view model. Whether the
    // repositories and writer are shared across calls depends on how their providers are scoped,
    // not on this factory.
    return newInstance(savedStateHandleProvider.get(), contextProvider.get(), invoicesProvider.get(), quotationsProvider.get(), purchasesProvider.get(), businessProvider.get(), customersProvider.get(), writerProvider.get());
  }

  /**
   * Static entry point that wraps the providers without resolving any of them. It does the same as
   * calling the constructor.
   */
  public static DocumentPreviewViewModel_Factory create(
      Provider<SavedStateHandle> savedStateHandleProvider, Provider<Context> contextProvider,
      Provider<InvoiceRepository> invoicesProvider,
      Provider<QuotationRepository> quotationsProvider,
      Provider<PurchaseRepository> purchasesProvider, Provider<BusinessRepository> businessProvider,
      Provider<CustomerDao> customersProvider, Provider<BooksWriter> writerProvider) {
    return new DocumentPreviewViewModel_Factory(savedStateHandleProvider, contextProvider, invoicesProvider, quotationsProvider, purchasesProvider, businessProvider, customersProvider, writerProvider);
  }

  /**
   * Direct construction path that skips the providers. Callers pass already-resolved dependencies
   * in this fixed order, from the saved state handle first to the books writer last.
   */
  public static DocumentPreviewViewModel newInstance(SavedStateHandle savedStateHandle,
      Context context, InvoiceRepository invoices, QuotationRepository quotations,
      PurchaseRepository purchases, BusinessRepository business, CustomerDao customers,
      BooksWriter writer) {
    return new DocumentPreviewViewModel(savedStateHandle, context, invoices, quotations, purchases, business, customers, writer);
  }
}
