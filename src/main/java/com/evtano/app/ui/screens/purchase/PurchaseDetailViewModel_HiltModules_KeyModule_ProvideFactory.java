/*
 * Supplies KeyModule's boolean map value for the purchase detail view model through one shared
 * factory. create() always returns the holder's instance, and get() boxes the true from provide().
 */
package com.evtano.app.ui.screens.purchase;

import dagger.internal.Factory;

public final class PurchaseDetailViewModel_HiltModules_KeyModule_ProvideFactory implements Factory<Boolean> {
  @Override
  public Boolean get() {
    return provide();
  }

  public static PurchaseDetailViewModel_HiltModules_KeyModule_ProvideFactory create() {
    return InstanceHolder.INSTANCE;
  }

  public static boolean provide() {
    return PurchaseDetailViewModel_HiltModules.KeyModule.provide();
  }

  /**
   * The holder delays building the instance until create() first reads it. Class initialization
   * runs once, so all callers share one factory.
   */
  private static final class InstanceHolder {
    static final PurchaseDetailViewModel_HiltModules_KeyModule_ProvideFactory INSTANCE = new PurchaseDetailViewModel_HiltModules_KeyModule_ProvideFactory();
  }
}
