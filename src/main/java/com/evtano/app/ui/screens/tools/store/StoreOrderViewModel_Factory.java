/*
 * Builds StoreOrderViewModel objects for Dagger by holding providers for a SavedStateHandle and a
 * ToolsRepository and resolving both on each get() call. create() wraps the two providers in a new
 * factory, while newInstance takes already-resolved values and calls the view model constructor.
 */
package com.evtano.app.ui.screens.tools.store;

import androidx.lifecycle.SavedStateHandle;

import com.evtano.app.data.tools.ToolsRepository;

import dagger.internal.Factory;
import dagger.internal.Provider;

public final class StoreOrderViewModel_Factory implements Factory<StoreOrderViewModel> {
  private final Provider<SavedStateHandle> savedStateHandleProvider;

  private final Provider<ToolsRepository> toolsProvider;

  public StoreOrderViewModel_Factory(Provider<SavedStateHandle> savedStateHandleProvider,
      Provider<ToolsRepository> toolsProvider) {
    this.savedStateHandleProvider = savedStateHandleProvider;
    this.toolsProvider = toolsProvider;
  }

  @Override
  public StoreOrderViewModel get() {
    // The factory keeps no instance, so every call constructs a new view model from whatever the
    // providers return.
    return newInstance(savedStateHandleProvider.get(), toolsProvider.get());
  }

  public static StoreOrderViewModel_Factory create(
      Provider<SavedStateHandle> savedStateHandleProvider,
      Provider<ToolsRepository> toolsProvider) {
    return new StoreOrderViewModel_Factory(savedStateHandleProvider, toolsProvider);
  }

  public static StoreOrderViewModel newInstance(SavedStateHandle savedStateHandle,
      ToolsRepository tools) {
    return new StoreOrderViewModel(savedStateHandle, tools);
  }
}
