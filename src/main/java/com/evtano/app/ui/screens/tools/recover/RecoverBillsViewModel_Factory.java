/*
 * Supplies RecoverBillsViewModel objects to Dagger: create stores a ToolsRepository provider, and
 * each get call fetches a repository from it and hands it to newInstance, so every get returns a
 * new view model.
 */
package com.evtano.app.ui.screens.tools.recover;

import com.evtano.app.data.tools.ToolsRepository;

import dagger.internal.Factory;
import dagger.internal.Provider;

public final class RecoverBillsViewModel_Factory implements Factory<RecoverBillsViewModel> {
  private final Provider<ToolsRepository> toolsProvider;

  public RecoverBillsViewModel_Factory(Provider<ToolsRepository> toolsProvider) {
    this.toolsProvider = toolsProvider;
  }

  @Override
  public RecoverBillsViewModel get() {
    return newInstance(toolsProvider.get());
  }

  public static RecoverBillsViewModel_Factory create(Provider<ToolsRepository> toolsProvider) {
    return new RecoverBillsViewModel_Factory(toolsProvider);
  }

  /**
   * Builds the view model straight from a given repository, without going through the provider.
   */
  public static RecoverBillsViewModel newInstance(ToolsRepository tools) {
    return new RecoverBillsViewModel(tools);
  }
}
