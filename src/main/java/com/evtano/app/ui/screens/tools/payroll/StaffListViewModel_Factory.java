/*
 * Builds StaffListViewModel instances for Dagger. get() asks the stored ToolsRepository provider
 * on every call and passes the result to newInstance, which calls the single-argument constructor.
 */
package com.evtano.app.ui.screens.tools.payroll;

import com.evtano.app.data.tools.ToolsRepository;

import dagger.internal.Factory;
import dagger.internal.Provider;

@SuppressWarnings({
    "unchecked",
    "rawtypes",
    "KotlinInternal",
    "KotlinInternalInJava"
})
public final class StaffListViewModel_Factory implements Factory<StaffListViewModel> {
  private final Provider<ToolsRepository> toolsProvider;

  public StaffListViewModel_Factory(Provider<ToolsRepository> toolsProvider) {
    this.toolsProvider = toolsProvider;
  }

  @Override
  public StaffListViewModel get() {
    // The repository is resolved on each call, not when the factory is built.
    return newInstance(toolsProvider.get());
  }

  public static StaffListViewModel_Factory create(Provider<ToolsRepository> toolsProvider) {
    return new StaffListViewModel_Factory(toolsProvider);
  }

  public static StaffListViewModel newInstance(ToolsRepository tools) {
    return new StaffListViewModel(tools);
  }
}
