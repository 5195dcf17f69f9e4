/*
 * Holds the fully qualified EInvoiceViewModel name, which serves as the lazy key for KeyModule's
 * provide entry.
 */
package com.evtano.app.ui.screens.tools.gst;

public final class EInvoiceViewModel_HiltModules_KeyModule_Provide_LazyMapKey {
  static EInvoiceViewModel keepFieldType;

  public static String lazyClassKeyName = "com.evtano.app.ui.screens.tools.gst.EInvoiceViewModel";
}
