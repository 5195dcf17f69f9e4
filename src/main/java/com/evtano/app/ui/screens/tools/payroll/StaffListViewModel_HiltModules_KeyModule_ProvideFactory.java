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
public final class StaffListViewModel_HiltModules_KeyModule_ProvideFactory implements Factory<Boolean> {
  @Override
  public Boolean get() {
    return provide();
  }

  public static StaffListViewModel_HiltModules_KeyModule_ProvideFactory create() {
    return InstanceHolder.INSTANCE;
  }

  public static boolean provide() {
    return StaffListViewModel_HiltModules.KeyModule.provide();
  }

  // The nested holder delays building the shared instance until create() first touches it.
  private static final class InstanceHolder {
    static final StaffListViewModel_HiltModules_KeyModule_ProvideFactory INSTANCE = new StaffListViewModel_HiltModules_KeyModule_ProvideFactory();
  }
}
