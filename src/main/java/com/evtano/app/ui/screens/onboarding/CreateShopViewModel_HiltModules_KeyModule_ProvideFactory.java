/*
 * Supplies the Boolean entry from CreateShopViewModel's KeyModule. get() and the static provide()
 * both return KeyModule.provide(), which is always true.
 */
package com.evtano.app.ui.screens.onboarding;

import dagger.internal.Factory;

public final class CreateShopViewModel_HiltModules_KeyModule_ProvideFactory implements Factory<Boolean> {
  @Override
  public Boolean get() {
    return provide();
  }

  public static CreateShopViewModel_HiltModules_KeyModule_ProvideFactory create() {
    return InstanceHolder.INSTANCE;
  }

  public static boolean provide() {
    return CreateShopViewModel_HiltModules.KeyModule.provide();
  }

  /**
   * The factory holds no state, so one instance is shared, created when this nested class is first
   * loaded.
   */
  private static final class InstanceHolder {
    static final CreateShopViewModel_HiltModules_KeyModule_ProvideFactory INSTANCE = new CreateShopViewModel_HiltModules_KeyModule_ProvideFactory();
  }
}
