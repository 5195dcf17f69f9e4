/*
 * Builds ItemDetailViewModel instances for Dagger from four providers: saved state, stock
 * repository, tools repository and sale repository. create() wraps the providers once, get()
 * resolves each of them and hands the values to newInstance(), and newInstance() calls the view
 * model constructor in that same order.
 */
package com.evtano.app.ui.screens.stock;

import androidx.lifecycle.SavedStateHandle;

import com.evtano.app.data.repository.SaleRepository;
import com.evtano.app.data.repository.StockRepository;
import com.evtano.app.data.tools.ToolsRepository;

import dagger.internal.Factory;
import dagger.internal.Provider;

@SuppressWarnings({
    "unchecked",
    "rawtypes",
    "KotlinInternal",
    "KotlinInternalInJava",
    "cast"
})
public final class ItemDetailViewModel_Factory implements Factory<ItemDetailViewModel> {
  // Providers are kept instead of resolved values, so no dependency is looked up until get() is
  // called.
  private final Provider<SavedStateHandle> savedStateHandleProvider;

  private final Provider<StockRepository> repositoryProvider;

  private final Provider<ToolsRepository> toolsProvider;

  private final Provider<SaleRepository> salesProvider;

  public ItemDetailViewModel_Factory(Provider<SavedStateHandle> savedStateHandleProvider,
      Provider<StockRepository> repositoryProvider, Provider<ToolsRepository> toolsProvider,
      Provider<SaleRepository> salesProvider) {
    this.savedStateHandleProvider = savedStateHandleProvider;
    this.repositoryProvider = repositoryProvider;
    this.toolsProvider = toolsProvider;
    this.salesProvider = salesProvider;
  }

  @Override
  public ItemDetailViewModel get() {
    // Every call resolves all four providers again and returns a new view model; this class caches
    // nothing.
    return newInstance(savedStateHandleProvider.get(), repositoryProvider.get(), toolsProvider.get(), salesProvider.get());
  }

  public static ItemDetailViewModel_Factory create(
      Provider<SavedStateHandle> savedStateHandleProvider,
      Provider<StockRepository> repositoryProvider, Provider<ToolsRepository> toolsProvider,
      Provider<SaleRepository> salesProvider) {
    // Unlike newInstance(), this builds the factory itself and leaves the providers unresolved.
    return new ItemDetailViewModel_Factory(savedStateHandleProvider, repositoryProvider, toolsProvider, salesProvider);
  }

  // Builds the view model directly from values already in hand, bypassing the providers.
  public static ItemDetailViewModel newInstance(SavedStateHandle savedStateHandle,
      StockRepository repository, ToolsRepository tools, SaleRepository sales) {
    return new ItemDetailViewModel(savedStateHandle, repository, tools, sales);
  }
}
