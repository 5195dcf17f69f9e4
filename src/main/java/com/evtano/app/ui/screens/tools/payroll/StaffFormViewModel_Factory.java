/*
 * Builds StaffFormViewModel instances for Dagger. get() pulls a SavedStateHandle and a
 * ToolsRepository from the stored providers on each call and hands them to newInstance, which
 * passes them to the constructor in that order.
 */
package com.evtano.app.ui.screens.tools.payroll;

import androidx.lifecycle.SavedStateHandle;

import com.evtano.app.data.tools.ToolsRepository;

import dagger.internal.Factory;
import dagger.internal.Provider;

@SuppressWarnings({
    "unchecked",
    "rawtypes",
    "KotlinInternal",
    "KotlinInternalInJava"
})
public final class StaffFormViewModel_Factory implements Factory<StaffFormViewModel> {
  // The factory keeps providers, not values, so each get() can receive a different handle or
  // repository.
  private final Provider<SavedStateHandle> savedStateHandleProvider;

  private final Provider<ToolsRepository> toolsProvider;

  public StaffFormViewModel_Factory(Provider<SavedStateHandle> savedStateHandleProvider,
      Provider<ToolsRepository> toolsProvider) {
    this.savedStateHandleProvider = savedStateHandleProvider;
    this.toolsProvider = toolsProvider;
  }

  @Override
  public StaffFormViewModel get() {
    return newInstance(savedStateHandleProvider.get(), toolsProvider.get());
  }

  public static StaffFormViewModel_Factory create(
      Provider<SavedStateHandle> savedStateHandleProvider,
      Provider<ToolsRepository> toolsProvider) {
    return new StaffFormViewModel_Factory(savedStateHandleProvider, toolsProvider);
  }

  // A direct constructor path that needs no providers. Its parameter order must match
  // StaffFormViewModel's constructor.
  public static StaffFormViewModel newInstance(SavedStateHandle savedStateHandle,
      ToolsRepository tools) {
    return new StaffFormViewModel(savedStateHandle, tools);
  }
}
