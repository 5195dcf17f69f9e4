/*
 * Builds an InvoiceDetailViewModel from seven dependencies. These are a SavedStateHandle, the
 * invoice and business repositories, a CustomerDao, a Context, a BooksWriter and a
 * ToolsRepository. Each is held as a provider. get resolves all seven and passes them to
 * newInstance, which calls the view model's constructor, and create is a static alternative to the
 * constructor.
 */
package com.evtano.app.ui.screens.invoice;

import android.content.Context;

import androidx.lifecycle.SavedStateHandle;

import com.evtano.app.data.books.BooksWriter;
import com.evtano.app.data.local.dao.CustomerDao;
import com.evtano.app.data.repository.BusinessRepository;
import com.evtano.app.data.repository.InvoiceRepository;
import com.evtano.app.data.tools.ToolsRepository;

import dagger.internal.Factory;
import dagger.internal.Provider;

public final class InvoiceDetailViewModel_Factory implements Factory<InvoiceDetailViewModel> {
  /**
   * The SavedStateHandle comes from a provider like every other dependency, so each get receives
   * whatever handle the provider supplies at that call rather than one fixed when the factory was
   * made.
   */
  private final Provider<SavedStateHandle> savedStateHandleProvider;

  private final Provider<InvoiceRepository> repositoryProvider;

  private final Provider<BusinessRepository> businessProvider;

  private final Provider<CustomerDao> customersProvider;

  private final Provider<Context> contextProvider;

  private final Provider<BooksWriter> writerProvider;

  private final Provider<ToolsRepository> toolsProvider;

  public InvoiceDetailViewModel_Factory(Provider<SavedStateHandle> savedStateHandleProvider,
      Provider<InvoiceRepository> repositoryProvider,
      Provider<BusinessRepository> businessProvider, Provider<CustomerDao> customersProvider,
      Provider<Context> contextProvider, Provider<BooksWriter> writerProvider,
      Provider<ToolsRepository> toolsProvider) {
    this.savedStateHandleProvider = savedStateHandleProvider;
    this.repositoryProvider = repositoryProvider;
    this.businessProvider = businessProvider;
    this.customersProvider = customersProvider;
    this.contextProvider = contextProvider;
    this.writerProvider = writerProvider;
    this.toolsProvider = toolsProvider;
  }

  @Override
  public InvoiceDetailViewModel get() {
    // The arguments are evaluated left to right, with each provider called once per get. An
    // exception from one provider leaves the later providers uncalled and builds no view model.
    return newInstance(savedStateHandleProvider.get(), repositoryProvider.get(), businessProvider.get(), customersProvider.get(), contextProvider.get(), writerProvider.get(), toolsProvider.get());
  }

  public static InvoiceDetailViewModel_Factory create(
      Provider<SavedStateHandle> savedStateHandleProvider,
      Provider<InvoiceRepository> repositoryProvider,
      Provider<BusinessRepository> businessProvider, Provider<CustomerDao> customersProvider,
      Provider<Context> contextProvider, Provider<BooksWriter> writerProvider,
      Provider<ToolsRepository> toolsProvider) {
    return new InvoiceDetailViewModel_Factory(savedStateHandleProvider, repositoryProvider, businessProvider, customersProvider, contextProvider, writerProvider, toolsProvider);
  }

  public static InvoiceDetailViewModel newInstance(SavedStateHandle savedStateHandle,
      InvoiceRepository repository, BusinessRepository business, CustomerDao customers,
      Context context, BooksWriter writer, ToolsRepository tools) {
    // newInstance bypasses the providers, so a caller that already holds a SavedStateHandle and
    // the other six objects can build the view model directly.
    return new InvoiceDetailViewModel(savedStateHandle, repository, business, customers, context, writer, tools);
  }
}
