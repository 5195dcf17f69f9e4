/*
 * Holds BackupViewModel's lazy class key as text, which must equal its qualified name.
 */
package com.evtano.app.ui.screens.settings;

public final class BackupViewModel_HiltModules_BindsModule_Binds_LazyMapKey {
  public static String lazyClassKeyName = "com.evtano.app.ui.screens.settings.BackupViewModel";

  static BackupViewModel keepFieldType;
}
