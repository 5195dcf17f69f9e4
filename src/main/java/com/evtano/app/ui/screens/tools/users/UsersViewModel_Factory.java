/*
 * Builds UsersViewModel objects for Dagger from a ToolsRepository provider. create stores the
 * provider, and each get call resolves it and hands the repository to newInstance, which calls the
 * constructor directly.
 */
package com.evtano.app.ui.screens.tools.users;

import com.evtano.app.data.tools.ToolsRepository;

import dagger.internal.Factory;
import dagger.internal.Provider;

public final class UsersViewModel_Factory implements Factory<UsersViewModel> {
  private final Provider<ToolsRepository> toolsProvider;

  public UsersViewModel_Factory(Provider<ToolsRepository> toolsProvider) {
    this.toolsProvider = toolsProvider;
  }

  @Override
  public UsersViewModel get() {
    return newInstance(toolsProvider.get());
  }

  public static UsersViewModel_Factory create(Provider<ToolsRepository> toolsProvider) {
    return new UsersViewModel_Factory(toolsProvider);
  }

  public static UsersViewModel newInstance(ToolsRepository tools) {
    return new UsersViewModel(tools);
  }
}
