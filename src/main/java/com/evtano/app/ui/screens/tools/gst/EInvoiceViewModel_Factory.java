/*
 * Builds EInvoiceViewModel instances for Dagger from two providers, a ToolsRepository and an
 * Android Context. create stores both providers in a new factory. Each get call pulls one value
 * from each provider and passes them to newInstance, which calls the constructor.
 */
package com.evtano.app.ui.screens.tools.gst;

import android.content.Context;

import com.evtano.app.data.tools.ToolsRepository;

import dagger.internal.Factory;
import dagger.internal.Provider;

public final class EInvoiceViewModel_Factory implements Factory<EInvoiceViewModel> {
  private final Provider<ToolsRepository> toolsProvider;

  private final Provider<Context> contextProvider;

  public EInvoiceViewModel_Factory(Provider<ToolsRepository> toolsProvider,
      Provider<Context> contextProvider) {
    this.toolsProvider = toolsProvider;
    this.contextProvider = contextProvider;
  }

  @Override
  public EInvoiceViewModel get() {
    // The arguments go in constructor order, tools first and then context, and each is fetched
    // afresh on every call.
    return newInstance(toolsProvider.get(), contextProvider.get());
  }

  public static EInvoiceViewModel_Factory create(Provider<ToolsRepository> toolsProvider,
      Provider<Context> contextProvider) {
    return new EInvoiceViewModel_Factory(toolsProvider, contextProvider);
  }

  public static EInvoiceViewModel newInstance(ToolsRepository tools, Context context) {
    return new EInvoiceViewModel(tools, context);
  }
}
