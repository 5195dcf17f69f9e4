/*
 * Exposes the BackupViewModel KeyModule flag through the Factory interface. get() boxes the
 * constant, and create() always hands back one shared instance.
 */
package com.evtano.app.ui.screens.settings;

import dagger.internal.Factory;

public final class BackupViewModel_HiltModules_KeyModule_ProvideFactory implements Factory<Boolean> {
  @Override
  public Boolean get() {
    return provide();
  }

  public static BackupViewModel_HiltModules_KeyModule_ProvideFactory create() {
    return InstanceHolder.INSTANCE;
  }

  public static boolean provide() {
    return BackupViewModel_HiltModules.KeyModule.provide();
  }

  /**
   * INSTANCE is created on the first create() call, and class initialization makes sure this
   * happens only once.
   */
  private static final class InstanceHolder {
    static final BackupViewModel_HiltModules_KeyModule_ProvideFactory INSTANCE = new BackupViewModel_HiltModules_KeyModule_ProvideFactory();
  }
}
