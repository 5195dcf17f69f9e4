/*
 * Builds UserFormViewModel objects for Dagger. create only stores the SavedStateHandle and
 * ToolsRepository providers, and each get call resolves both of them and passes the results to
 * newInstance, which calls the constructor. Dependencies are therefore fetched when a view model
 * is requested, not when the factory is made.
 */
package com.evtano.app.ui.screens.tools.users;

import androidx.lifecycle.SavedStateHandle;

import com.evtano.app.data.tools.ToolsRepository;

import dagger.internal.Factory;
import dagger.internal.Provider;

public final class UserFormViewModel_Factory implements Factory<UserFormViewModel> {
  private final Provider<SavedStateHandle> savedStateHandleProvider;

  private final Provider<ToolsRepository> toolsProvider;

  public UserFormViewModel_Factory(Provider<SavedStateHandle> savedStateHandleProvider,
      Provider<ToolsRepository> toolsProvider) {
    this.savedStateHandleProvider = savedStateHandleProvider;
    this.toolsProvider = toolsProvider;
  }

  @Override
  public UserFormViewModel get() {
    // Both providers are queried on every call, so whether instances are shared depends on how
    // each provider was built.
    return newInstance(savedStateHandleProvider.get(), toolsProvider.get());
  }

  public static UserFormViewModel_Factory create(
      Provider<SavedStateHandle> savedStateHandleProvider, Provider<ToolsRepository> toolsProvider) {
    return new UserFormViewModel_Factory(savedStateHandleProvider, toolsProvider);
  }

  /**
   * Lets a caller that already holds both dependencies build the view model without a factory.
   */
  public static UserFormViewModel newInstance(SavedStateHandle savedStateHandle,
      ToolsRepository tools) {
    return new UserFormViewModel(savedStateHandle, tools);
  }
}
