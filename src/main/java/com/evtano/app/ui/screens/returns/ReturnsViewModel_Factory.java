/*
 * Builds ReturnsViewModel instances for Dagger from two providers: a SavedStateHandle and the
 * return repository. Both are stored at construction and only resolved inside get, which passes
 * them to newInstance.
 */
package com.evtano.app.ui.screens.returns;

import androidx.lifecycle.SavedStateHandle;

import com.evtano.app.data.repository.ReturnRepository;

import dagger.internal.Factory;
import dagger.internal.Provider;

public final class ReturnsViewModel_Factory implements Factory<ReturnsViewModel> {
  private final Provider<SavedStateHandle> savedStateHandleProvider;

  private final Provider<ReturnRepository> repoProvider;

  public ReturnsViewModel_Factory(Provider<SavedStateHandle> savedStateHandleProvider,
      Provider<ReturnRepository> repoProvider) {
    this.savedStateHandleProvider = savedStateHandleProvider;
    this.repoProvider = repoProvider;
  }

  @Override
  public ReturnsViewModel get() {
    // Each call resolves both providers and builds a new view model.
    return newInstance(savedStateHandleProvider.get(), repoProvider.get());
  }

  public static ReturnsViewModel_Factory create(
      Provider<SavedStateHandle> savedStateHandleProvider,
      Provider<ReturnRepository> repoProvider) {
    return new ReturnsViewModel_Factory(savedStateHandleProvider, repoProvider);
  }

  /**
   * Builds the view model from resolved values. The get method also calls this.
   */
  public static ReturnsViewModel newInstance(SavedStateHandle savedStateHandle,
      ReturnRepository repo) {
    return new ReturnsViewModel(savedStateHandle, repo);
  }
}
