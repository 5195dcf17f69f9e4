/*
 * Supplies KeyModule's map value to Dagger; get() and the static provide() both forward to
 * KeyModule.provide(), which returns true.
 */
package com.evtano.app.ui.screens.tools.store;

import dagger.internal.Factory;

public final class StoreViewModel_HiltModules_KeyModule_ProvideFactory implements Factory<Boolean> {
  @Override
  public Boolean get() {
    return provide();
  }

  public static StoreViewModel_HiltModules_KeyModule_ProvideFactory create() {
    return InstanceHolder.INSTANCE;
  }

  public static boolean provide() {
    return StoreViewModel_HiltModules.KeyModule.provide();
  }

  /**
   * Holds the one shared factory, created lazily by the JVM on first create() call.
   */
  private static final class InstanceHolder {
    static final StoreViewModel_HiltModules_KeyModule_ProvideFactory INSTANCE = new StoreViewModel_HiltModules_KeyModule_ProvideFactory();
  }
}
