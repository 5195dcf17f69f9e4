/*
 * Exposes KeyModule's constant flag through Dagger's Factory interface, using a single shared
 * factory instance.
 */
package com.evtano.app.ui.screens.money;

import dagger.internal.Factory;

public final class CashBankViewModel_HiltModules_KeyModule_ProvideFactory implements Factory<Boolean> {
  @Override
  public Boolean get() {
    return provide();
  }

  public static CashBankViewModel_HiltModules_KeyModule_ProvideFactory create() {
    // The holder class's static initializer builds the instance when create first touches it, and
    // the same object is returned afterwards.
    return InstanceHolder.INSTANCE;
  }

  public static boolean provide() {
    return CashBankViewModel_HiltModules.KeyModule.provide();
  }

  private static final class InstanceHolder {
    static final CashBankViewModel_HiltModules_KeyModule_ProvideFactory INSTANCE = new CashBankViewModel_HiltModules_KeyModule_ProvideFactory();
  }
}
