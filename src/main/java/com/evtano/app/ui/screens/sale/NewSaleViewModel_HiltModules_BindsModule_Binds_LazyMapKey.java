/*
 * Holds NewSaleViewModel's lazy class key as text, which must equal its qualified name.
 */
package com.evtano.app.ui.screens.sale;

public final class NewSaleViewModel_HiltModules_BindsModule_Binds_LazyMapKey {
  public static String lazyClassKeyName = "com.evtano.app.ui.screens.sale.NewSaleViewModel";

  static NewSaleViewModel keepFieldType;
}
