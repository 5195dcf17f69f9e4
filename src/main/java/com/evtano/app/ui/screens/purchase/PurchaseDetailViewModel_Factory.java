/*
 * Builds PurchaseDetailViewModel instances from seven providers. These are saved navigation state,
 * the purchase and business repositories, a customer DAO, an Android context, a books writer and a
 * tools repository. The constructor and create() only keep the providers. get() resolves all seven
 * each time and hands them to newInstance in constructor order.
 */
package com.evtano.app.ui.screens.purchase;

import android.content.Context;

import androidx.lifecycle.SavedStateHandle;

import com.evtano.app.data.books.BooksWriter;
import com.evtano.app.data.local.dao.CustomerDao;
import com.evtano.app.data.repository.BusinessRepository;
import com.evtano.app.data.repository.PurchaseRepository;
import com.evtano.app.data.tools.ToolsRepository;

import dagger.internal.Factory;
import dagger.internal.Provider;

public final class PurchaseDetailViewModel_Factory implements Factory<PurchaseDetailViewModel> {
  private final Provider<SavedStateHandle> savedStateHandleProvider;

  private final Provider<PurchaseRepository> repoProvider;

  private final Provider<BusinessRepository> businessProvider;

  /**
   * Named for suppliers but typed as CustomerDao, so supplier data reaches the view model through
   * the customer DAO.
   */
  private final Provider<CustomerDao> suppliersProvider;

  private final Provider<Context> contextProvider;

  private final Provider<BooksWriter> writerProvider;

  private final Provider<ToolsRepository> toolsProvider;

  public PurchaseDetailViewModel_Factory(Provider<SavedStateHandle> savedStateHandleProvider,
      Provider<PurchaseRepository> repoProvider, Provider<BusinessRepository> businessProvider,
      Provider<CustomerDao> suppliersProvider, Provider<Context> contextProvider,
      Provider<BooksWriter> writerProvider, Provider<ToolsRepository> toolsProvider) {
    this.savedStateHandleProvider = savedStateHandleProvider;
    this.repoProvider = repoProvider;
    this.businessProvider = businessProvider;
    this.suppliersProvider = suppliersProvider;
    this.contextProvider = contextProvider;
    this.writerProvider = writerProvider;
    this.toolsProvider = toolsProvider;
  }

  @Override
  public PurchaseDetailViewModel get() {
    // Each call resolves every provider again and builds a separate view model. The context is
    // passed fifth, after the DAO, to match the constructor's parameter list.
    return newInstance(savedStateHandleProvider.get(), repoProvider.get(), businessProvider.get(), suppliersProvider.get(), contextProvider.get(), writerProvider.get(), toolsProvider.get());
  }

  /**
   * Static entry point that only wraps the providers. No dependency is resolved until get() runs.
   */
  public static PurchaseDetailViewModel_Factory create(
      Provider<SavedStateHandle> savedStateHandleProvider,
      Provider<PurchaseRepository> repoProvider, Provider<BusinessRepository> businessProvider,
      Provider<CustomerDao> suppliersProvider, Provider<Context> contextProvider,
      Provider<BooksWriter> writerProvider, Provider<ToolsRepository> toolsProvider) {
    return new PurchaseDetailViewModel_Factory(savedStateHandleProvider, repoProvider, businessProvider, suppliersProvider, contextProvider, writerProvider, toolsProvider);
  }

  /**
   * Direct construction without providers. Callers must pass resolved dependencies in this order,
   * from the saved state handle first to the tools repository last.
   */
  public static PurchaseDetailViewModel newInstance(SavedStateHandle savedStateHandle,
      PurchaseRepository repo, BusinessRepository business, CustomerDao suppliers, Context context,
      BooksWriter writer, ToolsRepository tools) {
    return new PurchaseDetailViewModel(savedStateHandle, repo, business, suppliers, context, writer, tools);
  }
}
