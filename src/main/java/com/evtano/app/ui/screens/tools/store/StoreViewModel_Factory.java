/*
 * Builds StoreViewModel objects for Dagger from a single ToolsRepository provider, which is
 * resolved anew on each get() call. create() wraps the provider in a new factory, and newInstance
 * calls the constructor with an already-resolved repository.
 */
package com.evtano.app.ui.screens.tools.store;

import com.evtano.app.data.tools.ToolsRepository;

import dagger.internal.Factory;
import dagger.internal.Provider;

public final class StoreViewModel_Factory implements Factory<StoreViewModel> {
  private final Provider<ToolsRepository> toolsProvider;

  public StoreViewModel_Factory(Provider<ToolsRepository> toolsProvider) {
    this.toolsProvider = toolsProvider;
  }

  @Override
  public StoreViewModel get() {
    return newInstance(toolsProvider.get());
  }

  public static StoreViewModel_Factory create(Provider<ToolsRepository> toolsProvider) {
    return new StoreViewModel_Factory(toolsProvider);
  }

  public static StoreViewModel newInstance(ToolsRepository tools) {
    return new StoreViewModel(tools);
  }
}
