/*
 * Holds the fully qualified class name used as the lazy map key for BindsModule's
 * RecoverBillsViewModel binding.
 */
package com.evtano.app.ui.screens.tools.recover;

public final class RecoverBillsViewModel_HiltModules_BindsModule_Binds_LazyMapKey {
  static RecoverBillsViewModel keepFieldType;
  public static String lazyClassKeyName = "com.evtano.app.ui.screens.tools.recover.RecoverBillsViewModel";
}
