/*
 * Holds CloudSyncViewModel's lazy class key as text, which must equal its qualified name.
 */
package com.evtano.app.ui.screens.settings;

public final class CloudSyncViewModel_HiltModules_BindsModule_Binds_LazyMapKey {
  public static String lazyClassKeyName = "com.evtano.app.ui.screens.settings.CloudSyncViewModel";

  static CloudSyncViewModel keepFieldType;
}
