/*
 * Builds PurchaseViewModel instances from a saved state handle provider and a purchase repository
 * provider. Both are stored at construction or through create(). Each get() resolves them and
 * passes them to newInstance in that order.
 */
package com.evtano.app.ui.screens.purchase;

import androidx.lifecycle.SavedStateHandle;

import com.evtano.app.data.repository.PurchaseRepository;

import dagger.internal.Factory;
import dagger.internal.Provider;

public final class PurchaseViewModel_Factory implements Factory<PurchaseViewModel> {
  private final Provider<SavedStateHandle> savedStateHandleProvider;

  private final Provider<PurchaseRepository> repositoryProvider;

  public PurchaseViewModel_Factory(Provider<SavedStateHandle> savedStateHandleProvider,
      Provider<PurchaseRepository> repositoryProvider) {
    this.savedStateHandleProvider = savedStateHandleProvider;
    this.repositoryProvider = repositoryProvider;
  }

  @Override
  public PurchaseViewModel get() {
    // Both providers are queried on every call, so each get() produces a new view model. The saved
    // state handle always comes before the repository.
    return newInstance(savedStateHandleProvider.get(), repositoryProvider.get());
  }

  public static PurchaseViewModel_Factory create(
      Provider<SavedStateHandle> savedStateHandleProvider,
      Provider<PurchaseRepository> repositoryProvider) {
    return new PurchaseViewModel_Factory(savedStateHandleProvider, repositoryProvider);
  }

  /**
   * Direct construction without providers. The caller passes an already-resolved handle and
   * repository.
   */
  public static PurchaseViewModel newInstance(SavedStateHandle savedStateHandle,
      PurchaseRepository repository) {
    return new PurchaseViewModel(savedStateHandle, repository);
  }
}
