/*
 * Supplies the KeyModule flag as a Factory by delegating to KeyModule.provide(). Every create()
 * call returns one shared instance.
 */
package com.evtano.app.ui.screens.sale;

import dagger.internal.Factory;

public final class NewSaleViewModel_HiltModules_KeyModule_ProvideFactory implements Factory<Boolean> {
  @Override
  public Boolean get() {
    return provide();
  }

  public static NewSaleViewModel_HiltModules_KeyModule_ProvideFactory create() {
    return InstanceHolder.INSTANCE;
  }

  public static boolean provide() {
    return NewSaleViewModel_HiltModules.KeyModule.provide();
  }

  /**
   * The holder class delays building INSTANCE until create() first reads it. JVM class
   * initialization makes sure it is created only once.
   */
  private static final class InstanceHolder {
    static final NewSaleViewModel_HiltModules_KeyModule_ProvideFactory INSTANCE = new NewSaleViewModel_HiltModules_KeyModule_ProvideFactory();
  }
}
