/*
 * Builds DueBookViewModel instances for Dagger. get() takes one value each from the repository and
 * context providers and passes them to newInstance, which calls the constructor, so each get()
 * yields a new view model. create() wraps a pair of providers, and newInstance serves callers that
 * already hold both values.
 */
package com.evtano.app.ui.screens.due;

import android.content.Context;

import com.evtano.app.data.repository.DueRepository;

import dagger.internal.Factory;
import dagger.internal.Provider;

public final class DueBookViewModel_Factory implements Factory<DueBookViewModel> {
  private final Provider<DueRepository> repositoryProvider;

  private final Provider<Context> contextProvider;

  public DueBookViewModel_Factory(Provider<DueRepository> repositoryProvider,
      Provider<Context> contextProvider) {
    this.repositoryProvider = repositoryProvider;
    this.contextProvider = contextProvider;
  }

  @Override
  public DueBookViewModel get() {
    return newInstance(repositoryProvider.get(), contextProvider.get());
  }

  public static DueBookViewModel_Factory create(Provider<DueRepository> repositoryProvider,
      Provider<Context> contextProvider) {
    return new DueBookViewModel_Factory(repositoryProvider, contextProvider);
  }

  public static DueBookViewModel newInstance(DueRepository repository, Context context) {
    return new DueBookViewModel(repository, context);
  }
}
