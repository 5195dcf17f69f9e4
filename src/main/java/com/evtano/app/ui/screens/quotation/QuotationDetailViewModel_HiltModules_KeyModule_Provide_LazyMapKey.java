package com.evtano.app.ui.screens.quotation;

public final class QuotationDetailViewModel_HiltModules_KeyModule_Provide_LazyMapKey {
  // Keeps the class referenced so its name stays valid as a map key.
  static QuotationDetailViewModel keepFieldType;

  /**
   * Must equal the view model's fully qualified class name exactly.
   */
  public static String lazyClassKeyName = "com.evtano.app.ui.screens.quotation.QuotationDetailViewModel";
}
