/*
 * Holds PaymentsViewModel's fully qualified name as a string, for KeyModule's lazy class map key.
 */
package com.evtano.app.ui.screens.money;

public final class PaymentsViewModel_HiltModules_KeyModule_Provide_LazyMapKey {
  static PaymentsViewModel keepFieldType;

  public static String lazyClassKeyName = "com.evtano.app.ui.screens.money.PaymentsViewModel";
}
