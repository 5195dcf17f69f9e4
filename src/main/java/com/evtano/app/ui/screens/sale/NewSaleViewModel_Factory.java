/*
 * Builds NewSaleViewModel objects from eight providers, one for each constructor argument. The
 * constructor or create() only stores the providers. get() takes one value from each provider and
 * passes them to newInstance(), which calls the NewSaleViewModel constructor directly. Callers
 * that already hold all eight values can skip the providers and call newInstance() themselves.
 */
package com.evtano.app.ui.screens.sale;

import android.content.Context;

import androidx.lifecycle.SavedStateHandle;

import com.evtano.app.data.repository.BusinessRepository;
import com.evtano.app.data.repository.InvoiceRepository;
import com.evtano.app.data.repository.QuotationRepository;
import com.evtano.app.data.repository.SaleRepository;
import com.evtano.app.data.tools.ToolsRepository;
import com.evtano.app.utils.TaxSettings;

import dagger.internal.Factory;
import dagger.internal.Provider;

public final class NewSaleViewModel_Factory implements Factory<NewSaleViewModel> {
  /**
   * Each provider is kept unresolved, so building the factory only stores references and fetches
   * no dependency until get() runs.
   */
  private final Provider<SavedStateHandle> savedStateHandleProvider;

  private final Provider<SaleRepository> repositoryProvider;

  private final Provider<InvoiceRepository> invoicesProvider;

  private final Provider<QuotationRepository> quotationsProvider;

  private final Provider<TaxSettings> settingsProvider;

  private final Provider<BusinessRepository> businessesProvider;

  private final Provider<ToolsRepository> toolsProvider;

  private final Provider<Context> appContextProvider;

  public NewSaleViewModel_Factory(Provider<SavedStateHandle> savedStateHandleProvider,
      Provider<SaleRepository> repositoryProvider, Provider<InvoiceRepository> invoicesProvider,
      Provider<QuotationRepository> quotationsProvider, Provider<TaxSettings> settingsProvider,
      Provider<BusinessRepository> businessesProvider, Provider<ToolsRepository> toolsProvider,
      Provider<Context> appContextProvider) {
    this.savedStateHandleProvider = savedStateHandleProvider;
    this.repositoryProvider = repositoryProvider;
    this.invoicesProvider = invoicesProvider;
    this.quotationsProvider = quotationsProvider;
    this.settingsProvider = settingsProvider;
    this.businessesProvider = businessesProvider;
    this.toolsProvider = toolsProvider;
    this.appContextProvider = appContextProvider;
  }

  @Override
  public NewSaleViewModel get() {
    // Java evaluates arguments left to right, so the providers are asked in constructor order. If
    // a provider throws, the build stops before later providers are asked and before any
    // NewSaleViewModel exists.
    return newInstance(savedStateHandleProvider.get(), repositoryProvider.get(), invoicesProvider.get(), quotationsProvider.get(), settingsProvider.get(), businessesProvider.get(), toolsProvider.get(), appContextProvider.get());
  }

  /**
   * Static entry point that does the same as the constructor. It does no caching, so two create()
   * calls give two separate factories.
   */
  public static NewSaleViewModel_Factory create(
      Provider<SavedStateHandle> savedStateHandleProvider,
      Provider<SaleRepository> repositoryProvider,
      Provider<InvoiceRepository> invoicesProvider,
      Provider<QuotationRepository> quotationsProvider,
      Provider<TaxSettings> settingsProvider,
      Provider<BusinessRepository> businessesProvider,
      Provider<ToolsRepository> toolsProvider,
      Provider<Context> appContextProvider) {
    return new NewSaleViewModel_Factory(savedStateHandleProvider, repositoryProvider, invoicesProvider, quotationsProvider, settingsProvider, businessesProvider, toolsProvider, appContextProvider);
  }

  /**
   * Parameters match the NewSaleViewModel constructor one to one. Adding or reordering a
   * constructor parameter needs the same change here, in get(), in create() and in the constructor
   * above.
   */
  public static NewSaleViewModel newInstance(SavedStateHandle savedStateHandle,
      SaleRepository repository, InvoiceRepository invoices, QuotationRepository quotations,
      TaxSettings settings, BusinessRepository businesses, ToolsRepository tools, Context appContext) {
    return new NewSaleViewModel(savedStateHandle, repository, invoices, quotations, settings, businesses, tools, appContext);
  }
}
