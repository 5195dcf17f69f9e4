/*
 * Holds the fully qualified CloseFyViewModel name, which serves as the lazy key for KeyModule's
 * provide entry.
 */
package com.evtano.app.ui.screens.tools.closefy;

public final class CloseFyViewModel_HiltModules_KeyModule_Provide_LazyMapKey {
  static CloseFyViewModel keepFieldType;

  public static String lazyClassKeyName = "com.evtano.app.ui.screens.tools.closefy.CloseFyViewModel";
}
