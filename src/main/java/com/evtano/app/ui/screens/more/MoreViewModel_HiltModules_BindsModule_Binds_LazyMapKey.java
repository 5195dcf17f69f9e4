/*
 * Holds MoreViewModel's qualified name as a string, for BindsModule's lazy class key.
 */
package com.evtano.app.ui.screens.more;

public final class MoreViewModel_HiltModules_BindsModule_Binds_LazyMapKey {
  static MoreViewModel keepFieldType;

  public static String lazyClassKeyName = "com.evtano.app.ui.screens.more.MoreViewModel";
}
