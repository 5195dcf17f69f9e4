/*
 * Supplies KeyModule's boolean map value through one shared factory. create() always returns the
 * instance held by InstanceHolder, and get() boxes the true returned by provide().
 */
package com.evtano.app.ui.screens.paymentqr;

import dagger.internal.Factory;

public final class PaymentQrViewModel_HiltModules_KeyModule_ProvideFactory implements Factory<Boolean> {
  @Override
  public Boolean get() {
    return provide();
  }

  public static PaymentQrViewModel_HiltModules_KeyModule_ProvideFactory create() {
    return InstanceHolder.INSTANCE;
  }

  public static boolean provide() {
    return PaymentQrViewModel_HiltModules.KeyModule.provide();
  }

  /**
   * The nested holder delays building the instance until create() first reads it. Class
   * initialization runs only once, so every caller gets the same object.
   */
  private static final class InstanceHolder {
    static final PaymentQrViewModel_HiltModules_KeyModule_ProvideFactory INSTANCE = new PaymentQrViewModel_HiltModules_KeyModule_ProvideFactory();
  }
}
