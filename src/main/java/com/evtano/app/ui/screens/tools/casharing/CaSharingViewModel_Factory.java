/*
 * Creates CaSharingViewModel objects for dependency injection: the factory keeps a Provider of
 * ToolsRepository, and each get() asks that provider for a repository and passes it to
 * newInstance, which calls the constructor.
 */
package com.evtano.app.ui.screens.tools.casharing;

import com.evtano.app.data.tools.ToolsRepository;

import dagger.internal.Factory;
import dagger.internal.Provider;

public final class CaSharingViewModel_Factory implements Factory<CaSharingViewModel> {
  private final Provider<ToolsRepository> toolsProvider;

  public CaSharingViewModel_Factory(Provider<ToolsRepository> toolsProvider) {
    this.toolsProvider = toolsProvider;
  }

  @Override
  public CaSharingViewModel get() {
    // A new view model is built on every call; this factory caches nothing itself.
    return newInstance(toolsProvider.get());
  }

  public static CaSharingViewModel_Factory create(Provider<ToolsRepository> toolsProvider) {
    return new CaSharingViewModel_Factory(toolsProvider);
  }

  public static CaSharingViewModel newInstance(ToolsRepository tools) {
    return new CaSharingViewModel(tools);
  }
}
