/*
 * Builds ProductFormViewModel instances for Dagger from four providers: saved state, stock
 * repository, Android Context and tax settings. create() stores the providers, get() resolves each
 * one, and newInstance() passes the values to the constructor in that order.
 */
package com.evtano.app.ui.screens.stock;

import android.content.Context;

import androidx.lifecycle.SavedStateHandle;

import com.evtano.app.data.repository.StockRepository;
import com.evtano.app.utils.TaxSettings;

import dagger.internal.Factory;
import dagger.internal.Provider;

@SuppressWarnings({
    "unchecked",
    "rawtypes",
    "KotlinInternal",
    "KotlinInternalInJava",
    "cast"
})
public final class ProductFormViewModel_Factory implements Factory<ProductFormViewModel> {
  // Holding providers defers every lookup until get() runs.
  private final Provider<SavedStateHandle> savedStateHandleProvider;

  private final Provider<StockRepository> repositoryProvider;

  // The Context reaches the view model through this provider, so which Context it is depends on
  // how the provider is bound.
  private final Provider<Context> contextProvider;

  private final Provider<TaxSettings> settingsProvider;

  public ProductFormViewModel_Factory(Provider<SavedStateHandle> savedStateHandleProvider,
      Provider<StockRepository> repositoryProvider, Provider<Context> contextProvider,
      Provider<TaxSettings> settingsProvider) {
    this.savedStateHandleProvider = savedStateHandleProvider;
    this.repositoryProvider = repositoryProvider;
    this.contextProvider = contextProvider;
    this.settingsProvider = settingsProvider;
  }

  @Override
  public ProductFormViewModel get() {
    // Each call resolves all four providers afresh and returns a new view model; nothing is kept
    // between calls.
    return newInstance(savedStateHandleProvider.get(), repositoryProvider.get(), contextProvider.get(), settingsProvider.get());
  }

  public static ProductFormViewModel_Factory create(
      Provider<SavedStateHandle> savedStateHandleProvider,
      Provider<StockRepository> repositoryProvider, Provider<Context> contextProvider,
      Provider<TaxSettings> settingsProvider) {
    return new ProductFormViewModel_Factory(savedStateHandleProvider, repositoryProvider, contextProvider, settingsProvider);
  }

  // Builds the view model directly from resolved values, so callers that already hold them do not
  // need providers.
  public static ProductFormViewModel newInstance(SavedStateHandle savedStateHandle,
      StockRepository repository, Context context, TaxSettings settings) {
    return new ProductFormViewModel(savedStateHandle, repository, context, settings);
  }
}
