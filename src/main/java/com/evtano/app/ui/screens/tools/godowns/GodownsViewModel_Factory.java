/*
 * Builds GodownsViewModel instances for Dagger: create wraps a ToolsRepository provider in a new
 * factory, and each get call pulls a repository from that provider and hands it to newInstance,
 * which calls the constructor.
 */
package com.evtano.app.ui.screens.tools.godowns;

import com.evtano.app.data.tools.ToolsRepository;

import dagger.internal.Factory;
import dagger.internal.Provider;

public final class GodownsViewModel_Factory implements Factory<GodownsViewModel> {
  private final Provider<ToolsRepository> toolsProvider;

  public GodownsViewModel_Factory(Provider<ToolsRepository> toolsProvider) {
    this.toolsProvider = toolsProvider;
  }

  @Override
  public GodownsViewModel get() {
    // The repository is requested only when get runs, not when the factory is built.
    return newInstance(toolsProvider.get());
  }

  public static GodownsViewModel_Factory create(Provider<ToolsRepository> toolsProvider) {
    return new GodownsViewModel_Factory(toolsProvider);
  }

  public static GodownsViewModel newInstance(ToolsRepository tools) {
    return new GodownsViewModel(tools);
  }
}
