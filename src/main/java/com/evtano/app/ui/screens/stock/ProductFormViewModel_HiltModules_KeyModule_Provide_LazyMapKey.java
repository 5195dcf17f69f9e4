/*
 * Names the ProductFormViewModel map key of the KeyModule entry as a string, beside a field of
 * that type.
 */
package com.evtano.app.ui.screens.stock;

public final class ProductFormViewModel_HiltModules_KeyModule_Provide_LazyMapKey {
  public static String lazyClassKeyName = "com.evtano.app.ui.screens.stock.ProductFormViewModel";

  static ProductFormViewModel keepFieldType;
}
