/*
 * Exposes KeyModule's constant true entry as a Dagger Factory; get and provide both pass through
 * to KeyModule.provide.
 */
package com.evtano.app.ui.screens.quotation;

import dagger.internal.Factory;

public final class QuotationsViewModel_HiltModules_KeyModule_ProvideFactory implements Factory<Boolean> {
  @Override
  public Boolean get() {
    return provide();
  }

  public static QuotationsViewModel_HiltModules_KeyModule_ProvideFactory create() {
    return InstanceHolder.INSTANCE;
  }

  public static boolean provide() {
    return QuotationsViewModel_HiltModules.KeyModule.provide();
  }

  /**
   * The JVM initializes this holder, and with it the one shared instance, only when create first
   * reads INSTANCE.
   */
  private static final class InstanceHolder {
    static final QuotationsViewModel_HiltModules_KeyModule_ProvideFactory INSTANCE = new QuotationsViewModel_HiltModules_KeyModule_ProvideFactory();
  }
}
