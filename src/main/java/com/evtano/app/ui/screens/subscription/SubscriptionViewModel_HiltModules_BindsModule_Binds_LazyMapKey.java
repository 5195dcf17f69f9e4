package com.evtano.app.ui.screens.subscription;

public final class SubscriptionViewModel_HiltModules_BindsModule_Binds_LazyMapKey {
  // Class name used as the lazy map key
  public static String lazyClassKeyName = "com.evtano.app.ui.screens.subscription.SubscriptionViewModel";

  /**
   * Typed field ties the key string to the actual class.
   */
  static SubscriptionViewModel keepFieldType;
}
