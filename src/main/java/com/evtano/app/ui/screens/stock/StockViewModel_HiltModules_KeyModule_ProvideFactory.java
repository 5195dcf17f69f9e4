/*
 * Exposes KeyModule's Boolean entry as a Dagger Factory. get() and provide() both forward to
 * KeyModule.provide(), so every result is true.
 */
package com.evtano.app.ui.screens.stock;

import dagger.internal.Factory;

@SuppressWarnings({
    "unchecked",
    "rawtypes",
    "KotlinInternal",
    "KotlinInternalInJava",
    "cast"
})
public final class StockViewModel_HiltModules_KeyModule_ProvideFactory implements Factory<Boolean> {
  @Override
  public Boolean get() {
    return provide();
  }

  // The factory is stateless, so all callers share one instance.
  public static StockViewModel_HiltModules_KeyModule_ProvideFactory create() {
    return InstanceHolder.INSTANCE;
  }

  public static boolean provide() {
    return StockViewModel_HiltModules.KeyModule.provide();
  }

  // The holder creates the instance lazily on the first create() call, and class initialization
  // runs that creation once.
  private static final class InstanceHolder {
    static final StockViewModel_HiltModules_KeyModule_ProvideFactory INSTANCE = new StockViewModel_HiltModules_KeyModule_ProvideFactory();
  }
}
