/*
 * Names the StockViewModel map key of the KeyModule entry as a string, beside a field of that
 * type.
 */
package com.evtano.app.ui.screens.stock;

public final class StockViewModel_HiltModules_KeyModule_Provide_LazyMapKey {
  public static String lazyClassKeyName = "com.evtano.app.ui.screens.stock.StockViewModel";

  static StockViewModel keepFieldType;
}
