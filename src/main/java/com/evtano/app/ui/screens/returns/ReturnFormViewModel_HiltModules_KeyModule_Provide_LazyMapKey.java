/*
 * Gives the KeyModule map key as a class-name string, with a field typed to the view model.
 */
package com.evtano.app.ui.screens.returns;

public final class ReturnFormViewModel_HiltModules_KeyModule_Provide_LazyMapKey {
  static ReturnFormViewModel keepFieldType;

  public static String lazyClassKeyName = "com.evtano.app.ui.screens.returns.ReturnFormViewModel";
}
