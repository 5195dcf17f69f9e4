/*
 * Supplies KeyModule's marker value as a Dagger Factory<Boolean>: get() boxes the static
 * provide(), which forwards to KeyModule.provide(), and create() hands out one shared instance.
 */
package com.evtano.app.ui.screens.tools.gstrates;

import dagger.internal.Factory;

@SuppressWarnings({
    "unchecked",
    "rawtypes",
    "KotlinInternal",
    "KotlinInternalInJava"
})
public final class GstRatesViewModel_HiltModules_KeyModule_ProvideFactory implements Factory<Boolean> {
  @Override
  public Boolean get() {
    return provide();
  }

  public static GstRatesViewModel_HiltModules_KeyModule_ProvideFactory create() {
    return InstanceHolder.INSTANCE;
  }

  public static boolean provide() {
    return GstRatesViewModel_HiltModules.KeyModule.provide();
  }

  // The nested holder delays building the shared instance until create() first touches it.
  private static final class InstanceHolder {
    static final GstRatesViewModel_HiltModules_KeyModule_ProvideFactory INSTANCE = new GstRatesViewModel_HiltModules_KeyModule_ProvideFactory();
  }
}
