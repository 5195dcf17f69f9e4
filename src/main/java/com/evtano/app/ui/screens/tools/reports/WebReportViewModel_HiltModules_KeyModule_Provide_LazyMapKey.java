/*
 * Keeps the class-name string that KeyModule.provide uses as its map key, next to a field of the
 * WebReportViewModel type.
 */
package com.evtano.app.ui.screens.tools.reports;

public final class WebReportViewModel_HiltModules_KeyModule_Provide_LazyMapKey {
  public static String lazyClassKeyName = "com.evtano.app.ui.screens.tools.reports.WebReportViewModel";

  static WebReportViewModel keepFieldType;
}
