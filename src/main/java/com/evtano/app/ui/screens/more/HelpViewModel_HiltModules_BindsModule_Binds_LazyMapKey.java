/*
 * Holds HelpViewModel's qualified name as a string, for BindsModule's lazy class key.
 */
package com.evtano.app.ui.screens.more;

public final class HelpViewModel_HiltModules_BindsModule_Binds_LazyMapKey {
  static HelpViewModel keepFieldType;

  public static String lazyClassKeyName = "com.evtano.app.ui.screens.more.HelpViewModel";
}
