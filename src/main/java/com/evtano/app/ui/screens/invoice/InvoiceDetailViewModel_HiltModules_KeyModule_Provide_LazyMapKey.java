/*
 * Keeps the InvoiceDetailViewModel class name as a string, matching the class key on KeyModule's
 * provide entry.
 */
package com.evtano.app.ui.screens.invoice;

public final class InvoiceDetailViewModel_HiltModules_KeyModule_Provide_LazyMapKey {
  static InvoiceDetailViewModel keepFieldType;

  public static String lazyClassKeyName = "com.evtano.app.ui.screens.invoice.InvoiceDetailViewModel";
}
