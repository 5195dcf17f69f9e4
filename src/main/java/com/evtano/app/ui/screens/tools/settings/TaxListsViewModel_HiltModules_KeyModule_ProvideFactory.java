/*
 * Supplies the Boolean map entry that KeyModule adds for TaxListsViewModel. get and provide both
 * delegate to KeyModule.provide, so the value is always true.
 */
package com.evtano.app.ui.screens.tools.settings;

import dagger.internal.Factory;

public final class TaxListsViewModel_HiltModules_KeyModule_ProvideFactory implements Factory<Boolean> {
  @Override
  public Boolean get() {
    return provide();
  }

  public static TaxListsViewModel_HiltModules_KeyModule_ProvideFactory create() {
    return InstanceHolder.INSTANCE;
  }

  public static boolean provide() {
    return TaxListsViewModel_HiltModules.KeyModule.provide();
  }

  /**
   * The holder builds the one factory that create returns, at class initialization on first use.
   */
  private static final class InstanceHolder {
    static final TaxListsViewModel_HiltModules_KeyModule_ProvideFactory INSTANCE = new TaxListsViewModel_HiltModules_KeyModule_ProvideFactory();
  }
}
