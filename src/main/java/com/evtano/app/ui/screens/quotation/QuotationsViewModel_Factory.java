/*
 * Builds QuotationsViewModel for Dagger/Hilt from a SavedStateHandle provider and a
 * QuotationRepository provider. The constructor or create stores them; get draws one value from
 * each and hands both to newInstance, which calls the view model's constructor.
 */
package com.evtano.app.ui.screens.quotation;

import androidx.lifecycle.SavedStateHandle;

import com.evtano.app.data.repository.QuotationRepository;

import dagger.internal.Factory;
import dagger.internal.Provider;

public final class QuotationsViewModel_Factory implements Factory<QuotationsViewModel> {
  private final Provider<SavedStateHandle> savedStateHandleProvider;

  private final Provider<QuotationRepository> repositoryProvider;

  public QuotationsViewModel_Factory(Provider<SavedStateHandle> savedStateHandleProvider,
      Provider<QuotationRepository> repositoryProvider) {
    this.savedStateHandleProvider = savedStateHandleProvider;
    this.repositoryProvider = repositoryProvider;
  }

  @Override
  public QuotationsViewModel get() {
    // A new view model is constructed on every call, using dependencies fetched from the providers
    // at that moment.
    return newInstance(savedStateHandleProvider.get(), repositoryProvider.get());
  }

  public static QuotationsViewModel_Factory create(
      Provider<SavedStateHandle> savedStateHandleProvider,
      Provider<QuotationRepository> repositoryProvider) {
    return new QuotationsViewModel_Factory(savedStateHandleProvider, repositoryProvider);
  }

  /**
   * Usable without providers when both values are already at hand.
   */
  public static QuotationsViewModel newInstance(SavedStateHandle savedStateHandle,
      QuotationRepository repository) {
    return new QuotationsViewModel(savedStateHandle, repository);
  }
}
