/*
 * Supplies KeyModule's marker as a Dagger Factory<Boolean>: get() boxes provide(), which forwards
 * to KeyModule.provide(), and create() returns one shared instance.
 */
package com.evtano.app.ui.screens.tools.payroll;

import dagger.internal.Factory;

@SuppressWarnings({
    "unchecked",
    "rawtypes",
    "KotlinInternal",
    "KotlinInternalInJava"
})
public final class StaffFormViewModel_HiltModules_KeyModule_ProvideFactory implements Factory<Boolean> {
  @Override
  public Boolean get() {
    return provide();
  }

  public static StaffFormViewModel_HiltModules_KeyModule_ProvideFactory create() {
    return InstanceHolder.INSTANCE;
  }

  public static boolean provide() {
    return StaffFormViewModel_HiltModules.KeyModule.provide();
  }

  // The holder defers building the shared factory until create() first reads INSTANCE.
  private static final class InstanceHolder {
    static final StaffFormViewModel_HiltModules_KeyModule_ProvideFactory INSTANCE = new StaffFormViewModel_HiltModules_KeyModule_ProvideFactory();
  }
}
