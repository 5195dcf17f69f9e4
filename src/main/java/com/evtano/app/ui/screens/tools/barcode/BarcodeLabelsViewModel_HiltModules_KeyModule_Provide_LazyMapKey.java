package com.evtano.app.ui.screens.tools.barcode;

public final class BarcodeLabelsViewModel_HiltModules_KeyModule_Provide_LazyMapKey {
  // Class name used as the lazy map key
  public static String lazyClassKeyName = "com.evtano.app.ui.screens.tools.barcode.BarcodeLabelsViewModel";

  /**
   * Typed field ties the key string to the actual class.
   */
  static BarcodeLabelsViewModel keepFieldType;
}
