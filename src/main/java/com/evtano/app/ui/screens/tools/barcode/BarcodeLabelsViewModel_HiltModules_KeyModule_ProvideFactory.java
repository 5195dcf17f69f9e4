/*
 * Supplies the KeyModule marker as a Dagger factory: get() boxes the result of provide(), which
 * delegates to KeyModule.provide() and so always yields true for BarcodeLabelsViewModel.
 */
package com.evtano.app.ui.screens.tools.barcode;

import dagger.internal.Factory;

public final class BarcodeLabelsViewModel_HiltModules_KeyModule_ProvideFactory implements Factory<Boolean> {
  @Override
  public Boolean get() {
    return provide();
  }

  public static BarcodeLabelsViewModel_HiltModules_KeyModule_ProvideFactory create() {
    return InstanceHolder.INSTANCE;
  }

  public static boolean provide() {
    return BarcodeLabelsViewModel_HiltModules.KeyModule.provide();
  }

  /**
   * Lazy holder: the shared stateless instance is built when create() first runs, and class
   * initialization keeps that thread-safe.
   */
  private static final class InstanceHolder {
    static final BarcodeLabelsViewModel_HiltModules_KeyModule_ProvideFactory INSTANCE = new BarcodeLabelsViewModel_HiltModules_KeyModule_ProvideFactory();
  }
}
