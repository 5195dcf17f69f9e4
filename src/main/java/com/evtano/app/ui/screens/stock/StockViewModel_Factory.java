/*
 * Builds StockViewModel instances for Dagger from one stock repository provider. create() wraps
 * the provider, and get() resolves it and passes the value to newInstance().
 */
package com.evtano.app.ui.screens.stock;

import com.evtano.app.data.repository.StockRepository;

import dagger.internal.Factory;
import dagger.internal.Provider;

@SuppressWarnings({
    "unchecked",
    "rawtypes",
    "KotlinInternal",
    "KotlinInternalInJava",
    "cast"
})
public final class StockViewModel_Factory implements Factory<StockViewModel> {
  private final Provider<StockRepository> repositoryProvider;

  public StockViewModel_Factory(Provider<StockRepository> repositoryProvider) {
    this.repositoryProvider = repositoryProvider;
  }

  @Override
  public StockViewModel get() {
    // Resolves the provider on every call, so each call returns a new view model.
    return newInstance(repositoryProvider.get());
  }

  public static StockViewModel_Factory create(
      Provider<StockRepository> repositoryProvider) {
    return new StockViewModel_Factory(repositoryProvider);
  }

  // Builds the view model from a repository already in hand, without a provider.
  public static StockViewModel newInstance(StockRepository repository) {
    return new StockViewModel(repository);
  }
}
