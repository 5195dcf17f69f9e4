package com.evtano.app.ui.screens.tools.bulkedit;

public final class BulkEditViewModel_HiltModules_KeyModule_Provide_LazyMapKey {
  // Class name used as the lazy map key
  public static String lazyClassKeyName = "com.evtano.app.ui.screens.tools.bulkedit.BulkEditViewModel";

  /**
   * Typed field ties the key string to the actual class.
   */
  static BulkEditViewModel keepFieldType;
}
