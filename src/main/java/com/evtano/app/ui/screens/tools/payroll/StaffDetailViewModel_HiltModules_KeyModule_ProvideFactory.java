/*
 * Supplies KeyModule's marker as a Dagger Factory<Boolean>: get() boxes provide(), which forwards
 * to KeyModule.provide(), and create() always returns the same instance.
 */
package com.evtano.app.ui.screens.tools.payroll;

import dagger.internal.Factory;

@SuppressWarnings({
    "unchecked",
    "rawtypes",
    "KotlinInternal",
    "KotlinInternalInJava"
})
public final class StaffDetailViewModel_HiltModules_KeyModule_ProvideFactory implements Factory<Boolean> {
  @Override
  public Boolean get() {
    return provide();
  }

  public static StaffDetailViewModel_HiltModules_KeyModule_ProvideFactory create() {
    return InstanceHolder.INSTANCE;
  }

  public static boolean provide() {
    return StaffDetailViewModel_HiltModules.KeyModule.provide();
  }

  // Java initializes this holder only on first access, so the shared instance is built when
  // create() is first called.
  private static final class InstanceHolder {
    static final StaffDetailViewModel_HiltModules_KeyModule_ProvideFactory INSTANCE = new StaffDetailViewModel_HiltModules_KeyModule_ProvideFactory();
  }
}
