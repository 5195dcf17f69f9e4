/*
 * Builds TaxSettings objects for Dagger. create stores a Context provider, and each get call
 * resolves it and passes the context to newInstance, which calls the TaxSettings constructor
 * directly.
 */
package com.evtano.app.utils;

import android.content.Context;

import dagger.internal.Factory;
import dagger.internal.Provider;

public final class TaxSettings_Factory implements Factory<TaxSettings> {
  private final Provider<Context> contextProvider;

  public TaxSettings_Factory(Provider<Context> contextProvider) {
    this.contextProvider = contextProvider;
  }

  @Override
  public TaxSettings get() {
    return newInstance(contextProvider.get());
  }

  public static TaxSettings_Factory create(Provider<Context> contextProvider) {
    return new TaxSettings_Factory(contextProvider);
  }

  public static TaxSettings newInstance(Context context) {
    return new TaxSettings(context);
  }
}
