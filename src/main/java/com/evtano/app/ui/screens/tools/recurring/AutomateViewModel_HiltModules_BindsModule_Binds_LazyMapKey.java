/*
 * Holds the fully qualified class name used as the lazy map key for BindsModule's
 * AutomateViewModel binding.
 */
package com.evtano.app.ui.screens.tools.recurring;

public final class AutomateViewModel_HiltModules_BindsModule_Binds_LazyMapKey {
  static AutomateViewModel keepFieldType;
  public static String lazyClassKeyName = "com.evtano.app.ui.screens.tools.recurring.AutomateViewModel";
}
