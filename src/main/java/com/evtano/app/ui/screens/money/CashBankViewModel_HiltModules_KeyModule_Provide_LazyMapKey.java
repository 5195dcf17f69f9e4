/*
 * Stores CashBankViewModel's qualified name as a string for KeyModule's lazy class map key.
 */
package com.evtano.app.ui.screens.money;

public final class CashBankViewModel_HiltModules_KeyModule_Provide_LazyMapKey {
  static CashBankViewModel keepFieldType;

  public static String lazyClassKeyName = "com.evtano.app.ui.screens.money.CashBankViewModel";
}
