/*
 * Builds CustomerLedgerViewModel instances for Dagger from four providers held in fields. get()
 * draws one value from each provider and passes them to newInstance, which calls the constructor,
 * so every get() returns a new view model. create() wraps a set of providers in a factory, and
 * newInstance lets a caller that already holds the four values skip the providers.
 */
package com.evtano.app.ui.screens.due;

import android.content.Context;

import androidx.lifecycle.SavedStateHandle;

import com.evtano.app.data.repository.BusinessRepository;
import com.evtano.app.data.repository.DueRepository;

import dagger.internal.Factory;
import dagger.internal.Provider;

public final class CustomerLedgerViewModel_Factory implements Factory<CustomerLedgerViewModel> {
  private final Provider<SavedStateHandle> savedStateHandleProvider;

  private final Provider<DueRepository> repositoryProvider;

  private final Provider<BusinessRepository> businessProvider;

  private final Provider<Context> contextProvider;

  public CustomerLedgerViewModel_Factory(Provider<SavedStateHandle> savedStateHandleProvider,
      Provider<DueRepository> repositoryProvider, Provider<BusinessRepository> businessProvider,
      Provider<Context> contextProvider) {
    this.savedStateHandleProvider = savedStateHandleProvider;
    this.repositoryProvider = repositoryProvider;
    this.businessProvider = businessProvider;
    this.contextProvider = contextProvider;
  }

  @Override
  public CustomerLedgerViewModel get() {
    // Java evaluates arguments left to right, so the providers are asked in constructor order:
    // saved state, due repository, business repository, then context.
    return newInstance(savedStateHandleProvider.get(), repositoryProvider.get(), businessProvider.get(), contextProvider.get());
  }

  public static CustomerLedgerViewModel_Factory create(
      Provider<SavedStateHandle> savedStateHandleProvider,
      Provider<DueRepository> repositoryProvider, Provider<BusinessRepository> businessProvider,
      Provider<Context> contextProvider) {
    return new CustomerLedgerViewModel_Factory(savedStateHandleProvider, repositoryProvider, businessProvider, contextProvider);
  }

  public static CustomerLedgerViewModel newInstance(SavedStateHandle savedStateHandle,
      DueRepository repository, BusinessRepository business, Context context) {
    return new CustomerLedgerViewModel(savedStateHandle, repository, business, context);
  }
}
