/*
 * Exposes KeyModule's constant true as a Dagger Factory; create always returns one shared
 * instance, and get boxes the boolean from provide.
 */
package com.evtano.app.ui.screens.tools.recover;

import dagger.internal.Factory;

public final class RecoverBillsViewModel_HiltModules_KeyModule_ProvideFactory implements Factory<Boolean> {
  @Override
  public Boolean get() {
    return provide();
  }

  public static RecoverBillsViewModel_HiltModules_KeyModule_ProvideFactory create() {
    return InstanceHolder.INSTANCE;
  }

  public static boolean provide() {
    return RecoverBillsViewModel_HiltModules.KeyModule.provide();
  }

  /**
   * The instance is built on the first create call, and JVM class initialisation makes this lazy
   * and thread-safe.
   */
  private static final class InstanceHolder {
    static final RecoverBillsViewModel_HiltModules_KeyModule_ProvideFactory INSTANCE = new RecoverBillsViewModel_HiltModules_KeyModule_ProvideFactory();
  }
}
