package com.evtano.app.ui.screens.tools.store;

public final class StoreViewModel_HiltModules_KeyModule_Provide_LazyMapKey {
  // Holds a reference to the view model type.
  static StoreViewModel keepFieldType;

  /**
   * Equals StoreViewModel's qualified name. Renaming or moving the class requires changing this
   * string too.
   */
  public static String lazyClassKeyName = "com.evtano.app.ui.screens.tools.store.StoreViewModel";
}
