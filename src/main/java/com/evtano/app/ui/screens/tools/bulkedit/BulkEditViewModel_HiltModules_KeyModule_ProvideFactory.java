/*
 * Supplies the KeyModule marker as a Dagger factory: get() boxes the result of provide(), which
 * delegates to KeyModule.provide() and so always yields true.
 */
package com.evtano.app.ui.screens.tools.bulkedit;

import dagger.internal.Factory;

public final class BulkEditViewModel_HiltModules_KeyModule_ProvideFactory implements Factory<Boolean> {
  @Override
  public Boolean get() {
    return provide();
  }

  public static BulkEditViewModel_HiltModules_KeyModule_ProvideFactory create() {
    return InstanceHolder.INSTANCE;
  }

  public static boolean provide() {
    return BulkEditViewModel_HiltModules.KeyModule.provide();
  }

  /**
   * Lazy holder: the shared stateless instance is built when create() first runs, and class
   * initialization keeps that thread-safe.
   */
  private static final class InstanceHolder {
    static final BulkEditViewModel_HiltModules_KeyModule_ProvideFactory INSTANCE = new BulkEditViewModel_HiltModules_KeyModule_ProvideFactory();
  }
}
