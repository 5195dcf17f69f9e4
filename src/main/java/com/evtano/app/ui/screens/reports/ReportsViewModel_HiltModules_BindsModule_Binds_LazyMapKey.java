package com.evtano.app.ui.screens.reports;

public final class ReportsViewModel_HiltModules_BindsModule_Binds_LazyMapKey {
  // Keeps the class referenced so its name stays valid as a map key.
  static ReportsViewModel keepFieldType;

  /**
   * Must equal the view model's fully qualified class name exactly.
   */
  public static String lazyClassKeyName = "com.evtano.app.ui.screens.reports.ReportsViewModel";
}
