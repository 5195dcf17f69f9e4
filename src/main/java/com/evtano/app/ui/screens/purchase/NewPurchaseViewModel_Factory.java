/*
 * Builds NewPurchaseViewModel instances from five providers: saved navigation state, sale,
 * purchase, tools and quotation repositories. The constructor and create() only store the
 * providers. get() resolves all five on each call and passes them to newInstance in constructor
 * order.
 */
package com.evtano.app.ui.screens.purchase;

import androidx.lifecycle.SavedStateHandle;

import com.evtano.app.data.repository.PurchaseRepository;
import com.evtano.app.data.repository.QuotationRepository;
import com.evtano.app.data.repository.SaleRepository;
import com.evtano.app.data.tools.ToolsRepository;

import dagger.internal.Factory;
import dagger.internal.Provider;

public final class NewPurchaseViewModel_Factory implements Factory<NewPurchaseViewModel> {
  private final Provider<SavedStateHandle> savedStateHandleProvider;

  /**
   * Despite its generic name, this provider supplies a SaleRepository. It is passed as the
   * constructor's second argument.
   */
  private final Provider<SaleRepository> repositoryProvider;

  private final Provider<PurchaseRepository> purchasesProvider;

  private final Provider<ToolsRepository> toolsProvider;

  /**
   * This provider supplies a QuotationRepository, which reaches the view model as its orders
   * parameter.
   */
  private final Provider<QuotationRepository> ordersProvider;

  public NewPurchaseViewModel_Factory(Provider<SavedStateHandle> savedStateHandleProvider,
      Provider<SaleRepository> repositoryProvider,
      Provider<PurchaseRepository> purchasesProvider, Provider<ToolsRepository> toolsProvider,
      Provider<QuotationRepository> ordersProvider) {
    this.savedStateHandleProvider = savedStateHandleProvider;
    this.repositoryProvider = repositoryProvider;
    this.purchasesProvider = purchasesProvider;
    this.toolsProvider = toolsProvider;
    this.ordersProvider = ordersProvider;
  }

  @Override
  public NewPurchaseViewModel get() {
    // Every call resolves each provider again and constructs a new view model. The saved state
    // handle comes first and the quotation repository last, matching newInstance.
    return newInstance(savedStateHandleProvider.get(), repositoryProvider.get(), purchasesProvider.get(), toolsProvider.get(), ordersProvider.get());
  }

  public static NewPurchaseViewModel_Factory create(
      Provider<SavedStateHandle> savedStateHandleProvider,
      Provider<SaleRepository> repositoryProvider,
      Provider<PurchaseRepository> purchasesProvider, Provider<ToolsRepository> toolsProvider,
      Provider<QuotationRepository> ordersProvider) {
    return new NewPurchaseViewModel_Factory(savedStateHandleProvider, repositoryProvider, purchasesProvider, toolsProvider, ordersProvider);
  }

  /**
   * Direct construction without providers. The caller supplies resolved dependencies in the same
   * order the constructor expects.
   */
  public static NewPurchaseViewModel newInstance(SavedStateHandle savedStateHandle,
      SaleRepository repository, PurchaseRepository purchases, ToolsRepository tools,
      QuotationRepository orders) {
    return new NewPurchaseViewModel(savedStateHandle, repository, purchases, tools, orders);
  }
}
