/*
 * Builds GstRatesViewModel instances for Dagger: get() asks the stored Context provider for a
 * value on every call and passes it to newInstance, which just calls the constructor.
 */
package com.evtano.app.ui.screens.tools.gstrates;

import android.content.Context;

import dagger.internal.Factory;
import dagger.internal.Provider;

@SuppressWarnings({
    "unchecked",
    "rawtypes",
    "KotlinInternal",
    "KotlinInternalInJava"
})
public final class GstRatesViewModel_Factory implements Factory<GstRatesViewModel> {
  private final Provider<Context> contextProvider;

  public GstRatesViewModel_Factory(Provider<Context> contextProvider) {
    this.contextProvider = contextProvider;
  }

  @Override
  public GstRatesViewModel get() {
    // The Context is resolved on each call, not when the factory is built, so every instance gets
    // whatever the provider yields at that moment.
    return newInstance(contextProvider.get());
  }

  public static GstRatesViewModel_Factory create(Provider<Context> contextProvider) {
    return new GstRatesViewModel_Factory(contextProvider);
  }

  public static GstRatesViewModel newInstance(Context context) {
    return new GstRatesViewModel(context);
  }
}
