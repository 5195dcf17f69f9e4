/*
 * Supplies the KeyModule marker as a Dagger factory: get() boxes the result of provide(), which
 * delegates to KeyModule.provide() and so always yields true.
 */
package com.evtano.app.ui.screens.tools.casharing;

import dagger.internal.Factory;

public final class CaSharingViewModel_HiltModules_KeyModule_ProvideFactory implements Factory<Boolean> {
  @Override
  public Boolean get() {
    return provide();
  }

  public static CaSharingViewModel_HiltModules_KeyModule_ProvideFactory create() {
    return InstanceHolder.INSTANCE;
  }

  public static boolean provide() {
    return CaSharingViewModel_HiltModules.KeyModule.provide();
  }

  /**
   * Lazy holder: the shared stateless instance is built when create() first runs, and class
   * initialization keeps that thread-safe.
   */
  private static final class InstanceHolder {
    static final CaSharingViewModel_HiltModules_KeyModule_ProvideFactory INSTANCE = new CaSharingViewModel_HiltModules_KeyModule_ProvideFactory();
  }
}
