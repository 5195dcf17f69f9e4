/*
 * Builds MarketingViewModel instances for Dagger from two stored providers. get() fetches a
 * ToolsRepository and a Context on each call and passes both to newInstance, which calls the
 * constructor with them in that order.
 */
package com.evtano.app.ui.screens.tools.marketing;

import android.content.Context;

import com.evtano.app.data.tools.ToolsRepository;

import dagger.internal.Factory;
import dagger.internal.Provider;

@SuppressWarnings({
    "unchecked",
    "rawtypes",
    "KotlinInternal",
    "KotlinInternalInJava"
})
public final class MarketingViewModel_Factory implements Factory<MarketingViewModel> {
  private final Provider<ToolsRepository> toolsProvider;

  private final Provider<Context> contextProvider;

  public MarketingViewModel_Factory(Provider<ToolsRepository> toolsProvider,
      Provider<Context> contextProvider) {
    this.toolsProvider = toolsProvider;
    this.contextProvider = contextProvider;
  }

  @Override
  public MarketingViewModel get() {
    // Both providers are queried on every call. The argument order follows MarketingViewModel's
    // constructor, so reordering its parameters needs the same change here and in newInstance.
    return newInstance(toolsProvider.get(), contextProvider.get());
  }

  public static MarketingViewModel_Factory create(Provider<ToolsRepository> toolsProvider,
      Provider<Context> contextProvider) {
    return new MarketingViewModel_Factory(toolsProvider, contextProvider);
  }

  public static MarketingViewModel newInstance(ToolsRepository tools, Context context) {
    return new MarketingViewModel(tools, context);
  }
}
