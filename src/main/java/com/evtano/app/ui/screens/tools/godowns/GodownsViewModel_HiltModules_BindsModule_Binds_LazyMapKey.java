/*
 * Holds the fully qualified GodownsViewModel name, which serves as the lazy key for BindsModule's
 * binding.
 */
package com.evtano.app.ui.screens.tools.godowns;

public final class GodownsViewModel_HiltModules_BindsModule_Binds_LazyMapKey {
  static GodownsViewModel keepFieldType;

  public static String lazyClassKeyName = "com.evtano.app.ui.screens.tools.godowns.GodownsViewModel";
}
