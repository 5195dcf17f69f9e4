/*
 * Builds StaffDetailViewModel instances for Dagger. The factory stores providers for a
 * SavedStateHandle and a ToolsRepository, and get() asks both on every call before passing the
 * results to newInstance, which calls the constructor.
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
public final class StaffDetailViewModel_Factory implements Factory<StaffDetailViewModel> {
  private final Provider<SavedStateHandle> savedStateHandleProvider;

  private final Provider<ToolsRepository> toolsProvider;

  public StaffDetailViewModel_Factory(Provider<SavedStateHandle> savedStateHandleProvider,
      Provider<ToolsRepository> toolsProvider) {
    this.savedStateHandleProvider = savedStateHandleProvider;
    this.toolsProvider = toolsProvider;
  }

  @Override
  public StaffDetailViewModel get() {
    // The handle is fetched before the repository, matching the constructor's parameter order. The
    // factory keeps only the providers, so it holds neither value between calls.
    return newInstance(savedStateHandleProvider.get(), toolsProvider.get());
  }

  public static StaffDetailViewModel_Factory create(
      Provider<SavedStateHandle> savedStateHandleProvider,
      Provider<ToolsRepository> toolsProvider) {
    return new StaffDetailViewModel_Factory(savedStateHandleProvider, toolsProvider);
  }

  // Lets callers build the view model directly from ready values, bypassing the providers.
  public static StaffDetailViewModel newInstance(SavedStateHandle savedStateHandle,
      ToolsRepository tools) {
    return new StaffDetailViewModel(savedStateHandle, tools);
  }
}
