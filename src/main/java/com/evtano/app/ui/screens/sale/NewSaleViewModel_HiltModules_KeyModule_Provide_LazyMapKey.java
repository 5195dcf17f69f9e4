/*
 * Text form of the NewSaleViewModel lazy key, which must match its fully qualified name.
 */
package com.evtano.app.ui.screens.sale;

public final class NewSaleViewModel_HiltModules_KeyModule_Provide_LazyMapKey {
  public static String lazyClassKeyName = "com.evtano.app.ui.screens.sale.NewSaleViewModel";

  static NewSaleViewModel keepFieldType;
}
