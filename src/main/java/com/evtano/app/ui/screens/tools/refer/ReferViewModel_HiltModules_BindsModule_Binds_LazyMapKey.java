/*
 * Holds the class name serving as the lazy map key for BindsModule's ReferViewModel binding.
 */
package com.evtano.app.ui.screens.tools.refer;

public final class ReferViewModel_HiltModules_BindsModule_Binds_LazyMapKey {
  static ReferViewModel keepFieldType;
  public static String lazyClassKeyName = "com.evtano.app.ui.screens.tools.refer.ReferViewModel";
}
