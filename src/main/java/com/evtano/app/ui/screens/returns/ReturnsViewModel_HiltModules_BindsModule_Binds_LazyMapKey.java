/*
 * Gives the BindsModule map key as a class-name string, with a field typed to the view model.
 */
package com.evtano.app.ui.screens.returns;

public final class ReturnsViewModel_HiltModules_BindsModule_Binds_LazyMapKey {
  static ReturnsViewModel keepFieldType;

  public static String lazyClassKeyName = "com.evtano.app.ui.screens.returns.ReturnsViewModel";
}
