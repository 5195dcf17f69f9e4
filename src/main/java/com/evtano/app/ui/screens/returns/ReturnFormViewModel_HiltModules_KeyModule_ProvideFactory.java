/*
 * Dagger factory for KeyModule's map value. Both get and provide return KeyModule.provide, which
 * is always true.
 */
package com.evtano.app.ui.screens.returns;

import dagger.internal.Factory;

public final class ReturnFormViewModel_HiltModules_KeyModule_ProvideFactory implements Factory<Boolean> {
  @Override
  public Boolean get() {
    return provide();
  }

  /**
   * The factory has no state, so every caller gets one shared instance. That instance is created
   * when InstanceHolder first loads.
   */
  public static ReturnFormViewModel_HiltModules_KeyModule_ProvideFactory create() {
    return InstanceHolder.INSTANCE;
  }

  public static boolean provide() {
    return ReturnFormViewModel_HiltModules.KeyModule.provide();
  }

  private static final class InstanceHolder {
    static final ReturnFormViewModel_HiltModules_KeyModule_ProvideFactory INSTANCE = new ReturnFormViewModel_HiltModules_KeyModule_ProvideFactory();
  }
}
