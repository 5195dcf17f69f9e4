/*
 * Builds QuotationDetailViewModel for Dagger/Hilt from seven dependency providers. The constructor
 * and create only store the providers; get asks each one for its value and passes the values, in a
 * fixed order, to newInstance, which calls the view model's constructor. Nothing is resolved when
 * the factory is built, so a dependency is obtained only when a view model is requested.
 */
package com.evtano.app.ui.screens.quotation;

import android.content.Context;

import androidx.lifecycle.SavedStateHandle;

import com.evtano.app.data.books.BooksWriter;
import com.evtano.app.data.local.dao.CustomerDao;
import com.evtano.app.data.repository.BusinessRepository;
import com.evtano.app.data.repository.QuotationRepository;
import com.evtano.app.data.tools.ToolsRepository;

import dagger.internal.Factory;
import dagger.internal.Provider;

public final class QuotationDetailViewModel_Factory implements Factory<QuotationDetailViewModel> {
  private final Provider<SavedStateHandle> savedStateHandleProvider;

  private final Provider<QuotationRepository> repoProvider;

  private final Provider<BusinessRepository> businessProvider;

  private final Provider<CustomerDao> customersProvider;

  private final Provider<Context> contextProvider;

  private final Provider<BooksWriter> writerProvider;

  private final Provider<ToolsRepository> toolsProvider;

  public QuotationDetailViewModel_Factory(Provider<SavedStateHandle> savedStateHandleProvider,
      Provider<QuotationRepository> repoProvider,
      Provider<BusinessRepository> businessProvider, Provider<CustomerDao> customersProvider,
      Provider<Context> contextProvider, Provider<BooksWriter> writerProvider,
      Provider<ToolsRepository> toolsProvider) {
    this.savedStateHandleProvider = savedStateHandleProvider;
    this.repoProvider = repoProvider;
    this.businessProvider = businessProvider;
    this.customersProvider = customersProvider;
    this.contextProvider = contextProvider;
    this.writerProvider = writerProvider;
    this.toolsProvider = toolsProvider;
  }

  @Override
  public QuotationDetailViewModel get() {
    // Each call asks every provider again and constructs a new view model, so two get calls give
    // two separate instances; whether the dependencies inside them are shared is up to each
    // provider.
    return newInstance(savedStateHandleProvider.get(), repoProvider.get(), businessProvider.get(), customersProvider.get(), contextProvider.get(), writerProvider.get(), toolsProvider.get());
  }

  public static QuotationDetailViewModel_Factory create(
      Provider<SavedStateHandle> savedStateHandleProvider,
      Provider<QuotationRepository> repoProvider, Provider<BusinessRepository> businessProvider,
      Provider<CustomerDao> customersProvider, Provider<Context> contextProvider,
      Provider<BooksWriter> writerProvider, Provider<ToolsRepository> toolsProvider) {
    // Static form of the constructor, which lets callers obtain the factory without calling new.
    return new QuotationDetailViewModel_Factory(savedStateHandleProvider, repoProvider, businessProvider, customersProvider, contextProvider, writerProvider, toolsProvider);
  }

  public static QuotationDetailViewModel newInstance(SavedStateHandle savedStateHandle,
      QuotationRepository repo, BusinessRepository business, CustomerDao customers, Context context,
      BooksWriter writer, ToolsRepository tools) {
    // Takes ready values rather than providers, so a caller that already holds all seven
    // dependencies can build the view model directly; the arguments go to the constructor in
    // exactly the order received.
    return new QuotationDetailViewModel(savedStateHandle, repo, business, customers, context, writer, tools);
  }
}
