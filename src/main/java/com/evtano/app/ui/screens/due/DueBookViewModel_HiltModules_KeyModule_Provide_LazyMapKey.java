package com.evtano.app.ui.screens.due;

/**
 * Holds the class name used as the lazy map key.
 */
public final class DueBookViewModel_HiltModules_KeyModule_Provide_LazyMapKey {
  /**
   * Must equal DueBookViewModel's fully qualified name. Update it if the class moves.
   */
  public static String lazyClassKeyName = "com.evtano.app.ui.screens.due.DueBookViewModel";

  static DueBookViewModel keepFieldType = null;
}
