/*
 * Supplies AutomatedBillsViewModel objects to Dagger: create stores a ToolsRepository provider,
 * and every get call fetches a repository from it and hands it to newInstance, so each call builds
 * a new view model.
 */
package com.evtano.app.ui.screens.tools.recurring;

import com.evtano.app.data.tools.ToolsRepository;

import dagger.internal.Factory;
import dagger.internal.Provider;

public final class AutomatedBillsViewModel_Factory implements Factory<AutomatedBillsViewModel> {
  private final Provider<ToolsRepository> toolsProvider;

  public AutomatedBillsViewModel_Factory(Provider<ToolsRepository> toolsProvider) {
    this.toolsProvider = toolsProvider;
  }

  @Override
  public AutomatedBillsViewModel get() {
    return newInstance(toolsProvider.get());
  }

  public static AutomatedBillsViewModel_Factory create(Provider<ToolsRepository> toolsProvider) {
    return new AutomatedBillsViewModel_Factory(toolsProvider);
  }

  /**
   * Builds the view model straight from a given repository.
   */
  public static AutomatedBillsViewModel newInstance(ToolsRepository tools) {
    return new AutomatedBillsViewModel(tools);
  }
}
