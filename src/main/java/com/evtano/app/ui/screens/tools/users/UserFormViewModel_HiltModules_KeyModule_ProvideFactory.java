/*
 * Dagger factory for the KeyModule boolean of UserFormViewModel. get and provide both delegate to
 * KeyModule.provide, so the value is always true.
 */
package com.evtano.app.ui.screens.tools.users;

import dagger.internal.Factory;

public final class UserFormViewModel_HiltModules_KeyModule_ProvideFactory implements Factory<Boolean> {
  @Override
  public Boolean get() {
    return provide();
  }

  public static UserFormViewModel_HiltModules_KeyModule_ProvideFactory create() {
    return InstanceHolder.INSTANCE;
  }

  public static boolean provide() {
    return UserFormViewModel_HiltModules.KeyModule.provide();
  }

  /**
   * Holder idiom: the single stateless instance is created when create first touches this class.
   */
  private static final class InstanceHolder {
    static final UserFormViewModel_HiltModules_KeyModule_ProvideFactory INSTANCE = new UserFormViewModel_HiltModules_KeyModule_ProvideFactory();
  }
}
