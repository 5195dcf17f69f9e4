/*
 * Supplies ReferViewModel objects to Dagger: the factory keeps providers for a ToolsRepository and
 * an Android Context, and each get call fetches both and passes them to newInstance, building a
 * new view model per call.
 */
package com.evtano.app.ui.screens.tools.refer;

import android.content.Context;

import com.evtano.app.data.tools.ToolsRepository;

import dagger.internal.Factory;
import dagger.internal.Provider;

public final class ReferViewModel_Factory implements Factory<ReferViewModel> {
  private final Provider<ToolsRepository> toolsProvider;

  private final Provider<Context> contextProvider;

  public ReferViewModel_Factory(Provider<ToolsRepository> toolsProvider,
      Provider<Context> contextProvider) {
    this.toolsProvider = toolsProvider;
    this.contextProvider = contextProvider;
  }

  @Override
  public ReferViewModel get() {
    // Argument order follows the constructor, with the repository first and the context second.
    return newInstance(toolsProvider.get(), contextProvider.get());
  }

  public static ReferViewModel_Factory create(Provider<ToolsRepository> toolsProvider,
      Provider<Context> contextProvider) {
    return new ReferViewModel_Factory(toolsProvider, contextProvider);
  }

  public static ReferViewModel newInstance(ToolsRepository tools, Context context) {
    return new ReferViewModel(tools, context);
  }
}
