/*
 * Holds the class key for BindsModule's map entry as the view model's fully qualified name.
 * keepFieldType is never assigned, so only its type matters.
 */
package com.evtano.app.ui.screens.purchase;

public final class PurchaseViewModel_HiltModules_BindsModule_Binds_LazyMapKey {
  public static String lazyClassKeyName = "com.evtano.app.ui.screens.purchase.PurchaseViewModel";

  static PurchaseViewModel keepFieldType;
}
