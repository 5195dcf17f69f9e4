package com.evtano.app.ui.screens.tools.tally;

public final class TallyViewModel_HiltModules_KeyModule_Provide_LazyMapKey {
  // Holds a reference to the view model type.
  static TallyViewModel keepFieldType;

  /**
   * Equals TallyViewModel's qualified name. Renaming or moving the class requires changing this
   * string too.
   */
  public static String lazyClassKeyName = "com.evtano.app.ui.screens.tools.tally.TallyViewModel";
}
