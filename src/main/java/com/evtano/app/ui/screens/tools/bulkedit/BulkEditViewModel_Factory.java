/*
 * Creates BulkEditViewModel objects for dependency injection: the factory keeps a Provider of
 * ToolsRepository, and each get() asks it for a repository and passes that to newInstance, which
 * calls the constructor.
 */
package com.evtano.app.ui.screens.tools.bulkedit;

import com.evtano.app.data.tools.ToolsRepository;

import dagger.internal.Factory;
import dagger.internal.Provider;

public final class BulkEditViewModel_Factory implements Factory<BulkEditViewModel> {
  private final Provider<ToolsRepository> toolsProvider;

  public BulkEditViewModel_Factory(Provider<ToolsRepository> toolsProvider) {
    this.toolsProvider = toolsProvider;
  }

  @Override
  public BulkEditViewModel get() {
    // A new view model is built on every call; this factory caches nothing itself.
    return newInstance(toolsProvider.get());
  }

  public static BulkEditViewModel_Factory create(Provider<ToolsRepository> toolsProvider) {
    return new BulkEditViewModel_Factory(toolsProvider);
  }

  public static BulkEditViewModel newInstance(ToolsRepository tools) {
    return new BulkEditViewModel(tools);
  }
}
