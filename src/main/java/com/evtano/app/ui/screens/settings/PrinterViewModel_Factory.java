/*
 * Builds PrinterViewModel from a Context provider and a BusinessRepository provider. get()
 * resolves both on each call and forwards them to newInstance(), which callers that already hold
 * both values can use directly.
 */
package com.evtano.app.ui.screens.settings;

import android.content.Context;

import com.evtano.app.data.repository.BusinessRepository;

import dagger.internal.Factory;
import dagger.internal.Provider;

public final class PrinterViewModel_Factory implements Factory<PrinterViewModel> {
  private final Provider<Context> contextProvider;

  private final Provider<BusinessRepository> businessProvider;

  public PrinterViewModel_Factory(Provider<Context> contextProvider,
      Provider<BusinessRepository> businessProvider) {
    this.contextProvider = contextProvider;
    this.businessProvider = businessProvider;
  }

  @Override
  public PrinterViewModel get() {
    // Context is resolved before BusinessRepository. An exception from either provider means no
    // PrinterViewModel is built.
    return newInstance(contextProvider.get(), businessProvider.get());
  }

  public static PrinterViewModel_Factory create(Provider<Context> contextProvider,
      Provider<BusinessRepository> businessProvider) {
    return new PrinterViewModel_Factory(contextProvider, businessProvider);
  }

  /**
   * Parameter order matches the PrinterViewModel constructor and must change with it.
   */
  public static PrinterViewModel newInstance(Context context, BusinessRepository business) {
    return new PrinterViewModel(context, business);
  }
}
