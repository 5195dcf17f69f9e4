package com.evtano.app.ui.screens.tools.store;

public final class StoreOrderViewModel_HiltModules_BindsModule_Binds_LazyMapKey {
  // Holds a reference to the view model type.
  static StoreOrderViewModel keepFieldType;

  /**
   * Equals StoreOrderViewModel's qualified name. Renaming or moving the class requires changing
   * this string too.
   */
  public static String lazyClassKeyName = "com.evtano.app.ui.screens.tools.store.StoreOrderViewModel";
}
