/*
 * Dagger factory for KeyModule's constant. get() boxes the boolean from provide(), which delegates
 * straight to KeyModule. create() hands out one shared instance rather than a new factory.
 */
package com.evtano.app.ui.components;

import dagger.internal.Factory;

public final class ProfileBarViewModel_HiltModules_KeyModule_ProvideFactory implements Factory<Boolean> {
  @Override
  public Boolean get() {
    return provide();
  }

  public static ProfileBarViewModel_HiltModules_KeyModule_ProvideFactory create() {
    return InstanceHolder.INSTANCE;
  }

  public static boolean provide() {
    return ProfileBarViewModel_HiltModules.KeyModule.provide();
  }

  /**
   * The holder class delays building the shared instance until create() first touches it.
   */
  private static final class InstanceHolder {
    static final ProfileBarViewModel_HiltModules_KeyModule_ProvideFactory INSTANCE = new ProfileBarViewModel_HiltModules_KeyModule_ProvideFactory();
  }
}
