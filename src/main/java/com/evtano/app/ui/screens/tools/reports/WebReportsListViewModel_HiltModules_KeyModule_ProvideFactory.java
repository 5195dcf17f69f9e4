/*
 * Supplies the Boolean map entry that KeyModule adds for WebReportsListViewModel. get and provide
 * both delegate to KeyModule.provide, so they always yield true.
 */
package com.evtano.app.ui.screens.tools.reports;

import dagger.internal.Factory;

public final class WebReportsListViewModel_HiltModules_KeyModule_ProvideFactory implements Factory<Boolean> {
  @Override
  public Boolean get() {
    return provide();
  }

  public static WebReportsListViewModel_HiltModules_KeyModule_ProvideFactory create() {
    return InstanceHolder.INSTANCE;
  }

  public static boolean provide() {
    return WebReportsListViewModel_HiltModules.KeyModule.provide();
  }

  /**
   * The holder creates the single factory instance that create returns, on first use through class
   * initialization.
   */
  private static final class InstanceHolder {
    static final WebReportsListViewModel_HiltModules_KeyModule_ProvideFactory INSTANCE = new WebReportsListViewModel_HiltModules_KeyModule_ProvideFactory();
  }
}
