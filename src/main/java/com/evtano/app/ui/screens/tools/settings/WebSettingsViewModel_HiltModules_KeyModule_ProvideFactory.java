/*
 * Supplies the Boolean map entry that KeyModule adds for WebSettingsViewModel. get and provide
 * both delegate to KeyModule.provide, so they always yield true.
 */
package com.evtano.app.ui.screens.tools.settings;

import dagger.internal.Factory;

public final class WebSettingsViewModel_HiltModules_KeyModule_ProvideFactory implements Factory<Boolean> {
  @Override
  public Boolean get() {
    return provide();
  }

  public static WebSettingsViewModel_HiltModules_KeyModule_ProvideFactory create() {
    return InstanceHolder.INSTANCE;
  }

  public static boolean provide() {
    return WebSettingsViewModel_HiltModules.KeyModule.provide();
  }

  /**
   * The holder creates the single factory that create returns, at class initialization on first
   * use.
   */
  private static final class InstanceHolder {
    static final WebSettingsViewModel_HiltModules_KeyModule_ProvideFactory INSTANCE = new WebSettingsViewModel_HiltModules_KeyModule_ProvideFactory();
  }
}
