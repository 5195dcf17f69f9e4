/*
 * Builds TaxListsViewModel objects from one provider of the tools repository. create stores the
 * provider, get reads it, and newInstance passes the repository to the constructor.
 */
package com.evtano.app.ui.screens.tools.settings;

import com.evtano.app.data.tools.ToolsRepository;

import dagger.internal.Factory;
import dagger.internal.Provider;

public final class TaxListsViewModel_Factory implements Factory<TaxListsViewModel> {
  private final Provider<ToolsRepository> toolsProvider;

  public TaxListsViewModel_Factory(Provider<ToolsRepository> toolsProvider) {
    this.toolsProvider = toolsProvider;
  }

  @Override
  public TaxListsViewModel get() {
    // Every call gives a new view model, built with the repository the provider returns right
    // then.
    return newInstance(toolsProvider.get());
  }

  public static TaxListsViewModel_Factory create(Provider<ToolsRepository> toolsProvider) {
    return new TaxListsViewModel_Factory(toolsProvider);
  }

  public static TaxListsViewModel newInstance(ToolsRepository tools) {
    return new TaxListsViewModel(tools);
  }
}
