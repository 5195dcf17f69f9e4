/*
 * Holds MoreViewModel's qualified name as a string, for KeyModule's lazy class key.
 */
package com.evtano.app.ui.screens.more;

public final class MoreViewModel_HiltModules_KeyModule_Provide_LazyMapKey {
  static MoreViewModel keepFieldType;

  public static String lazyClassKeyName = "com.evtano.app.ui.screens.more.MoreViewModel";
}
