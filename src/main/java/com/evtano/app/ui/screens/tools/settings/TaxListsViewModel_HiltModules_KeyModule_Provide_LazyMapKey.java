/*
 * Keeps the class-name string that KeyModule.provide uses as its map key, next to a field of the
 * TaxListsViewModel type.
 */
package com.evtano.app.ui.screens.tools.settings;

public final class TaxListsViewModel_HiltModules_KeyModule_Provide_LazyMapKey {
  public static String lazyClassKeyName = "com.evtano.app.ui.screens.tools.settings.TaxListsViewModel";

  static TaxListsViewModel keepFieldType;
}
