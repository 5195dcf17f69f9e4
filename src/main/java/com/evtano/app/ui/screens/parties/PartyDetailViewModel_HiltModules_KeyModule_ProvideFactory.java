/*
 * Supplies the Boolean entry from PartyDetailViewModel's KeyModule. get() and the static provide()
 * both return KeyModule.provide(), which is always true.
 */
package com.evtano.app.ui.screens.parties;

import dagger.internal.Factory;

public final class PartyDetailViewModel_HiltModules_KeyModule_ProvideFactory implements Factory<Boolean> {
  @Override
  public Boolean get() {
    return provide();
  }

  public static PartyDetailViewModel_HiltModules_KeyModule_ProvideFactory create() {
    return InstanceHolder.INSTANCE;
  }

  public static boolean provide() {
    return PartyDetailViewModel_HiltModules.KeyModule.provide();
  }

  /**
   * The factory holds no state, so create() returns one shared instance, built when this holder
   * class is first loaded.
   */
  private static final class InstanceHolder {
    static final PartyDetailViewModel_HiltModules_KeyModule_ProvideFactory INSTANCE = new PartyDetailViewModel_HiltModules_KeyModule_ProvideFactory();
  }
}
