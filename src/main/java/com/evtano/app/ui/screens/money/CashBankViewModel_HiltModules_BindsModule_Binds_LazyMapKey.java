/*
 * Holds CashBankViewModel's fully qualified name as a string, for use with the lazy class map key.
 */
package com.evtano.app.ui.screens.money;

public final class CashBankViewModel_HiltModules_BindsModule_Binds_LazyMapKey {
  static CashBankViewModel keepFieldType;

  public static String lazyClassKeyName = "com.evtano.app.ui.screens.money.CashBankViewModel";
}
