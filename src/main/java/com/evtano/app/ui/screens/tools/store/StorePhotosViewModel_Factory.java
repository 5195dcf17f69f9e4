/*
 * Builds StorePhotosViewModel objects for Dagger from providers of a ToolsRepository and an
 * Android Context, resolving both each time get() runs. create() wraps the providers in a new
 * factory; newInstance takes resolved values and calls the constructor directly.
 */
package com.evtano.app.ui.screens.tools.store;

import android.content.Context;

import com.evtano.app.data.tools.ToolsRepository;

import dagger.internal.Factory;
import dagger.internal.Provider;

public final class StorePhotosViewModel_Factory implements Factory<StorePhotosViewModel> {
  private final Provider<ToolsRepository> toolsProvider;

  private final Provider<Context> contextProvider;

  public StorePhotosViewModel_Factory(Provider<ToolsRepository> toolsProvider,
      Provider<Context> contextProvider) {
    this.toolsProvider = toolsProvider;
    this.contextProvider = contextProvider;
  }

  @Override
  public StorePhotosViewModel get() {
    // The repository is resolved before the context, matching the constructor's parameter order;
    // no instance is kept between calls.
    return newInstance(toolsProvider.get(), contextProvider.get());
  }

  public static StorePhotosViewModel_Factory create(Provider<ToolsRepository> toolsProvider,
      Provider<Context> contextProvider) {
    return new StorePhotosViewModel_Factory(toolsProvider, contextProvider);
  }

  public static StorePhotosViewModel newInstance(ToolsRepository tools, Context context) {
    return new StorePhotosViewModel(tools, context);
  }
}
