/*
 * Supplies KeyModule's boolean map value for the new-purchase view model through one shared
 * factory. create() always returns the holder's instance, and get() boxes the true from provide().
 */
package com.evtano.app.ui.screens.purchase;

import dagger.internal.Factory;

public final class NewPurchaseViewModel_HiltModules_KeyModule_ProvideFactory implements Factory<Boolean> {
  @Override
  public Boolean get() {
    return provide();
  }

  public static NewPurchaseViewModel_HiltModules_KeyModule_ProvideFactory create() {
    return InstanceHolder.INSTANCE;
  }

  public static boolean provide() {
    return NewPurchaseViewModel_HiltModules.KeyModule.provide();
  }

  /**
   * The holder delays building the instance until create() first reads it. Class initialization
   * then guarantees a single shared factory.
   */
  private static final class InstanceHolder {
    static final NewPurchaseViewModel_HiltModules_KeyModule_ProvideFactory INSTANCE = new NewPurchaseViewModel_HiltModules_KeyModule_ProvideFactory();
  }
}
