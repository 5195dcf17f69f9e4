/*
 * Builds WebReportsListViewModel objects from a single provider of the tools repository. create
 * stores the provider, get reads it, and newInstance passes the repository to the constructor.
 */
package com.evtano.app.ui.screens.tools.reports;

import com.evtano.app.data.tools.ToolsRepository;

import dagger.internal.Factory;
import dagger.internal.Provider;

public final class WebReportsListViewModel_Factory implements Factory<WebReportsListViewModel> {
  private final Provider<ToolsRepository> toolsProvider;

  public WebReportsListViewModel_Factory(Provider<ToolsRepository> toolsProvider) {
    this.toolsProvider = toolsProvider;
  }

  @Override
  public WebReportsListViewModel get() {
    // Makes a new view model on every call, using whatever repository the provider returns at that
    // moment.
    return newInstance(toolsProvider.get());
  }

  public static WebReportsListViewModel_Factory create(Provider<ToolsRepository> toolsProvider) {
    return new WebReportsListViewModel_Factory(toolsProvider);
  }

  public static WebReportsListViewModel newInstance(ToolsRepository tools) {
    return new WebReportsListViewModel(tools);
  }
}
