package com.evtano.app.ui.screens.tools.casharing;

public final class CaSharingViewModel_HiltModules_BindsModule_Binds_LazyMapKey {
  // Class name used as the lazy map key
  public static String lazyClassKeyName = "com.evtano.app.ui.screens.tools.casharing.CaSharingViewModel";

  /**
   * Typed field ties the key string to the actual class.
   */
  static CaSharingViewModel keepFieldType;
}
