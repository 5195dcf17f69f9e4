package com.evtano.app.ui.screens.expenses;

/**
 * Holds the class name used as the lazy map key.
 */
public final class ExpensesViewModel_HiltModules_BindsModule_Binds_LazyMapKey {
  /**
   * Must equal ExpensesViewModel's fully qualified name. Update it if the class moves.
   */
  public static String lazyClassKeyName = "com.evtano.app.ui.screens.expenses.ExpensesViewModel";

  static ExpensesViewModel keepFieldType = null;
}
