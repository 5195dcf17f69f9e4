/*
 * Supplies the Boolean entry from PartiesViewModel's KeyModule. get() and the static provide()
 * both return KeyModule.provide(), which is always true.
 */
package com.evtano.app.ui.screens.parties;

import dagger.internal.Factory;

public final class PartiesViewModel_HiltModules_KeyModule_ProvideFactory implements Factory<Boolean> {
  @Override
  public Boolean get() {
    return provide();
  }

  public static PartiesViewModel_HiltModules_KeyModule_ProvideFactory create() {
    return InstanceHolder.INSTANCE;
  }

  public static boolean provide() {
    return PartiesViewModel_HiltModules.KeyModule.provide();
  }

  /**
   * The factory has no state, so create() shares one instance, built when this holder class is
   * first loaded.
   */
  private static final class InstanceHolder {
    static final PartiesViewModel_HiltModules_KeyModule_ProvideFactory INSTANCE = new PartiesViewModel_HiltModules_KeyModule_ProvideFactory();
  }
}
