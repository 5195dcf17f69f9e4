/*
 * Exposes KeyModule's constant true as a Dagger Factory; create returns one shared instance and
 * get boxes provide's result.
 */
package com.evtano.app.ui.screens.tools.refer;

import dagger.internal.Factory;

public final class ReferViewModel_HiltModules_KeyModule_ProvideFactory implements Factory<Boolean> {
  @Override
  public Boolean get() {
    return provide();
  }

  public static ReferViewModel_HiltModules_KeyModule_ProvideFactory create() {
    return InstanceHolder.INSTANCE;
  }

  public static boolean provide() {
    return ReferViewModel_HiltModules.KeyModule.provide();
  }

  /**
   * The instance is created on the first create call, thread-safely through JVM class
   * initialisation.
   */
  private static final class InstanceHolder {
    static final ReferViewModel_HiltModules_KeyModule_ProvideFactory INSTANCE = new ReferViewModel_HiltModules_KeyModule_ProvideFactory();
  }
}
