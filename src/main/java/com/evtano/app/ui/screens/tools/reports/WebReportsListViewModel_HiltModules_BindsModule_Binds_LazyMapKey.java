/*
 * Keeps the class-name string that BindsModule.binds uses as its map key, next to a field of the
 * WebReportsListViewModel type.
 */
package com.evtano.app.ui.screens.tools.reports;

public final class WebReportsListViewModel_HiltModules_BindsModule_Binds_LazyMapKey {
  public static String lazyClassKeyName = "com.evtano.app.ui.screens.tools.reports.WebReportsListViewModel";

  static WebReportsListViewModel keepFieldType;
}
