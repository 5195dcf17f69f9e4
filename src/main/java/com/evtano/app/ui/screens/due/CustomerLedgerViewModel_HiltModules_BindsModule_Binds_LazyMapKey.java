package com.evtano.app.ui.screens.due;

/**
 * Holds the class name used as the lazy map key.
 */
public final class CustomerLedgerViewModel_HiltModules_BindsModule_Binds_LazyMapKey {
  /**
   * Must equal CustomerLedgerViewModel's fully qualified name. Update it if the class moves.
   */
  public static String lazyClassKeyName = "com.evtano.app.ui.screens.due.CustomerLedgerViewModel";

  static CustomerLedgerViewModel keepFieldType = null;
}
