/*
 * Supplies KeyModule's marker as a Dagger Factory<Boolean>: get() boxes provide(), which forwards
 * to KeyModule.provide(), and create() returns one shared instance.
 */
package com.evtano.app.ui.screens.tools.marketing;

import dagger.internal.Factory;

@SuppressWarnings({
    "unchecked",
    "rawtypes",
    "KotlinInternal",
    "KotlinInternalInJava"
})
public final class MarketingViewModel_HiltModules_KeyModule_ProvideFactory implements Factory<Boolean> {
  @Override
  public Boolean get() {
    return provide();
  }

  public static MarketingViewModel_HiltModules_KeyModule_ProvideFactory create() {
    return InstanceHolder.INSTANCE;
  }

  public static boolean provide() {
    return MarketingViewModel_HiltModules.KeyModule.provide();
  }

  // The holder class defers building the shared factory until create() first reads INSTANCE.
  private static final class InstanceHolder {
    static final MarketingViewModel_HiltModules_KeyModule_ProvideFactory INSTANCE = new MarketingViewModel_HiltModules_KeyModule_ProvideFactory();
  }
}
