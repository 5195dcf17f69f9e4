/*
 * Supplies AutomateViewModel objects to Dagger: the factory keeps providers for a SavedStateHandle
 * and a ToolsRepository, and each get call fetches one of each and passes them to newInstance,
 * yielding a new view model per call.
 */
package com.evtano.app.ui.screens.tools.recurring;

import androidx.lifecycle.SavedStateHandle;

import com.evtano.app.data.tools.ToolsRepository;

import dagger.internal.Factory;
import dagger.internal.Provider;

public final class AutomateViewModel_Factory implements Factory<AutomateViewModel> {
  private final Provider<SavedStateHandle> savedStateHandleProvider;

  private final Provider<ToolsRepository> toolsProvider;

  public AutomateViewModel_Factory(Provider<SavedStateHandle> savedStateHandleProvider,
      Provider<ToolsRepository> toolsProvider) {
    this.savedStateHandleProvider = savedStateHandleProvider;
    this.toolsProvider = toolsProvider;
  }

  @Override
  public AutomateViewModel get() {
    // Arguments go in constructor order, handle first and repository second, so reordering the
    // constructor means updating both this call and newInstance.
    return newInstance(savedStateHandleProvider.get(), toolsProvider.get());
  }

  public static AutomateViewModel_Factory create(
      Provider<SavedStateHandle> savedStateHandleProvider, Provider<ToolsRepository> toolsProvider) {
    return new AutomateViewModel_Factory(savedStateHandleProvider, toolsProvider);
  }

  public static AutomateViewModel newInstance(SavedStateHandle savedStateHandle,
      ToolsRepository tools) {
    return new AutomateViewModel(savedStateHandle, tools);
  }
}
