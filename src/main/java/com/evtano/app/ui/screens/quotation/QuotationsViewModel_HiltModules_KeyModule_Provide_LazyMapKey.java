package com.evtano.app.ui.screens.quotation;

public final class QuotationsViewModel_HiltModules_KeyModule_Provide_LazyMapKey {
  // Keeps the class referenced so its name stays valid as a map key.
  static QuotationsViewModel keepFieldType;

  /**
   * Must equal the view model's fully qualified class name exactly.
   */
  public static String lazyClassKeyName = "com.evtano.app.ui.screens.quotation.QuotationsViewModel";
}
