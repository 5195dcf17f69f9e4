/*
 * Builds CloseFyViewModel instances for Dagger: create wraps a ToolsRepository provider in a new
 * factory, and each get call pulls a repository from that provider and hands it to newInstance,
 * which calls the constructor.
 */
package com.evtano.app.ui.screens.tools.closefy;

import com.evtano.app.data.tools.ToolsRepository;

import dagger.internal.Factory;
import dagger.internal.Provider;

public final class CloseFyViewModel_Factory implements Factory<CloseFyViewModel> {
  private final Provider<ToolsRepository> toolsProvider;

  public CloseFyViewModel_Factory(Provider<ToolsRepository> toolsProvider) {
    this.toolsProvider = toolsProvider;
  }

  @Override
  public CloseFyViewModel get() {
    // The repository is requested only when get runs, not when the factory is built.
    return newInstance(toolsProvider.get());
  }

  public static CloseFyViewModel_Factory create(Provider<ToolsRepository> toolsProvider) {
    return new CloseFyViewModel_Factory(toolsProvider);
  }

  public static CloseFyViewModel newInstance(ToolsRepository tools) {
    return new CloseFyViewModel(tools);
  }
}
