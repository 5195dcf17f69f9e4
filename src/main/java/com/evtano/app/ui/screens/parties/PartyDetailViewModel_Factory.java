/*
 * Creates PartyDetailViewModel objects for Dagger from ten providers: the SavedStateHandle, the
 * sale, invoice, purchase, feed and due repositories, the books writer, the business and tools
 * repositories, and the Context. The constructor and create() only store the providers. The values
 * are fetched in get(), which passes them in that fixed order to newInstance, and newInstance
 * calls the ViewModel constructor.
 */
package com.evtano.app.ui.screens.parties;

import android.content.Context;

import androidx.lifecycle.SavedStateHandle;

import com.evtano.app.data.books.BooksWriter;
import com.evtano.app.data.repository.BusinessRepository;
import com.evtano.app.data.repository.DueRepository;
import com.evtano.app.data.repository.FeedRepository;
import com.evtano.app.data.repository.InvoiceRepository;
import com.evtano.app.data.repository.PurchaseRepository;
import com.evtano.app.data.repository.SaleRepository;
import com.evtano.app.data.tools.ToolsRepository;

import dagger.internal.Factory;
import dagger.internal.Provider;

public final class PartyDetailViewModel_Factory implements Factory<PartyDetailViewModel> {
  /**
   * This provider is asked once per get(), so each ViewModel receives whatever handle the provider
   * returns at that moment.
   */
  private final Provider<SavedStateHandle> savedStateHandleProvider;

  private final Provider<SaleRepository> salesProvider;

  private final Provider<InvoiceRepository> invoicesProvider;

  private final Provider<PurchaseRepository> purchasesProvider;

  private final Provider<FeedRepository> feedProvider;

  private final Provider<DueRepository> duesProvider;

  private final Provider<BooksWriter> writerProvider;

  private final Provider<BusinessRepository> businessProvider;

  private final Provider<ToolsRepository> toolsProvider;

  /**
   * The Context comes last in get(), create() and newInstance alike.
   */
  private final Provider<Context> contextProvider;

  public PartyDetailViewModel_Factory(Provider<SavedStateHandle> savedStateHandleProvider,
      Provider<SaleRepository> salesProvider, Provider<InvoiceRepository> invoicesProvider,
      Provider<PurchaseRepository> purchasesProvider, Provider<FeedRepository> feedProvider,
      Provider<DueRepository> duesProvider, Provider<BooksWriter> writerProvider,
      Provider<BusinessRepository> businessProvider, Provider<ToolsRepository> toolsProvider,
      Provider<Context> contextProvider) {
    this.savedStateHandleProvider = savedStateHandleProvider;
    this.salesProvider = salesProvider;
    this.invoicesProvider = invoicesProvider;
    this.purchasesProvider = purchasesProvider;
    this.feedProvider = feedProvider;
    this.duesProvider = duesProvider;
    this.writerProvider = writerProvider;
    this.businessProvider = businessProvider;
    this.toolsProvider = toolsProvider;
    this.contextProvider = contextProvider;
  }

  @Override
  public PartyDetailViewModel get() {
    // Reads all ten providers once per call and returns a separate ViewModel each time. A provider
    // that throws here stops creation before the ViewModel constructor runs.
    return newInstance(savedStateHandleProvider.get(), salesProvider.get(), invoicesProvider.get(), purchasesProvider.get(), feedProvider.get(), duesProvider.get(), writerProvider.get(), businessProvider.get(), toolsProvider.get(), contextProvider.get());
  }

  /**
   * Returns a new factory on each call, unlike the key-module factories that share one instance.
   * No provider is read until get() is called.
   */
  public static PartyDetailViewModel_Factory create(
      Provider<SavedStateHandle> savedStateHandleProvider,
      Provider<SaleRepository> salesProvider, Provider<InvoiceRepository> invoicesProvider,
      Provider<PurchaseRepository> purchasesProvider, Provider<FeedRepository> feedProvider,
      Provider<DueRepository> duesProvider, Provider<BooksWriter> writerProvider,
      Provider<BusinessRepository> businessProvider, Provider<ToolsRepository> toolsProvider,
      Provider<Context> contextProvider) {
    return new PartyDetailViewModel_Factory(savedStateHandleProvider, salesProvider, invoicesProvider, purchasesProvider, feedProvider, duesProvider, writerProvider, businessProvider, toolsProvider, contextProvider);
  }

  /**
   * Skips the providers for callers that already hold every dependency. The argument order (sales,
   * invoices, purchases, feed, dues, writer, business, tools, context) must match the ViewModel
   * constructor.
   */
  public static PartyDetailViewModel newInstance(SavedStateHandle savedStateHandle,
      SaleRepository sales, InvoiceRepository invoices, PurchaseRepository purchases,
      FeedRepository feed, DueRepository dues, BooksWriter writer, BusinessRepository business,
      ToolsRepository tools, Context context) {
    return new PartyDetailViewModel(savedStateHandle, sales, invoices, purchases, feed, dues, writer, business, tools, context);
  }
}
