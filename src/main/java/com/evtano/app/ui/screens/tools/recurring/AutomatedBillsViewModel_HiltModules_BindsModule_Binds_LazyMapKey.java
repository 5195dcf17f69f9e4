/*
 * Holds the fully qualified class name used as the lazy map key for BindsModule's
 * AutomatedBillsViewModel binding.
 */
package com.evtano.app.ui.screens.tools.recurring;

public final class AutomatedBillsViewModel_HiltModules_BindsModule_Binds_LazyMapKey {
  static AutomatedBillsViewModel keepFieldType;
  public static String lazyClassKeyName = "com.evtano.app.ui.screens.tools.recurring.AutomatedBillsViewModel";
}
