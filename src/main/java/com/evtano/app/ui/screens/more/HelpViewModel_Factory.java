/*
 * Supplies HelpViewModel instances to Dagger: each get call resolves the stored ToolsRepository
 * provider and hands the result to newInstance.
 */
package com.evtano.app.ui.screens.more;

import com.evtano.app.data.tools.ToolsRepository;

import dagger.internal.Factory;
import dagger.internal.Provider;

public final class HelpViewModel_Factory implements Factory<HelpViewModel> {
  private final Provider<ToolsRepository> toolsProvider;

  public HelpViewModel_Factory(Provider<ToolsRepository> toolsProvider) {
    this.toolsProvider = toolsProvider;
  }

  @Override
  public HelpViewModel get() {
    // The provider is consulted on every call, so each get yields a new view model.
    return newInstance(toolsProvider.get());
  }

  public static HelpViewModel_Factory create(Provider<ToolsRepository> toolsProvider) {
    return new HelpViewModel_Factory(toolsProvider);
  }

  /**
   * Builds the view model directly from an already resolved repository, bypassing the provider.
   */
  public static HelpViewModel newInstance(ToolsRepository tools) {
    return new HelpViewModel(tools);
  }
}
