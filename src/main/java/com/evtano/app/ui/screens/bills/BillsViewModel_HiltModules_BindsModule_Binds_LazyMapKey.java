/*
 * Keeps BillsViewModel's fully qualified name as the lazy class key string for the binds entry.
 */
package com.evtano.app.ui.screens.bills;

public final class BillsViewModel_HiltModules_BindsModule_Binds_LazyMapKey {
  public static String lazyClassKeyName =
      "com.evtano.app.ui.screens.bills.BillsViewModel";

  static BillsViewModel keepFieldType;
}
