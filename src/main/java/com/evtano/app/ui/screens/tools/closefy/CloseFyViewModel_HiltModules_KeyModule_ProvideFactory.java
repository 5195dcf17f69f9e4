/*
 * Supplies the Boolean for KeyModule's map entry. create hands back one shared instance, and get
 * boxes the true value that provide reads from KeyModule.provide.
 */
package com.evtano.app.ui.screens.tools.closefy;

import dagger.internal.Factory;

public final class CloseFyViewModel_HiltModules_KeyModule_ProvideFactory implements Factory<Boolean> {
  @Override
  public Boolean get() {
    return provide();
  }

  public static CloseFyViewModel_HiltModules_KeyModule_ProvideFactory create() {
    return InstanceHolder.INSTANCE;
  }

  public static boolean provide() {
    return CloseFyViewModel_HiltModules.KeyModule.provide();
  }

  /**
   * The nested holder builds INSTANCE on first use through JVM class initialization, which runs
   * once even under concurrent calls.
   */
  private static final class InstanceHolder {
    static final CloseFyViewModel_HiltModules_KeyModule_ProvideFactory INSTANCE = new CloseFyViewModel_HiltModules_KeyModule_ProvideFactory();
  }
}
