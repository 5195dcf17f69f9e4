/*
 * Holds the class key for KeyModule's map entry as the view model's qualified name. keepFieldType
 * is never assigned, so only its declared type matters.
 */
package com.evtano.app.ui.screens.purchase;

public final class NewPurchaseViewModel_HiltModules_KeyModule_Provide_LazyMapKey {
  public static String lazyClassKeyName = "com.evtano.app.ui.screens.purchase.NewPurchaseViewModel";

  static NewPurchaseViewModel keepFieldType;
}
