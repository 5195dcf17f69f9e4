/*
 * Serves KeyModule's true flag for DueBookViewModel as a Factory<Boolean>. get() boxes what
 * provide() returns, and create() always returns one shared instance.
 */
package com.evtano.app.ui.screens.due;

import dagger.internal.Factory;

public final class DueBookViewModel_HiltModules_KeyModule_ProvideFactory implements Factory<Boolean> {
  @Override
  public Boolean get() {
    return provide();
  }

  public static DueBookViewModel_HiltModules_KeyModule_ProvideFactory create() {
    return InstanceHolder.INSTANCE;
  }

  public static boolean provide() {
    return DueBookViewModel_HiltModules.KeyModule.provide();
  }

  /**
   * The holder class is initialized once, when create() first reads it.
   */
  private static final class InstanceHolder {
    static final DueBookViewModel_HiltModules_KeyModule_ProvideFactory INSTANCE = new DueBookViewModel_HiltModules_KeyModule_ProvideFactory();
  }
}
