/*
 * Exposes KeyModule's constant flag through Dagger's Factory interface, as a single shared
 * instance.
 */
package com.evtano.app.ui.screens.more;

import dagger.internal.Factory;

public final class HelpViewModel_HiltModules_KeyModule_ProvideFactory implements Factory<Boolean> {
  @Override
  public Boolean get() {
    return provide();
  }

  public static HelpViewModel_HiltModules_KeyModule_ProvideFactory create() {
    // The holder class initializes the instance when create first references it, and later calls
    // return that same object.
    return InstanceHolder.INSTANCE;
  }

  public static boolean provide() {
    return HelpViewModel_HiltModules.KeyModule.provide();
  }

  private static final class InstanceHolder {
    static final HelpViewModel_HiltModules_KeyModule_ProvideFactory INSTANCE = new HelpViewModel_HiltModules_KeyModule_ProvideFactory();
  }
}
