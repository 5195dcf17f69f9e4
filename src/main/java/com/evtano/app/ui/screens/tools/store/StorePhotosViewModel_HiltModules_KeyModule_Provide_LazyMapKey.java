package com.evtano.app.ui.screens.tools.store;

public final class StorePhotosViewModel_HiltModules_KeyModule_Provide_LazyMapKey {
  // Holds a reference to the view model type.
  static StorePhotosViewModel keepFieldType;

  /**
   * Equals StorePhotosViewModel's qualified name. Renaming or moving the class requires changing
   * this string too.
   */
  public static String lazyClassKeyName = "com.evtano.app.ui.screens.tools.store.StorePhotosViewModel";
}
