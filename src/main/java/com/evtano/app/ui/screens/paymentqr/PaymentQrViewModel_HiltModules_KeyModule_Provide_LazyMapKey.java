/*
 * Holds the class key for KeyModule's map entry as the view model's qualified name. keepFieldType
 * is never assigned, so only its declared type matters.
 */
package com.evtano.app.ui.screens.paymentqr;

public final class PaymentQrViewModel_HiltModules_KeyModule_Provide_LazyMapKey {
  public static String lazyClassKeyName = "com.evtano.app.ui.screens.paymentqr.PaymentQrViewModel";

  static PaymentQrViewModel keepFieldType;
}
