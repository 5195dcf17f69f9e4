/*
 * Exposes KeyModule's constant true map entry as a Dagger Factory, with get and provide both
 * passing through to KeyModule.provide.
 */
package com.evtano.app.ui.screens.quotation;

import dagger.internal.Factory;

public final class QuotationDetailViewModel_HiltModules_KeyModule_ProvideFactory implements Factory<Boolean> {
  @Override
  public Boolean get() {
    return provide();
  }

  public static QuotationDetailViewModel_HiltModules_KeyModule_ProvideFactory create() {
    return InstanceHolder.INSTANCE;
  }

  public static boolean provide() {
    return QuotationDetailViewModel_HiltModules.KeyModule.provide();
  }

  /**
   * Holder idiom: the JVM creates the single stateless instance on the first read of INSTANCE, and
   * every create call returns that same object.
   */
  private static final class InstanceHolder {
    static final QuotationDetailViewModel_HiltModules_KeyModule_ProvideFactory INSTANCE = new QuotationDetailViewModel_HiltModules_KeyModule_ProvideFactory();
  }
}
