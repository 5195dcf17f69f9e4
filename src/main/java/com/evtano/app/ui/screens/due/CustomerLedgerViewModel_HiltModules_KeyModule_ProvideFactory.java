/*
 * Exposes KeyModule's true flag for CustomerLedgerViewModel as a Factory<Boolean>. get() boxes the
 * value from provide(), and create() hands back one shared instance.
 */
package com.evtano.app.ui.screens.due;

import dagger.internal.Factory;

public final class CustomerLedgerViewModel_HiltModules_KeyModule_ProvideFactory implements Factory<Boolean> {
  @Override
  public Boolean get() {
    return provide();
  }

  public static CustomerLedgerViewModel_HiltModules_KeyModule_ProvideFactory create() {
    return InstanceHolder.INSTANCE;
  }

  public static boolean provide() {
    return CustomerLedgerViewModel_HiltModules.KeyModule.provide();
  }

  /**
   * The JVM initializes this holder once, on the first create() call.
   */
  private static final class InstanceHolder {
    static final CustomerLedgerViewModel_HiltModules_KeyModule_ProvideFactory INSTANCE = new CustomerLedgerViewModel_HiltModules_KeyModule_ProvideFactory();
  }
}
