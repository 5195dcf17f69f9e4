/*
 * Builds TallyViewModel objects for Dagger from providers of a ToolsRepository and an Android
 * Context, resolving both each time get() runs. create() wraps the providers in a new factory;
 * newInstance calls the constructor with resolved values.
 */
package com.evtano.app.ui.screens.tools.tally;

import android.content.Context;

import com.evtano.app.data.tools.ToolsRepository;

import dagger.internal.Factory;
import dagger.internal.Provider;

public final class TallyViewModel_Factory implements Factory<TallyViewModel> {
  private final Provider<ToolsRepository> toolsProvider;

  private final Provider<Context> contextProvider;

  public TallyViewModel_Factory(Provider<ToolsRepository> toolsProvider,
      Provider<Context> contextProvider) {
    this.toolsProvider = toolsProvider;
    this.contextProvider = contextProvider;
  }

  @Override
  public TallyViewModel get() {
    // The repository is resolved before the context, matching constructor order; no instance is
    // kept between calls.
    return newInstance(toolsProvider.get(), contextProvider.get());
  }

  public static TallyViewModel_Factory create(Provider<ToolsRepository> toolsProvider,
      Provider<Context> contextProvider) {
    return new TallyViewModel_Factory(toolsProvider, contextProvider);
  }

  public static TallyViewModel newInstance(ToolsRepository tools, Context context) {
    return new TallyViewModel(tools, context);
  }
}
