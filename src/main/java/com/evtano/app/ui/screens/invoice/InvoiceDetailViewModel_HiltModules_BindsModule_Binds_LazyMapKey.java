/*
 * Keeps the InvoiceDetailViewModel class name as a string, matching the class key on BindsModule's
 * binds entry.
 */
package com.evtano.app.ui.screens.invoice;

public final class InvoiceDetailViewModel_HiltModules_BindsModule_Binds_LazyMapKey {
  static InvoiceDetailViewModel keepFieldType;

  public static String lazyClassKeyName = "com.evtano.app.ui.screens.invoice.InvoiceDetailViewModel";
}
